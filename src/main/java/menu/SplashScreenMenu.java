package menu;

import com.badlogic.gdx.graphics.Texture;

import game.Constant;
import game.MetalSimat;

/**
 * Menu d'accueil
 *
 */
public class SplashScreenMenu extends Menu {

	private Texture sopraSteria;
	private Texture simat;
	private int cpt = 0;

	public SplashScreenMenu(MetalSimat game) {
		super(game);
		sopraSteria = new Texture("menus/splashscreen1.png");
		simat = new Texture("menus/splashscreen2.png");
	}

	@Override
	public void render(MetalSimat game) {
		game.getSpriteBatch().begin();
		int dx = -160;
		int dy = -90;
		// The first image shows for SPLASH_DURATION updates, and the second for as many again.
		if (cpt < Constant.SPLASH_DURATION)
			game.getSpriteBatch().draw(sopraSteria, dx, dy);
		else
			game.getSpriteBatch().draw(simat, dx, dy);
		game.getSpriteBatch().end();
	}

	@Override
	public void update(MetalSimat game) {
		cpt ++;
		// After both images, the title takes over.
		if (cpt >= 2 * Constant.SPLASH_DURATION) {
			game.switchModeTo(Constant.GAME_TITLE);
		}
	}

	public void next() {
	}
}
