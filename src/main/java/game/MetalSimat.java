/*
 * Drives the libGDX application: create builds two sprite batches and a shape renderer on one
 * 480x270 camera, picks the first menu and creates the input. Each frame, render runs update,
 * clears the screen, then render on the current menu. switchModeTo ends the current menu and
 * replaces it according to a Constant state code. Menus receive this object back so they can reach
 * the batches, input, debug list and level index.
 */
package game;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import java.util.ArrayList;
import java.util.List;

import menu.CommandesMenu;
import menu.GameMenu;
import menu.GameOverMenu;
import menu.LevelSelectionMenu;
import menu.Menu;
import menu.ScoreMenu;
import menu.SplashScreenMenu;
import menu.TitleMenu;

/**
 * <b>Metal Slug.</b>
 * <p>
 * Classe gérant le jeu et ses états.
 * </p>
 * 
 */
public class MetalSimat extends ApplicationAdapter {
	private SpriteBatch batch;
	private SpriteBatch hudBatch;

	private Menu currentMenu;

	/**
	 * Level index shared between menus through the getter and setter. It starts at 1.
	 */
	private int indexMapLevel = 1;

	private InputMS input;

	private ShapeRenderer shapeRenderer;

	private List<Object[]> debugRectangleList;

	private boolean isDebug = false;

	private GameMenu gameMenu;

	/**
	 * Methode de creation du jeu.
	 */
	@Override
	public void create() {
		batch = new SpriteBatch();
		hudBatch = new SpriteBatch();
		shapeRenderer = new ShapeRenderer();
		debugRectangleList = new ArrayList<Object[]>();

		// One camera sets all three projections, so drawing is in 480x270 world units whatever the
		// window size.
		OrthographicCamera camera = new OrthographicCamera(Constant.GAME_WIDTH,
				Constant.GAME_HEIGHT);
		batch.setProjectionMatrix(camera.combined);
		hudBatch.setProjectionMatrix(camera.combined);
		shapeRenderer.setProjectionMatrix(camera.combined);

		gameMenu = new GameMenu(this);
		// With -Ddeveloper=true (parseBoolean accepts "true" in any case), the game menu built
		// above is shown at once and the splash screen is skipped.
		String isDeveloperProp = System.getProperty(Constant.DEVELOPER_MODE);
		if (isDeveloperProp != null && !isDeveloperProp.equals("")
				&& Boolean.parseBoolean(isDeveloperProp)) {
			currentMenu = gameMenu;
		} else {
			currentMenu = new SplashScreenMenu(this);
		}
		// Input is given this first GameMenu for mouse unprojection. It keeps that reference even
		// after switchModeTo builds a new GameMenu.
		input = new InputMS(gameMenu);
		gameMenu.setInput(input);

		// DEBUG
		isDebug = true;
	}

	@Override
	public void render() {
		// Update runs before the clear and draw, so each frame draws the state after that frame's
		// update.
		currentMenu.update(this);
		Gdx.gl.glClearColor(0f, 0f, 0f, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		currentMenu.render(this);
	}

	public SpriteBatch getSpriteBatch() {
		return this.batch;
	}

	public SpriteBatch getHudBatch() {
		return hudBatch;
	}

	public void switchModeTo(int mode) {
		// fin du menu courant
		currentMenu.end();

		// end has already been called on the old menu in every case. For GAME_SPLASHSCREEN and
		// unknown codes, the ended menu stays current.
		switch (mode) {
		case Constant.GAME_SPLASHSCREEN:
			// nothing
			break;
		case Constant.GAME_TITLE:
			currentMenu = new TitleMenu(this);
			break;
		case Constant.GAME_LVLSELECTION:
			currentMenu = new LevelSelectionMenu(this);
			break;
		case Constant.GAME_LVL:
			currentMenu = new GameMenu(this);
			((GameMenu) currentMenu).initMusic(this);
			break;
		case Constant.GAME_WEAPONSELECTION:
			currentMenu = new CommandesMenu(this);
			break;
		case Constant.GAME_GAMEOVER:
			// GAME_GAMEOVER casts currentMenu to GameMenu, so it may only be requested while a
			// game is running; any other menu throws ClassCastException.
			int score = ((GameMenu) currentMenu).getScore();
			int success = ((GameMenu) currentMenu).getSuccess();
			int malus = ((GameMenu) currentMenu).getMalus();

			// conversion du temps de la partie
			long time = ((GameMenu) currentMenu).getTime();
			// Example: a time of 5000 gives (15000 - 5000) / 100 = 100. Times above 15000 give
			// negative values.
			time = (15000L - time)
					/ 100L;

			currentMenu = new GameOverMenu(this, score, success, malus,
					false, time);
			break;
		case Constant.GAME_SCORES:
			currentMenu = new ScoreMenu(this);
			break;
		default:
			break;
		}
	}

	public ShapeRenderer getShapeRenderer() {
		return this.shapeRenderer;
	}

	public void setShapeRenderer(ShapeRenderer shapeRenderer) {
		this.shapeRenderer = shapeRenderer;
	}

	public List<Object[]> getDebugRectangleList() {
		return debugRectangleList;
	}

	public void setDebugRectangleList(List<Object[]> debugRectangleList) {
		this.debugRectangleList = debugRectangleList;
	}

	public void setIndexMapLevel(int indexMapLevel) {
		this.indexMapLevel = indexMapLevel;
	}

	public int getIndexMapLevel() {
		return indexMapLevel;
	}

	public InputMS getInput() {
		return input;
	}

	public boolean isDebug() {
		return this.isDebug;
	}

}
