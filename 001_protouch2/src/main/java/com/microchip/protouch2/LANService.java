/*
 * Connects a browser-hosted page to native Ethernet-device routines. registerLANAPIs installs
 * functions on the JavaScript window object. Each one parses its string arguments, calls a static
 * native method or a Java helper, and returns a string, number, boolean or null to the page.
 * Widget settings travel as text, name,,,value pairs joined by ;;;, which the set, preview and
 * offline helpers split into parallel name and value lists for native code. Widget reads go
 * through one static map cache, LANwidgetMap, which is refilled from native code only when it is
 * null or when newValueWritten has been raised by a write, preview, restore or refresh. The
 * canLoad flag, set from the page, makes the next widget read pass the configuration file path
 * once. All state is static, so every page served by the registered browser shares the same cache,
 * flags and index.
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.JSFunctionCallback;
import com.teamdev.jxbrowser.chromium.JSValue;
import com.teamdev.jxbrowser.chromium.events.ScriptContextAdapter;
import com.teamdev.jxbrowser.chromium.events.ScriptContextEvent;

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
 * Every member is static, so all callbacks and callers share one cache, one set of flags and one
 * lanIndex.
 */
public class LANService {
	
	/**
	 * Cached widget-name-to-value map from the last native fetch; null means nothing is cached.
	 * getWidHashMap fills it and clearLANWidgetMap drops it. It is public, so code elsewhere can
	 * also read or replace it.
	 */
	public static HashMap<String, String> LANwidgetMap = null;
	static Logger logger = Logger.getLogger(LANService.class);
	/**
	 * Stale flag for LANwidgetMap. setLANWidgetValue, previewSetWidgetValue, restore_LAN and
	 * refreshLAN set it to true, and getWidHashMap resets it to false right after it refetches.
	 */
	private static boolean newValueWritten = false;
	private static int current = -1;
	/**
	 * Holds the device index last passed to get_lan_memory, User_Lan_Memory_Selection or get_sku.
	 * Those callbacks store it before the native call and use it only in their log lines.
	 */
	static int lanIndex ;
	/**
	 * One-shot switch the page sets through setLoadAction. The getLANWidgetValue callback reads
	 * it, passes the configuration file path when it is true, and resets it to false, so only the
	 * first read after setLoadAction(true) carries a file name.
	 */
	public static boolean canLoad = false;

	
	/**
	 * Only script contexts created after this call get the functions. Each listener runs on every
	 * new context, so every fresh window object gets the whole set installed again. Arguments
	 * arrive as Object and are read through toString(). A missing argument throws
	 * ArrayIndexOutOfBoundsException out of invoke, and text that is not a number throws
	 * NumberFormatException.
	 */
	public static void registerLANAPIs(final Browser browser){
		
		browser.addScriptContextListener(new ScriptContextAdapter() {
		    public void onScriptContextCreated(ScriptContextEvent event) {
		      Browser browser = event.getBrowser();
		      // Evaluating "window" returns the page's global object. Setting a property on it
		      // makes the Java callback callable from page script, for example as
		      // window.getLANList().
		      JSValue jsvalue = browser.executeJavaScriptAndReturnValue("window");
		      jsvalue.asObject().setProperty("getLANList",
		          new JSFunctionCallback() {
		            public Object invoke(final Object... args) {
		            	// Prepends each device's toString() followed by "###", so the result is in
		            	// reverse list order: devices A then B give "B###A###", with a trailing
		            	// separator. An empty list returns "" and a null list returns "NONE", so
		            	// the page has to treat both as having no devices.
		            	List<LAN> list = LAN.getLANList();
		        		String str = "";
		        		if(list != null){
		        			logger.info("/********** LAN Devices FOUND **********/");
		        			for(LAN lan:list){
		        				logger.info(lan.toString());
		        				str = lan. toString() + "###" + str;
		        			}
		        			logger.info("/********************************/\n");
		        			return str;
		        			
		        		}
		        		else{
		        			str = "NONE";
		        			return str;
		        		}
		            }
		          });
		    }
		});
		browser.addScriptContextListener(new ScriptContextAdapter() {
		    public void onScriptContextCreated(ScriptContextEvent event) {
		      Browser browser = event.getBrowser();
		      JSValue jsvalue = browser.executeJavaScriptAndReturnValue("window");
		      jsvalue.asObject().setProperty("getPCIEList",
		          new JSFunctionCallback() {
		            public Object invoke(final Object... args) {
		            	// Uses the same format as getLANList but over PCIE.getPCIEList(). Entries
		            	// are prepended with a trailing "###", so they come out in reverse order.
		            	// An empty list gives "" and a null list gives "NONE".
		            	List<PCIE> list = PCIE.getPCIEList();
		        		String str = "";
		        		if(list != null){
		        			logger.info("/********** LANs FOUND **********/");
		        			for(PCIE pcie:list){
		        				logger.info(pcie.toString());
		        				str = pcie. toString() + "###" + str;
		        			}
		        			logger.info("/********************************/\n");
		        			return str;
		        		}
		        		else{
		        			str = "NONE";
		        			return str;
		        		}		        		
		            }
		          });
		    }
		});
		browser.addScriptContextListener(new ScriptContextAdapter() {
		    public void onScriptContextCreated(ScriptContextEvent event) {
		      Browser browser = event.getBrowser();
		      JSValue jsvalue = browser.executeJavaScriptAndReturnValue("window");
		      jsvalue.asObject().setProperty("get_lan_memory",
		          new JSFunctionCallback() {
		            public Object invoke(final Object... args) {
		            	// Integer.parseInt accepts only plain decimal integer text. A value such
		            	// as "2.0" throws NumberFormatException here instead of being rounded.
		            	int lan_id = Integer.parseInt(args[0].toString());		            	
		            	// Stored before the native call so that the log line below reports the
		            	// index this call used. The value stays there until the next callback
		            	// overwrites it.
		            	lanIndex = lan_id;
		            	String str = get_lan_memory (lan_id);
		            	logger.info("LAN memory of the selected Ethernet device with Index: " + lanIndex + " is \"" + str + "\"");
		            	return str;
		            }
		          });
		    }
		});
		
		browser.addScriptContextListener(new ScriptContextAdapter() {
		    public void onScriptContextCreated(ScriptContextEvent event) {
		      Browser browser = event.getBrowser();
		      JSValue jsvalue = browser.executeJavaScriptAndReturnValue("window");
		      jsvalue.asObject().setProperty("User_Lan_Memory_Selection",
		          new JSFunctionCallback() {
		            public Object invoke(final Object... args) {
		            	// Takes two decimal integers, the device index and the memory choice. Both
		            	// go to User_Lan_Memory_Selection unchanged, and its boolean goes back to
		            	// the page as it is.
		            	int lan_id = Integer.parseInt(args[0].toString());	
		            	int UserLanMem = Integer.parseInt(args[1].toString());
		            	lanIndex = lan_id;
		            	boolean str = User_Lan_Memory_Selection(lan_id, UserLanMem);
		            	logger.info("Memory choosen by the user " + lanIndex + " is \"" + str + "\"");
		            	return str;
		            }
		          });
		    }
		});

		browser.addScriptContextListener(new ScriptContextAdapter() {
		    public void onScriptContextCreated(ScriptContextEvent event) {
		      Browser browser = event.getBrowser();
		      JSValue jsvalue = browser.executeJavaScriptAndReturnValue("window");
		      jsvalue.asObject().setProperty("get_sku",
		          new JSFunctionCallback() {
		            public Object invoke(final Object... args) {
		            	int lan_id = Integer.parseInt(args[0].toString());		            	
		            	lanIndex = lan_id;
		            	String str = get_sku (lan_id);
		            	logger.info("SKU Name of the selected Ethernet device with Index: " + lanIndex + " is \"" + str + "\"");
		            	return str;
		            }
		          });
		    }
		});
		
		browser.addScriptContextListener(new ScriptContextAdapter() {
		    public void onScriptContextCreated(ScriptContextEvent event) {
		      Browser browser = event.getBrowser();
		      JSValue jsvalue = browser.executeJavaScriptAndReturnValue("window");
		      jsvalue.asObject().setProperty("setLoadAction",
		          new JSFunctionCallback() {
		            public Object invoke(final Object... args) {		            	
		            	// Boolean.parseBoolean gives true only for the text "true" in any letter
		            	// case. "1", "yes" or anything else clears canLoad. The parsed value is
		            	// echoed back so the page can confirm it.
		            	canLoad = Boolean.parseBoolean(args[0].toString());
		            	return canLoad;
		            }
		          });
		    }
		});
		
		
		browser.addScriptContextListener(new ScriptContextAdapter() {
		    public void onScriptContextCreated(ScriptContextEvent event) {
		      Browser browser = event.getBrowser();
		      JSValue jsvalue = browser.executeJavaScriptAndReturnValue("window");
		      jsvalue.asObject().setProperty("clearLANWidgetMap",
		          new JSFunctionCallback() {
		            public Object invoke(final Object... args) {		            	
		            	// Drops the cached map so that the next getLANWidgetValue refetches from
		            	// native code. clearLANWidgetMap returns nothing, so the page receives
		            	// "Success" whenever no exception is thrown.
		            	clearLANWidgetMap();
		            	return "Success";
		            }
		          });
		    }
		});		
		
		
		browser.addScriptContextListener(new ScriptContextAdapter() {
		    public void onScriptContextCreated(ScriptContextEvent event) {
		      Browser browser = event.getBrowser();
		      JSValue jsvalue = browser.executeJavaScriptAndReturnValue("window");
		      jsvalue.asObject().setProperty("closeAll_lan_devices",
		          new JSFunctionCallback() {
		            public Object invoke(final Object... args) {
		            	// The native close returns void, so the page receives null.
		            	closeAll_lan_devices();
		            	return null;
		            }
		          });
		    }
		});
		
		browser.addScriptContextListener(new ScriptContextAdapter() {
		    public void onScriptContextCreated(ScriptContextEvent event) {
		      Browser browser = event.getBrowser();
		      JSValue jsvalue = browser.executeJavaScriptAndReturnValue("window");
		      jsvalue.asObject().setProperty("closeAll_pcie_devices",
		          new JSFunctionCallback() {
		            public Object invoke(final Object... args) {
		            	closeAll_pcie_devices ();
		            	return null;
		            }
		          });
		    }
		});
		browser.addScriptContextListener(new ScriptContextAdapter() {
		    public void onScriptContextCreated(ScriptContextEvent event) {
		      Browser browser = event.getBrowser();
		      JSValue jsvalue = browser.executeJavaScriptAndReturnValue("window");
		      jsvalue.asObject().setProperty("close_lan_device",
		          new JSFunctionCallback() {
		            public Object invoke(final Object... args) {
		            	int lan_id = Integer.parseInt(args[0].toString());
		            	close_lan_device (lan_id);
		            	return null;
		            }
		          });
		    }
		});
		
		browser.addScriptContextListener(new ScriptContextAdapter() {
		    public void onScriptContextCreated(ScriptContextEvent event) {
		      Browser browser = event.getBrowser();
		      JSValue jsvalue = browser.executeJavaScriptAndReturnValue("window");
		      jsvalue.asObject().setProperty("setLANWidgetValue",
		          new JSFunctionCallback() {
		            public Object invoke(final Object... args) {
		            	// The second argument is the whole encoded batch of name,,,value pairs
		            	// joined by ;;;. It goes to setLANWidgetValue unparsed.
		            	int lan_id = Integer.parseInt(args[0].toString());
		            	String widValue = args[1].toString();
		            	return setLANWidgetValue(lan_id, widValue);
		            }
		          });
		    }
		});

		
		browser.addScriptContextListener(new ScriptContextAdapter() {
		    public void onScriptContextCreated(ScriptContextEvent event) {
		      Browser browser = event.getBrowser();
		      JSValue jsvalue = browser.executeJavaScriptAndReturnValue("window");
		      jsvalue.asObject().setProperty("previewLANWidgetValue",
		          new JSFunctionCallback() {
		            public Object invoke(final Object... args) {
		            	int lan_id = Integer.parseInt(args[0].toString());
		            	String widValue = args[1].toString();
		            	// Has the same argument shape as setLANWidgetValue, but
		            	// previewSetWidgetValue hands the parsed lists to
		            	// previewLAN_set_widgets_values instead of set_widgets_values.
		            	return previewSetWidgetValue(lan_id, widValue);
		            }
		          });
		    }
		});
		
		
		browser.addScriptContextListener(new ScriptContextAdapter() {
		    public void onScriptContextCreated(ScriptContextEvent event) {
		      Browser browser = event.getBrowser();
		      JSValue jsvalue = browser.executeJavaScriptAndReturnValue("window");
		      jsvalue.asObject().setProperty("restore_LAN",
		          new JSFunctionCallback() {
		            public Object invoke(final Object... args) {
		            	int lan_id = Integer.parseInt(args[0].toString());
		            	// restore_LAN marks the widget cache stale before the restore runs, so the
		            	// next widget read fetches fresh values without any further step from the
		            	// page.
		            	return restore_LAN(lan_id);
		            }
		          });
		    }
		});
		browser.addScriptContextListener(new ScriptContextAdapter() {
		    public void onScriptContextCreated(ScriptContextEvent event) {
		      Browser browser = event.getBrowser();
		      JSValue jsvalue = browser.executeJavaScriptAndReturnValue("window");
		      jsvalue.asObject().setProperty("LanEraseEeprom",
		          new JSFunctionCallback() {
		            public Object invoke(final Object... args) {
		            	int lan_id = Integer.parseInt(args[0].toString());
		            	// Unlike restore_LAN, this path leaves newValueWritten alone. Cached
		            	// widget values stay in use until refreshLAN or clearLANWidgetMap is
		            	// called.
		            	return LanEraseEeprom(lan_id);
		            }
		          });
		    }
		});
		browser.addScriptContextListener(new ScriptContextAdapter() {
		    public void onScriptContextCreated(ScriptContextEvent event) {
		      Browser browser = event.getBrowser();
		      JSValue jsvalue = browser.executeJavaScriptAndReturnValue("window");
		      jsvalue.asObject().setProperty("getMchpLANLastError",
		          new JSFunctionCallback() {
		            public Object invoke(final Object... args) {
		            	long result = -1;
		            	int lan_id = Integer.parseInt(args[0].toString());
		            	result = getMchpLANLastError(lan_id);	
		            	return result;
		            }
		          });
		    }
		});
		
		browser.addScriptContextListener(new ScriptContextAdapter() {
		    public void onScriptContextCreated(ScriptContextEvent event) {
		      Browser browser = event.getBrowser();
		      JSValue jsvalue = browser.executeJavaScriptAndReturnValue("window");
		      jsvalue.asObject().setProperty("LANbootMemory",
		          new JSFunctionCallback() {
		            public Object invoke(final Object... args) {
		            	boolean result = false;
		            	int lan_id = Integer.parseInt(args[0].toString());
		            	result = LAN_BOOT_MEMORY(lan_id);	
		            	return result;
		            }
		          });
		    }
		});
		
		browser.addScriptContextListener(new ScriptContextAdapter() {
		    public void onScriptContextCreated(ScriptContextEvent event) {
		      Browser browser = event.getBrowser();
		      JSValue jsvalue = browser.executeJavaScriptAndReturnValue("window");
		      jsvalue.asObject().setProperty("setLANOfflineConfiguration",
		          new JSFunctionCallback() {
		            public Object invoke(final Object... args) {
		            	// Offline mode names a SKU instead of a device index. The arguments are
		            	// the SKU name, a decimal memory type and the encoded pairs. The output
		            	// file path is read inside setLANOfflineConfiguration from
		            	// Protouch2.geLANcfgFile().
		            	String skuName = args[0].toString();
		            	int MemType = Integer.parseInt(args[1].toString());
		            	String widValue = args[2].toString();
		            	return setLANOfflineConfiguration(skuName, MemType, widValue);
		            }
		          });
		    }
		});
		
		browser.addScriptContextListener(new ScriptContextAdapter() {
		    public void onScriptContextCreated(ScriptContextEvent event) {
		      Browser browser = event.getBrowser();
		      JSValue jsvalue = browser.executeJavaScriptAndReturnValue("window");
		      jsvalue.asObject().setProperty("LAN_reg_read",
		          new JSFunctionCallback() {
		            public Object invoke(final Object... args) {
		            	int lan_index = Integer.parseInt(args[0].toString());
		            	// The address is parsed as hexadecimal and the length as decimal, so "1F"
		            	// and "4" give address 31 and length 4. A "0x" prefix is rejected by
		            	// parseInt and throws NumberFormatException.
		            	int address =  Integer.parseInt (args[1].toString(), 16);
		            	int length =  Integer.parseInt(args[2].toString());
		            	
		            	long[] array = null;
		            	String result = "";
		            	
		            	logger.info("LAN_reg_read: lan_index: "+lan_index+" address: " + address+" length: "+length);
		            	
		            	// A null array from native code skips the loop, and the page gets an empty
		            	// string.
		            	array = LAN_reg_read(lan_index,address, length);
		            	
		            	if(array != null){
		            		for (long temp:array){
		            			// Each value becomes unpadded lowercase hex followed by ":", so
		            			// {0x1A, 0x0, 0x1234} gives "1a:0:1234:" with the trailing colon
		            			// kept. Long.toHexString treats the value as unsigned 64-bit, so
		            			// -1 would print as sixteen f characters.
		            			result = result + (Long.toHexString(temp)) + ":";
		            		}
		            		
		            		return result;
		            	}
		            	
		            	
		            	return result;
		            }
		          });
		    }
		});
		
		browser.addScriptContextListener(new ScriptContextAdapter() {
		    public void onScriptContextCreated(ScriptContextEvent event) {
		      Browser browser = event.getBrowser();
		      JSValue jsvalue = browser.executeJavaScriptAndReturnValue("window");
		      jsvalue.asObject().setProperty("LAN_reg_pcie_read",
		          new JSFunctionCallback() {
		            public Object invoke(final Object... args) {
		            	int lan_index = Integer.parseInt(args[0].toString());
		            	int address =  Integer.parseInt (args[1].toString(), 16);
		            	int length =  Integer.parseInt(args[2].toString());
		            	
		            	long[] array = null;
		            	String result = "";
		            	
		            	logger.info("LAN_reg_pcie_read: lan_index: "+lan_index+" address: " + address+" length: "+length);
		            	
		            	// Uses the same parsing and output as LAN_reg_read: hex address, decimal
		            	// length, then colon-terminated lowercase hex per value, or "" when the
		            	// native array is null.
		            	array = LAN_reg_pcie_read(lan_index,address, length);
		            	
		            	if(array != null){
		            		for (long temp:array){
		            			result = result + (Long.toHexString(temp)) + ":";
		            		}
		            		
		            		return result;
		            	}
		            	
		            	
		            	return result;
		            }
		          });
		    }
		});
		
		browser.addScriptContextListener(new ScriptContextAdapter() {
		    public void onScriptContextCreated(ScriptContextEvent event) {
		      Browser browser = event.getBrowser();
		      JSValue jsvalue = browser.executeJavaScriptAndReturnValue("window");
		      jsvalue.asObject().setProperty("LAN_phy_read",
		          new JSFunctionCallback() {
		            public Object invoke(final Object... args) {
		            	int lan_index = Integer.parseInt(args[0].toString());
		            	int address =  Integer.parseInt (args[1].toString(), 16);
		            	int length =  Integer.parseInt(args[2].toString());
		            	
		            	int[] array = null;
		            	String result = "";
		            	
		            	logger.info("LAN_phy_read: lan_index: "+lan_index+" address: " + address+" length: "+length);
		            	
		            	array = LAN_phy_read(lan_index,address, length);
		            	
		            	if(array != null){
		            		for (int temp:array){
		            			// Values here are int, so Integer.toHexString prints at most eight
		            			// digits. A negative value such as -1 prints as "ffffffff".
		            			result = result + (Integer.toHexString(temp)) + ":";
		            		}
		            		
		            		return result;
		            	}		            	
		            	return result;
		            }
		          });
		    }
		});
		
		browser.addScriptContextListener(new ScriptContextAdapter() {
		    public void onScriptContextCreated(ScriptContextEvent event) {
		      Browser browser = event.getBrowser();
		      JSValue jsvalue = browser.executeJavaScriptAndReturnValue("window");
		      jsvalue.asObject().setProperty("LAN_reg_write",
		          new JSFunctionCallback() {
		            public Object invoke(final Object... args) {
		            	int lan_index = Integer.parseInt(args[0].toString());
		            	int address =  Integer.parseInt (args[1].toString(), 16);
		            	int length =  Integer.parseInt(args[2].toString());
		            	String value =  args[3].toString();
		            	boolean result = false;
		            	
		            	
		            	// Values arrive as one colon-separated hex string, the same layout
		            	// LAN_reg_read produces, so "ff:1a" becomes {255, 26}. split drops
		            	// trailing empty pieces, so a trailing colon adds no entry. An empty
		            	// string still yields one empty piece, and parseLong throws on it.
		            	String[] valArr = value.split(":");
		            	int[] values = new int[valArr.length];
		            	int inc = 0;
		            	for(String v:valArr){
		            		// Parsing through Long lets values up to ffffffff through. The int
		            		// cast then keeps the low 32 bits: "ffffffff" becomes -1 with the same
		            		// bit pattern, and "100000000" becomes 0.
		            		values[inc] = (int) Long.parseLong(v,16);
		            		inc++;
		            	}
		            	
		            	// length goes to native code as given, separately from values, and the two
		            	// are not compared here.
		            	result = LAN_reg_write(lan_index, address, length, values);
		            	
		            	return result;
		            }
		          });
		    }
		});
		
		browser.addScriptContextListener(new ScriptContextAdapter() {
		    public void onScriptContextCreated(ScriptContextEvent event) {
		      Browser browser = event.getBrowser();
		      JSValue jsvalue = browser.executeJavaScriptAndReturnValue("window");
		      jsvalue.asObject().setProperty("LAN_reg_pcie_write",
		          new JSFunctionCallback() {
		            public Object invoke(final Object... args) {
		            	int lan_index = Integer.parseInt(args[0].toString());
		            	int address =  Integer.parseInt (args[1].toString(), 16);
		            	int length =  Integer.parseInt(args[2].toString());
		            	String value =  args[3].toString();
		            	boolean result = false;
		            	
		            	
		            	String[] valArr = value.split(":");
		            	int[] values = new int[valArr.length];
		            	int inc = 0;
		            	for(String v:valArr){
		            		// Uses the same colon-separated hex parsing and low-32-bit cast as
		            		// LAN_reg_write before calling LAN_reg_pcie_write.
		            		values[inc] = (int) Long.parseLong(v,16);
		            		inc++;
		            	}
		            	
		            	result = LAN_reg_pcie_write(lan_index, address, length, values);
		            	
		            	return result;
		            }
		          });
		    }
		});
		
		browser.addScriptContextListener(new ScriptContextAdapter() {
		    public void onScriptContextCreated(ScriptContextEvent event) {
		      Browser browser = event.getBrowser();
		      JSValue jsvalue = browser.executeJavaScriptAndReturnValue("window");
		      jsvalue.asObject().setProperty("LAN_phy_write",
		          new JSFunctionCallback() {
		            public Object invoke(final Object... args) {
		            	int lan_index = Integer.parseInt(args[0].toString());
		            	int address =  Integer.parseInt (args[1].toString(), 16);
		            	int length =  Integer.parseInt(args[2].toString());
		            	String value =  args[3].toString();
		            	boolean result = false;
		            	
		            	String[] valArr = value.split(":");
		            	// PHY values are shorts. Integer.parseInt accepts hex up to 7fffffff, and
		            	// the short cast keeps the low 16 bits, so "ffff" becomes -1 and "12345"
		            	// becomes 0x2345. "ffffffff" exceeds the int range and throws
		            	// NumberFormatException.
		            	short[] values = new short[valArr.length];
		            	int inc = 0;
		            	for(String v:valArr){
		            		values[inc] = (short) Integer.parseInt(v,16);
		            		inc++;
		            	}
		            	
		            	result = LAN_phy_write(lan_index, address, length, values);
		            	
		            	return result;
		            }
		          });
		    }
		});
		
		browser.addScriptContextListener(new ScriptContextAdapter() {
		    public void onScriptContextCreated(ScriptContextEvent event) {
		    Browser browser = event.getBrowser();
		    JSValue jsvalue = browser.executeJavaScriptAndReturnValue("window");
		    jsvalue.asObject().setProperty("GetEepromSize",
		      new JSFunctionCallback() {
		    	public Object invoke(final Object... args) {
		    		int lan_index = Integer.parseInt(args[0].toString());
		    		int eepromSize = 0 ;
		    		logger.info("lan_index: "+ lan_index);
		    		eepromSize = GetEepromSize ( lan_index);
		    		return eepromSize;
		    	}
		      });
		   }
		});
		
		browser.addScriptContextListener(new ScriptContextAdapter() {
		    public void onScriptContextCreated(ScriptContextEvent event) {
		    Browser browser = event.getBrowser();
		    JSValue jsvalue = browser.executeJavaScriptAndReturnValue("window");
		    jsvalue.asObject().setProperty("refreshLAN",
		      new JSFunctionCallback() {
		    	public Object invoke(final Object... args) {
		    		// Only raises newValueWritten, and no native call happens here. The next
		    		// getLANWidgetValue does the refetch. The 0 gives the page a defined return
		    		// value.
		    		refreshLAN();
		    		return 0;
		    	}
		      });
		   }
		});
		
		browser.addScriptContextListener(new ScriptContextAdapter() {
		    public void onScriptContextCreated(ScriptContextEvent event) {
		    Browser browser = event.getBrowser();
		    JSValue jsvalue = browser.executeJavaScriptAndReturnValue("window");
		    jsvalue.asObject().setProperty("getLANWidgetValue",
		      new JSFunctionCallback() {
		        public Object invoke(final Object... args) {
		            int lan_id = Integer.parseInt(args[0].toString());
		            String widgetName = args[1].toString();
		            String fileName = null;
		            // canLoad is consumed here. Only the first read after setLoadAction(true)
		            // passes the file path, and later reads pass null. The path only has an effect
		            // if getWidHashMap actually refetches, because a cached map is returned
		            // without looking at the file name.
		            if(canLoad){
		            	fileName = Protouch2.geLANcfgFile();
		            	canLoad = false;
		            }
		            // The offline mode and SKU name come from Protouch2 on every call, not from
		            // page arguments.
		            return getLANWidgetValue(lan_id, widgetName,Protouch2.IsOffline(), Protouch2.getSkuName_offline(), fileName);
		        }
		      });
		   }
		});
		
		
		browser.addScriptContextListener(new ScriptContextAdapter() {
		    public void onScriptContextCreated(ScriptContextEvent event) {
		    Browser browser = event.getBrowser();
		    JSValue jsvalue = browser.executeJavaScriptAndReturnValue("window");
		    jsvalue.asObject().setProperty("program_file_LAN_withSerial",
		      new JSFunctionCallback() {
		        public Object invoke(final Object... args) {
		        	int lan_index = Integer.parseInt(args[0].toString());	
			        int MemType = Integer.parseInt(args[1].toString());
			        // The arguments are a decimal index, a decimal memory type, then a serial, a
			        // MAC and a file name, each of which may be null.
			        String  serial =   args[2]==null?null:args[2].toString();	
			        String macaddr =   args[3]==null?null:args[3].toString();
			        String FileNameFromJS   =   args[4]==null?null:args[4].toString();
			        boolean result = false;
			        // The MAC is colon-separated hex parsed into a six-byte array.
			        // "02:00:00:aa:bb:cc" gives 0x02, 0x00, 0x00, 0xAA, 0xBB, 0xCC, with 0xAA
			        // stored as the signed byte -86. Fewer than six fields leave the remaining
			        // bytes 0. More than six throw ArrayIndexOutOfBoundsException.
			        byte[] macArray = new byte[6];
			        if(macaddr != null){
			        	macaddr = macaddr.trim();
				        String[] temp = macaddr.split(":");
				        	for (int i = 0; i < temp.length; i++){
				        		macArray[i] = (byte) Integer.parseInt(temp[i].trim(), 16);
				        	}
			        }
			        else{
			        	// A null MAC goes down as a null array, not as six zero bytes.
			        	macArray= null;
			        }
			        // The page's file name only gates the call. When it is non-null, the path
			        // actually passed is Protouch2.geLANcfgFile(). When it is null, nothing is
			        // programmed and false is returned.
			        if(FileNameFromJS!=null){
			        	result = program_file_LAN_withSerial(lan_index, MemType,Protouch2.geLANcfgFile() , serial, macArray);
			        }
			        return result;
		        }
		      });
		   }
		});
		
		browser.addScriptContextListener(new ScriptContextAdapter() {
		    public void onScriptContextCreated(ScriptContextEvent event) {
		    Browser browser = event.getBrowser();
		    JSValue jsvalue = browser.executeJavaScriptAndReturnValue("window");
		    jsvalue.asObject().setProperty("program_file_LAN",
		      new JSFunctionCallback() {
		        public Object invoke(final Object... args) {
		        	int lan_index = Integer.parseInt(args[0].toString());	
			        int MemType = Integer.parseInt(args[1].toString());
			        // Works like program_file_LAN_withSerial without the serial argument. Argument
			        // 2 is the MAC, parsed to six bytes or kept null. Argument 3 only decides
			        // whether programming happens, and the path used is Protouch2.geLANcfgFile().
			        String macaddr =   args[2]==null?null:args[2].toString();
			        String FileNameFromJS   =   args[3]==null?null:args[3].toString();
			        boolean result = false;
			        byte[] macArray = new byte[6];
			        if(macaddr != null){
			        	macaddr = macaddr.trim();
				        String[] temp = macaddr.split(":");
				        	for (int i = 0; i < temp.length; i++){
				        		macArray[i] = (byte) Integer.parseInt(temp[i].trim(), 16);
				        	}
			        }
			        else{
			        	macArray= null;
			        }
			        if(FileNameFromJS!=null){
			        	result = program_file_LAN(lan_index, MemType, Protouch2.geLANcfgFile() , macArray);
			        }
			        return result;
		        }
		      });
		   }
		});
		
		
		browser.addScriptContextListener(new ScriptContextAdapter() {
		    public void onScriptContextCreated(ScriptContextEvent event) {
		    Browser browser = event.getBrowser();
		    JSValue jsvalue = browser.executeJavaScriptAndReturnValue("window");
		    jsvalue.asObject().setProperty("dump_LAN_memory",
		      new JSFunctionCallback() {
		        public Object invoke(final Object... args) {
		        	int lan_index = Integer.parseInt(args[0].toString());	
			        int OTP = Integer.parseInt(args[1].toString());
			        // size goes through Double, so text such as "512.0" is accepted. The int cast
			        // truncates toward zero, so "1023.9" becomes 1023.
			        int size =  (int) Double.parseDouble(args[2].toString());
			        boolean result = false;
			        boolean isOTP = false;
			        // Only the value 1 selects OTP. 0, 2 or any other integer passes false.
			        if(OTP == 1){
			        	isOTP = true;
			        }
			        logger.info("lan_index: "+lan_index+" OTP: "+OTP+" size: "+ size);
			        // The dump target path comes from Protouch2.geLANcfgFile(), not from the page.
			        result = dump_LAN_memory(lan_index, isOTP, size, Protouch2.geLANcfgFile());
			        
			        return result;
		        }
		      });
		   }
		});
		
		browser.addScriptContextListener(new ScriptContextAdapter() {
		    public void onScriptContextCreated(ScriptContextEvent event) {
		    Browser browser = event.getBrowser();
		    JSValue jsvalue = browser.executeJavaScriptAndReturnValue("window");
		    jsvalue.asObject().setProperty("renameLANOnlineConfigFile",
		      new JSFunctionCallback() {
				public Object invoke(final Object... args) {
		    		long fileSize = 0;
		    		// The return types are mixed. When no name is given the page gets 1 as an
		    		// Integer. A failed copy returns -1L, and otherwise the result is a long size
		    		// or -1. The name is only tested for being empty, and the copy target is
		    		// Protouch2.geLANcfgFile().
		    		String fileNameFromJS = args[0].toString();
		    		if((fileNameFromJS == null) || (fileNameFromJS.isEmpty())){
		    			logger.error("No file name chosen to save the preview.");
		    			return 1;
		    		}
		    		
		    		// Copies bLANConfig.bin from the working directory onto the configuration file
		    		// path. A copy error is logged and returns -1; otherwise the return value
		    		// depends on whether the destination exists afterwards.
		    		File source = new File(System.getProperty("user.dir")  + "//bLANConfig.bin");
					File destination = new File(Protouch2.geLANcfgFile());
					InputStream is = null;
					OutputStream os = null;
					try {
					    is = new FileInputStream(source);
					    os = new FileOutputStream(destination);
					    // Streams the file in 1024-byte chunks. read returns -1 at end of stream,
					    // which ends the loop.
					    byte[] buffer = new byte[1024];
					    int length;
					    while ((length = is.read(buffer)) > 0) {
					        os.write(buffer, 0, length);
					    }
					}catch (FileNotFoundException e) {
						logger.error("FileNotFoundException was thrown while saving the online configuration file: " + e.getMessage());
						e.printStackTrace();
						return -1L;
					}catch (IOException e) {
						logger.error("IOException was thrown while saving the online configuration file: " + e.getMessage());
						e.printStackTrace();
						return -1L;
					}finally {
			            // Also runs when a catch block returns, so any stream opened before the
			            // failure is still closed.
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
		    		// Returns -1 when the destination is missing or not a plain file, otherwise
		    		// its size in bytes.
		    		if (!destination.exists() || !destination.isFile()) {
		            	logger.error("ERROR: The preview file does not exist.");
		            	fileSize =  -1;
		            } else {
		            	// The size is read after the streams are closed, so it counts every byte
		            	// written.
		            	fileSize = destination.length();
		            }
		            return fileSize;
		    	}
		      });
		   }
		});
		
		browser.addScriptContextListener(new ScriptContextAdapter() {
		    public void onScriptContextCreated(ScriptContextEvent event) {
		      Browser browser = event.getBrowser();
		      JSValue jsvalue = browser.executeJavaScriptAndReturnValue("window");
		      jsvalue.asObject().setProperty("DisplaySrcIP",
		          new JSFunctionCallback() {
		            public Object invoke(final Object... args) {
		            	
		            	int lan_id = Integer.parseInt(args[0].toString());	
		            	String str = DisplaySrcIP (lan_id);	
		            	logger.info("Src Ip : is \"" + str + "\"");
		            	return str;
		            }
		          });
		    }
		});

		browser.addScriptContextListener(new ScriptContextAdapter() {
		    public void onScriptContextCreated(ScriptContextEvent event) {
		      Browser browser = event.getBrowser();
		      JSValue jsvalue = browser.executeJavaScriptAndReturnValue("window");
		      jsvalue.asObject().setProperty("MchpLANPing",
		          new JSFunctionCallback() {
		            public Object invoke(final Object... args) {
		            	boolean result;
		            	int lan_id = Integer.parseInt(args[0].toString());	
		            	String destIpAddr =  args[1].toString();
		            	// A loopBack of 1 means loopback mode. Any other integer passes false as
		            	// opMode.
		            	int loopBack = Integer.parseInt(args[2].toString());	
		            	boolean isloopBack = false;		            	
		            	if(loopBack == 1){
		            		isloopBack = true;
		            	}
		            	
		            	result = MchpLANPing(lan_id, destIpAddr, isloopBack);
		            	
		            	logger.info("pinged successfully to \"" + destIpAddr + "\"" );
		            	return result;
		            	
		            }
		          });
		    }
		});
	}
	
	
	/**
	 * These methods are declared native, so their bodies are bound through JNI at run time.
	 * Calling one before its implementing library is loaded throws UnsatisfiedLinkError.
	 */
	public static native String[] get_lan7800_devices();
	public static native String[] get_lan7400_devices();
	
	public static native String get_lan_memory (int lanIndex);
	
	public static native boolean User_Lan_Memory_Selection (int lanIndex, int memType);
	
	public static native String get_sku (int lanIndex);
	
	public static native String DisplaySrcIP (int lanIndex);
	
	public static native boolean MchpLANPing (int lanIndex, String destIpAddr, boolean opMode);
	
	public static native String get_MAC_address (int lanIndex);
	
	public static native boolean restore_factory_default (int lanIndex);
	
	public static native boolean LanEraseEeprom (int lanIndex);
	
	public static native long getMchpLANLastError (int lan_id);
	
	public static native boolean LAN_BOOT_MEMORY (int lan_id);	
	
	public static native void LocalServices (int lanIndex);
	
	public static native String[] getSKUList (int lanIndex);
	
	public static native String set_selected_device (int lanIndex);
	
	public static native void close_lan_device (int lanIndex);
	
	public static native void closeAll_lan_devices ();
	
	public static native void closeAll_pcie_devices ();
	
	/**
	 * The lists are parallel: widgetNames.get(i) pairs with widgetValues.get(i). The parsers in
	 * this class always add to both together, so the sizes match.
	 */
	public static native boolean set_widgets_values (int lan_index, ArrayList<String> widgetNames, ArrayList<String> widgetValues);
	
	public static native boolean previewLAN_set_widgets_values (int lan_index, ArrayList<String> widgetNames, ArrayList<String> widgetValues);
	
	/**
	 * Returns the whole name-to-value map for one device or SKU, optionally from a file.
	 * getWidHashMap keeps the result as the shared cache.
	 */
	public static native HashMap<String,String> getLAN_widgets_values (int lan_index, byte all, String skuName, String fileName);
	
	/**
	 * Takes a SKU and memory type in place of a device index, plus a file name.
	 * setLANOfflineConfiguration supplies that file name from Protouch2.
	 */
	public static native boolean offline_set_widgets_values (String SKU, int memType, ArrayList<String> widgetNames, ArrayList<String> widgetValues, String fileName);
	
	// Returns the widget mapping for key value as an HashMap
	// key = widget name : value = value of the widget

	private static HashMap<String, String> getWidHashMap(int lanIndex, byte byMode, String skuName, String FileName) throws Exception {

		// FileName only matters when the map is refetched below. When a cached map is returned,
		// the name is merely logged.
		if(FileName != null){
			logger.info("File Name to load the configuration is not null. So loading the configuration from file " + FileName);
		}

		// The cache is not keyed by lanIndex, byMode, skuName or FileName. Once filled, calls for
		// another device or SKU get the same map until newValueWritten is raised or
		// clearLANWidgetMap runs. For example, reading device 0 and then device 1 with no write in
		// between gives device 1 the values cached for device 0.
		if (LANwidgetMap == null || newValueWritten == true) {
			LANwidgetMap = getLAN_widgets_values(lanIndex, byMode, skuName, FileName);
			// The flag is reset only after the fetch returns, so a fetch that throws leaves it set
			// and the next call tries again.
			newValueWritten = false;
		}
		// An empty map from native code stays stored in LANwidgetMap but is reported as an
		// exception. Because the field is then non-null, it is not refetched until the flag is
		// raised or the map is cleared, so reads keep failing until then.
		if (LANwidgetMap != null && !LANwidgetMap.isEmpty()) {
			return LANwidgetMap;
		} else {
			throw new Exception("Widget List from the native library is null.");
		}
	}
	
	//clears the LAN table widget map.
	public static void clearLANWidgetMap (){
		// clear() empties the map object itself before the field is dropped, so any caller still
		// holding the returned reference also sees an empty map.
		if(LANwidgetMap != null){
			LANwidgetMap.clear();
			LANwidgetMap = null;
		}
	}
	
	/**
	 * Looks up one widget by name through the cache. A fetch exception, a missing key, a null
	 * value and an empty value all come back as the empty string, and nothing is thrown to the
	 * caller.
	 */
	public static String getLANWidgetValue(int lanIndex,String key, byte byMode, String skuName, String FileName) {		
		HashMap<String, String> widgetMap = null;
		String value = null;
		try{
			widgetMap = getWidHashMap(lanIndex, byMode, skuName, FileName);
		}catch(Exception e){
			logger.error(e.getMessage());
			e.printStackTrace();		
		}		
		if (widgetMap != null) {
			value = widgetMap.get(key);
		}
		if (value != null && !value.isEmpty()) {
			return value;
		} else {
			return "";
		}
	}
	
	/*
	 * Need to call with <widget_name>,,,<widget_value>;;;<widget_name>,,,<widget_value>
	 */
	public static boolean setLANWidgetValue (int lanIndex, String widValue){
		boolean status = false;
		String[] widValPairs = null;
		ArrayList<String> widgetNames = new ArrayList<String>();
		ArrayList<String> widgetValues = new ArrayList<String>();
		String[] temp = null;
		
		logger.info("Programming the Ethernet device with LANIndex: " + lanIndex);
		
		// Raised before programming and whatever the outcome, so the next widget read refetches
		// even when set_widgets_values fails.
		newValueWritten = true;
		
		if(widValue != null){
			// Splitting "mac,,,1;;;ip,,,;;;x,,,a,,,b" gives the names mac, ip and x with the
			// values "1", "" and "". split drops the trailing empty piece of "ip,,,", and a
			// three-piece entry also falls to the name-only branch. An empty string gives one
			// entry with an empty name and value.
			widValPairs = widValue.split(";;;");
			for(String widSet:widValPairs){
				temp = widSet.split(",,,");
				if(temp != null && temp.length == 2){
					widgetNames.add(temp[0]);
					widgetValues.add(temp[1]);
				}else if (temp != null){
					widgetNames.add(temp[0]);
					widgetValues.add("");
				}
			}
		}else{
			logger.info("No actual changes were done in the device configuraion.");
		}
		
		// Runs even when nothing was parsed, so with a null widValue the native routine still
		// receives two empty lists.
		status = set_widgets_values(lanIndex, widgetNames, widgetValues);
		
		if(status){
			logger.info("Online Programming of the Ethernet with LANIndex: " + lanIndex + " was successful.");
		}else{
			logger.info("Online Programming of the Ethernet with LANIndex: " + lanIndex + " failed.");
		}
	
		logger.info("/********** Values Programmed **********/");
		// Logs each pair as name:value after programming, whether it succeeded or failed.
		for(int i = 0; i<widgetNames.size(); i++){
			logger.info((widgetNames.get(i)) + ":" + widgetValues.get(i));
		}
		logger.info("/***************************************/\n");
		
		return status;
	}
	
	/**
	 * Only marks the cache stale; the next getWidHashMap call does the native read.
	 */
	public static void refreshLAN (){
		newValueWritten = true;
	}
	
	/**
	 * The flag is raised before the native restore, so even a failed restore makes the next read
	 * refetch.
	 */
	public static boolean restore_LAN (int lanIndex){
		newValueWritten = true;
		return restore_factory_default (lanIndex) ;
	}
	
	public static boolean previewSetWidgetValue(int lanIndex, String widValue){
		boolean result = false;
		String[] widValPairs = null;
		ArrayList<String> widgetNames = new ArrayList<String>();
		ArrayList<String> widgetValues = new ArrayList<String>();
		String[] temp = null;
		
		logger.info("Preview of set_widget_value for the Ethernet device with lanIndex: " + lanIndex);
		
		// Raised even though this is only a preview, so widget reads after a preview refetch from
		// native code just as they do after a real write.
		newValueWritten = true;
		
		if(widValue != null){
			// Uses the same ;;; and ,,, parsing rules as setLANWidgetValue: a piece without
			// exactly two parts keeps its first part as the name with an empty value.
			widValPairs = widValue.split(";;;");
			for(String widSet:widValPairs){
				temp = widSet.split(",,,");
				if(temp != null && temp.length == 2){
					widgetNames.add(temp[0]);
					widgetValues.add(temp[1]);
				}else if (temp != null){
					widgetNames.add(temp[0]);
					widgetValues.add("");
				}
			}
		}else{
			logger.info("No actual changes were done in the device configuraion.");
		}
		
		result = previewLAN_set_widgets_values(lanIndex, widgetNames, widgetValues);
		
		if(result){
			logger.info("Preview of the Ethernet device with lanIndex: " + lanIndex + " was successful.");
		}else{
			logger.info("Preview of the Ethernet device with lanIndex: " + lanIndex + " failed.");
		}
	
		logger.info("/********** Preview: values to be programmed **********/");
		for(int i = 0; i<widgetNames.size(); i++){
			logger.info((widgetNames.get(i)) + ":" + widgetValues.get(i));
		}
		logger.info("/******************************************************/\n");
		
		return result;
	}
	
	
	/*
	 * Need to call with <widget_name>,,,<widget_value>;;;<widget_name>,,,<widget_value>
	 */
	public static boolean setLANOfflineConfiguration (String skuName, int MemType, String widValue){
		boolean status = false;
		String[] widValPairs = null;
		ArrayList<String> widgetNames = new ArrayList<String>();
		ArrayList<String> widgetValues = new ArrayList<String>();
		String[] temp = null;
		
		logger.info("Setting offline configuration for the SKU: " + skuName);
		
		// Uses the same pair format as the online setters but leaves newValueWritten untouched, so
		// the online widget cache is not invalidated by offline generation.
		if(widValue != null){
			widValPairs = widValue.split(";;;");
			for(String widSet:widValPairs){
				temp = widSet.split(",,,");
				if(temp != null && temp.length == 2){
					widgetNames.add(temp[0]);
					widgetValues.add(temp[1]);
				}else if (temp != null){
					widgetNames.add(temp[0]);
					widgetValues.add("");
				}
			}
		}else{
			logger.info("No actual changes were done in the offline configuraion.");
		}
		
		// The output path is read from Protouch2.geLANcfgFile() at call time, and the call runs
		// even when the name and value lists are empty.
		status = offline_set_widgets_values (skuName, MemType, widgetNames, widgetValues, Protouch2.geLANcfgFile());
		
		if(status){
			logger.info("Offline Configuration generation for SKU: " + skuName + " was successful.");
		}else{
			logger.info("Offline Configuration generation for SKU: " + skuName + " failed.");
		}
	
		logger.info("/********** Offline Configuration Values **********/");
		for(int i = 0; i<widgetNames.size(); i++){
			logger.info((widgetNames.get(i)) + ":" + widgetValues.get(i));
		}
		logger.info("/**************************************************/\n");
		
		return status;
	}
	
	/**
	 * OTP carries the memory type from the page unchanged. macAddr is null or a six-byte array
	 * built by the bridge callbacks.
	 */
	public static native boolean program_file_LAN (int lan_index, int OTP, String filePath, byte[] macAddr);
	
	public static native boolean program_file_LAN_withSerial (int lan_index, int OTP, String filePath, String serialNum, byte[] macAddr);
	
	/**
	 * The bridge renders each returned array as colon-terminated lowercase hex, and a null return
	 * becomes an empty string.
	 */
	public static native long[] LAN_reg_read (int lan_index, int address, int length);
	
	public static native long[] LAN_reg_pcie_read (int lan_index, int address, int length);
	
	/**
	 * The write routines receive values parsed from colon-separated hex: int values for register
	 * writes and short values for PHY writes, each truncated by a cast.
	 */
	public static native boolean LAN_reg_write (int lan_index, int address, int length, int[] value);
	
	public static native boolean LAN_reg_pcie_write (int lan_index, int address, int length, int[] value);
	
	public static native int[] LAN_phy_read (int lan_index, int address, int length);
	
	public static native boolean LAN_phy_write (int lan_index, int address, int length, short[] value);
	
	/**
	 * Size is the truncated count from the page, and FilePath is the configuration file path from
	 * Protouch2.
	 */
	public static native boolean dump_LAN_memory (int lan_index, boolean otpSel, int Size, String FilePath);
	
	public static native int GetEepromSize (int lan_index);
}
