/*
 * Runs the handlers the page calls, each through the same call text the page would run via
 * Page.call and Page.text, and checks the returned value and any file a job writes. Files sit in a
 * JUnit temporary folder and are picked through Page.choose before the job that uses them. The
 * exception is the INI test, which writes MPLABConnect.ini into the working folder and deletes it
 * at the end. Several tests set shared state back before they end, such as the SPI status, the
 * widget values and the LAN memory choice, so tests don't depend on their order.
 */
package com.microchip.protouch2;

import static com.microchip.protouch2.Page.bytes;
import static com.microchip.protouch2.Page.call;
import static com.microchip.protouch2.Page.choose;
import static com.microchip.protouch2.Page.file;
import static com.microchip.protouch2.Page.read;
import static com.microchip.protouch2.Page.text;
import static com.microchip.protouch2.Page.textFile;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each of part 002's jobs, called as the page calls it. */
class JobsTest {
	@TempDir
	File dir;

	@Test
	void choosesFilesForTheGetters() {
		File cfg = new File(dir, "chosen.cfg");
		// choose returns the path it picked. setOfflineConfiguration then writes each
		// 'NAME,,,value' pair as one 'NAME=value' line in that file.
		assertEquals(cfg.getPath(), choose("cfg", 1, cfg));
		assertTrue(call("setOfflineConfiguration('3','VID,,,1234','1')").getBoolean());
		assertEquals("VID=1234\n", read(cfg));
		File ini = textFile(dir, "chosen.ini", "Key=1\n");
		choose("ini", 0, ini);
		assertEquals(ini.getPath(), text("getFullPathINI()"));
	}

	@Test
	void keepsPageStateAndCleansUpOnClose() {
		call("setConfigMode(false, 'NULL')");
		call("setSPIConfigurationStatus(true)");
		// The SPI status survives closing the window, so the test sets it back to false itself.
		Page.closeWindow();
		assertTrue(call("getSPIConfigurationStatus()").getBoolean());
		call("setSPIConfigurationStatus(false)");
	}

	@Test
	void listsSelectsAndClosesHubs() {
		// Hubs are listed highest index first, each as Index, VID, PID and DID fields ended by
		// '###'.
		assertEquals("Index:1,VID:0424,PID:2734,DID:0002###Index:0,VID:0424,PID:4916,DID:0001###",
				text("getHubList()"));
		assertEquals("USB4916", text("set_selected_device('0')"));
		// The port chain and the index are looked up both ways: hub 1 sits at 1:3, and 1:3 maps
		// back to 1.
		assertEquals("1:3", text("getPortChain('1')"));
		assertEquals(1, (int) call("getIndex('1:3')").getNumber());
		assertTrue(call("CheckHubClassFilter()").getBoolean());
		// none.cfg is never created, so programming hub 1 fails and leaves a non-zero last error
		// there.
		choose("cfg_json", 0, new File(dir, "none.cfg"));
		assertFalse(call("program('1','none.cfg')").getBoolean());
		assertTrue(call("getMchpUsbLastError('1')").getNumber() != 0);
		// Hub 0's last error is 0 after force_part_number, while hub 9, which is not listed,
		// reports 2.
		call("force_part_number('0')");
		assertEquals(0, (int) call("getMchpUsbLastError('0')").getNumber());
		assertEquals(2, (int) call("getMchpUsbLastError('9')").getNumber());
		call("close_device('1')");
		call("MchpUsbCloseAllHubs()");
	}

	@Test
	void readsHubInformation() {
		// Four OTP values, each ended by '###'.
		assertEquals("8192###2###30###1024###", text("get_otp_info('0')"));
		assertEquals("SPI::OTP", text("get_firmware_config_location('0')"));
		// The SKU list begins with '###', so its first field is empty.
		assertEquals("###USB4916###USB4914", text("getSKUList('0')"));
		assertEquals("EF4015", text("getSPIFlashID('0')"));
		assertFalse(text("get_version()").isEmpty());
	}

	@Test
	void keepsConfigurationPageState() {
		call("setProductAndConfigType('USB4916', 'OTP')");
		assertEquals("USB4916", text("getProduct()"));
		assertEquals("OTP", text("getConfigType()"));
		call("refresh()");
		call("clearWidgetMap()");
		assertEquals("0424", text("getWidgetValue('0','VID')"));
	}

	@Test
	void readsWritesPreviewsSavesAndRestoresWidgets() {
		call("clearWidgetMap()");
		// The default serial is 000000000001; it reads 42 after the set. Preview with 43 returns a
		// positive number, and renaming writes the previewed 43 into the chosen saved.cfg, before
		// restore brings the default back.
		assertEquals("000000000001", text("getWidgetValue('0','SerialNumber')"));
		assertTrue(call("setWidgetValue('0','SerialNumber,,,42;;;Manufacturer,,,Me')").getBoolean());
		assertEquals("42", text("getWidgetValue('0','SerialNumber')"));
		assertTrue(call("previewSetWidgetValue('0','SerialNumber,,,43')").getNumber() > 0);
		File saved = new File(dir, "saved.cfg");
		choose("cfg", 1, saved);
		call("renameOnlineConfigFile('saved.cfg')");
		assertTrue(read(saved).contains("SerialNumber=43\n"), read(saved));
		assertTrue(call("restore('0','USB4916')").getBoolean());
		assertEquals("000000000001", text("getWidgetValue('0','SerialNumber')"));
	}

	@Test
	void writesAnOfflineConfiguration() {
		File out = new File(dir, "offline.cfg");
		choose("cfg", 1, out);
		// Pairs joined by ';;;' become lines in the same order.
		assertTrue(call("setOfflineConfiguration('3','VID,,,1234;;;PID,,,5678','1')").getBoolean());
		assertEquals("VID=1234\nPID=5678\n", read(out));
		// Read back as a dump, the same lines come out ended by '###' instead of newlines.
		choose("cfg_dump", 0, out);
		assertEquals("VID=1234###PID=5678###", text("overrideDefaultOfflineConfig()"));
	}

	@Test
	void programsFiles() {
		File config = textFile(dir, "config.cfg", "VID=1111\n");
		choose("cfg_json", 0, config);
		// The call text carries only the file name, while the file itself lies in the temporary
		// folder chosen as cfg_json.
		assertTrue(call("program('0','config.cfg')").getBoolean());
		assertTrue(call("program_json('0','config.cfg')").getBoolean());
		File firmware = file(dir, "firmware.bin", bytes(9000));
		choose("bin", 0, firmware);
		assertTrue(call("program_spi('0', 0, true, 'firmware.bin')").getBoolean());
		assertTrue(call("program_spi_and_config('0', 0, true, 'firmware.bin', 'config.cfg')").getBoolean());
	}

	@Test
	void dumpsWhatWasProgrammed() {
		File firmware = file(dir, "firmware.bin", bytes(9000));
		choose("bin", 0, firmware);
		assertTrue(call("program_spi('0', 0, true, 'firmware.bin')").getBoolean());
		File dump = new File(dir, "spi.bin");
		choose("bin", 1, dump);
		assertTrue(call("dumpMemory('0', 9000, false, 'spi.bin')").getBoolean());
		// Encoding the read text as ISO-8859-1 turns each char back into one byte, so the 9000
		// dumped bytes are compared byte for byte with those programmed.
		assertArrayEquals(bytes(9000), read(dump).getBytes(StandardCharsets.ISO_8859_1));
	}

	@Test
	void flexesTheHub() {
		assertTrue(call("do_flex('0','1')").getBoolean());
		choose("cfg", 0, textFile(dir, "flex.cfg", "0a 0b\n"));
		assertTrue(call("write_flx_cfg('0', true, true)").getBoolean());
	}

	@Test
	void readsAndWritesTheIniFile() {
		// The INI file is looked for in the working folder rather than the temporary one, so it is
		// written there and removed at the end.
		File ini = new File(System.getProperty("user.dir"), "MPLABConnect.ini");
		file(ini.getParentFile(), ini.getName(), "Key=7\n".getBytes(StandardCharsets.ISO_8859_1));
		assertEquals(7, (int) call("readKeyfromINI()").getNumber());
		// The new value is appended as a VID2 line after the existing Key line.
		call("updateINI('0424')");
		assertEquals("Key=7\nVID2=0424\n", read(ini));
		assertTrue(ini.delete());
	}


	@Test
	void bridgesUART() {
		assertTrue(call("EnableUART('0', true)").getBoolean());
		assertTrue(call("setUARTBaudRate('0','9600')").getBoolean());
		assertTrue(call("UARTWriteData('0','2','hi')").getBoolean());
		// Two bytes written are read back one per call in order: 'h' from the plain read, then 'i'
		// from the read with a timeout of 100.
		assertEquals("h", text("UARTReadData('0','1')"));
		assertEquals("i", text("UARTReadDataWithTimeout('0','1','100')"));
	}

	@Test
	void listsAndClosesLanDevices() {
		assertEquals("Index:0,VID:0424,PID:7800,Mac:00:04:25:1c:a0:02###", text("getLANList()"));
		assertEquals("EEPROM", text("get_lan_memory('0')"));
		// Selection '1' switches device 0 from EEPROM to OTP, and '0' sets it back for later
		// tests.
		assertTrue(call("User_Lan_Memory_Selection('0','1')").getBoolean());
		assertEquals("OTP", text("get_lan_memory('0')"));
		call("User_Lan_Memory_Selection('0','0')");
		assertEquals("LAN7800", text("get_sku('0')"));
		assertEquals(512, (int) call("GetEepromSize('0')").getNumber());
		assertTrue(call("LANbootMemory('0')").getBoolean());
		// Device 5 is not listed, and its last error is expected to be 2.
		assertEquals(2, (int) call("getMchpLANLastError('5')").getNumber());
		call("close_lan_device('0')");
		call("closeAll_lan_devices()");
	}

	@Test
	void readsAndWritesLanRegisters() {
		assertTrue(call("LAN_reg_write('0','100','1','80000001')").getBoolean());
		// A register read returns the hex value followed by ':'.
		assertEquals("80000001:", text("LAN_reg_read('0','100','1')"));
		assertTrue(call("LAN_phy_write('0','2','1','1234')").getBoolean());
		assertEquals("1234:", text("LAN_phy_read('0','2','1')"));
	}
}
