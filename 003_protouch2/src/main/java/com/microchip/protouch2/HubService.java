/*
 * Bridges the JavaScript page in an embedded Chromium browser to a native hub library:
 * registerHubAPIs binds named functions that the page can call, and each one parses the page's
 * arguments, calls a native method declared at the bottom of the class, and returns a result as a
 * JSValue. Arguments mostly arrive as strings, with hub indexes in decimal narrowed to a byte and
 * addresses and data in hex, and list results go back as single strings joined with "###" or
 * spaces. All state is static and shared by every call: the product, config type and flex
 * settings, the last selected hub index, an INI slot counter, and a cached widget map. The widget
 * map is reloaded from native code only when it is null or when newValueWritten is set, and the
 * widget-setting, programming, restore, refresh and offline-override paths set that flag. File
 * paths for programming, dumps and parsing come from Protouch2 getters rather than from the
 * strings the page sends, which mostly only choose a branch.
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

public class HubService {
	
	/**
	 * Shared log4j logger; most bridge functions log their parsed arguments before the native call
	 * so each device operation can be traced.
	 */
	private static Logger logger = Logger.getLogger(HubService.class);
	/**
	 * Dirty flag for the widget cache: the setter, preview, programming, restore, refresh and
	 * offline-override paths set it true, and getWidHashMap clears it right after reloading the
	 * map from native code.
	 */
	private static boolean newValueWritten = false;
	/**
	 * Set only by the page through the IsPseduoOTP function and read by dumpMemory for non-OTP
	 * dumps and dumps with no output name; named OTP dumps always pass false instead.
	 */
	private static boolean IsPseduoOTP = false ;
    /**
     * Cached widget-name to value map from get_widgets_values; null means not loaded, and it is
     * public so clearWidgetMap and other callers can reset it.
     */
    public static HashMap <String, String> widgetMap;
    /**
     * Slot counter for updateINI; -1 means no VID has been written yet, and after the first call
     * it always holds a value from 2 to 5.
     */
    private static int current = -1;
	/**
	 * Last hub index the page passed to set_selected_device, read back through getHubIndex; other
	 * functions take the index as an argument and leave this field unchanged.
	 */
	private static byte hubIndex;
	/**
	 * ConfigType is written by both setProductAndConfigType and setFlextype, so whichever ran last
	 * decides what getConfigType returns; it is null until one of them runs.
	 */
	private static String ConfigType;
	/**
	 * Set only by setProductAndConfigType, with "USB2.0" used for null or empty input; null until
	 * then.
	 */
	private static String Product;
	/**
	 * Set only by setFlextype, with "NonFlex" used for null or empty input; null until then.
	 */
	private static String Functionality;

	//Register the JavaScript functions here and implement the functionality.
	public static void registerHubAPIs(Browser browser){		
				
		// Each registration binds a page-callable name to an anonymous BrowserFunction, and that
		// name string is the contract with the page, so renaming it breaks the matching JavaScript
		// call. This one expects at least two arguments; reading a missing one fails with an
		// ArrayIndexOutOfBoundsException.
		browser.registerFunction("setProductAndConfigType", new BrowserFunction(){			
			@Override
			public JSValue invoke(JSValue... args) {	
				
				Product = args[0].getString();
				ConfigType = args[1].getString();				
				if(Product == null || Product.isEmpty())
				{
					Product = "USB2.0";
				}
				if(ConfigType == null || ConfigType.isEmpty())
				{
					ConfigType = "Online";
				}
				// Returns a JavaScript null because the page needs no result from a setter.
				return JSValue.create((String)null);
			}			
		});		
		// Takes the flex functionality and the config type; empty or null values fall back to
		// "NonFlex" and "Online", the same ConfigType default that setProductAndConfigType uses.
		browser.registerFunction("setFlextype", new BrowserFunction(){			
			@Override
			public JSValue invoke(JSValue... args) {	
				
				Functionality = args[0].getString();
				ConfigType = args[1].getString();				
				if(Functionality == null ||Functionality.isEmpty())
				{
					Functionality = "NonFlex";
				}
				if(ConfigType == null || ConfigType.isEmpty())
				{
					ConfigType = "Online";
				}
				return JSValue.create((String)null);
			}			
		});	
		// Returns the stored value as it is, which is null if setFlextype has not run yet.
		browser.registerFunction("getFlextype", new BrowserFunction(){			
			@Override
			public JSValue invoke(JSValue... args) {		
												
				return JSValue.create(Functionality);
			}			
		});	
		// Returns the stored product, which is null before setProductAndConfigType runs.
		browser.registerFunction("getProduct", new BrowserFunction() {			
			@Override
			public JSValue invoke(JSValue... args) {		
												
				return JSValue.create(Product);
			}			
		});	
		// Returns whichever ConfigType the last setter call stored, or null if neither setter has
		// run.
		browser.registerFunction("getConfigType", new BrowserFunction() {			
			@Override
			public JSValue invoke(JSValue... args) {										
				return JSValue.create(ConfigType);
			}			
		});
		// Each hub is prepended with its "###" marker, so the string lists hubs in reverse order:
		// hubs A then B give "B###A###", and an empty list gives "".
		browser.registerFunction("getHubList", new BrowserFunction() {			
			@Override
			public JSValue invoke(JSValue... args) {
								
				//Enumerate all the hubs and return the array of names.
				List <Hub> list = Hub.getHubList();
				
				logger.info("/********** HUBS FOUND **********/");
				String hubs = "";
				for(Hub hub : list){
					logger.info(hub.toString());
					hubs = hub.toString() + "###" + hubs;
				}
				logger.info("/********************************/\n");
				return JSValue.create(hubs);
			}			
		});	
		
		browser.registerFunction("set_selected_device", new BrowserFunction() {			
			@Override
			public JSValue invoke(JSValue... args) {
								
				// The index arrives as decimal text and is narrowed to a byte, so "200" becomes
				// -56; non-numeric text throws NumberFormatException out of the callback.
				byte hub_id = (byte)Integer.parseInt(args[0].getString());
				//Call the Native Method and return the SKU name of the hub.
				hubIndex = hub_id;
				String skuName = set_selected_device(hub_id);
				logger.info("SKU Name of hub with hub Index: " + hubIndex + " is \"" + skuName + "\"");
				return JSValue.create(skuName);
			}			
		});
			
		// Opens a hub in offline mode for the chosen SKU name and returns the native status to the
		// page as a boolean.
		browser.registerFunction("offline_MchpUsbOpen", new BrowserFunction() {			
			@Override
			public JSValue invoke(JSValue... args) {
								
				byte hub_id = (byte)Integer.parseInt(args[0].getString());
				String sku = args[1].getString();
				
				//Call the Native Method to implement the functionality.
				boolean status = offline_MchpUsbOpen(hub_id, sku);
				logger.info("Selected SKU: " + " is \"" + sku + "\"");
				
				return JSValue.create(status);
			}			
		});
			
		// Converts a decimal family type from the page into the native family index byte.
		browser.registerFunction("gethubfamilyIndex", new BrowserFunction() {			
			@Override
			public JSValue invoke(JSValue... args) {
								
				byte hubfamilyType = (byte)Integer.parseInt(args[0].getString());
				
				return JSValue.create(gethubfamilyIndex(hubfamilyType));
			}			
		});
		
		// Passes the native library's status flag straight back to the page.
		browser.registerFunction("returnstatus", new BrowserFunction() {			
			@Override
			public JSValue invoke(JSValue... args) {
				
				return JSValue.create(returnstatus());
			}			
		});
		
		// Only the first four entries get labelled log lines, in the order the native declaration
		// describes, and extra entries are only joined. Every entry is followed by "###", so
		// {"a","b"} gives "a###b###".
		browser.registerFunction("get_otp_info", new BrowserFunction() {			
			@Override
			public JSValue invoke(JSValue... args) {
								
				byte hub_id = (byte)Integer.parseInt(args[0].getString());
				//Call the Native Method and return the strings containing OTP information.
				String[] otpInfo = get_otp_info(hub_id);				
				logger.info("/********** OTP INFO FOR HUB INDEX : "+ hub_id + " **********/");
				for(int i=0;i<otpInfo.length; i++){
					switch(i){
					case 0:
						logger.info("OTP SIZE: " + otpInfo[0]);
						break;
					case 1:
						logger.info("CONFIGURATION BLOCK COUNT: " + otpInfo[1]);
						break;
					case 2:
						logger.info("CONFIGURATION REMAINING COUNT: " + otpInfo[2]);
						break;
					case 3:
						logger.info("PROGRAMMED BYTE COUNT: " + otpInfo[3]);
						break;
					default:
						break;
					}
				}
				logger.info("/*************************************************************/\n");				
				String joined = "";
				for(String info:otpInfo){
					joined = joined + info +"###";
				}
				
				return JSValue.create(joined);
			}			
		});	
		
		// The native string is split on "::" only for logging its firmware and configuration
		// parts, and the page receives the unsplit string.
		browser.registerFunction("get_firmware_config_location", new BrowserFunction() {			
			@Override
			public JSValue invoke(JSValue... args) {
								
				byte hub_id = (byte)Integer.parseInt(args[0].getString());
				//Call the Native Method to implement the functionality.
				String location = get_firmware_config_location(hub_id);
				
				// With no "::" in the string, split returns one element, so only the firmware line
				// is logged.
				String temp[]= location.split("::");
				for (int i = 0; i < temp.length; i++) {
					switch(i){
					case 0:
						logger.info("Firmware Location for hub with hub Index: " + hub_id + ": " + temp[0]);
						break;
					case 1:
						logger.info("Configuration Location for the hub with hub Index: " + hub_id + ": " + temp[1]);
						break;
					default:
						break;
					}
				}
				return JSValue.create(location);
			}			
		});	
		
		// Reads one key from the cached widget map, loading it in online or offline mode according
		// to Protouch2.IsOffline(); a missing key or a load failure gives "".
		browser.registerFunction("getWidgetValue", new BrowserFunction() {			
			@Override
			public JSValue invoke(JSValue... args) {
								
				byte hub_id = (byte)Integer.parseInt(args[0].getString());
				//get the value of the widget for the hub whose hub number is in hub_id.				
				return JSValue.create(getWidgetValue(hub_id, args[1].getString(),Protouch2.IsOffline()));
			}			
		});	
		
		// Drops the cache so the next getWidgetValue reloads from native code, whether or not
		// newValueWritten is set.
		browser.registerFunction("clearWidgetMap", new BrowserFunction() {			
			@Override
			public JSValue invoke(JSValue... args) {				
				clearWidgetMap();
				return JSValue.create((String)null);
			}			
		});		
				
		// Unlike the other joins, the separator goes before each SKU, so {"X","Y"} gives
		// "###X###Y" and the first part is empty when the page splits it.
		browser.registerFunction("getSKUList", new BrowserFunction() {			
			@Override
			public JSValue invoke(JSValue... args) {
								
				byte hub_id = (byte)Integer.parseInt(args[0].getString());
				//Get the SKU list for the hub with hub Number as input argument.
				String[] skuList = getSKUList(hub_id);
				
				String joined = "";
				for(String sku:skuList){
					joined = joined +"###"+ sku;
				}
				
				return JSValue.create(joined);
			}			
		});
		
		// The address is parsed as hex into a long before the native read; bad hex text throws
		// NumberFormatException.
		browser.registerFunction("hub_xdata_read", new BrowserFunction() {			
			@Override
			public JSValue invoke(JSValue... args) {
							
				byte hub_id = (byte)Integer.parseInt(args[0].getString());
				String address = args[1].getString();
				
				//Get the value of xdata at the address
				long value = hub_xdata_read(hub_id, Long.parseLong(address,16));
				long hexValue = 0;
				
				//Modifying the value returned as it is having Fs in the beginning of the value.
				//Remove Fs and return the actual value.
				if((value & 0xFFFFFFFFFFFF0000L) == 0xFFFFFFFFCCCC0000L)
					hexValue = (value^0xFFFFFFFFCCCC0000L);
				else
					hexValue = value;
				
				// toHexString gives lowercase digits with no leading zeros, so 0x0A is returned as
				// "a", and a negative value that missed the pattern comes back as 16 hex digits.
				return JSValue.create(Long.toHexString(hexValue));
			}			
		});
		
		// Address and value are both parsed as hex into ints; the native write returns nothing, so
		// the page always gets 0.
		browser.registerFunction("hub_xdata_write", new BrowserFunction() {			
			@Override
			public JSValue invoke(JSValue... args) {
							
				byte hub_id = (byte)Integer.parseInt(args[0].getString());
				String address = args[1].getString();
				String value = args[2].getString();
				//write the value to the xdata at the address
				hub_xdata_write(hub_id, Integer.parseInt(address,16), Integer.parseInt(value,16));
				
				return JSValue.create(0.f);
			}			
		});	
		
		// Returns 0 whatever happens, because the native call returns no status.
		browser.registerFunction("force_part_number", new BrowserFunction() {			
			@Override
			public JSValue invoke(JSValue... args) {
								
				byte hub_id = (byte)Integer.parseInt(args[0].getString());
				//Force the SKU naming for the hub.
				force_part_number(hub_id);
				
				return JSValue.create(0.f);
			}			
		});	
		
		// The second argument is the encoded "name,,,value;;;name,,,value" string that
		// setWidgetValue splits; the result is the native write status.
		browser.registerFunction("setWidgetValue", new BrowserFunction() {					
			@Override
			public JSValue invoke(JSValue... args) {
								
				byte hub_id = (byte)Integer.parseInt(args[0].getString());
				String widValue = args[1].getString();								
				return JSValue.create(setWidgetValue(hub_id, widValue));
			}			
		});
		
		// Same encoding as setWidgetValue, but it returns the native preview size, where 0 means
		// failure.
		browser.registerFunction("previewSetWidgetValue", new BrowserFunction() {					
			@Override
			public JSValue invoke(JSValue... args) {
								
				byte hub_id = (byte)Integer.parseInt(args[0].getString());
				String widValue = args[1].getString();				
				return JSValue.create(previewSetWidgetValue(hub_id, widValue));
			}			
		});
		
		// The first argument is a decimal hub family index rather than a hub index, and the third
		// is a decimal memory selector passed straight to the native writer.
		browser.registerFunction("setOfflineConfiguration", new BrowserFunction() {					
			@Override
			public JSValue invoke(JSValue... args) {
								
				byte hub_family_index = (byte)Integer.parseInt(args[0].getString());
				String widValue = args[1].getString();
				int ConfigMem = Integer.parseInt(args[2].getString());				
				return JSValue.create(setOfflineConfiguration(hub_family_index, widValue, ConfigMem));
			}			
		});
		
		browser.registerFunction("CalculateChecksum", new BrowserFunction() {					
			@Override
			public JSValue invoke(JSValue... args) {
								
				// Online mode checksums bConfig.cfg resolved against the working directory.
				// Offline mode uses the file chosen through Protouch2.
				boolean bonline = args[0].getBoolean();
				int result = 0;
					
				if(bonline){
					File file = new File("bConfig.cfg");
					String path = file.getAbsolutePath();				
					result = CalculateChecksum(path);
				}
				else
				{
					result = CalculateChecksum(Protouch2.getcfgFile());
				}

				// The checksum goes back as lowercase hex without padding: 4660 gives "1234", and
				// a negative result gives eight digits such as "ffffffff".
				return JSValue.create(Integer.toHexString(result));
			}			
		});
		
		browser.registerFunction("MchpUsbConfigMode", new BrowserFunction() {					
			@Override
			public JSValue invoke(JSValue... args) {
								
				// The hub index is parsed as a decimal byte like in the other functions.
				byte HubID = (byte)Integer.parseInt(args[0].getString());				
				byte result = 0;				
				result = MchpUsbConfigMode(HubID);
				// The byte result is sign-extended before the hex conversion, so 5 gives "5" but
				// -1 gives "ffffffff".
				return JSValue.create(Integer.toHexString(result));
			}			
		});
				
		// Releases one hub; the page always gets 0 because the native close returns nothing.
		browser.registerFunction("close_device", new BrowserFunction() {			
			@Override
			public JSValue invoke(JSValue... args) {
								
				byte hub_id = (byte)Integer.parseInt(args[0].getString());
				close_device(hub_id);
				return JSValue.create(0.f);
			}			
		});		
		
		// Closes every open hub; the page always gets 0.
		browser.registerFunction("MchpUsbCloseAllHubs", new BrowserFunction() {			
			@Override
			public JSValue invoke(JSValue... args) {
								
				MchpUsbCloseAllHubs();
				return JSValue.create(0.f);
			}			
		});
		
		// Closes the offline-mode session; the page always gets 0.
		browser.registerFunction("offline_MchpUsbClose", new BrowserFunction() {			
			@Override
			public JSValue invoke(JSValue... args) {
								
				offline_MchpUsbClose();
				return JSValue.create(0.f);
			}			
		});
		
		// Passes the memory name string from the page straight to the native selector; the page
		// always gets 0.
		browser.registerFunction("OfflineSelectDeviceMemory", new BrowserFunction() {			
			@Override
			public JSValue invoke(JSValue... args) {
								
				byte hub_id = (byte)Integer.parseInt(args[0].getString());
				String Memory = args[1].getString();
				OfflineSelectDeviceMemory(hub_id, Memory);
				
				return JSValue.create(0.f);
			}			
		});
		
		// Goes through restore so the widget cache is marked stale before the factory-default
		// restore runs.
		browser.registerFunction("restore", new BrowserFunction() {			
			@Override
			public JSValue invoke(JSValue... args) {
								
				byte hub_id = (byte)Integer.parseInt(args[0].getString());
				String skuName = args[1].getString();
				return JSValue.create(restore(hub_id, skuName));
			}			
		});
		
		browser.registerFunction("get_version", new BrowserFunction() {			
			@Override
			public JSValue invoke(JSValue... args) {
														
				return JSValue.create(get_version());
			}			
		});
		
		// The value is parsed as hex and narrowed to a short, so "8000" becomes -32768; the log
		// line prints that signed decimal value.
		browser.registerFunction("do_flex", new BrowserFunction() {
			@Override
			public JSValue invoke(JSValue... args) {
				boolean result = false;
				byte hub_id = (byte)Integer.parseInt(args[0].getString());
				String strTemp = args[1].getString();
				short value = (short)Integer.parseInt(strTemp,16);
				logger.info("do_flex(): hub_id: " +hub_id + " value: "+value);	
				result = do_flex(hub_id, value);

				return JSValue.create(result);
			}
		});

		// Timeout and port come as decimal text narrowed to bytes, and the on/off flag is a
		// JavaScript boolean; the arguments are passed in the order the page sends them.
		browser.registerFunction("UsbRoleSwitch", new BrowserFunction() {
			@Override
			public JSValue invoke(JSValue... args) {
				boolean result = false;
				byte hub_id = (byte)Integer.parseInt(args[0].getString());
				byte timeout = (byte)Integer.parseInt(args[1].getString());
				boolean Turn_ON_Role_Switch = args[2].getBoolean();
				byte port = (byte)Integer.parseInt(args[3].getString());
				result = UsbRoleSwitch(hub_id, timeout, Turn_ON_Role_Switch, port);

				return JSValue.create(result);
			}
		});

		// The DCP configuration is parsed as hex into a short, with the same wrap above 0x7FFF as
		// do_flex.
		browser.registerFunction("UsbSetDCPMode", new BrowserFunction() {
			@Override
			public JSValue invoke(JSValue... args) {
				boolean result = false;
				byte hub_id = (byte)Integer.parseInt(args[0].getString());
				String strTemp = args[1].getString();
				short config = (short)Integer.parseInt(strTemp,16);
				result = UsbSetDCPMode(hub_id, config);

				return JSValue.create(result);
			}
		});



		
		
		// Writes the VID through updateINI, which rotates the slot it writes to; the page always
		// gets 0.
		browser.registerFunction("updateINI", new BrowserFunction() {			
			@Override
			public JSValue invoke(JSValue... args) {
				
				String VID = args[0].getString();				
				updateINI(VID);	
								
				return JSValue.create(0.f);
			}
		});	
		
		browser.registerFunction("readKeyfromINI", new BrowserFunction() {			
			@Override
			public JSValue invoke(JSValue... args) {
				
				return JSValue.create(readKeyfromINI());
			}
		});
		
		// Checks whether the INI file with the name given here exists, resolved against the
		// process working directory rather than any configured path.
		browser.registerFunction("INIFileExists", new BrowserFunction() {			
			@Override
			public JSValue invoke(JSValue... args) {
				
				boolean res = false;
				File file = new File("MPLABConnect.ini");
				res = file.exists();
								
				return JSValue.create(res);
			}
		});	
		
		// Each INI string is followed by "###", so the page splits on that and ignores the empty
		// last part.
		browser.registerFunction("readStringfromINI", new BrowserFunction() {			
			@Override
			public JSValue invoke(JSValue... args) {
								
				//Get the strings stored in the INI file.
				String[] keyInfo = readStringfromINI();
				
				String joined = "";
				for(String info:keyInfo){
					joined = joined + info +"###";
				}
				
				return JSValue.create(joined);
			}			
		});	
			
		// Only marks the widget cache stale; no native call runs until the next getWidgetValue
		// reloads the map.
		browser.registerFunction("refresh", new BrowserFunction() {			
			@Override
			public JSValue invoke(JSValue... args) {
				
				refresh();
				return JSValue.create(0.f);
			}			
		});
		
		browser.registerFunction("getMchpUsbLastError", new BrowserFunction() {			
			@Override
			public JSValue invoke(JSValue... args) {
				
				// The -1 start value is always overwritten by the native result before it is
				// returned.
				long result = -1;
				byte hub_id = (byte)Integer.parseInt(args[0].getString());
				result = getMchpUsbLastError(hub_id);
								
				return JSValue.create(result);
			}			
		});
		
		browser.registerFunction("CheckHubClassFilter", new BrowserFunction() {			
			@Override
			public JSValue invoke(JSValue... args) {
				boolean result = false;
				result = CheckHubClassFilter();								
				return JSValue.create(result);
			}			
		});
		
		// The address is hex, the length decimal, and for an inline write the value is
		// space-separated text; the last flag switches both read and write to the register dump
		// file from Protouch2.
		browser.registerFunction("registerOperation", new BrowserFunction() {			
			@Override
			public JSValue invoke(JSValue... args) {
				
				byte hub_id = (byte)Integer.parseInt(args[0].getString());
				long addr = Long.parseLong(args[1].getString(),16);
				int length = Integer.parseInt(args[2].getString());
				boolean isRead = args[3].getBoolean();
				String value = args[4].getString();
				boolean externalFile = args[5].getBoolean();
				return JSValue.create(registerOperation(hub_id, addr, length, isRead, value, externalFile));
			}			
		});
		
		
		// The flag argument and the file flag must both be true for anything to reach the device;
		// otherwise the wrapper returns false without a native call.
		browser.registerFunction("write_flx_cfg", new BrowserFunction() {
			@Override
			public JSValue invoke(JSValue... args) {
				
				byte hub_id = (byte)Integer.parseInt(args[0].getString());
				boolean SetFlexReg = args[1].getBoolean();	
				logger.info("write_flx_cfg(): hub_id: " +hub_id);	
				boolean externalFile = args[2].getBoolean();	
				return JSValue.create(write_flx_cfg(hub_id, SetFlexReg, externalFile));
			}
		});
		
		
		browser.registerFunction("setI2C_Config", new BrowserFunction() {
			@Override
			public JSValue invoke(JSValue... args) {
				boolean result = false;
				byte hub_id = (byte)Integer.parseInt(args[0].getString());
				// getNumber returns a double, and the cast to int drops any fraction, so 100.9
				// becomes 100.
				int clockRate = (int)args[1].getNumber();	
				int nValue = (int)args[2].getNumber();
				logger.info("I2CSetConfig (Java): hub_id: " +hub_id+ " clockRate: "+clockRate +" nValue: "+nValue);	
				result = I2CSetConfig(hub_id, clockRate, nValue);

				return JSValue.create(result);
			}
		});
		
		browser.registerFunction("I2CReadData", new BrowserFunction() {			
			@Override
			public JSValue invoke(JSValue... args) {
								
				byte hub_id = (byte)Integer.parseInt(args[0].getString());
				int noOfBytestoRead = Integer.parseInt(args[1].getString());
				// The slave address is parsed as hex and the byte count as decimal.
				byte slaveAddress = (byte)Integer.parseInt(args[2].getString(),16);
				String[] array = null;
				String status = "";
				logger.info("I2CReadData (Java): hub_id: " +hub_id+ " noOfBytestoRead: "+noOfBytestoRead +" slaveAddress: "+slaveAddress);	
				array = I2CReadData(hub_id, noOfBytestoRead, slaveAddress);
				
				// Each returned item is followed by a space, including the last one; a null array
				// from native code would throw here.
				for(String item : array){
					status = status + item+" ";
				}
																
				return JSValue.create(status);
			}			
		});
		
		browser.registerFunction("I2CWriteData", new BrowserFunction() {			
			@Override
			public JSValue invoke(JSValue... args) {
								
				byte hub_id = (byte)Integer.parseInt(args[0].getString());
				int noOfBytestoWrite = Integer.parseInt(args[1].getString());
				// Data is space-separated hex bytes: "0a ff" gives {10, -1} after the byte cast.
				// The count argument is passed as given, separately from how many bytes were
				// parsed.
				String[] data = args[2].getString().split(" ");
				byte[] dataInt = new byte[data.length];
				byte slaveAddress = (byte)Integer.parseInt(args[3].getString(),16);
				logger.info("I2CWriteData (Java): hub_id: " +hub_id+ " noOfBytestoWrite: "+noOfBytestoWrite +" slaveAddress: "+slaveAddress);	
				for(int i=0; i < data.length; i++){
					dataInt[i] = (byte)Integer.parseInt(data[i],16);
				}
				return JSValue.create(I2CWriteData(hub_id, noOfBytestoWrite, dataInt, slaveAddress));
			}			
		});
		
		browser.registerFunction("I2CTransferData", new BrowserFunction() {			
			@Override
			public JSValue invoke(JSValue... args) {
								
				byte hub_id = (byte)Integer.parseInt(args[0].getString());
				boolean direction = args[1].getBoolean();
				// The data bytes stay as strings for the native transfer, which receives the
				// direction, length, slave address and start/stop/nack flags together.
				String[] data = args[2].getString().split(" ");
				short dataLength = (short)(Integer.parseInt(args[3].getString()));
				byte  slaveAddress = (byte)(Integer.parseInt(args[4].getString(),16));
				boolean start = args[5].getBoolean();
				boolean stop = args[6].getBoolean();
				boolean nack = args[7].getBoolean();
				logger.info("I2CTransferData (Java): hub_id" +hub_id+ " direction: "+direction+ " data: "+args[2].getString() +" dataLength: "+dataLength +" slaveAddress: "+slaveAddress);
				logger.info("start: "+start+" stop: "+stop +" nack: "+nack);

				return JSValue.create(I2CTransferData(hub_id, direction, data, dataLength, slaveAddress, start, stop, nack));
			}			
		});
		
		// The boolean tells the native call whether to enter or exit SPI mode, and its status goes
		// back to the page.
		browser.registerFunction("SPISetConfig", new BrowserFunction() {			
			@Override
			public JSValue invoke(JSValue... args) {
								
				byte hub_id = (byte)Integer.parseInt(args[0].getString());
				boolean enterExit = args[1].getBoolean() ;
				logger.info("SPISetConfig: hub_id: " +hub_id + " enterExit: " +enterExit);	
				return JSValue.create(SPISetConfig(hub_id, enterExit));
			}			
		});
		
		browser.registerFunction("SPIReadData", new BrowserFunction() {			
			@Override
			public JSValue invoke(JSValue... args) {			
				byte hub_id = (byte)Integer.parseInt(args[0].getString());				
				// The start address is hex and the byte count decimal; results are joined with a
				// trailing space after each item.
				int startAddress = Integer.parseInt(args[1].getString(),16);
				int noOfBytestoRead = Integer.parseInt(args[2].getString());
				logger.info("SPIReadData: hub_id: " +hub_id + " noOfBytestoRead: " +noOfBytestoRead +" startAddress: "+startAddress);
				String[] Array = SPIReadData(hub_id, startAddress, noOfBytestoRead);
				String status = "";
				for(String item : Array){
					status = status + item + " ";
				}
				return JSValue.create(status);
			}			
		});
			
		browser.registerFunction("SPIWriteData", new BrowserFunction() {			
			@Override
			public JSValue invoke(JSValue... args) {			
				byte hub_id = (byte)Integer.parseInt(args[0].getString());
				// The start address is hex; the data stays as space-separated strings for native
				// code to convert.
				int startAddress = Integer.parseInt(args[1].getString(),16);  
				String[] inputData = args[2].getString().split(" ");				
				int noOfBytestoWrite = Integer.parseInt(args[3].getString());
				boolean status = false;
				logger.info("SPIWriteData: hub_id: " +hub_id + " noOfBytestoWrite: " +noOfBytestoWrite +" startAddress: "+startAddress+" Data: "+inputData);
				status =  SPIWriteData(hub_id, startAddress, inputData, noOfBytestoWrite);
				
				return JSValue.create(status);
			}			
		});
		
		browser.registerFunction("SPITransferDataReceive", new BrowserFunction() {			
			@Override
			public JSValue invoke(JSValue... args) {			
				byte hub_id = (byte)Integer.parseInt(args[0].getString());
				boolean direction = args[1].getBoolean() ;
				String[] data = args[2].getString().split(" ");
				short dataLength = (short)(Integer.parseInt(args[3].getString()));
				int totalLength = Integer.parseInt(args[4].getString());
				String dataReturned = "";
				logger.info("SPITransferData: hub_id: " +hub_id + " direction: " +direction + " data: " + args[2].getString() +" dataLength: "+dataLength  +" totalLength: "+totalLength);
				String[] dataReceived = SPITransferDataReceive(hub_id, direction, data, dataLength, totalLength);
				// A null or empty native result gives "", so the page never receives null here.
				if(dataReceived != null && dataReceived.length != 0){
					for(String item : dataReceived){
						dataReturned = dataReturned + item + " ";
					}
				}
				return JSValue.create(dataReturned);
			}			
		});

		browser.registerFunction("SPITransferDataSend", new BrowserFunction() {
			@Override
			public JSValue invoke(JSValue... args) {
				byte hub_id = (byte) Integer.parseInt(args[0].getString());
				boolean direction = args[1].getBoolean();
				// Same argument layout as the receive variant, but only the native success flag is
				// returned.
				String[] data = args[2].getString().split(" ");
				short dataLength = (short) (Integer.parseInt(args[3].getString()));
				int totalLength = Integer.parseInt(args[4].getString());
				boolean state = false;
				logger.info("SPITransferData: hub_id: " + hub_id + " direction: " + direction + " data: "
						+ args[2].getString() + " dataLength: " + dataLength + " totalLength: " + totalLength);
				state = SPITransferDataSend(hub_id, direction, data, dataLength, totalLength);
				return JSValue.create(state);
			}
		});

		
		browser.registerFunction("DynamicPortRemapping", new BrowserFunction() {			
			@Override
			public JSValue invoke(JSValue... args) {			
				byte hub_id = (byte)Integer.parseInt(args[0].getString());
				// Both remap tables arrive as space-separated strings; the native result is joined
				// with a trailing space after each item.
				String[] usb2portremap = args[1].getString().split(" "); 
				String[] usb3portremap = args[2].getString().split(" ");
				logger.info("Dynamic Port Mapping: hub_id: " +hub_id);
				String[] remapped = DynamicPortRemapping(hub_id, usb2portremap, usb3portremap);
				String XDATA = "";
				for(String item : remapped){
					XDATA = XDATA + item + " ";
				}
				
				return JSValue.create(XDATA);
			}			
		});
		
		
		browser.registerFunction("GPIOConfig", new BrowserFunction() {			
			@Override
			public JSValue invoke(JSValue... args) {			
				byte hub_id = (byte)Integer.parseInt(args[0].getString());
				// The PIO number is decimal text; the native status goes back to the page.
				int pioNumber = Integer.parseInt(args[1].getString());
				
				logger.info("GPIOConfig: hub_id: "+hub_id + " pioNumber: " +pioNumber);
				return JSValue.create(GPIOConfig(hub_id,pioNumber));
			}			
		});		
			
			
		browser.registerFunction("GPIOSet", new BrowserFunction() {			
			@Override
			public JSValue invoke(JSValue... args) {			
				byte hub_id = (byte)Integer.parseInt(args[0].getString());
				int pioNumber = Integer.parseInt(args[1].getString());
				int state = Integer.parseInt(args[2].getString());
				boolean pinState = false;
				// Only the exact number 1 means high; any other number, such as 2 or -1, drives
				// the pin low.
				if(state==1)
					pinState = true;
				logger.info("GPIOSet: hub_id: "+hub_id + " pioNumber: " +pioNumber + " pinState: " +pinState);
				return JSValue.create(GPIOSet(hub_id,pioNumber,pinState));
			}			
		});
		
		browser.registerFunction("GPIOGet", new BrowserFunction() {			
			@Override
			public JSValue invoke(JSValue... args) {			
				byte hub_id = (byte)Integer.parseInt(args[0].getString());
				int pioNumber = Integer.parseInt(args[1].getString());
				
				logger.info("GPIOGet: hub_id: "+hub_id + " pioNumber: " +pioNumber);
				// Returns the native boolean as the pin reading.
				return JSValue.create(GPIOGet(hub_id,pioNumber));
			}			
		});
		
		browser.registerFunction("EnableUART", new BrowserFunction() {			
			@Override
			public JSValue invoke(JSValue... args) {			
				byte hub_id = (byte)Integer.parseInt(args[0].getString());
				// Turns the UART on or off for the hub and returns the native status.
				boolean enable = args[1].getBoolean() ;
				logger.info("EnableUART: hub_id: " +hub_id + " enable: " +enable);	
				return JSValue.create(EnableUART(hub_id, enable));
			}			
		});
		
		browser.registerFunction("setUARTBaudRate", new BrowserFunction() {			
			@Override
			public JSValue invoke(JSValue... args) {			
				byte hub_id = (byte)Integer.parseInt(args[0].getString());
				// The baud rate is decimal text parsed into an int and passed unchanged.
				int BaudRate = Integer.parseInt(args[1].getString()) ;
				logger.info("setUARTBaudRate: hub_id: " +hub_id + " BaudRate: " +BaudRate);	
				return JSValue.create(setUARTBaudRate(hub_id,BaudRate));
			}			
		});
		
		browser.registerFunction("UARTReadData", new BrowserFunction() {			
			@Override
			public JSValue invoke(JSValue... args) {			
				byte hub_id = (byte)Integer.parseInt(args[0].getString());
				int noOfBytestoRead = Integer.parseInt(args[1].getString());
				int timeout =  Integer.parseInt(args[2].getString());
				String data = "";
				logger.info("UARTReadData: hub_id: " +hub_id + " noOfBytestoRead: " +noOfBytestoRead);
				// The page sends the count before the timeout, but native code takes the timeout
				// first, so the two are swapped here on purpose to match the native signature.
				int[] dataRead = UARTReadData(hub_id, timeout, noOfBytestoRead);
				
				// Each int becomes one char, so {72, 105} gives "Hi".
				for(int readValue : dataRead){
						data = data+ (char)readValue;
				}				
								
				return JSValue.create(data);
			}			
		});
		
		
		browser.registerFunction("UARTWriteData", new BrowserFunction() {			
			@Override
			public JSValue invoke(JSValue... args) {			
				byte hub_id = (byte)Integer.parseInt(args[0].getString());
				int noOfBytestoWrite = Integer.parseInt(args[1].getString());	
				byte[] data = null; 
				char[] charArray = args[2].getString().toCharArray();
				data = new byte[charArray.length];
				int i=0;
				// Each char keeps only its low 8 bits, so 'A' becomes 65 and a char above 0xFF
				// loses its high byte.
				for(char ch : charArray){
					data[i++]= (byte)ch;
				}
				logger.info("UARTWriteData: hub_id: "+hub_id+ " noOfBytestoWrite: " +noOfBytestoWrite +" data: "+ args[2].getString() );
				return JSValue.create(UARTWriteData(hub_id, noOfBytestoWrite, data));
			}			
		});
		
		browser.registerFunction("getPortChain", new BrowserFunction() {			
			@Override
			public JSValue invoke(JSValue... args) {			
				byte hub_id = (byte)Integer.parseInt(args[0].getString());
				logger.info("getPortChain: hub_id: "+hub_id );
				// Returns the native port chain string for the hub.
				return JSValue.create(getPortChain(hub_id));
			}			
		});
		
		browser.registerFunction("getIndex", new BrowserFunction() {			
			@Override
			public JSValue invoke(JSValue... args) {			
				String portChain = args[0].getString();
				logger.info("getIndex: portChain: "+portChain );
				// The static hubIndex field is left unchanged.
				return JSValue.create(getIndex(portChain));
			}			
		});
		
		
		browser.registerFunction("getSPIFlashID", new BrowserFunction() {			
			@Override
			public JSValue invoke(JSValue... args) {			
				byte hub_id = (byte)Integer.parseInt(args[0].getString());
				logger.info("GetSPIFlashID: hub_id: "+hub_id );
				String SPI_Flash_ID = getSPIFlashID(hub_id);
				// A null native result is turned into "" so the page gets a string.
				if(SPI_Flash_ID == null || SPI_Flash_ID == "")
					SPI_Flash_ID = "";
				return JSValue.create(SPI_Flash_ID);
			}			
		});		
		
		browser.registerFunction("program", new BrowserFunction() {			
			@Override
			public JSValue invoke(JSValue... args) {
				boolean result = false;
				byte hub_id = (byte)Integer.parseInt(args[0].getString());
				String FileNameFromJS = args[1].getString() ;
				
				// The page's file name only gates the call; the path actually programmed comes
				// from Protouch2.getConfigFileName().
				if(FileNameFromJS != null){
					result = program(hub_id,Protouch2.getConfigFileName());
				}
				
				return JSValue.create(result);
			}
		});
		
		browser.registerFunction("programMACandSerial", new BrowserFunction() {			
			@Override
			public JSValue invoke(JSValue... args) {
				boolean result = false;
				byte hub_id = (byte)Integer.parseInt(args[0].getString());
				String FileNameFromJS = args[1].getString();
				String NCMmac = args[2].getString();
				String NCM1mac = args[3].getString();
				boolean bProgramSerial = args[4].getBoolean();
				
				// The literal "NULL" means no configuration file; both serial-number arguments are
				// always null here, and only the two MAC strings and the serial flag come from the
				// page.
				if(FileNameFromJS.contentEquals("NULL")){
					result = programMACandSerial(hub_id,null,null,null,NCMmac,NCM1mac,bProgramSerial);
				}
				else
				{
					result = programMACandSerial(hub_id,Protouch2.getConfigFileName(),null,null,NCMmac,NCM1mac,bProgramSerial);
				}								
				
				return JSValue.create(result);
			}
		});
		
		browser.registerFunction("programFirmwareMACandSerial", new BrowserFunction() {			
			@Override
			public JSValue invoke(JSValue... args) {
				boolean result = false;
				byte hub_id = (byte)Integer.parseInt(args[0].getString());
				// getNumber is cast to int, so a fractional delay is truncated.
				int restartDelay = (int)args[1].getNumber();
				boolean eraseProgramArea = args[2].getBoolean();
				String firmFileNameFromJS = args[3].getString();
				String FileNameFromJS = args[4].getString();
				String NCMmac = args[5].getString();
				String NCM1mac = args[6].getString();
				boolean bProgramSerial = args[7].getBoolean();
				// The literal "NULL" is the no-file sentinel for either name. When both are
				// "NULL", no files are passed. Otherwise each name that is not "NULL" passes its
				// path from Protouch2.
				if(firmFileNameFromJS.contentEquals("NULL") && FileNameFromJS.contentEquals("NULL"))
				{
					result = programFirmwareMACandSerial(hub_id,restartDelay,eraseProgramArea,null,null,null,null,NCMmac,NCM1mac,bProgramSerial);
				}
				else if(firmFileNameFromJS.contentEquals("NULL")){
					result = programFirmwareMACandSerial(hub_id,restartDelay,eraseProgramArea,null,Protouch2.getConfigFileName(),null,null,NCMmac,NCM1mac,bProgramSerial);
				}
				else if(FileNameFromJS.contentEquals("NULL")){
					result = programFirmwareMACandSerial(hub_id,restartDelay,eraseProgramArea,Protouch2.getFirmwareFileName(),null,null,null,NCMmac,NCM1mac,bProgramSerial);
				}
				else
				{
					result = programFirmwareMACandSerial(hub_id,restartDelay,eraseProgramArea,Protouch2.getFirmwareFileName(),Protouch2.getConfigFileName(),null,null,NCMmac,NCM1mac,bProgramSerial);
				}
				
				return JSValue.create(result);
			}
		});	
		
		browser.registerFunction("program_spi", new BrowserFunction() {			
			@Override
			public JSValue invoke(JSValue... args) {
				boolean result = false;
				byte hub_id = (byte)Integer.parseInt(args[0].getString());
				int restartDelay = (int)args[1].getNumber();
				boolean eraseProgramArea = args[2].getBoolean();
				String FileNameFromJS = args[3].getString();
				String product = args[4].getString();			
				
				// A null name skips programming and returns false. "eraseSPI" programs a bundled
				// disable image chosen by product; any other name programs the firmware file from
				// Protouch2.
				if(FileNameFromJS != null){
					if(FileNameFromJS.contentEquals("eraseSPI"))
					{
						File file;
						if("Is49XX".equals(product)){
							file = new File("DefaultBin//49XX_DisableSPIFlash.bin");
						}
						else if("Is70XX".equals(product)){
							file = new File("DefaultBin//70XX_DisableSPIFlash.bin");
						}
						else
						{
							file = new File("DefaultBin//DisableSPIFlash.bin");
						}
						// The relative path is resolved against the working directory before it is
						// handed to native code.
						String absPath = file.getAbsolutePath();
						result = program_spi(hub_id,restartDelay,eraseProgramArea,absPath);
					}
					else
					{
						result = program_spi(hub_id,restartDelay,eraseProgramArea,Protouch2.getFirmwareFileName());					
					}
				}
				
				return JSValue.create(result);
			}
		});	
		
		
		browser.registerFunction("program_spi_and_config", new BrowserFunction() {			
			@Override
			public JSValue invoke(JSValue... args) {
				boolean result = false;
				byte hub_id = (byte)Integer.parseInt(args[0].getString());
				int restartDelay = (int)args[1].getNumber();
				boolean eraseProgramArea = args[2].getBoolean();
				String FirmwareFileNameFromJS = args[3].getString();
				String product = args[4].getString();
				String ConfigFileNameFromJS = args[5].getString();
				
				
				// Both names must be non-null to program anything; only "Is49XX" selects its own
				// disable image, and every other product uses the generic one.
				if(FirmwareFileNameFromJS != null && ConfigFileNameFromJS != null){
					if(FirmwareFileNameFromJS.contentEquals("eraseSPI"))
					{
						File file;
						if("Is49XX".equals(product)){
							file = new File("DefaultBin//49XX_DisableSPIFlash.bin");
						}
						else
						{
							file = new File("DefaultBin//DisableSPIFlash.bin");
						}
						String absPath = file.getAbsolutePath();
						result = program_spi_and_config(hub_id,restartDelay,eraseProgramArea,absPath,Protouch2.getConfigFileName());
					}
					else
					{
						result = program_spi_and_config(hub_id,restartDelay,eraseProgramArea,Protouch2.getFirmwareFileName(),Protouch2.getConfigFileName());					
					}
				}
				
				return JSValue.create(result);
			}
		});
		
		browser.registerFunction("IsPseduoOTP", new BrowserFunction() {			
			@Override
			public JSValue invoke(JSValue... args) {
				
				// Stores the page's flag for later dumpMemory calls and always reports true.
				boolean status = args[0].getBoolean();
				IsPseduoOTP = status;
				return JSValue.create(true);
			}			
		});	
		
		browser.registerFunction("program_json", new BrowserFunction() {			
			@Override
			public JSValue invoke(JSValue... args) {
					boolean result = false;
					byte hub_id = (byte)Integer.parseInt(args[0].getString());
					String FileNameFromJS = args[1].getString();
					// As with program, the page's name is only a null check; the JSON file comes
					// from Protouch2.getConfigFileName().
					if(FileNameFromJS != null){
						result = program_json(hub_id,Protouch2.getConfigFileName());
					}				
					
					return JSValue.create(result);
				}
			});
		
		browser.registerFunction("overrideDefaultOfflineConfig", new BrowserFunction() {			
			@Override
			public JSValue invoke(JSValue... args) {				
				//Call the Native Method to implement the functionality.
				int hub_family_index = Integer.parseInt(args[0].getString());
				// The configuration file to load always comes from Protouch2, not from the page.
				return JSValue.create(overrideDefaultOfflineConfig(hub_family_index,Protouch2.getLoadConfigurationFile()));
			}			
		});	
		
		browser.registerFunction("UsbMergeCfgFile", new BrowserFunction() {			
			@Override
			public JSValue invoke(JSValue... args) {				
				//Call the Native Method to implement the functionality.
				boolean result = false;
				String OutputFile = args[0].getString();
				// The argument's text only picks the branch: "" passes a null output file, and any
				// other text uses Protouch2's merge configuration file.
				if(OutputFile.contentEquals(""))					
					result = UsbMergeCfgFile(Protouch2.getcfgFile(), Protouch2.getConfigFileName(), null);				
				else
					result = UsbMergeCfgFile(Protouch2.getcfgFile(), Protouch2.getConfigFileName(),Protouch2.getMergeConfigurationFile());
											
				return JSValue.create(result);
			}			
		});	
		
		browser.registerFunction("UsbParseCfgFile", new BrowserFunction() {			
			@Override
			public JSValue invoke(JSValue... args) {				
				//Call the Native Method to implement the functionality.
				
				String OutputFile = args[0].getString();
				logger.info("Parsing file:"+Protouch2.getParseFileName());
				String content = "";
				
				// An empty argument passes "" as the save name, so only the parsed lines come
				// back; otherwise Protouch2's save name is passed too.
				if(OutputFile.contentEquals("")){
					String[] lines =  UsbParseCfgFile(Protouch2.getParseFileName(),"");	
					// Each line is logged and followed by a space in the returned string; a null
					// array from native code would throw here.
					for(String line : lines){
						content = content + line +" ";
						logger.info(line);
					}
					return JSValue.create(content);
				}					
				else
				{
					String[] lines =  UsbParseCfgFile(Protouch2.getParseFileName(),Protouch2.getParseSaveFileName());
					for(String line : lines){
						content = content + line +" ";
						logger.info(line);
					}
					return JSValue.create(content);
				}																
			}			
		});	
		
		
		browser.registerFunction("dumpMemory", new BrowserFunction() {			
			@Override
			public JSValue invoke(JSValue... args) {				
				//Call the Native Method to implement the functionality.
				boolean result = false;
				byte hub_id = (byte)Integer.parseInt(args[0].getString()); 
				int size= (int)args[1].getNumber();
				boolean isOTP = args[2].getBoolean();
				String OutputFileName = args[3].getString();
				
				// A named OTP dump goes to the OTP dump file with the pseudo-OTP flag forced
				// false; a named non-OTP dump goes to the SPI dump file with the stored flag; no
				// name passes "" and the stored flag.
				if(OutputFileName != null){ 					
					if(isOTP)
						result = dumpMemory(hub_id, size, isOTP, Protouch2.getOtpDumpFile(), false);
					else
						result = dumpMemory(hub_id, size, isOTP, Protouch2.getSpiDumpFile(), IsPseduoOTP);
				}
				else
				{
					result = dumpMemory(hub_id, size, isOTP,"",IsPseduoOTP);										
				}									
				
				return JSValue.create(result);
			}			
		});
		
		browser.registerFunction("renameOnlineConfigFile", new BrowserFunction() {			
			@Override
			public JSValue invoke(JSValue... args) {				
				File source, destination;
				
				String fileNameFromJS = args[0].getString();
				if(fileNameFromJS != null && !fileNameFromJS.isEmpty())
				{					
					// Copies bConfig.cfg from the working directory to the configuration file
					// chosen through Protouch2, in 1 KB chunks. Returns 0 when the copy succeeded,
					// and 1 when it failed or no name was given.
					source = new File(System.getProperty("user.dir")+"//bConfig.cfg");
					destination = new File(Protouch2.getcfgFile());
					
					InputStream is = null;
					OutputStream os = null;
					
					try {
						is = new FileInputStream(source);
						os = new FileOutputStream(destination);
						byte[] buffer = new byte[1024];
						int length;
						
						// read returns -1 at the end of the file, so the loop stops there and each
						// chunk writes only the bytes actually read.
						while((length = is.read(buffer))>0){
							os.write(buffer, 0, length);
						}
					} catch (FileNotFoundException e) {
						logger.error("FileNotFoundException was thrown while saving the online configuration file: " + e.getMessage());
						e.printStackTrace();
						return JSValue.create(1.f);
					} catch (IOException e) {
						logger.error("IOException was thrown while saving the online configuration file: " + e.getMessage());
						e.printStackTrace();
						return JSValue.create(1.f);
					}finally{
						// The finally block runs after the early returns in the catch blocks too,
						// so both streams are closed on every path; a close failure is logged but
						// doesn't change the result.
						try {
							if(is != null)
								is.close();
							if(os != null)
								os.close();
						} catch (IOException e) {
							logger.error("IOException was thrown while closing the Input/Output stream: " + e.getMessage());
							e.printStackTrace();
						}				
					}
				}
				else
				{
					logger.error("No file name chosen to save the preview.");
					return JSValue.create(1.f);
				}	
																						
				return JSValue.create(0.f);
			}			
		});
		
	}

	/**
	 * The cache has no key for hub index or mode, so a call for another hub gets the cached map
	 * until newValueWritten is set or clearWidgetMap runs. A null or empty map from native code
	 * throws, and getWidgetValue turns that into "".
	 */
	private static HashMap <String,String> getWidHashMap(byte hubIndex,boolean offline) throws Exception
	{		
		if(widgetMap == null || newValueWritten){
			widgetMap = get_widgets_values(hubIndex,offline);
			// Cleared only after the reload has been assigned, so the next call uses the cache.
			newValueWritten = false;
		}
		if(widgetMap != null && !widgetMap.isEmpty()){
			return widgetMap;
		}
		throw new Exception("Widget List from the native library is null.");						
	}
	
	/**
	 * Returns the index stored by the last set_selected_device call from the page, or 0 if none
	 * has run.
	 */
	public static byte getHubIndex(){
		return hubIndex;
	}
	
	/**
	 * Clearing before nulling also empties the map object for any caller still holding the same
	 * reference.
	 */
	public static void clearWidgetMap(){
		if (widgetMap != null) {
			widgetMap.clear();
			widgetMap = null;
		}
	}
	
	/**
	 * Marks the cache stale before parsing, so widgets show the loaded file's values. Every parsed
	 * value is followed by "###", and a null native result gives "".
	 */
	public static String overrideDefaultOfflineConfig(int hub_family_index, String LoadConfigurationFile)
	{
		String[] stringStrapValues = null;
		String returnValue = "";
		newValueWritten = true; // To make sure the widget gets updated with the values from the file.
		
		stringStrapValues = Hub_OTP_Parser(hub_family_index, LoadConfigurationFile);
		
		if (stringStrapValues != null) {
			for (int i = 0; i < stringStrapValues.length; i++)
				returnValue = returnValue + stringStrapValues[i] + "###";
			return returnValue;
		}
		return returnValue;
	}
	
	/**
	 * The parameters shadow the static hubIndex and widgetMap, so this method changes neither
	 * directly; any loading error is logged and gives "".
	 */
	public static String getWidgetValue(byte hubIndex, String key, boolean bOffline) {
		HashMap<String, String> widgetMap = null;
		String value = null;
		try {	
			widgetMap = getWidHashMap(hubIndex,bOffline);
			value = widgetMap.get(key);
		} catch (Exception e) {
			logger.error("Error while getting widget value for hubIndex: " + hubIndex + " widgetName: " + key);
			logger.error(e.getMessage());
			e.printStackTrace();
		}	
		// Null and empty values both come back as "", so the page can't tell a missing key from an
		// empty value.
		if (value != null && !value.isEmpty())
			return value;
		else
			return "";
	}
		
	/**
	 * Splits the page string into parallel name and value lists: "A,,,1;;;B" gives names [A, B]
	 * and values ["1", ""]. A set with more than one ",,," keeps only its name, with an empty
	 * value. Null input still calls native code with empty lists.
	 */
	public static boolean setWidgetValue(byte hubIndex, String widValue){
		boolean status = false;
		String[] widValPairs = null;
		ArrayList <String> widgetNames = new ArrayList<>();
		ArrayList <String> widgetValues = new ArrayList<>();
		String [] temp = null;
		logger.info("Programming the hub with hubIndex: " + hubIndex);
		// Set before the native call, so the cache reloads on the next read whether or not the
		// write succeeded.
		newValueWritten = true; // So as to make sure the widget list gets updated with the actual values
		
		if(widValue!= null){
			widValPairs = widValue.split(";;;"); //";;;" is the separator between the widget,values pairs coming from JS.			
			for(String widSet : widValPairs){
				//Separate the widget name and the value, separated by ",,," in the widSet.
				temp = widSet.split(",,,");
				if(temp != null && temp.length == 2){
					widgetNames.add(temp[0]); //widget name
					widgetValues.add(temp[1]); //widget value
				}else if (temp != null) {
					widgetNames.add(temp[0]); // Tag
					widgetValues.add(""); // Value
				}
			}
		}
		else
			logger.info("No actual changes were done in the device configuraion.");
		
		logger.info("Online Programming of the hub with hubIndex: " + hubIndex);
		logger.info("/********** Values Programmed **********/");
		for(int i=0;i<widgetNames.size();i++)
			logger.info(widgetNames.get(i) + ":" + widgetValues.get(i));
		logger.info("/***************************************/\n");
				
		status = set_widgets_values(hubIndex, widgetNames, widgetValues);								
		return status;
	}
	
	/**
	 * Uses the same parsing as setWidgetValue but returns the native preview size, and the log
	 * treats 0 as failure.
	 */
	public static int previewSetWidgetValue(byte hubIndex, String widValue){
		int filesize = 0;
		String[] widValPairs = null;
		ArrayList <String> widgetNames = new ArrayList<>();
		ArrayList <String> widgetValues = new ArrayList<>();
		String [] temp = null;
		logger.info("Preview of set_widget_value for the hub with hubIndex: " + hubIndex);
		newValueWritten = true; // So as to make sure the widget list gets updated with the actual values
		
		if(widValue!= null){
			widValPairs = widValue.split(";;;"); //";;;" is the separator between the widget,values pairs coming from JS.			
			for(String widSet : widValPairs){
				//Separate the widget name and the value, separated by ",,," in the widSet.
				temp = widSet.split(",,,");
				if(temp != null && temp.length == 2){
					widgetNames.add(temp[0]); //widget name
					widgetValues.add(temp[1]); //widget value
				}else if (temp != null) {
					widgetNames.add(temp[0]); // Tag
					widgetValues.add(""); // Value
				}
			}
		}
		else
			logger.info("No actual changes were done in the device configuraion.");
		
		
		filesize = preview_set_widgets_values(hubIndex, widgetNames, widgetValues);
		if(filesize != 0)
			logger.info("Preview of the hub with hubIndex: " + hubIndex + " was successful.");
		else
			logger.info("Preview of the hub with hubIndex: " + hubIndex + " failed.");
		
		logger.info("/********** Preview: values to be programmed **********/");
		for(int i=0;i<widgetNames.size();i++)
			logger.info(widgetNames.get(i) + ":" + widgetValues.get(i));
		logger.info("/******************************************************/\n");
						
		return filesize;
	}
	
	/**
	 * Uses the same parsing, then writes the offline configuration into Protouch2's cfg file;
	 * unlike the online setters it leaves newValueWritten unchanged.
	 */
	public static boolean setOfflineConfiguration(byte hub_family_index, String widValue, int ConfigMem) {
		boolean status = false;
		String[] widValPairs = null;
		ArrayList<String> widgetNames = new ArrayList<>();
		ArrayList<String> widgetValues = new ArrayList<>();
		String[] temp = null;

		logger.info("Setting offline configuration for hub family index: " + hub_family_index);

		if (widValue != null) {
			widValPairs = widValue.split(";;;"); // ";;;" is the separator between the widget,values pairs coming from JS.
			for (String widSet : widValPairs) {
				// Separate the widget name and the value, separated by ",,," in the widSet.
				temp = widSet.split(",,,");
				if (temp != null && temp.length == 2) {
					widgetNames.add(temp[0]); // widget name
					widgetValues.add(temp[1]); // widget value
				} else if (temp != null) {
					widgetNames.add(temp[0]); // Tag
					widgetValues.add(""); // Value
				}
			}
		} else
			logger.info("No actual changes were done in the offline configuraion.");

		logger.info("Offline Configuration generation for hub family Index: " + hub_family_index);
		logger.info("/********** Offline Configuration Values **********/");
		for (int i = 0; i < widgetNames.size(); i++)
			logger.info(widgetNames.get(i) + ":" + widgetValues.get(i));
		logger.info("/**************************************************/\n");

		status = offline_set_widgets_values(hub_family_index, widgetNames, widgetValues, Protouch2.getcfgFile(), ConfigMem);
		return status;
	}
	
	/**
	 * Forces the next getWidgetValue to reload the widget map from native code.
	 */
	public static void refresh(){
		newValueWritten = true;
	}
	
	/**
	 * Marks the cache stale before the native restore so widgets show the restored values
	 * afterwards.
	 */
	public static boolean restore(byte hubIndex, String skuName) {
		newValueWritten = true;
		return restore_factory_default(hubIndex,skuName);
	}
	
	/**
	 * Each programming wrapper below sets the dirty flag before its native call, so widget values
	 * are re-read even after a failed program.
	 */
	public static boolean program(byte hubIndex, String InputFileName){
		newValueWritten = true;
		return program_file(hubIndex, InputFileName);
	}
	
	/**
	 * Passes every argument unchanged to program_file_MAC.
	 */
	public static boolean programMACandSerial(byte hubIndex, String InputFileName,String serialNo, String serialNo1, String macAdd, String macAdd1,boolean bprogramSerial)
	{
		newValueWritten = true;
		return program_file_MAC(hubIndex, InputFileName,serialNo,serialNo1, macAdd, macAdd1,bprogramSerial);
	}
	
	/**
	 * Passes its arguments to ProgramSpiWithCfgSerMAC unchanged; a null name means no file of that
	 * kind.
	 */
	public static boolean programFirmwareMACandSerial(byte hubIndex,int restartDelay,boolean eraseProgramArea,String firmwarefile, String InputFileName,String serialNo, String serialNo1, String macAdd, String macAdd1,boolean bprogramSerial)
	{
		newValueWritten = true;
		logger.info("Configuration file selected for programming: " + InputFileName);
		return ProgramSpiWithCfgSerMAC(hubIndex,restartDelay,eraseProgramArea, firmwarefile , InputFileName,serialNo,serialNo1, macAdd, macAdd1,bprogramSerial);
	}
	
	public static boolean program_spi(byte hubIndex,int restartDelay,boolean eraseProgramArea,String InputFileName)
	{
		newValueWritten = true;
		logger.info("Firmware file selected for programming: " + InputFileName);
		return program_spi_file(hubIndex, restartDelay, eraseProgramArea, InputFileName);				
	}
	
	public static boolean program_json(byte hubIndex, String InputFileName)
	{
		newValueWritten = true;
		logger.info("Json configuration file selected for programming: " + InputFileName);
		return program_json_file(hubIndex, InputFileName);				
	}
	
	public static boolean program_spi_and_config(byte hubIndex, int restartDelay, boolean eraseProgramArea, String FirmwareFileName, String ConfigFileName){
		newValueWritten = true;
		logger.info("Firmware file selected for programming: " + FirmwareFileName);	
		logger.info("Configuration file selected for programming: " + ConfigFileName);
		return program_Spi_With_Cfg(hubIndex, restartDelay, eraseProgramArea, FirmwareFileName, ConfigFileName);
	}
	
	/**
	 * Writes the VID at slot current and moves on from the slot the native call reports. The first
	 * call uses 2; a return of 2, 3 or 4 makes the next slot 3, 4 or 5, and any other return,
	 * including 5, wraps back to 2.
	 */
	public static void updateINI (String VID){
		
		if (current == -1)
			current = 2;
		
		int positionWritten = writeVIDIntoIni(VID, current);
		
		if(positionWritten >= 2 && positionWritten < 5)
			current = positionWritten + 1;
		else
			current = 2;
	}
			
	/**
	 * A read converts each decimal string from native code to at least two hex digits and ends
	 * each with a space: "10" becomes "0a ", and "255" becomes "ff ". A write reports "Success".
	 * Null is returned when the native transfer returns null or the register file can't be read.
	 */
	public static String  registerOperation(byte hubIndex, long addr, int length, boolean isRead, String value, boolean externalFile)
	{
		String returnValue = "";
		String[] stringRegValues = null;		
		String temp = "";
		int decimal = 0;
		if(isRead){
			stringRegValues = hub_xdata_transfer(hubIndex, addr, length, isRead,null);
			// A failed read (null) skips the parse and the dump, and null is returned below.
			for (int i = 0; stringRegValues != null && i < stringRegValues.length; i++){
				// Native values are decimal strings; a negative value would give eight hex digits
				// rather than two.
				decimal = Integer.parseInt(stringRegValues[i]);
				temp = Integer.toHexString(decimal);
				// Pads single digits so each byte shows as two characters, e.g. "7" becomes "07".
				if(temp.length() < 2){
					temp = "0" + temp;
				}
				returnValue = returnValue + temp + " ";
			}				
			logger.info("Value retrieved after Register Read at address: " + Long.toHexString(addr) + " for length: " + length + " is " + returnValue);
			// The dump file is written only after a successful read; the length passed is the
			// requested length, not the number of values returned.
			if(externalFile && stringRegValues != null){
				byte[] buffer = new byte[stringRegValues.length];
				for (int i = 0; i < stringRegValues.length; i++){
					int intTemp = Integer.parseInt(stringRegValues[i]);
					buffer[i] = (byte)intTemp;
				}
				String fileName = Protouch2.getregdmpFile();
				WriteBinfile(fileName, buffer, length);
				logger.info("Register read value was successfully written into the file \"" + fileName + "\"");
			}
		}
		else
		{
			if(externalFile){
				File file = new File(Protouch2.getregdmpFile());
				// File bytes come back as unpadded hex strings, and the write length is taken from
				// the file size, ignoring the length argument.
				String valuesToSet[] = getValuesFromFile(file);
				if(valuesToSet == null) // the file could not be read
					return null;
				int filelength = valuesToSet.length;
				stringRegValues = hub_xdata_transfer(hubIndex, addr, filelength, isRead,valuesToSet);
			}
			else
			{
				logger.info("Register write with value: " + "\"" +  value + "\"" + " at address " + addr);
				// Inline write values are split on single spaces and go to native code as strings.
				stringRegValues = value.split(" ");
				stringRegValues = hub_xdata_transfer(hubIndex, addr, length, isRead,stringRegValues);
			}			
			// Set before the null check below, so a failed write still returns null.
			returnValue = "Success";
		}
		
		if(stringRegValues == null)
			return null;
		
		return returnValue;
	}

	/**
	 * Overloads the native write_flx_cfg by signature: this Java wrapper reads Protouch2's cfg
	 * file and calls the native version with its bytes as hex strings.
	 */
	public static boolean write_flx_cfg(byte hubIndex,boolean SetFlexReg,boolean externalFile)
	{
		boolean result = false;
		if(SetFlexReg){
			if(externalFile){				
				File file = new File(Protouch2.getcfgFile());
				String valuesToSet[] = getValuesFromFile(file);
				if(valuesToSet == null) // the file could not be read
					return result;
				int filelength = valuesToSet.length;
				result = write_flx_cfg(hubIndex,valuesToSet,filelength,SetFlexReg);
			}
						
		}
		
		return result;
	}
	
	/**
	 * Reads the whole file into one buffer, then turns each byte into unsigned hex without
	 * padding: 0x0A gives "a" and 0xFF gives "ff". A failure to open or read returns null.
	 */
	private static String[] getValuesFromFile(File inputFile) {

		String values[] = null;
		FileInputStream fin = null;
		try {
			fin = new FileInputStream(inputFile);
			byte[] fileContent = new byte[(int) inputFile.length()];
			fin.read(fileContent); // reading the file's content
			int[] intContent = new int[fileContent.length];
			values = new String[fileContent.length];
			int i = 0;

			for (byte data : fileContent) {
				// Masking with 0xFF turns signed bytes into 0 to 255, so byte -1 becomes 255
				// rather than a negative value.
				intContent[i] = (int) ((data & 0xFF)); // changing the byte values to unsignedInt
				i++;
			}
			i = 0;
			for (int data : intContent) {
				values[i] = Integer.toHexString((int) (data));
				i++;
			}
			fin.close();
		} catch (FileNotFoundException e) {
			logger.error("FileNotFoundException was thrown while trying to read the register file content.");
			logger.error(e.getMessage());			
		} catch (IOException e) {
			logger.error("IOException was thrown while trying to read the register file content");
			logger.error(e.getMessage());			
		}
		return values;
	}
	
	//Declaration of Native Methods here.
	
	//Function to select the device for Programming / Configuring.Returns the SKU Name for the hub selected.
	public static native String set_selected_device(byte hubId);
	
	//Function to get the OTP information for the selected device. 
	//0.OTP Size, 1.Configuration Block Count / OTP Count, 2.Configuration Remaining Count,3. Programmed byte count
	public static native String[] get_otp_info(byte hubId);
	
	//Function to fill the HashMap of the <Widget Name , Widget Value> pairs for the selected device.
	public static native HashMap <String,String> get_widgets_values(byte hubId, boolean bOffline);
	
	//Get the SKU list of the selected Hub.
	public static native String[] getSKUList(byte hubId);
	
	//returns the Firmware location and the Config location for the selected hub.
	public static native String get_firmware_config_location(byte hubId);
	
	//Read the xdata Register with given address.
	public static native long hub_xdata_read(byte hubId, long address);
	
	//write the value passed to the xdata register with the given address.
	public static native void hub_xdata_write(byte hubId, int address, int value);
	
	//Get the MPLAB Connect library Version.
	public static native String get_version();
	
	//Force naming the SKU of the hub.
	public static native void force_part_number(byte hubId);
	   
	//Restores the factory default of the hub with the given SKU name.		    
    public static native boolean restore_factory_default(byte hubId,String skuName);
    
    //release the current device ( hubIndex )
    public static native void close_device(byte hubId);
	    
    public static native boolean set_widgets_values_liveapply(byte hubId);

    /**
     * The two lists are parallel: index i of widgetNames pairs with index i of widgetValues, as
     * the Java setters build them.
     */
    public static native boolean set_widgets_values(byte hubId, ArrayList <String> widgetNames, ArrayList <String> widgetValues);
    
    //Functions for Programming 
    public static native boolean program_file(byte hubId,String InputFileName);
    
    /**
     * Receives the configuration path or null, the serial numbers, the MAC addresses, and whether
     * to program the serial.
     */
    public static native boolean program_file_MAC(byte hubId,String InputFileName,String serialNo, String serialNo1, String macAdd, String macAdd1, boolean bprogramSerial);
    
    public static native boolean ProgramSpiWithCfgSerMAC(byte hubId,int restartDelay,boolean eraseProgramArea, String firmwareFile, String InputFileName,String serialNo, String serialNo1, String macAdd, String macAdd1,boolean bprogramSerial);
    
    public static native boolean program_spi_file(byte hubId,int restartDelay,boolean eraseProgramArea, String InputFileName);
    
    public static native boolean program_json_file(byte hubId, String InputFileName);
    
    public static native boolean program_Spi_With_Cfg(byte hubId,int restartDelay,boolean eraseProgramArea, String firmwareFileName, String ConfigFileName);
    
    public static native boolean do_flex(byte hubId, short value);
    
    public static native boolean UsbRoleSwitch(byte hubId, byte timeout, boolean Turn_ON_Role_Switch, byte port);
    
    public static native boolean UsbSetDCPMode(byte hubId, short config);
    
    /**
     * Native overload taking the file bytes as hex strings and their count, called only from the
     * Java write_flx_cfg wrapper.
     */
    public static native boolean write_flx_cfg(byte hubId,String[] valuesToSet,int filelength,boolean SetFlexReg);
    
    /**
     * Returns the slot it wrote to; updateINI uses that value to choose the next slot.
     */
    public static native int writeVIDIntoIni(String vid, int position);
    
    public static native int readKeyfromINI();
    
    public static native String[] readStringfromINI();
    
    /**
     * The output name may be "", which dumpMemory passes when the page gives no file name.
     */
    public static native boolean dumpMemory(byte hubId, int size, boolean isOTP, String outputFileName, boolean pseudoOTP);
    
    public static native boolean UsbMergeCfgFile(String cfgFile, String configFileName,String OutputFileName);
	
	public static native long getMchpUsbLastError(byte hubId);
	
	public static native boolean CheckHubClassFilter();
	
	/**
	 * Used for register reads and writes; registerOperation treats a null return as failure and
	 * parses read results as decimal strings.
	 */
	public static native String[] hub_xdata_transfer(byte hubId, long addr, int length, boolean isRead, String[] values);
	
	public static native boolean WriteBinfile(String fileName, byte[] buffer, int length);
	
	/**
	 * Writes the parallel name and value lists for a hub family into the given cfg file, using the
	 * given memory selector.
	 */
	public static native boolean offline_set_widgets_values(byte hub_family_index, ArrayList <String> widgetNames, ArrayList <String> widgetValues, String cfgFile, int ConfigMem);
	
	public static native int CalculateChecksum(String path);
	
	public static native byte MchpUsbConfigMode(byte hubId);
	
	/**
	 * Returns a size, and previewSetWidgetValue treats 0 as a failed preview.
	 */
	public static native int preview_set_widgets_values(byte hubId, ArrayList <String> widgetNames, ArrayList <String> widgetValues);
	
	/**
	 * Returns one string per parsed value; overrideDefaultOfflineConfig joins them with "###" and
	 * treats null as no values.
	 */
	public static native String[] Hub_OTP_Parser(int hubFamilyIndex, String loadConfigurationFile);
	
	public static native boolean offline_MchpUsbOpen(byte hubId, String sku);
	
	public static native byte gethubfamilyIndex(byte hubFamilyType);
	
	public static native boolean returnstatus();
	
	public static native void MchpUsbCloseAllHubs();
	
	public static native void offline_MchpUsbClose();
	
	public static native boolean I2CSetConfig(byte hubId, int clockRate, int nValue);
	
	public static native String[] I2CReadData(byte hubId, int noOfBytestoRead, byte slaveAddress);
	
	public static native boolean I2CWriteData(byte hubId, int noOfBytestoWrite, byte[] data, byte slaveAddress);
	
	public static native String I2CTransferData(byte hubId, boolean direction, String[] data, short dataLength, byte slaveAddress, boolean start, boolean stop, boolean nack);
	
	public static native boolean SPISetConfig(byte hubId, boolean enterExit);
	
	public static native String[] SPIReadData(byte hubId, int startAddress, int noOfBytestoRead);
	
	public static native boolean SPIWriteData(byte hubId, int startAddress, String[] inputData, int noOfBytestoWrite);
	
	/**
	 * May return null or an empty array, which the bridge maps to "".
	 */
	public static native String[] SPITransferDataReceive(byte hubId, boolean direction, String[] data, short dataLength, int totalLength);
	
	public static native boolean SPITransferDataSend(byte hubId, boolean direction, String[] data, short dataLength, int totalLength);

	public static native String[] DynamicPortRemapping(byte hubId, String[] usb2portremap, String[] usb3portremap);
	
	public static native boolean GPIOConfig(byte hubId, int pioNumber);
	
	public static native boolean GPIOSet(byte hubId, int pioNumber, boolean pinState);
	
	public static native boolean GPIOGet(byte hubId, int pioNumber);
	
	public static native boolean EnableUART(byte hubId, boolean enable);
	
	public static native boolean setUARTBaudRate(byte hubId, int baudRate);
	
	/**
	 * Returns one int per received character; the bridge casts each to a char.
	 */
	public static native int[] UARTReadData(byte hubId, int timeout, int noOfBytestoRead);
	
	public static native boolean UARTWriteData(byte hubId, int noOfBytestoWrite, byte[] data);
	
	public static native void EnableLogging(int level);
	
	public static native String getPortChain(byte hubId);
	
	/**
	 * Maps a port chain string to a hub index, which the bridge returns without storing it.
	 */
	public static native int getIndex(String portChain);
	
	public static native String getSPIFlashID(byte hubId);
	
	/**
	 * The second argument is "" when no save file is wanted.
	 */
	public static native String[] UsbParseCfgFile(String parseFileName,String parseSaveFileName);
		
    /**
     * Called from the bridge with the memory name exactly as the page sends it.
     */
    public static native void OfflineSelectDeviceMemory(byte hubId, String memory);
}
