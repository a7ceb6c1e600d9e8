/*
 * Checks three rules through the page's calls: a cfg save name without extension gets .cfg even
 * when a dump save was chosen just before, clearing the widget map twice does not stop the next
 * read from loading it, and a widget pair with more than one separator keeps only its name.
 */
package com.microchip.protouch2;

import static com.microchip.protouch2.Page.call;
import static com.microchip.protouch2.Page.choose;
import static com.microchip.protouch2.Page.text;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rules part 003's jobs rest on: file names, the widget cache and the page's formats. */
class RulesTest {
	@TempDir
	File dir;

	@Test
	void aSaveNameWithoutExtensionGetsTheTypesOwn() {
		// The dump's extension must not carry over: 'out' becomes out.cfg, never out.dump.cfg.
		choose("dump", 1, new File(dir, "otp.dump"));
		choose("cfg", 1, new File(dir, "out"));
		assertTrue(call("setOfflineConfiguration('3','VID,,,1234','1')").getBoolean());
		assertTrue(new File(dir, "out.cfg").isFile());
		assertFalse(new File(dir, "out.dump.cfg").exists());
	}

	@Test
	void clearingTheWidgetMapTwiceIsHarmless() {
		call("clearWidgetMap()");
		call("clearWidgetMap()");
		assertEquals("0424", text("getWidgetValue('0','VID')"));
	}

	@Test
	void aWidgetPairWithMoreThanOneSeparatorKeepsOnlyItsName() {
		// The doubly separated Manufacturer pair reads back empty, while the PID pair still sets
		// 4917.
		assertTrue(call("setWidgetValue('0','Manufacturer,,,a,,,b;;;PID,,,4917')").getBoolean());
		assertEquals("", text("getWidgetValue('0','Manufacturer')"));
		assertEquals("4917", text("getWidgetValue('0','PID')"));
		// Brings back the defaults so the changed PID does not reach later tests.
		call("restore('0','USB4916')");
	}
}
