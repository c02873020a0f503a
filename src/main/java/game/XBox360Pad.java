package game;

import com.badlogic.gdx.controllers.PovDirection;

/**
 * D-pad directions of the XBOX 360 pad, as its first POV reports them.
 */
public class XBox360Pad {
	public static final PovDirection BUTTON_DPAD_UP = PovDirection.north;
	public static final PovDirection BUTTON_DPAD_DOWN = PovDirection.south;
	public static final PovDirection BUTTON_DPAD_LEFT = PovDirection.west;
	public static final PovDirection BUTTON_DPAD_RIGHT = PovDirection.east;
}
