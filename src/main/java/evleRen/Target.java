package evleRen;

import gameMap.Entity;

import menu.GameMenu;

/**
 * The hero's aim point, placed every frame from the mouse or the right stick.
 */
public class Target extends Entity {

	public Target(int x, int y) {
		super(x, y);
	}

	public void update(GameMenu game, int x, int y) {
		setX(x);
		setY(y);
	}
}
