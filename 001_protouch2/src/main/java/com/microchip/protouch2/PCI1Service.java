/*
 * Exposes native PCI1 device operations to the page's JavaScript by installing named functions on
 * window each time a browser script context is created. Each callback parses its text arguments as
 * decimal, hexadecimal or through Double, calls a static native method, and turns arrays into
 * delimited text: ':' after register words, '###' after list entries and records, and spaces after
 * parse results. Widget reads go through two static caches, one of current values and one of
 * changed values. Each cache is rebuilt from native code only when it is null or marked stale by a
 * write or by refreshPCI1.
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
 * Every member is static, so the caches and flags below are shared by all pages and browsers that
 * use these functions.
 */
public class PCI1Service {
	
	static Logger logger = Logger.getLogger(PCI1Service.class);	
	
	/**
	 * Cache of current widget values keyed by widget name, filled by getPCI1_widgets_values inside
	 * getWidHashMap. Null means nothing is loaded. clearPCI1WidgetMap sets it back to null, so the
	 * next read reloads whatever the stale flags say.
	 */
	public static HashMap<String, String> PCI1widgetMap;
	/**
	 * Cache of changed widget values, kept under the same staleness rule as PCI1widgetMap, with a
	 * flag of its own.
	 */
	public static HashMap<String, String> PCI1widgetChangeMap;
	/**
	 * Set by writes and refreshPCI1, and cleared when PCI1widgetMap reloads.
	 */
	private static boolean newValueWritten = false;
	/**
	 * Set with newValueWritten, and cleared when PCI1widgetChangeMap reloads.
	 */
	private static boolean newChangeValueWritten = false;
	/**
	 * Reported to the page by getPCI1Widget_Status. It starts false, and only getWidChangeHashMap
	 * changes it, so it reflects the most recent attempt to read the change cache.
	 */
	static boolean bGetPCI1WidgetStatus = false;
	
	/**
	 * Adds one listener for each exported function. Each listener runs for every new script
	 * context, so the window functions are installed again after each navigation or reload of the
	 * page. A context that already exists when this method runs gets none of them until the next
	 * context is created.
	 */
	public static void registerPCIAPIs(Browser browser) {
		
		browser.addScriptContextListener(new ScriptContextAdapter() { 
            public void onScriptContextCreated(ScriptContextEvent event) {           	
                Browser browser = event.getBrowser();
                // window is fetched from the new context. Each setProperty call makes the callback
                // a global JavaScript function under the given name.
                JSValue jsvalue = browser.executeJavaScriptAndReturnValue("window");
                jsvalue.asObject().setProperty("ParseCfgFile", new JSFunctionCallback() {
					@Override
					public Object invoke(Object... args) { 
						// Access type 0 parses Protouch2's offline parse file, and 1 parses the
						// LAN configuration file. Any other value returns an empty string without
						// calling native code.
						int AccessType = Integer.parseInt(args[0].toString());
						String OutputFile = args[1].toString();
						String content = "";
						if (AccessType == 0) {//offline mode
							logger.info("Parsing file:"+Protouch2.getParseFileName());
							// The page's output argument only decides whether a save file is used.
							// When it is non-empty, the name passed to the native parser comes
							// from Protouch2.getCfgParseSaveFileName(), not from the argument.
							if (OutputFile.contentEquals("")) {
								// Each entry is followed by one space, so the native result {"a",
								// "b"} reaches the page as "a b ".
								for (String each : ParseCfgFile(Protouch2.getParseFileName(), "")) {
									content += each + " ";
								}
								return content;
							}
							else {
								for (String each : ParseCfgFile(Protouch2.getParseFileName(), Protouch2.getCfgParseSaveFileName())) {
									content += each + " ";
								}
								return content;
							}
														
						}else if(AccessType == 1){ //online mode
							logger.info("Parsing file:"+Protouch2.geLANcfgFile());						
							for( String each : ParseCfgFile(Protouch2.geLANcfgFile(), "")){
								content += each + " ";
							}	
							return content;
						}
						else return content;
					}                	
                });
			}
        });
		
		browser.addScriptContextListener(new ScriptContextAdapter() { 
            public void onScriptContextCreated(ScriptContextEvent event) {           	
                Browser browser = event.getBrowser();
                JSValue jsvalue = browser.executeJavaScriptAndReturnValue("window");
                jsvalue.asObject().setProperty("setPCI1LoadAction", new JSFunctionCallback() {
					@Override
					public Object invoke(Object... args) { 
						// Boolean.parseBoolean treats only "true", in any letter case, as true, so
						// any other text disarms the flag. The value stays set until
						// getPCI1WidgetValue consumes it.
						bOfflineLoad = Boolean.parseBoolean(args[0].toString());								
						return bOfflineLoad;	
					}                	
                });
			}
        });
		
		
		
		browser.addScriptContextListener(new ScriptContextAdapter() { 
            public void onScriptContextCreated(ScriptContextEvent event) {           	
                Browser browser = event.getBrowser();
                JSValue jsvalue = browser.executeJavaScriptAndReturnValue("window");
                jsvalue.asObject().setProperty("getPCI1WidgetValue", new JSFunctionCallback() {
					@Override
					public Object invoke(Object... args) { 
						int Dev_id = Integer.parseInt(args[0].toString());						
						String widgetName = args[1].toString();
						String fileName = null;
						// The flag works once. The load file is passed on this call only and the
						// flag is cleared straight away, so later reads pass a null file name. The
						// file only matters if getWidHashMap actually reloads, which happens when
						// the cache is null or newValueWritten is set. Otherwise the cached map is
						// returned and the file is ignored, yet the flag is still cleared.
						if(bOfflineLoad)
						{
							fileName = Protouch2.getLoadPCIConfigurationFile();
							bOfflineLoad = false;			
						}						
						return getPCI1WidgetValue(Dev_id, widgetName, Protouch2.IsOffline(),
								Protouch2.getSkuName_offline(), fileName);
					}                	
                });
			}
        });
		
		
		//get the information about what has changed
		browser.addScriptContextListener(new ScriptContextAdapter() { 
            public void onScriptContextCreated(ScriptContextEvent event) {           	
                Browser browser = event.getBrowser();
                JSValue jsvalue = browser.executeJavaScriptAndReturnValue("window");
                jsvalue.asObject().setProperty("getPCI1WidgetChangeValue", new JSFunctionCallback() {
					@Override
					public Object invoke(Object... args) { 				
						String widgetName = args[0].toString();
						String fileName = null;
						
						// The change file name is fetched on every call, but getWidChangeHashMap
						// ignores it while PCI1widgetChangeMap is cached and not stale.
						fileName = Protouch2.getLoadPCIConfigChangeFile();
							
						return getPCI1WidgetChangeValue(widgetName, fileName);
					}                	
                });
			}
        });
		
		
		//get PCI1 widget get status
		browser.addScriptContextListener(new ScriptContextAdapter() { 
            public void onScriptContextCreated(ScriptContextEvent event) {           	
                Browser browser = event.getBrowser();
                JSValue jsvalue = browser.executeJavaScriptAndReturnValue("window");
                jsvalue.asObject().setProperty("getPCI1Widget_Status", new JSFunctionCallback() {
					@Override
					public Object invoke(Object... args) { 	
						// Returns the flag as getWidChangeHashMap last left it, so the result only
						// has meaning after getPCI1WidgetChangeValue has run at least once.
						return bGetPCI1WidgetStatus;
					}                	
                });
			}
        });
		//PCI1 sets the offline widget value
		browser.addScriptContextListener(new ScriptContextAdapter() { 
            public void onScriptContextCreated(ScriptContextEvent event) {           	
                Browser browser = event.getBrowser();
                JSValue jsvalue = browser.executeJavaScriptAndReturnValue("window");
                jsvalue.asObject().setProperty("offline_setPCIWidgetValue", new JSFunctionCallback() {
					@Override
					public Object invoke(Object... args) { 
						int DeviceFamilyIndex = Integer.parseInt(args[0].toString());		
						// Memory type and size go through Double.parseDouble and a cast. Text such
						// as "2.0" is accepted and "2.7" truncates to 2, where Integer.parseInt
						// would throw NumberFormatException.
						int MemType = (int) Double.parseDouble(args[1].toString());
						int MemSize = (int) Double.parseDouble(args[2].toString());
						String widValue = args[3].toString();				
						// UIMode 0 selects the offline branch in setPCIWidgetValue. The first
						// argument here is a device family index, passed where the other modes
						// pass a device id.
						return setPCIWidgetValue(DeviceFamilyIndex, 0, MemType, MemSize, widValue);
					}                	
                });
			}
        });
		
		//PCI1 sets the online widget value 
		browser.addScriptContextListener(new ScriptContextAdapter() { 
            public void onScriptContextCreated(ScriptContextEvent event) {           	
                Browser browser = event.getBrowser();
                JSValue jsvalue = browser.executeJavaScriptAndReturnValue("window");
                jsvalue.asObject().setProperty("setPCIWidgetValue", new JSFunctionCallback() {
					@Override
					public Object invoke(Object... args) { 
						int DeviceId = Integer.parseInt(args[0].toString());	
						// Unlike the offline callback, the memory type is parsed with
						// Integer.parseInt, so decimal text like "1.0" throws
						// NumberFormatException here.
						int MemType = Integer.parseInt(args[1].toString());
						int MemSize = (int) Double.parseDouble(args[2].toString());
						String widValue = args[3].toString();			
						// UIMode 1 selects set_widgets_values in setPCIWidgetValue.
						return setPCIWidgetValue(DeviceId, 1, MemType, MemSize, widValue);
					}                	
                });
			}
        });
		
		browser.addScriptContextListener(new ScriptContextAdapter() { 
            public void onScriptContextCreated(ScriptContextEvent event) {           	
                Browser browser = event.getBrowser();
                JSValue jsvalue = browser.executeJavaScriptAndReturnValue("window");
                jsvalue.asObject().setProperty("PreviewPCIWidgetValue", new JSFunctionCallback() {
					@Override
					public Object invoke(Object... args) { 
						int DeviceId = Integer.parseInt(args[0].toString());	
						int MemType = Integer.parseInt(args[1].toString());
						int size = (int) Double.parseDouble(args[2].toString());
						String widValue = args[3].toString();			
						// UIMode 2 selects preview_set_widgets_values, which receives the same
						// arguments as the online call.
						return setPCIWidgetValue(DeviceId,2, MemType, size, widValue);
					}                	
                });
			}
        });
		
		
		browser.addScriptContextListener(new ScriptContextAdapter() { 
            public void onScriptContextCreated(ScriptContextEvent event) {
                Browser browser = event.getBrowser();
                JSValue jsvalue = browser.executeJavaScriptAndReturnValue("window");
                jsvalue.asObject().setProperty("getPCI1List", new JSFunctionCallback() {
                	@Override
					public Object invoke(Object... args) {     
                		// Each entry is placed in front of what came before. A list [A, B]
                		// therefore yields "B###A###", in reverse order with a trailing separator.
                		// A null list returns "NONE". An empty list logs the header and footer and
                		// returns "".
                		List<PCIE> list = PCIE.getPCI1List();
                		String result = "";            		
                		if (list != null) {
                			logger.info("/********** PCIs FOUND **********/");
                			for (PCIE pcie : list) {
                				logger.info(pcie.toString());
                				result = pcie.toString() + "###" + result;             					
                			}
                			logger.info("/********************************/\n");
                			return result;
                		} else {
                			result = "NONE";
                			return result;
                		}                		
                	}
                });
            }
        });
		
		browser.addScriptContextListener(new ScriptContextAdapter() { 
            public void onScriptContextCreated(ScriptContextEvent event) {
                Browser browser = event.getBrowser();
                JSValue jsvalue = browser.executeJavaScriptAndReturnValue("window");
                jsvalue.asObject().setProperty("get_pci1_sku", new JSFunctionCallback() {
                	@Override
					public Object invoke(Object... args) { 
						int DevID = Integer.parseInt(args[0].toString());
                		return get_pci1_sku(DevID);
                	}
                });
            }
        });
		
		browser.addScriptContextListener(new ScriptContextAdapter() { 
            public void onScriptContextCreated(ScriptContextEvent event) {           	
                Browser browser = event.getBrowser();
                JSValue jsvalue = browser.executeJavaScriptAndReturnValue("window");
                jsvalue.asObject().setProperty("get_pci1_interface_info", new JSFunctionCallback() {
					@Override
					public Object invoke(Object... args) { 
						int DevID = Integer.parseInt(args[0].toString());
						return get_pci1_interface_info(DevID);
					}                	
                });
			}
        });
		
		browser.addScriptContextListener(new ScriptContextAdapter() { 
            public void onScriptContextCreated(ScriptContextEvent event) {           	
                Browser browser = event.getBrowser();
                JSValue jsvalue = browser.executeJavaScriptAndReturnValue("window");
                jsvalue.asObject().setProperty("get_pci1_memory", new JSFunctionCallback() {
					@Override
					public Object invoke(Object... args) { 
						int DevID = Integer.parseInt(args[0].toString());
						String result = get_pci1_memory(DevID);
						// The result is logged inside quotes so that an empty memory string still
						// shows up in the log.
						logger.info("Memory of the selected device with Index: "+DevID+" is \""+result+ "\"");
						return result;
					}                	
                });
			}
        });
		
		
		browser.addScriptContextListener(new ScriptContextAdapter() { 
            public void onScriptContextCreated(ScriptContextEvent event) {           	
                Browser browser = event.getBrowser();
                JSValue jsvalue = browser.executeJavaScriptAndReturnValue("window");
                jsvalue.asObject().setProperty("get_pci1_mem_prg_info", new JSFunctionCallback() {
					@Override
					public Object invoke(Object... args) { 
						// The index is narrowed to byte, so values above 127 wrap (200 becomes
						// -56). It is then widened back to int for the native call and for the log
						// lines.
						byte DevID = (byte) Integer.parseInt(args[0].toString());
						String result = "";
						String[] Info = get_pci1_mem_prg_info(DevID);
						logger.info("/********** OTP/EEPROM INFO FOR DEVICE INDEX : "+DevID+" **********/");
						// Only indexes 0 to 5 have log labels. Any further entries are left out of
						// the log but are still included in the returned text.
						for(int i = 0; i < Info.length; i++)
						{
							switch(i)
						    {
						      case 0: logger.info("No. of times OTP Memory programmed: "+Info[0]);break;
                              case 1: logger.info("No. of Memory Regions programmed - OTP: "+Info[1]);break;
                              case 2: logger.info("Invalidated OTP Memory Region: "+Info[2]);break;
                              case 3: logger.info("Write Protected OTP Memory Region: "+Info[3]);break;
                              case 4: logger.info("Read Protected OTP Memory Region: "+Info[4]);break;
						      case 5: logger.info("No. of Memory Regions programmed - EEPROM: "+ Info[5]);break;
						    }
						}
						logger.info("/*************************************************************/\n");
						// Each entry is followed by "###", so {"3", "1"} gives "3###1###".
						for (String info : Info) {
                            result += info +"###";                            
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
                jsvalue.asObject().setProperty("pci1_reg_read", new JSFunctionCallback() {
                	@Override
					public Object invoke(Object... args) { 
						int dev_index = Integer.parseInt(args[0].toString());
                		// The address arrives as hexadecimal text with no 0x prefix: "1F" parses
                		// to 31, and a prefix makes parseInt throw NumberFormatException.
                		int address = Integer.parseInt(args[1].toString(), 16); 
                		int length = Integer.parseInt(args[2].toString());
                		int csrregType =(int) Double.parseDouble(args[3].toString());
                		long[] array = null;
                		String result = "";
                		array = pci1_reg_read(dev_index, address, length, csrregType); 
                		if(array != null){
                			for (long element : array){
                				// Each word becomes lowercase hex followed by ':', so {0x12, 0xAB}
                				// gives "12:ab:". A negative long appears as 16 hex digits of its
                				// two's complement. A null array returns the empty string.
                				result += Long.toHexString(element) + ":";
                			}
                			return result;
                		}else{
                			return result;
                		}
                	}
                });
            }
        });
		
		browser.addScriptContextListener(new ScriptContextAdapter() { 
            public void onScriptContextCreated(ScriptContextEvent event) {
                Browser browser = event.getBrowser();
                JSValue jsvalue = browser.executeJavaScriptAndReturnValue("window");
                jsvalue.asObject().setProperty("pci1_reg_write", new JSFunctionCallback() {
                	@Override
					public Object invoke(Object... args) { 
						int dev_index = Integer.parseInt(args[0].toString());
						int address = Integer.parseInt(args[1].toString(), 16);
						int length = Integer.parseInt(args[2].toString());
						String value = args[3].toString();
						// The register type is the fifth argument here but the fourth in
						// pci1_reg_read, because the value list comes before it.
						int csrregType =(int) Double.parseDouble(args[4].toString());
						boolean result = false;	
						
						// String.split drops trailing empty strings, so the "12:ab:" text that
						// pci1_reg_read returns parses back to {0x12, 0xAB}. An empty value gives
						// one empty token, and Long.parseLong then throws NumberFormatException.
						String[] valArr = value.split(":");
						long[] values = new long[valArr.length];
						int inc = 0;
						
						for(String v : valArr)
						{
							values[inc] = Long.parseLong(v, 16);
							inc++;
						}
						// length is passed exactly as the page sent it and is not compared with
						// values.length here.
						result = pci1_reg_write(dev_index, address, length, values, csrregType); 
                		return result;
                	}
                });
            }
        });
		
		browser.addScriptContextListener(new ScriptContextAdapter() { 
            public void onScriptContextCreated(ScriptContextEvent event) {
                Browser browser = event.getBrowser();
                JSValue jsvalue = browser.executeJavaScriptAndReturnValue("window");
                jsvalue.asObject().setProperty("dump_pci1_memory", new JSFunctionCallback() {
                	@Override
					public Object invoke(Object... args) { 
						int dev_index = Integer.parseInt(args[0].toString());
						int MemSelected  = Integer.parseInt(args[1].toString());
						int size = (int) Double.parseDouble(args[2].toString());
						int address =  Integer.parseInt(args[3].toString(), 16);						
						boolean result = false;	
						// The size goes through Double.parseDouble while the address is
						// hexadecimal. The dump target is the LAN configuration file named by
						// Protouch2, not a name from the page.
						result = dump_pci1_memory(dev_index, MemSelected, size, address,Protouch2.geLANcfgFile()); 
                		return result;
                	}
                });
            }
        });
		
		
		browser.addScriptContextListener(new ScriptContextAdapter() { 
            public void onScriptContextCreated(ScriptContextEvent event) {
                Browser browser = event.getBrowser();
                JSValue jsvalue = browser.executeJavaScriptAndReturnValue("window");
                jsvalue.asObject().setProperty("program_file_pci1", new JSFunctionCallback() {
                	@Override
					public Object invoke(Object... args) { 
						int dev_index = Integer.parseInt(args[0].toString());
						int MemType  = Integer.parseInt(args[1].toString());
						// The page's file name only gates the call. When it is present, the LAN
						// configuration file named by Protouch2 is programmed. When it is null,
						// the result stays false and no native call is made.
						String FileNameFromJS = args[2] == null ? null : args[2].toString();  						
						boolean result = false;	
						if(FileNameFromJS != null)
							result = program_file_pci1(dev_index, MemType, Protouch2.geLANcfgFile());
						return result;
                	}
                });
            }
        });

	
		//Erase the EEPROM
		browser.addScriptContextListener(new ScriptContextAdapter() { 
            public void onScriptContextCreated(ScriptContextEvent event) { 
            	Browser browser = event.getBrowser();
                JSValue jsvalue = browser.executeJavaScriptAndReturnValue("window");
                jsvalue.asObject().setProperty("PCI1EraseEeprom", new JSFunctionCallback() {
                	@Override
					public Object invoke(Object... args) {
                		int dev_id = Integer.parseInt(args[0].toString());
                		// Passes the native boolean through to the page unchanged.
                		return PCI1EraseEeprom(dev_id);
                	}
                });
            }
        });
		
		//Invalidate OTP Memory Region
		browser.addScriptContextListener(new ScriptContextAdapter() { 
            public void onScriptContextCreated(ScriptContextEvent event) { 
            	Browser browser = event.getBrowser();
                JSValue jsvalue = browser.executeJavaScriptAndReturnValue("window");
                jsvalue.asObject().setProperty("PCI1InvalidateOTPMemReg", new JSFunctionCallback() {
                	@Override
					public Object invoke(Object... args) {
                		int dev_id = Integer.parseInt(args[0].toString());
                		// The region number is parsed through Double.parseDouble with truncation,
                		// the same way as in the read-protect and write-protect callbacks below.
                		int OTPMemRegToInvalidate  = (int) Double.parseDouble(args[1].toString());
                		return PCI1_Invalidate_OTPMemReg(dev_id, OTPMemRegToInvalidate);
                	}
                });
            }
        });
		
		//Read Protect OTP Memory Region
				browser.addScriptContextListener(new ScriptContextAdapter() { 
		            public void onScriptContextCreated(ScriptContextEvent event) { 
		            	Browser browser = event.getBrowser();
		                JSValue jsvalue = browser.executeJavaScriptAndReturnValue("window");
		                jsvalue.asObject().setProperty("PCI1ReadProtectOTPMemReg", new JSFunctionCallback() {
		                	@Override
							public Object invoke(Object... args) {
		                		int dev_id = Integer.parseInt(args[0].toString());
		                		int OTPMemRegToReadProtect  = (int) Double.parseDouble(args[1].toString());
		                		return PCI1_ReadProtect_OTPMemReg(dev_id, OTPMemRegToReadProtect);
		                	}
		                });
		            }
		        });
				
				//Write Protect OTP Memory Region
				browser.addScriptContextListener(new ScriptContextAdapter() { 
		            public void onScriptContextCreated(ScriptContextEvent event) { 
		            	Browser browser = event.getBrowser();
		                JSValue jsvalue = browser.executeJavaScriptAndReturnValue("window");
		                jsvalue.asObject().setProperty("PCI1WriteProtectOTPMemReg", new JSFunctionCallback() {
		                	@Override
							public Object invoke(Object... args) {
		                		int dev_id = Integer.parseInt(args[0].toString());
		                		int OTPMemRegToWriteProtect  = (int) Double.parseDouble(args[1].toString());
		                		return PCI1_WriteProtect_OTPMemReg(dev_id, OTPMemRegToWriteProtect);
		                	}
		                });
		            }
		        });
		
		//PCIE Device Read function
		browser.addScriptContextListener(new ScriptContextAdapter() { 
            public void onScriptContextCreated(ScriptContextEvent event) {
                Browser browser = event.getBrowser();
                JSValue jsvalue = browser.executeJavaScriptAndReturnValue("window");
                jsvalue.asObject().setProperty("PCI1_reg_pcie_read", new JSFunctionCallback() {
                	@Override
					public Object invoke(Object... args) { 
						int dev_index = Integer.parseInt(args[0].toString());
                		int address = Integer.parseInt(args[1].toString(), 16); 
                		int length = Integer.parseInt(args[2].toString());
                		long[] array = null;
                		String result = "";
                		// Uses the same conventions as pci1_reg_read, minus the register type: a
                		// hex address comes in, colon-terminated lowercase hex words go out, and
                		// null gives the empty string.
                		array = PCI1_reg_pcie_read(dev_index, address, length); 
                		if(array != null){
                			for (long element : array){
                				result += Long.toHexString(element) + ":";
                			}
                			return result;
                		}else{
                			return result;
                		}
                	}
                });
            }
        });
		
		//PCIE Device Write function
				browser.addScriptContextListener(new ScriptContextAdapter() { 
		            public void onScriptContextCreated(ScriptContextEvent event) {
		                Browser browser = event.getBrowser();
		                JSValue jsvalue = browser.executeJavaScriptAndReturnValue("window");
		                jsvalue.asObject().setProperty("PCI1_reg_pcie_write", new JSFunctionCallback() {
		                	@Override
							public Object invoke(Object... args) { 
								int dev_index = Integer.parseInt(args[0].toString());
								int address = Integer.parseInt(args[1].toString(), 16);
								int length = Integer.parseInt(args[2].toString());
								String value = args[3].toString();								
								boolean result = false;	
								
								// Uses the same colon-separated hex parsing as pci1_reg_write, so
								// the output of PCI1_reg_pcie_read can be written back as it is.
								String[] valArr = value.split(":");
								long[] values = new long[valArr.length];
								int inc = 0;
								
								for(String v : valArr)
								{
									values[inc] = Long.parseLong(v, 16);
									inc++;
								}
								result = PCI1_reg_pcie_write(dev_index, address, length, values);
		                		return result;
		                	}
		                });
		            }
		        });
		
			
	
	    //Get Last Error
		browser.addScriptContextListener(new ScriptContextAdapter() { 
            public void onScriptContextCreated(ScriptContextEvent event) { 
            	Browser browser = event.getBrowser();
                JSValue jsvalue = browser.executeJavaScriptAndReturnValue("window");
                jsvalue.asObject().setProperty("getMchpPCI1LastError", new JSFunctionCallback() {
                	@Override
					public Object invoke(Object... args) {                		      		
                		// The -1 starting value is always replaced by the native result before the
                		// method returns.
                		long result = -1;
                		int dev_id = Integer.parseInt(args[0].toString());
                		result = getMchpPCI1LastError(dev_id);                		
                		return result;
                	}
                });
            }
        });
		
		//Close All devices
		browser.addScriptContextListener(new ScriptContextAdapter() { 
            public void onScriptContextCreated(ScriptContextEvent event) { 
            	Browser browser = event.getBrowser();
                JSValue jsvalue = browser.executeJavaScriptAndReturnValue("window");
                jsvalue.asObject().setProperty("closeAll_pci1_devices", new JSFunctionCallback() {
                	@Override
					public Object invoke(Object... args) {                		      		                		
                		// The close and open natives are void, so these three callbacks have no
                		// status to report and return null to the page.
                		closeAll_pci1_devices();
                		return null;
                	}
                });
            }
        });
		
		//Close a device
		browser.addScriptContextListener(new ScriptContextAdapter() { 
            public void onScriptContextCreated(ScriptContextEvent event) { 
            	Browser browser = event.getBrowser();
                JSValue jsvalue = browser.executeJavaScriptAndReturnValue("window");
                jsvalue.asObject().setProperty("close_pci1_device", new JSFunctionCallback() {
                	@Override
					public Object invoke(Object... args) {                		      		                		
                		int dev_id = Integer.parseInt(args[0].toString());
                		close_pci1_device(dev_id);
                		return null;                		
                	}
                });
            }
        });
		
		//Open device
		browser.addScriptContextListener(new ScriptContextAdapter() { 
            public void onScriptContextCreated(ScriptContextEvent event) { 
            	Browser browser = event.getBrowser();
                JSValue jsvalue = browser.executeJavaScriptAndReturnValue("window");
                jsvalue.asObject().setProperty("open_pci1_device", new JSFunctionCallback() {
                	@Override
					public Object invoke(Object... args) {                		      		                		
                		int dev_id = Integer.parseInt(args[0].toString());
                		open_pci1_device(dev_id);
                		return null;                		
                	}
                });
            }
        }); 
		
		
		
		browser.addScriptContextListener(new ScriptContextAdapter() { 
            public void onScriptContextCreated(ScriptContextEvent event) { 
            	Browser browser = event.getBrowser();
                JSValue jsvalue = browser.executeJavaScriptAndReturnValue("window");
                jsvalue.asObject().setProperty("clearPCI1WidgetMap", new JSFunctionCallback() {
                	@Override
					public Object invoke(Object... args) {     
                		// Drops both caches so that the next widget read and change read reload
                		// from native code. The stale flags are left as they are.
                		clearPCI1WidgetMap();
                		return "Success";
                	}
                });
            }
        });
 		
 		browser.addScriptContextListener(new ScriptContextAdapter() { 
            public void onScriptContextCreated(ScriptContextEvent event) { 
            	Browser browser = event.getBrowser();
                JSValue jsvalue = browser.executeJavaScriptAndReturnValue("window");
                jsvalue.asObject().setProperty("ResetPCI1Files", new JSFunctionCallback() {
                	@Override
					public Object invoke(Object... args) {     
                		// Always answers "Success", because the Protouch2 call returns nothing
                		// that could be checked.
                		Protouch2.ResetPCI1Files();
                		return "Success";
                	}
                });
            }
        });
 		
		browser.addScriptContextListener(new ScriptContextAdapter() { 
            public void onScriptContextCreated(ScriptContextEvent event) { 
            	Browser browser = event.getBrowser();
                JSValue jsvalue = browser.executeJavaScriptAndReturnValue("window");
                jsvalue.asObject().setProperty("refreshPCI1", new JSFunctionCallback() {
                	@Override
					public Object invoke(Object... args) { 
                		// Only marks the caches stale. Nothing is reloaded until the page next
                		// reads a widget value or change value.
                		refreshPCI1();
                		return 0;
                	}
                });
            }
        });
		
		//PCI1 - ExtConfigDone
		browser.addScriptContextListener(new ScriptContextAdapter() { 
            public void onScriptContextCreated(ScriptContextEvent event) { 
            	Browser browser = event.getBrowser();
                JSValue jsvalue = browser.executeJavaScriptAndReturnValue("window");
                jsvalue.asObject().setProperty("PCI1_ExtConfigDone", new JSFunctionCallback() {
                	@Override
					public Object invoke(Object... args) {
                		int dev_id = Integer.parseInt(args[0].toString());
                		// Passes the native boolean through to the page unchanged.
                		return PCI1_ExtConfigDone(dev_id);
                	}
                });
            }
        });
		
		//Copy the preview file to the online configuration file
		browser.addScriptContextListener(new ScriptContextAdapter() { 
		    public void onScriptContextCreated(ScriptContextEvent event) { 
		    	Browser browser = event.getBrowser();
		        JSValue jsvalue = browser.executeJavaScriptAndReturnValue("window");
		        jsvalue.asObject().setProperty("renamePCI1OnlineConfigFile", new JSFunctionCallback() {
		            @Override
		            public Object invoke(Object... args) { 
		            	String fileNameFromJS = args[0].toString();
		            	// An empty name skips the copy and returns the int 1. A copy error returns
		            	// the long -1, and success returns the destination size.
		            	if(fileNameFromJS != null && !fileNameFromJS.isEmpty())
		            	{
		            		// Copies bConfig.bin from the working directory over the online
		            		// configuration file. A copy error returns -1; otherwise the size check
		            		// below reports the outcome to the page.
		            		File source = new File(System.getProperty("user.dir")+"//bConfig.bin");
		            		// The destination is looked up from Protouch2 when the call runs, so
		            		// the copy follows whatever LAN configuration file is current at that
		            		// moment.
		            		File destination = new File(Protouch2.geLANcfgFile());
		            		InputStream is = null;
			            	OutputStream os = null;
			            try {
			                is = new FileInputStream(source);
			                os = new FileOutputStream(destination);
			                // Copies in blocks of 1024 bytes. read returns -1 at the end of the
			                // stream, which ends the loop.
			                byte[] buffer = new byte[1024];
			                int length;
			                while ((length = is.read(buffer)) > 0) {
			                    os.write(buffer, 0, length);
			                }
			            } catch (FileNotFoundException e) {
			            	// FileOutputStream also throws FileNotFoundException when the
			            	// destination cannot be created, so a missing source and an unwritable
			            	// destination both return -1L here.
			            	logger.error("FileNotFoundException was thrown while saving the online configuration file: "+e.getMessage());
							e.printStackTrace(); 
							return -1L;
			            } catch (IOException e) {
			            	logger.error("IOException was thrown while saving the online configuration file: "+e.getMessage());
							e.printStackTrace();
							return -1L;
						}finally {
			                // This finally block runs on every path, including the early -1L
			                // returns. A failure while closing is only logged and does not change
			                // the result.
			                try {
			                    if (is != null)
			                    	is.close();
			                    if (os != null)
			                    	os.close();
			                } catch (IOException e) {
			                	logger.error("IOException was thrown while closing the Input/Output stream: "+e.getMessage());
								e.printStackTrace();
							}
			            }
			            // Returns the destination length in bytes, or -1 when it is missing or not
			            // a regular file.
			            long fileSize = 0;
			            if (!destination.exists() || !destination.isFile()) {
			            	logger.error("ERROR: The preview file does not exist.");
			            	fileSize = -1; 
			            } else {
			            	fileSize = destination.length();
			            }
		                return fileSize;
			            
		            	}else{
		            		logger.error("No file name chosen to save the preview.");
			            	return 1;
		            	}
		            }
		        });
		    }
		});
		
		
		
	}
	
	/**
	 * Marks both widget caches stale without touching their contents. getWidHashMap and
	 * getWidChangeHashMap each reload on their next call and then clear their own flag.
	 */
	public static void refreshPCI1() {
		newValueWritten = true;
		newChangeValueWritten = true;
	}
	
	/**
	 * Device index, mode and SKU are only used when the cache reloads, so while it is fresh the
	 * same map is returned for any device. If native code returns null, the cache stays null and
	 * the next call retries. An empty map, however, stays cached with the flag cleared, so each
	 * later call throws again without reloading until refreshPCI1, a widget write or
	 * clearPCI1WidgetMap.
	 */
	private static HashMap<String, String> getWidHashMap(int DevIndex, byte byMode, String skuName, String FileName) throws Exception {
		if( FileName != null) {
			logger.info("File Name to load the configuration is not null. So loading the configuration from file "+FileName);
		}
		// The map is rebuilt only when nothing is cached or newValueWritten marks it stale.
		if (PCI1widgetMap == null || newValueWritten ) {
			PCI1widgetMap = getPCI1_widgets_values(DevIndex, byMode, skuName, FileName);
			newValueWritten = false;
		}		
		if (PCI1widgetMap == null || 
				(PCI1widgetMap != null && PCI1widgetMap.isEmpty()))
				throw new Exception("Widget List from the native library is null.");
		else
			return PCI1widgetMap;
	}
	
	/**
	 * Like getWidHashMap, an empty result stays cached with the flag cleared, so it keeps failing
	 * until a refresh, a write or a clear.
	 */
	private static HashMap<String, String> getWidChangeHashMap(String FileName) throws Exception {
		// Same staleness rule as getWidHashMap, under its own flag. bGetPCI1WidgetStatus becomes
		// true after a reload and false when the map is null or empty; using a cached map leaves
		// it unchanged.
		if (PCI1widgetChangeMap == null || newChangeValueWritten ) {
			PCI1widgetChangeMap = getPCI1_widgets_change_values(FileName);
			newChangeValueWritten = false;
			bGetPCI1WidgetStatus = true;
		}		
		if (PCI1widgetChangeMap == null || 
				(PCI1widgetChangeMap != null && PCI1widgetChangeMap.isEmpty()))
				{
					bGetPCI1WidgetStatus = false;
					throw new Exception("Widget List from the native library is null.");
				}
		else
			return PCI1widgetChangeMap;
	}
	
	
	
	/**
	 * clear() empties the map object itself, so any reference handed out earlier also sees it
	 * empty before the field is set to null.
	 */
	public static void clearPCI1WidgetMap() {
		if (PCI1widgetMap != null) {
			PCI1widgetMap.clear();
			PCI1widgetMap = null;
		}
		
		if (PCI1widgetChangeMap != null) {
			PCI1widgetChangeMap.clear();
			PCI1widgetChangeMap = null;
		}
	}
	
	/**
	 * Any failure to get the map is logged and swallowed. A missing key, an empty value and a
	 * failed load all return "", so the page cannot tell them apart.
	 */
	public static String getPCI1WidgetValue(int DevIndex, String key, byte byMode, String skuName, String FileName) {
		HashMap<String, String> widgetMap = null;
		try {
			widgetMap = getWidHashMap(DevIndex, byMode, skuName, FileName);
		} catch (Exception e) {
			logger.error(e.getMessage());
			e.printStackTrace();
		}
		
		String value = widgetMap != null ? widgetMap.get(key) : null;
		if (value != null && !value.isEmpty()) 
			return value;
		else
			return "";
	}
	
	/**
	 * Follows the same rules for the change cache: if getWidChangeHashMap throws, value stays null
	 * and the method returns "".
	 */
	public static String getPCI1WidgetChangeValue(String key, String FileName) {
		HashMap<String, String> widgetMap = null;
		String value = null;
		try {
			widgetMap = getWidChangeHashMap(FileName);
			value = widgetMap.get(key);
		} 
		catch (Exception e) {			
			logger.error("Error while getting widget value");
			logger.error(e.getMessage());
			e.printStackTrace();
		}
		
		if (value != null && !value.isEmpty()) 
			return value;
		else
			return "";
	}
	
	/**
	 * Parses widValue as entries separated by ";;;", each holding a name and a value separated by
	 * ",,,". For example, "a,,,1;;;b,,,2" gives names [a, b] and values [1, 2]. "c" alone gives c
	 * with "". "d,,,1,,,2" splits into three parts, so it also gives d with "". The two lists
	 * always grow together, which the log loop at the end relies on.
	 */
	public static boolean setPCIWidgetValue(int DeviceId, int UIMode, int MemType, int MemSize, String widValue) {
		boolean status = false;
		String[] widValPairs = null;				
		ArrayList<String> widgetNames = new ArrayList<String>();
		ArrayList<String> widgetValues = new ArrayList<String>();
		String[] temp=null;
		// Both caches are marked stale before any native call. This happens even when widValue is
		// null or the write later fails, so the next read always reloads.
		newValueWritten = true;		
		newChangeValueWritten = true;
		
		//Extract widget name and value to push to underlying layer
		if(widValue != null )
		{
			widValPairs = widValue.split(";;;");			
			for( String widSet : widValPairs)
			{
				// split drops trailing empty parts, so "x,,," yields only ["x"] and x gets an
				// empty value.
				temp = widSet.split(",,,");
				if(temp !=null && temp.length == 2){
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
				
			// A null widValue still reaches the native call, with empty lists. Any UIMode other
			// than 0, 1 or 2 makes no call and returns false.
			if(UIMode==0){
				//offline mode
				String LoadFile = Protouch2.getLoadPCIConfigurationFile();
				if (LoadFile == "fake")
					LoadFile = null;
				else
					logger.info("Load File:"+LoadFile);
				status =  offline_set_widgets_values(DeviceId,LoadFile,MemType,MemSize,widgetNames,widgetValues,Protouch2.geLANcfgFile());				
			}else if(1 == UIMode){
				//online mode
				status =  set_widgets_values(DeviceId,MemType,MemSize,widgetNames,widgetValues);
			}else if(2 == UIMode){
				//preview mode
				status =  preview_set_widgets_values(DeviceId,MemType,MemSize,widgetNames,widgetValues);
			}		
		

		logger.info("/********** Values Programmed **********/");
		// Logs the pairs as they were parsed, after the native call and whatever its status.
		for(int i=0;i<widgetNames.size();i++) {
			logger.info(widgetNames.get(i)+":"+widgetValues.get(i));
		}
		logger.info("/***************************************/\n");
		return status;
	}
	
	/**
	 * These methods are native, so their bodies come through JNI. Calling one before its library
	 * has been loaded throws UnsatisfiedLinkError.
	 */
	public static native String[] get_pci1_devices();
	public static native String get_pci1_sku(int devIndex);
	public static native String get_pci1_interface_info(int devIndex);
	public static native String get_pci1_memory(int devIndex);
	public static native String[] get_pci1_mem_prg_info(int devIndex);
	public static native boolean pci1_reg_write(int devIndex, int address, int length, long []values, int csrregType);
	public static native long[] pci1_reg_read(int devIndex, int address, int length, int csrregType);
	public static native String[] ParseCfgFile(String parseFileName, String outputFile);
	public static native boolean offline_set_widgets_values(int deviceId, String loadFile, int memType, int memSize,ArrayList<String> widgetNames, ArrayList<String> widgetValues, String lanCfgFile);
	/**
	 * Supplies PCI1widgetMap. getWidHashMap treats a null or empty result as failure and throws.
	 */
	public static native HashMap<String, String> getPCI1_widgets_values(int devIndex, byte byMode, String skuName, String FileName);
	/**
	 * Supplies PCI1widgetChangeMap, under the same null-or-empty failure rule in
	 * getWidChangeHashMap.
	 */
	public static native HashMap<String, String> getPCI1_widgets_change_values(String FileName);
	public static native boolean set_widgets_values(int DeviceId, int MemType, int MemSize, ArrayList<String> widgetNames, ArrayList<String> widgetValues);
	public static native boolean preview_set_widgets_values(int DeviceId, int MemType, int MemSize, ArrayList<String> widgetNames, ArrayList<String> widgetValues);
	public static native boolean dump_pci1_memory(int devIndex, int memSelected, int size, int address, String fileName);
	public static native boolean program_file_pci1(int devIndex, int memType, String fileName);
	public static native boolean PCI1EraseEeprom(int devId);
	public static native boolean PCI1_Invalidate_OTPMemReg(int devId, int otpMemReg) ;
	public static native boolean PCI1_ReadProtect_OTPMemReg(int devId, int otpMemReg);
	public static native boolean PCI1_WriteProtect_OTPMemReg(int devId, int otpMemReg);
	public static native long getMchpPCI1LastError(int devId);
	public static native void open_pci1_device(int devId);
	public static native void close_pci1_device(int devId);
	public static native void closeAll_pci1_devices();
	public static native long[] PCI1_reg_pcie_read(int devIndex, int address, int length);
	public static native boolean PCI1_reg_pcie_write(int devIndex, int address, int length, long[] values) ;
	public static native boolean PCI1_ExtConfigDone(int devId);
	
	/**
	 * A one-shot flag that the page sets through setPCI1LoadAction. The next getPCI1WidgetValue
	 * call clears it and passes Protouch2's load configuration file for that single read.
	 */
	public static boolean bOfflineLoad = false;
	
	
}
