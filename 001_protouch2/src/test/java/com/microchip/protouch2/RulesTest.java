package com.microchip.protouch2;

import static com.microchip.protouch2.Page.call;
import static com.microchip.protouch2.Page.text;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The rules part 001's jobs rest on: the selected hub, argument counts and the page's formats. */
class RulesTest {
	@Test
	void getSelectedHubIndexSelectsTheHubThePageNames() {
		assertEquals("USB7206", text("getSelectedHubIndex('COM1', 1)"));
		assertEquals("USB4916", text("getSelectedHubIndex('COM1', 0)"));
	}

	@Test
	void aWrongArgumentCountIsAnError() {
		assertThrows(IllegalArgumentException.class, () -> call("getWidgetValue('0','VID')"));
		assertThrows(IllegalArgumentException.class, () -> call("setWidgetValues('0')"));
	}

	@Test
	void aWidgetPairWithMoreThanOneSeparatorKeepsOnlyItsName() {
		assertTrue(call("setWidgetValue('0','Manufacturer,,,a,,,b;;;PID,,,4917')").getBoolean());
		assertEquals("", text("getWidgetValue('0','0','Manufacturer')"));
		assertEquals("4917", text("getWidgetValue('0','0','PID')"));
		call("restore('0','USB4916')");
	}

	@Test
	void theWidgetMapIsKeptUntilRefreshedAndItsFlagTellsWhetherItLoaded() {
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
		assertNull(text("IniFile('/../pom.xml')"));
	}
}
