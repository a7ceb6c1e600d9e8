/*
 * Runs each page-facing job the way the page does: a script call goes through Page, and the test
 * checks the boxed result, the returned text, or files written under the per-test directory.
 * choose pairs a file kind with a file before the job that uses it. In these tests, index 0 comes
 * before jobs that read the file and index 1 before jobs that write it. Several tests rely on
 * state left by earlier calls in the same test, such as the selected product, the widget map or
 * the SPI image just programmed, so the order of calls inside a test matters.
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
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each of part 001's jobs, called as the page calls it. */
class JobsTest {
	/**
	 * JUnit gives each test method a fresh directory and removes it afterwards, so files chosen in
	 * one test never reach another.
	 */
	@TempDir
	File dir;

	/**
	 * Reference sum for CalculateChecksum: the sum of all bytes of the file, each taken as
	 * unsigned 0..255. Reading through ISO-8859-1 maps each char back to exactly one byte.
	 */
	private static int checksum(File file) {
		int sum = 0;
		// Bytes are signed, so 0xff would add -1 without the mask; with it, it adds 255.
		for (byte b : read(file).getBytes(StandardCharsets.ISO_8859_1))
			sum += b & 0xff;
		return sum;
	}

	@Test
	void choosesFilesForTheGetters() {
		File cfg = textFile(dir, "chosen.cfg", "VID=0424\n");
		assertEquals(cfg.getPath(), choose("cfg", 0, cfg));
		// "VID=0424\n" sums to 86+73+68+61+48+52+50+52+10 = 500, so the page must answer "1f4":
		// lowercase hex with no padding, as Integer.toHexString gives.
		assertEquals(Integer.toHexString(checksum(cfg)), text("CalculateChecksum(false)"));
		File ini = textFile(dir, "chosen.ini", "Key=1\n");
		choose("ini", 0, ini);
		assertEquals(ini.getPath(), text("getFullPathINI()"));
	}

	/**
	 * setSPIConfigurationStatus is expected to outlive closeWindow. It is set back to false at the
	 * end so the flag does not carry over into later calls.
	 */
	@Test
	void keepsPageStateAndCleansUpOnClose() {
		call("setConfigMode('0', 'NULL')");
		call("setLan(false)");
		call("setSPIConfigurationStatus(true)");
		Page.closeWindow();
		assertTrue(call("getSPIConfigurationStatus()").getBoolean());
		call("setSPIConfigurationStatus(false)");
	}

	@Test
	void listsSelectsAndClosesHubs() {
		// Entries are joined by "###", each with a trailing separator, and index 1 is listed
		// before index 0.
		assertEquals("Index:1,PortChain:1:3,VID:0424,PID:2734,DID:0002###Index:0,PortChain:1:2,VID:0424,PID:4916,DID:0001###",
				text("getHubList()"));
		// Selecting index 0 answers "USB4916", which matches the PID 4916 listed for that index.
		assertEquals("USB4916", text("set_selected_device('0')"));
		assertEquals("1:3", text("getPortChain('1')"));
		// getPortChain and getIndex are inverses: index 1 gives "1:3", and "1:3" gives 1.
		assertEquals(1, (int) call("getIndex('1:3')").getNumber());
		assertEquals(3, (int) call("gethubfamilyIndex('2')").getNumber());
		assertTrue(call("CheckHubClassFilter()").getBoolean());
		assertTrue(call("returnstatus()").getBoolean());
		// The chosen config file does not exist, so program must fail and leave a non-zero last
		// error for that hub.
		choose("cfg_json", 0, new File(dir, "none.cfg"));
		assertFalse(call("program('1','none.cfg')").getBoolean());
		assertTrue(call("getMchpUsbLastError('1')").getNumber() != 0);
		call("force_part_number('0')");
		assertEquals(0, (int) call("getMchpUsbLastError('0')").getNumber());
		// Index 9 is not in the hub list, and its last error reads 2.
		assertEquals(2, (int) call("getMchpUsbLastError('9')").getNumber());
		call("MchpUsbConfigMode('0')");
		call("close_device('1')");
		assertTrue(call("closeHub('0')").getBoolean());
		call("MchpUsbCloseAllHubs()");
		assertTrue(call("closeAllHub()").getBoolean());
	}

	@Test
	void readsHubInformation() {
		// Values are joined by "###" with a trailing separator. getSKUList instead starts with the
		// separator and has none at the end.
		assertEquals("8192###2###30###1024###", text("get_otp_info('0')"));
		assertEquals("SPI::OTP", text("get_firmware_config_location('0')"));
		assertEquals("###USB4916###USB4914", text("getSKUList('0')"));
		assertEquals("EF4015", text("getSPIFlashID('0')"));
		// The generic SPI info begins with the same flash ID that getSPIFlashID returns.
		assertEquals("EF4015###2097152###256###", text("get_generic_spi_info('0')"));
		assertEquals("2", text("get_DFU_Model_Info('1')"));
		assertFalse(text("get_version()").isEmpty());
	}

	@Test
	void keepsConfigurationPageState() {
		call("setProductAndConfigType('USB4916', 'OTP')");
		assertEquals("USB4916", text("getProduct()"));
		assertEquals("OTP", text("getConfigType()"));
		// Empty arguments fall back to "NonFlex" and "Online". Both setters write the config type,
		// so the "OTP" stored just above is replaced by "Online".
		call("setFlextype('', '')");
		assertEquals("NonFlex", text("getFlextype()"));
		assertEquals("Online", text("getConfigType()"));
		assertTrue(call("IsPseduoOTP(false)").getBoolean());
		call("refresh()");
		call("clearWidgetMap()");
		assertEquals("0424", text("getWidgetValue('0','0','VID')"));
	}

	@Test
	void readsWritesPreviewsSavesAndRestoresWidgets() {
		call("clearWidgetMap()");
		assertEquals("000000000001", text("getWidgetValue('0','0','SerialNumber')"));
		// Widget updates use "name,,,value" pairs joined by ";;;". Here two widgets are set in one
		// call.
		assertTrue(call("setWidgetValue('0','SerialNumber,,,42;;;Manufacturer,,,Me')").getBoolean());
		assertEquals("42", text("getWidgetValue('0','0','SerialNumber')"));
		// The preview returns a positive number. The value 43 it sets is the one the rename below
		// writes out.
		assertTrue(call("previewSetWidgetValue('0','SerialNumber,,,43')").getNumber() > 0);
		File saved = new File(dir, "saved.cfg");
		choose("cfg", 1, saved);
		// The rename writes the chosen save file as name=value lines and also a JSON file with the
		// same base name beside it.
		call("renameOnlineConfigFile('saved.cfg')");
		assertTrue(read(saved).contains("SerialNumber=43\n"), read(saved));
		assertTrue(read(new File(dir, "saved.json")).contains("\"SerialNumber\":\"43\""));
		assertEquals(Integer.toHexString(checksum(saved)), text("CalculateChecksum(true)"));
		// The parent folder "missing" does not exist, so the rename reports 1.
		choose("cfg", 1, new File(dir, "missing/saved.cfg"));
		assertEquals(1, (int) call("renameOnlineConfigFile('saved.cfg')").getNumber());
		// restore brings SerialNumber back to its default, dropping both 42 and 43.
		assertTrue(call("restore('0','USB4916')").getBoolean());
		assertEquals("000000000001", text("getWidgetValue('0','0','SerialNumber')"));
		assertTrue(call("setWidgetValues('0','Manufacturer,,,You')").getBoolean());
		assertEquals("You", text("getWidgetValue('0','0','Manufacturer')"));
		File key = file(dir, "key.bin", bytes(64));
		choose("bin_publickey", 0, key);
		// The value names a file already chosen as "bin_publickey". After refresh, the widget
		// reports that file's full path, not the bare name given here.
		assertTrue(call("setOTPFixedLocWidgetValue('0','publickey,,,key.bin')").getBoolean());
		call("refresh()");
		assertEquals(key.getPath(), text("getWidgetValue('0','0','publickey')"));
		assertTrue(call("restoreOTP('0','USB4916')").getBoolean());
		// restoreOTP resets Manufacturer to "Hub maker", not the "You" set above.
		assertEquals("Hub maker", text("getWidgetValue('0','0','Manufacturer')"));
	}

	@Test
	void writesAnOfflineConfiguration() {
		assertTrue(call("offline_MchpUsbOpen('0','USB4916')").getBoolean());
		call("OfflineSelectDeviceMemory('0','OTP')");
		File out = new File(dir, "offline.cfg");
		choose("cfg", 1, out);
		// The third argument is the config memory, parsed as decimal. The widget pairs are
		// written, in order, to the file chosen as "cfg" save.
		assertTrue(call("setOfflineConfiguration('3','VID,,,1234;;;PID,,,5678','1')").getBoolean());
		assertEquals("VID=1234\nPID=5678\n", read(out));
		choose("cfg_dump", 0, out);
		// Both calls read the file chosen as "cfg_dump" and return its lines joined by "###".
		assertEquals("VID=1234###PID=5678###", text("overrideDefaultOfflineConfig('3')"));
		assertEquals("VID=1234###PID=5678###", text("getOverrideDefaultValue('3','" + out.getPath() + "')"));
		choose("regdmp", 0, file(dir, "in.regdmp", new byte[] { 0x0a, (byte) 0xff }));
		// With the fourth argument false, the two bytes of the chosen regdmp file are written, and
		// the job answers "Success".
		assertEquals("Success", text("OfflineregisterOperation('0','4200','2',false,'',true)"));
		File dump = new File(dir, "out.regdmp");
		choose("regdmp", 1, dump);
		// With the fourth argument true, the same two bytes are read back as lowercase hex, each
		// followed by a space, and saved to the chosen dump file.
		assertEquals("0a ff ", text("OfflineregisterOperation('0','4200','2',true,'',true)"));
		// An unknown hub index gives null instead of text.
		assertNull(text("OfflineregisterOperation('9','4200','2',true,'',false)"));
		assertArrayEquals(new byte[] { 0x0a, (byte) 0xff }, read(dump).getBytes(StandardCharsets.ISO_8859_1));
		call("offline_MchpUsbClose()");
	}

	@Test
	void programsFiles() {
		File config = textFile(dir, "config.cfg", "VID=1111\n");
		choose("cfg_json", 0, config);
		// program and program_json take their config from the file chosen as "cfg_json". The name
		// passed in here is not what they read.
		assertTrue(call("program('0','config.cfg')").getBoolean());
		assertTrue(call("program_json('0','config.cfg')").getBoolean());
		assertTrue(call("programMACandSerial('0','config.cfg','00:04:25:00:00:01','00:04:25:00:00:02',false)").getBoolean());
		File firmware = file(dir, "firmware.bin", bytes(9000));
		choose("bin", 0, firmware);
		// The fourth argument is not "eraseSPI", so the firmware comes from the file chosen as
		// "bin"; the empty product plays no part.
		assertTrue(call("program_spi('0', 0, true, 'firmware.bin', '')").getBoolean());
		// Only six arguments are passed, so no output name is read, and firmware and config are
		// programmed as two files.
		assertTrue(call("program_spi_and_config('0', 0, true, 'firmware.bin', 'config.cfg', '')").getBoolean());
		assertTrue(call("programFirmwareMACandSerial('0', 0, true, 'firmware.bin', 'config.cfg', 'a', 'b', false)").getBoolean());
		// Config name "NULL" takes the branch that programs MAC and serial without any config
		// file.
		assertTrue(call("programMACandSerial('0','NULL','','',false)").getBoolean());
		choose("bin", 0, file(dir, "other.bin", new byte[9000]));
		assertTrue(call("programFirmwareMACandSerial('0', 0, false, 'NULL', 'config.cfg', '', '', false)").getBoolean());
		File dump = new File(dir, "spi.bin");
		choose("bin", 1, dump);
		call("dumpMemory('0', 4, false, 'spi.bin')");
		// The dump is compared with firmware.bin's first four bytes, not other.bin's. The 'NULL'
		// firmware call above must leave the SPI image as it was.
		assertArrayEquals(Arrays.copyOf(bytes(9000), 4), read(dump).getBytes(StandardCharsets.ISO_8859_1));
		// "eraseSPI" with product "Is49XX" picks the 49XX disable image under DefaultBin, resolved
		// against the working directory.
		assertTrue(call("program_spi('0', 0, false, 'eraseSPI', 'Is49XX')").getBoolean());
		assertFalse(call("programFeatureReport()").getBoolean());
	}

	@Test
	void packsSpiImagesAndDfuConfigurations() {
		choose("bin", 0, file(dir, "firmware.bin", bytes(9000)));
		choose("bin_spicfg", 0, textFile(dir, "pack.cfg", "VID=2222\n"));
		File packed = new File(dir, "packed.bin");
		choose("bin_packbin", 1, packed);
		assertTrue(call("Gen_Prg_PackedSPICFGFileJS('0','firmware.bin','pack.cfg','packed.bin',true,'0','1','2',false)").getBoolean());
		// The expected packed image is the 9000 firmware bytes followed by the 9 bytes of
		// "VID=2222\n", 9009 bytes in all.
		byte[] expected = Arrays.copyOf(bytes(9000), 9009);
		System.arraycopy("VID=2222\n".getBytes(StandardCharsets.ISO_8859_1), 0, expected, 9000, 9);
		assertArrayEquals(expected, read(packed).getBytes(StandardCharsets.ISO_8859_1));
		// Deleting the packed file first proves the seven-argument call below writes it again.
		assertTrue(packed.delete());
		// A seventh argument makes the output name non-null, so the job generates the packed image
		// and programs it. The fifth argument is the empty product.
		assertTrue(call("program_spi_and_config('0', 0, true, 'firmware.bin', '', 'pack.cfg', 'packed.bin')").getBoolean());
		assertArrayEquals(expected, read(packed).getBytes(StandardCharsets.ISO_8859_1));
		assertTrue(call("GenPackBinProg('0','firmware.bin','pack.cfg','0','0','0',true)").getBoolean());
		File dump = new File(dir, "spi.bin");
		choose("bin", 1, dump);
		// Reading back all 9009 bytes shows that GenPackBinProg left the same packed image in SPI
		// flash.
		assertTrue(call("dumpMemory('0', 9009, false, 'spi.bin')").getBoolean());
		assertArrayEquals(expected, read(dump).getBytes(StandardCharsets.ISO_8859_1));
		choose("bin_dfufw", 0, file(dir, "dfu.bin", bytes(16)));
		choose("bin_spidrv", 0, file(dir, "driver.bin", bytes(16)));
		// The DFU generator takes the same "name,,,value;;;" list, with file names that match the
		// files chosen just above.
		assertTrue(call("Downstream_DFUCfgGenerator('DFU_FLASH_FILE_NAME,,,dfu.bin;;;DFU_SPI_DRIVER_FILE_NAME,,,driver.bin;;;VID,,,0424')").getBoolean());
		assertTrue(call("downAccDfuCfgGenerator('DFU_FLASH_FILE_NAME,,,dfu.bin')").getBoolean());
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
		// With a null file name, the dump still reports success.
		assertTrue(call("dumpMemory('0', 9000, false, null)").getBoolean());
		assertTrue(call("UsbSpiChipErase('0')").getBoolean());
		call("dumpMemory('0', 4, false, 'spi.bin')");
		// After the chip erase, the first four bytes read back as zeros.
		assertArrayEquals(new byte[4], read(dump).getBytes(StandardCharsets.ISO_8859_1));
	}

	@Test
	void controlsPortsAndFeatures() {
		assertTrue(call("do_flex('0','1')").getBoolean());
		// do_flex with '1' leaves the hub in config mode 1.
		assertEquals(1, (int) call("getConfigMode('0')").getNumber());
		choose("cfg", 0, textFile(dir, "flex.cfg", "0a 0b\n"));
		assertTrue(call("write_flx_cfg('0', true, true)").getBoolean());
		assertTrue(call("UsbRoleSwitch('0','1',true,'2')").getBoolean());
		assertTrue(call("UsbSetDCPMode('0','3')").getBoolean());
		assertTrue(call("UsbSetBCMode('0','3')").getBoolean());
		assertTrue(call("SetSelectedImageBank('0','1',false)").getBoolean());
		assertTrue(call("ForceBootFromROM('0')").getBoolean());
		// Both lists come back joined in one string, each number followed by a space.
		assertEquals("1 2 3 4 ", text("DynamicPortRemapping('0','1 2','3 4')"));
	}

	@Test
	void readsAndWritesRegistersThroughTheRedirect() {
		assertEquals("Success", text("hub_transfer_redirect_command('0','1','0','200','2',false,'12 34',false)"));
		// The write above stored "12 34" at that register. The read returns it as hex with a
		// trailing space after each byte.
		assertEquals("12 34 ", text("hub_transfer_redirect_command('0','1','0','200','2',true,'',false)"));
		assertNull(text("hub_transfer_redirect_command('9','1','0','200','2',true,'',false)"));
	}

	@Test
	void readsAndWritesTheIniFile() {
		// The INI file lives in the real working directory, not the temp directory, so the test
		// deletes it itself at the end.
		File ini = new File(System.getProperty("user.dir"), "MPLABConnect.ini");
		file(ini.getParentFile(), ini.getName(), "Key=7\n".getBytes(StandardCharsets.ISO_8859_1));
		assertTrue(call("INIFileExists()").getBoolean());
		assertEquals(7, (int) call("readKeyfromINI()").getNumber());
		call("updateINI('0424')");
		call("updateINI('04D8')");
		// The key comes first, then each value passed to updateINI, in the order added, each
		// followed by "###".
		assertEquals("7###0424###04D8###", text("readStringfromINI()"));
		assertTrue(ini.delete());
		assertFalse(call("INIFileExists()").getBoolean());
		textFile(new File("target"), "settings.ini", "[Hub]\nVID=0424\n");
		// The leading slash still names target/settings.ini under the working directory. Each
		// entry comes back as "section,key,value###".
		assertEquals("Hub,VID,0424###", text("IniFile('/target/settings.ini')"));
	}

	@Test
	void mergesAndParsesConfigFiles() {
		choose("cfg_merge", 0, textFile(dir, "base.cfg", "A=1\nB=2\n"));
		choose("cfg_merge", 0, textFile(dir, "extra.cfg", "B=3\nC=4\n"));
		File merged = new File(dir, "merged.cfg");
		choose("cfg_merge_out", 1, merged);
		assertTrue(call("UsbMergeCfgFile('merged.cfg', '0')").getBoolean());
		// Merging "A=1 B=2" with "B=3 C=4" keeps B=2 from the first file, adds C=4, and writes B,
		// C, A in that order.
		assertEquals("B=2\nC=4\nA=1\n", read(merged));
		choose("cfg_merge", 0, textFile(dir, "other.cfg", "D=5\n"));
		// With a null output name, the merge succeeds but leaves merged.cfg as it was, even though
		// other.cfg is now chosen.
		assertTrue(call("UsbMergeCfgFile(null, '0')").getBoolean());
		assertEquals("B=2\nC=4\nA=1\n", read(merged));
		choose("cfg_parse", 0, merged);
		// An empty name returns the entries separated by spaces. A name writes them as lines to
		// the file chosen as "txt" save.
		assertEquals("B=2 C=4 A=1 ", text("UsbParseCfgFile('')"));
		File parsed = new File(dir, "parsed.txt");
		choose("txt", 1, parsed);
		call("UsbParseCfgFile('parsed.txt')");
		assertEquals("B=2\nC=4\nA=1\n", read(parsed));
		Protouch2.setSaveMergeConfigurationFiles();
		choose("cfg_dump", 0, textFile(dir, "default.cfg", "A=1\nB=2\n"));
		File cfg = textFile(dir, "user.cfg", "B=3\n");
		choose("cfg", 0, cfg);
		// With a null name, the user config is left unchanged.
		assertTrue(call("UsbMergeCfgFilewithDefaultCfg(null, '0')").getBoolean());
		assertEquals("B=3\n", read(cfg));
		// default.cfg is chosen again before the named merge. That merge puts the default's A=1
		// first and keeps the user's B=3 over the default B=2.
		choose("cfg_dump", 0, new File(dir, "default.cfg"));
		assertTrue(call("UsbMergeCfgFilewithDefaultCfg('user.cfg', '0')").getBoolean());
		assertEquals("A=1\nB=3\n", read(cfg));
	}

	@Test
	void bridgesUART() {
		assertTrue(call("EnableUART('0', true)").getBoolean());
		assertTrue(call("setUARTBaudRate('0','9600')").getBoolean());
		assertTrue(call("UARTWriteData('0','2','hi')").getBoolean());
		// The two bytes written to port 2 are read back with a limit of 100.
		assertEquals("hi", text("UARTReadData('0','2','100')"));
	}

	@Test
	void listsAndClosesLanDevices() {
		assertEquals("Index:0,VID:0424,PID:7800,Mac:00:04:25:1c:a0:02###", text("getLANList()"));
		assertEquals("Index:1,VID:1055,PID:7430,Mac:00:04:25:1c:a0:03###", text("getPCIEList()"));
		assertEquals("EEPROM", text("get_lan_memory('0')"));
		// Selection '1' switches the memory to OTP. It is switched back with '0' so the later SKU
		// and size checks run on EEPROM.
		assertTrue(call("User_Lan_Memory_Selection('0','1')").getBoolean());
		assertEquals("OTP", text("get_lan_memory('0')"));
		call("User_Lan_Memory_Selection('0','0')");
		assertEquals("LAN7800", text("get_sku('0')"));
		assertEquals(512, (int) call("GetEepromSize('0')").getNumber());
		assertTrue(call("LANbootMemory('0')").getBoolean());
		// An index with no LAN device gives last error 2.
		assertEquals(2, (int) call("getMchpLANLastError('5')").getNumber());
		call("close_lan_device('0')");
		call("closeAll_lan_devices()");
		call("closeAll_pcie_devices()");
	}

	@Test
	void readsAndWritesLanRegisters() {
		assertTrue(call("LAN_reg_write('0','100','1','80000001')").getBoolean());
		// Register reads return each value followed by a colon. The PCIe form keeps its "n:"
		// prefix, as in "1:ffffffff:".
		assertEquals("80000001:", text("LAN_reg_read('0','100','1')"));
		assertTrue(call("LAN_reg_pcie_write('1','200','2','1:ffffffff')").getBoolean());
		assertEquals("1:ffffffff:", text("LAN_reg_pcie_read('1','200','2')"));
		assertTrue(call("LAN_phy_write('0','2','1','1234')").getBoolean());
		assertEquals("1234:", text("LAN_phy_read('0','2','1')"));
	}

	@Test
	void pingsFromTheLanDevice() {
		assertEquals("127.0.0.1", text("DisplaySrcIP('0')"));
		assertTrue(call("MchpLANPing('0','127.0.0.1','0')").getBoolean());
		// A string that is not an IP address makes the ping fail.
		assertFalse(call("MchpLANPing('0','not-an-address','0')").getBoolean());
	}

	@Test
	void answersVersionMessageAndTheCancelledOtpWrite() {
		assertEquals("hello", text("Getmessage('hello')"));
		call("Getversion()");
		// onOTPWrite blocks while its dialog is open, so a helper thread is scheduled first. It
		// waits 500 ms for the dialog to appear, then, back on the FX thread, fires OK on every
		// open window's dialog pane.
		javafx.application.Platform.runLater(() -> new Thread(() -> {
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				// If interrupted, the helper stops without pressing OK.
				return;
			}
			javafx.application.Platform.runLater(() -> {
				// The window list is copied because pressing OK can close a window while the loop
				// runs. Every open window is assumed to hold a DialogPane.
				for (javafx.stage.Window window : new java.util.ArrayList<>(javafx.stage.Window.getWindows()))
					((javafx.scene.control.DialogPane) window.getScene().getRoot()).lookupButton(javafx.scene.control.ButtonType.OK)
							.fireEvent(new javafx.event.ActionEvent());
			});
		}).start());
		// Even after OK is pressed, this call returns false, and the state flag checked next is
		// left true.
		assertFalse(call("onOTPWrite('0','')").getBoolean());
		assertTrue(Protouch2.getState().get());
		// An empty hub index fails too.
		assertFalse(call("onOTPWrite('','firmware.bin')").getBoolean());
	}

	@Test
	void bridgesPWM() {
		assertTrue(call("MchpUsbPwmBridgingJava('0','1','0','10 20','2')").getBoolean());
	}

	@Test
	void listsAndOpensPci1Devices() {
		// Each PCI1 entry gives its index, part name and host address.
		assertEquals("Index:0,DEV:PCI11414,Host:00:1c.0###", text("getPCI1List()"));
		call("open_pci1_device('0')");
		assertEquals("PCI11414", text("get_pci1_sku('0')"));
		assertEquals("PCIe Gen3 x1", text("get_pci1_interface_info('0')"));
		assertEquals("EEPROM", text("get_pci1_memory('0')"));
		assertEquals(0, (int) call("getMchpPCI1LastError('0')").getNumber());
		assertTrue(call("PCI1_ExtConfigDone('0')").getBoolean());
		call("close_pci1_device('0')");
		call("closeAll_pci1_devices()");
	}

	@Test
	void readsAndWritesPci1Registers() {
		assertTrue(call("PCI1_reg_pcie_write('0','300','2','12:80000000')").getBoolean());
		assertEquals("12:80000000:", text("PCI1_reg_pcie_read('0','300','2')"));
		assertTrue(call("pci1_reg_write('0','40','1','abcd', 1)").getBoolean());
		assertEquals("abcd:", text("pci1_reg_read('0','40','1', 1)"));
		// The last argument picks the register space. The value written with 1 is not visible with
		// 2, which reads "0:".
		assertEquals("0:", text("pci1_reg_read('0','40','1', 2)"));
	}

	@Test
	void programsDumpsAndErasesPci1Memory() {
		File image = file(dir, "pci.bin", bytes(100));
		choose("bin", 0, image);
		assertTrue(call("program_file_pci1('0','0','pci.bin')").getBoolean());
		File dump = new File(dir, "pcidump.bin");
		choose("bin", 1, dump);
		// Arguments are hub, start, length and a last flag. Reading 100 bytes from 0 returns
		// exactly the programmed image.
		assertTrue(call("dump_pci1_memory('0','0','100','0')").getBoolean());
		assertArrayEquals(bytes(100), read(dump).getBytes(StandardCharsets.ISO_8859_1));
		assertTrue(call("PCI1EraseEeprom('0')").getBoolean());
		assertTrue(call("PCI1InvalidateOTPMemReg('0', 1)").getBoolean());
		assertTrue(call("PCI1ReadProtectOTPMemReg('0', 2)").getBoolean());
		assertTrue(call("PCI1WriteProtectOTPMemReg('0', 3)").getBoolean());
		assertFalse(call("PCI1WriteProtectOTPMemReg('5', 3)").getBoolean());
		// The program info lists six values joined by "###".
		assertEquals("0###0###1###3###2###1###", text("get_pci1_mem_prg_info('0')"));
		call("dump_pci1_memory('0','0','4','0')");
		// After the EEPROM erase, the first four bytes dump as zeros. Comparing with
		// Arrays.toString shows the actual bytes in a failure message.
		assertEquals(Arrays.toString(new byte[4]), Arrays.toString(read(dump).getBytes(StandardCharsets.ISO_8859_1)));
		choose("bin", 0, new File(dir, "none.bin"));
		assertFalse(call("program_file_pci1('0','0','none.bin')").getBoolean());
		assertTrue(call("getMchpPCI1LastError('0')").getNumber() != 0);
	}

	@Test
	void configuresPci1Devices() {
		call("clearPCI1WidgetMap()");
		assertEquals("1055", text("getPCI1WidgetValue('0','VendorID')"));
		assertTrue(call("setPCIWidgetValue('0','0','100','VendorID,,,1234')").getBoolean());
		assertEquals("1234", text("getPCI1WidgetValue('0','VendorID')"));
		assertTrue(call("PreviewPCIWidgetValue('0','0','100','DeviceID,,,B000')").getBoolean());
		File saved = new File(dir, "pci1.bin");
		choose("bin", 1, saved);
		// The rename returns the number of bytes written: "VendorID=1234\n" and "DeviceID=B000\n"
		// are 14 each, 28 in all.
		assertEquals("VendorID=1234\nDeviceID=B000\n".length(), (int) call("renamePCI1OnlineConfigFile('pci1.bin')").getNumber());
		choose("bin_load", 0, saved);
		// With the load action on, refresh loads widget values from the file chosen as "bin_load".
		call("setPCI1LoadAction(true)");
		call("refreshPCI1()");
		assertEquals("B000", text("getPCI1WidgetValue('0','DeviceID')"));
		choose("bin_ini_json", 0, textFile(dir, "changes.ini", "DeviceID=C000\n"));
		// The change file chosen as "bin_ini_json" shows up as a change value after refresh.
		call("refreshPCI1()");
		assertEquals("C000", text("getPCI1WidgetChangeValue('DeviceID')"));
		assertTrue(call("getPCI1Widget_Status()").getBoolean());
		choose("bin_ini_json", 0, textFile(dir, "changes2.ini", "DeviceID=D000\n"));
		assertTrue(call("setPCIWidgetValue('0','0','100','VendorID,,,1234')").getBoolean());
		// This get call comes between the set and the change check, and the assertion below relies
		// on that order.
		text("getPCI1WidgetValue('0','VendorID')");
		assertEquals("D000", text("getPCI1WidgetChangeValue('DeviceID')"));
		call("ResetPCI1Files()");
		File offline = new File(dir, "offline.bin");
		choose("bin", 1, offline);
		// The offline form writes name=value lines to the file chosen as "bin" save. ParseCfgFile
		// then returns those entries separated by spaces.
		assertTrue(call("offline_setPCIWidgetValue('0','0','100','VendorID,,,5555')").getBoolean());
		assertEquals("VendorID=5555\n", read(offline));
		assertEquals("VendorID=5555 ", text("ParseCfgFile('1','')"));
	}
}
