/*
 * Shows one full-screen information image and waits for the A key, then switches the game into
 * level mode; the image and the sound are loaded as soon as the menu object is built.
 */
package menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;

import game.Constant;
import game.MetalSimat;

public class CommandesMenu extends Menu{

	private Texture background = new Texture("menus/menu_info.png");
	private Sound gameSound = Gdx.audio.newSound(Gdx.files.internal("sounds/game.wav"));
	
	public CommandesMenu(MetalSimat game) {
		super(game);
	}

	@Override
	public void render(MetalSimat game) {
		
		game.getHudBatch().begin();
		
		// The image's lower-left corner is placed at (-240, -135) in the hud batch's coordinates.
		game.getHudBatch().draw(background, -240f, -135f);
		
		game.getHudBatch().end();
	}
	
	@Override
	public void update(MetalSimat game) {
		// Pressing A starts the level and plays the game sound in the same frame.
		if(game.getInput().isKeyAJustPressed()){
			game.switchModeTo(Constant.GAME_LVL);
			gameSound.play();
		}
	}

}
