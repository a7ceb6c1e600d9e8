/*
 * Exposes native network-device functions to JavaScript in an embedded JxBrowser page.
 * registerLANAPIs binds one named browser function per operation: each handler parses its string
 * arguments (indexes in decimal, register addresses in hex, data as colon-separated hex words),
 * calls a static native method or a Java helper, and wraps the result in a JSValue. Widget
 * name/value pairs read from the device are cached in the static LANwidgetMap, and newValueWritten
 * marks that cache stale after writes, previews, restores or refreshes so the next read reloads
 * it. canLoad is a one-shot flag that lets the next widget read take its values from the
 * configuration file path. All of this state is static and shared by every registered handler.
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

public class LANService {
	
	/**
	 * Cache of widget name to value from getLAN_widgets_values. Null means nothing is loaded yet,
	 * and getWidHashMap then fills it.
	 */
	public static HashMap<String, String> LANwidgetMap;
	private static Logger logger = Logger.getLogger(LANService.class);
	/**
	 * Set to true by setLANWidgetValue, previewSetWidgetValue, restore_LAN and refreshLAN.
	 * getWidHashMap reloads the cache when it is true and then resets it to false.
	 */
	private static boolean newValueWritten = false ;
	private static int current = -1;
	/**
	 * Holds the last index received by the get_lan_memory, User_Lan_Memory_Selection and get_sku
	 * handlers, and is used only in their log lines. Methods below that take a lanIndex parameter
	 * shadow this field.
	 */
	private static int lanIndex;
	/**
	 * Set by the setLoadAction handler. getLANWidgetValue consumes it and resets it, so only the
	 * next widget read passes a configuration file name.
	 */
	public static boolean canLoad = false; 
	
	/**
	 * Must run on a Browser before page script calls any of these names. Handlers read args by
	 * position with no length check, and Integer.parseInt throws NumberFormatException on
	 * non-numeric strings.
	 */
	public static void registerLANAPIs(Browser browser) {
		
		browser.registerFunction("getLANList", new BrowserFunction() {

			@Override
			public JSValue invoke(JSValue... args) {
				String lanString = "";
				List<LAN> list = LAN.getLANList();
				if(list != null) {
					logger.info("/********** LANs FOUND **********/");
					for(LAN lan: list) {
						logger.info(lan.toString());
						// Each device string is prepended with a "###" separator, so the result
						// lists devices in reverse order with a trailing separator. For example,
						// [A, B] gives "B###A###". An empty list gives "", while a null list gives
						// "NONE".
						lanString = lan.toString() + "###" + lanString;
					}
					logger.info("/********************************/\n");
				} else {
					lanString = "NONE";
				}
				return JSValue.create(lanString);
			}
		});
		
		browser.registerFunction("get_lan_memory", new BrowserFunction() {
			
			@Override
			public JSValue invoke(JSValue... args) {
				// The device index arrives as a decimal string. It is stored in the static field
				// only so the log line can show it.
				int lan_id = Integer.parseInt(args[0].getString());
				lanIndex = lan_id;
				String memory = get_lan_memory(lan_id);
				logger.info("LAN memory of the selected LAN78XX Ethernet Bridging device with Index: " + lanIndex + " is \"" + memory +"\"");
				return JSValue.create(memory);
			}
		});
		
		browser.registerFunction("User_Lan_Memory_Selection", new BrowserFunction() {
			
			@Override
			public JSValue invoke(JSValue... args) {
				int lan_id = Integer.parseInt(args[0].getString());
				// The second argument is the user's memory choice, passed through unchanged to the
				// native selection call.
				int UserLanMem = Integer.parseInt(args[1].getString());
				lanIndex = lan_id;
				boolean selected = User_Lan_Memory_Selection(lan_id, UserLanMem);
				logger.info("Memory choosen by the user " + lanIndex + " is \"" + selected + "\"");
				return JSValue.create(selected);		
			}
		});
		
		browser.registerFunction("get_sku", new BrowserFunction() {
			
			@Override
			public JSValue invoke(JSValue... args) {
				int lan_id = Integer.parseInt(args[0].getString());
				lanIndex = lan_id;
				String sku = get_sku(lan_id);
				logger.info("SKU Name of the selected LAN78XX Ethernet Bridging device with Index: " + lanIndex + " is \"" + sku +"\"");
				return JSValue.create(sku);
			}
		});
		
		
		browser.registerFunction("setLoadAction", new BrowserFunction() {

            @Override
            public JSValue invoke(JSValue... args) {
                // The flag is echoed back so the page can confirm the value that was stored.
                canLoad = args[0].getBoolean();
                return JSValue.create(canLoad);
            }
        });
		
		browser.registerFunction("clearLANWidgetMap", new BrowserFunction() {
			
			@Override
			public JSValue invoke(JSValue... args) {
				clearLANWidgetMap();
				return JSValue.create("Success");
			}
		});
		
		browser.registerFunction("closeAll_lan_devices", new BrowserFunction() {
			
			@Override
			public JSValue invoke(JSValue... args) {
				closeAll_lan_devices();
				// The native close returns nothing, so the page receives a JavaScript null.
				return JSValue.create((Object)null);
			}
		});
		
		browser.registerFunction("close_lan_device", new BrowserFunction() {
			
			@Override
			public JSValue invoke(JSValue... args) {
				int lan_id = Integer.parseInt(args[0].getString());
				close_lan_device(lan_id);
				return JSValue.create((Object)null);
			}
		});
		
		browser.registerFunction("setLANWidgetValue", new BrowserFunction() {
			
            @Override
            public JSValue invoke(JSValue... args) {
                int lan_id = Integer.parseInt(args[0].getString());
                String widValue = args[1].getString();
                // widValue uses the ";;;" and ",,," format parsed by setLANWidgetValue.
                return JSValue.create(setLANWidgetValue(lan_id, widValue));
            }
        });
        
        browser.registerFunction("previewLANWidgetValue", new BrowserFunction() {

			@Override
			public JSValue invoke(JSValue... args) {
				int lan_id = Integer.parseInt(args[0].getString());
				String widValue = args[1].getString();
				// Same argument format as setLANWidgetValue, but routed to the native preview
				// call.
				return JSValue.create(previewSetWidgetValue(lan_id, widValue));
			}
		});
        
        browser.registerFunction("restore_LAN", new BrowserFunction() {

			@Override
			public JSValue invoke(JSValue... args) {
				int lan_id = Integer.parseInt(args[0].getString());
				// restore_LAN also marks the widget cache stale before restoring.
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
				long result = -1 ;
				int lan_id = Integer.parseInt(args[0].getString());
				// The error code is a long fetched from the native library for the given device
				// index.
				result = getMchpLANLastError(lan_id);
				return JSValue.create(result);
			}
		});
        
        
        browser.registerFunction("LANbootMemory", new BrowserFunction() {

			@Override
			public JSValue invoke(JSValue... args) {
				boolean result = false ;
				int lan_id = Integer.parseInt(args[0].getString());
				result = LAN_BOOT_MEMORY(lan_id);
				return JSValue.create(result);
			}
		});
        
        browser.registerFunction("setLANOfflineConfiguration", new BrowserFunction() {
			
            @Override
            public JSValue invoke(JSValue... args) {
                String skuName = args[0].getString();
                int MemType = Integer.parseInt(args[1].getString());
                String widValue = args[2].getString();
                
				return JSValue.create(setLANOfflineConfiguration(skuName, MemType, widValue));
            }
        });
        
        browser.registerFunction("LAN_reg_read", new BrowserFunction() {

			@Override
			public JSValue invoke(JSValue... args) {
				int lan_index = Integer.parseInt(args[0].getString()); 
				// The register address is parsed as hex, so "1a" means 26, while the length stays
				// decimal.
				int address = Integer.parseInt(args[1].getString(),16);
				int length = Integer.parseInt(args[2].getString());
				long[] array = null;
				String result = "";
				logger.info("LAN_reg_read: lan_index: " + lan_index + " address: " + address + " length: " + length);
				array = LAN_reg_read(lan_index, address, length);

				if(array != null) {
					for(long temp : array) {
						// Each word is written in lowercase hex without leading zeros, and every
						// word is followed by ':'. For example, {0x1F, 0} becomes "1f:0:". A null
						// array from native yields "".
						result += Long.toHexString(temp) + ":";
					}
				}
				return JSValue.create(result);
			}
		});
        
        browser.registerFunction("LAN_phy_read", new BrowserFunction() {

			@Override
			public JSValue invoke(JSValue... args) {
				int lan_index = Integer.parseInt(args[0].getString()); 
				// Same hex-address and decimal-length convention as LAN_reg_read, but PHY words
				// come back as ints.
				int address = Integer.parseInt(args[1].getString(),16);
				int length = Integer.parseInt(args[2].getString());
				int[] array = null;
				String result = "";
				logger.info("LAN_phy_read: lan_index: " + lan_index + " address: " + address + " length: " + length);
				array = LAN_phy_read(lan_index, address, length);

				if(array != null) {
					for(int temp : array) {
						result += Integer.toHexString(temp) + ":";
					}
				}
				return JSValue.create(result);
			}
		});
        
        browser.registerFunction("LAN_reg_write", new BrowserFunction() {

			@Override
			public JSValue invoke(JSValue... args) {
				int lan_index = Integer.parseInt(args[0].getString()); 
				int address = Integer.parseInt(args[1].getString(),16);
				int length = Integer.parseInt(args[2].getString());
				String value = args[3].getString();
				boolean result = false;
				// Data is colon-separated hex, so "1f:0" gives {31, 0}. String.split drops
				// trailing empty strings, so the "1f:0:" output of a read can be passed back
				// unchanged.
				String[] valArr = value.split(":");
				long[] values = new long[valArr.length];
				int index = 0;
				for(String part : valArr) {
					// Each word is parsed as a long, which allows unsigned 32-bit values such as
					// "ffffffff".
					values[index] = Long.parseLong(part, 16);
					index++;
				}
				result = LAN_reg_write(lan_index,address,length,values);
				return JSValue.create(result);
			}
		});
        
        browser.registerFunction("LAN_phy_write", new BrowserFunction() {

			@Override
			public JSValue invoke(JSValue... args) {
				int lan_index = Integer.parseInt(args[0].getString()); 
				int address = Integer.parseInt(args[1].getString(),16);
				int length = Integer.parseInt(args[2].getString());
				String value = args[3].getString();
				boolean result = false;
				String[] valArr = value.split(":");
				int[] values = new int[valArr.length];
				int index = 0;
				for(String part : valArr) {
					// Each PHY word is parsed with Integer.parseInt in base 16, so each part must
					// fit in a positive int.
					values[index] = Integer.parseInt(part, 16);
					index++;
				}
				result = LAN_phy_write(lan_index,address,length,values);
				return JSValue.create(result);
			}
		});
        
        browser.registerFunction("GetEepromSize", new BrowserFunction() {

			@Override
			public JSValue invoke(JSValue... args) {
				int lan_index = Integer.parseInt(args[0].getString());
				logger.info("lan_index: " + lan_index);
				int eepromSize = 0;
				// The size is whatever int the native call reports for the device; 0 is only the
				// initial value before that call.
				eepromSize = GetEepromSize(lan_index);
				return JSValue.create(eepromSize);
			}
		});
        
        browser.registerFunction("refreshLAN", new BrowserFunction() {

			@Override
			public JSValue invoke(JSValue... args) {
				// refreshLAN only marks the cache stale, so the device is read again on the next
				// getLANWidgetValue call.
				refreshLAN();
				return JSValue.create(0);
			}
		});
        
        browser.registerFunction("getLANWidgetValue", new BrowserFunction() {

            @Override
            public JSValue invoke(JSValue... args) {
                int lan_id = Integer.parseInt(args[0].getString());
                String widgetName = args[1].getString();
                String fileName = null;
                // The file name is passed on only the first read after setLoadAction(true). It
                // affects the result only if that read actually reloads the cache, because
                // getWidHashMap ignores its arguments while the cache is valid.
                if(canLoad) {
                	fileName = Protouch2.geLANcfgFile();
                	canLoad = false;
                }
                // Offline mode and the offline SKU come from Protouch2 on every call, not from the
                // page.
                return JSValue.create(getLANWidgetValue(lan_id, widgetName, Protouch2.IsOffline(), Protouch2.getSkuName_offline(), fileName));
            }
        });
        
        browser.registerFunction("program_file_LAN_withSerial", new BrowserFunction() {
			
			@Override
			public JSValue invoke(JSValue... args) {
				int lan_index = Integer.parseInt(args[0].getString());
				int MemType = Integer.parseInt(args[1].getString());
				String serial = args[2].getString();
				String macaddr = args[3].getString();
				String FileNameFromJS = args[4].getString();
				boolean result = false;
				// Each colon-separated MAC part is parsed as hex into this six-slot array. For
				// example, "a:b:c:d:e:f" gives {10, 11, 12, 13, 14, 15}. Fewer than six parts
				// leave the remaining slots at 0, and a null string sends a null array to native.
				int macArray[] = new int[6] ;
				if(macaddr != null) {
					macaddr = macaddr.trim();
					String temp[] = macaddr.split(":");
					for (int i = 0; i < temp.length; i++) {
						macArray[i] = Integer.parseInt(temp[i].trim(), 16);
					}
				} else {
					macArray = null;
				}
				// The JavaScript file name serves only as a guard. The file actually programmed is
				// Protouch2.geLANcfgFile(), and when the name is null the result stays false with
				// no native call.
				if( FileNameFromJS != null ) {
					result = program_file_LAN_withSerial(lan_index, MemType, Protouch2.geLANcfgFile(), serial, macArray);
				}
				return JSValue.create(result);
			}
		});
        
        browser.registerFunction("program_file_LAN", new BrowserFunction() {
			
			@Override
			public JSValue invoke(JSValue... args) {
				int lan_index = Integer.parseInt(args[0].getString());
				int MemType = Integer.parseInt(args[1].getString());
				String macaddr = args[2].getString();
				String FileNameFromJS = args[3].getString();
				boolean result = false;
				int macArray[] = new int[6] ;
				// Same MAC parsing as program_file_LAN_withSerial, without the serial number.
				if(macaddr != null) {
					macaddr = macaddr.trim();
					String temp[] = macaddr.split(":");
					for (int i = 0; i < temp.length; i++) {
						macArray[i] = Integer.parseInt(temp[i].trim(), 16);
					}
				} else {
					macArray = null;
				}
				if( FileNameFromJS != null ) {
					// As above, the programmed path comes from Protouch2.geLANcfgFile(), not from
					// FileNameFromJS.
					result = program_file_LAN(lan_index, MemType, Protouch2.geLANcfgFile(), macArray);
				}
				return JSValue.create(result);
			}
		});
        
        browser.registerFunction("dump_LAN_memory", new BrowserFunction() {
			
			@Override
			public JSValue invoke(JSValue... args) {
				int lan_index = Integer.parseInt(args[0].getString());
				int OTP = Integer.parseInt(args[1].getString());
				// The size is read as a JavaScript number, not a string, and the cast truncates
				// any fraction.
				int size = (int)args[2].getNumber();
				boolean result = false;
				boolean isOTP = false;
				
				// Only the value 1 selects OTP, and any other number dumps with OTP set to false.
				if(OTP == 1) {
					isOTP = true;
				}
				logger.info("lan_index: " + lan_index + " OTP: " + OTP + " size: " + size );
				result = dump_LAN_memory(lan_index, isOTP, size, Protouch2.geLANcfgFile());
				return JSValue.create(result);
			}
		});
        
        
		browser.registerFunction("renameLANOnlineConfigFile", new BrowserFunction() {
			// Copies bLANConfig.bin from the working directory to the chosen configuration file and returns its size
			@Override
			public JSValue invoke(JSValue... args) {
				// Return codes are 1 when no name is given, -1 when the copy fails or the
				// destination is missing, and the destination's byte length otherwise.
				String fileNameFromJS = args[0].getString();
				if (fileNameFromJS == null || fileNameFromJS.isEmpty()) {
					logger.error("No file name chosen to save the preview.");
					return JSValue.create(1);
				}else {
					
					// The source is a fixed name under user.dir. The destination comes from
					// Protouch2.geLANcfgFile(), not from fileNameFromJS, which only gates the
					// copy.
					File source = new File(System.getProperty("user.dir")+"//bLANConfig.bin");
					OutputStream os = null;
					InputStream is = null;
					File destination = new File(Protouch2.geLANcfgFile());
					
					try {		    
				            is = new FileInputStream(source);
				            os = new FileOutputStream(destination);
				            byte[] buffer = new byte[1024];
				            int length;
				            // The copy runs in 1024-byte chunks until read returns -1 at end of
				            // stream. A partial last chunk writes only its length bytes.
				            while ((length = is.read(buffer)) > 0) {
				                os.write(buffer, 0, length);
				            }
				    } catch (FileNotFoundException e){
				    	logger.error("FileNotFoundException was thrown while saving the online configuration file: " + e.getMessage());
						e.printStackTrace();
						return JSValue.create(-1);
					} catch (IOException ex) {
						logger.error("IOException was thrown while saving the online configuration file: " + ex.getMessage());
						ex.printStackTrace();
						return JSValue.create(-1);
					}finally {
						// This runs even after a catch block has returned -1, so both streams are
						// closed on every path. A close failure is logged but does not change the
						// value returned.
						try {
							if (is != null) {
								is.close();
							}
							if (os != null) {
								os.close();
							}
						} catch (IOException e) {
							logger.error("IOException was thrown while closing the Input/Output stream: " + e.getMessage());
							e.printStackTrace();
						}
						
					}
					long fileSize = 0;
					// A failed copy has already returned -1. This check returns -1 if no file
					// exists, otherwise its size.
					if (!destination.exists() || !destination.isFile()) {
						logger.error("ERROR: The preview file does not exist.");
						fileSize = -1;
					} else {
						fileSize = destination.length();
					}
					
					return JSValue.create(fileSize);
				}
			}
        });
 
	}
	
	/**
	 * Returns the cached map whenever one exists and is not stale, whatever index, mode, SKU or
	 * file is passed. Arguments are used only when a reload happens. A reload that yields an empty
	 * map is stored, so later calls keep throwing until clearLANWidgetMap or a stale flag forces
	 * another load.
	 */
	private static HashMap<String, String> getWidHashMap(int lanIndex, boolean bOffline, String skuName, String FileName) throws Exception {
    	
		if( FileName != null ) {
			logger.info("File Name to load the configuration is not null. So loading the configuration from file " + FileName);
		}
    	if(LANwidgetMap == null || newValueWritten) {
    		LANwidgetMap = getLAN_widgets_values(lanIndex, bOffline, skuName, FileName);
    		newValueWritten = false;
    	}
    	if(LANwidgetMap != null && !LANwidgetMap.isEmpty()) {
    		return LANwidgetMap;
    	} else {
    		throw new Exception("Widget List from the native library is null.");
    	}
    }
	
    /**
     * Setting the field to null makes the next getWidHashMap call reload from native.
     */
    public static void clearLANWidgetMap() {
    	if(LANwidgetMap != null) {
    		LANwidgetMap.clear();
    		LANwidgetMap = null;
    	}
    }
	
	/**
	 * Returns "" when the load fails, the key is absent or its value is empty, so callers cannot
	 * tell these cases apart. Load exceptions are logged and never reach the page.
	 */
	public static String getLANWidgetValue(int lanIndex, String key, boolean bOffline, String skuName, String FileName) {
    	
		HashMap<String, String> widgetMap = null;
		try {
			widgetMap = getWidHashMap(lanIndex, bOffline, skuName, FileName);
		} catch (Exception e) {
			logger.error(e.getMessage());
			e.printStackTrace();
		}
		if(widgetMap == null) {
			return "";
		}
		String value = widgetMap.get(key);
    	if(value != null && !value.isEmpty()) {
    		return value;
    	} else {
    		return "";
    	}
    }
	
	/**
	 * widValue holds pairs separated by ";;;", each written as name ",,," value. For example,
	 * "a,,,1;;;b" gives names [a, b] and values ["1", ""]. A pair with more than two parts keeps
	 * only its name and gets an empty value. A null widValue still calls native with empty lists.
	 */
	public static boolean setLANWidgetValue(int lanIndex, String widValue) {
		boolean status = false;
		String[] widValPairs = null;
		ArrayList<String> widgetNames = new ArrayList<String>();
		ArrayList<String> widgetValues = new ArrayList<String>();
		String[] temp = null;
		
		logger.info("Programming the LAN78XX with LANIndex: " + lanIndex);
		
		// The cache is marked stale before the native call, so it reloads even if programming
		// fails.
		newValueWritten = true;
		
		if(widValue != null) {
			widValPairs = widValue.split(";;;");

			for(String widSet : widValPairs) {
				// String.split never returns null, so the null checks always pass and every pair
				// adds exactly one name and one value, keeping the two lists the same length.
				temp = widSet.split(",,,");
				if(temp != null && temp.length == 2 ) {
					widgetNames.add(temp[0]);
					widgetValues.add(temp[1]);
				} else if(temp != null) {
					widgetNames.add(temp[0]);
					widgetValues.add("");
				}
			}
		} else {
			logger.info("No actual changes were done in the device configuraion.");
		}
		
		// The index-aligned name and value lists are handed to native in a single call.
		status = set_widgets_values(lanIndex, widgetNames, widgetValues);
		
		if(status) {
			logger.info("Online Programming of the LAN78XX with LANIndex: " + lanIndex + " was successful.");
		} else {
			logger.info("Online Programming of the LAN78XX with LANIndex: " + lanIndex + " failed.");
		}
		
		logger.info("/********** Values Programmed **********/");
		// The log loop relies on the two lists having equal length, which the parsing above
		// guarantees.
		for(int i = 0; i < widgetNames.size(); i++) {
			logger.info(widgetNames.get(i) + ":" + widgetValues.get(i));
		}
		logger.info("/***************************************/\n");
		
		return status;
	}
	
	public static void refreshLAN() {
    	newValueWritten = true;
    }
	
	/**
	 * The cache is marked stale first, so the next widget read reflects the factory defaults.
	 */
	public static boolean restore_LAN(int lanIndex) {
    	newValueWritten = true;
    	return restore_factory_default(lanIndex);
	}
	
	/**
	 * Parses widValue exactly like setLANWidgetValue and also marks the cache stale, but sends the
	 * lists to the native preview call instead of programming.
	 */
	public static boolean previewSetWidgetValue(int lanIndex, String widValue) {
		boolean result = false;
		String[] widValPairs = null;
		ArrayList<String> widgetNames = new ArrayList<String>();
		ArrayList<String> widgetValues = new ArrayList<String>();
		String[] temp = null;
		
		logger.info("Preview of set_widget_value for the LAN78XX with lanIndex: " + lanIndex);
		
		newValueWritten = true;
		
		if(widValue != null) {
			widValPairs = widValue.split(";;;");

			for(String widSet : widValPairs) {
				temp = widSet.split(",,,");
				if(temp != null && temp.length == 2 ) {
					widgetNames.add(temp[0]);
					widgetValues.add(temp[1]);
				} else if(temp != null){
					widgetNames.add(temp[0]);
					widgetValues.add("");
				}
			}
		} else {
			logger.info("No actual changes were done in the device configuraion.");
		}
		
		result = previewLAN_set_widgets_values(lanIndex, widgetNames, widgetValues);
		
		if(result) {
			logger.info("Preview of the LAN78XX with lanIndex: " + lanIndex + " was successful.");
		} else {
			logger.info("Preview of the LAN78XX with lanIndex: " + lanIndex + " failed.");
		}

		logger.info("/********** Preview: values to be programmed **********/");
		for(int i = 0; i < widgetNames.size(); i++) {
			logger.info(widgetNames.get(i) + ":" + widgetValues.get(i));
		}
		logger.info("/******************************************************/\n");
		
		return result;
	}
	
    /**
     * Same widValue format as setLANWidgetValue. The result goes to the Protouch2.geLANcfgFile()
     * path for the given SKU and memory type. newValueWritten is not set here, so the online
     * widget cache is left as it is.
     */
    public static boolean setLANOfflineConfiguration(String skuName, int MemType, String widValue) {
		boolean status = false;
		String[] widValPairs = null;
		ArrayList<String> widgetNames = new ArrayList<String>();
		ArrayList<String> widgetValues = new ArrayList<String>();
		String[] temp = null;
		
		logger.info("Setting offline configuration for the SKU: " + skuName);
		
		if(widValue != null) {
			widValPairs = widValue.split(";;;");

			for(String widSet : widValPairs) {
				temp = widSet.split(",,,");
				if(temp != null && temp.length == 2 ) {
					widgetNames.add(temp[0]);
					widgetValues.add(temp[1]);
				}
				else if(temp != null){
					widgetNames.add(temp[0]);
					widgetValues.add("");
				}
			}
		} else {
			logger.info("No actual changes were done in the offline configuraion.");
		}
	
		// No device index is involved; the SKU name and memory type define the target.
		status = offline_set_widgets_values(skuName, MemType, widgetNames, widgetValues, Protouch2.geLANcfgFile());
		
		if(status) {
			logger.info("Offline Configuration generation for SKU: " + skuName + " was successful.");
		} else {
			logger.info("Offline Configuration generation for SKU: " + skuName + " failed.");
		}

		logger.info("/********** Offline Configuration Values **********/");
		for(int i = 0; i < widgetNames.size(); i++) {
			logger.info(widgetNames.get(i) + ":" + widgetValues.get(i));
		}
		logger.info("/**************************************************/\n");
		
		return status;
	}
	
	/**
	 * The methods below are JNI declarations. Their library must be loaded before any handler
	 * calls them, otherwise an UnsatisfiedLinkError is thrown.
	 */
	public static native String[] get_lan7800_devices();
	public static native String get_lan_memory(int index);
	public static native boolean User_Lan_Memory_Selection(int lan_id, int memory);
	public static native String get_sku(int index);
	public static native String get_MAC_address(int index);
	public static native boolean restore_factory_default(int index);
	public static native boolean LanEraseEeprom(int index);
	public static native long getMchpLANLastError(int index);
	public static native boolean LAN_BOOT_MEMORY(int index);
	public static native void LocalServices(int lanIndex);
	public static native String [] getSKUList(int lanIndex);
	public static native String set_selected_device(int lanIndex);
	public static native void close_lan_device(int lanIndex);
	public static native void closeAll_lan_devices();
	public static native boolean set_widgets_values(int lanIndex, ArrayList<String> widgetlist,ArrayList<String> widgetvalues);
	public static native boolean previewLAN_set_widgets_values(int lanIndex,ArrayList<String> widgetlist,ArrayList<String>widgetvalues);
	/**
	 * Source of LANwidgetMap, called only from getWidHashMap.
	 */
	public static native HashMap<String, String> getLAN_widgets_values(int lanIndex, boolean bOffline, String skuName, String fileName);
	public static native boolean offline_set_widgets_values(String skuName, int memType, ArrayList<String> widgetlist, ArrayList<String> widgetvalues, String fileName);
	public static native boolean LAN_OTP_EEPROM_Parser(String Enter_File, ArrayList<String> lookup, ArrayList<String> lookup1);
	public static native boolean program_file_LAN(int lan_index,int memType, String file, int mac[]);
	public static native boolean program_file_LAN_withSerial(int lan_index, int memType, String file, String serialNum, int mac[]);
	
	/**
	 * Register words are exchanged as longs, while the PHY calls below use ints.
	 */
	public static native long[] LAN_reg_read(int lan_index,int Addr, int Length);
	public static native boolean LAN_reg_write(int lan_index,int Addr, int Length, long[] value);
 
	public static native int[] LAN_phy_read(int lan_index,int Addr, int Length);
	public static native boolean LAN_phy_write(int lan_index,int Addr, int Length, int[] value);
	 
	/**
	 * Called by the dump_LAN_memory handler with the configuration file path from Protouch2.
	 */
	public static native boolean dump_LAN_memory(int lan_index, boolean OTP, int Size, String file);
	public static native int GetEepromSize(int lan_index);
}
