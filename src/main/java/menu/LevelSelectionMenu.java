/*
 * Lets the player pick one of five levels in a wrapping carousel and start it. update moves
 * indexLevel with left and right, wrapping between 0 and maxLevel, and starts the level on A only
 * if it is unlocked. render draws the chosen level with its two neighbours squeezed at the sides,
 * and a lock overlay on locked ones. B goes back to the title.
 */
package menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;

import game.Constant;
import game.MetalSimat;

public class LevelSelectionMenu extends Menu {

	// Graphic objects
	private Texture background, levelBordure, levelBordure2, arrow, arrowSelec, arrow2, arrowSelec2;
	private Texture[] levels;
	private Texture levelLocked;
	
	/**
	 * Starts on the last level, index 4.
	 */
	private int indexLevel = 4;
	/**
	 * Highest valid index into levels, used for wrapping in both directions.
	 */
	private int maxLevel = 4;
	private boolean[] lockedLevels;
	
	private Sound selecSound, gameSound;

	
	public LevelSelectionMenu(MetalSimat game) {
		super(game);
		
		// Init graphic objects
		background = new Texture("menus/choix_niveau.png");
		levelBordure = new Texture("menus/level_bordure.png");
		levelBordure2 = new Texture("menus/level_bordure2.png");
		arrow = new Texture("menus/arrow.png");
		arrowSelec = new Texture("menus/arrow_selec.png");
		arrow2 = new Texture("menus/arrow2.png");
		arrowSelec2 = new Texture("menus/arrow_selec2.png");
		
		levels = new Texture[5];
		levels[0] = new Texture("menus/level_01.png");
		levels[1] = new Texture("menus/level_02.png");
		levels[2] = new Texture("menus/level_03.png");
		levels[3] = new Texture("menus/level_04.png");
		levels[4] = new Texture("menus/level_05.png");
		
		// Only the first two levels start unlocked; nothing in this class unlocks the others.
		lockedLevels = new boolean[levels.length];
		for (int i=0; i<lockedLevels.length; i++)
			lockedLevels[i] = true;
		lockedLevels[0] = false;
		lockedLevels[1] = false;
		
		levelLocked = new Texture("menus/level_locked.png");
		
		selecSound = Gdx.audio.newSound(Gdx.files.internal("sounds/selec.wav"));
		gameSound = Gdx.audio.newSound(Gdx.files.internal("sounds/game.wav"));
	}
	@Override
	public void render(MetalSimat game) {
		int dx = -160;
		int dy = -90;
		game.getHudBatch().begin();
		
		// Draw level
		game.getHudBatch().draw(background, dx, dy);
		// The lock picture is drawn over a locked level instead of replacing it.
		game.getHudBatch().draw(levels[indexLevel], dx + 111, dy + 20);
		if (lockedLevels[indexLevel])
			game.getHudBatch().draw(levelLocked, dx + 111, dy + 20);
		
		// Draw before level
		int indexBefore = indexLevel - 1;
		// Neighbour indices wrap like indexLevel: at level 0 the left side shows level 4.
		if (indexBefore < 0)
			indexBefore = maxLevel;		
		// Side previews are scaled into a 24x108 strip.
		game.getHudBatch().draw(levels[indexBefore], dx + 79, dy + 20, 24, 108);
		if (lockedLevels[indexBefore])
			game.getHudBatch().draw(levelLocked, dx + 79, dy + 20, 24, 108);
		game.getHudBatch().draw(levelBordure, dx + 78, dy + 20);
		// The arrows light up while the key is held, not only when it is first pressed.
		if (game.getInput().isKeyLeftPressed())
			game.getHudBatch().draw(arrowSelec, dx + 32, dy + 76);
		else
			game.getHudBatch().draw(arrow, dx + 32, dy + 76);
		
		// Draw after level
		int indexAfter = indexLevel + 1;
		if (indexAfter > maxLevel)
			indexAfter = 0;		
		game.getHudBatch().draw(levels[indexAfter], dx + 217, dy + 20, 24, 108);
		if (lockedLevels[indexAfter])
			game.getHudBatch().draw(levelLocked, dx + 217, dy + 20, 24, 108);
		game.getHudBatch().draw(levelBordure2, dx + 214, dy + 20);
		if (game.getInput().isKeyRightPressed())
			game.getHudBatch().draw(arrowSelec2, dx + 256, dy + 76);
		else
			game.getHudBatch().draw(arrow2, dx + 256, dy + 76);
		
		game.getHudBatch().end();
	}

	@Override
	public void update(MetalSimat game) {

		// Press A to starts
		if (game.getInput().isKeyAJustPressed()) {
			// A locked level only plays the select sound and stays on this screen.
			if (!lockedLevels[indexLevel]) {
				game.setIndexMapLevel(indexLevel);
				game.switchModeTo(Constant.GAME_LVL);
				gameSound.play();
			} else
				selecSound.play();
		}
		
		// Choose level
		if (game.getInput().isKeyLeftJustPressedSinceTimer()) {
			// Wraps around: left from 0 goes to 4, and right from 4 goes to 0.
			indexLevel--;
			if (indexLevel < 0)
				indexLevel = maxLevel;
			selecSound.play();
		}
		if (game.getInput().isKeyRightJustPressedSinceTimer()) {
			indexLevel++;
			if (indexLevel > maxLevel)
				indexLevel = 0;
			selecSound.play();
		}
		
		// Press B to goes on menu
		if (game.getInput().isKeyBJustPressed()) {
			game.switchModeTo(Constant.GAME_TITLE);
			gameSound.play();
		}
	}
	
	public void next() {
	}

}
