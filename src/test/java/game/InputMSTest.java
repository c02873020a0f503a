/*
 * Checks that InputMS falls back to an Xbox 360 pad's d-pad, read from POV 0, and leaves the pad
 * unread when a key already answers. The mock pad is added to the global Controllers list before
 * InputMS is built, and removed in finally so other tests never see it.
 */
package game;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.controllers.PovDirection;

import org.junit.Test;

public class InputMSTest extends GameTest {

	@Test
	public void readsTheXboxPadDpadAfterTheKeyboard() {
		Controller pad = mock(Controller.class);
		when(pad.getName()).thenReturn("Xbox 360 Pad");
		Controllers.getControllers().add(pad);
		try {
			// Built after the pad is listed, with a null owner.
			InputMS input = new InputMS(null);

			when(pad.getPov(0)).thenReturn(PovDirection.west);
			assertTrue(input.isKeyLeftPressed());
			assertFalse(input.isKeyRightPressed());
			when(pad.getPov(0)).thenReturn(PovDirection.east);
			assertTrue(input.isKeyRightPressed());
			when(pad.getPov(0)).thenReturn(PovDirection.north);
			assertTrue(input.isKeyUpPressed());
			assertFalse(input.isKeyDownPressed());
			when(pad.getPov(0)).thenReturn(PovDirection.south);
			assertTrue(input.isKeyDownPressed());

			// Held, the d-pad counts once.
			assertTrue(input.isKeyDownJustPressed());
			// The pad still reports south, yet the second call is false.
			assertFalse(input.isKeyDownJustPressed());

			// Forgets the getPov calls above, so never() below checks only the keyboard case.
			clearInvocations(pad);
			press(Keys.Q);
			assertTrue(input.isKeyLeftPressed());
			verify(pad, never()).getPov(0);
			release(Keys.Q);
		} finally {
			Controllers.getControllers().removeValue(pad, true);
		}
	}
}
