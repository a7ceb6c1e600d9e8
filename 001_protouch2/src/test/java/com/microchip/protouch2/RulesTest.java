/*
 * Checks, through the same call text the page runs, the rules the handlers keep: a chosen .bin
 * file goes to a getter picked by its size, a save name gets its type's extension, the hub index
 * picks the hub, a wrong argument count throws, widget values come from a map kept until refresh,
 * and the INI reader stays inside the working folder. Page.choose answers the file chooser at
 * once, so each choice comes before the getter or job that reads it; 1 is passed where a file is
 * to be written, 0 where one is read.
 */
package com.microchip.protouch2;

import static com.microchip.protouch2.Page.bytes;
import static com.microchip.protouch2.Page.call;
import static com.microchip.protouch2.Page.choose;
import static com.microchip.protouch2.Page.file;
import static com.microchip.protouch2.Page.text;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rules part 001's jobs rest on: file routing, the selected hub, the widget cache, argument counts and the page's formats. */
class RulesTest {
	@TempDir
	File dir;

	@Test
	void aBinFileIsRoutedBySizeAndASaveNameGetsItsTypesExtension() {
		// Three sizes reach three getters: 9000 bytes goes to the firmware name, 100 bytes to the
		// LAN config file and 5000 bytes to the saved PCI configuration file, and the later,
		// smaller choices leave the firmware name at firmware.bin.
		File firmware = file(dir, "firmware.bin", bytes(9000));
		choose("bin", 0, firmware);
		File small = file(dir, "small.bin", bytes(100));
		choose("bin", 0, small);
		assertEquals(small.getPath(), Protouch2.geLANcfgFile());
		File middle = file(dir, "middle.bin", bytes(5000));
		choose("bin", 0, middle);
		assertEquals(middle.getPath(), Protouch2.getSavePCIConfigurationFile());
		assertEquals(firmware.getPath(), Protouch2.getFirmwareFileName());
		// A bare save name of type cfg is expected to come back as saved.cfg, with the type's
		// extension added.
		choose("cfg", 1, new File(dir, "saved"));
		assertEquals(new File(dir, "saved.cfg").getPath(), Protouch2.getcfgFile());
	}

	@Test
	void getSelectedHubIndexSelectsTheHubThePageNames() {
		// Index 1 gives the part name USB7206 and index 0 gives USB4916, whatever the first
		// argument.
		assertEquals("USB7206", text("getSelectedHubIndex('COM1', 1)"));
		assertEquals("USB4916", text("getSelectedHubIndex('COM1', 0)"));
	}

	@Test
	void aWrongArgumentCountIsAnError() {
		// In this part getWidgetValue takes three arguments, so the two-argument form must throw,
		// as must setWidgetValues with one.
		assertThrows(IllegalArgumentException.class, () -> call("getWidgetValue('0','VID')"));
		assertThrows(IllegalArgumentException.class, () -> call("setWidgetValues('0')"));
	}

	@Test
	void aWidgetPairWithMoreThanOneSeparatorKeepsOnlyItsName() {
		// 'Manufacturer,,,a,,,b' holds two ',,,' separators, so only the name is kept and its
		// value reads back empty, while the well-formed PID pair in the same ';;;' list still sets
		// 4917.
		assertTrue(call("setWidgetValue('0','Manufacturer,,,a,,,b;;;PID,,,4917')").getBoolean());
		assertEquals("", text("getWidgetValue('0','0','Manufacturer')"));
		assertEquals("4917", text("getWidgetValue('0','0','PID')"));
		// Puts the hub's defaults back so PID 4917 does not reach later tests.
		call("restore('0','USB4916')");
	}

	@Test
	void theWidgetMapIsKeptUntilRefreshedAndItsFlagTellsWhetherItLoaded() {
		// After clearing, hub 9, which is not listed, reads empty and leaves the status false. Hub
		// 0's read then loads the map and sets it, and hub 1 still reads 4916 from that map until
		// refresh reloads it with hub 1's own 2734.
		call("clearWidgetMap()");
		assertEquals("", text("getWidgetValue('9','0','PID')"));
		assertFalse(call("getWidgetValue_Status()").getBoolean());
		assertEquals("4916", text("getWidgetValue('0','0','PID')"));
		assertTrue(call("getWidgetValue_Status()").getBoolean());
		assertEquals("4916", text("getWidgetValue('1','0','PID')"));
		call("refresh()");
		assertEquals("2734", text("getWidgetValue('1','0','PID')"));
	}

	@Test
	void iniFileReadsNoFileOutsideTheWorkingFolder() {
		// '/../' climbs from the working folder to the project's pom.xml, and the reader must
		// return null rather than its contents.
		assertNull(text("IniFile('/../pom.xml')"));
	}
}
