/*
 * Drives the screens through real key taps: splash to title, the title's three choices, level
 * selection with wrapping and locked levels, the controls screen, the in-game info panel and level
 * 2's opening dialog. Each test starts on the splash screen that createGame builds, or jumps to a
 * screen with switchModeTo.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;

import org.junit.Test;

import menu.CommandesMenu;
import menu.GameMenu;
import menu.LevelSelectionMenu;
import menu.ScoreMenu;
import menu.SplashScreenMenu;
import menu.TitleMenu;

public class MenusTest extends GameTest {

	@Test
	public void splashHandsOverToTitleAfter160Frames() {
		// The splash lasts 160 frames: after 159 it is still shown, and the 160th switches.
		frames(159);
		assertTrue(menu() instanceof SplashScreenMenu);
		frames(1);
		assertTrue(menu() instanceof TitleMenu);
	}

	@Test
	public void developerModeStartsStraightIntoTheGame() {
		// Read while the game is created, so createGame runs again; clearing it in finally keeps
		// other tests on the normal start.
		System.setProperty(Constant.DEVELOPER_MODE, "true");
		try {
			createGame();
		} finally {
			System.clearProperty(Constant.DEVELOPER_MODE);
		}
		assertTrue(menu() instanceof GameMenu);
		// 18 frames let level 2's dialog finish typing, the Space tap closes it, and the hero then
		// walks left of its start at 256.
		frames(18);
		tap(Keys.SPACE);
		press(Keys.LEFT);
		frames(5);
		assertFalse(((GameMenu) menu()).getDialbox().isActive());
		assertTrue(((GameMenu) menu()).getHeros().getX() < 256);
	}

	@Test
	public void titleOpensLevelSelectionScoresOrQuits() {
		game.switchModeTo(Constant.GAME_TITLE);
		tap(Keys.SPACE);
		assertTrue(menu() instanceof LevelSelectionMenu);

		game.switchModeTo(Constant.GAME_TITLE);
		// Down, down, up leaves the cursor one step below the first entry, which opens the scores.
		tap(Keys.DOWN);
		tap(Keys.DOWN);
		tap(Keys.UP);
		// A key is held for several frames: it selects once.
		press(Keys.SPACE);
		frames(5);
		release(Keys.SPACE);
		assertTrue(menu() instanceof ScoreMenu);

		Application app = Gdx.app;
		// A mock application records exit() instead of ending the JVM; the real one is put back in
		// finally.
		Gdx.app = mock(Application.class);
		try {
			game.switchModeTo(Constant.GAME_TITLE);
			// Two taps of S reach the last entry, which quits.
			tap(Keys.S);
			tap(Keys.S);
			tap(Keys.SPACE);
			verify(Gdx.app).exit();
		} finally {
			Gdx.app = app;
		}
	}

	@Test
	public void levelSelectionWrapsStartsOpenLevelsOnlyAndGoesBack() {
		game.switchModeTo(Constant.GAME_LVLSELECTION);
		// It opens on level 5, which is locked.
		tap(Keys.SPACE);
		assertTrue(menu() instanceof LevelSelectionMenu);
		tap(Keys.RIGHT); // 5 -> 1
		tap(Keys.LEFT); // 1 -> 5
		tap(Keys.LEFT);
		tap(Keys.LEFT);
		tap(Keys.LEFT); // 2
		tap(Keys.SPACE);
		assertTrue(menu() instanceof GameMenu);
		// Level 2's hero starts at x 256, level 1's at 288, which tells which level opened.
		assertEquals(256, ((GameMenu) menu()).getHeros().getX());

		game.switchModeTo(Constant.GAME_LVLSELECTION);
		tap(Keys.RIGHT);
		tap(Keys.SPACE);
		assertEquals(288, ((GameMenu) menu()).getHeros().getX());

		game.switchModeTo(Constant.GAME_LVLSELECTION);
		tap(Keys.ESCAPE);
		assertTrue(menu() instanceof TitleMenu);
	}

	@Test
	public void controlsScreenStartsTheGame() {
		game.setIndexMapLevel(0);
		game.switchModeTo(Constant.GAME_WEAPONSELECTION);
		frames(1);
		assertTrue(menu() instanceof CommandesMenu);
		tap(Keys.SPACE);
		assertTrue(menu() instanceof GameMenu);
	}

	@Test
	public void infoPanelTogglesAndStopsPlay() {
		GameMenu level = startLevel(1);
		// Frames let the level settle before the panel opens.
		frames(10);
		tap(Keys.I);
		assertTrue(level.getGameHud().isInfoActive());
		// While the panel is open, neither the clock nor the hero may move despite the held key.
		long time = level.getTime();
		int x = level.getHeros().getX();
		press(Keys.LEFT);
		frames(20);
		assertEquals(time, level.getTime());
		assertEquals(x, level.getHeros().getX());
		release(Keys.LEFT);
		tap(Keys.I);
		assertFalse(level.getGameHud().isInfoActive());
		press(Keys.LEFT);
		frames(5);
		assertTrue(level.getHeros().getX() < x);
	}

	@Test
	public void level2OpensWithTheDialogTypedThenClosedOnSpace() {
		GameMenu level = startLevel(2);
		// One character a frame: "MAP PROTOTYPE V1.0" is typed in 18, and Space is read once it is.
		frames(17);
		// The first tap comes as the last character is typed, so the dialog stays; the second
		// closes it.
		tap(Keys.SPACE);
		assertTrue(level.getDialbox().isActive());
		tap(Keys.SPACE);
		assertFalse(level.getDialbox().isActive());
	}
}
