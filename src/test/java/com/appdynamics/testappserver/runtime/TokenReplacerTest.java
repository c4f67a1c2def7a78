/*
 * Checks TokenReplacer's counter, GUID, sequence and timestamp markers through replaceAllMarkers.
 */
package com.appdynamics.testappserver.runtime;

import org.junit.Test;

import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TokenReplacerTest {

	@Test
	public void markersAreReplaced() {
		TokenReplacer.addToMap("{ONE_TO_THREE}", 1, 3);
		TokenReplacer.addToMap("{SEVEN_TO_EIGHT}", 7, 8);
		StringBuilder values = new StringBuilder();
		for (int i = 0; i < 4; i++) {
			values.append(TokenReplacer.replaceAllMarkers("{ONE_TO_THREE}"));
		}
		// A 1 to 3 counter cycles: four calls give 1, 2 and 3, then 1 again.
		assertEquals("1231", values.toString());
		// Within one call a repeated marker gets one value, so both a markers take 7, while b
		// takes the counter's next value, 2.
		assertEquals("a=7 b=2 a=7", TokenReplacer.replaceAllMarkers("a={SEVEN_TO_EIGHT} b={ONE_TO_THREE} a={SEVEN_TO_EIGHT}"));

		String[] first = TokenReplacer.replaceAllMarkers("{GUID} {SEQUENCE} {TIMESTAMP}").split(" ");
		String[] second = TokenReplacer.replaceAllMarkers("{GUID} {SEQUENCE} {TIMESTAMP}").split(" ");
		assertEquals(first[0], UUID.fromString(first[0]).toString());
		assertTrue(!first[0].equals(second[0]));
		assertTrue(Integer.parseInt(second[1]) > Integer.parseInt(first[1]));
		assertTrue(Math.abs(Long.parseLong(first[2]) - System.currentTimeMillis()) < 60000);
	}
}
