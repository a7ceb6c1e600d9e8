/*
 * Tests that the page's functions reach the program's handlers: script dialogs, the I2C, SPI and
 * GPIO bridges, register access, LAN configuration and LAN memory. Each test makes its calls
 * through Page, which starts the program once per run and evaluates each script in its browser,
 * then checks what the script returns. Dialogs and file choosers are answered by Page threads,
 * which must be started before the call that opens them. Steps within a test depend on state left
 * by earlier calls, such as a write later read back.
 */
package com.microchip.protouch2;

import static com.microchip.protouch2.Page.bytes;
import static com.microchip.protouch2.Page.call;
import static com.microchip.protouch2.Page.choose;
import static com.microchip.protouch2.Page.file;
import static com.microchip.protouch2.Page.read;
import static com.microchip.protouch2.Page.text;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.swing.JOptionPane;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Every part: the jobs that each part serves with the same window functions and the same answers. */
class SharedJobsTest {
	/**
	 * JUnit gives each test a fresh temporary folder, so chosen and saved files never carry over
	 * between tests.
	 */
	@TempDir
	File dir;

	@Test
	void dialogsReachTheProgramsHandler() {
		// Each reply is armed before the call that shows its dialog, because the answering thread
		// only looks for a showing dialog over 200 polls 50 ms apart, about ten seconds.
		Page.reply(JOptionPane.OK_OPTION, null);
		assertEquals(null, text("alert('Saved')"));
		Page.reply(JOptionPane.OK_OPTION, null);
		assertTrue(call("confirm('Go on?')").getBoolean());
		Page.reply(JOptionPane.CANCEL_OPTION, null);
		assertFalse(call("confirm('Go on?')").getBoolean());
		// The second argument becomes the pane's input value, which prompt returns.
		Page.reply(JOptionPane.OK_OPTION, "USB4916");
		assertEquals("USB4916", text("prompt('Which SKU?')"));
	}

	@Test
	void bridgesI2C() {
		assertTrue(call("setI2C_Config('0', 100, 0)").getBoolean());
		assertTrue(call("I2CWriteData('0','2','0a ff','50')").getBoolean());
		// A plain read formats each byte with a trailing space, while the transfer result below
		// has none.
		assertEquals("0a ff ", text("I2CReadData('0','2','50')"));
		assertEquals("0a ff", text("I2CTransferData('0', true, '', '2', '50', true, true, false)"));
	}

	@Test
	void bridgesSPI() {
		assertTrue(call("SPISetConfig('0', true)").getBoolean());
		assertTrue(call("SPIWriteData('0','100','de ad','2')").getBoolean());
		assertEquals("de ad ", text("SPIReadData('0','100','2')"));
		assertTrue(call("SPITransferDataSend('0', false, '9f', '1', '1')").getBoolean());
		// The receive returns the byte that the send before it wrote.
		assertEquals("9f ", text("SPITransferDataReceive('0', true, '', '0', '1')"));
		call("SPISetConfig('0', false)");
	}

	@Test
	void bridgesGPIO() {
		assertTrue(call("GPIOConfig('0','3')").getBoolean());
		assertTrue(call("GPIOSet('0','3','1')").getBoolean());
		assertTrue(call("GPIOGet('0','3')").getBoolean());
		// Clearing the pin makes GPIOGet read false, so it reports the pin level rather than
		// whether the call succeeded.
		call("GPIOSet('0','3','0')");
		assertFalse(call("GPIOGet('0','3')").getBoolean());
	}

	@Test
	void readsAndWritesRegisters() {
		call("hub_xdata_write('0','4000','ab')");
		assertEquals("ab", text("hub_xdata_read('0','4000')"));
		assertEquals("Success", text("registerOperation('0','4100','2',false,'0a ff',false)"));
		assertEquals("0a ff ", text("registerOperation('0','4100','2',true,'',false)"));
		// An unknown device index '9' makes the read return null.
		assertNull(text("registerOperation('9','4100','2',true,'',false)"));
		// Selects a regdmp file that was never written, so the file-based register operation that
		// follows returns null.
		choose("regdmp", 0, new File(dir, "none.regdmp"));
		assertNull(text("registerOperation('0','4100','2',false,'',true)"));
	}

	@Test
	void configuresLanDevices() {
		// Clearing the map makes VID read its default, 0424.
		call("clearLANWidgetMap()");
		assertEquals("0424", text("getLANWidgetValue('0','VID')"));
		assertTrue(call("setLANWidgetValue('0','VID,,,1111')").getBoolean());
		assertEquals("1111", text("getLANWidgetValue('0','VID')"));
		call("previewLANWidgetValue('0','PID,,,2222')");
		File saved = new File(dir, "lan.bin");
		// Mode 1 chooses where to save, and the rename below writes the previewed PID into that
		// file.
		choose("bin", 1, saved);
		call("renameLANOnlineConfigFile('lan.bin')");
		assertTrue(read(saved).contains("PID=2222\n"), read(saved));
		// The program also leaves bLANConfig.bin in the working folder, and once it is deleted the
		// rename returns -1.
		assertTrue(new File("bLANConfig.bin").delete());
		assertEquals(-1, (int) call("renameLANOnlineConfigFile('lan.bin')").getNumber());
		call("setLoadAction(true)");
		assertEquals("2222", text("getLANWidgetValue('0','PID')"));
		assertTrue(call("restore_LAN('0')").getBoolean());
		call("refreshLAN()");
		assertEquals("0424", text("getLANWidgetValue('0','VID')"));
		// An offline configuration rewrites the chosen file so that it holds only the new VID
		// line.
		assertTrue(call("setLANOfflineConfiguration('LAN7800','0','VID,,,3333')").getBoolean());
		assertEquals("VID=3333\n", read(saved));
	}

	@Test
	void programsDumpsAndErasesLanMemory() {
		// Writes 200 pattern bytes (each is i*7 cut to a byte), and mode 0 then chooses that file
		// to read from.
		File image = file(dir, "image.bin", bytes(200));
		choose("bin", 0, image);
		assertTrue(call("program_file_LAN('0','0','00:04:25:1c:a0:02','image.bin')").getBoolean());
		File dump = new File(dir, "dump.bin");
		choose("bin", 1, dump);
		assertTrue(call("dump_LAN_memory('0','0', 200)").getBoolean());
		assertArrayEquals(bytes(200), read(dump).getBytes(StandardCharsets.ISO_8859_1));
		choose("bin", 0, image);
		assertTrue(call("program_file_LAN_withSerial('0','1','0001','00:04:25:1c:a0:02','image.bin')").getBoolean());
		assertTrue(call("LanEraseEeprom('0')").getBoolean());
		// Programming from a file that was never written fails and sets a nonzero last error.
		choose("bin", 0, new File(dir, "none.bin"));
		assertFalse(call("program_file_LAN('0','0','00:04:25:1c:a0:02','none.bin')").getBoolean());
		assertTrue(call("getMchpLANLastError('0')").getNumber() != 0);
		// After the erase, and with the failed program leaving the memory as it was, a 4-byte dump
		// reads back all zeros.
		choose("bin", 1, dump);
		call("dump_LAN_memory('0','0', 4)");
		assertEquals(Arrays.toString(new byte[4]), Arrays.toString(read(dump).getBytes(StandardCharsets.ISO_8859_1)));
	}
}
