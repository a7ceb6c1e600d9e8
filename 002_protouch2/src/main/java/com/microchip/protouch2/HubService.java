/*
 * Exposes native hub-control calls and a few Java helpers to JavaScript running in a JxBrowser
 * view. registerHubAPIs binds each JavaScript-visible name to a BrowserFunction. The callback
 * reads positional JSValue arguments, often parsing hex or decimal text, and calls a native method
 * or a Java helper. It sends back a JSValue, often a string joined with "###" or spaces. Widget
 * values are cached in the static widgetMap and fetched from native code only when the cache is
 * empty or the newValueWritten flag marks it stale. Writes, programming, restores and refresh set
 * that flag. Other shared static state holds the selected hub index, the product and config type
 * chosen by the page, and the INI slot counter used by updateINI.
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
 * 
 * Class which contains the native calls to interact with the Microchip Hub.
 *
 */

public class HubService {
	
	/**
	 * Log4j logger used by the callbacks and helpers to record arguments, native results and file
	 * errors.
	 */
	private static Logger logger = Logger.getLogger(HubService.class);

	// Hashmap to store the key value pairs of widgets.
	public static HashMap<String, String> widgetMap;
	/**
	 * Stale flag for widgetMap. The online write, preview, program, restore, strap-override and
	 * refresh paths set it to true, and getWidHashMap refetches from native code and resets it to
	 * false on its next call. setOfflineConfiguration leaves it untouched.
	 */
	private static boolean newValueWritten = false;
	/**
	 * Next INI slot that updateINI passes to writeVIDIntoIni; -1 means updateINI has not run yet,
	 * and the first call turns it into 2.
	 */
	private static int current = -1; 
	/**
	 * Hub index last chosen through the set_selected_device callback and returned by getHubIndex;
	 * it is 0 until that callback runs.
	 */
	private static int hubIndex;
	/**
	 * Config type and product chosen by the page through setProductAndConfigType; both stay null
	 * until that callback runs.
	 */
	private static String ConfigType;
	private static String Product;
	/**
	 * Function to register the Java GUI Callback functions which will be used by the javascript to invoke corresponding Java Native Methods.<br><br>
	 * 
	 * Import the <b>com.teamdev.jxbrowser.chromium</b> package to register the functions. <br><br>
	 * 
	 * Wrap the method implementation in a BrowserFunction.invoke() method so that it can be invoked from the javascript.<br><br>
	 * 
	 * Each function parameter is represented with JSValue object which provides getters for various types of data.
	 * To return the data back to the javascript use the JSValue.create() method which accepts any simple type such as int, String or more complex ones.
	 * For example, JSValue.create ( “Hello” ), JSValue.create(5.01),JSValue.create(true) etc. <br><br>
	 * 
	 * @param browser Instance name of browser view through which we will include this function. 
	 */
	public static void registerHubAPIs(Browser browser){
		// Each registerFunction call binds a JavaScript-visible name to a callback, and the page
		// receives the JSValue that invoke returns. Arguments are read by position, so the page
		// must pass them in the order each callback reads them.
		browser.registerFunction("setProductAndConfigType", new BrowserFunction() {
			@Override
			public JSValue invoke(JSValue... args) {
				// Both values are read before the defaults apply, so a null or empty product
				// becomes "USB2.0" and a null or empty config type becomes "Online", each
				// independently of the other.
				Product = args[0].getString();
				ConfigType = args[1].getString();
				if (Product == null || Product.isEmpty()){
					Product = "USB2.0";
				}
				if (ConfigType == null || ConfigType.isEmpty()){
					ConfigType = "Online";
				}
				return JSValue.create(null);
			}
		});

		// String value being returned
		browser.registerFunction("getProduct",new BrowserFunction() {
			@Override
			public JSValue invoke(JSValue... args) {
				return JSValue.create(Product);
			}
		});

		// String value being returned
		browser.registerFunction("getConfigType",new BrowserFunction() {
			@Override
			public JSValue invoke(JSValue... args) {
				return JSValue.create(ConfigType);
			}
		});

		// String value being returned
		browser.registerFunction("getHubList",new BrowserFunction() {
			@Override
			public JSValue invoke(JSValue... args) {
				// Hubs are joined by prepending, so the string lists them in reverse of
				// Hub.getHubList order with a trailing separator: hubs A then B give "B###A###".
				// An empty list returns an empty string.
				List <Hub> list = Hub.getHubList();
				logger.info("/********** HUBS FOUND **********/");
				String str = "";
				for (Hub hub : list){
					logger.info(hub.toString());
					str = hub.toString()+"###" + str;
				}
				logger.info("/********************************/\n");
				return JSValue.create(str);
			}
		});

		browser.registerFunction("set_selected_device",new BrowserFunction(){
			@Override
			public JSValue invoke(JSValue... args) {
				// The index arrives as a decimal string and is stored in hubIndex before the
				// native call, so getHubIndex reports it whatever set_selected_device returns. The
				// returned SKU name goes back to the page.
				int hub_id = Integer.parseInt(args[0].getString());
				hubIndex = hub_id;
				String str = set_selected_device(hub_id);
				logger.info("SKU Name of hub with hub Index: "+hubIndex+" is \""+str+"\"");
				return JSValue.create(str);
			}
		});

		// String value being returned
		browser.registerFunction("get_otp_info",new BrowserFunction(){
			@Override
			public JSValue invoke(JSValue... args) {
				int hub_id = Integer.parseInt(args[0].getString());
				String[] OTP_Info = get_otp_info(hub_id); 
				logger.info("/********** OTP INFO FOR HUB INDEX : "+hub_id+" **********/");
				// The switch only labels the first four entries in the log; any further entries
				// are still included in the joined string sent back below.
				for (int i=0; i<OTP_Info.length; i++){
					switch (i){
					case 0: logger.info("OTP SIZE: "+OTP_Info[0]);break;
					case 1:	logger.info("CONFIGURATION BLOCK COUNT: "+OTP_Info[1]);break;
					case 2:	logger.info("CONFIGURATION REMAINING COUNT: "+OTP_Info[2]);break;
					case 3: logger.info("PROGRAMMED BYTE COUNT: "+OTP_Info[3]);break;
					}
				}
				logger.info("/*************************************************************/\n");

				// Entries are joined with a trailing "###", so {"a","b"} becomes "a###b###".
				String str = "";
				for (String info : OTP_Info){
					str = str + info+"###";
				}
				return JSValue.create(str);
			}
		});

		// String value being returned
		browser.registerFunction("get_firmware_config_location",new BrowserFunction(){
			@Override
			public JSValue invoke(JSValue... args) {
				String str;
				int hub_id = Integer.parseInt(args[0].getString()); 
				str = get_firmware_config_location(hub_id);
				// The native string holds the firmware and configuration locations separated by
				// "::". Only the first two parts are logged, and the whole unsplit string is
				// returned to the page.
				String[] temp = str.split("::");
				for (int i=0; i<temp.length; i++){
					switch(i){
					case 0: 	logger.info("Firmware Location for hub with hub Index: "+hub_id+": "+ temp[0]); break;
					case 1: 	logger.info("Configuration Location for the hub with hub Index: "+hub_id+": "+temp[1]); break;
					}
				}
				return JSValue.create(str);
			}
		});

		/*
		 * Returns the value of a widget, read from the cached widget map
		 */
		browser.registerFunction("getWidgetValue",new BrowserFunction(){
			@SuppressWarnings("unused")
			@Override
			public JSValue invoke(JSValue... args) {
				String widValue="";
				// The offline flag and offline SKU name come from Protouch2, not from the page;
				// only the hub index and widget key are page arguments. A missing key or a failed
				// fetch yields an empty string.
				int hub_id = Integer.parseInt(args[0].getString());
				widValue = getWidgetValue(hub_id, args[1].getString(),Protouch2.IsOffline(),Protouch2.getSkuName_offline());
				return JSValue.create(widValue);
			}
		});

		// Removes the cached widget map so that a fresh one is built on the next access.

		browser.registerFunction("clearWidgetMap",new BrowserFunction(){
			@Override
			public JSValue invoke(JSValue... args) {
				clearWidgetMap();
				return JSValue.create(null);
			}
		});

		browser.registerFunction("getSKUList",new BrowserFunction(){
			@Override
			public JSValue invoke(JSValue... args) {
				String str="";
				int hub_id = Integer.parseInt(args[0].getString());
				String[] skuList = getSKUList(hub_id);
				// Each SKU is prefixed with "###", so the result starts with the separator:
				// {"x","y"} gives "###x###y", and an empty list gives an empty string.
				for (String sku :skuList){
					str = str+"###"+sku;
				}
				return JSValue.create(str);
			}
		});

		browser.registerFunction("hub_xdata_read",new BrowserFunction(){
			@Override
			public JSValue invoke(JSValue... args) {
				int hub_id = Integer.parseInt(args[0].getString());
				String address = args[1].getString();
				int value;
				// The page passes the address as hex text; for example "3c00" is read as 0x3C00.
				value = hub_xdata_read(hub_id, Integer.parseInt(address, 16));
				int hexValue = 0x00000000;

				if((value & 0xFFFF0000)== 0xCCCC0000){ //If the returned register value is CCCCXXXX, xor with CCCC to remove the additional 2 bytes of data.
					hexValue = (value ^ 0xCCCC0000);
				}else{
					hexValue = value;
				}
				// Integer.toHexString drops leading zeros, so 0xCCCC0012 becomes 0x12 and is
				// returned as "12". A value with other high bits, such as 0x12345678, is returned
				// unchanged as "12345678".
				return JSValue.create(Integer.toHexString(hexValue));
			}
		});
		browser.registerFunction("hub_xdata_write", new BrowserFunction(){
			@Override
			public JSValue invoke(JSValue... args) {
				int hub_id = Integer.parseInt(args[0].getString());
				String address = args[1].getString();
				String value = args[2].getString();
				// Both address and value are hex strings from the page, so "ff" writes 255. The
				// callback always returns 0 because the native write has no result.
				hub_xdata_write(hub_id, Integer.parseInt(address, 16), Integer.parseInt(value,16));
				return JSValue.create(0);
			}
		});

		// void function
		browser.registerFunction("force_part_number",new BrowserFunction(){
			@Override
			public JSValue invoke(JSValue... args) {
				int hub_id = Integer.parseInt(args[0].getString());
				force_part_number(hub_id);
				// force_part_number has no result, so the callback always reports 0.
				return JSValue.create(0);
			}
		});

		browser.registerFunction("setWidgetValue",new BrowserFunction() {
			@Override
			public JSValue invoke(JSValue... args) {
				int hub_id = Integer.parseInt(args[0].getString());
				String widValue = args[1].getString();
				// widValue uses the pair format parsed by setWidgetValue, and the page receives
				// the boolean from the native write.
				return JSValue.create(setWidgetValue(hub_id, widValue));
			}
		});

		//Preview for set widget value
		browser.registerFunction("previewSetWidgetValue",new BrowserFunction() {
			@Override
			public JSValue invoke(JSValue... args) {
				int hub_id = Integer.parseInt(args[0].getString());
				String widValue = args[1].getString();
				// The page receives the preview size; 0 marks a failed preview.
				return JSValue.create(previewSetWidgetValue(hub_id, widValue));
			}
		});

		// Function to write static settings to Config Memory of the selected hub
		browser.registerFunction("setOfflineConfiguration",new BrowserFunction() {
			@Override
			public JSValue invoke(JSValue... args) {
				int hub_family_index = Integer.parseInt(args[0].getString());
				String widValue = args[1].getString();
				// ConfigMem is parsed as decimal and passed on to offline_set_widgets_values. The
				// output file path comes from Protouch2.getcfgFile(), not from the page.
				int ConfigMem = Integer.parseInt(args[2].getString());
				return JSValue.create(setOfflineConfiguration(hub_family_index, widValue,ConfigMem));
			}
		});

		browser.registerFunction("close_device",new BrowserFunction(){
			@Override
			public JSValue invoke(JSValue... args) {
				int hub_id = Integer.parseInt(args[0].getString());
				close_device(hub_id);
				return JSValue.create(0);
			}
		});

		browser.registerFunction("MchpUsbCloseAllHubs",new BrowserFunction(){
			@Override
			public JSValue invoke(JSValue... args) {
				MchpUsbCloseAllHubs();
				return JSValue.create(0);
			}
		});

		// Restore with SKU Name
		browser.registerFunction("restore",new BrowserFunction(){
			@Override
			public JSValue invoke(JSValue... args) {
				int hub_id = Integer.parseInt(args[0].getString());
				String skuName = args[1].getString();
				// Uses the SKU overload of restore, which marks the widget cache stale before the
				// native factory restore and returns its boolean.
				return JSValue.create(restore(hub_id, skuName));
			}
		});

		browser.registerFunction("get_version",new BrowserFunction() {
			@Override
			public JSValue invoke(JSValue... args) {
				return JSValue.create(get_version());
			}
		});

		browser.registerFunction("do_flex",new BrowserFunction() {
			@Override
			public JSValue invoke(JSValue... args)
			{
				boolean result = false;
				int hub_id = Integer.parseInt(args[0].getString());
				String strTemp = args[1].getString();
				// The value comes in as hex and is logged in decimal, so "1f" appears as 31 in the
				// log.
				int value = Integer.parseInt(strTemp, 16);
				logger.info("do_flex(): hub_id: "+hub_id+" value: "+value);
				result = do_flex(hub_id,value);
				return JSValue.create(result);
			}
		});

		browser.registerFunction("updateINI",new BrowserFunction() {
			@Override
			public JSValue invoke(JSValue... args)
			{
				String VID = args[0].getString();
				// updateINI advances the INI slot counter, and the callback always reports 0.
				updateINI(VID);
				return JSValue.create(0);
			}
		});

		browser.registerFunction("readKeyfromINI",new BrowserFunction() {
			@Override
			public JSValue invoke(JSValue... args)
			{
				return JSValue.create(readKeyfromINI());
			}
		});

		browser.registerFunction("refresh",new BrowserFunction(){
			@Override
			public JSValue invoke(JSValue... args) {
				refresh();
				return JSValue.create(0);
			}
		});

		browser.registerFunction("getMchpUsbLastError",new BrowserFunction() {
			@Override
			public JSValue invoke(JSValue... args) {
				// The -1 starting value is replaced by the native error code on every path that
				// reaches the return.
				long result = -1; 
				int hub_id = Integer.parseInt(args[0].getString());
				result = getMchpUsbLastError(hub_id);
				return JSValue.create(result);
			}
		});

		//CheckHubClassFilter 
		browser.registerFunction("CheckHubClassFilter",new BrowserFunction() {
			@Override
			public JSValue invoke(JSValue... args) {
				boolean result = false;      
				result = CheckHubClassFilter();
				return JSValue.create(result);
			}
		});


		// Register Operation
		browser.registerFunction("registerOperation",new BrowserFunction() {
			@Override
			public JSValue invoke(JSValue... args)
			{
				int hub_id = Integer.parseInt(args[0].getString());
				// Arguments are, in order: hub index (decimal), start address (hex), byte count
				// (decimal), read flag, space-separated write data and external-file flag. See
				// registerOperation for how each combination is handled.
				int addr = Integer.parseInt(args[1].getString(),16);
				int length = Integer.parseInt(args[2].getString());
				boolean isRead = args[3].getBoolean();
				String value = args[4].getString(); 
				boolean externalFile = args[5].getBoolean(); 

				return JSValue.create(registerOperation(hub_id, addr, length, isRead, value,externalFile));
			}
		});

		browser.registerFunction("write_flx_cfg",new BrowserFunction() {
			@Override
			public JSValue invoke(JSValue... args) {
				int hub_id = Integer.parseInt(args[0].getString());
				// SetFlexReg is read before externalFile here; write_flx_cfg only writes when both
				// are true.
				boolean SetFlexReg = args[1].getBoolean();
				logger.info("write_flx_cfg(): hub_id: "+hub_id);
				boolean externalFile = args[2].getBoolean();
				return JSValue.create(write_flx_cfg(hub_id, SetFlexReg, externalFile));
			}
		});


		browser.registerFunction("setI2C_Config",new BrowserFunction() {
			@Override
			public JSValue invoke(JSValue... args) {
				boolean result = false;
				int hub_id = Integer.parseInt(args[0].getString());
				// getNumber returns a double, and the cast drops any fraction, so 100.7 becomes
				// 100.
				int clockRate = (int)args[1].getNumber();
				int nValue= (int)args[2].getNumber();
				logger.info("I2CSetConfig (Java): hub_id: "+hub_id+" clockRate: "+clockRate+" nValue: "+nValue);
				result = I2CSetConfig(hub_id, clockRate, nValue);
				return JSValue.create(result);
			}
		});

		browser.registerFunction("I2CReadData",new BrowserFunction() {
			@Override
			public JSValue invoke(JSValue... args) {
				int hub_id = Integer.parseInt(args[0].getString());
				int noOfBytestoRead = Integer.parseInt(args[1].getString());
				int slaveAddress = Integer.parseInt(args[2].getString(), 16);
				String[] array;
				String status = "";

				logger.info("I2CReadData (Java): hub_id: "+hub_id+" noOfBytestoRead: "+noOfBytestoRead+" slaveAddress: "+slaveAddress);
				// The strings from the native read are joined with spaces and a trailing space, so
				// {"01","ff"} gives "01 ff ".
				array = I2CReadData(hub_id, noOfBytestoRead,  slaveAddress);

				for(String i:array){
					status = status + i +" ";
				}

				return JSValue.create(status);
			}
		});


		browser.registerFunction("I2CWriteData",new BrowserFunction() {
			@Override
			public JSValue invoke(JSValue... args) {
				int hub_id = Integer.parseInt(args[0].getString());
				int noOfBytestoWrite = Integer.parseInt(args[1].getString());
				// Data is space-separated hex, so "0a ff" becomes {10, 255}. noOfBytestoWrite is
				// passed on separately and is not derived from the token count.
				String[] data = args[2].getString().split(" ");
				int[] dataInt = new int[data.length];
				int slaveAddress = Integer.parseInt(args[3].getString(),16);
				boolean status;
				logger.info("I2CWriteData (Java): hub_id: "+hub_id+" noOfBytestoWrite: "+noOfBytestoWrite+" slaveAddress: "+slaveAddress);
				for (int i=0; i<data.length; i++){
					dataInt[i] = Integer.parseInt(data[i],16);
				}
				status = I2CWriteData(hub_id, noOfBytestoWrite, dataInt, slaveAddress);
				return JSValue.create(status);
			}
		});


		browser.registerFunction("I2CTransferData",new BrowserFunction() {
			@Override
			public JSValue invoke(JSValue... args) {
				int hub_id = Integer.parseInt(args[0].getString());
				boolean direction = args[1].getBoolean();
				String[] data = args[2].getString().split(" ");
				int dataLength = Integer.parseInt(args[3].getString());
				// The slave address is hex text while dataLength is decimal. The data tokens are
				// passed on as strings without parsing.
				int slaveAddress = Integer.parseInt(args[4].getString(), 16);
				boolean start = args[5].getBoolean();
				boolean stop = args[6].getBoolean();
				boolean nack = args[7].getBoolean();
				String status;
				logger.info("I2CTransferData (Java): hub_id"+hub_id+" direction: "+direction+" data: "+args[2].getString()+" dataLength: "+dataLength+" slaveAddress: "+slaveAddress);
				logger.info("start: "+start+" stop: "+stop+" nack: "+nack);

				status = I2CTransferData(hub_id, direction, data, dataLength, slaveAddress, start, stop, nack);
				return JSValue.create(status);
			}
		});

		browser.registerFunction("SPISetConfig",new BrowserFunction() {
			@Override
			public JSValue invoke(JSValue... args) {
				int hub_id = Integer.parseInt(args[0].getString());
				boolean enterExit = args[1].getBoolean();
				boolean status;
				logger.info("SPISetConfig: hub_id: "+hub_id+" enterExit: "+enterExit);
				status = SPISetConfig(hub_id, enterExit);
				return JSValue.create(status);
			}
		});

		browser.registerFunction("SPIReadData",new BrowserFunction() {
			@Override
			public JSValue invoke(JSValue... args) {
				int hub_id = Integer.parseInt(args[0].getString());
				// The start address is hex and the byte count decimal; the strings read come back
				// joined with spaces and a trailing space.
				int startAddress = Integer.parseInt(args[1].getString(),16);
				int noOfBytestoRead = Integer.parseInt(args[2].getString());
				String[] Array;
				String status= "";

				logger.info("SPIReadData: hub_id: "+hub_id+" noOfBytestoRead: "+noOfBytestoRead+" startAddress: "+startAddress);
				Array = SPIReadData(hub_id, startAddress, noOfBytestoRead);

				for (String i : Array){
					status = status + i +" ";
				}

				return JSValue.create(status);
			}
		});

		browser.registerFunction("SPIWriteData",new BrowserFunction() {
			@Override
			public JSValue invoke(JSValue... args) {
				int hub_id = Integer.parseInt(args[0].getString());
				int startAddress = Integer.parseInt(args[1].getString(),16);
				// inputData stays as unparsed space-separated strings. SPIWriteData receives them
				// together with the decimal byte count.
				String[] inputData = args[2].getString().split(" ");
				int noOfBytestoWrite = Integer.parseInt(args[3].getString());
				boolean status = false;

				logger.info("SPIWriteData: hub_id: "+hub_id+" noOfBytestoWrite: "+noOfBytestoWrite+" startAddress: "+startAddress + " Data: "+inputData);
				status = SPIWriteData(hub_id, startAddress, inputData, noOfBytestoWrite);

				return JSValue.create(status);
			}
		});

		browser.registerFunction("SPITransferDataReceive",new BrowserFunction() {
			@Override
			public JSValue invoke(JSValue... args) {
				int hub_id = Integer.parseInt(args[0].getString());
				boolean direction = args[1].getBoolean();
				String[] data = args[2].getString().split(" ");
				int dataLength = Integer.parseInt(args[3].getString());
				int totalLength = Integer.parseInt(args[4].getString());
				String[] dataReceived ={};
				String dataReturned ="";

				logger.info("SPITransferData: hub_id: "+hub_id+" direction: "+direction+" data: "+args[2].getString()+" dataLength: "+dataLength+" totalLength: "+totalLength);
				dataReceived = SPITransferDataReceive(hub_id, direction, data, dataLength, totalLength);
				// A null or empty native result leaves dataReturned as the empty string; otherwise
				// the entries are joined with a trailing space.
				if (dataReceived != null && dataReceived.length != 0){
					for(String s : dataReceived){
						dataReturned = dataReturned + s +" ";
					}
				}

				return JSValue.create(dataReturned);
			}
		});


		browser.registerFunction("SPITransferDataSend",new BrowserFunction() {
			@Override
			public JSValue invoke(JSValue... args) {
				int hub_id = Integer.parseInt(args[0].getString());
				boolean direction = args[1].getBoolean();
				String[] data = args[2].getString().split(" ");
				int dataLength = Integer.parseInt(args[3].getString());
				int totalLength = Integer.parseInt(args[4].getString());
				boolean state = false;

				logger.info("SPITransferData: hub_id: "+hub_id+" direction: "+direction+" data: "+args[2].getString()+" dataLength: "+dataLength+" totalLength: "+totalLength);

				state = SPITransferDataSend(hub_id, direction,data, dataLength, totalLength);

				return JSValue.create(state);
			}
		});

		browser.registerFunction("GPIOConfig",new BrowserFunction() {
			@Override
			public JSValue invoke(JSValue... args) {
				int hub_id = Integer.parseInt(args[0].getString());
				int pioNumber = Integer.parseInt(args[1].getString());
				logger.info("GPIOConfig: hub_id: "+hub_id+" pioNumber: "+pioNumber);
				return JSValue.create(GPIOConfig(hub_id,pioNumber));
			}
		});

		browser.registerFunction("GPIOSet",new BrowserFunction() {
			@Override
			public JSValue invoke(JSValue... args) {
				int hub_id = Integer.parseInt(args[0].getString());
				int pioNumber = Integer.parseInt(args[1].getString());
				int state = Integer.parseInt(args[2].getString());
				boolean pinState = false;
				// Only the number 1 selects a true pin state; 0 and every other value give false.
				if (state == 1)
					pinState = true;
				logger.info("GPIOSet: hub_id: "+hub_id+" pioNumber: "+pioNumber+ " pinState: "+pinState);
				return JSValue.create(GPIOSet(hub_id,pioNumber, pinState));
			}
		});

		browser.registerFunction("GPIOGet",new BrowserFunction() {
			@Override
			public JSValue invoke(JSValue... args) {
				int hub_id = Integer.parseInt(args[0].getString());
				int pioNumber = Integer.parseInt(args[1].getString());
				logger.info("GPIOGet: hub_id: "+hub_id+ " pioNumber: "+pioNumber);
				return JSValue.create(GPIOGet(hub_id,pioNumber));
			}
		});

		browser.registerFunction("EnableUART",new BrowserFunction(){
			@Override
			public JSValue invoke(JSValue... args) {
				int hub_id = Integer.parseInt(args[0].getString());
				boolean enable = args[1].getBoolean();
				boolean status;
				logger.info("EnableUART: hub_id: "+hub_id+" enable: "+enable);
				status = EnableUART(hub_id, enable);
				return JSValue.create(status);
			}
		});

		browser.registerFunction("setUARTBaudRate",new BrowserFunction(){
			@Override
			public JSValue invoke(JSValue... args) {
				int hub_id = Integer.parseInt(args[0].getString());
				int BaudRate = Integer.parseInt(args[1].getString());
				boolean status;
				logger.info("setUARTBaudRate: hub_id: "+hub_id+" BaudRate: "+BaudRate);
				status = setUARTBaudRate(hub_id, BaudRate);
				return JSValue.create(status);
			}
		});

		browser.registerFunction("UARTReadData",new BrowserFunction(){
			@Override
			public JSValue invoke(JSValue... args) {
				int hub_id = Integer.parseInt(args[0].getString());
				int noOfBytestoRead = Integer.parseInt(args[1].getString());
				int [] dataRead ;
				String data ="";
				logger.info("UARTReadData: hub_id: "+hub_id+" noOfBytestoRead: "+noOfBytestoRead);
				dataRead = UARTReadData(hub_id, noOfBytestoRead);
				// Each int is cast to a char, so {72, 105} becomes "Hi".
				for(int s : dataRead){
					data = data + (char)s;
				}
				return JSValue.create(data);
			}
		});

		browser.registerFunction("UARTReadDataWithTimeout",new BrowserFunction(){
			@Override
			public JSValue invoke(JSValue... args) {
				int hub_id = Integer.parseInt(args[0].getString());
				int noOfBytestoRead = Integer.parseInt(args[1].getString());
				int timeout = Integer.parseInt(args[2].getString());
				int [] dataRead ;
				String data ="";
				logger.info("UARTReadData: hub_id: "+hub_id+" noOfBytestoRead: "+noOfBytestoRead+" timeout: "+timeout);
				// Uses the same int-to-char conversion as UARTReadData; the timeout is parsed as a
				// decimal number and passed straight through.
				dataRead = UARTReadDataWithTimeout(hub_id, noOfBytestoRead, timeout);
				for(int s : dataRead){
					data = data + (char)s;
				}
				return JSValue.create(data);
			}
		});

		browser.registerFunction("UARTWriteData",new BrowserFunction(){
			@Override
			public JSValue invoke(JSValue... args) {
				int hub_id = Integer.parseInt(args[0].getString());
				int noOfBytestoWrite = Integer.parseInt(args[1].getString());
				int i = 0;
				// Each UTF-16 char of the text becomes one int, so "Hi" is sent as {72, 105}.
				// noOfBytestoWrite comes from the page and is passed separately from the array
				// length.
				char[] charArray = args[2].getString().toCharArray();
				int[] data = new int[charArray.length];
				boolean status;
				for(char s :charArray){
					data[i] = s;
					i++;
				}
				logger.info("UARTWriteData: hub_id: "+hub_id+" noOfBytestoWrite: "+noOfBytestoWrite+" data: "+args[2].getString());
				status = UARTWriteData(hub_id, noOfBytestoWrite, data);			
				return JSValue.create(status);
			}
		});

		browser.registerFunction("getPortChain",new BrowserFunction(){
			@Override
			public JSValue invoke(JSValue... args) {
				int hub_id = Integer.parseInt(args[0].getString());
				logger.info("getPortChain: hub_id: "+hub_id);
				return JSValue.create(getPortChain(hub_id));
			}
		});

		browser.registerFunction("getIndex",new BrowserFunction(){
			@Override
			public JSValue invoke(JSValue... args) {
				String portChain = args[0].getString();
				logger.info("getIndex: portChain: "+portChain);
				return JSValue.create(getIndex(portChain));
			}
		});

		browser.registerFunction("getSPIFlashID",new BrowserFunction(){
			@Override
			public JSValue invoke(JSValue... args) {
				int hub_id = Integer.parseInt(args[0].getString());
				logger.info("GetSPIFlashID: hub_id: "+hub_id);
				String SPI_Flash_ID = getSPIFlashID(hub_id);
				// A null result is turned into an empty string before it goes back to the page.
				if (SPI_Flash_ID == null || SPI_Flash_ID == ""){
					SPI_Flash_ID = "";
				}
				return JSValue.create(SPI_Flash_ID);
			}
		});

		browser.registerFunction("program",new BrowserFunction() {
			@Override
			public JSValue invoke(JSValue... args) {
				boolean result = false;
				int hub_id = Integer.parseInt(args[0].getString());
				String FileNameFromJS = args[1].getString();
				// The file name from the page only has to be non-null; the path actually
				// programmed is Protouch2.getConfigFileName(). A null name returns false without
				// calling the hub.
				if (FileNameFromJS != null){
					result = program(hub_id, Protouch2.getConfigFileName());
				}
				return JSValue.create(result);
			}
		});

		//Program function for Firmware file
		browser.registerFunction("program_spi",new BrowserFunction() {
			@Override
			public JSValue invoke(JSValue... args) {
				boolean result = false;
				int hub_id = Integer.parseInt(args[0].getString());
				// The restart delay arrives as a JavaScript number and is truncated to int. The
				// firmware path is taken from Protouch2.getFirmwareFileName(), not from the
				// argument.
				int restartDelay = (int)args[1].getNumber();
				boolean eraseProgramArea = args[2].getBoolean();
				String FileNameFromJS = args[3].getString();
				if (FileNameFromJS != null){
					result = program_spi(hub_id,restartDelay,eraseProgramArea,Protouch2.getFirmwareFileName());
				}
				return JSValue.create(result);
			}
		});
		
		//Program to program firmware and configuration file together
			browser.registerFunction("program_spi_and_config",new BrowserFunction() {
				@Override
				public JSValue invoke(JSValue... args) {
					boolean result = false;
					int hub_id = Integer.parseInt(args[0].getString());
					int restartDelay = (int)args[1].getNumber();
					boolean eraseProgramArea = args[2].getBoolean();
					String FirmwareFileNameFromJS = args[3].getString();
					String ConfigFileNameFromJS = args[4].getString();
					// Both page file names must be non-null for programming to run. The paths used
					// come from the Protouch2 firmware and config getters.
					if ((FirmwareFileNameFromJS != null) && (ConfigFileNameFromJS != null)){
						result = program_spi_and_config(hub_id,restartDelay,eraseProgramArea,Protouch2.getFirmwareFileName(),Protouch2.getConfigFileName());
					}
					return JSValue.create(result);
				}
			});


		//Program function for Json configuration file
		browser.registerFunction("program_json",new BrowserFunction() {
			@Override
			public JSValue invoke(JSValue... args) {
				boolean result = false;
				int hub_id = Integer.parseInt(args[0].getString());
				String FileNameFromJS = args[1].getString();
				if (FileNameFromJS != null){
					result = program_json(hub_id, Protouch2.getConfigFileName());
				}
				return JSValue.create(result);
			}
		});

		//LoadDefaultConfig 
		browser.registerFunction("overrideDefaultOfflineConfig",new BrowserFunction() {
			@Override
			public JSValue invoke(JSValue... args) {
				String StrapValues;
				// Reads the strap values from Protouch2.getLoadConfigurationFile(). The page gets
				// them joined with "###", or an empty string when parsing returns null.
				StrapValues = overrideDefaultOfflineConfig(Protouch2.getLoadConfigurationFile());
				return JSValue.create(StrapValues);
			}
		});

		//DumpMemory file
		browser.registerFunction("dumpMemory",new BrowserFunction() {
			@Override
			public JSValue invoke(JSValue... args) {
				boolean result = false;
				int hub_id = Integer.parseInt(args[0].getString());
				int size = (int)args[1].getNumber();
				boolean isOTP= args[2].getBoolean();
				String OutputFileName = args[3].getString();
				// A non-null name selects the OTP or SPI dump path from Protouch2 according to
				// isOTP. A null name passes an empty string as the output file name to the native
				// dump.
				if (OutputFileName != null){
					if (isOTP){
						result = dumpMemory(hub_id,size,isOTP,Protouch2.getOtpDumpFile());
					}else {
						result = dumpMemory(hub_id,size,isOTP,Protouch2.getSpiDumpFile());
					}
				}else{
					result = dumpMemory(hub_id,size,isOTP,"");
				}
				return JSValue.create(result);
			}
		});
		
		//Renames the online configuration file to the file name selected by the user.
		browser.registerFunction("renameOnlineConfigFile", new BrowserFunction(){
			@Override
			public JSValue invoke(JSValue... args) {
				String fileNameFromJS = args[0].getString();
				if (fileNameFromJS != null && !fileNameFromJS.isEmpty()){
					// This copies bConfig.cfg from the working directory to the path from
					// Protouch2.getcfgFile(). It returns 1 for a null or empty name or a failed
					// copy, and 0 otherwise.
					File source = new File(System.getProperty("user.dir")+"//bConfig.cfg");
					File destination = new File(Protouch2.getcfgFile());
					InputStream is=null;
					OutputStream os=null; 
					try {
						is = new FileInputStream(source);
						os = new FileOutputStream(destination);
						// Bytes are copied in 1024-byte chunks, and the loop ends when read
						// returns -1 at the end of the file.
						byte[] buffer = new byte[1024];
						int length;
						while ((length = is.read(buffer)) > 0) {
							os.write(buffer, 0, length);
						}
					} catch (FileNotFoundException e) {
						logger.error("FileNotFoundException was thrown while saving the online configuration file: "+e.getMessage());
						e.printStackTrace();
						return JSValue.create(1);
					} catch (IOException e) {
						logger.error("IOException was thrown while saving the online configuration file: "+e.getMessage());
						e.printStackTrace();
						return JSValue.create(1);
					}finally{
						// The finally block closes whichever streams were opened, also on the
						// paths that already returned 1. A close failure is only logged and does
						// not change the result.
						try {
							if (is != null) {
								is.close();
							}
							if (os != null) {
								os.close();
							}
						} catch (IOException e) {
							logger.error("IOException was thrown while closing the Input/Output stream: "+e.getMessage());
							e.printStackTrace();
						}
					}
				}else{
					logger.error("No file name chosen to save the preview.");
					return JSValue.create(1);
				}
				return JSValue.create(0);
			}
		});
	}

	/*
	 * Checks whether the data is available in the hashmap, 
	 * if not calls the native function to get the data
	 */

	private static HashMap<String, String> getWidHashMap(int hubIndex, boolean bOffline, String skuName) throws Exception {
		// The map is fetched again only when nothing is cached or a write marked it stale, so
		// repeated getWidgetValue calls for different keys reuse one native fetch.
		if (widgetMap == null || newValueWritten == true){
			widgetMap = get_widgets_values(hubIndex, bOffline,skuName);
			newValueWritten = false;
		}

		// If the native fetch returns null, the next call fetches again because widgetMap is null.
		// An empty map, however, stays cached and keeps raising this exception until a write sets
		// newValueWritten or clearWidgetMap runs.
		if (widgetMap != null && !widgetMap.isEmpty()){
			return widgetMap;
		}else {
			throw new Exception("Widget List from the native library is null.");
		} 
	}

	public static int getHubIndex() {
		return hubIndex;
	}

	public static void clearWidgetMap(){
		// Clearing before dropping the reference empties the map for any code still holding it
		// through the public widgetMap field; setting the field to null then forces getWidHashMap
		// to fetch again.
		if (widgetMap != null){
			widgetMap.clear();
		}
		widgetMap = null;
	}

	public static String overrideDefaultOfflineConfig(String LoadConfigurationFile)
	{
		String[] stringStrapValues = null;
		String returnValue = "";

		// Loading a configuration file changes the values the widgets report, so the cache is
		// marked stale before parsing.
		newValueWritten = true;

		stringStrapValues = Hub_OTP_Parser(LoadConfigurationFile);
		if(stringStrapValues != null)
		{ 
			// Each strap value is followed by "###", so {"1","0"} gives "1###0###".
			for(int i=0; i<stringStrapValues.length;i++)
			{
				returnValue += stringStrapValues[i]+"###";
			}
			return returnValue;
		}
		else
		{
			return returnValue;

		}
	}
	/**
	 * The hubIndex parameter and the local widgetMap shadow the static fields; the static cache is
	 * still the one read and refreshed through getWidHashMap.
	 */
	public static String getWidgetValue(int hubIndex, String key, boolean bOffline, String skuName){
		HashMap <String,String> widgetMap = null;
		try {
			widgetMap = getWidHashMap(hubIndex, bOffline,skuName);
		} catch (Exception e) {
			logger.error("Error while getting widget value for hubIndex: "+hubIndex+" widgetName: "+key);
			logger.error(e.getMessage());
			e.printStackTrace();
		}
		// A failed fetch, an unknown key and an empty value all give "", so the page cannot tell
		// them apart from the result alone.
		String value = (widgetMap != null) ? widgetMap.get(key) : null;
		if (value != null && !value.isEmpty()){
			return value;
		}
		return "";
	}

	/**
	 * Parses widValue into pairs separated by ";;;", each with name and value separated by ",,,".
	 * It logs them and writes them to the live hub in one native call. For example,
	 * "A,,,1;;;B,,,2" sends names [A, B] and values [1, 2].
	 */
	public static boolean setWidgetValue(int hubIndex,String widValue){
		boolean status = false;
		String[] widValPairs = null;
		ArrayList <String> widgetNames = new ArrayList<String>();
		ArrayList <String> widgetValues = new ArrayList<String>();
		String[] temp = null;
		logger.info("Programming the hub with hubIndex: "+hubIndex);
		// The cache is marked stale before the write, so the next widget read refetches even if
		// the native write fails.
		newValueWritten = true;
		if (widValue != null){		
			widValPairs = widValue.split(";;;");
			for (String widSet : widValPairs){
				temp = widSet.split(",,,");
				// A pair with no ",,," keeps its whole text as the name with an empty value. A
				// pair with more than one ",,," keeps only its first part as the name, also with
				// an empty value, so "C,,,1,,,2" gives name C and value "".
				if (temp!=null && temp.length==2){
					widgetNames.add(temp[0]);
					widgetValues.add(temp[1]);
				}else if(temp!= null){
					widgetNames.add(temp[0]);
					widgetValues.add("");
				}
			}
		}else{
			// A null widValue leaves both lists empty, and the native write is still called with
			// them.
			logger.info("No actual changes were done in the device configuraion.");
		}
		// Actual Programming 
		logger.info("Online Programming of the hub with hubIndex: "+hubIndex);
		logger.info("/********** Values Programmed **********/");
		for (int i=0; i<widgetNames.size();i++){
			logger.info(widgetNames.get(i)+":"+widgetValues.get(i));
		}
		logger.info("/***************************************/\n");

		// Names and values stay aligned by index in the two lists handed to the native call.
		status = set_widgets_values(hubIndex,widgetNames,widgetValues);
		return status;
	}

	/*  
	 * Returns the size of the previewed configuration; 0 means the preview failed.
	 */
	public static int previewSetWidgetValue(int hubIndex,String widValue){
		int filesize = 0;
		String[] widValPairs = null;
		ArrayList <String> widgetNames = new ArrayList<String>();
		ArrayList <String> widgetValues = new ArrayList<String>();
		String[] temp = null;
		logger.info("Preview of set_widget_value for the hub with hubIndex: "+hubIndex);
		// Even a preview marks the widget cache stale, so the next widget read goes back to native
		// code.
		newValueWritten = true;
		if (widValue != null){		
			widValPairs = widValue.split(";;;");
			for (String widSet : widValPairs){
				temp = widSet.split(",,,");
				if (temp!=null && temp.length==2){
					widgetNames.add(temp[0]);
					widgetValues.add(temp[1]);
				}else if(temp!= null){
					widgetNames.add(temp[0]);
					widgetValues.add("");
				}
			}
		}else{
			logger.info("No actual changes were done in the device configuraion.");
		}
		//Preview of Programming		
		filesize = preview_set_widgets_values(hubIndex,widgetNames,widgetValues);
		// The list parsing above follows the same rules as setWidgetValue; only a non-zero size is
		// logged as success.
		if (filesize != 0){
			logger.info("Preview of the hub with hubIndex: "+hubIndex+" was successful.");
		}else{
			logger.info("Preview of the hub with hubIndex: "+hubIndex+" failed.");
		}
		logger.info("/********** Preview: values to be programmed **********/");
		for (int i=0; i<widgetNames.size();i++){
			logger.info(widgetNames.get(i)+":"+widgetValues.get(i));
		}
		logger.info("/******************************************************/\n");
		return filesize;
	}

	// Generates the offline configuration file from the given widget values
	
	public static boolean setOfflineConfiguration(int hub_family_index,String widValue, int ConfigMem){
		boolean status = false;
		String[] widValPairs = null;
		ArrayList <String> widgetNames = new ArrayList<String>();
		ArrayList <String> widgetValues = new ArrayList<String>();
		String[] temp = null;
		logger.info("Setting offline configuration for hub family index: "+hub_family_index);
		// Uses the same pair format and edge cases as setWidgetValue.
		if (widValue != null){		
			widValPairs = widValue.split(";;;");
			for (String widSet : widValPairs){
				temp = widSet.split(",,,");
				if (temp!=null && temp.length==2){
					widgetNames.add(temp[0]);
					widgetValues.add(temp[1]);
				}else if(temp!= null){
					widgetNames.add(temp[0]);
					widgetValues.add("");
				}
			}
		}else{
			logger.info("No actual changes were done in the offline configuraion.");
		}
		logger.info("Offline Configuration generation for hub family Index: "+hub_family_index);
		logger.info("/********** Offline Configuration Values **********/");
		for (int i=0; i<widgetNames.size();i++){
			logger.info(widgetNames.get(i)+":"+widgetValues.get(i));
		}
		logger.info("/**************************************************/\n");
		// The values go to the file path from Protouch2.getcfgFile() together with ConfigMem, and
		// newValueWritten is left as it was.
		status = offline_set_widgets_values(hub_family_index, widgetNames,widgetValues,Protouch2.getcfgFile(),ConfigMem);
		return status;
	}

	public static void refresh(){
		// Only marks the cache stale; the native fetch happens on the next widget read.
		newValueWritten = true;
	}

	public static void restore(int hubIndex){
		newValueWritten = true;
		// Void overload: marks the cache stale and runs the native restore without reporting a
		// result.
		restore_factory_default(hubIndex);
	}

	public static boolean restore(int hubIndex,String skuName){
		newValueWritten = true;
		return restore_factory_default(hubIndex,skuName);
	}

	public static boolean program(int hubIndex, String InputFileName){
		// Every program entry point marks the widget cache stale before its native call, so widget
		// reads after programming fetch fresh values.
		newValueWritten = true;
		logger.info("Configuration file selected for programming: "+InputFileName);
		return program_file(hubIndex, InputFileName);
	}

	public static boolean program_spi(int hubIndex,int restartDelay,boolean eraseProgramArea, String InputFileName){
		newValueWritten = true;
		logger.info("Firmware file selected for programming: "+InputFileName);
		return program_spi_file(hubIndex,restartDelay,eraseProgramArea,InputFileName);
	}


	public static boolean program_json(int hubIndex, String InputFileName){
		newValueWritten = true;
		logger.info("Json configuration file selected for programming: "+InputFileName);
		return program_json_file(hubIndex, InputFileName);
	}


	public static boolean  program_spi_and_config(int hubIndex,int restartDelay,boolean eraseProgramArea, String FirmwareFileName, String ConfigFileName){
		newValueWritten = true;
		logger.info("Firmware file selected for programming: "+FirmwareFileName);
		logger.info("Configuration file selected for programming: "+ConfigFileName);
		// Programs firmware and configuration in one native call; both paths are only logged here,
		// not checked.
		return program_Spi_With_Cfg(hubIndex,restartDelay,eraseProgramArea,FirmwareFileName,ConfigFileName);
	}



	public static void updateINI(String VID){

		// The counter starts at slot 2 on first use. After each write, a returned position from 2
		// to 4 moves the next write one slot on, and any other value resets it to 2. For example,
		// returns of 2, 3 and 4 give next slots 3, 4 and 5, and a return of 5 or a negative value
		// leads back to 2.
		if(current == -1) {
			current = 2;
		}

		int positionWritten = writeVIDIntoIni(VID,current);
		if(positionWritten < 2 || positionWritten >= 5) {
			current = 2;
		}
		else {
			current = positionWritten+1;
		}
	}
	
	public static String registerOperation(int hubIndex, int addr, int length, boolean isRead,String value,boolean externalFile){
		String returnValue = "";
		String[] stringRegValues = null;
		String temp	= "";
		int decimal = 0;
		if (isRead){
			// A read passes a null write buffer, and length is the number of bytes requested.
			stringRegValues = hub_xdata_transfer(hubIndex, addr, length, isRead, null);
			// The native read returns decimal strings, and each is re-encoded as at least two
			// lowercase hex digits. For example, "10" becomes "0a" and "200" becomes "c8". The
			// result is space separated with a trailing space. A failed read (null) skips the
			// parse and the dump, and null is returned below.
			for(int i=0; stringRegValues != null && i<stringRegValues.length; i++) {
				decimal = Integer.parseInt(stringRegValues[i]);
				temp = Integer.toHexString(decimal);
				if (temp.length() < 2) {
					temp = "0" + temp;
				}
				returnValue += temp+" ";
			}
			logger.info("Value retrieved after Register Read at address: "+Integer.toHexString(addr)+" for length: "+length+" is "+returnValue);
			
			if (externalFile && stringRegValues != null){
				// Each decimal string is narrowed to a byte, so "200" is stored as the bit pattern
				// 0xC8. The requested length, not the array length, is passed to WriteBinfile.
				byte[] buffer = new byte[stringRegValues.length];
				for(int i=0; i<stringRegValues.length; i++) {
					int intTemp = Integer.parseInt(stringRegValues[i]);
					buffer[i] = (byte) intTemp;
				}
				String fileName = Protouch2.getregdmpFile();
				WriteBinfile(fileName,buffer,length);
				logger.info("Register read value was successfully written into the file \""+fileName+"\"");
			}
		}else {
			if (externalFile){
				// For an external-file write, the byte count comes from the file, not from length.
				// Each byte is passed as unpadded hex text, such as "a" for 0x0A.
				File file = new File(Protouch2.getregdmpFile());
				String[] valuesToSet = getValuesFromFile(file);
				if (valuesToSet == null) // the file could not be read
					return null;
				int filelength = valuesToSet.length;
				stringRegValues = hub_xdata_transfer(hubIndex, addr, filelength, isRead, valuesToSet);
			}else{
				logger.info("Register write with value: \""+value+"\""+" at address "+addr);
				// Inline data is split on single spaces and passed unparsed with the requested
				// length.
				stringRegValues = value.split(" ");
				stringRegValues = hub_xdata_transfer(hubIndex, addr, length, isRead, stringRegValues);
			}
			// The write branch reports "Success" once the native call returns; only a null result
			// from it changes that to null below.
			returnValue ="Success";
		}
		// A null result from the native transfer turns the return value into null.
		if (stringRegValues == null){
			return null;
		}
		return returnValue;
	}

	
	public static boolean write_flx_cfg(int hubIndex, boolean SetFlexReg, boolean externalFile){
		boolean result = false;
		// Only the case with both SetFlexReg and externalFile true writes anything; every other
		// combination returns false. The values come from Protouch2.getcfgFile() in the unpadded
		// hex form produced by getValuesFromFile.
		if (SetFlexReg){
			if (externalFile){
				File file = new File(Protouch2.getcfgFile());
				String[] valuesToSet = getValuesFromFile(file);
				if (valuesToSet == null) // the file could not be read
					return result;
				int filelength = valuesToSet.length;
				result = write_flx_cfg(hubIndex, valuesToSet,filelength, SetFlexReg);
			}
		}
		return result;
	}

	
	/**
	 * Reads the file into a buffer sized by File.length, then turns each byte into lowercase hex
	 * without padding: byte 0xFF, stored as -1, is masked to 255 and becomes "ff", and 0x05
	 * becomes "5". On a missing file or a read error it logs the error and returns null, which
	 * both callers treat as an unreadable file.
	 */
	private static String[] getValuesFromFile(File inputFile){
		String[] values = null;
		FileInputStream fin = null;
		
			try {
				fin = new FileInputStream(inputFile);
				byte[] fileContent = new byte[(int)inputFile.length()];
				fin.read(fileContent);
				int[] intContent = new int[fileContent.length];
				values = new String[fileContent.length];
				int i=0;
				for (byte data : fileContent){
					intContent[i]= data & 0xff;
					i++;
				}
				i=0;
				for( int data : intContent){
					values[i] = Integer.toHexString(data);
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
	
	/*--------------------------------------------------Native Calls-------------------------------------------------*/

	//setting the selected hub and get the name of the HUB 
	public static native String set_selected_device(int hubIndex);  
	
	/* This function get the information of the OTP memory used, remaining space, blocks available and the blocks written */
	public static native String[] get_otp_info(int hubIndex);  
	
	/* This function retrieve the current widgets values */  
	public static native HashMap <String,String> get_widgets_values(int hubIndex,boolean bOffline,String skuName);  
	
	/* This function retrieves the list of the available SKUs */
	public static native String[] getSKUList(int hubIndex);
	
	/* This function get the location of Firmware and configuration*/
	public static native String get_firmware_config_location(int hubIndex);
	
	/* This function reads from xdata */
	public static native int hub_xdata_read(int hubIndex,int address);
	
	/* This function writes to xdata */
	public static native void hub_xdata_write(int hubIndex, int address,int value);
	
	/* This function retrieves the current component version */
	public static native String get_version();
	
	/* This function sets the part number/bootloader */
	public static native void force_part_number(int hubIndex);
	
	/* This function restores factory defaults */	
	public static native void restore_factory_default(int hubIndex);

	/* This function restores factory defaults with SKU Name*/	
	public static native boolean restore_factory_default(int hubIndex,String skuName);

	/* This function closes the HUB */	
	public static native void close_device(int hubIndex);
	
	/* This function perform online programming to the hub */
	public static native boolean set_widgets_values_liveapply(int hubIndex);
	
	/* This function configures the connected hub with the given widget values - Online */
	public static native boolean set_widgets_values(int hubIndex, ArrayList <String> widgetNames, ArrayList <String> widgetValues );
	
	/* This function configures the connected hub with the given configuration file,parameters - Online*/
	public static native boolean program_file(int hubIndex, String inputFileName);

	//program function for Firmware file
	public static native boolean program_spi_file(int hubIndex, int restartDelay,boolean eraseProgramArea,String inputFileName);

	
	/**
	 * Called by program_json after it marks the widget cache stale; its boolean goes back to the
	 * page through the program_json callback.
	 */
	public static native boolean program_json_file(int hubIndex, String inputFileName);
	
	/**
	 * Called by program_spi_and_config with the firmware and configuration paths from Protouch2
	 * and the restart delay and erase flag from the page.
	 */
	public static native boolean program_Spi_With_Cfg(int hubIndex,int restartDelay,boolean eraseProgramArea,String firmwareFileName,String configFileName);


	/* This function performs the flex operation to the given value 
	 * Writes  to flex, restart, read flex.*/
	public static native boolean do_flex(int hubIndex,int value);

	//Write the given flex configuration values
	public static native boolean write_flx_cfg(int hubIndex,String[] values,int length, boolean flex);

	//update the VID into the ini file
	public static native int writeVIDIntoIni(String VID,int position);

	// reads the key stored from the ini
	public static native int readKeyfromINI();

	//dump memory file
	public static native boolean dumpMemory(int hubIndex,int size,boolean otpMemory,String outfileName);

	//provides the last USB error
	public static native long getMchpUsbLastError(int hubIndex);

	//checks the hub class filter
	public static native boolean CheckHubClassFilter();

	//Register read/write operation
	public static native String[] hub_xdata_transfer(int hubIndex, int address, int length, boolean isRead, String[] writeBuffer);

	//Write the buffer into a binary file
	public static native boolean WriteBinfile(String fileName,byte[] buffer, int length);

	//Writes Offline configuration values to the given configuration file
	public static native boolean offline_set_widgets_values(int hub_family_index, ArrayList <String> widgetNames,ArrayList <String> widgetValues, String cfgFile,int ConfigMem);

	//Preview set widget value
    public static native int preview_set_widgets_values(int hubIndex, ArrayList <String> widgetNames, ArrayList <String> widgetValues);

	//get the straps value from the given configuration file
    public static native String[] Hub_OTP_Parser(String loadConfigurationFile);

    //Local services
	public static native void LocalServices(int hubIndex);

	//Close all USBs
	public static native void MchpUsbCloseAllHubs();
	
	// I2C Set Configuration
	public static native boolean I2CSetConfig(int hubIndex,int clockRate, int nValue);
	
	// I2C Master Read Data
	public static native String []I2CReadData(int hubIndex, int noOfBytestoRead, int slaveAddress);

	//I2C Master Write Data
	public static native boolean I2CWriteData(int hubIndex, int noOfBytestoWrite, int[] Array, int slaveAddress);
	
	//I2C Transfer Data
	public static native String I2CTransferData(int hubIndex, boolean direction, String[] Array, int dataLength,	int slaveAddress, boolean start, boolean stop, boolean nack);
	
	// SPI Enter/Exit configuration mode
	public static native boolean SPISetConfig(int hubIndex, boolean enterExit);
	
	//SPI Read Data
	public static native String[] SPIReadData(int hubIndex, int startAddress, int noOfBytestoRead);
	
	// SPI Write Data
	public static native boolean SPIWriteData(int hubIndex, int startAddress, String[] inputData, int noOfBytestoWrite);
	
	// SPI Transfer Data to receive 
	public static native String[] SPITransferDataReceive(int hubIndex, boolean direction, String[] Array, int dataLength, int totalLength );
	
	// SPI Transfer Data to send
	public static native boolean SPITransferDataSend(int hubIndex, boolean direction, String[] Array, int dataLength, int totalLength );
	
	//GPIO Configuration
	public static native boolean GPIOConfig(int hubIndex, int pioNumber);
	
	//GPIO Set
	public static native boolean GPIOSet(int hubIndex, int pioNumber, boolean displayValue);

	//GPIO get
	public static native boolean GPIOGet(int hubIndex, int pioNumber);

	//Enable UART
	public static native boolean EnableUART(int hubIndex, boolean enable);
	
	//setUARTBaudRate
	public static native boolean setUARTBaudRate(int hubIndex, int baudRate);

	//UARTReadData
	public static native int[] UARTReadData(int hubIndex, int noOfBytestoRead);
	
	//UARTReadData with Timeout
	public static native int[] UARTReadDataWithTimeout(int hubIndex, int noOfBytestoRead, int timeout);

	//UARTWriteData
	public static native boolean UARTWriteData(int hubIndex, int noOfBytestoWrite, int [] Array);

	public static native void EnableLogging(boolean logToFile,boolean logToConsole, boolean verbose);

	// Get the Port Chain of the connected hub
	public static native String getPortChain(int hubIndex);

	// Get Hub Index of hub from port chain
	public static native int getIndex(String portChain);
	
	// SPI Flash ID
	public static native String getSPIFlashID(int hubIndex);
}
