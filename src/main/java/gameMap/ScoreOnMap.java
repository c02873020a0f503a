package gameMap;

import menu.GameMenu;

/**
 * Points won, written at the place they were won, rising 1 px every two updates for one second.
 */
public class ScoreOnMap extends Entity {

	private static final int DURATION = 60;

	private String text;
	private int cpt = 0;

	public ScoreOnMap(int x, int y, String text) {
		super(x, y);
		this.text = text;
	}

	@Override
	public void update(GameMenu game) {
		cpt++;
		if (cpt % 2 == 0) {
			y++;
		}
		if (cpt >= DURATION) {
			destroy = true;
		}
	}

	/**
	 * Drawn inside the world batch, so the text stays at its map position.
	 */
	public void render(GameMenu game, GameHud hud) {
		hud.getFont().draw(game.getSpriteBatch(), text, x, y);
	}
}
