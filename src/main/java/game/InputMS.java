/*
 * Merges keyboard, mouse and an optional Xbox-style gamepad into booleans and points that game
 * code polls. The constructor picks the pad and registers this object as the libGDX input
 * processor, so mouse position and click flags are written by callbacks while keys and pad are
 * read on demand. Three polling styles exist: held (Pressed), edge (JustPressed, using a latch
 * flag per pad button because the pad has no just-pressed query) and auto-repeat (SinceTimer,
 * counting calls). Latches and timers change on every call, so calling the same edge or repeat
 * method twice in one frame changes what the second call returns.
 */
package game;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.math.Vector3;

import gameMap.Point;

import menu.GameMenu;

/**
 * <b>Input Metal Slug.</b>
 * <p>
 * Input utilisé dans le jeu.
 * </p>
 * 
 * 
 */
public class InputMS extends ApplicationAdapter implements InputProcessor {

	/**
	 * Manette de la XBOX 360
	 */
	private Controller controller360;

	/**
	 * Etat des boutons de la manette.
	 */
	private boolean padButtonAPressed = false;
	/**
	 * Each latch is set on the first call that sees its pad input held and cleared on a call that
	 * sees it released. The caller gets true only on that first call.
	 */
	private boolean padButtonBPressed = false;
	private boolean padButtonRTPressed = false;
	private boolean padButtonLBPressed = false;
	private boolean padButtonRBPressed = false;
	private boolean padButtonStartPressed = false;
	private boolean padButtonLeftPressed = false;
	private boolean padButtonRightPressed = false;
	private boolean padButtonUpPressed = false;
	private boolean padButtonDownPressed = false;

	/**
	 * Countdowns for the SinceTimer methods, measured in calls rather than time. A value of 0
	 * means the next call that sees the input held fires.
	 */
	private int timerDown = 0;
	private int timerUp = 0;
	private int timerLeft = 0;
	private int timerRight = 0;
	private int timerStart = 0;
	private int timerSelect = 0;

	/**
	 * Souris
	 */
	private Point mousePoint;
	/**
	 * Last right-stick aim. It is kept unchanged while the stick is near centre.
	 */
	private Point rightStick;
	private boolean leftClick = false;
	private boolean rightClick = false;

	/**
	 * Dead zone for stick axes: an axis counts as a direction only past ±0.30.
	 */
	private static final float PAD_SENSIBILITY = 0.30f;
	/**
	 * POV index passed to getPov for the D-pad.
	 */
	private static final int PAD_ID = 0;
	/**
	 * Held input fires once, then stays silent for this many calls before it fires again.
	 */
	private static final int MAX_TIMER = 10;

	/*
	 * menu de jeu, fournit la camera
	 */
	private GameMenu gameMenu;

	/**
	 * Constructeur de la classe MS.
	 */
	public InputMS(GameMenu gameMenu) {

		// The first controller whose name contains "xbox", in any case, is used. If there is none,
		// controller360 stays null and every pad branch below is skipped.
		if (Controllers.getControllers().size > 0) {
			for (Controller controller : Controllers.getControllers()) {
				if (controller.getName().toLowerCase().contains("xbox")) {
					controller360 = controller;
					break;
				}
			}
		}

		// Replaces any previous input processor. The mouse and click fields are only updated
		// through the callbacks below.
		Gdx.input.setInputProcessor(this);

		mousePoint = new Point(0, 0);
		rightStick = new Point(0, 0);
		this.gameMenu = gameMenu;
	}

	/***********************************************************************/
	/** Axe du joystick droit **/
	public Point getRightJoystickAxis() {
		if (controller360 != null) {
			// Axis 3 gives x and axis 2 gives y, scaled to about ±64 with y negated. For example,
			// dx 0.5 and dy -0.25 give a sum of 0.75 > 0.25 and a point of (32, 16). A sum of 0.25
			// or less keeps the previous point.
			float dx = controller360.getAxis(3);
			float dy = controller360.getAxis(2);
			float sum = Math.abs(dx) + Math.abs(dy);
			if (sum > 0.25) {
				rightStick.setX((int) (dx * 64));
				rightStick.setY((int) (-dy * 64));
			}
		}
		return rightStick;
	}

	/***********************************************************************/
	/** Input gauche **/
	public boolean isKeyLeftPressed() {
		// Keyboard uses the ZQSD layout (Q for left) or the arrow keys. The pad is consulted only
		// when no key is down.
		boolean result = Gdx.input.isKeyPressed(Input.Keys.Q)
				|| Gdx.input.isKeyPressed(Input.Keys.LEFT);

		if (!result && controller360 != null) {
			// Left is either the D-pad or axis 1 (the stick's horizontal axis) below -0.30.
			result = controller360.getPov(PAD_ID) == XBox360Pad.BUTTON_DPAD_LEFT
					|| controller360.getAxis(1) < -PAD_SENSIBILITY;
		}

		return result;
	}

	public boolean isKeyLeftJustPressed() {
		boolean result = Gdx.input.isKeyJustPressed(Input.Keys.Q)
				|| Gdx.input.isKeyJustPressed(Input.Keys.LEFT);

		if (!result && controller360 != null) {
			// The keyboard edge comes from libGDX. The pad edge comes from the latch below, which
			// is only updated when the keyboard did not already fire.
			if (controller360.getPov(PAD_ID) == XBox360Pad.BUTTON_DPAD_LEFT
					|| controller360.getAxis(1) < -PAD_SENSIBILITY) {
				if (!padButtonLeftPressed) {
					result = true;
					padButtonLeftPressed = true;
				}
			} else {
				// Releasing re-arms the latch so the next press fires again.
				padButtonLeftPressed = false;
			}
		}
		return result;
	}

	/***********************************************************************/
	/** Input droite **/
	public boolean isKeyRightPressed() {
		boolean result = Gdx.input.isKeyPressed(Input.Keys.D)
				|| Gdx.input.isKeyPressed(Input.Keys.RIGHT);

		if (!result && controller360 != null) {
			// Right is the D-pad or axis 1 above 0.30.
			result = controller360.getPov(PAD_ID) == XBox360Pad.BUTTON_DPAD_RIGHT
					|| controller360.getAxis(1) > PAD_SENSIBILITY;
		}

		return result;
	}

	public boolean isKeyRightJustPressed() {
		boolean result = Gdx.input.isKeyJustPressed(Input.Keys.D)
				|| Gdx.input.isKeyJustPressed(Input.Keys.RIGHT);

		if (!result && controller360 != null) {
			if (controller360.getPov(PAD_ID) == XBox360Pad.BUTTON_DPAD_RIGHT
					|| controller360.getAxis(1) > PAD_SENSIBILITY) {
				if (!padButtonRightPressed) {
					result = true;
					padButtonRightPressed = true;
				}
			} else {
				padButtonRightPressed = false;
			}
		}
		return result;
	}

	/***********************************************************************/
	/** Input bas **/
	public boolean isKeyDownPressed() {
		boolean result = Gdx.input.isKeyPressed(Input.Keys.S)
				|| Gdx.input.isKeyPressed(Input.Keys.DOWN);

		if (!result && controller360 != null) {
			// Axis 0 is the vertical stick axis here: above 0.30 counts as down, and below -0.30
			// counts as up in the up methods.
			result = controller360.getPov(PAD_ID) == XBox360Pad.BUTTON_DPAD_DOWN
					|| controller360.getAxis(0) > PAD_SENSIBILITY;
		}

		return result;
	}

	public boolean isKeyDownJustPressed() {
		boolean result = Gdx.input.isKeyJustPressed(Input.Keys.S)
				|| Gdx.input.isKeyJustPressed(Input.Keys.DOWN);

		if (!result && controller360 != null) {
			if (controller360.getPov(PAD_ID) == XBox360Pad.BUTTON_DPAD_DOWN
					|| controller360.getAxis(0) > PAD_SENSIBILITY) {
				if (!padButtonDownPressed) {
					result = true;
					padButtonDownPressed = true;
				}
			} else {
				padButtonDownPressed = false;
			}
		}
		return result;
	}

	/***********************************************************************/
	/** Input haut **/
	public boolean isKeyUpPressed() {
		boolean result = Gdx.input.isKeyPressed(Input.Keys.Z)
				|| Gdx.input.isKeyPressed(Input.Keys.UP);

		if (!result && controller360 != null) {
			result = controller360.getPov(PAD_ID) == XBox360Pad.BUTTON_DPAD_UP
					|| controller360.getAxis(0) < -PAD_SENSIBILITY;
		}

		return result;
	}

	public boolean isKeyUpJustPressed() {
		boolean result = Gdx.input.isKeyJustPressed(Input.Keys.Z)
				|| Gdx.input.isKeyJustPressed(Input.Keys.UP);

		if (!result && controller360 != null) {
			if (controller360.getPov(PAD_ID) == XBox360Pad.BUTTON_DPAD_UP
					|| controller360.getAxis(0) < -PAD_SENSIBILITY) {
				if (!padButtonUpPressed) {
					result = true;
					padButtonUpPressed = true;
				}
			} else {
				padButtonUpPressed = false;
			}
		}
		return result;
	}

	/***********************************************************************/
	/** Input Selection **/
	public boolean isKeySelecPressed() {
		boolean result = Gdx.input.isKeyPressed(Input.Keys.SPACE);

		if (!result && controller360 != null) {
			// Held state of pad button 0, with no latch, so this stays true on every call while
			// the button is down.
			result = controller360.getButton(0);
		}

		return result;
	}

	/***********************************************************************/
	/** Input A **/
	public boolean isKeyAJustPressed() {
		boolean result = Gdx.input.isKeyJustPressed(Input.Keys.SPACE);

		// This latch is shared with isKeyJump, so whichever of the two sees a press first consumes
		// its edge.
		if (!result && controller360 != null) {
			if (controller360.getButton(0)) {
				if (!padButtonAPressed) {
					result = true;
					padButtonAPressed = true;
				}
			} else {
				padButtonAPressed = false;
			}
		}
		return result;
	}

	/***********************************************************************/
	/** Input B **/
	public boolean isKeyBJustPressed() {
		boolean result = Gdx.input.isKeyJustPressed(Input.Keys.ESCAPE);

		if (!result && controller360 != null) {
			// Pad button 1, or Escape on the keyboard.
			if (controller360.getButton(1)) {
				if (!padButtonBPressed) {
					result = true;
					padButtonBPressed = true;
				}
			} else {
				padButtonBPressed = false;
			}
		}
		return result;
	}

	/***********************************************************************/
	/** Input bas avec timer **/
	public boolean isKeyDownJustPressedSinceTimer() {
		boolean result = Gdx.input.isKeyPressed(Input.Keys.S)
				|| Gdx.input.isKeyPressed(Input.Keys.DOWN);

		if (!result && controller360 != null) {
			result = controller360.getPov(PAD_ID) == XBox360Pad.BUTTON_DPAD_DOWN
					|| controller360.getAxis(0) > PAD_SENSIBILITY;
		}

		// Trace while the input is held: call 1 returns true and sets the timer to 10, calls 2 to
		// 11 return false while it counts down to 0, and call 12 fires again. That repeats every
		// 11 calls. Releasing resets the timer to 0, so a new press fires at once.
		if (!result) {
			timerDown = 0;
		} else if (timerDown > 0) {
			result = false;
			timerDown--;
		} else {
			timerDown = MAX_TIMER;
		}

		return result;
	}

	/**
	 * Input haut avec timer
	 */
	public boolean isKeyUpJustPressedSinceTimer() {
		boolean result = Gdx.input.isKeyPressed(Input.Keys.Z)
				|| Gdx.input.isKeyPressed(Input.Keys.UP);

		if (!result && controller360 != null) {
			result = controller360.getPov(PAD_ID) == XBox360Pad.BUTTON_DPAD_UP
					|| controller360.getAxis(0) < -PAD_SENSIBILITY;
		}

		if (!result) {
			// Same repeat scheme as isKeyDownJustPressedSinceTimer, with its own timer.
			timerUp = 0;
		} else if (timerUp > 0) {
			result = false;
			timerUp--;
		} else {
			timerUp = MAX_TIMER;
		}

		return result;
	}

	/**
	 * Input Gauche avec timer
	 */
	public boolean isKeyLeftJustPressedSinceTimer() {
		boolean result = Gdx.input.isKeyPressed(Input.Keys.Q)
				|| Gdx.input.isKeyPressed(Input.Keys.LEFT);

		if (!result && controller360 != null) {
			result = controller360.getPov(PAD_ID) == XBox360Pad.BUTTON_DPAD_LEFT
					|| controller360.getAxis(1) < -PAD_SENSIBILITY;
		}

		if (!result) {
			// Same repeat scheme, with its own left timer.
			timerLeft = 0;
		} else if (timerLeft > 0) {
			result = false;
			timerLeft--;
		} else {
			timerLeft = MAX_TIMER;
		}
		return result;
	}

	/**
	 * Input Droite avec timer
	 */
	public boolean isKeyRightJustPressedSinceTimer() {
		boolean result = Gdx.input.isKeyPressed(Input.Keys.D)
				|| Gdx.input.isKeyPressed(Input.Keys.RIGHT);

		if (!result && controller360 != null) {
			result = controller360.getPov(PAD_ID) == XBox360Pad.BUTTON_DPAD_RIGHT
					|| controller360.getAxis(1) > PAD_SENSIBILITY;
		}

		if (!result) {
			// Same repeat scheme, with its own right timer.
			timerRight = 0;
		} else if (timerRight > 0) {
			result = false;
			timerRight--;
		} else {
			timerRight = MAX_TIMER;
		}

		return result;
	}

	public boolean isKeyEscapeJustPressedSinceTimer() {
		boolean result = Gdx.input.isKeyPressed(Input.Keys.ESCAPE);

		if (!result && controller360 != null) {
			// Pad button 7 or Escape, repeating every 11 calls while held.
			result = controller360.getButton(7);
		}

		if (!result) {
			timerStart = 0;
		} else if (timerStart > 0) {
			result = false;
			timerStart--;
		} else {
			timerStart = MAX_TIMER;
		}

		return result;
	}

	public boolean isKeyInfoJustPressedSinceTimer() {
		boolean result = Gdx.input.isKeyPressed(Input.Keys.I);

		if (!result && controller360 != null) {
			result = controller360.getButton(6);
		}

		if (!result) {
			timerSelect = 0;
		} else if (timerSelect > 0) {
			result = false;
			timerSelect--;
		} else {
			timerSelect = MAX_TIMER;
		}

		return result;

	}

	/***********************************************************************/
	/** Autres **/

	@Override
	public boolean keyDown(int keycode) {
		// Key events are not consumed or stored here; the keyboard is polled through Gdx.input
		// instead.
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		// Only left and right buttons are tracked. Each flag stays true until touchUp clears it
		// for the same button.
		if (button == Input.Buttons.LEFT) {
			leftClick = true;
			return true;
		} else if (button == Input.Buttons.RIGHT) {
			rightClick = true;
			return true;
		}
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		if (button == Input.Buttons.LEFT) {
			leftClick = false;
		} else if (button == Input.Buttons.RIGHT) {
			rightClick = false;
		}
		// Returns true for every button, including ones touchDown ignored.
		return true;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		Vector3 v = new Vector3(screenX, screenY, 0);
		gameMenu.getCamera().unproject(v);
		// Screen to world through the game menu's camera, then shifted by half the logical size
		// plus a fixed offset: world (240, 135) gives (-12, -8).
		mousePoint.setX((int) v.x - Constant.GAME_WIDTH / 2 - 12);
		mousePoint.setY((int) v.y - Constant.GAME_HEIGHT / 2 - 8);
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		Vector3 v = new Vector3(screenX, screenY, 0);
		gameMenu.getCamera().unproject(v);
		// Same mapping as dragging.
		mousePoint.setX((int) v.x - Constant.GAME_WIDTH / 2 - 12);
		mousePoint.setY((int) v.y - Constant.GAME_HEIGHT / 2 - 8 );
		return false;
	}

	@Override
	public boolean scrolled(int amount) {
		return false;
	}

	/**
	 * Returns the live Point that the mouse callbacks keep changing, not a snapshot.
	 */
	public Point getMousePosition() {
		return mousePoint;
	}

	public boolean isLeftClick() {
		return leftClick;
	}

	public boolean isRightClick() {
		return rightClick;
	}

	public boolean hasController() {
		if (controller360 != null) {
			return true;
		}
		return false;
	}

	public boolean isKeyShoot() {
		boolean result = isLeftClick();

		if (!result && controller360 != null) {
			// Axis 4 below 0 is treated as the trigger. Like a mouse click, it is a held state and
			// stays true every call.
			result = controller360.getAxis(4) < 0;
		}
		return result;
	}

	public boolean isKeyHook() {
		// A right click stays true on every call while held. Only the pad button 5 path goes
		// through a latch.
		boolean result = isRightClick();

		if (!result && controller360 != null) {
			if (controller360.getButton(5)) {
				if (!padButtonRBPressed) {
					result = true;
					padButtonRBPressed = true;
				}
			} else {
				padButtonRBPressed = false;
			}
		}
		return result;
	}

	public boolean isKeyJump() {
		// Jump fires on a Space edge, then on a button 4 edge, then on a button 0 edge. If an
		// earlier source fires, later latches are not updated on that call.
		boolean result = Gdx.input.isKeyJustPressed(Input.Keys.SPACE);

		// Jump
		if (!result && controller360 != null) {
			if (controller360.getButton(4)) {
				if (!padButtonLBPressed) {
					result = true;
					padButtonLBPressed = true;
				}
			} else {
				padButtonLBPressed = false;
			}
		}

		if (!result && controller360 != null) {
			if (controller360.getButton(0)) {
				if (!padButtonAPressed) {
					result = true;
					padButtonAPressed = true;
				}
			} else {
				padButtonAPressed = false;
			}
		}

		return result;
	}

}
