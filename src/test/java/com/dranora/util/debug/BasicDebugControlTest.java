/*
 * Tests BasicDebugControl's level gate and its named debug signatures. The signatures are shared
 * static objects such as GUI, AJ and HELP, so their enabled flags outlive a single test.
 * switchSignaturesOff() turns every listed signature off after each test to keep the tests
 * independent.
 */
package com.dranora.util.debug;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class BasicDebugControlTest {

	private final BasicDebugControl mControl = new BasicDebugControl();

	@AfterEach
	void switchSignaturesOff() {
		for (DebugSignature signature : mControl.getSignatures()) {
			signature.setEnabled(false);
		}
	}

	@Test
	void levelsAreOffUntilRaised() {
		// A new control has no level, so nothing is allowed, not even level 0; after setLevel(2),
		// level 2 is allowed and level 3 is not.
		assertFalse(mControl.isEnabled());
		assertFalse(mControl.isLevelAllowed(0));
		mControl.setLevel(2);
		assertTrue(mControl.isEnabled());
		assertTrue(mControl.isLevelAllowed(2));
		assertFalse(mControl.isLevelAllowed(3));
	}

	@Test
	void signaturesAreFoundWithoutRegardToCaseAndListedWhenEnabled() {
		// Lookup by name ignores case; an unknown name gives null and is never allowed.
		assertSame(BasicDebugControl.ARGUMENTS, mControl.getSignature("ARGUMENTS"));
		assertNull(mControl.getSignature("nobody"));
		assertFalse(mControl.isSignatureAllowed("nobody"));
		assertEquals("", mControl.getEnabledSignatures());

		mControl.getSignature("Gui").setEnabled(true);
		BasicDebugControl.AJ.setEnabled(true);
		assertTrue(mControl.isSignatureAllowed("aj"));
		assertFalse(mControl.isSignatureAllowed(BasicDebugControl.AE));
		// Enabled signature names are joined with ", "; with none enabled the result is empty.
		assertEquals("gui, aj", mControl.getEnabledSignatures());
		assertTrue(mControl.isSwitchableControlled(BasicDebugControl.GUI));
		// GUI is switched by this control, while DEBUG_SWITCHABLE is not.
		assertFalse(mControl.isSwitchableControlled(DebugSignature.DEBUG_SWITCHABLE));
	}

	@Test
	void addedSignatureWithAKnownGroupAndNameIsNotAdded() {
		int count = mControl.getSignatures().size();
		// A signature matching an existing signature's group and name is dropped without an error,
		// so the count stays the same; a new one can then be found by its name in any case.
		mControl.addSignature(new DebugSignature("other", "GUI Events", "", "Default", true));
		assertEquals(count, mControl.getSignatures().size());
		mControl.addSignature(new DebugSignature("Mine", "Mine", "", "Mine", false));
		assertNotNull(mControl.getSignature("mine"));
	}

	@Test
	void listenersHearEnablement() {
		List<Boolean> heard = new ArrayList<>();
		DebugSignature.DebugSignatureListener listener = heard::add;
		// The expected list fixes the exact order of notifications across adding the listener,
		// enabling, removing it and enabling again: false, true, false.
		BasicDebugControl.HELP.addListener(listener);
		BasicDebugControl.HELP.setEnabled(true);
		BasicDebugControl.HELP.removeListener(listener);
		BasicDebugControl.HELP.setEnabled(true);
		assertEquals(List.of(false, true, false), heard);
	}
}
