package menu;

import com.badlogic.gdx.graphics.Texture;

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
		// The first image shows while fewer than 80 updates have run, and the second from 80 until
		// 160.
		if (cpt < 80)
			game.getSpriteBatch().draw(sopraSteria, dx, dy);
		else
			game.getSpriteBatch().draw(simat, dx, dy);
		game.getSpriteBatch().end();
	}

	@Override
	public void update(MetalSimat game) {
		cpt ++;
		// After 160 updates, mode 1 takes over.
		if (cpt >= 160) {
			game.switchModeTo(1);
		}
	}

	public void next() {
	}
}
