/*
 * Shows the first ten entries of the high-score table and returns to the title on A. The table is
 * loaded once in the constructor, and render reads its names and formatted scores by index on each
 * frame.
 */
package menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;

import game.Constant;
import game.MetalSimat;

public class ScoreMenu extends Menu {

	private Texture background;
	private Sound selecSound;
	private BitmapFont font;
	
	private GameScore gameScore;
	
	public ScoreMenu(MetalSimat game) {
		super(game);
		// Init graphic objects
		background = new Texture("menus/bestScores.png");
		selecSound = Gdx.audio.newSound(Gdx.files.internal("sounds/selec.wav"));
		
		FreeTypeFontGenerator generator = new FreeTypeFontGenerator(
				Gdx.files.internal("menus/pixelOperator8.ttf"));
		FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
		parameter.size = 8;
		parameter.spaceX = 0;
		font = generator.generateFont(parameter);
		generator.dispose();
		
		// Game score
		gameScore = new GameScore();
		gameScore.load();
	}
	@Override
	public void render(MetalSimat game) {
		game.getHudBatch().begin();
		
		// Draw menu
		game.getHudBatch().draw(background, -240, -135);
		
		// Draw Score
		font.setColor(0.25f, 0.25f, 0.25f, 1f);
		// Headers and rows are drawn twice, a dark pass one pixel lower and then a lighter pass on
		// top, which gives a drop shadow.
		font.draw(game.getHudBatch(), "POSITION", -200, 10);
		font.draw(game.getHudBatch(), "SCORE", -110, 10);
		font.draw(game.getHudBatch(), "NOM", -20, 10);
		// Rows sit 11 px apart, from y -4 for the first down to -103 for the tenth; index i is
		// shown as rank i + 1.
		for (int i = 0; i < 10; i++) {
			font.draw(game.getHudBatch(), String.valueOf(i + 1), -240
					+ 40, 131 - (i * 11) - 135);
			// Rows are read by index 0 to 9 from GameScore, so the table needs ten entries to
			// read.
			font.draw(game.getHudBatch(), gameScore.getFormattedScore(i), -240
					+ 130, 131 - (i * 11) - 135);
			font.draw(game.getHudBatch(), gameScore.getName(i), -240
					+ 220, 131 - (i * 11) - 135);
		}
		font.setColor(0.1f, 0.1f, 0.1f, 1f);
		font.draw(game.getHudBatch(), "POSITION", -200, 11);
		font.draw(game.getHudBatch(), "SCORE", -110, 11);
		font.draw(game.getHudBatch(), "NOM", -20, 11);
		font.setColor(0.9f, 0.9f, 0.9f, 1f);
		for (int i = 0; i < 10; i++) {
			font.draw(game.getHudBatch(), String.valueOf(i + 1), -240
					+ 40, 132 - (i * 11) - 135);
			font.draw(game.getHudBatch(), gameScore.getFormattedScore(i), -240
					+ 130, 132 - (i * 11) - 135);
			font.draw(game.getHudBatch(), gameScore.getName(i), -240
					+ 220, 132 - (i * 11) - 135);
		}

		game.getHudBatch().end();
	}

	@Override
	public void update(MetalSimat game) {
		// A is the only input handled; it plays the select sound and goes back to the title.
		if (game.getInput().isKeyAJustPressed()) {
			selecSound.play();
			game.switchModeTo(Constant.GAME_TITLE);
		}
	}
}
