package menu;

import game.MetalSimat;

/**
 * One screen of the game: MetalSimat updates and renders it every frame and calls end() before
 * switching to another.
 */
public abstract class Menu {

	public Menu(MetalSimat game) {
	}

	public abstract void update(MetalSimat game);

	public void render(MetalSimat game) {
	}

	public void end() {
	}
}
