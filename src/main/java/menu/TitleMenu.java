/*
 * Draws the title screen and moves a three-way cursor between new game, scores and quit. The state
 * field (0 to 2) picks which highlight overlay render draws over the title image, and update reads
 * the keys to move that cursor or to act on the current choice.
 */
package menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import game.Constant;
import game.MetalSimat;

/**
 * Menu principal
 *
 */
public class TitleMenu extends Menu {

	private Texture title;
	private Texture newGame;
	private Texture scores;
	private Texture quit;

	private Sound selecSound;
	private Sound gameSound;

	private TextureRegion currentFrame;

	private float stateTime = 0;

	private int state = 0; /* est-ce qu'on
	est enclenché sur new game, scores ou bien quit ? */

	public TitleMenu(MetalSimat game) {
		super(game);
		title = new Texture("menus/title.png");
		newGame = new Texture("menus/title_newGame.png");
		scores = new Texture("menus/title_scores.png");
		quit = new Texture("menus/title_quit.png");
		selecSound = Gdx.audio.newSound(Gdx.files.internal("sounds/selec.wav"));
		gameSound = Gdx.audio.newSound(Gdx.files.internal("sounds/game.wav"));
	}

	@Override
	public void render(MetalSimat game) {
		int dx = -160;
		int dy = -90;
		game.getHudBatch().begin();
		game.getHudBatch().draw(title, dx, dy);
		// Each overlay is drawn after the title at the same offset, so it lies on top of it.
		if (state == 0)
			game.getHudBatch().draw(newGame, dx, dy);
		else if (state == 1)
			game.getHudBatch().draw(scores, dx, dy);
		else if (state == 2)
			game.getHudBatch().draw(quit, dx, dy);
		game.getHudBatch().end();
		stateTime += Gdx.graphics.getDeltaTime();
	}

	@Override
	public void update(MetalSimat game) {
		// Choices 0 and 1 switch mode and then play the sound; choice 2 exits with no sound.
		if (game.getInput().isKeyAJustPressed()) {
			if (state == 0) {
				game.switchModeTo(Constant.GAME_LVLSELECTION);
				gameSound.play();
			} else if (state == 1) {
				game.switchModeTo(Constant.GAME_SCORES);
				gameSound.play();
			} else if (state == 2) {
				Gdx.app.exit();
			}
		}

		// The bounds keep state within 0 to 2: pressing down at 2 changes nothing and plays no
		// sound.
		if (game.getInput().isKeyDownJustPressedSinceTimer() && state < 2) {
			state ++;
			selecSound.play();
		}

		if (game.getInput().isKeyUpJustPressedSinceTimer() && state > 0) {
			state --;
			selecSound.play();
		}
	}
}
