/*
 * Owns the level's enemy list and drives it each frame. render draws the enemies it keeps and
 * drops any that are more than 480 px behind the hero or have finished decomposing. update wakes
 * enemies held back by activateX and updates them all. someoneIsTouch sends a shot point to the
 * first enemy it hits, awarding score for kills by the hero, or else to the hero. Enemies are
 * built by type name from Constant and all share one 8 px font.
 */
package gameMap;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;

import evleRen.Medusa;
import evleRen.Shoot;
import evleRen.SimpleSoldier;

import game.Constant;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import menu.GameMenu;

public class EnemyGenerator {
	List<Enemy> badGuys;
	private float stateTime = 0;
	private BitmapFont font;

	public EnemyGenerator() {
		badGuys = new ArrayList<Enemy>();
		
		FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("menus/pixelOperator8.ttf"));
		FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
		parameter.size = 8;
		parameter.spaceX = 0;
		font = generator.generateFont(parameter);
		generator.dispose();
	}

	public void render(GameMenu game) {
		stateTime += Gdx.graphics.getDeltaTime();
		
		Iterator<Enemy> ite = badGuys.iterator();
		while (ite.hasNext()) {
			Enemy bad = ite.next();
			// Removal goes through the iterator so the list can shrink while it is walked; with
			// the hero at 1000, an enemy at 519 is dropped and one at 520 is kept.
			if (bad.getX() >= game.getHeros().x - 480 && !bad.isDecomposer()) {
				bad.render(game);
			} else {
				ite.remove();
			}
		}
		stateTime += Gdx.graphics.getDeltaTime();
	}
	
	public void renderShoot(GameMenu game) {
		for(Enemy bg : badGuys) {
			bg.renderShoot(game);
		}
	}
	
	public void update(GameMenu game) {
		if (badGuys == null) {
			return;
		}
		for (Enemy bad : badGuys) {
			// An enemy held back by the trigger "after" wakes once the hero passes its activateX.
			if (!bad.isActive() && game.getHeros().getX() > bad.activateX) {
				bad.setActive(true);
			}
			bad.update(game);
		}
	}

	public boolean someoneIsTouch(GameMenu game, Point p, int shootOriginId, Shoot.SHOOT_TYPE shootType) {
		if (badGuys != null) {
			for (Enemy e : badGuys) {
				// Shots never hit the entity that fired them, and the first enemy whose tryToTouch
				// returns true ends the search, so one point hits at most one enemy.
				if (e.isActive() && e.getId() != shootOriginId && e.tryToTouch(game, p, shootType)) {
					// The hero's shot that takes an enemy's last life scores.
					if (shootOriginId == game.getHeros().getId() && e.isDead()) {
						game.incScore(100, e.getX(), e.getY());
					}
					return true;
				}
			}
		} else {
			return false;
		}
		
		//HEROS
		if(shootOriginId != game.getHeros().getId() && game.getHeros().isTouch(game, p)) {
			return true;
		}
		
		return false;
	}

	public void addEnemy(String type, int x, int y, boolean canMove, String triggerProperty, Boolean fromTop) {
		// The 3-argument form builds and adds the enemy, or adds nothing for an unknown type.
		int count = badGuys.size();
		addEnemy(type, x, y);
		if (badGuys.size() == count) {
			return;
		}
		Enemy bg = badGuys.get(count);
		bg.setCanMove(canMove);
		
		if(triggerProperty != null && triggerProperty.equals("after")) {
			// An enemy spawned at x 500 stays inactive, and so skipped by Enemy.update, until the
			// hero passes x 660.
			bg.setActivateX(x + 160);
			bg.setActive(false);
		}
	}
	
	public void addEnemy(String type, int x, int y) {
		Enemy enemy = null;

		// Type names are compared with the Constant strings, and the shared font is passed so
		// every enemy draws its dialog with it.
		if (type.equals(Constant.ENEMY_SOLDIER_01)) {
			enemy = new SimpleSoldier(x, y, font);
		} else if (type.equals(Constant.ENEMY_MEDUSA)) {
			enemy = new Medusa(x, y, font);
		} 
		if (enemy != null) {
			badGuys.add(enemy);
		}
	}

	public void clearBadGuyList() {
		badGuys.clear();
	}
}
