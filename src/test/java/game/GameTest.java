/*
 * Runs the real MetalSimat on libGDX's headless backend so subclasses can step it one frame at a
 * time and read its state. startHeadless sets up the backend once per class and swaps GL, graphics
 * and input for mocks. The input mock answers from the static keys and justPressed sets, which
 * press, release and frames edit. createGame builds a fresh game before each test, and field reads
 * private members by reflection for the assertions.
 */
package game;

import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Field;
import java.nio.IntBuffer;
import java.util.HashSet;
import java.util.Set;

import org.junit.Assume;
import org.junit.Before;
import org.junit.BeforeClass;
import org.mockito.Mockito;

import menu.GameMenu;
import menu.Menu;

/**
 * Runs the real game headless, frame by frame, with keys the test presses and 60 frames a second.
 */
public abstract class GameTest {

	/**
	 * Static because the Input mock, stubbed once in a static method, reads these sets; keys holds
	 * the held keys, justPressed those pressed since the last frame.
	 */
	private static final Set<Integer> keys = new HashSet<Integer>();
	private static final Set<Integer> justPressed = new HashSet<Integer>();

	protected MetalSimat game;

	@BeforeClass
	public static void startHeadless() {
		String arch = System.getProperty("os.arch");
		// Assume makes the whole class count as skipped rather than failed on other architectures.
		Assume.assumeTrue("libGDX 1.9.x has natives for x86-64 only",
				arch.equals("amd64") || arch.equals("x86_64"));
		// Gdx.app is static and outlives one test class in the same JVM, so later classes reuse
		// the backend and the mocks already installed.
		if (Gdx.app != null) {
			return;
		}
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		// With a negative interval the backend's own loop does not call render, so only frames()
		// moves the game on.
		config.renderInterval = -1;
		new HeadlessApplication(new ApplicationAdapter() {
		}, config);
		// Shader and program creation return 1 and the compile and link status is written as 1, so
		// shader setup succeeds; every other GL call gets Mockito's defaults.
		Gdx.gl = Gdx.gl20 = mock(GL20.class, invocation -> {
			String name = invocation.getMethod().getName();
			if (name.equals("glCreateShader") || name.equals("glCreateProgram")) {
				return 1;
			}
			if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv"))
					&& ((Integer) invocation.getArgument(1) == GL20.GL_COMPILE_STATUS
							|| (Integer) invocation.getArgument(1) == GL20.GL_LINK_STATUS)) {
				((IntBuffer) invocation.getArgument(2)).put(0, 1);
				return null;
			}
			return Mockito.RETURNS_DEFAULTS.answer(invocation);
		});
		Gdx.graphics = new MockGraphics() {
			@Override
			public float getDeltaTime() {
				// A fixed step makes time-based code repeatable: 60 frames are exactly one second.
				return 1 / 60f;
			}
		};
		Input input = mock(Input.class);
		// thenAnswer reads the sets on each call, so press and release take effect without
		// stubbing again.
		when(input.isKeyPressed(anyInt())).thenAnswer(i -> keys.contains(i.getArgument(0)));
		when(input.isKeyJustPressed(anyInt()))
				.thenAnswer(i -> justPressed.contains(i.getArgument(0)));
		Gdx.input = input;
	}

	@Before
	public void createGame() {
		keys.clear();
		justPressed.clear();
		game = new MetalSimat();
		game.create();
	}

	protected void press(int key) {
		keys.add(key);
		justPressed.add(key);
	}

	protected void release(int key) {
		keys.remove(key);
	}

	/**
	 * Clearing justPressed after each render makes a key "just pressed" only in the first frame
	 * after press(), whether or not it stays held.
	 */
	protected void frames(int n) {
		for (int i = 0; i < n; i++) {
			game.render();
			justPressed.clear();
		}
	}

	/** Holds the key for one frame, then lets it go for one. */
	protected void tap(int key) {
		press(key);
		frames(1);
		release(key);
		frames(1);
	}

	protected Menu menu() {
		return (Menu) field(game, "currentMenu");
	}

	/** Starts a level as the level selection does. */
	protected GameMenu startLevel(int level) {
		// Levels are 1-based here and 0-based in the game, so level 2 sets index 1.
		game.setIndexMapLevel(level - 1);
		game.switchModeTo(Constant.GAME_LVL);
		return (GameMenu) menu();
	}

	public static Object field(Object owner, String name) {
		// Climbs the superclasses so inherited private fields are found too; a name missing
		// everywhere fails the test.
		for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(owner);
			} catch (NoSuchFieldException e) {
				// look in the super class
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("no field " + name);
	}
}
