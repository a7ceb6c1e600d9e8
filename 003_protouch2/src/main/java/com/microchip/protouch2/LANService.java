/*
 * Binds named JavaScript functions in an embedded JxBrowser page to static methods that enumerate,
 * read, program and query Ethernet (LAN) and PCIe devices. Most of those methods are native and
 * are reached over JNI. Each handler parses its string arguments, calls one Java or native method,
 * and turns the result into a string, number or boolean for the page. Lists are joined with "###"
 * and register data with ":" in hex. The handlers share static state: a cached widget map that
 * writes mark stale through newValueWritten, and a one-shot canLoad flag that lets the next widget
 * read load from the configuration file. registerLANAPIs must run on a Browser before the page
 * calls any of these names.
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.BrowserFunction;
import com.teamdev.jxbrowser.chromium.JSValue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * All members are static, so every Browser registered through registerLANAPIs shares the same
 * cache and flags.
 */
public class LANService {
	private static Logger logger = Logger.getLogger(LANService.class);
	/**
	 * Set by every write, preview, restore or refresh, and cleared by getWidHashMap once it has
	 * reloaded the widget map from the native side.
	 */
	private static boolean newValueWritten = false;
	private static int current = -1;
	/**
	 * Holds the index from the last get_lan_memory, User_Lan_Memory_Selection or get_sku call, and
	 * is read only by their log messages.
	 */
	private static int lanIndex;
	/**
	 * One-shot flag set from JavaScript through setLoadAction; the next getLANWidgetValue call
	 * consumes it and resets it to false.
	 */
	public static boolean canLoad = false;

	
	/**
	 * Registering the LAN APIs 
	 * @param browser
	 */
	public static void registerLANAPIs(Browser browser) {

		// Returns the devices from LAN.getLANList as one string separated by "###". A null list
		// gives "NONE", while an empty list gives "".
		browser.registerFunction("getLANList", new BrowserFunction() {
			@Override
			public JSValue invoke(JSValue... args) {
				List<LAN> lanList = LAN.getLANList();
				String ans = "";
				if (lanList != null) {
					logger.info(
							"/********** LAN Devices FOUND **********/");
					for (LAN lan : lanList) {
						logger.info(lan.toString());
						// Each device goes in front of the earlier ones, so the result is in
						// reverse list order with a trailing separator; devices A then B yield
						// "B###A###".
						ans = lan.toString() + "###" + ans; // prepending
						// the
						// string
						// received
					}
					logger.info(
							"/********************************/\n");
				} else {
					ans = "NONE";
				}
				return JSValue.create(ans);
			}
		});

		// Same format as getLANList, built from PCIE.getPCIEList: reversed order, "###" after each
		// entry, and "NONE" only when the list is null.
		browser.registerFunction("getPCIEList", new BrowserFunction() {
			@Override
			public JSValue invoke(JSValue... args) {
				List<PCIE> pcieList = PCIE.getPCIEList();
				String ans = "";
				if (pcieList != null) {
					logger.info("/********** LANs FOUND **********/");
					for (PCIE pcie : pcieList) {
						logger.info(pcie.toString());
						ans = pcie.toString() + "###" + ans; // prepending
						// the
						// string
						// received
					}
					logger.info("/********************************/\n");
				} else {
					ans = "NONE";
				}
				return JSValue.create(ans);
			}
		});

		browser.registerFunction("get_lan_memory", new BrowserFunction() {
			@Override
			public JSValue invoke(JSValue... args) {
				// Every argument arrives as a JavaScript string and is parsed here, so a
				// non-numeric value throws NumberFormatException from the handler.
				int lan_id = Integer.parseInt(args[0].getString());
				lanIndex = lan_id;
				String ans = get_lan_memory(lan_id);
				logger.info("LAN memory of the selected Ethernet device with Index: " + lanIndex + " is \"" + ans + "\"");
				return JSValue.create(ans);
			}
		});
		
		browser.registerFunction("User_Lan_Memory_Selection", new BrowserFunction() {
			@Override
			public JSValue invoke(JSValue... args) {
				int lan_id = Integer.parseInt(args[0].getString());
				// The second argument is the memory type chosen by the user and is passed to the
				// native selection call as a decimal int.
				int UserLanMem = Integer.parseInt(args[1].getString());
				lanIndex = lan_id;
				boolean ans = User_Lan_Memory_Selection(lan_id,UserLanMem);
				logger.info("Memory choosen by the user " + lanIndex + " is \"" + ans + "\"");
				return JSValue.create(ans);
			}
		});
		
		browser.registerFunction("get_sku", new BrowserFunction() {
			@Override
			public JSValue invoke(JSValue... args) {
				int lan_id = Integer.parseInt(args[0].getString());
				lanIndex = lan_id;
				String ans = get_sku(lan_id);
				logger.info("SKU Name of the selected Ethernet device with Index: " + lanIndex + " is \"" + ans + "\"");
				return JSValue.create(ans);
			}
		});


		browser.registerFunction("setLoadAction", new BrowserFunction() {
			@Override
			public JSValue invoke(JSValue... args) {
				// Only the value is stored here; nothing is loaded until the page next calls
				// getLANWidgetValue.
				canLoad = args[0].getBoolean();
				return JSValue.create(canLoad);
			}
		});

		// Dropping the cache makes the next getLANWidgetValue fetch a fresh map from the native
		// library.
		browser.registerFunction("clearLANWidgetMap", new BrowserFunction() {
			@Override
			public JSValue invoke(JSValue... args) {
				clearLANWidgetMap();
				return JSValue.create("Success");
			}
		});


		// The close handlers return a JavaScript null and report no status.
		browser.registerFunction("closeAll_lan_devices", new BrowserFunction() {
			@Override
			public JSValue invoke(JSValue... args) {
				closeAll_lan_devices();
				return JSValue.create((String) null);
			}
		});	
		
		browser.registerFunction("closeAll_pcie_devices", new BrowserFunction() {
			@Override
			public JSValue invoke(JSValue... args) {
				closeAll_pcie_devices();
				return JSValue.create((String) null);
			}
		});
		
		browser.registerFunction("close_lan_device", new BrowserFunction() {
			@Override
			public JSValue invoke(JSValue... args) {
				int lan_id = Integer.parseInt(args[0].getString());
				close_lan_device(lan_id);
				return JSValue.create((String) null);
			}
		});	

		// The second argument is a packed "name,,,value;;;name,,,value" string that
		// setLANWidgetValue unpacks.
		browser.registerFunction("setLANWidgetValue", new BrowserFunction() {
			@Override
			public JSValue invoke(JSValue... args) {
				int lan_id = Integer.parseInt(args[0].getString());
				String widValue = args[1].getString();
				return JSValue.create(setLANWidgetValue(lan_id, widValue));
			}
		});	
		
		// Takes the same packed format as setLANWidgetValue, but goes to the native preview call
		// instead of programming the device.
		browser.registerFunction("previewLANWidgetValue", new BrowserFunction() {
			@Override
			public JSValue invoke(JSValue... args) {
				int lan_id = Integer.parseInt(args[0].getString());
				String widValue = args[1].getString();
				return JSValue.create(previewSetWidgetValue(lan_id, widValue));
			}
		});	

		// Restoring defaults also marks the widget cache stale, so later reads show the restored
		// values.
		browser.registerFunction("restore_LAN", new BrowserFunction() {
			@Override
			public JSValue invoke(JSValue... args) {
				int lan_id = Integer.parseInt(args[0].getString());
				return JSValue.create(restore_LAN(lan_id));
			}
		});	

		browser.registerFunction("LanEraseEeprom", new BrowserFunction() {
			@Override
			public JSValue invoke(JSValue... args) {
				int lan_id = Integer.parseInt(args[0].getString());
				return JSValue.create(LanEraseEeprom(lan_id));
			}
		});	
		
		browser.registerFunction("getMchpLANLastError", new BrowserFunction() {
			@Override
			public JSValue invoke(JSValue... args) {
				// The -1 start value is always overwritten by the native result before it is
				// returned.
				long status =(long)-1;
				int lan_id = Integer.parseInt(args[0].getString());
				status =getMchpLANLastError(lan_id);
				return JSValue.create(status);
			}
		});	
		
		browser.registerFunction("LANbootMemory", new BrowserFunction() {
			@Override
			public JSValue invoke(JSValue... args) {
				boolean status = false;
				int lan_id = Integer.parseInt(args[0].getString());
				status = LAN_BOOT_MEMORY(lan_id);
				return JSValue.create(status);
			}
		});	

		browser.registerFunction("setLANOfflineConfiguration", new BrowserFunction() {
			@Override
			public JSValue invoke(JSValue... args) {
				String skuName = args[0].getString();
				// The SKU name is used as given, the memory type is parsed as decimal, and the
				// third argument is the packed widget string.
				int MemType = Integer.parseInt(args[1].getString());
				String widValue = args[2].getString();
				return JSValue.create(setLANOfflineConfiguration(skuName, MemType, widValue));
			}
		});

		browser.registerFunction("LAN_reg_read", new BrowserFunction() {
			@Override
			public JSValue invoke(JSValue... args) {
				int lan_index = Integer.parseInt(args[0].getString());
				// The address is parsed as hex ("1A0" gives 416), while the index and length are
				// decimal.
				int address = Integer.parseInt(args[1].getString(),16);
				int length = Integer.parseInt(args[2].getString());

				long[] outValues = null;
				String outValuesToSend = "";

				logger.info("LAN_reg_read: lan_index: " + lan_index + " address: " + address +  " length: " + length);

				outValues = LAN_reg_read(lan_index, address, length);
				if (outValues != null) {
					for(long each : outValues) {
						// Each value becomes lowercase hex without padding and is followed by ":",
						// so {0x12, 0xAB} gives "12:ab:". A null result from the native call gives
						// "".
						outValuesToSend = outValuesToSend + Long.toHexString(each) + ":";
					}
				}
				return JSValue.create(outValuesToSend);
			}
		});

		// Same argument parsing and colon-joined hex output as LAN_reg_read, but goes to the PCIe
		// register read.
		browser.registerFunction("LAN_reg_pcie_read", new BrowserFunction() {
			@Override
			public JSValue invoke(JSValue... args) {
				int lan_index = Integer.parseInt(args[0].getString());
				int address = Integer.parseInt(args[1].getString(),16);
				int length = Integer.parseInt(args[2].getString());

				long[] outValues = null;
				String outValuesToSend = "";

				logger.info("LAN_reg_pcie_read: lan_index: " + lan_index + " address: " + address +  " length: " + length);

				outValues = LAN_reg_pcie_read(lan_index, address, length);
				if (outValues != null) {
					for(long each : outValues) {
						outValuesToSend = outValuesToSend + Long.toHexString(each) + ":";
					}
				}
				return JSValue.create(outValuesToSend);
			}
		});
		
		// PHY reads return an int array, and each element is formatted with Integer.toHexString in
		// the same colon-joined form.
		browser.registerFunction("LAN_phy_read", new BrowserFunction() {
			@Override
			public JSValue invoke(JSValue... args) {
				int lan_index = Integer.parseInt(args[0].getString());
				int address = Integer.parseInt(args[1].getString(),16);
				int length = Integer.parseInt(args[2].getString());

				int[] outValues = null;
				String outValuesToSend = "";

				logger.info("LAN_phy_read: lan_index: " + lan_index + " address: " + address +  " length: " + length);

				outValues = LAN_phy_read(lan_index, address, length);
				if (outValues != null) {
					for(int each : outValues) {
						outValuesToSend = outValuesToSend + Integer.toHexString(each) + ":";
					}
				}
				return JSValue.create(outValuesToSend);
			}
		});

		browser.registerFunction("LAN_reg_write", new BrowserFunction() {
			@Override
			public JSValue invoke(JSValue... args) {
				int lan_index = Integer.parseInt(args[0].getString());
				int address = Integer.parseInt(args[1].getString(),16);
				int length = Integer.parseInt(args[2].getString());
				String value = args[3].getString();				
				boolean ans = false;

				// Takes colon-separated hex, the same format the read functions return. A trailing
				// ":" is harmless because split drops trailing empty tokens. An empty string
				// yields one empty token, which parseLong rejects.
				String[] temp = value.split(":");
				// The array gets one slot per token, so the number of values sent follows the
				// string and can differ from the length argument.
				int[] values = new int[temp.length];
				int inc = 0;
				for (String v : temp) {
					// Parsing as long accepts eight-digit values above Integer.MAX_VALUE; the cast
					// keeps the low 32 bits, so "ffffffff" becomes -1 and a ninth digit is
					// dropped.
					values[inc] = (int) Long.parseLong(v,16);
					inc++;
				}

				ans = LAN_reg_write(lan_index, address, length, values);		
				return JSValue.create(ans);
			}
		});

		// Parses its value string the same way as LAN_reg_write before calling the PCIe register
		// write.
		browser.registerFunction("LAN_reg_pcie_write", new BrowserFunction() {
			@Override
			public JSValue invoke(JSValue... args) {
				int lan_index = Integer.parseInt(args[0].getString());
				int address = Integer.parseInt(args[1].getString(),16);
				int length = Integer.parseInt(args[2].getString());
				String value = args[3].getString();				
				boolean ans = false;

				String[] temp = value.split(":");
				int[] values = new int[temp.length];
				int inc = 0;
				for (String v : temp) {
					values[inc] = (int) Long.parseLong(v,16);
					inc++;
				}

				ans = LAN_reg_pcie_write(lan_index, address, length, values);		
				return JSValue.create(ans);
			}
		});
		
		browser.registerFunction("LAN_phy_write", new BrowserFunction() {
			@Override
			public JSValue invoke(JSValue... args) {
				int lan_index = Integer.parseInt(args[0].getString());
				int address = Integer.parseInt(args[1].getString(),16);
				int length = Integer.parseInt(args[2].getString());
				String value = args[3].getString();				
				boolean ans = false;
				String[] temp = value.split(":");
				short[] values = new short[temp.length];
				int inc = 0;
				for (String v : temp) {
					// Integer.parseInt accepts up to 7FFFFFFF, so "ffffffff" throws. The short
					// cast keeps the low 16 bits, so "ffff" becomes -1 and "1ffff" also becomes
					// -1.
					values[inc] = (short)(Integer.parseInt(v,16));
					inc++;
				}
				ans = LAN_phy_write(lan_index, address, length, values);	
				return JSValue.create(ans);
			}
		});

		// Relays the native EEPROM size unchanged as a number.
		browser.registerFunction("GetEepromSize", new BrowserFunction() {
			@Override
			public JSValue invoke(JSValue... args) {
				int lan_index = Integer.parseInt(args[0].getString());
				int eepromSize = 0;
				logger.info("lan_index: " + lan_index);

				eepromSize = GetEepromSize(lan_index);
				return JSValue.create(eepromSize);
			}
		});

		browser.registerFunction("refreshLAN", new BrowserFunction() {
			@Override
			public JSValue invoke(JSValue... args) {
				refreshLAN();
				// Marks the widget cache stale and always returns 0.0.
				return JSValue.create(0.0);
			}
		});	
		
		browser.registerFunction("getLANWidgetValue", new BrowserFunction() {
			@Override
			public JSValue invoke(JSValue... args) {
				int lan_id = Integer.parseInt(args[0].getString());
				String widgetName = args[1].getString();
				String fileName = null;
				// The configuration file is passed only on the first read after
				// setLoadAction(true); later reads pass null until the flag is set again.
				if(canLoad) {
					fileName = Protouch2.geLANcfgFile();
					canLoad = false;
				}
				// Offline mode and SKU come from Protouch2. The file name has an effect only if
				// this call actually reloads the cache (map absent or newValueWritten set);
				// otherwise the cached map answers and the one-shot file name is used up anyway.
				return JSValue.create(getLANWidgetValue(lan_id, widgetName, Protouch2.IsOffline(), Protouch2.getSkuName_offline(), fileName));
			}
		});	
		
		// Arguments are index, memory type, serial string, colon-separated MAC and a file name.
		// The file name only gates the call, and the path actually programmed is
		// Protouch2.geLANcfgFile().
		browser.registerFunction("program_file_LAN_withSerial", new BrowserFunction() {
			@Override
			public JSValue invoke(JSValue... args) {
				int lan_index = Integer.parseInt(args[0].getString());
				int MemType = Integer.parseInt(args[1].getString());
				String serial = args[2].getString();
				String macaddr = args[3].getString();
				String FileNameFromJS = args[4].getString();
				boolean ans = false;	
				// The MAC is parsed into six bytes. "00:1e:c0:aa:bb:cc" fills all six, fewer
				// tokens leave the rest zero, and a seventh token throws
				// ArrayIndexOutOfBoundsException.
				byte[] macArray = new byte[6];
				if (macaddr != null) {
					macaddr = macaddr.trim();
					String[] temp = macaddr.split(":");
					for(int i=0;i<temp.length;i++) {
						// Each token is trimmed and parsed as hex, and the byte cast keeps the low
						// eight bits, so "ff" is stored as -1.
						macArray[i] = (byte)(Integer.parseInt(temp[i].trim(),16));
					}
				} else {
					// A null MAC is passed to the native call as a null array, not as six zero
					// bytes.
					macArray = null;
				}

				// When the page passes no file name the native call is skipped and false is
				// returned.
				if(FileNameFromJS != null) {
					ans = program_file_LAN_withSerial(lan_index, MemType, Protouch2.geLANcfgFile(), serial, macArray);
				}
				return JSValue.create(ans);
			}
		});

		// Same MAC parsing and file gating as program_file_LAN_withSerial, without the serial
		// argument.
		browser.registerFunction("program_file_LAN", new BrowserFunction() {
			@Override
			public JSValue invoke(JSValue... args) {
				int lan_index = Integer.parseInt(args[0].getString());
				int MemType = Integer.parseInt(args[1].getString());
				String macaddr = args[2].getString();
				String FileNameFromJS = args[3].getString();
				boolean ans = false;	
				byte[] macArray = new byte[6];
				if (macaddr != null) {
					macaddr = macaddr.trim();
					String[] temp = macaddr.split(":");
					for(int i=0;i<temp.length;i++) {
						macArray[i] = (byte)(Integer.parseInt(temp[i].trim(),16));
					}
				} else {
					macArray = null;
				}

				if(FileNameFromJS != null) {
					ans = program_file_LAN(lan_index, MemType, Protouch2.geLANcfgFile(), macArray);
				}
				return JSValue.create(ans);
			}
		});

		// The OTP flag is true only for the value 1, and the dump is written to the file from
		// Protouch2.geLANcfgFile().
		browser.registerFunction("dump_LAN_memory", new BrowserFunction() {
			@Override
			public JSValue invoke(JSValue... args) {
				int lan_index = Integer.parseInt(args[0].getString());
				int OTP = Integer.parseInt(args[1].getString());
				// Unlike the other arguments, size is read as a JavaScript number, and the cast
				// truncates any fraction (1024.7 gives 1024).
				int size  = (int)args[2].getNumber();
				boolean ans = false;
				boolean isOTP = false;
				if (OTP == 1)
					isOTP= true;


				logger.info("lan_index: " + lan_index +" OTP: " + OTP +  " size: " + size);
				ans = dump_LAN_memory(lan_index, isOTP, size ,Protouch2.geLANcfgFile());				
				return JSValue.create(ans);
			}
		});
		
		// Copies bLANConfig.bin from the working directory to the path from
		// Protouch2.geLANcfgFile(). The name from JavaScript is only checked for being non-empty
		// and is not used as a path.
		browser.registerFunction("renameLANOnlineConfigFile", new BrowserFunction() {
			@Override
			public JSValue invoke(JSValue... args) {
				String fileNameFromJS = args[0].getString();
				long fileSize = 0;				
				if (fileNameFromJS != null && !fileNameFromJS.isEmpty()) {
					// The path is built by string joining with a "//" separator, so it depends on
					// the user.dir system property at call time.
					File source = new File(System.getProperty("user.dir") + "//" + "bLANConfig.bin");
					File destination = new File(Protouch2.geLANcfgFile()); 
					InputStream is = null;
				    OutputStream os = null;
					try {
					    is = new FileInputStream(source);
					    os = new FileOutputStream(destination);
					    // The copy goes in 1 KB chunks until read returns -1 at end of file.
					    byte[] buffer = new byte[1024];
					    int length;
					    while ((length = is.read(buffer)) > 0) {
					        os.write(buffer, 0, length);
					    }
					} catch (FileNotFoundException fileNotFoundException) {
						logger.error("FileNotFoundException was thrown while saving the online configuration file: " + fileNotFoundException.getMessage());
						fileNotFoundException.printStackTrace();
						return JSValue.create(-1.0);
					} catch (IOException exception) {
						logger.error("IOException was thrown while saving the online configuration file: " + exception.getMessage());
						exception.printStackTrace();
						return JSValue.create(-1.0);
					} finally {
						// Both streams are closed in finally on every path, including the early
						// -1.0 returns; a failure while closing is only logged and does not change
						// the result.
						try {
							if (is != null)
								is.close();
							if (os != null)
								os.close();
						} catch (IOException exception) {
							logger.error("IOException was thrown while closing the Input/Output stream: " + exception.getMessage());
							exception.printStackTrace();
						}
					}
					// A failed copy has already returned -1. Otherwise the destination's size is
					// reported, and -1 means no file is present. An absent or empty name returns
					// 1.0 instead.
					if(!destination.exists() || !destination.isFile()){
						logger.error("ERROR: The preview file does not exist.");
						fileSize = -1;
				     } else {
						fileSize = destination.length();
				     }
				} else {
					logger.error("No file name chosen to save the preview.");
					// Returns before any copy, so a missing name leaves the destination untouched.
					return JSValue.create(1.0);
				}
				return JSValue.create(fileSize);
			}
		});

		// Relays the native source IP string unchanged and logs it.
		browser.registerFunction("DisplaySrcIP", new BrowserFunction() {
			@Override
			public JSValue invoke(JSValue... args) {
				int lan_id = Integer.parseInt(args[0].getString());
				String ans = DisplaySrcIP(lan_id);
				logger.info("Src Ip : is \"" + ans + "\"");
				return JSValue.create(ans);
			}
		});

		browser.registerFunction("MchpLANPing", new BrowserFunction() {
			@Override
			public JSValue invoke(JSValue... args) {
				int lan_id = Integer.parseInt(args[0].getString());
				String destIpAddr = args[1].getString();
				int loopBack = Integer.parseInt(args[2].getString());
				boolean isloopBack = false;
				// Loopback is on only when the third argument is exactly 1.
				if (loopBack == 1)
					isloopBack = true;
				
				boolean ans = MchpLANPing(lan_id, destIpAddr, isloopBack);
				// This message is logged whatever the native call returns; the boolean sent back
				// to the page is the actual outcome.
				logger.info("pinged successfully to \"" + destIpAddr + "\"");
				return JSValue.create(ans);
			}
		});
		
	}


	////////************  LAN Java Methods ***************///////////////////////////
	
	public static HashMap<String, String> LANwidgetMap;
	/**
	 * Returns the cached widget map and reloads it from getLAN_widgets_values only when no map is
	 * held or a write has set newValueWritten. The cache is not keyed by index, offline flag, SKU
	 * or file, so another device's values stay cached until a reload is triggered.
	 */
	private static HashMap<String, String> getWidHashMap(int lanIndex, boolean bOffline, String skuName, String FileName) throws Exception {
		if (FileName != null) {
			logger.info("File Name to load the configuration is not null. So loading the configuration from file " + FileName);
		}
		
		// The stale flag is cleared only after the native call returns, so if
		// getLAN_widgets_values throws, the flag stays set and the next call retries.
		if (LANwidgetMap == null || newValueWritten) {
			LANwidgetMap = getLAN_widgets_values(lanIndex, bOffline, skuName, FileName);
			newValueWritten = false;
		}
		// A null or empty map from the native side becomes an exception, which getLANWidgetValue
		// turns into "". A null result also leaves LANwidgetMap null, so the next call retries.
		if (LANwidgetMap == null || LANwidgetMap.isEmpty()) {
			throw new Exception("Widget List from the native library is null.");
		}
		return LANwidgetMap;
	}
	
	public static void clearLANWidgetMap(){
		if( LANwidgetMap != null ){
			  LANwidgetMap.clear();
			  // Setting the field to null, not just clearing the map, is what makes getWidHashMap
			  // reload on the next read.
			  LANwidgetMap = null;
			}
	}
	
	/**
	 * Looks up one widget in the cached map and returns "" when loading fails, the key is missing
	 * or the value is empty, so the page never receives null.
	 */
	public static String getLANWidgetValue(int lanIndex, String key, boolean bOffline, String skuName, String FileName) {
		HashMap<String, String> widgetMap = null;
		try {
			widgetMap = getWidHashMap(lanIndex, bOffline, skuName, FileName);
		} catch (Exception e) {
			logger.error(e.getMessage());
			e.printStackTrace();
		}
		if (widgetMap == null) {
			return "";
		}
		String value = widgetMap.get(key);
		return (value == null || value.isEmpty()) ? "" : value;
	}
	
	/**
	 * Splits widValue into a list of widget names and a list of the
	 * corresponding values and programs them with a single set_widgets_values call.
	 * 
	 * @param lanIndex
	 * @param widValue
	 */
	public static boolean setLANWidgetValue(int lanIndex, String widValue) {
		// Example: "Speed,,,100;;;Duplex" gives names [Speed, Duplex] and values ["100", ""], and
		// both lists go to a single native call.
		boolean status = false;
		String widValPairs[] = null;
		ArrayList<String> widgetNames = new ArrayList<String>();
		ArrayList<String> widgetValues = new ArrayList<String>();
		String temp[] = null;
		logger.info("Programming the Ethernet device with LANIndex: " + lanIndex);
		// The cache is marked stale before programming, so the next read reloads even if the write
		// fails.
		newValueWritten = true;
		if (widValue != null) {
			widValPairs = widValue.split(";;;");
			for (String widSet : widValPairs) {
				temp = widSet.split(",,,");
				// split always returns a non-null array. A token with more than one ",,,"
				// ("a,,,b,,,c", length 3) keeps only "a" with an empty value, and "a,,," also
				// gives an empty value because trailing empty strings are dropped.
				if (temp != null && temp.length == 2) {
					widgetNames.add(temp[0]);
					widgetValues.add(temp[1]);
				} else if (temp != null) {
					widgetNames.add(temp[0]);
					widgetValues.add("");
				}
			}
		} else {
			logger.info("No actual changes were done in the device configuraion.");
		}
		// Called even when widValue is null, in which case both lists are empty; the two lists
		// stay the same length and are matched by index.
		status = set_widgets_values(lanIndex, widgetNames, widgetValues);
		if (status) {
			logger.info("Online Programming of the Ethernet with LANIndex: " + lanIndex + " was successful.");
		} else {
			logger.info("Online Programming of the Ethernet with LANIndex: " + lanIndex + " failed.");
		}
		logger.info("/********** Values Programmed **********/");
		// The names and values are logged after the call and whatever its result.
		for (int i = 0; i < widgetNames.size(); i++) {
			logger.info(widgetNames.get(i) + ":" + widgetValues.get(i));
		}
		logger.info("/***************************************/\n");
		return status;
	}
	
	public static void refreshLAN(){
		newValueWritten = true;
	}
	
	/**
	 * The cache flag is set before the native restore, whether or not it succeeds.
	 */
	public static boolean restore_LAN(int lanIndex) {
		newValueWritten = true;
		return restore_factory_default(lanIndex);
	}

	public static boolean previewSetWidgetValue(int lanIndex, String widValue) {
		boolean result = false;
		String widValPairs[] = null;
		ArrayList<String> widgetNames = new ArrayList<String>();
		ArrayList<String> widgetValues = new ArrayList<String>();
		String temp[] = null;

		logger.info("Preview of set_widget_value for the Ethernet device with lanIndex: " + lanIndex);
		// A preview also marks the cache stale, so the next getLANWidgetValue reloads from the
		// native side.
		newValueWritten = true;
		if (widValue != null) {
			widValPairs = widValue.split(";;;");
			for (String widSet : widValPairs) {
				temp = widSet.split(",,,");
				if (temp != null && temp.length == 2) {
					widgetNames.add(temp[0]);
					widgetValues.add(temp[1]);
				} else if (temp != null) {
					widgetNames.add(temp[0]);
					widgetValues.add("");
				}
			}
		} else {
			logger.info("No actual changes were done in the device configuraion.");
		}
		// Parsing matches setLANWidgetValue exactly; only the native target differs.
		result = previewLAN_set_widgets_values(lanIndex, widgetNames, widgetValues);
		if (result) {
			logger.info("Preview of the Ethernet device with lanIndex: " + lanIndex + " was successful.");
		} else {
			logger.info("Preview of the Ethernet device with lanIndex: " + lanIndex + " failed.");
		}
		logger.info("/********** Preview: values to be programmed **********/");
		for (int i = 0; i < widgetNames.size(); i++) {
			logger.info(widgetNames.get(i) + ":" + widgetValues.get(i));
		}
		logger.info("/******************************************************/\n");
		return result;
	}
	
	/**
	 * Same "name,,,value;;;" parsing as setLANWidgetValue, but for a SKU with no device. It does
	 * not touch newValueWritten, so the cached map is not invalidated.
	 */
	public static boolean setLANOfflineConfiguration(String skuName, int MemType, String widValue) {
		boolean status = false;
		String widValPairs[] = null;
		ArrayList<String> widgetNames = new ArrayList<String>();
		ArrayList<String> widgetValues = new ArrayList<String>();
		String temp[] = null;
		logger.info("Setting offline configuration for the SKU: " + skuName);
		if (widValue != null) {
			widValPairs = widValue.split(";;;");
			for (String widSet : widValPairs) {
				temp = widSet.split(",,,");
				if (temp != null && temp.length == 2) {
					widgetNames.add(temp[0]);
					widgetValues.add(temp[1]);
				} else if (temp != null) {
					widgetNames.add(temp[0]);
					widgetValues.add("");
				}
			}
		} else {
			logger.info("No actual changes were done in the offline configuraion.");
		}
		// The generated configuration goes to the path from Protouch2.geLANcfgFile(), the same
		// file that renameLANOnlineConfigFile copies into and that getLANWidgetValue can load
		// from.
		status = offline_set_widgets_values(skuName, MemType, widgetNames, widgetValues, Protouch2.geLANcfgFile());
		if (status) {
			logger.info("Offline Configuration generation for SKU: " + skuName + " was successful.");
		} else {
			logger.info("Offline Configuration generation for SKU: " + skuName + " failed.");
		}
		logger.info("/********** Offline Configuration Values **********/");
		for (int i = 0; i < widgetNames.size(); i++) {
			logger.info(widgetNames.get(i) + ":" + widgetValues.get(i));
		}
		logger.info("/**************************************************/\n");
		return status;
	}

	
	////////************  LAN Native Methods ***************///////////////////////////
	
	// call the native code to get the lan devices
	public static native String[] get_lan7800_devices();
	
	// call the native code to get the lan devices
	public static native String[] get_lan7400_devices();

	// call the native code to get the lan memory
	public static native String get_lan_memory(int lanIndex);
	
	/**
	 * Receives the index and memory type parsed by the User_Lan_Memory_Selection handler, which
	 * returns the boolean to the page unchanged.
	 */
	public static native boolean User_Lan_Memory_Selection(int lanIndex,int memType);
	
	public static native String get_sku(int lanIndex);
	
	public static native String DisplaySrcIP(int lanIndex);
	
	public static native boolean MchpLANPing(int lanIndex, String destIpAddr, boolean loopBack);

	public static native String get_MAC_address(int lanIndex);

	// calling native methods to restore factory default
	public static native boolean restore_factory_default(int lanIndex);

	// calling native methods to erase the EEPROM
	public static native boolean LanEraseEeprom(int lanIndex);
	
	/**
	 * Its long result is passed to the page as is by the getMchpLANLastError handler.
	 */
	public static native long getMchpLANLastError(int lanIndex);
	
	// calling native methods for LAN boot memory
	public static native boolean LAN_BOOT_MEMORY(int lanIndex);
	
	public static native void LocalServices(int lanIndex);
	
	public static native String[] getSKUList(int lanIndex);
	
	public static native String set_selected_device(int lanIndex);
	
	// call the native code to close a LAN device 
	public static native void close_lan_device(int lanIndex);
	
	// call the native code to close all the LAN devices 
	public static native void closeAll_lan_devices();
	
	// call the native code to close all the PCIe devices 
	public static native void closeAll_pcie_devices();
	
	// calling native methods to program widgets
	public static native boolean set_widgets_values(int lanIndex, ArrayList<String> widgetNames, ArrayList<String> widgetValues);
	
	// calling native methods to program widgets
	public static native boolean previewLAN_set_widgets_values(int lanIndex, ArrayList<String> widgetNames,
			ArrayList<String> widgetValues);

	// calling native methods to collect all the widgets and their values
	public static native HashMap<String, String> getLAN_widgets_values(int lanIndex, boolean bOffline, String skuName,
			String fileName);

	// calling native methods to set offline configuration for the SKU
	public static native boolean offline_set_widgets_values(String skuName, int memType, ArrayList<String> widgetNames,
			ArrayList<String> widgetValues, String fileName);

	// calling native methods to program a specified file
	public static native boolean program_file_LAN(int lanIndex, int MemType, String fileName, byte[] macAddr);
	
	/**
	 * The MAC argument is either null or the 6-byte array built by the program_file_LAN_withSerial
	 * handler, and the serial is passed through as the page sent it.
	 */
	public static native boolean program_file_LAN_withSerial(int lanIndex, int MemType, String fileName, String serial, byte[] macAddr);

	
	// calling native methods to read widgets register Address
	public static native long[] LAN_reg_read(int lanIndex, int address, int length);
	
	// calling native methods to read widgets register Address
	public static native long[] LAN_reg_pcie_read(int lanIndex, int address, int length);

	// calling native methods to LAN widgets register Address
	public static native boolean LAN_reg_write(int lanIndex, int address, int length, int[] values);
	
	// calling native methods to LAN widgets PCIE register Address
	public static native boolean LAN_reg_pcie_write(int lanIndex, int address, int length, int[] values);
	
	// calling native methods to LAN widgets PHY register Address
	public static native int[] LAN_phy_read(int lanIndex, int address, int length);

	// calling native methods to LAN widgets PHY register Address
	public static native boolean LAN_phy_write(int lanIndex, int address, int length, short[] values);

	// calling native methods to Dump the LAN memory
	public static native boolean dump_LAN_memory(int lanIndex, boolean isOTP, int size, String fileName);
	
	// calling native methods to get the EEPROM size
	public static native int GetEepromSize(int lanIndex);
}
