package game;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;

/**
 * Starts the game in a desktop window twice the logical size.
 */
public class DesktopLauncher {

	public static void main(String[] args) {
		LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
		config.title = "MetalSimat";
		config.width = Constant.GAME_WIDTH * 2;
		config.height = Constant.GAME_HEIGHT * 2;
		new LwjglApplication(new MetalSimat(), config);
	}
}
