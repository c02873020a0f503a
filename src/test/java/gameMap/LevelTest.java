package gameMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import evleRen.GameAnimation;
import evleRen.MapItem;
import evleRen.Medusa;
import evleRen.Shoot;
import evleRen.SimpleSoldier;
import evleRen.VisibilityShoot;

import game.GameTest;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

import menu.GameMenu;

/**
 * Play on the maps, as the level selection starts it. The hero starts at x 288 on level 1's
 * ground (top at y 320); the map holds a wall at x 0-32, a jar at 96, heal items, an "after"
 * soldier at 176, blocks from x 384, then a soldier past 632, a stack of blocks at 712, a second
 * soldier, a higher stack at 824 and a medusa behind it.
 */
public class LevelTest extends GameTest {

	private GameMenu level;

	private GameMenu play(int map, boolean withEnemies) {
		level = startLevel(map);
		if (!withEnemies) {
			level.getBadGuyGenerator().clearBadGuyList();
		}
		frames(5);
		return level;
	}

	private Heros hero() {
		return level.getHeros();
	}

	/** Aims at (dx, dy) from the hero, then clicks for one frame. */
	private void click(int button, int dx, int dy) {
		game.getInput().getMousePosition().setX(dx);
		game.getInput().getMousePosition().setY(dy);
		game.getInput().touchDown(0, 0, 0, button);
		frames(1);
		game.getInput().touchUp(0, 0, 0, button);
	}

	private Enemy only(Class<? extends Enemy> type) {
		List<Enemy> badGuys = level.getBadGuyGenerator().badGuys;
		badGuys.removeIf(e -> !type.isInstance(e) || !e.isActive());
		badGuys.subList(1, badGuys.size()).clear();
		return badGuys.get(0);
	}

	@Test
	public void heroLandsWalksAndStopsAtAWall() {
		play(1, false);
		assertEquals(341, hero().getY());
		press(Keys.LEFT);
		frames(10);
		assertTrue(hero().getX() < 288);
		frames(150);
		int x = hero().getX();
		frames(10);
		assertEquals(x, hero().getX());
		assertTrue(x < 50);
	}

	@Test
	public void jumpLiftsTheHero() {
		play(1, false);
		tap(Keys.SPACE);
		frames(2);
		assertTrue(hero().getY() > 341 + 20);
		frames(60);
		assertEquals(341, hero().getY());
	}

	@Test
	public void shotEndsAtTheWallWithAnImpactThatIsDroppedOncePlayed() {
		play(1, false);
		click(Buttons.LEFT, -100, 20);
		for (int i = 0; i < 100 && !hero().getShootList().isEmpty(); i++) {
			frames(1);
		}
		List<GameAnimation> animations = (List<GameAnimation>) field(level, "animationsList");
		assertEquals(1, animations.size());
		assertTrue(animations.get(0).getX() >= 28 && animations.get(0).getX() <= 32);
		frames(30);
		assertTrue(animations.isEmpty());
	}

	@Test
	public void blockLosesALifeToEachShotThenStopsBlocking() {
		play(1, false);
		List<DestructibleBlock> blocks = (List<DestructibleBlock>) field(level.getLevel(), "blocks");
		DestructibleBlock jungle = blocks.get(0);
		List<Point> inside = Arrays.asList(new Point(392, 325));
		// The wood box, 24 px wide, blocks up to its edges.
		assertTrue(level.getLevel().isBlocked(Arrays.asList(new Point(458, 340)), 0, 0, false));
		for (int lives = 2; lives >= 0; lives--) {
			assertTrue(level.getLevel().isBlocked(inside, 0, 0, false));
			click(Buttons.LEFT, 100, -20);
			frames(20);
			assertEquals(lives, jungle.getLife());
		}
		assertFalse(level.getLevel().isBlocked(inside, 0, 0, false));
		assertFalse(blocks.contains(jungle));
	}

	@Test
	public void shotBreaksTheJarAndHealItemsGiveBackLife() {
		play(1, false);
		List<?> entities = (List<?>) field(level, "gameEntityList");
		long items = entities.stream().filter(e -> e instanceof MapItem).count();
		click(Buttons.LEFT, -100, 0);
		frames(60);
		assertEquals(items + 1, entities.stream().filter(e -> e instanceof MapItem).count());

		hero().setCurrentLife(2);
		press(Keys.LEFT);
		frames(20); // over the loose item at 232
		assertEquals(7, hero().getCurrentLife());
		frames(60); // over the jar's item at 84
		assertEquals(12, hero().getCurrentLife());

		// An item of a kind with no sheet nor effect is dropped at once.
		MapItem other = new MapItem(hero().getX(), hero().getY(), "weapons");
		level.addGameEntityList(other);
		frames(2);
		assertFalse(entities.contains(other));
	}

	@Test
	public void hookFixesOnTheWallAndPullsTheHero() {
		play(1, false);
		click(Buttons.RIGHT, -100, 20);
		frames(5);
		assertTrue(((evleRen.Hook) field(hero(), "hook")).isFixed());
		frames(30);
		assertTrue(hero().getX() < 200);
		assertTrue(hero().getY() > 341);
	}

	@Test
	public void theMapsEnemiesAreThereAndWalkingRightTheFirstSoldierAloneShootsTheHero() {
		for (int map = 2; map >= 1; map--) {
			play(map, true);
			List<Enemy> badGuys = level.getBadGuyGenerator().badGuys;
			assertEquals(3, badGuys.stream().filter(e -> e instanceof SimpleSoldier).count());
			assertEquals(1, badGuys.stream().filter(e -> e instanceof Medusa).count());
		}
		List<Enemy> badGuys = new ArrayList<Enemy>(level.getBadGuyGenerator().badGuys);
		Enemy first = badGuys.stream().filter(e -> e instanceof SimpleSoldier && e.isActive()).findFirst().get();
		Set<Enemy> shooters = new HashSet<Enemy>();
		press(Keys.RIGHT);
		for (int i = 0; i < 1200 && hero().getCurrentLife() > 10; i++) {
			if (i == 60) {
				tap(Keys.SPACE); // onto the blocks: the wood box hides a hero at their foot
			}
			frames(1);
			badGuys.stream().filter(e -> !e.shootList.isEmpty()).forEach(shooters::add);
		}
		assertEquals(10, hero().getCurrentLife());
		assertEquals(Collections.singleton(first), shooters);
	}

	@Test
	public void standingStillAtTheStartTheHeroKeepsAllHisLives() {
		for (int map = 1; map <= 2; map++) {
			play(map, true);
			if (map == 2) {
				frames(15);
				tap(Keys.SPACE); // closes the level's dialog, which holds the game
			}
			assertFalse(level.getDialbox().isActive());
			frames(600);
			assertEquals(12, hero().getCurrentLife());
		}
	}

	@Test
	public void theLifeBarFillsOneCellPerLife() throws Exception {
		play(1, false);
		hero().setCurrentLife(11);
		SpriteBatch hud = mock(SpriteBatch.class);
		Field batch = GameMenu.class.getDeclaredField("hudBatch");
		batch.setAccessible(true);
		batch.set(level, hud);
		level.getGameHud().render(level);
		verify(hud, times(11)).draw(eq((Texture) field(level.getGameHud(), "lifeTexture")), anyFloat(), anyFloat());
		verify(hud, times(1)).draw(eq((Texture) field(level.getGameHud(), "lifeEmptyTexture")), anyFloat(), anyFloat());
	}

	@Test
	public void heroShotsTakeASoldiersLivesAndTheKillScores100() {
		play(1, true);
		Enemy soldier = only(SimpleSoldier.class);
		for (int life = 2; life >= 0; life--) {
			assertEquals(0, level.getScore());
			soldier.setX(hero().getX() + 60);
			click(Buttons.LEFT, 100, 0);
			frames(20);
			assertEquals(life, soldier.life);
		}
		assertEquals(100, level.getScore());
		assertEquals(Entity.Statut.DIE, soldier.getStatut());
		// "+100" shows where the soldier fell, for about a second.
		List<?> shown = (List<?>) field(level.getGameHud(), "scores");
		assertEquals(1, shown.size());
		frames(60);
		assertTrue(shown.isEmpty());
		// The body is dropped 5 s after the death.
		frames(200);
		assertTrue(level.getBadGuyGenerator().badGuys.contains(soldier));
		frames(60);
		assertFalse(level.getBadGuyGenerator().badGuys.contains(soldier));
	}

	@Test
	public void shotsHitTheHerosBodyFromFeetToHead() {
		play(1, false);
		assertFalse(hero().isTouch(level, new Point(hero().getX(), hero().getY() + 30)));
		assertTrue(hero().isTouch(level, new Point(hero().getX(), hero().getY() - 20)));
		assertEquals(11, hero().getCurrentLife());
	}

	@Test
	public void sightLinesAndShotsFollowTheirPaths() {
		play(1, false);
		// y = x runs through the map's origin.
		hero().setX(400);
		hero().setY(400);
		assertTrue(new VisibilityShoot(350, 350, 1, 0, 1, false).tryToTouchHeros(level));

		// A curved shot falls at most its speed, 2, a step, and a neutral shot is drawn.
		Shoot curve = new Shoot(-1, 300, 1000, -0.01f, 1, 0, 2, Shoot.SHOOT_TYPE.MEDUSA);
		Shoot neutral = new Shoot(-1, 400, 440, 0, 1, 1, Shoot.SHOOT_TYPE.NEUTRAL_SIMPLE);
		level.addGameEntityList(neutral);
		for (int i = 0; i < 150; i++) {
			int y = curve.getY();
			curve.update(level);
			assertTrue(y - curve.getY() <= 4);
		}
		frames(5);
		assertFalse(neutral.isDestroy());
	}

	@Test
	public void heroShotsTakeAMedusasLives() {
		play(1, true);
		Enemy medusa = only(Medusa.class);
		for (int life = 4; life >= 0; life--) {
			medusa.setX(hero().getX() + 60);
			medusa.setY(hero().getY() + 10);
			click(Buttons.LEFT, 100, 0);
			for (int i = 0; i < 20; i++) {
				medusa.setX(hero().getX() + 60);
				medusa.setY(hero().getY() + 10);
				frames(1);
			}
			assertEquals(life, medusa.life);
		}
		// Its body stays for 5 s from its death.
		frames(230);
		assertTrue(level.getBadGuyGenerator().badGuys.contains(medusa));
	}
}
