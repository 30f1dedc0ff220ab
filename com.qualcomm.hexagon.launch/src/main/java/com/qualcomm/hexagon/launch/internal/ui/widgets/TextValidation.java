package com.qualcomm.hexagon.launch.internal.ui.widgets;

import org.eclipse.swt.widgets.Event;

/**
 * Verify-event checks of text fields: typing or pasting a character the field does not take is
 * refused.
 */
public class TextValidation {

	private static final String DIGITS = "0123456789"; //$NON-NLS-1$
	private static final String HEX = DIGITS + "abcdefABCDEFxX"; //$NON-NLS-1$

	private TextValidation() {
	}

	/** Decimal digits only. */
	public static void checkInt(Event event) {
		check(event, DIGITS);
	}

	/** Hexadecimal digits, with the "0x" prefix. */
	public static void checkHex(Event event) {
		check(event, HEX);
	}

	private static void check(Event event, String allowed) {
		for (char c : event.text.toCharArray()) {
			if (allowed.indexOf(c) < 0) {
				event.doit = false;
				return;
			}
		}
	}
}
