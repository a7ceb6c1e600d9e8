// Device stand-in, Java side (the hubs, LAN chips, PCIe bridges and their driver library are not
// available here). Every native of the program lands in call() through the generated forwarders
// (stubs/native); behind it is a small in-memory model of the devices listed in stubs/devices.json.
package stubs;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public final class Device {
	/** The name of the INI file that the programs look for in their working directory. */
	static final String INI_FILE = "MPLABConnect.ini";
	/** The last error a device reports after a call that failed for want of the device. */
	static final long DEVICE_NOT_FOUND = 2;
	/** The last error a device reports after a call of its own that failed. */
	static final long CALL_FAILED = 1;

	/** The devices file as read: the device lists and the top-level answers. */
	private static Map<String, Object> listed;
	private static Map<String, List<Device>> devices;

	private final Map<String, Object> info;
	private Map<String, String> widgets;
	private final Map<String, TreeMap<Long, Long>> memories = new HashMap<String, TreeMap<Long, Long>>();
	private final Map<Long, Boolean> pins = new HashMap<Long, Boolean>();
	private final Deque<Long> uart = new ArrayDeque<Long>();
	private final Map<String, String> state = new HashMap<String, String>();
	private long lastError;

	private Device(Map<String, Object> info) {
		this.info = info;
		widgets = defaults();
	}

	/** Answers one native call: owner class, method name, JNI signature and the boxed arguments. */
	public static synchronized Object call(Class<?> owner, String name, String signature, Object[] args) {
		char ret = signature.charAt(signature.indexOf(')') + 1);
		try {
			Object answer = file(name, args);
			if (answer != null)
				return answer;
			if (name.startsWith("get_") && name.endsWith("_devices") || name.equals("get_usb_hubs"))
				return list(name.equals("get_usb_hubs") ? "hubs" : name.substring(4, name.length() - 8));
			if (name.startsWith("closeAll_") || name.equals("MchpUsbCloseAllHubs") || name.equals("EnableLogging")
					|| name.equals("offline_MchpUsbClose"))
				return null;
			if (name.equals("CheckHubClassFilter") || name.equals("returnstatus") || name.equals("get_version")) {
				devices();
				return listed.get(name);
			}
			if (name.equals("offline_MchpUsbOpen")) {
				for (Device hub : devices().get("hubs"))
					if (text(hub.info.get("SKU")).equals(args[1]) || Arrays.asList(hub.strings("SKUList")).contains(args[1]))
						return true;
				return false;
			}
			if (name.equals("getIndex"))
				return indexOf("hubs", "PortChain", args[0]);
			if (name.equals("gethubfamilyIndex")) {
				Device hub = find("hubs", "FamilyType", String.valueOf(args[0]));
				return hub == null ? -1 : Integer.parseInt(text(hub.info.get("Family")));
			}
			if (name.startsWith("offline_set_widgets_values"))
				return offline(args);
			Device device = args.length > 0 && args[0] instanceof Number ? device(owner, (Number) args[0]) : null;
			if (device == null) {
				if (name.startsWith("getMchp") && name.endsWith("LastError"))
					return DEVICE_NOT_FOUND;
				if (name.startsWith("offline_") || name.equals("OfflineSelectDeviceMemory"))
					return ret == 'Z' ? Boolean.TRUE : null;
				return failure(ret);
			}
			if (name.startsWith("getMchp") && name.endsWith("LastError"))
				return device.lastError;
			try {
				answer = device.answer(owner.getSimpleName(), name, signature, args, ret);
			} catch (IOException e) {
				answer = failure(ret);
			}
			boolean failed = ret != 'V' && (answer == null || Boolean.FALSE.equals(answer)
					|| answer instanceof Number && ((Number) answer).longValue() == -1);
			device.lastError = failed ? CALL_FAILED : 0;
			return answer;
		} catch (IOException e) {
			return failure(ret);
		}
	}

	private Object answer(String owner, String name, String signature, Object[] args, char ret) throws IOException {
		switch (name) {
		case "set_selected_device":
		case "get_sku":
		case "get_pci1_sku":
			return text(info.get("SKU"));
		case "get_otp_info":
			return strings("OTPInfo");
		case "getSKUList":
			return strings("SKUList");
		case "get_spi_info":
			return strings("SPIInfo");
		case "get_pci1_mem_prg_info": {
			// Times OTP programmed, OTP regions, invalidated, write-protected and read-protected OTP region, EEPROM regions.
			String[] prgInfo = strings("MemPrgInfo");
			String[] protections = { "PCI1_Invalidate_OTPMemReg", "PCI1_WriteProtect_OTPMemReg", "PCI1_ReadProtect_OTPMemReg" };
			for (int i = 0; i < protections.length; i++)
				prgInfo[2 + i] = state.getOrDefault(protections[i], prgInfo[2 + i]);
			return prgInfo;
		}
		case "PCI1_Invalidate_OTPMemReg":
		case "PCI1_WriteProtect_OTPMemReg":
		case "PCI1_ReadProtect_OTPMemReg":
			state.put(name, args[1].toString());
			return true;
		case "get_firmware_config_location":
			return text(info.get("Location"));
		case "getSPIFlashID":
			return text(info.get("SPIFlashID"));
		case "getPortChain":
			return text(info.get("PortChain"));
		case "get_MAC_address":
			return text(info.get("Mac"));
		case "DisplaySrcIP":
			return text(info.get("IP"));
		case "get_pci1_interface_info":
			return text(info.get("Interface"));
		case "get_lan_memory":
		case "get_pci1_memory":
			return state.getOrDefault("memory", text(info.get("Memory")));
		case "User_Lan_Memory_Selection":
			state.put("memory", number(args[1]) == 1 ? "OTP" : "EEPROM");
			return true;
		case "GetEepromSize":
			return Integer.parseInt(text(info.get("EepromSize")));
		case "get_DFU_Model_Info":
			return Long.parseLong(text(info.get("DFUModel")));
		case "MchpUsbConfigMode":
			return Byte.parseByte(state.getOrDefault("configMode", "0"));
		case "get_widgets_values":
		case "getLAN_widgets_values":
		case "getPCI1_widgets_values":
			for (Object arg : args)
				if (arg instanceof String && new File((String) arg).isFile())
					return read((String) arg);
			return new HashMap<String, String>(widgets);
		case "set_widgets_values":
		case "set_otpfixedloc_widgets_values":
			widgets.putAll(pairs(args));
			return true;
		case "preview_set_widgets_values":
		case "previewLAN_set_widgets_values": {
			Map<String, String> preview = new LinkedHashMap<String, String>(widgets);
			preview.putAll(pairs(args));
			String file = owner.equals("HubService") ? "bConfig.cfg" : owner.equals("LANService") ? "bLANConfig.bin" : "bConfig.bin";
			int size = write(new File(System.getProperty("user.dir"), file), preview);
			if (owner.equals("HubService"))
				Files.write(new File(System.getProperty("user.dir"), "jConfig.json").toPath(),
						new Gson().toJson(preview).getBytes(StandardCharsets.UTF_8));
			return ret == 'I' ? (Object) size : (Object) true;
		}
		case "restore_factory_default":
			widgets = defaults();
			return ret == 'V' ? null : true;
		case "SPIWriteData":
			store("spi", number(args[1]), hex((String[]) args[2]), number(args[3]));
			return true;
		case "SPIReadData":
			return hexStrings(load("spi", number(args[1]), number(args[2])));
		case "SPIChipErase":
			memory("spi").clear();
			return true;
		case "SPITransferDataSend":
			store("spiTransfer", memory("spiTransfer").size(), hex((String[]) args[2]), number(args[3]));
			return true;
		case "SPITransferDataReceive": {
			long[] received = load("spiTransfer", 0, memory("spiTransfer").size());
			memory("spiTransfer").clear();
			return hexStrings(received);
		}
		case "program_spi_file":
			return program("spi", (String) args[3]);
		case "program_Spi_With_Cfg":
			if (args.length > 5 && args[5] != null && pack((String) args[3], (String) args[4], (String) args[5]) == null)
				return false;
			// Then programmed as the two files.
		case "ProgramSpiWithCfgSerMAC":
			return program("spi", (String) args[3]) && program("config", (String) args[4]);
		case "program_file":
		case "program_file_MAC":
			return program("otp", (String) args[1]);
		case "program_json_file":
			return program("config", (String) args[1]);
		case "dumpMemory":
			return ((String) args[3]).isEmpty() || dump((Boolean) args[2] ? "otp" : "spi", 0, number(args[1]), (String) args[3]);
		case "program_file_LAN":
		case "program_file_LAN_withSerial":
			return program(number(args[1]) == 1 ? "otp" : "eeprom", (String) args[2]);
		case "dump_LAN_memory":
			return dump((Boolean) args[1] ? "otp" : "eeprom", 0, number(args[2]), (String) args[3]);
		case "LanEraseEeprom":
			memory("eeprom").clear();
			return true;
		case "program_file_pci1":
			return program("memory" + args[1], (String) args[2]);
		case "dump_pci1_memory":
			return dump("memory" + args[1], number(args[3]), number(args[2]), (String) args[4]);
		case "PCI1EraseEeprom":
			memory("memory0").clear();
			return true;
		case "hub_xdata_write":
			store("xdata", number(args[1]), new long[] { number(args[2]) }, 1);
			return null;
		case "hub_xdata_read": {
			long value = load("xdata", number(args[1]), 1)[0];
			return ret == 'I' ? (Object) (int) value : (Object) value;
		}
		case "hub_xdata_transfer":
			return transfer("xdata", number(args[1]), (int) number(args[2]), (Boolean) args[3], (String[]) args[4]);
		case "hub_transfer_redirect":
			return transfer("redirect" + args[1], number(args[3]), (int) number(args[4]), (Boolean) args[5], (String[]) args[6]);
		case "LAN_reg_read":
		case "LAN_reg_pcie_read":
		case "PCI1_reg_pcie_read":
		case "pci1_reg_read":
			return load(register(name, args), number(args[1]), number(args[2]));
		case "LAN_phy_read": {
			long[] words = load("phy", number(args[1]), number(args[2]));
			int[] values = new int[words.length];
			for (int i = 0; i < words.length; i++)
				values[i] = (int) words[i];
			return values;
		}
		case "LAN_reg_write":
		case "LAN_reg_pcie_write":
		case "PCI1_reg_pcie_write":
		case "pci1_reg_write":
		case "LAN_phy_write":
			store(name.equals("LAN_phy_write") ? "phy" : register(name, args), number(args[1]), numbers(args[3]), number(args[2]));
			return true;
		case "I2CWriteData":
			store("i2c" + number(args[3]), 0, numbers(args[2]), number(args[1]));
			return true;
		case "I2CReadData":
			return hexStrings(load("i2c" + number(args[2]), 0, number(args[1])));
		case "I2CTransferData": {
			String memory = "i2c" + number(args[4]);
			if (!(Boolean) args[1])
				store(memory, 0, hex((String[]) args[2]), number(args[3]));
			return String.join(" ", hexStrings(load(memory, 0, number(args[3]))));
		}
		case "UARTWriteData":
			long[] data = numbers(args[2]);
			for (int i = 0; i < data.length && i < number(args[1]); i++)
				uart.add(data[i] & 0xff);
			return true;
		case "UARTReadData":
		case "UARTReadDataWithTimeout": {
			int count = (int) number(signature.startsWith("(BII)") ? args[2] : args[1]);
			List<Integer> read = new ArrayList<Integer>();
			while (read.size() < count && !uart.isEmpty())
				read.add(uart.poll().intValue());
			return read.stream().mapToInt(Integer::intValue).toArray();
		}
		case "MchpLANPing":
			for (String kind : devices().keySet())
				if (find(kind, "IP", args[1]) != null)
					return true;
			return false;
		case "GPIOSet":
			pins.put(number(args[1]), (Boolean) args[2]);
			return true;
		case "GPIOGet":
			return pins.getOrDefault(number(args[1]), false);
		case "write_flx_cfg":
			store("flex", 0, hex((String[]) args[1]), number(args[2]));
			return true;
		case "DynamicPortRemapping": {
			List<String> remapped = new ArrayList<String>(Arrays.asList((String[]) args[1]));
			remapped.addAll(Arrays.asList((String[]) args[2]));
			return remapped.toArray(new String[0]);
		}
		case "GenerateSPICFGPackedBin": {
			byte[] packed = pack((String) args[1], (String) args[2], (String) args[3]);
			return packed != null && (!(Boolean) args[8] || program("spi", packed));
		}
		case "SPIGenPackBinProg": {
			byte[] packed = pack((String) args[1], (String) args[2], null);
			return packed != null && (!(Boolean) args[6] || program("spi", packed));
		}
		default:
			// Modes, flex, role switch, image bank, logging, open, close: recorded and done.
			state.put(name, Arrays.deepToString(args));
			if (name.equals("do_flex"))
				state.put("configMode", "1");
			return ret == 'Z' ? Boolean.TRUE : ret == 'V' ? null : failure(ret);
		}
	}

	/** The natives that work on files alone; null for any other name. */
	private static Object file(String name, Object[] args) throws IOException {
		switch (name) {
		case "CalculateChecksum": {
			File file = new File((String) args[0]);
			if (!file.isFile())
				return -1;
			int sum = 0;
			for (byte b : Files.readAllBytes(file.toPath()))
				sum += b & 0xff;
			return sum;
		}
		case "WriteBinfile": {
			byte[] buffer = (byte[]) args[1];
			Files.write(new File((String) args[0]).toPath(), Arrays.copyOf(buffer, Math.min(buffer.length, (Integer) args[2])));
			return true;
		}
		case "UsbMergeCfgFile": {
			List<String> inputs = new ArrayList<String>();
			String output;
			if (args[0] instanceof List) {
				for (Object input : (List<?>) args[0])
					inputs.add(input.toString());
				output = (String) args[1];
			} else {
				inputs.add((String) args[0]);
				inputs.add((String) args[1]);
				output = (String) args[2];
			}
			Map<String, String> merged = new LinkedHashMap<String, String>();
			for (String input : inputs) {
				if (!new File(input).isFile())
					return false;
				merged.putAll(read(input));
			}
			if (output != null && !output.isEmpty())
				write(new File(output), merged);
			return true;
		}
		case "UsbParseCfgFile":
		case "ParseCfgFile":
		case "Hub_OTP_Parser": {
			String input = (String) args[args.length == 2 && args[0] instanceof String ? 0 : args.length - 1];
			if (!new File(input).isFile())
				return name.equals("Hub_OTP_Parser") ? null : new String[0];
			List<String> lines = Files.readAllLines(new File(input).toPath(), StandardCharsets.UTF_8);
			lines.removeIf(String::isEmpty);
			if (args.length == 2 && args[1] instanceof String && !((String) args[1]).isEmpty())
				Files.write(new File((String) args[1]).toPath(), lines, StandardCharsets.UTF_8);
			return lines.toArray(new String[0]);
		}
		case "LAN_OTP_EEPROM_Parser": {
			if (!new File((String) args[0]).isFile())
				return false;
			for (Map.Entry<String, String> entry : read((String) args[0]).entrySet()) {
				list(args[1]).add(entry.getKey());
				list(args[2]).add(entry.getValue());
			}
			return true;
		}
		case "MchpUsbDfp_DFUCfgGenerator":
			// The file-name values must name files the generator can read.
			for (Map.Entry<String, String> pair : pairs(args).entrySet())
				if (pair.getKey().endsWith("FILE_NAME") && !new File(pair.getValue()).isFile())
					return false;
			return true;
		case "getPCI1_widgets_change_values":
			return new File((String) args[0]).isFile() ? read((String) args[0]) : null;
		case "readStringfromINI": {
			File ini = new File(System.getProperty("user.dir"), INI_FILE);
			return ini.isFile() ? new ArrayList<String>(read(ini.getPath()).values()).toArray(new String[0]) : new String[0];
		}
		case "readKeyfromINI": {
			File ini = new File(System.getProperty("user.dir"), INI_FILE);
			String key = ini.isFile() ? read(ini.getPath()).get("Key") : null;
			return key == null ? -1 : Integer.parseInt(key.trim());
		}
		case "writeVIDIntoIni": {
			File ini = new File(System.getProperty("user.dir"), INI_FILE);
			Map<String, String> values = ini.isFile() ? read(ini.getPath()) : new LinkedHashMap<String, String>();
			values.put("VID" + args[1], (String) args[0]);
			write(ini, values);
			return args[1];
		}
		default:
			return null;
		}
	}

	@SuppressWarnings("unchecked")
	private static List<Object> list(Object list) {
		return (List<Object>) list;
	}

	private static String register(String name, Object[] args) {
		if (name.startsWith("pci1_reg"))
			return "csr" + args[args.length - 1];
		return name.contains("pcie") ? "pcie" : "register";
	}

	/** Writes the name and value lists to the output file, the last string argument. */
	private static boolean offline(Object[] args) throws IOException {
		String output = null;
		for (Object arg : args)
			if (arg instanceof String)
				output = (String) arg;
		write(new File(output), pairs(args));
		return true;
	}

	private static Map<String, String> pairs(Object[] args) {
		Map<String, String> pairs = new LinkedHashMap<String, String>();
		List<?> names = null;
		for (Object arg : args) {
			if (arg instanceof List && names == null) {
				names = (List<?>) arg;
			} else if (arg instanceof List) {
				for (int i = 0; i < names.size(); i++)
					pairs.put(names.get(i).toString(), ((List<?>) arg).get(i).toString());
			}
		}
		return pairs;
	}

	private String[] strings(String key) {
		Object value = info.get(key);
		List<String> strings = new ArrayList<String>();
		if (value instanceof List)
			for (Object item : (List<?>) value)
				strings.add(text(item));
		return strings.toArray(new String[0]);
	}

	@SuppressWarnings("unchecked")
	private Map<String, String> defaults() {
		Map<String, String> values = new LinkedHashMap<String, String>();
		Object widgets = info.get("widgets");
		if (widgets instanceof Map)
			for (Map.Entry<String, Object> entry : ((Map<String, Object>) widgets).entrySet())
				values.put(entry.getKey(), text(entry.getValue()));
		return values;
	}

	private TreeMap<Long, Long> memory(String name) {
		return memories.computeIfAbsent(name, key -> new TreeMap<Long, Long>());
	}

	private void store(String memory, long address, long[] values, long count) {
		for (int i = 0; i < values.length && i < count; i++)
			memory(memory).put(address + i, values[i]);
	}

	private long[] load(String memory, long address, long count) {
		long[] values = new long[(int) Math.max(count, 0)];
		for (int i = 0; i < values.length; i++)
			values[i] = memory(memory).getOrDefault(address + i, 0L);
		return values;
	}

	private String[] transfer(String memory, long address, int length, boolean isRead, String[] values) {
		if (!isRead) {
			store(memory, address, hex(values), length);
			return values;
		}
		long[] read = load(memory, address, length);
		String[] decimal = new String[read.length];
		for (int i = 0; i < read.length; i++)
			decimal[i] = Long.toString(read[i]);
		return decimal;
	}

	/** Copies the file into the memory; no file (null) leaves the memory as it is. */
	private boolean program(String memory, String file) throws IOException {
		if (file == null)
			return true;
		if (!new File(file).isFile())
			return false;
		return program(memory, Files.readAllBytes(new File(file).toPath()));
	}

	private boolean program(String memory, byte[] bytes) {
		memory(memory).clear();
		for (int i = 0; i < bytes.length; i++)
			memory(memory).put((long) i, (long) (bytes[i] & 0xff));
		return true;
	}

	/** Writes size bytes from the address, or everything stored when size is not positive. */
	private boolean dump(String memory, long address, long size, String file) throws IOException {
		long count = size > 0 ? size : memory(memory).isEmpty() ? 0 : memory(memory).lastKey() + 1 - address;
		long[] values = load(memory, address, count);
		byte[] bytes = new byte[values.length];
		for (int i = 0; i < values.length; i++)
			bytes[i] = (byte) values[i];
		Files.write(new File(file).toPath(), bytes);
		return true;
	}

	/**
	 * The named files' bytes one after the other (no name is skipped), also written to the output
	 * when one is named; null when one is missing or none is named.
	 */
	private static byte[] pack(String first, String second, String output) throws IOException {
		java.io.ByteArrayOutputStream packed = new java.io.ByteArrayOutputStream();
		for (String input : new String[] { first, second }) {
			if (input == null || input.isEmpty())
				continue;
			if (!new File(input).isFile())
				return null;
			packed.write(Files.readAllBytes(new File(input).toPath()));
		}
		if (first == null && second == null)
			return null;
		if (output != null)
			Files.write(new File(output).toPath(), packed.toByteArray());
		return packed.toByteArray();
	}

	private static long[] hex(String[] values) {
		List<Long> parsed = new ArrayList<Long>();
		if (values != null)
			for (String value : values)
				if (!value.trim().isEmpty())
					parsed.add(Long.parseLong(value.trim().replaceFirst("^0[xX]", ""), 16));
		return parsed.stream().mapToLong(Long::longValue).toArray();
	}

	private static String[] hexStrings(long[] values) {
		String[] strings = new String[values.length];
		for (int i = 0; i < values.length; i++)
			strings[i] = String.format("%02x", values[i]);
		return strings;
	}

	/** The elements of a primitive array as unsigned longs of the element's width. */
	private static long[] numbers(Object array) {
		Class<?> type = array.getClass().getComponentType();
		long mask = type == byte.class ? 0xffL : type == short.class ? 0xffffL : type == int.class ? 0xffffffffL : -1L;
		long[] values = new long[java.lang.reflect.Array.getLength(array)];
		for (int i = 0; i < values.length; i++)
			values[i] = number(java.lang.reflect.Array.get(array, i)) & mask;
		return values;
	}

	private static long number(Object value) {
		if (value instanceof Boolean)
			return (Boolean) value ? 1 : 0;
		return ((Number) value).longValue();
	}

	private static String text(Object value) {
		if (value instanceof Double && (Double) value == Math.rint((Double) value))
			return Long.toString(((Double) value).longValue());
		return value == null ? "" : value.toString();
	}

	private static Object failure(char ret) {
		switch (ret) {
		case 'Z':
			return false;
		case 'V':
		case 'L':
		case '[':
			return null;
		default:
			return -1;
		}
	}

	/** The name=value lines of a file, in order. */
	static Map<String, String> read(String file) throws IOException {
		Map<String, String> values = new LinkedHashMap<String, String>();
		for (String line : Files.readAllLines(new File(file).toPath(), StandardCharsets.ISO_8859_1)) {
			int equals = line.indexOf('=');
			if (equals > 0)
				values.put(line.substring(0, equals).trim(), line.substring(equals + 1).trim());
		}
		return values;
	}

	static int write(File file, Map<String, String> values) throws IOException {
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, String> entry : values.entrySet())
			text.append(entry.getKey()).append('=').append(entry.getValue()).append('\n');
		byte[] bytes = text.toString().getBytes(StandardCharsets.ISO_8859_1);
		Files.write(file.toPath(), bytes);
		return bytes.length;
	}

	private static Device device(Class<?> owner, Number index) {
		String kind = owner.getSimpleName();
		if (kind.startsWith("Hub"))
			return find("hubs", "Index", index.toString());
		if (kind.startsWith("PCI1"))
			return find("pci1", "Index", index.toString());
		Device lan = find("lan7800", "Index", index.toString());
		return lan != null ? lan : find("lan7400", "Index", index.toString());
	}

	private static Device find(String kind, String key, Object value) {
		for (Device device : devices().get(kind))
			if (text(device.info.get(key)).equals(String.valueOf(value)))
				return device;
		return null;
	}

	private static int indexOf(String kind, String key, Object value) {
		Device device = find(kind, key, value);
		return device == null ? -1 : Integer.parseInt(text(device.info.get("Index")));
	}

	/** Each listed device as the JSON that the list callers parse. */
	private static String[] list(String kind) {
		Gson gson = new Gson();
		List<String> list = new ArrayList<String>();
		for (Device device : devices().get(kind)) {
			Map<String, Object> entry = new LinkedHashMap<String, Object>(device.info);
			entry.values().removeIf(value -> !(value instanceof String));
			list.add(gson.toJson(entry));
		}
		return list.toArray(new String[0]);
	}

	@SuppressWarnings("unchecked")
	private static Map<String, List<Device>> devices() {
		if (devices == null) {
			String path = System.getProperty("stubs.devices");
			File file = path != null ? new File(path) : new File(System.getProperty("user.dir"), "../stubs/devices.json");
			try {
				listed = new Gson().fromJson(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8),
						new TypeToken<Map<String, Object>>() {
						}.getType());
				devices = new HashMap<String, List<Device>>();
				for (String kind : new String[] { "hubs", "lan7800", "lan7400", "pci1" }) {
					devices.put(kind, new ArrayList<Device>());
					for (Object info : (List<?>) listed.getOrDefault(kind, new ArrayList<Object>()))
						devices.get(kind).add(new Device((Map<String, Object>) info));
				}
			} catch (IOException e) {
				throw new IllegalStateException("The devices file can't be read: " + file, e);
			}
		}
		return devices;
	}
}
