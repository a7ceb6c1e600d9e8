/*
 * Bridges a browser page and a native hub library: registerHubAPIs attaches JavaScript functions
 * to each new window of a JxBrowser Browser, and each function parses its arguments, calls a
 * static wrapper below and returns the result wrapped in a JSValue. The wrappers turn the page's
 * delimited text into lists or arrays for the native methods declared at the end, and turn native
 * results back into strings. Widget values read from the device sit in one shared static map, and
 * operations that write or program the device set a stale flag so the next read fetches it again.
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.JSFunction;
import com.teamdev.jxbrowser.chromium.JSValue;
import com.teamdev.jxbrowser.chromium.events.ScriptContextAdapter;
import com.teamdev.jxbrowser.chromium.events.ScriptContextEvent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.FutureTask;
import java.util.regex.Pattern;

import javafx.application.Platform;
import javafx.scene.control.Alert;
import javafx.scene.control.Alert.AlertType;
import javafx.stage.Modality;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.HierarchicalINIConfiguration;
import org.apache.commons.configuration.SubnodeConfiguration;
import org.apache.log4j.Logger;

public class HubService {

	static Logger logger = Logger.getLogger(HubService.class);
	/**
	 * Stale flag for the widget cache: set by every write, program, restore, preview and refresh
	 * call, and cleared only when getWidHashMap reloads widgetMap from the native library.
	 */
	private static boolean newValueWritten = false;

	/**
	 * Single cache of widget name to value for whichever hub was last read; null means nothing is
	 * loaded, and clearWidgetMap empties it and sets it back to null.
	 */
	public static HashMap<String, String> widgetMap;
	static boolean IsPseduoOTP = false;
	/**
	 * Set true when getWidHashMap reloads the cache and false when it finds the cache null or
	 * empty; it is not reset when the reload leaves the map unchanged.
	 */
	static boolean bGetWidgetValStatus = false;
	/**
	 * Next INI position for updateINI; -1 means no call has happened yet and is turned into 2 on
	 * the first call.
	 */
	private static int current = -1;
	static byte hubIndex;
	static String ConfigType;
	static String Product;
	static String Functionality;
	private static Pattern _section = Pattern.compile("\\s*\\[([^]]*)\\]\\s*");
	private static Pattern _keyValue = Pattern.compile("\\s*([^=]*)=(.*)");
	private static Map<String, Map<String, String>> _entries = new HashMap<String, Map<String, String>>();

	static List<String> PSMList = new ArrayList<String>();

	/* Register the function names of the JXBrowser */
	public static void registerHubAPIs(final Browser browser) {

		/* the hub functions of the binder classes; the inline ones below are bound after them */
		browser.addScriptContextListener(new SetProductAndConfigTypeBinding());
		browser.addScriptContextListener(new SetFlextypeBinding());
		browser.addScriptContextListener(new SetSelectedDeviceBinding());
		browser.addScriptContextListener(new OfflineOpenBinding());
		browser.addScriptContextListener(new ReturnStatusBinding());
		browser.addScriptContextListener(new GetOtpInfoBinding());
		browser.addScriptContextListener(new GetFirmwareConfigLocationBinding());
		browser.addScriptContextListener(new GetDFUModelInfoBinding());
		browser.addScriptContextListener(new GetWidgetValueStatusBinding());
		browser.addScriptContextListener(new ClearWidgetMapBinding());
		browser.addScriptContextListener(new GetSKUListBinding());
		browser.addScriptContextListener(new HubXdataReadBinding());
		browser.addScriptContextListener(new HubXdataWriteBinding());
		browser.addScriptContextListener(new ForcePartNumberBinding());
		browser.addScriptContextListener(new SetWidgetValueBinding());
		browser.addScriptContextListener(new SetOTPFixedLocWidgetValueBinding());
		browser.addScriptContextListener(new DownstreamDFUCfgGeneratorBinding());
		browser.addScriptContextListener(new GetIndexBinding());
		browser.addScriptContextListener(new GetSPIFlashIDBinding());
		browser.addScriptContextListener(new UsbSpiChipEraseBinding());
		browser.addScriptContextListener(new GenPrgPackedSPICFGFileBinding());
		browser.addScriptContextListener(new GenPackBinProgBinding());
		browser.addScriptContextListener(new ProgramBinding());
		browser.addScriptContextListener(new ProgramMACAndSerialBinding());
		browser.addScriptContextListener(new ProgramFirmwareMACAndSerialBinding());
		browser.addScriptContextListener(new ProgramSpiBinding());
		browser.addScriptContextListener(new ProgramSpiAndConfigBinding());
		browser.addScriptContextListener(new IsPseudoOTPBinding());
		browser.addScriptContextListener(new BcModeBinder());
		browser.addScriptContextListener(new CheckHubClassFilterBinding());
		browser.addScriptContextListener(new ChecksumBinder());
		browser.addScriptContextListener(new CloseAllHubsBinder());
		browser.addScriptContextListener(new CloseDeviceBinder());
		browser.addScriptContextListener(new DcpModeBinder());
		browser.addScriptContextListener(new DynamicPortRemappingBinding());
		browser.addScriptContextListener(new EnableUARTBinding());
		browser.addScriptContextListener(new FlexBinder());
		browser.addScriptContextListener(new FlextypeBinder());
		browser.addScriptContextListener(new ForceBootBinder());
		browser.addScriptContextListener(new GPIOConfigBinding());
		browser.addScriptContextListener(new GPIOGetBinding());
		browser.addScriptContextListener(new GPIOSetBinding());
		browser.addScriptContextListener(new GetConfigTypeBinding());
		browser.addScriptContextListener(new GetHubListBinding());
		browser.addScriptContextListener(new GetMchpUsbLastErrorBinding());
		browser.addScriptContextListener(new GetPortChainBinding());
		browser.addScriptContextListener(new HubTransferRedirectCommandBinding());
		browser.addScriptContextListener(new I2CReadDataBinding());
		browser.addScriptContextListener(new I2CTransferDataBinding());
		browser.addScriptContextListener(new I2CWriteDataBinding());
		browser.addScriptContextListener(new IniFileExistsBinding());
		browser.addScriptContextListener(new IniKeyBinder());
		browser.addScriptContextListener(new IniUpdateBinder());
		browser.addScriptContextListener(new MchpUsbPwmBridgingJavaBinding());
		browser.addScriptContextListener(new OfflineCloseBinder());
		browser.addScriptContextListener(new OfflineConfigBinder());
		browser.addScriptContextListener(new OfflineRegisterOperationBinding());
		browser.addScriptContextListener(new OfflineSelectMemoryBinder());
		browser.addScriptContextListener(new ProductBinder());
		browser.addScriptContextListener(new ReadStringFromIniBinding());
		browser.addScriptContextListener(new RefreshBinding());
		browser.addScriptContextListener(new RegisterOperationBinding());
		browser.addScriptContextListener(new RestoreBinder());
		browser.addScriptContextListener(new RoleSwitchBinder());
		browser.addScriptContextListener(new SelectImageBankBinder());
		browser.addScriptContextListener(new SetI2CConfigBinding());
		browser.addScriptContextListener(new SetUARTBaudRateBinding());
		browser.addScriptContextListener(new SpiReadDataBinding());
		browser.addScriptContextListener(new SpiSetConfigBinding());
		browser.addScriptContextListener(new SpiTransferDataReceiveBinding());
		browser.addScriptContextListener(new SpiTransferDataSendBinding());
		browser.addScriptContextListener(new SpiWriteDataBinding());
		browser.addScriptContextListener(new UARTReadDataBinding());
		browser.addScriptContextListener(new UARTWriteDataBinding());
		browser.addScriptContextListener(new UsbConfigModeBinder());
		browser.addScriptContextListener(new VersionBinder());
		browser.addScriptContextListener(new WriteFlxCfgBinding());
		browser.addScriptContextListener(new GetHubFamilyIndexContextAdapter());
		browser.addScriptContextListener(new ProgramJsonContextAdapter());
		browser.addScriptContextListener(new OverrideDefaultOfflineConfigContextAdapter());
		browser.addScriptContextListener(new UsbMergeCfgFileContextAdapter());
		browser.addScriptContextListener(new UsbMergeCfgFileWithDefaultCfgContextAdapter());
		browser.addScriptContextListener(new UsbParseCfgFileContextAdapter());
		browser.addScriptContextListener(new DumpMemoryContextAdapter());
		browser.addScriptContextListener(new RenameOnlineConfigFileContextAdapter());
		browser.addScriptContextListener(new GenericSpiInfoContextAdapter());
		browser.addScriptContextListener(new IniFileContextAdapter());

		/* function for fetching widgets */
		browser.addScriptContextListener(new ScriptContextAdapter() {

			// Runs each time the browser creates a JavaScript context, such as after a page load,
			// so the function is attached again to the new window object; a property set on an
			// earlier window does not carry over.
			@Override
			public void onScriptContextCreated(final ScriptContextEvent event) {
				Browser browser = event.getBrowser();
				// Evaluating "window" yields the page's global object, and setting a property on
				// it makes the JSFunction callable from page scripts by that name.
				JSValue window = browser.executeJavaScriptAndReturnValue("window");

				JSFunction getWidgetValue = new JSFunction() {

					@Override
					public Object invoke(JSValue... args) {
						String widgetValue = "";
						String widgetName = "";
						byte hubIndex = 0;
						byte byMode = 0;
						// Together with the zero check below, only calls with three or more
						// arguments get through; any extra arguments past the third are ignored.
						if (args.length > 0 && args.length < 3)
							throw new IllegalArgumentException("Incorrect number of argument passed, In function getWidgetValue()");

						if (args.length == 0)
							throw new IllegalArgumentException("Incorrect number of argument passed, In function getWidgetValue()");
						try {
							// Hub index and mode arrive as strings and are narrowed to byte after
							// parsing, so "300" becomes (byte) 300, which is 44; values from 0 to
							// 127 pass unchanged.
							hubIndex = (byte) args[0].asString().toInteger();
							byMode = (byte) args[1].asString().toInteger();
							widgetName = args[2].asString().getStringValue();
						} catch (Exception e) {
							// After a parse failure the lookup still runs with whatever was parsed
							// so far and the defaults of 0, 0 and an empty name for the rest, and
							// it returns an empty string unless the cache holds that key.
							logger.error("Exception caught in getWidgetValue() while parsing args[0] to string!" + e);
						}

						try {
							// Goes through the widget cache, so the native library is only queried
							// when the cache is null or marked stale.
							widgetValue = HubService.getWidgetValue(hubIndex, widgetName, byMode);
						} catch (Exception exe) {
							logger.error("Exception caught in getWidgetValue() while parsing widgetValue!" + exe);
						}

						return JSValue.create(widgetValue);

					}

				};

				window.asObject().setProperty("getWidgetValue", getWidgetValue);

			}
		});

		/* function for getting the default values from an offline configuration file */
		browser.addScriptContextListener(new ScriptContextAdapter() {

			@Override
			public void onScriptContextCreated(final ScriptContextEvent event) {
				Browser browser = event.getBrowser();
				JSValue window = browser.executeJavaScriptAndReturnValue("window");

				JSFunction getOverrideDefaultValue = new JSFunction() {

					@Override
					public Object invoke(JSValue... args) {
						String LoadConfigurationFile = "";
						int hub_family_index = 0;

						// Expects the hub family index first and the configuration file path
						// second, both as strings.
						if (args.length != 2) {
							throw new IllegalArgumentException("Incorrect number of argument passed, In function get_config_loc()");
						}
						LoadConfigurationFile = args[1].asString().getStringValue();
						// This parse is outside any try block, so a non-numeric index throws
						// NumberFormatException out of invoke instead of returning a value.
						hub_family_index = Integer.parseInt(args[0].asString().getStringValue());
						logger.info("Getting OTP Memory Fixed Location values for the hub_family_index: " + hub_family_index);

						// overrideDefaultOfflineConfig also marks the widget cache stale before
						// parsing the file.
						return JSValue.create(overrideDefaultOfflineConfig(hub_family_index, LoadConfigurationFile));

					}

				};

				window.asObject().setProperty("getOverrideDefaultValue", getOverrideDefaultValue);

			}
		});

		/* function for setting values for all the widgets */
		browser.addScriptContextListener(new ScriptContextAdapter() {

			@Override
			public void onScriptContextCreated(final ScriptContextEvent event) {
				Browser browser = event.getBrowser();
				JSValue window = browser.executeJavaScriptAndReturnValue("window");

				JSFunction setWidgetValues = new JSFunction() {

					@Override
					public Object invoke(final JSValue... args) {
						boolean status = false;
						if (args.length != 2)
							throw new IllegalArgumentException("Incorrect number of argument passed, In function setWidgetValues()");
						final String widValPairs;
						final byte hubIndex1;
						try {
							// The hub index string is parsed and narrowed to byte; the second
							// argument carries the packed widget pairs in the ";;;" and ",,,"
							// format that setWidgetValue splits.
							hubIndex1 = (byte) args[0].asString().toInteger();
							widValPairs = args[1].asString().getStringValue();

						} catch (Exception excp) {
							logger.error("Exception caught in setWidgetValues() while parsing args[0] or args[1] to String!" + excp);
							// Returning here skips setWidgetValue entirely, so the cache is not
							// marked stale when the arguments cannot be read.
							return JSValue.create(false);
						}
						
						try {

							// A native exception leaves status false, so the page sees false both
							// for a refused write and for a thrown one.
							status = HubService.setWidgetValue(hubIndex1, widValPairs);

						} catch (Exception excp) {
							logger.error("Exception caught in setWidgetValues() while setting widget values for hubIndex: " + hubIndex1);
							logger.error(excp.getMessage());
							excp.printStackTrace();
						}

						return JSValue.create(status);

					}

				};

				window.asObject().setProperty("setWidgetValues", setWidgetValues);

			}
		});
		
		/* function for previewing the widget values to be programmed */
		browser.addScriptContextListener(new ScriptContextAdapter() {

			@Override
			public void onScriptContextCreated(final ScriptContextEvent event) {
				Browser browser = event.getBrowser();
				JSValue window = browser.executeJavaScriptAndReturnValue("window");

				JSFunction setWidgetValues = new JSFunction() {

					@Override
					public Object invoke(final JSValue... args) {
						
						if (args.length != 2)
							throw new IllegalArgumentException("Incorrect number of argument passed, In function setWidgetValues()");
						final String widValPairs;
						final byte hubIndex1;
						int filesize = 0;
						try {
							// Same argument layout as setWidgetValues, but the result is a preview
							// file size rather than a status, so 0 stands for failure both here
							// and below.
							hubIndex1 = (byte) args[0].asString().toInteger();
							widValPairs = args[1].asString().getStringValue();

						} catch (Exception excp) {
							logger.error("Exception caught in preview_setWidgetValues() while parsing args[0] or args[1] to String!" + excp);
							return JSValue.create(0);
						}
						
						try {

							// The native preview still marks the widget cache stale, because
							// previewSetWidgetValue sets the flag before calling it.
							filesize = HubService.previewSetWidgetValue(hubIndex1, widValPairs);

						} catch (Exception excp) {
							logger.error("Exception caught in preview_setWidgetValues() while setting widget values for hubIndex: " + hubIndex1);
							logger.error(excp.getMessage());
							excp.printStackTrace();
						}

						return JSValue.create(filesize);

					}

				};

				window.asObject().setProperty("previewSetWidgetValue", setWidgetValues);

			}
		});

		/* function for generating the downstream DFU configuration */
		browser.addScriptContextListener(new ScriptContextAdapter() {

			@Override
			public void onScriptContextCreated(final ScriptContextEvent event) {
				Browser browser = event.getBrowser();
				JSValue window = browser.executeJavaScriptAndReturnValue("window");

				JSFunction getDownstreamdfucfgfile = new JSFunction() {

					@Override
					public Object invoke(final JSValue... args) {
						boolean status = false;
						if (args.length != 1)
							throw new IllegalArgumentException("Incorrect number of argument passed, In function updateDfuCfgFile()");
						final String widValPairs;
					
						try {
							// Only one argument is taken, the packed widget pairs; no hub index is
							// involved in generating this configuration.
							widValPairs = args[0].asString().getStringValue();

						} catch (Exception excp) {
							logger.error("Exception caught in widValPairs() while parsing args[0] or args[1] to String!" + excp);
							return JSValue.create(false);
						}
						
						try {

							// The generator replaces the two DFU file-name widgets with the file
							// names held by Protouch2 before calling the native library.
							status = HubService.Downstream_DFUCfgGenerator(widValPairs);

						} catch (Exception exp) {
							logger.error("Exception caught in widValPairs() while setting widget values.");
							logger.error(exp.getMessage());
							exp.printStackTrace();
						}

						return JSValue.create(status);

					}

				};

				window.asObject().setProperty("downAccDfuCfgGenerator", getDownstreamdfucfgfile);

			}
		});
		
		/* function for reading the configuration mode of a hub */
		browser.addScriptContextListener(new ScriptContextAdapter() {

			@Override
			public void onScriptContextCreated(final ScriptContextEvent event) {
				Browser browser = event.getBrowser();
				JSValue window = browser.executeJavaScriptAndReturnValue("window");

				JSFunction getConfigMode = new JSFunction() {

					@Override
					public Object invoke(final JSValue... args) {
						
						byte ConfigMode = 0;
						if (args.length != 1)
							throw new IllegalArgumentException("Incorrect number of argument passed, In function setWidgetValues()");
						final byte hubIndex1;
						try {
							// A parse failure returns 0, the same value the page gets when the
							// native call throws, so 0 does not by itself show which step failed.
							hubIndex1 = (byte) args[0].asString().toInteger();
						

						} catch (Exception excp) {
							logger.error("Exception caught in preview_setWidgetValues() while parsing args[0] or args[1] to String!" + excp);
							return JSValue.create(0);
						}
						
						try {

							// The returned mode byte is passed to the page unchanged, as a
							// JavaScript number.
							ConfigMode = MchpUsbConfigMode(hubIndex1);

						} catch (Exception excp) {
							logger.error("Exception caught in preview_setWidgetValues() while setting widget values for hubIndex: " + hubIndex1);
							logger.error(excp.getMessage());
							excp.printStackTrace();
						}

						return JSValue.create(ConfigMode);

					}

				};

				window.asObject().setProperty("getConfigMode", getConfigMode);

			}
		});

		/* function for restore OTP button */
		browser.addScriptContextListener(new ScriptContextAdapter() {

			@Override
			public void onScriptContextCreated(final ScriptContextEvent event) {
				Browser browser = event.getBrowser();
				JSValue window = browser.executeJavaScriptAndReturnValue("window");

				JSFunction restoreOTP = new JSFunction() {

					@Override
					public Object invoke(JSValue... args) {
						final byte hubIndex1;
						String skuName = "";
						boolean status = false;

						if (args.length != 2) {
							throw new IllegalArgumentException("Incorrect number of argument passed, In function restore()");
						}
						try {
							// The first argument is the hub index and the second the SKU name
							// passed on to the native factory restore.
							hubIndex1 = (byte) args[0].asString().toInteger();
							skuName = args[1].asString().getStringValue();
						} catch (Exception excp) {
							logger.error("Exception caught in restoreOTP(): " + excp);
							return JSValue.create(status);
						}

						try {
							// restore marks the cache stale itself, and refresh marks it again; if
							// restore throws, refresh is skipped and false is returned.
							status = HubService.restore(hubIndex1, skuName);
							HubService.refresh();
						} catch (Exception excp) {
							logger.error("Exception caught in restoreOTP() while restoring for hubIndex: " + hubIndex1);
							logger.error(excp.getMessage());
							excp.printStackTrace();
						}

						return JSValue.create(status);
					}

				};

				window.asObject().setProperty("restoreOTP", restoreOTP);
			}
		});
		
		/* function for selecting a hub */
		browser.addScriptContextListener(new ScriptContextAdapter() {

			@Override
			public void onScriptContextCreated(final ScriptContextEvent event) {
				Browser browser = event.getBrowser();
				JSValue window = browser.executeJavaScriptAndReturnValue("window");

				JSFunction getSelectedHubIndex = new JSFunction() {

					@Override
					public Object invoke(JSValue... args) {

						String selectedHubIndex = "";
						String serialPortNumber = "";
						byte hubIndex = 0;
						int hubSelectIndex = 0;
						if (args.length != 2) {
							throw new IllegalArgumentException(
									"Incorrect number of argument passed, In function HubService.getSelectedHubIndex()");
						}

						try {
							// The first argument is read as a string but takes no part in the
							// selection; only the second, numeric argument picks the device.
							serialPortNumber = args[0].getStringValue();
							// The JavaScript number goes through double to int, truncating toward
							// zero, so 2.7 selects hub 2; the later byte cast wraps values above
							// 127.
							hubSelectIndex = (int) args[1].asNumber().toDouble();

						} catch (Exception excp) {
							logger.error("Exception caught in HubService.getSelectedHubIndex(): ");
							logger.error(excp.getMessage());
							excp.printStackTrace();
							return JSValue.create(selectedHubIndex);
						}

						try {

							// The native call returns a string that is handed to the page as is;
							// an empty string comes back when argument parsing failed.
							selectedHubIndex = HubService.set_selected_device((byte) hubSelectIndex);
						} catch (Exception excp) {
							logger.error("Exception caught in HubService.getSelectedHubIndex()): " + hubIndex);
							logger.error(excp.getMessage());
							excp.printStackTrace();
						}

						return JSValue.create(selectedHubIndex);
					}

				};

				window.asObject().setProperty("getSelectedHubIndex", getSelectedHubIndex);
			}
		});
		
		
		/* function for closing the hub */	
		browser.addScriptContextListener(new ScriptContextAdapter() {

			@Override
			public void onScriptContextCreated(final ScriptContextEvent event) {
				Browser browser = event.getBrowser();
				JSValue window = browser.executeJavaScriptAndReturnValue("window");

				JSFunction closeHub = new JSFunction() {

					@Override
					public Object invoke(JSValue... args) {
						boolean status = true;
						if (args.length != 1)
							throw new IllegalArgumentException("Incorrect number of argument passed, In function closeHub()");

						// The index is parsed outside the try block, so a bad argument throws out
						// of invoke, while only a native failure turns into a false result.
						byte hubIndex = (byte) args[0].asString().toInteger();
						try {
							HubService.close_device(hubIndex);
						} catch (Exception excp) {
							logger.error("Exception caught in closeHub() while closing the Hub with hubIndex: " + hubIndex);
							status = false;
							logger.error(excp.getMessage());
							excp.printStackTrace();
						}
						return JSValue.create(status);

					}

				};

				window.asObject().setProperty("closeHub", closeHub);

			}
		});
		
		
		/* function for closing all the open hubs */
		browser.addScriptContextListener(new ScriptContextAdapter() {

			@Override
			public void onScriptContextCreated(final ScriptContextEvent event) {
				Browser browser = event.getBrowser();
				JSValue window = browser.executeJavaScriptAndReturnValue("window");

				JSFunction closeAllHub = new JSFunction() {

					@Override
					public Object invoke(JSValue... args) {
						boolean status = true;
						// Any argument at all is rejected, since this call takes none.
						if (args.length != 0)
							throw new IllegalArgumentException("Incorrect number of argument passed, In function closeAllHub()");

						try {
							// Closing all hubs does not touch the widget cache; stale values stay
							// until something calls refresh or clearWidgetMap.
							HubService.MchpUsbCloseAllHubs();
						} catch (Exception excp) {
							logger.error("Exception caught in closeAllHub().");
							status = false;
							logger.error(excp.getMessage());
							excp.printStackTrace();
						}
						return JSValue.create(status);

					}

				};

				window.asObject().setProperty("closeAllHub", closeAllHub);

			}
		});

		/* function for getting the message from API */
		browser.addScriptContextListener(new ScriptContextAdapter() {

			@Override
			public void onScriptContextCreated(final ScriptContextEvent event) {
				Browser browser = event.getBrowser();
				JSValue window = browser.executeJavaScriptAndReturnValue("window");

				JSFunction Getmessage = new JSFunction() {

					@Override
					public Object invoke(JSValue... args) {
						String returnval = "";
						if (args.length != 1)
							throw new IllegalArgumentException("Incorrect number of argument passed,In function get message");
						// A Java null first argument yields an empty string without calling
						// Protouch2.get_message.
						if (args[0] == null)
							return JSValue.create(returnval);
						returnval = Protouch2.get_message(args[0].asString().getStringValue());
						return JSValue.create(returnval);
					}

				};

				window.asObject().setProperty("Getmessage", Getmessage);
			}
		});

		/* function for getting the version number of the tool apis */
		browser.addScriptContextListener(new ScriptContextAdapter() {

			@Override
			public void onScriptContextCreated(final ScriptContextEvent event) {
				Browser browser = event.getBrowser();
				JSValue window = browser.executeJavaScriptAndReturnValue("window");

				JSFunction Getversion = new JSFunction() {

					@Override
					public Object invoke(JSValue... args) {
						// Any arguments passed from the page are ignored.
						return JSValue.create(Protouch2.getVersion());
					}

				};

				window.asObject().setProperty("Getversion", Getversion);
			}
		});

		/* feature report programming; always reports failure */
		browser.addScriptContextListener(new ScriptContextAdapter() {

			@Override
			public void onScriptContextCreated(final ScriptContextEvent event) {
				Browser browser = event.getBrowser();
				JSValue window = browser.executeJavaScriptAndReturnValue("window");

				JSFunction programFeatureReport = new JSFunction() {

					@Override
					public Object invoke(JSValue... args) {
						return JSValue.create(false);
					}

				};

				window.asObject().setProperty("programFeatureReport", programFeatureReport);
			}
		});

		/* function for onOTPWrite */
		browser.addScriptContextListener(new ScriptContextAdapter() {

			@Override
			public void onScriptContextCreated(final ScriptContextEvent event) {
				Browser browser = event.getBrowser();
				JSValue window = browser.executeJavaScriptAndReturnValue("window");

				JSFunction onOTPWrite = new JSFunction() {

					@Override
					public Object invoke(JSValue... args) {
						boolean status = false;
						if (args.length != 2)
							throw new IllegalArgumentException("Incorrect number of argument passed, In function onOTPWrite()");
						final byte hubIndex1;
						final String firmwarefile;

						try {
							// The first argument is the hub index and the second the path of the
							// file to program.
							hubIndex1 = (byte) args[0].asString().toInteger();
							firmwarefile = args[1].asString().getStringValue();
							// An empty or null file name means the file selection was cancelled. A
							// modal alert is shown, Protouch2.getState() is set to true, and false is
							// returned without programming.
							if (firmwarefile == null || firmwarefile.isEmpty()) {
								// The alert runs on the JavaFX thread while this call waits for it.
								FutureTask<Void> cancelled = new FutureTask<Void>(() -> {
								Alert alert = new Alert(AlertType.INFORMATION, "PSMC file selection cancelled!!!");
								alert.getDialogPane().setHeaderText("Operation Cancelled!!!");
								String errorStyling = "error-alert";
								alert.getDialogPane().getStylesheets().add(Protouch2.class.getResource(Protouch2.ErrorCss).toExternalForm());
								alert.getDialogPane().getStyleClass().add(errorStyling);
								alert.initModality(Modality.APPLICATION_MODAL);
								alert.showAndWait();
								Protouch2.getState().set(true);
								}, null);
								Platform.runLater(cancelled);
								// get blocks this call until the JavaFX thread has run the task,
								// that is until the dialog is closed and the state flag is set;
								// any failure there falls into the catch below and returns false.
								cancelled.get();
								return JSValue.create(false);

							}

							else {
								// program marks the widget cache stale before handing the file to
								// the native programmer.
								status = HubService.program(hubIndex1, firmwarefile, (byte) 5);
							}

						} catch (Exception excp) {
							logger.error("Exception caught in onOTPWrite(): " + excp);
							return JSValue.create(status);
						}

						try {
							// Reached only when programming did not throw, since the catch above
							// returns early; a false status from the native call still leads here.
							HubService.refresh();
						} catch (Exception excp) {
							logger.error("Exception caught in onOTPWrite() while onOTPWrite for hubIndex: " + hubIndex1);
							logger.error(excp.getMessage());
							excp.printStackTrace();
						}
						return JSValue.create(status);
					}

				};

				window.asObject().setProperty("onOTPWrite", onOTPWrite);
			}
		});

	}

	/* retrieves the widget list from the native library */
	private static HashMap<String, String> getWidHashMap(byte hubIndex, byte byMode) throws Exception {
		// The cache holds one map for one hub and mode; hubIndex and byMode only matter when a
		// reload happens, so values of a different hub are fetched only after refresh, a write or
		// clearWidgetMap.
		if (widgetMap == null || newValueWritten) {
			widgetMap = get_widgets_values(hubIndex, byMode);
			newValueWritten = false;
			bGetWidgetValStatus = true;
		}

		// An empty map is treated like a null one: it is kept in widgetMap, but this call throws
		// and getWidgetValue turns the failure into an empty string.
		if (widgetMap == null || widgetMap.isEmpty()) {
			bGetWidgetValStatus = false;
			throw new Exception("Widget List from the native library is null.");
		}

		return widgetMap;

	}

	/**
	 * Returns the static hubIndex field, which is separate from the hubIndex parameters and locals
	 * used throughout this class.
	 */
	public static byte getHubIndex() {
		return hubIndex;
	}

	public static void clearWidgetMap() {
		if (widgetMap != null) {
			// Clearing empties the map object itself, so any caller still holding a map returned
			// earlier by getWidHashMap also sees it empty.
			widgetMap.clear();
			widgetMap = null;
		}

	}

	public static String overrideDefaultOfflineConfig(int hub_family_index, String LoadConfigurationFile) {

		String[] stringStrapValues = null;
		String returnValue = "";

		// The flag is set before parsing, so the cache is marked stale even when the parser
		// returns null.
		newValueWritten = true;
		stringStrapValues = Hub_OTP_Parser(hub_family_index, LoadConfigurationFile);
		if (stringStrapValues != null) {
			// Each element is followed by "###", including the last: {"1", "2"} becomes
			// "1###2###"; a null result gives an empty string.
			for (int i = 0; i < stringStrapValues.length; i++) {
				returnValue += stringStrapValues[i] + "###";
			}
			return returnValue;
		}
		return returnValue;
	}

	public static String getWidgetValue(byte hubIndex, String key, byte byMode) {
		HashMap<String, String> widgetMap = null;
		String value = null;
		try {
			// Reads through the cache; a missing key, a null value, an empty value or a failed
			// reload all end in an empty string below.
			widgetMap = getWidHashMap(hubIndex, byMode);
			value = widgetMap.get(key);
		} catch (Exception e) {
			logger.error("Error while getting widget value for hubIndex: " + hubIndex + " widgetName: " + key);
			logger.error(e.getMessage());
			e.printStackTrace();
		}

		if (value == null || value.isEmpty()) {
			return "";
		}

		return value;
	}

	/* sets the widget/JSON values into the library */
	public static boolean setWidgetValue(byte hubIndex, String widValue) {

		boolean status = false;
		String[] widValPairs = null;
		ArrayList<String> widgetNames = new ArrayList<String>();
		ArrayList<String> widgetValues = new ArrayList<String>();
		String[] temp = null;

		logger.info("Programming the hub with hubIndex: " + hubIndex);

		// Set before the native write, so the cache is re-read next time even if the write fails.
		newValueWritten = true;

		if (widValue != null) {

			// The packed text is "name,,,value" sets joined by ";;;": "a,,,1;;;b,,,2" gives names
			// [a, b] and values [1, 2]. A set without a value, such as "c" or "c,,," (split drops
			// trailing empties), gets value "", and a set with two separators, such as
			// "d,,,x,,,y", keeps the name d with value "".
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
		} else
			logger.info("No actual changes were done in the device configuraion.");
		logger.info("Online Programming of the hub with hubIndex: " + hubIndex);

		logger.info("/********** Values Programmed **********/");
		for (int i = 0; i < widgetNames.size(); i++) {
			logger.info(widgetNames.get(i) + ":" + widgetValues.get(i));
		}
		logger.info("/***************************************/\n");

		// Names and values go to the native library as two lists of equal length, matched by
		// position.
		status = set_widgets_values(hubIndex, widgetNames, widgetValues);

		return status;
	}
	
	
	
	public static boolean setOTPFixedLocWidgetValue(byte hubIndex, String widValue) {

		boolean status = false;
		String[] widValPairs = null;
		ArrayList<String> widgetNames = new ArrayList<String>();
		ArrayList<String> widgetValues = new ArrayList<String>();
		String[] temp = null;

		logger.info("Programming OTP Fixed Location for the hub with hubIndex: " + hubIndex);
	

		newValueWritten = true;
		
		if (widValue != null) {

			widValPairs = widValue.split(";;;");

			for (String widSet : widValPairs) {
				temp = widSet.split(",,,");
				if (temp != null && temp.length == 2) {
					widgetNames.add(temp[0]);
					// For the "publickey" widget the page's value is replaced by the file name
					// from Protouch2; a "publickey" set without a value keeps the empty string.
					if (temp[0].equals("publickey"))
					{
						widgetValues.add(Protouch2.getotpPublicKeyFileName());
					}
					else
					{
						widgetValues.add(temp[1]);
					}
				} else if (temp != null) {
					widgetNames.add(temp[0]);
					widgetValues.add("");

				}

			}
		} else
			logger.info("No actual changes were done in the device configuraion.");
		logger.info("OTP Fixed Location Programming of the hub with hubIndex: " + hubIndex);

		logger.info("/********** Values to be Programmed **********/");
		for (int i = 0; i < widgetNames.size(); i++) {
			logger.info(widgetNames.get(i) + ":" + widgetValues.get(i));
		}
		logger.info("/***************************************/\n");

		status = set_otpfixedloc_widgets_values(hubIndex, widgetNames, widgetValues);

		return status;
	}
	
	
	/* previews the widget values to be programmed; returns the preview file size */
		public static int previewSetWidgetValue(byte hubIndex, String widValue) {
			
			int filesize = 0;
			String[] widValPairs = null;
			ArrayList<String> widgetNames = new ArrayList<String>();
			ArrayList<String> widgetValues = new ArrayList<String>();
			String[] temp = null;
	
			logger.info("Preview of set_widget_value for the hub with hubIndex: " + hubIndex);
	
			// Parsing follows the same ";;;" and ",,," rules as setWidgetValue.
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
			} else
				logger.info("No actual changes were done in the device configuraion.");
			
			filesize = preview_set_widgets_values(hubIndex, widgetNames, widgetValues);
			
			// A non-zero size counts as success; the size itself is returned to the caller
			// unchanged.
			if(filesize != 0)
				logger.info("Preview of the hub with hubIndex: " + hubIndex + " was successful.");
			else
				logger.info("Preview of the hub with hubIndex: " + hubIndex + " failed.");
					
			
			logger.info("/********** Preview: values to be programmed **********/");
			for (int i = 0; i < widgetNames.size(); i++) {
				logger.info(widgetNames.get(i) + ":" + widgetValues.get(i));
			}
			logger.info("/******************************************************/\n");
	
			return filesize;
		}
		
		public static boolean Downstream_DFUCfgGenerator(String widValue) {

			boolean status = false;
			String[] widValPairs = null;
			ArrayList<String> widgetNames = new ArrayList<String>();
			ArrayList<String> widgetValues = new ArrayList<String>();
			String[] temp = null;

		
			if (widValue != null) {
	
				widValPairs = widValue.split(";;;");
	
				for (String widSet : widValPairs) {
					temp = widSet.split(",,,");
					if (temp != null && temp.length == 2) {
						widgetNames.add(temp[0]);
						// The two file-name widgets take their values from Protouch2 rather than
						// from the page; every other widget keeps the value it was given.
						if (temp[0].equals("DFU_FLASH_FILE_NAME"))
						{
							widgetValues.add(Protouch2.getDfuFwFileName());
						}
						else if (temp[0].equals("DFU_SPI_DRIVER_FILE_NAME"))
						{
							widgetValues.add(Protouch2.getDfuSpiDriverFileName());
						}
						else
						{
						  widgetValues.add(temp[1]);
						}
					} else if (temp != null) {
						widgetNames.add(temp[0]);
						widgetValues.add("");
	
					}
	
				}
			} else
				logger.info("No actual changes were done in the DFU Updater");
	
			logger.info("/********** Downstream DFU Configuration Values **********/");
			for (int i = 0; i < widgetNames.size(); i++) {
				logger.info(widgetNames.get(i) + ":" + widgetValues.get(i));
			}
			logger.info("/**************************************************/\n");
	
			// This generator does not set the stale flag, so the widget cache is left as it was.
			status = MchpUsbDfp_DFUCfgGenerator(widgetNames, widgetValues);
	
			return status;
		}	
		
		

	/* sets the values for offline configuration storage option into the library */
	public static boolean setOfflineConfiguration(byte hub_family_index, String widValue, int ConfigMem) {
		boolean status = false;
		String[] widValPairs = null;
		ArrayList<String> widgetNames = new ArrayList<String>();
		ArrayList<String> widgetValues = new ArrayList<String>();
		String[] temp = null;

		logger.info("Setting offline configuration for hub family index: " + hub_family_index);

		// Unlike the online writes, this does not mark the widget cache stale, and it is keyed by
		// hub family index rather than by an open hub.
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
		} else
			logger.info("No actual changes were done in the offline configuraion.");
		logger.info("Offline Configuration generation for hub family Index: " + hub_family_index);

		logger.info("/********** Offline Configuration Values **********/");
		for (int i = 0; i < widgetNames.size(); i++) {
			logger.info(widgetNames.get(i) + ":" + widgetValues.get(i));
		}
		logger.info("/**************************************************/\n");

		// The configuration file path comes from Protouch2, and ConfigMem is passed through
		// unchanged.
		status = offline_set_widgets_values(hub_family_index, widgetNames, widgetValues, Protouch2.getcfgFile(),
				ConfigMem);

		return status;
	}

	/* marks the cached widget values as stale so they are read again */
	public static void refresh() {
		// Only marks the cache stale; the device is read lazily on the next getWidgetValue call.
		newValueWritten = true;
	}

	/* when restore operation is used */
	public static boolean restore(byte hubIndex, String skuName) {
		// Marks the cache stale before restoring, so a failed restore still causes a fresh read.
		newValueWritten = true;
		return restore_factory_default(hubIndex, skuName);
	}

	/* programs the given file into the hub */
	public static boolean program(byte hubIndex, String InputFileName, byte OTPOperation) {
		// The operation byte is passed to the native programmer unchanged.
		newValueWritten = true;
		return program_file(hubIndex, InputFileName, OTPOperation);
	}

	public static boolean programMACandSerial(byte hubIndex, String InputFileName, String serialNo, String serialNo1,
			String macAdd, String macAdd1, boolean bprogramSerial) {
		// Serial and MAC strings are passed as given; bprogramSerial is handed to the native call
		// with them.
		newValueWritten = true;
		return program_file_MAC(hubIndex, InputFileName, serialNo, serialNo1, macAdd, macAdd1, bprogramSerial);
	}

	public static boolean programFirmwareMACandSerial(byte hubIndex, int restartDelay, boolean eraseProgramArea,
			String firmwarefile, String InputFileName, String serialNo, String serialNo1, String macAdd, String macAdd1,
			boolean bprogramSerial) {
		// Marks the cache stale, then programs the firmware together with configuration, serial
		// and MAC values in one native call.
		newValueWritten = true;

		logger.info("Configuration file selected for programming: " + InputFileName);

		return ProgramSpiWithCfgSerMAC(hubIndex, restartDelay, eraseProgramArea, firmwarefile, InputFileName, serialNo,
				serialNo1, macAdd, macAdd1, bprogramSerial);
	}

	/* programs the SPI firmware file */
	public static boolean program_spi(byte hubIndex, int restartDelay, boolean eraseProgramArea, String InputFileName) {
		// restartDelay and eraseProgramArea are passed through to the native SPI programmer
		// unchanged.
		newValueWritten = true;

		logger.info("Firmware file selected for programming: " + InputFileName);

		return program_spi_file(hubIndex, restartDelay, eraseProgramArea, InputFileName);
	}

	public static boolean program_json(byte hubIndex, String InputFileName) {
		// Marks the cache stale before the native library programs the JSON configuration file.
		newValueWritten = true;

		logger.info("Json configuration file selected for programming: " + InputFileName);

		return program_json_file(hubIndex, InputFileName);
	}

	public static boolean program_spi_and_config(byte hubIndex, int restartDelay, boolean eraseProgramArea,
			String FirmwareFileName, String ConfigFileName, String OutputFile) {
		// Firmware and configuration files are programmed in one native call, which also takes the
		// output file path.
		newValueWritten = true;

		logger.info("Firmware file selected for programming: " + FirmwareFileName);
		logger.info("Configuration file selected for programming: " + ConfigFileName);

		return program_Spi_With_Cfg(hubIndex, restartDelay, eraseProgramArea, FirmwareFileName, ConfigFileName,
				OutputFile);
	}

	/* when a known VID needs to be written into the generated INI file */
	
	public static void updateINI(String VID) {
		// Positions run from 2 upward: the native writer reports where it wrote, and the next call
		// continues one past that while the result is 2, 3 or 4. A result of 4 makes the next
		// position 5; a result of 5 or any other value resets it to 2.
		if (HubService.current == -1) {
			HubService.current = 2;
		}

		int positionWritten = writeVIDIntoIni(VID, HubService.current);

		if (positionWritten >= 2 && positionWritten < 5)
			HubService.current = positionWritten + 1;

		else
			HubService.current = 2;


	}

	/**
	 * On read, returns the bytes as two-digit lowercase hex, each followed by a space; on write,
	 * returns "Success". Returns null whenever the native transfer returns null or the write file
	 * cannot be read.
	 */
	public static String hub_transfer_redirect_command(byte hubIndex, byte byTargetMem, byte bymode, long addr,
			int length, boolean isRead, String value, boolean externalFile) {
		String returnValue = "";
		String[] stringRegValues = null;
		String temp = "";
		int decimal = 0;
		if (isRead) {
			stringRegValues = hub_transfer_redirect(hubIndex, byTargetMem, bymode, addr, length, isRead, null);
			// A failed read (null) skips the parse and the dump, and null is returned below.
			for (int i = 0; stringRegValues != null && i < stringRegValues.length; i++) {
				// The native library reports bytes as decimal strings: "10" becomes "a" and then
				// "0a ", and "255" becomes "ff ".
				decimal = Integer.parseInt(stringRegValues[i]);
				temp = Integer.toHexString(decimal);
				if (temp.length() < 2) {
					temp = "0" + temp;
				}
				returnValue += (temp + " ");
			}

			// The dump file gets the raw bytes, each decimal string narrowed to byte, so "200" is
			// stored as the single byte 0xC8.
			if (externalFile && stringRegValues != null) {
				byte[] buffer = new byte[stringRegValues.length];
				for (int i = 0; i < stringRegValues.length; i++) {
					int intTemp = Integer.parseInt(stringRegValues[i]);
					buffer[i] = (byte) intTemp;
				}

				String fileName = Protouch2.getregdmpFile();

				// The size passed is the requested length, not the number of values returned.
				WriteBinfile(fileName, buffer, length);
				logger.info("Register read value was successfully written into the file " + "\"" + fileName + "\"");
			}
		} else {
			if (externalFile) {
				File file = new File(Protouch2.getregdmpFile());
				// For a write from file, the whole file is sent and its byte count replaces the
				// length argument.
				String[] valuesToSet = getValuesFromFile(file);
				if (valuesToSet == null) // the file could not be read
					return null;
				int filelength = valuesToSet.length;

				stringRegValues = hub_transfer_redirect(hubIndex, byTargetMem, bymode, addr, filelength, isRead,
						valuesToSet);
			} else {
				logger.info("Register write with value: \"" + value + "\"" + " at address " + addr);
				// The text is split on single spaces, so "12 34 ab" becomes three values; the
				// length argument is passed unchanged, however many values the split yields.
				stringRegValues = value.split(" ");
				stringRegValues = hub_transfer_redirect(hubIndex, byTargetMem, bymode, addr, length, isRead,
						stringRegValues);
			}
			returnValue = "Success";
		}

		// Null from the native transfer, on read or write, becomes null here, so callers can tell
		// a failure from an empty read.
		if (stringRegValues == null) {
			logger.info("Value retrieved after Register Read at address: " + Long.toHexString(addr) + " for length: "
					+ length + " is " + returnValue);
			return null;
		} else
			return returnValue;
	}

	public static String offlineregisterOperation(byte hubIndex, long addr, int length, boolean isRead, String value,
			boolean externalFile, byte byMode) {
		String returnValue = "";
		String[] stringRegValues = null;
		String temp = "";
		int decimal = 0;
		if (isRead) {
			// Same read, write and dump flow as hub_transfer_redirect_command, but through
			// hub_xdata_transfer, with the caller choosing the mode byte.
			stringRegValues = hub_xdata_transfer(hubIndex, addr, length, isRead, null, byMode);
			for (int i = 0; stringRegValues != null && i < stringRegValues.length; i++) {
				decimal = Integer.parseInt(stringRegValues[i]);
				temp = Integer.toHexString(decimal);
				if (temp.length() < 2) {
					temp = "0" + temp;
				}
				returnValue += (temp + " ");
			}
			// Logged after every read, including a failed one, which logs an empty value before
			// null is returned.
			logger.info("Value retrieved after Register Read at address: " + Long.toHexString(addr) + " for length: "
					+ length + " is " + returnValue);

			if (externalFile && stringRegValues != null) {
				byte[] buffer = new byte[stringRegValues.length];
				for (int i = 0; i < stringRegValues.length; i++) {
					int intTemp = Integer.parseInt(stringRegValues[i]);
					buffer[i] = (byte) intTemp;
				}

				String fileName = Protouch2.getregdmpFile();

				WriteBinfile(fileName, buffer, length);
				logger.info("Register read value was successfully written into the file " + "\"" + fileName + "\"");
			}
		} else {
			if (externalFile) {
				File file = new File(Protouch2.getregdmpFile());
				String[] valuesToSet = getValuesFromFile(file);
				if (valuesToSet == null) // the file could not be read
					return null;
				int filelength = valuesToSet.length;

				stringRegValues = hub_xdata_transfer(hubIndex, addr, filelength, isRead, valuesToSet, byMode);
			} else {

				logger.info("Register write with value: \"" + value + "\"" + " at address " + addr);

				stringRegValues = value.split(" ");
				stringRegValues = hub_xdata_transfer(hubIndex, addr, length, isRead, stringRegValues, byMode);

			}
			returnValue = "Success";
		}

		if (stringRegValues == null) {
			return null;
		} else
			return returnValue;
	}

	public static String registerOperation(byte hubIndex, long addr, int length, boolean isRead, String value,
			boolean externalFile) {
		String returnValue = "";
		String[] stringRegValues = null;
		String temp = "";
		int decimal = 0;
		if (isRead) {
			// Identical to offlineregisterOperation except that the mode passed to the native
			// transfer is whatever Protouch2.IsOffline() returns at the time of the call.
			stringRegValues = hub_xdata_transfer(hubIndex, addr, length, isRead, null, Protouch2.IsOffline());
			if (stringRegValues != null) {
				for (int i = 0; i < stringRegValues.length; i++) {
					decimal = Integer.parseInt(stringRegValues[i]);
					temp = Integer.toHexString(decimal);
					if (temp.length() < 2) {
						temp = "0" + temp;
					}
					returnValue += (temp + " ");
				}
				logger.info("Value retrieved after Register Read at address: " + Long.toHexString(addr)
						+ " for length: " + length + " is " + returnValue);
			}

			if (externalFile && stringRegValues != null) {
				byte[] buffer = new byte[stringRegValues.length];
				for (int i = 0; i < stringRegValues.length; i++) {
					int intTemp = Integer.parseInt(stringRegValues[i]);
					buffer[i] = (byte) intTemp;
				}

				String fileName = Protouch2.getregdmpFile();

				WriteBinfile(fileName, buffer, length);
				logger.info("Register read value was successfully written into the file " + "\"" + fileName + "\"");
			}
		} else {
			if (externalFile) {
				File file = new File(Protouch2.getregdmpFile());
				String[] valuesToSet = getValuesFromFile(file);
				if (valuesToSet == null) // the file could not be read
					return null;
				int filelength = valuesToSet.length;

				stringRegValues = hub_xdata_transfer(hubIndex, addr, filelength, isRead, valuesToSet,
						Protouch2.IsOffline());
			} else {

				logger.info("Register write with value: \"" + value + "\"" + " at address " + addr);

				stringRegValues = value.split(" ");
				stringRegValues = hub_xdata_transfer(hubIndex, addr, length, isRead, stringRegValues,
						Protouch2.IsOffline());

			}
			returnValue = "Success";
		}

		if (stringRegValues == null) {
			return null;
		} else
			return returnValue;
	}

	public static boolean write_flx_cfg(byte hubIndex, boolean SetFlexReg, boolean externalFile) {
		boolean result = false;
		// Only writes when both flags are true; otherwise false is returned and nothing is sent to
		// the hub.
		if (SetFlexReg && externalFile) {
			File file = new File(Protouch2.getcfgFile());
			// The configuration file is read whole, and its byte count is passed as the length to
			// the native overload below.
			String[] valuesToSet = getValuesFromFile(file);
			if (valuesToSet == null) // the file could not be read
				return result;
			int filelength = valuesToSet.length;
			result = write_flx_cfg(hubIndex, valuesToSet, filelength, SetFlexReg);
		}

		return result;
	}

	public static boolean UsbMergeCfgFile(String filename, String outputfile, int bisOPT) {

		boolean status = false;

		String[] FileNamePairs = null;
		ArrayList<String> fileNames = new ArrayList<String>();
		
		String[] temp = null;

		if (filename != null) {

			// Paths come joined by ";;;", and entries equal to "fake" are dropped:
			// "a.cfg;;;fake;;;b.cfg" yields [a.cfg, b.cfg]. A null input sends an empty list.
			FileNamePairs = filename.split(";;;");

			for (String widSet : FileNamePairs) {
				if (widSet != null && !widSet.contentEquals("fake")) {
					fileNames.add(widSet);
				}
			}
		} else
			logger.info("No files selected to merge.");

		// The ArrayList argument selects the native overload rather than calling this method
		// again.
		status = UsbMergeCfgFile(fileNames, outputfile, bisOPT);

		return status;
	}


	/**
	 * Returns one hex string per file byte, or null if the file cannot be opened or read.
	 */
	private static String[] getValuesFromFile(File inputFile) {
		String[] values = null;
		FileInputStream fin = null;
		try {
			fin = new FileInputStream(inputFile);
			// The buffer is sized from the file length at this moment and filled by a single read
			// call.
			byte[] fileContent = new byte[(int) inputFile.length()];

			/* Read content using - read() */
			fin.read(fileContent);
			int[] intContent = new int[fileContent.length];
			values = new String[fileContent.length];
			int i = 0;
			for (byte data : fileContent) {
				// Masking with 0xff makes bytes unsigned, so the signed byte -1 becomes 255.
				intContent[i] = data & 0xff;
				i++;
			}
			i = 0;
			for (int data : intContent) {
				// No padding is added here: 10 becomes "a" and 255 becomes "ff".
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

	public static String load(String path) throws IOException {
		HierarchicalINIConfiguration iniConfObj = null;
		String configString = "";

		try {
			// A file that fails to parse reaches the caller as an IOException wrapping the
			// ConfigurationException.
			iniConfObj = new HierarchicalINIConfiguration(path);
		} catch (ConfigurationException e) {
			// A file that fails to load reaches the caller as an IOException.
			throw new IOException(e);
		}

		// Sections are visited in the order the configuration returns them, and the keys within
		// each section likewise.
		Set setOfSections = iniConfObj.getSections(); // get all the sections of
														// INI file
		Iterator sectionNames = setOfSections.iterator(); // create its iterator

		while (sectionNames.hasNext()) // loop until there is a next section
		{
			String sectionName = sectionNames.next().toString();
			SubnodeConfiguration subSection = iniConfObj.getSection(sectionName);
			Iterator keyIterator = subSection.getKeys();
			while (keyIterator.hasNext()) {
				Object key = keyIterator.next();
				// Each key becomes "section,key,value###": a section [main] holding mode=1 gives
				// "main,mode,1###", and all entries are concatenated into one string.
				String entry = new String(sectionName + "," + key.toString() + "," + subSection.getString(
						key.toString()) + "###");
				configString += entry;
			}

		}

		return configString;
	}

	/**
	 * Each native declaration is bound by the JVM to a function in a native library that must be
	 * loaded before the first call; calling one before that throws UnsatisfiedLinkError.
	 */
	public static native String set_selected_device(byte hubIndex);

	public static native String[] get_otp_info(byte hubIndex);

	/**
	 * Supplies the map held by the widget cache; getWidHashMap treats a null or empty result as
	 * failure.
	 */
	public static native HashMap<String, String> get_widgets_values(byte hubIndex, byte byMode);

	public static native String[] getSKUList(byte hubIndex);

	public static native String get_firmware_config_location(byte hubIndex);

	public static native long hub_xdata_read(byte hubIndex, long addr);

	public static native long get_DFU_Model_Info(byte hubIndex);

	public static native void hub_xdata_write(byte hubIndex, int addr, int value);

	public static native String get_version();

	public static native void force_part_number(byte hubIndex);

	public static native boolean restore_factory_default(byte hubIndex, String skuName);

	public static native boolean ForceBootFromROM(byte hubIndex);

	public static native void close_device(byte hubIndex);

	public static native boolean set_widgets_values_liveapply(byte hubIndex);

	public static native boolean set_widgets_values(byte hubIndex, ArrayList<String> widgetNames,
			ArrayList<String> widgetValues);
	
	public static native boolean set_otpfixedloc_widgets_values(byte hubIndex, ArrayList<String> widgetNames,
			ArrayList<String> widgetValues);

	public static native boolean program_file(byte hubIndex, String InputFileName, byte OTPOperation);

	public static native boolean program_file_MAC(byte hubIndex, String InputFileName, String serialNo,
			String serialNo1, String macAdd, String macAdd1, boolean bprogramSerial);

	public static native boolean ProgramSpiWithCfgSerMAC(byte hubIndex, int restartDelay, boolean eraseProgramArea,
			String firmwarefile, String InputFileName, String serialNo, String serialNo1, String macAdd, String macAdd1,
			boolean bprogramSerial);

	public static native boolean program_spi_file(byte hubIndex, int restartDelay, boolean eraseProgramArea,
			String InputFileName);

	public static native boolean program_json_file(byte hubIndex, String InputFileName);

	public static native boolean program_Spi_With_Cfg(byte hubIndex, int restartDelay, boolean eraseProgramArea,
			String FirmwareFileName, String ConfigFileName, String OutputFile);
	
	public static native boolean do_flex(byte hubIndex, short flexValue);

	public static native boolean SelectImageBank(byte hubIndex, byte bankIndex, boolean enable);

	public static native boolean UsbRoleSwitch(byte hubIndex, byte role, boolean enable, byte mode);
	
	public static native boolean UsbSetDCPMode(byte hubIndex, short mode);
	
	public static native boolean UsbSetBCMode(byte hubIndex, short mode);

	/**
	 * Native overload used by the file-based write_flx_cfg above, which passes the file's hex
	 * values and their count.
	 */
	public static native boolean write_flx_cfg(byte hubIndex, String[] valuesToSet, int filelength,
			boolean SetFlexReg);

	/**
	 * Returns the position actually written, which updateINI uses to choose the next position.
	 */
	public static native int writeVIDIntoIni(String VID, int position);

	public static native int readKeyfromINI();

	public static native String[] readStringfromINI();

	public static native boolean dumpMemory(byte hubIndex, int startAddr, boolean externalFile, String fileName,
			boolean bFlag);

	public static native long getMchpUsbLastError(byte hubIndex);

	public static native boolean CheckHubClassFilter();

	/**
	 * On read, callers expect decimal strings, one per byte, and treat null as failure; on write,
	 * they pass hex or space-split strings and check only for null.
	 */
	public static native String[] hub_xdata_transfer(byte hubIndex, long addr, int length, boolean isRead,
			String[] valuesToSet, byte byMode);

	public static native String[] hub_transfer_redirect(byte hubIndex, byte byTargetMem, byte byMode, long addr,
			int length, boolean isRead, String[] valuesToSet);

	public static native boolean WriteBinfile(String fileName, byte buffer[], int size);

	public static native boolean offline_set_widgets_values(byte hub_family_index, ArrayList<String> widgetNames,
			ArrayList<String> widgetValues, String cfgFile, int ConfigMem);

	public static native int CalculateChecksum(String filePath);
	
	public static native byte MchpUsbConfigMode(byte hubIndex);

	/**
	 * Returns the preview file size, which callers read as failure when it is 0.
	 */
	public static native int preview_set_widgets_values(byte hubIndex, ArrayList<String> widgetNames,
			ArrayList<String> widgetValues);
	
	public static native boolean MchpUsbDfp_DFUCfgGenerator(ArrayList<String> widgetNames,
			ArrayList<String> widgetValues);

	/**
	 * Its string array is joined with "###" by overrideDefaultOfflineConfig, and a null result
	 * becomes an empty string there.
	 */
	public static native String[] Hub_OTP_Parser(int hub_family_index, String LoadConfigurationFile);

	public static native boolean offline_MchpUsbOpen(byte hubIndex, String cfgFile);

	public static native byte gethubfamilyIndex(byte hubIndex);

	public static native boolean returnstatus();

	public static native void MchpUsbCloseAllHubs();

	public static native void offline_MchpUsbClose();

	public static native boolean I2CSetConfig(byte hubIndex, int config, int option);

	public static native String[] I2CReadData(byte hubIndex, int address, byte length);

	public static native boolean I2CWriteData(byte hubIndex, int address, byte[] data, byte length);

	public static native String I2CTransferData(byte hubIndex, boolean isRead, String[] data, short length,
			byte address, boolean start, boolean stop, boolean ack);

	public static native boolean MchpUsbPwmBridging(byte hubIndex, byte pwmChannel, byte mode, byte[] data,
			short dutyCycle);

	public static native boolean SPISetConfig(byte hubIndex, boolean config);

	public static native String[] SPIReadData(byte hubIndex, int length, int address);

	public static native boolean SPIWriteData(byte hubIndex, int address, String[] data, int length);

	public static native String[] SPITransferDataReceive(byte hubIndex, boolean isWrite, String[] data, short length,
			int address);

	public static native boolean SPITransferDataSend(byte hubIndex, boolean isWrite, String[] data, short length,
			int address);

	public static native String[] DynamicPortRemapping(byte hubIndex, String[] pinNames, String[] portNames);

	public static native boolean GPIOConfig(byte hubIndex, int pinMask);

	public static native boolean GPIOSet(byte hubIndex, int pin, boolean value);

	public static native boolean GPIOGet(byte hubIndex, int pin);

	public static native boolean EnableUART(byte hubIndex, boolean enable);

	public static native boolean setUARTBaudRate(byte hubIndex, int baudRate);

	public static native int[] UARTReadData(byte hubIndex, int length, int timeout);

	public static native boolean UARTWriteData(byte hubIndex, int length, byte data[]);

	public static native void EnableLogging(int level);

	public static native String getPortChain(byte hubIndex);

	public static native int getIndex(String portChain);

	public static native String getSPIFlashID(byte hubIndex);

	public static native String[] UsbParseCfgFile(String inputFile, String outputFile);

	/**
	 * Receives the filtered list built by the string-based UsbMergeCfgFile, with the "fake"
	 * entries already removed.
	 */
	public static native boolean UsbMergeCfgFile(ArrayList<String> fileNames, String outputFile, int bisOPT);

	public static native void OfflineSelectDeviceMemory(byte hubIndex, String memoryType);

	public static native boolean SPIChipErase(byte hubIndex);

	public static native boolean SPIGenPackBinProg(byte hubIndex, String inputFile, String outputFile, byte option1,
			byte option2, byte option3, boolean bFlag);

	public static native boolean GenerateSPICFGPackedBin(byte hubIndex, String cfgFile, String outputFile,
			String extraFile, boolean bFlag, byte option, long startAddr, long endAddr, boolean bFlag2);

	public static native String[] get_spi_info(byte hubIndex);

}
