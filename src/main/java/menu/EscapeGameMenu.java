/*
 * A pause overlay inside a level, with three choices: New game, Scores and Quit. GameMenu owns it,
 * flips its active flag on Escape, calls update only while it is active, and calls render inside
 * its own hud batch pass, so this class never begins or ends a batch. Up and Down step the
 * selection, stopping at both ends, and A acts on the current choice.
 */
package menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;

import game.Constant;
import game.MetalSimat;

public class EscapeGameMenu extends Menu{
	
	/**
	 * Each constant's number equals its position in values(), which lets update move the selection
	 * by index arithmetic; reordering the constants would break that.
	 */
	private enum STATUS{ 
		NEW_GAME(0),
		SCORE(1),
		QUIT(2);
		int status;
		private STATUS(int s){
			status = s;
		}
		public int getStatus(){
			return status;
		}
		
	};
	
	private Texture newGame;
	private Texture scores;
	private Texture quit;
	private Texture background;
	
	private Sound selecSound;
	private Sound gameSound;

	
	/**
	 * The selection is not reset by setActive, so reopening the overlay keeps the last choice.
	 */
	private STATUS currentStatus = STATUS.NEW_GAME;
	private boolean isActive = false;
	
	public EscapeGameMenu(MetalSimat game) {
		super(game);

		newGame = new Texture("menus/title_newGame.png");
		scores = new Texture("menus/title_scores.png");
		quit = new Texture("menus/title_quit.png");
		background = new Texture("menus/escape_background.png");
		
		selecSound = Gdx.audio.newSound(Gdx.files.internal("sounds/selec.wav"));
		gameSound = Gdx.audio.newSound(Gdx.files.internal("sounds/game.wav"));
	}

	public void render(GameMenu game){
		if(isActive){
			game.getHudSpriteBatch().draw(background, 130, 92);
			switch(currentStatus){
			case NEW_GAME:
				game.getHudSpriteBatch().draw(newGame,-85,60);
				break;
			case SCORE:
				game.getHudSpriteBatch().draw(scores,-85,60);
				break;
			case QUIT:
				game.getHudSpriteBatch().draw(quit,-85,60);
				break;
			}	
		}
		
	}
	
	
	@Override
	public void update(MetalSimat metalSimat) {
		
		if(metalSimat.getInput().isKeyAJustPressed()){
			switch(currentStatus){
				case NEW_GAME:
					// GameMenu's constructor has moved the map index on by one.
					metalSimat.setIndexMapLevel(metalSimat.getIndexMapLevel() - 1);
					// With the index stepped back, a GameMenu built from it reads the index it
					// started from and loads the same map again, e.g. 1 becomes 0, which selects
					// map_jungle_01.
					metalSimat.switchModeTo(Constant.GAME_LVL);
					gameSound.play();
					break;
				case QUIT:
					metalSimat.switchModeTo(Constant.GAME_TITLE);
					gameSound.play();
					break;
			}
		}
		
		// Down stops on QUIT (status 2) and Up stops on NEW_GAME (status 0). For example, Down
		// from SCORE (1) selects values()[2]. Both checks run after the A handling, so A acts on
		// the choice held before this frame's move.
		if(metalSimat.getInput().isKeyDownJustPressed() && (currentStatus.getStatus() < 2)){
			currentStatus = STATUS.values()[currentStatus.getStatus()+1];
			selecSound.play();
		}
		if(metalSimat.getInput().isKeyUpJustPressed() && (currentStatus.getStatus() > 0)){
			currentStatus = STATUS.values()[currentStatus.getStatus()-1];
			selecSound.play();
		}

	}

	public boolean isActive() {
		return isActive;
	}

	public void setActive(boolean isActive) {
		this.isActive = isActive;
	}
	
}
