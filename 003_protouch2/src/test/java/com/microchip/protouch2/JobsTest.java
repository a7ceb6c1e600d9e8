/*
 * Runs the handlers the page calls, each through the same call text the page would run via
 * Page.call and Page.text, and checks the returned values and written files. Besides hubs, LAN
 * devices and UART, it covers PCIe devices, checksums, port control, config merging and parsing,
 * INI presence and ping. Files sit in a JUnit temporary folder and are picked through Page.choose
 * before the job that reads or writes them. The INI test uses the working folder and deletes its
 * file at the end. Tests set shared state back before they end, such as the SPI status, widget
 * values and LAN memory.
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
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each of part 003's jobs, called as the page calls it. */
class JobsTest {
	@TempDir
	File dir;

	/**
	 * Adds up the file's bytes as unsigned values; b & 0xff makes 0x80..0xff count 128..255 rather
	 * than negative. For 'VID=0424\n' the sum is 86+73+68+61+48+52+50+52+10 = 500.
	 */
	private static int checksum(File file) {
		int sum = 0;
		for (byte b : read(file).getBytes(StandardCharsets.ISO_8859_1))
			sum += b & 0xff;
		return sum;
	}

	@Test
	void choosesFilesForTheGetters() {
		File cfg = textFile(dir, "chosen.cfg", "VID=0424\n");
		assertEquals(cfg.getPath(), choose("cfg", 0, cfg));
		// With false the checksum is taken over the opened file, in lowercase hex without padding:
		// 500 is expected as 1f4.
		assertEquals(Integer.toHexString(checksum(cfg)), text("CalculateChecksum(false)"));
		File ini = textFile(dir, "chosen.ini", "Key=1\n");
		choose("ini", 0, ini);
		assertEquals(ini.getPath(), text("getFullPathINI()"));
	}

	@Test
	void keepsPageStateAndCleansUpOnClose() {
		call("setConfigMode(false, 'NULL')");
		call("setLan(false)");
		call("setSPIConfigurationStatus(true)");
		Page.closeWindow();
		assertTrue(call("getSPIConfigurationStatus()").getBoolean());
		call("setSPIConfigurationStatus(false)");
	}

	@Test
	void listsSelectsAndClosesHubs() {
		// Hubs are listed highest index first, each with its port chain and ended by '###'.
		assertEquals("Index:1,PortChain:1:3,VID:0424,PID:2734,DID:0002###Index:0,PortChain:1:2,VID:0424,PID:4916,DID:0001###",
				text("getHubList()"));
		assertEquals("USB4916", text("set_selected_device('0')"));
		// The port chain and index are looked up both ways: hub 1 sits at 1:3, and 1:3 maps back
		// to 1.
		assertEquals("1:3", text("getPortChain('1')"));
		assertEquals(1, (int) call("getIndex('1:3')").getNumber());
		assertEquals(3, (int) call("gethubfamilyIndex('2')").getNumber());
		assertTrue(call("CheckHubClassFilter()").getBoolean());
		assertTrue(call("returnstatus()").getBoolean());
		// none.cfg is never created, so programming hub 1 fails and leaves a non-zero error.
		// force_part_number leaves hub 0's error at 0, and the unlisted hub 9 reports 2.
		choose("cfg_json", 0, new File(dir, "none.cfg"));
		assertFalse(call("program('1','none.cfg')").getBoolean());
		assertTrue(call("getMchpUsbLastError('1')").getNumber() != 0);
		call("force_part_number('0')");
		assertEquals(0, (int) call("getMchpUsbLastError('0')").getNumber());
		assertEquals(2, (int) call("getMchpUsbLastError('9')").getNumber());
		call("MchpUsbConfigMode('0')");
		call("close_device('1')");
		call("MchpUsbCloseAllHubs()");
	}

	@Test
	void readsHubInformation() {
		assertEquals("8192###2###30###1024###", text("get_otp_info('0')"));
		assertEquals("SPI::OTP", text("get_firmware_config_location('0')"));
		assertEquals("###USB4916###USB4914", text("getSKUList('0')"));
		assertEquals("EF4015", text("getSPIFlashID('0')"));
		assertFalse(text("get_version()").isEmpty());
	}

	@Test
	void keepsConfigurationPageState() {
		call("setProductAndConfigType('USB4916', 'OTP')");
		assertEquals("USB4916", text("getProduct()"));
		assertEquals("OTP", text("getConfigType()"));
		// Two empty strings give NonFlex and also switch the config type from OTP to Online.
		call("setFlextype('', '')");
		assertEquals("NonFlex", text("getFlextype()"));
		assertEquals("Online", text("getConfigType()"));
		assertTrue(call("IsPseduoOTP(false)").getBoolean());
		call("refresh()");
		call("clearWidgetMap()");
		assertEquals("0424", text("getWidgetValue('0','VID')"));
	}

	@Test
	void readsWritesPreviewsSavesAndRestoresWidgets() {
		call("clearWidgetMap()");
		assertEquals("000000000001", text("getWidgetValue('0','SerialNumber')"));
		assertTrue(call("setWidgetValue('0','SerialNumber,,,42;;;Manufacturer,,,Me')").getBoolean());
		assertEquals("42", text("getWidgetValue('0','SerialNumber')"));
		assertTrue(call("previewSetWidgetValue('0','SerialNumber,,,43')").getNumber() > 0);
		File saved = new File(dir, "saved.cfg");
		choose("cfg", 1, saved);
		call("renameOnlineConfigFile('saved.cfg')");
		assertTrue(read(saved).contains("SerialNumber=43\n"), read(saved));
		// With true the checksum covers the saved file that was just written.
		assertEquals(Integer.toHexString(checksum(saved)), text("CalculateChecksum(true)"));
		// The folder 'missing' does not exist, so renaming returns 1 instead of writing.
		choose("cfg", 1, new File(dir, "missing/saved.cfg"));
		assertEquals(1, (int) call("renameOnlineConfigFile('saved.cfg')").getNumber());
		assertTrue(call("restore('0','USB4916')").getBoolean());
		assertEquals("000000000001", text("getWidgetValue('0','SerialNumber')"));
	}

	@Test
	void writesAnOfflineConfiguration() {
		// The offline session is opened for USB4916 with OTP memory before the write and closed at
		// the end.
		assertTrue(call("offline_MchpUsbOpen('0','USB4916')").getBoolean());
		call("OfflineSelectDeviceMemory('0','OTP')");
		File out = new File(dir, "offline.cfg");
		choose("cfg", 1, out);
		assertTrue(call("setOfflineConfiguration('3','VID,,,1234;;;PID,,,5678','1')").getBoolean());
		assertEquals("VID=1234\nPID=5678\n", read(out));
		choose("cfg_dump", 0, out);
		assertEquals("VID=1234###PID=5678###", text("overrideDefaultOfflineConfig('3')"));
		call("offline_MchpUsbClose()");
	}

	@Test
	void programsFiles() {
		File config = textFile(dir, "config.cfg", "VID=1111\n");
		choose("cfg_json", 0, config);
		assertTrue(call("program('0','config.cfg')").getBoolean());
		assertTrue(call("program_json('0','config.cfg')").getBoolean());
		assertTrue(call("programMACandSerial('0','config.cfg','00:04:25:00:00:01','00:04:25:00:00:02',false)").getBoolean());
		File firmware = file(dir, "firmware.bin", bytes(9000));
		choose("bin", 0, firmware);
		assertTrue(call("program_spi('0', 0, true, 'firmware.bin', '')").getBoolean());
		assertTrue(call("program_spi_and_config('0', 0, true, 'firmware.bin', 'config.cfg', '')").getBoolean());
		assertTrue(call("programFirmwareMACandSerial('0', 0, true, 'firmware.bin', 'config.cfg', 'a', 'b', false)").getBoolean());
		// 'NULL' as the file, with empty MAC and serial values, still succeeds.
		assertTrue(call("programMACandSerial('0','NULL','','',false)").getBoolean());
		// other.bin is chosen, yet after the call with 'NULL' as firmware name, the 4-byte dump is
		// expected to match the start of firmware.bin, programmed earlier in this test.
		choose("bin", 0, file(dir, "other.bin", new byte[9000]));
		assertTrue(call("programFirmwareMACandSerial('0', 0, false, 'NULL', 'config.cfg', '', '', false)").getBoolean());
		File dump = new File(dir, "spi.bin");
		choose("bin", 1, dump);
		// The dump's return value goes unchecked; only the bytes written to spi.bin are compared.
		call("dumpMemory('0', 4, false, 'spi.bin')");
		assertArrayEquals(Arrays.copyOf(bytes(9000), 4), read(dump).getBytes(StandardCharsets.ISO_8859_1));
		assertTrue(call("program_spi('0', 0, false, 'eraseSPI', 'Is49XX')").getBoolean());
	}

	@Test
	void dumpsWhatWasProgrammed() {
		File firmware = file(dir, "firmware.bin", bytes(9000));
		choose("bin", 0, firmware);
		assertTrue(call("program_spi('0', 0, true, 'firmware.bin', '')").getBoolean());
		File dump = new File(dir, "spi.bin");
		choose("bin", 1, dump);
		assertTrue(call("dumpMemory('0', 9000, false, 'spi.bin')").getBoolean());
		assertArrayEquals(bytes(9000), read(dump).getBytes(StandardCharsets.ISO_8859_1));
	}

	@Test
	void controlsPortsAndFeatures() {
		assertTrue(call("do_flex('0','1')").getBoolean());
		choose("cfg", 0, textFile(dir, "flex.cfg", "0a 0b\n"));
		assertTrue(call("write_flx_cfg('0', true, true)").getBoolean());
		assertTrue(call("UsbRoleSwitch('0','1',true,'2')").getBoolean());
		assertTrue(call("UsbSetDCPMode('0','3')").getBoolean());
		// The two lists come back joined, each number followed by a space: '1 2' and '3 4' give '1
		// 2 3 4 '.
		assertEquals("1 2 3 4 ", text("DynamicPortRemapping('0','1 2','3 4')"));
	}

	@Test
	void readsAndWritesTheIniFile() {
		File ini = new File(System.getProperty("user.dir"), "MPLABConnect.ini");
		file(ini.getParentFile(), ini.getName(), "Key=7\n".getBytes(StandardCharsets.ISO_8859_1));
		// INIFileExists is true while MPLABConnect.ini is present and false once it is deleted.
		assertTrue(call("INIFileExists()").getBoolean());
		assertEquals(7, (int) call("readKeyfromINI()").getNumber());
		call("updateINI('0424')");
		call("updateINI('04D8')");
		// The key comes first, then each VID added by updateINI, in order, each ended by '###'.
		assertEquals("7###0424###04D8###", text("readStringfromINI()"));
		assertTrue(ini.delete());
		assertFalse(call("INIFileExists()").getBoolean());
	}

	@Test
	void mergesAndParsesConfigFiles() {
		choose("cfg", 0, textFile(dir, "base.cfg", "A=1\nB=2\n"));
		// B is in both files: the merge keeps A, takes B=3 from the second file and appends C,
		// giving A, B, C in order.
		choose("cfg_merge", 0, textFile(dir, "extra.cfg", "B=3\nC=4\n"));
		File merged = new File(dir, "merged.cfg");
		choose("cfg_out", 1, merged);
		assertTrue(call("UsbMergeCfgFile('merged.cfg')").getBoolean());
		assertEquals("A=1\nB=3\nC=4\n", read(merged));
		choose("cfg_parse", 0, merged);
		// An empty name returns the pairs, each followed by a space. A name writes them one per
		// line to the chosen txt file instead.
		assertEquals("A=1 B=3 C=4 ", text("UsbParseCfgFile('')"));
		File parsed = new File(dir, "parsed.txt");
		choose("txt", 1, parsed);
		call("UsbParseCfgFile('parsed.txt')");
		assertEquals("A=1\nB=3\nC=4\n", read(parsed));
	}

	@Test
	void bridgesUART() {
		assertTrue(call("EnableUART('0', true)").getBoolean());
		assertTrue(call("setUARTBaudRate('0','9600')").getBoolean());
		assertTrue(call("UARTWriteData('0','2','hi')").getBoolean());
		// Count 2 with a timeout of 100 returns both bytes written.
		assertEquals("hi", text("UARTReadData('0','2','100')"));
	}

	@Test
	void listsAndClosesLanDevices() {
		assertEquals("Index:0,VID:0424,PID:7800,Mac:00:04:25:1c:a0:02###", text("getLANList()"));
		// PCIe devices have their own list, where this one has index 1.
		assertEquals("Index:1,VID:1055,PID:7430,Mac:00:04:25:1c:a0:03###", text("getPCIEList()"));
		assertEquals("EEPROM", text("get_lan_memory('0')"));
		assertTrue(call("User_Lan_Memory_Selection('0','1')").getBoolean());
		assertEquals("OTP", text("get_lan_memory('0')"));
		call("User_Lan_Memory_Selection('0','0')");
		assertEquals("LAN7800", text("get_sku('0')"));
		assertEquals(512, (int) call("GetEepromSize('0')").getNumber());
		assertTrue(call("LANbootMemory('0')").getBoolean());
		assertEquals(2, (int) call("getMchpLANLastError('5')").getNumber());
		call("close_lan_device('0')");
		call("closeAll_lan_devices()");
		call("closeAll_pcie_devices()");
	}

	@Test
	void readsAndWritesLanRegisters() {
		assertTrue(call("LAN_reg_write('0','100','1','80000001')").getBoolean());
		assertEquals("80000001:", text("LAN_reg_read('0','100','1')"));
		// The PCIe value '1:ffffffff' reads back as written, with a trailing ':'.
		assertTrue(call("LAN_reg_pcie_write('1','200','2','1:ffffffff')").getBoolean());
		assertEquals("1:ffffffff:", text("LAN_reg_pcie_read('1','200','2')"));
		assertTrue(call("LAN_phy_write('0','2','1','1234')").getBoolean());
		assertEquals("1234:", text("LAN_phy_read('0','2','1')"));
	}

	@Test
	void pingsFromTheLanDevice() {
		assertEquals("127.0.0.1", text("DisplaySrcIP('0')"));
		// A ping to the loopback address succeeds; a host that isn't an address gives false.
		assertTrue(call("MchpLANPing('0','127.0.0.1','0')").getBoolean());
		assertFalse(call("MchpLANPing('0','not-an-address','0')").getBoolean());
	}
}
