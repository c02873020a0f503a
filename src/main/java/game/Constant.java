/*
 * Shared game-wide constants: the integer state codes that MetalSimat.switchModeTo dispatches on,
 * the logical screen and cell sizes, system-property keys, level and enemy identifiers, and one
 * shared Random seeded from the clock when the class loads.
 */
package game;

import java.util.Random;

public class Constant {

	/**
	 * State codes run from 0 to 6 and must stay distinct, because switchModeTo uses them as switch
	 * cases.
	 */
	public static final int GAME_SPLASHSCREEN = 0;
	public static final int GAME_TITLE = 1;
	public static final int GAME_LVLSELECTION = 2;
	public static final int GAME_LVL = 3;
	public static final int GAME_WEAPONSELECTION = 4;
	public static final int GAME_GAMEOVER = 5;
	public static final int GAME_SCORES = 6;

	public static final int GAME_WIDTH = 480;
	public static final int GAME_HEIGHT = 270;

	public static final int GAME_CELL_SIZE = 16;
	
	public static final int SPLASH_DURATION = 80;

	public static final String DEVELOPER_MODE = "developer";
	public static final String DEBUG_MODE = "debug";
	
	public static final int LEVEL_PROTOTYPE = 1;
	public static final int LEVEL_JUNGLE_TEST = 2;
	
	public static final String ENEMY_SOLDIER_01 = "soldier01";
	public static final String ENEMY_MEDUSA = "medusa";
	
	public static final int TANK_MAX_ENERGY = 88;

	public static final String LINK_TO_SCORES_FILE = "projetEM/scores.txt";

	public static final boolean DEBUG = false;
	public final static Random RANDOM = new Random(System.currentTimeMillis());

}
