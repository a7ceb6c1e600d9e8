/*
 * Checks two rules through the page's calls: an INI file chosen for a LAN device is written under
 * its own name, and a widget pair with more than one separator keeps only its name.
 */
package com.microchip.protouch2;

import static com.microchip.protouch2.Page.call;
import static com.microchip.protouch2.Page.choose;
import static com.microchip.protouch2.Page.file;
import static com.microchip.protouch2.Page.read;
import static com.microchip.protouch2.Page.text;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rules part 002's jobs rest on: file names and the page's formats. */
class RulesTest {
	@TempDir
	File dir;

	@Test
	void anIniFileChosenForALanDeviceKeepsItsName() {
		// The chosen file starts empty, so the VID line can only come from the LAN offline write;
		// no lan.ini.bin may appear beside it.
		File ini = file(dir, "lan.ini", new byte[0]);
		choose("ini", 0, ini);
		assertTrue(call("setLANOfflineConfiguration('LAN7800','0','VID,,,3333')").getBoolean());
		assertEquals("VID=3333\n", read(ini));
		assertFalse(new File(dir, "lan.ini.bin").exists());
	}

	@Test
	void aWidgetPairWithMoreThanOneSeparatorKeepsOnlyItsName() {
		// Here getWidgetValue takes two arguments. The doubly separated Manufacturer pair reads
		// back empty, while PID still takes 4917.
		assertTrue(call("setWidgetValue('0','Manufacturer,,,a,,,b;;;PID,,,4917')").getBoolean());
		assertEquals("", text("getWidgetValue('0','Manufacturer')"));
		assertEquals("4917", text("getWidgetValue('0','PID')"));
		// Brings back the defaults so the changed PID does not reach later tests.
		call("restore('0','USB4916')");
	}
}
