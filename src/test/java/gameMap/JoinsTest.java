/*
 * Plays level 1 or 2 through startLevel and the game's own input, asserting on GameMenu getters
 * and on private state read with field. The soldier helper cuts the generator's live enemy list
 * down to one SimpleSoldier of the wanted activity, so only it can act. shoot aims along x from
 * the hero, clicks for one frame and waits 40 frames for the shot to land.
 */
package gameMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.math.Vector3;

import evleRen.SimpleSoldier;

import game.GameTest;

import java.util.List;

import org.junit.Test;

import menu.GameMenu;
import menu.GameOverMenu;

/**
 * Death, the "after" trigger, new game and level 1's camera, through the program's own flow.
 */
public class JoinsTest extends GameTest {

	private Enemy soldier(GameMenu level, boolean active) {
		List<Enemy> badGuys = level.getBadGuyGenerator().badGuys;
		// Edits the generator's own list, so the removed enemies leave the level itself.
		badGuys.removeIf(e -> !(e instanceof SimpleSoldier) || e.isActive() != active);
		// Keeps only the first match; get(0) fails the test if none is left.
		badGuys.subList(1, badGuys.size()).clear();
		return badGuys.get(0);
	}

	private void shoot(int dx) {
		// The mouse position is an offset from the hero, here straight left or right.
		game.getInput().getMousePosition().setX(dx);
		game.getInput().getMousePosition().setY(0);
		game.getInput().touchDown(0, 0, 0, Buttons.LEFT);
		frames(1);
		game.getInput().touchUp(0, 0, 0, Buttons.LEFT);
		frames(40);
	}

	@Test
	public void deathWipesToTheGameOverWithTheGamesScore() {
		GameMenu level = startLevel(1);
		level.setScore(300);
		soldier(level, true);
		level.getHeros().setCurrentLife(1);
		press(Keys.RIGHT); // towards the soldier, out of its sight at the start
		int frames = 0;
		// Bounded at 1200 frames, 20 s at 1/60, so a hero who never dies fails instead of hanging.
		while (frames < 1200 && level.getHeros().getCurrentLife() > 0) {
			if (frames == 60) {
				tap(Keys.SPACE); // onto the blocks: the wood box hides a hero at their foot
			}
			frames(1);
			frames++;
		}
		assertEquals(0, level.getHeros().getCurrentLife());
		frames = 0;
		while (frames < 400 && !(menu() instanceof GameOverMenu)) {
			frames(1);
			frames++;
		}
		assertTrue(menu() instanceof GameOverMenu);
		// The wipe crosses 640 px at 4 px a frame.
		assertTrue(frames >= 159);
		// The score set before the death reaches the game over screen unchanged.
		assertEquals(300, field(menu(), "score"));
	}

	@Test
	public void afterEnemyCannotBeHitUntilTheHeroPassesItsActivateX() {
		GameMenu level = startLevel(1);
		Enemy late = soldier(level, false);
		frames(5);
		shoot(-100);
		// Still 3: the inactive soldier took no life from the first shot.
		assertEquals(3, late.life);
		press(Keys.RIGHT);
		frames(30);
		release(Keys.RIGHT);
		assertTrue(level.getHeros().getX() > 176 + 160);
		shoot(-100);
		assertEquals(2, late.life);
	}

	@Test
	public void newGameFromTheInGameMenuRestartsTheMapBeingPlayed() {
		for (int map = 1; map <= 2; map++) {
			startLevel(map);
			frames(5);
			tap(Keys.ESCAPE);
			tap(Keys.SPACE);
			GameMenu restarted = (GameMenu) menu();
			assertEquals(map, game.getIndexMapLevel());
			// Level 1 restarts at x 288 and level 2 at 256, and only level 2 opens with its
			// dialog.
			assertEquals(map == 1 ? 288 : 256, restarted.getHeros().getX());
			assertEquals(map == 2, restarted.getDialbox().isActive());
		}
	}

	@Test
	public void level1HeroStandsInsideTheCamerasView() {
		GameMenu level = startLevel(1);
		frames(10);
		// The camera position is the centre of its view.
		Vector3 centre = level.getCamera().position;
		assertTrue(Math.abs(level.getHeros().getY() - centre.y) < 135 - 24);
		assertTrue(Math.abs(level.getHeros().getX() - centre.x) < 240 - 8);
	}
}
