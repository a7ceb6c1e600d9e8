/*
 * Starts a desktop tool that shows an HTML5 page in an embedded Chromium browser inside a Swing
 * frame, and connects that page to Java through functions set on its window object. When the class
 * loads, a native library is picked by CPU architecture. main starts the JavaFX toolkit and calls
 * init, which registers the HubService, LANService and PCI1Service APIs, installs the window
 * callbacks, sends page dialogs to Swing, and loads index.html. To pick a file, the page first
 * calls setFileType and then opens a file input. onFileChooser shows a filtered JFileChooser,
 * setFilePath stores the path in a static field chosen by type and size, and other code reads it
 * back through the static getters. Closing the window resets the SPI configuration and closes open
 * devices.
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.CloseStatus;
import com.teamdev.jxbrowser.chromium.DialogParams;
import com.teamdev.jxbrowser.chromium.FileChooserMode;
import com.teamdev.jxbrowser.chromium.FileChooserParams;
import com.teamdev.jxbrowser.chromium.JSFunctionCallback;
import com.teamdev.jxbrowser.chromium.JSValue;
import com.teamdev.jxbrowser.chromium.PromptDialogParams;
import com.teamdev.jxbrowser.chromium.events.ScriptContextAdapter;
import com.teamdev.jxbrowser.chromium.events.ScriptContextEvent;
import com.teamdev.jxbrowser.chromium.swing.BrowserView;
import com.teamdev.jxbrowser.chromium.swing.DefaultDialogHandler;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.filechooser.FileSystemView;

import javafx.application.Platform;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;

import org.apache.log4j.Logger;

/** 
	The Main class which loads the client application.
*/
public class Protouch2 {	
	/**
	 * Set by the page through setFileType; it chooses both the extension filter in onFileChooser
	 * and the field that setFilePath writes the chosen path to.
	 */
	private enum FileTypes {
		BIN, CFG_JSON, CFG, INI, DUMP, REGDMP, CFG_DUMP, BIN_INI, CFG_MERGE, CFG_MERGE_OUT, CFG_PARSE, TXT, BIN_SPICFG, BIN_DFUFW, BIN_SPIDRV, BIN_PUBLICKEY, BIN_PACKBIN, BIN_LOAD, BIN_INI_JSON
	}

	/**
	 * The browser handler only acts on its Open mode, so this flag, set by setFileType, decides
	 * whether a save or an open dialog is shown.
	 */
	private enum FileChooserOption {
		OPEN, SAVE
	}

	/**
	 * Logger for logging the events.
	 */
	private static Logger logger = Logger.getLogger(HubService.class);

	/**
	 * Shared between the setFileType callback and the dialog handler, so the page must call
	 * setFileType before it opens a file input; otherwise the previous type is used.
	 */
	private static FileTypes currentFileType = FileTypes.BIN;
	private static FileChooserOption currentFileChooser=FileChooserOption.OPEN;
	
	/**
	 * Byte limits compared with File.length() in setFilePath, which uses them to route a picked
	 * file among the path fields.
	 */
	private static final long CONFIG_FILE_SIZE = 8192;
	private static final long FIRMWARE_FILE_SIZE = 73728;
	private static final long USB49XX_FIRMWARE_FILE_SIZE = 327680;
	private static final long USB249XX_FIRMWARE_FILE_SIZE = 458752;
	private static final int LAN_CONFIG_BIN = 256;
	/**
	 * The Browser engine used for displaying the frontend of MPLAB PROTOUCH2.
	 */
	public static Browser browser = new Browser();
	
	/**
	 * The class which control the view.
	 */
	final BrowserView browserView = new BrowserView(browser);

	/**
	 * Initial and reset value of the path fields below; a getter returns it until a matching file
	 * has been picked.
	 */
	private static String fakeString = "fake";
	/**
	 * Last approved file from the chooser; setFilePath reads its length to choose a target field.
	 */
	public static File selectedFile = null;
	private static String configFileName = fakeString;
	private static String SaveMergeConfigurationFile = fakeString;
	private static String firmwareFileName = fakeString;
	private static String iniFileName = fakeString;
	private static String cfgFile = fakeString;
	private static String regdmpFile = fakeString;
	private static String otpDumpFile = fakeString;
	private static String spiDumpFile = fakeString;
	private static String LoadConfigurationFile = fakeString;
	private static String MergeConfigurationFile = fakeString;
	private static String LoadLANConfigurationFile = fakeString;
	private static String SavePCIConfigurationFile = fakeString;
	private static String LoadPCIConfigurationFile = fakeString;
	private static String saveFileExt = fakeString;
	private static String parseFileName = fakeString;
	private static String txtFile = fakeString;
	private static String PackedOutputfileName = fakeString;
	private static String dfufirmwarefile = fakeString;
	private static String dfuspidrvfile = fakeString;
	private static String otppublickeyfile = fakeString;
	private static String mergefilenames = fakeString;
	private static String fakemergefilenames = fakeString;
	private static String savemergefilenames = fakeString;
	private static String LoadPCIConfigChangeFile = fakeString;
	
	/**
	 * Instance field that starts at the working directory and is updated after every chooser
	 * dialog, so the next dialog opens where the last one was left.
	 */
	private String currentDir = System.getProperty("user.dir");
	/**
	 * Written only by the setConfigMode callback, as the page's number cast to a byte.
	 */
	private static byte isOffline = 0;
	private static boolean islan = false;
	private static String skuName_offline = null;
	/**
	 * Set and read by the page through the SPI status callbacks, and checked when the window
	 * closes to decide whether the SPI configuration must be reset.
	 */
	private static boolean SPIConfigState = false;
	/**
	 * Classpath path of the stylesheet that gives alerts the "error-alert" style class.
	 */
	public static final String ErrorCss = "/resources/error.css";
	/**
	 * Set when the user cancels an operation from a JavaFX alert.
	 */
	private static final BooleanProperty state = new SimpleBooleanProperty(false);

	
	static {
        // Runs once when the class is initialized, before main. The architecture string is checked
        // for 86 first and for 64 only if that fails.
        String archType = System.getProperty("os.arch");
        String path = null;
        if(archType.indexOf("86")!=-1){
            logger.info("Loading 32-bit dll...");
            path = System.getProperty("user.dir")+"//UI//32-bit//MPLABConnect.dll";
        }
        else if(archType.indexOf("64")!=-1){
        	logger.info("Loading 64-bit dll...");
            path = System.getProperty("user.dir")+"//UI//64-bit//MPLABConnect.dll";
        }
        // The path is built from the working directory, so the tool must be started from the
        // folder that holds the UI directory.
        System.load(path);
    }
	/**
	 * A public funtion, which return information that whether application SKU is in offline mode.
	 * @return whether application SKU is in offline mode.
	 */
    public static byte IsOffline() {
    	return isOffline;
    }
    public static boolean IsLAn() {
    	return islan;
    }
    public static BooleanProperty getState() {
    	return state;
    }
    /**
     * The version number of the tool, from the jar manifest (null when not run from the jar).
     */
    public static String getVersion() {
    	return Protouch2.class.getPackage().getImplementationVersion();
    }
    /**
     * Logs the message the page sends and returns it.
     */
    public static String get_message(String message) {
    	logger.info(message);
    	return message;
    }
    public static String getSkuName_offline() {
    	return skuName_offline;
    }
   /**
    * A public function returns configuration file name.
    * @return A string value indicating configuration file name.
    */
    public static String getConfigFileName() {
    	return configFileName;
    }
    
    
    public static String getDfuFwFileName(){
    	return dfufirmwarefile;
    }
    
    public static String getotpPublicKeyFileName(){
    	return otppublickeyfile;
    }
    
    public static String getDfuSpiDriverFileName(){
    	return dfuspidrvfile;
    }
    
    public static String getPackedOutputfile() {
    	return PackedOutputfileName;
    }
    
    public static String getSaveMergeConfigurationFile() {
    	return  SaveMergeConfigurationFile;
    }
    
    public static String getParseFileName(){
    	return parseFileName;
    }
  /**
    * A public function returns firmware file name.
    * @return A string value indicating the firmware file name.
    */
    public static String getFirmwareFileName() {
    	return firmwareFileName;
    }
    
    public static String getIniFileName() {
    	return iniFileName;
    }
    /**
     * A public function returns cfg file name.
     * @return A string value indicating the cfg file name.
     */
    public static String getcfgFile() {
    	// Appends .cfg unless the text after the last dot already is cfg, and stores the result
    	// back into the field, so repeated calls give the same name. Example: "out" has no dot,
    	// lastIndexOf gives -1, ext becomes the whole "out", and the result is "out.cfg".
    	String ext = cfgFile.substring(cfgFile.lastIndexOf('.')+1);
        if (!ext.equalsIgnoreCase("cfg")){
        cfgFile = cfgFile+ ".cfg";
        }
    	return cfgFile;
    }
    /**
     * A public function returns regdmp file name.
     * @return A string value indicating the regdmp file name.
     */
    public static String getregdmpFile() {
    	// Same rule as getcfgFile with the regdmp extension; the field keeps the appended name.
    	String ext = regdmpFile.substring(regdmpFile.lastIndexOf('.')+1);
        if (!ext.equalsIgnoreCase("regdmp")){
        regdmpFile = regdmpFile+".regdmp";
        }
    	return regdmpFile;
    }
    /**
     * A public function returns otp dump file name.
     * @return A string value indicating the otp dump file name.
     */
    public static String getOtpDumpFile() {
    	return otpDumpFile;
    }
    /**
     * A public function returns dump file name.
     * @return A string value indicating the dump file name.
     */
    public static String getSpiDumpFile() {
    	return spiDumpFile;
    }
    
    public static String getLoadConfigurationFile() {
    	return LoadConfigurationFile;
    }
    
    public static String getLoadPCIConfigurationFile() {
    	return LoadPCIConfigurationFile;
    }
    
    public static String getLoadPCIConfigChangeFile() {
    	return LoadPCIConfigChangeFile;
    }
    
    public static String getSavePCIConfigurationFile() {
    	return SavePCIConfigurationFile;
    }
    
    public static String getMergeConfigurationFiles() {
    	// Reads the accumulated merge list and resets it, so each list is returned only once. Each
    	// approved CFG_MERGE pick puts its path in front with ";;;", so after picking a and then b
    	// the text is b;;;a;;; followed by the reset value.
    	fakemergefilenames = mergefilenames;
    	mergefilenames = fakeString;
    	return fakemergefilenames;
    }
    
    public static String getSaveMergeConfigurationFiles() {
    	return savemergefilenames;
    }
    
    /**
     * Clears the save-merge list that CFG_DUMP picks add to in onFileChooser.
     */
    public static void setSaveMergeConfigurationFiles() {
    	savemergefilenames = fakeString;
    }
    
    public static String getParseSaveFileName() {
    	// Appends .txt unless it is already there, and writes the result back to txtFile.
    	String ext = txtFile.substring(txtFile.lastIndexOf('.')+1);
        if (!ext.equalsIgnoreCase("txt")){
        txtFile = txtFile+".txt";
        }
    	return txtFile;
    }
    
    public static String getCfgParseSaveFileName() {
    	// Works on iniFileName, the same field that getIniFileName and the getFullPathINI callback
    	// return, so once .ini is appended here they return the extended name too.
    	String ext = iniFileName.substring(iniFileName.lastIndexOf('.')+1);
        if (!ext.equalsIgnoreCase("ini")){
        	iniFileName = iniFileName+".ini";
        }
    	return iniFileName;
    }
       
    public static String getMergeConfigurationFile() {
    	String ext = MergeConfigurationFile.substring(MergeConfigurationFile.lastIndexOf('.')+1);
        // Keeps a bin, ini or cfg extension and otherwise appends .cfg; for example "merged"
        // becomes "merged.cfg".
        if (!ext.equalsIgnoreCase("bin") && !ext.equalsIgnoreCase("ini") && !ext.equalsIgnoreCase("cfg")){
        	MergeConfigurationFile = MergeConfigurationFile+".cfg";
        }
    	return MergeConfigurationFile;
    }
    
    public static String geLANcfgFile() {
    	// Keeps a bin or ini extension and otherwise appends .bin, storing the result back into
    	// the field.
    	String ext = LoadLANConfigurationFile.substring(LoadLANConfigurationFile.lastIndexOf('.')+1);
        if (!ext.equalsIgnoreCase("bin") && !ext.equalsIgnoreCase("ini")){
        	LoadLANConfigurationFile = LoadLANConfigurationFile+".bin";
        }
    	return LoadLANConfigurationFile;
    }
    
    public static void ResetPCI1Files(){
    	// Sets the field to null rather than the initial value, so getLoadPCIConfigurationFile
    	// returns null until a new BIN_LOAD pick.
    	LoadPCIConfigurationFile = null;
    }
    
    /**
     * A public function, which initializes and displays the MPLAB PROTOUCH2 application.
     * It registers the Hub, LAN and PCI APIs.
     */
    public void init() {
    	// The service APIs are registered before the page is loaded below, so they exist when its
    	// scripts first run.
    	HubService.registerHubAPIs(browser);
    	LANService.registerLANAPIs(browser);
    	PCI1Service.registerPCIAPIs(browser);
    	
    	// Each page load creates a new script context and window object, so the callback is
    	// installed again every time through this listener instead of once.
    	browser.addScriptContextListener(new ScriptContextAdapter() {
			public void onScriptContextCreated(ScriptContextEvent event) {
				Browser browser = event.getBrowser();
				JSValue jsvalue = browser.executeJavaScriptAndReturnValue("window");
				jsvalue.asObject().setProperty("setFileType", new JSFunctionCallback() {
					public Object invoke(Object ...args) {
						//checking if file type is set to 'bin' or anything else.
						String fileType = args[0].toString();
						// The second argument is a JavaScript number, which can reach Java with a
						// fractional form such as "1.0". Parsing it as a double and then
						// truncating handles both "1" and "1.0".
						int fileChooser = (int) Double.parseDouble(args[1].toString());
						logger.info("fileType: " + fileType);
						// Only 1 picks a save dialog; any other number picks open.
						if (fileChooser == 1)
							currentFileChooser=FileChooserOption.SAVE;
						else
							currentFileChooser=FileChooserOption.OPEN;
						// A string that matches no case leaves currentFileType as it was.
						if (fileType.equals("bin")) 
							currentFileType = FileTypes.BIN;
						else if (fileType.equals("cfg_json")) 
							currentFileType = FileTypes.CFG_JSON;
						else if (fileType.equals("ini")) 
							currentFileType = FileTypes.INI;
						else if (fileType.equals("cfg")) 
							currentFileType = FileTypes.CFG;
						else if (fileType.equals("dump")) 
							currentFileType = FileTypes.DUMP;
						else if (fileType.equals("regdmp")) 
							currentFileType = FileTypes.REGDMP;
						else if (fileType.equals("cfg_dump")) 
							currentFileType = FileTypes.CFG_DUMP;
						else if (fileType.equals("bin_ini")) 
							currentFileType = FileTypes.BIN_INI;
						else if (fileType.equals("cfg_merge")) 
							currentFileType = FileTypes.CFG_MERGE;
						else if (fileType.equals("cfg_merge_out")) 
							currentFileType = FileTypes.CFG_MERGE_OUT;
						else if (fileType.equals("cfg_parse")) 
							currentFileType = FileTypes.CFG_PARSE;
						else if (fileType.equals("txt")) 
							currentFileType = FileTypes.TXT;
						else if (fileType.equals("bin_spicfg")) 
							currentFileType = FileTypes.BIN_SPICFG;
						else if (fileType.equals("bin_dfufw")) 
							currentFileType = FileTypes.BIN_DFUFW;
						else if (fileType.equals("bin_spidrv")) 
							currentFileType = FileTypes.BIN_SPIDRV;
						else if (fileType.equals("bin_publickey")) 
							currentFileType = FileTypes.BIN_PUBLICKEY;
						else if (fileType.equals("bin_packbin")) 
							currentFileType = FileTypes.BIN_PACKBIN;
						else if (fileType.equals("bin_load")) 
							currentFileType = FileTypes.BIN_LOAD;
						else if (fileType.equals("bin_ini_json")) 
							currentFileType = FileTypes.BIN_INI_JSON;
						return 0;
					}
				});
			}
		});
    	
    	browser.addScriptContextListener(new ScriptContextAdapter() {
			public void onScriptContextCreated(ScriptContextEvent event) {
				Browser browser = event.getBrowser();
				JSValue jsvalue = browser.executeJavaScriptAndReturnValue("window");
				jsvalue.asObject().setProperty("getFullPathINI", new JSFunctionCallback(){
					public Object invoke(Object ...args){
						// Returns the stored path as it is, without the .ini check done by
						// getCfgParseSaveFileName.
						return iniFileName;
					}
				});
			}
		});
    	
    	//Java and JS Communication Binding
    	browser.addScriptContextListener(new ScriptContextAdapter() {
			public void onScriptContextCreated(final ScriptContextEvent event) {				
				Browser browser = event.getBrowser();
				JSValue jsvalue = browser.executeJavaScriptAndReturnValue("window");
				jsvalue.asObject().setProperty("setConfigMode", new JSFunctionCallback() {
					public Object invoke(Object ...args) {
						//setting for offline tool
						isOffline = (byte)Integer.parseInt(args[0].toString());
						skuName_offline = args[1].toString();
						if(skuName_offline.equals("NULL"))
							skuName_offline = null;
						return null;
					}
				});
			}
		});
    	
    	browser.addScriptContextListener(new ScriptContextAdapter() {
			public void onScriptContextCreated(final ScriptContextEvent event) {				
				Browser browser = event.getBrowser();
				JSValue jsvalue = browser.executeJavaScriptAndReturnValue("window");
				jsvalue.asObject().setProperty("setLan", new JSFunctionCallback() {
					public Object invoke(Object ...args) {
						//setting for LAN mode
						islan = Boolean.parseBoolean(args[0].toString());
						return null;
					}
				});
			}
		});
    	
    	browser.addScriptContextListener(new ScriptContextAdapter() {
			public void onScriptContextCreated(final ScriptContextEvent event) {				
				Browser browser = event.getBrowser();
				JSValue jsvalue = browser.executeJavaScriptAndReturnValue("window");
				jsvalue.asObject().setProperty("setSPIConfigurationStatus", new JSFunctionCallback() {
					public Object invoke(Object ...args) {
						boolean configState = Boolean.parseBoolean(args[0].toString());
						SPIConfigState = configState;
						// Always returns true once the flag is stored.
						return true;
					}
				});
			}
		});
    	
    	browser.addScriptContextListener(new ScriptContextAdapter() {
			public void onScriptContextCreated(final ScriptContextEvent event) {				
				Browser browser = event.getBrowser();
				JSValue jsvalue = browser.executeJavaScriptAndReturnValue("window");
				jsvalue.asObject().setProperty("getSPIConfigurationStatus", new JSFunctionCallback() {
					public Object invoke(Object ...args) {
						logger.info("Current SPI Configuration Status is "+SPIConfigState);
						return SPIConfigState;
					}
				});
			}
		});
    	
    	// Replaces the page's alert, confirm, prompt and file dialogs with Swing dialogs parented
    	// to the browser view, so they block until the user answers.
    	browser.setDialogHandler(new DefaultDialogHandler(browserView) {
			public void onAlert(DialogParams params) {
				String alertTitle = "MPLAB Connect Alert!!!";
				String alertMessage = params.getMessage();
				JOptionPane.showMessageDialog(browserView, alertMessage, alertTitle,JOptionPane.PLAIN_MESSAGE);
			}

			public CloseStatus onConfirmation(DialogParams params) {
				String confirmationTitle = "MPLAB Connect Confirmation";
				String confirmationMessage = params.getMessage();
				int option = JOptionPane.showConfirmDialog(browserView, confirmationMessage, confirmationTitle, JOptionPane.OK_CANCEL_OPTION);
				
				if (option == JOptionPane.OK_OPTION)
					return CloseStatus.OK;
				else
					return CloseStatus.CANCEL;
			}

			public CloseStatus onPrompt(PromptDialogParams params) {
				String promptTitle = "MPLAB Connect Prompt";
				String promptMessage = params.getMessage();
				
				String option = JOptionPane.showInputDialog(browserView, promptMessage, promptTitle, JOptionPane.QUESTION_MESSAGE);
				// The answer is handed back even when it is null; the return value decides whether
				// the page sees OK or cancel.
				params.setPromptText(option);
				
				// Both cancelling the dialog (null) and confirming empty input count as CANCEL.
				if (null != option && !option.isEmpty())
					return CloseStatus.OK;
				else
					return CloseStatus.CANCEL;
			}
			
			public CloseStatus onFileChooser(FileChooserParams params) {
				//getting file to be selected by opening the file chooser dialog.
				if (params.getMode() == FileChooserMode.Open) {
					JFileChooser fileChooser = new JFileChooser(currentDir);
					FileFilter filter = null;

					// Several types share one filter. The BIN_ variants all accept only .bin,
					// while CFG_MERGE_OUT and BIN_SPICFG both accept .bin and .cfg.
					if(currentFileType == FileTypes.BIN)
						filter = new FileNameExtensionFilter("Binary files(.bin)","bin");
					else if(currentFileType == FileTypes.CFG_JSON)
						filter = new FileNameExtensionFilter("Configuration files(.cfg, .json)","cfg","json");
					else if(currentFileType == FileTypes.CFG_MERGE)
						filter = new FileNameExtensionFilter("Configuration files(.bin, .cfg, .ini)","bin","cfg","ini");
					else if(currentFileType == FileTypes.CFG_MERGE_OUT)
						filter = new FileNameExtensionFilter("Configuration files(.bin, .cfg)", "bin", "cfg");
					else if (currentFileType == FileTypes.CFG)
						filter = new FileNameExtensionFilter("Configuration files(.cfg)", "cfg");
					else if (currentFileType == FileTypes.INI)
						filter = new FileNameExtensionFilter("Configuration files(.ini)", "ini");
					else if (currentFileType == FileTypes.DUMP)
						filter = new FileNameExtensionFilter("Dump files(.dump)", "dump");
					else if (currentFileType == FileTypes.REGDMP)
						filter = new FileNameExtensionFilter("Register Dump files(.regdmp)", "regdmp");
					else if (currentFileType == FileTypes.CFG_DUMP)
						filter = new FileNameExtensionFilter("Configuration files(.cfg, .dump)", "cfg", "dump");
					else if (currentFileType == FileTypes.BIN_INI)
						filter = new FileNameExtensionFilter("Configuration files(.bin, .ini)", "bin", "ini");
					else if (currentFileType == FileTypes.CFG_PARSE)
						filter = new FileNameExtensionFilter("Configuration files(.bin, .cfg, .dump)", "bin", "cfg", "dump");
					else if(currentFileType == FileTypes.BIN_SPICFG)
						filter = new FileNameExtensionFilter("Configuration files(.bin, .cfg)", "bin", "cfg");
					else if(currentFileType == FileTypes.BIN_DFUFW)
						filter = new FileNameExtensionFilter("Binary files(.bin)","bin");
					else if(currentFileType == FileTypes.BIN_SPIDRV)
						filter = new FileNameExtensionFilter("Binary files(.bin)","bin");
					else if(currentFileType == FileTypes.BIN_PUBLICKEY)
						filter = new FileNameExtensionFilter("Binary files(.bin)","bin");
					else if(currentFileType == FileTypes.BIN_PACKBIN)
						filter = new FileNameExtensionFilter("Binary files(.bin)","bin");
					else if(currentFileType == FileTypes.BIN_LOAD)
						filter = new FileNameExtensionFilter("Binary files(.bin)","bin");
					else if(currentFileType==FileTypes.BIN_INI_JSON)
						filter = new FileNameExtensionFilter("Binary files(.bin, .ini, .json)","bin","ini","json");
					
					fileChooser.addChoosableFileFilter(filter);
					fileChooser.setFileSystemView(FileSystemView.getFileSystemView());
					
					int returnValue = -1;
					// The dialog kind comes from setFileType, not from the browser's parameters.
					if(currentFileChooser==FileChooserOption.SAVE)
						returnValue=fileChooser.showSaveDialog(browserView);
					else
						returnValue = fileChooser.showOpenDialog(browserView);

					// Saved whether or not the dialog was approved.
					currentDir = fileChooser.getCurrentDirectory().getAbsolutePath();
					
					if (returnValue == JFileChooser.APPROVE_OPTION) {
						selectedFile = fileChooser.getSelectedFile();
						String filePath = selectedFile.getAbsolutePath();
						// When the name has no dot, getFileExtension returns the whole file name.
						String fileExt = getFileExtension(filePath);
						
						if(currentFileChooser==FileChooserOption.SAVE && fileExt==selectedFile.getName())
							filePath=filePath+saveFileExt;
						
						if(currentFileType==FileTypes.CFG_MERGE && mergefilenames!="")
							mergefilenames=filePath+";;;"+mergefilenames ;
						if (currentFileType==FileTypes.CFG_DUMP && savemergefilenames!="")
							savemergefilenames=filePath+";;;"+savemergefilenames ;

						// The path is returned to the page first and then stored by setFilePath,
						// which also reads selectedFile's length.
						params.setSelectedFiles(new String[] {filePath});
						setFilePath(fileExt, filePath);
						return CloseStatus.OK;
					}
				}
				
				// Reached on cancel, on dialog errors and for modes other than Open.
				return CloseStatus.CANCEL;
			}
		});
     
		JFrame frame = new JFrame();
		// Window listeners run before the exit-on-close action, so the cleanup below still runs
		// when the frame closes.
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.add(browserView, BorderLayout.CENTER);
		frame.setExtendedState(JFrame.MAXIMIZED_BOTH);
		frame.setMinimumSize(new Dimension(1000, 700));
		frame.setLocationRelativeTo(null);
		frame.setTitle("MPLAB Connect");
		
		BufferedImage image = null;
		try
		{
			// If reading fails, image stays null and the frame keeps its default icon.
			image = ImageIO.read(getClass().getResourceAsStream("/resources/favicon.png"));
		}
		catch(IOException e)
		{
			logger.error("Error while loading the application icon." + e.getMessage());			
			e.printStackTrace();
		}
		
		frame.setIconImage(image);
		frame.setVisible(true);
		
		// On exit, reset the SPI configuration if it was set and close all open devices.
		frame.addWindowListener(new WindowAdapter(){
			@Override
			public void windowClosing(WindowEvent e) {
				// The SPI configuration is reset before devices are closed, because the reset call
				// uses the current hub index.
				if(SPIConfigState){
					boolean status = HubService.SPISetConfig(HubService.getHubIndex(), false);
					if(!status){
						logger.error("SPI configuration could not be set to \"false\".");
					}
				}
				// Only one device set is closed, chosen by the LAN flag last sent by the page.
				if(islan){
					LANService.closeAll_lan_devices();
				}
				else{
					 HubService.MchpUsbCloseAllHubs();
				}
			}
		});
		
		// Load the index file from local directory.
		String url = System.getProperty("user.dir") + "//UI//html5//index.html";
		// Loaded last, after every script-context listener and the dialog handler are installed,
		// so the first page context already gets all callbacks.
		browser.loadURL(url);
    }
    
    /**
     * Tests run in order, and the first match wins. A BIN file over 8192 and up to 458752 bytes
     * goes to the firmware branch, one of 256 bytes or less goes to the LAN branch, and any other
     * size goes to the general BIN branch. A save to a new file has length 0, so a BIN save always
     * takes the LAN branch. CFG_JSON, CFG_MERGE, CFG_MERGE_OUT, CFG_PARSE and CFG_DUMP files over
     * 8192 bytes match no branch, and their path is not stored.
     */
    private static void setFilePath(String fileExt, String filePath) {

    		long fileLength = selectedFile.length();
    		String ext = null;
        	if (currentFileType == FileTypes.CFG_JSON && fileLength <= CONFIG_FILE_SIZE)
    			configFileName = filePath;
            else if(currentFileType == FileTypes.CFG_MERGE && fileLength <= CONFIG_FILE_SIZE)
        		configFileName=filePath;
            else if (currentFileType==FileTypes.CFG_MERGE_OUT && fileLength <= CONFIG_FILE_SIZE)
            	SaveMergeConfigurationFile = filePath;
            else if(currentFileType == FileTypes.CFG_PARSE && fileLength <= CONFIG_FILE_SIZE)
            	parseFileName = filePath;
            else if (currentFileType == FileTypes.TXT)
            	txtFile = filePath;
    		else if (currentFileType == FileTypes.BIN && fileLength > CONFIG_FILE_SIZE && (fileLength <= FIRMWARE_FILE_SIZE || fileLength <= USB249XX_FIRMWARE_FILE_SIZE)) {
    			// Example: a 65536-byte .bin sets firmwareFileName and spiDumpFile, with .bin
    			// appended to spiDumpFile only if it is missing.
    			firmwareFileName = filePath;
    			spiDumpFile = filePath;
    			saveFileExt = ".bin";
				ext = spiDumpFile.substring(spiDumpFile.lastIndexOf('.')+1);
		        if (!ext.equalsIgnoreCase("bin")){
		        	spiDumpFile = spiDumpFile+saveFileExt;
		        }
       		}
    		else if (currentFileType == FileTypes.BIN_SPICFG)
    			configFileName = filePath;
    		else if (currentFileType == FileTypes.BIN_DFUFW)
    			dfufirmwarefile = filePath;
    		else if (currentFileType == FileTypes.BIN_SPIDRV)
    			dfuspidrvfile = filePath;
    		else if (currentFileType == FileTypes.BIN_PUBLICKEY)
    			otppublickeyfile = filePath;
    		else if (currentFileType == FileTypes.BIN_PACKBIN){
    			PackedOutputfileName = filePath;
    			saveFileExt = ".bin";
				ext = PackedOutputfileName.substring(PackedOutputfileName.lastIndexOf('.')+1);
		        if (!ext.equalsIgnoreCase("bin")){
		        	PackedOutputfileName = PackedOutputfileName+saveFileExt;
		        }
    		}
    		else if (currentFileType == FileTypes.BIN && fileLength <= LAN_CONFIG_BIN){
    			// Sets both the LAN configuration path and the SPI dump path, each given .bin if
    			// it lacks that extension.
    			LoadLANConfigurationFile = filePath;
    			saveFileExt = ".bin";
				ext = LoadLANConfigurationFile.substring(LoadLANConfigurationFile.lastIndexOf('.')+1);
		        if (!ext.equalsIgnoreCase("bin")){
		        	LoadLANConfigurationFile = LoadLANConfigurationFile+saveFileExt;
		        }
    			spiDumpFile = filePath;
    			saveFileExt = ".bin";
				ext = spiDumpFile.substring(spiDumpFile.lastIndexOf('.')+1);
		        if (!ext.equalsIgnoreCase("bin")){
		        	spiDumpFile = spiDumpFile+saveFileExt;
		        }
    		}
    		else if (currentFileType == FileTypes.INI) {
    			// The same path is stored as the INI name and as the LAN configuration file; only
    			// the LAN copy gets .ini appended.
    			iniFileName = filePath;
    			LoadLANConfigurationFile = filePath;
    			saveFileExt = ".ini";
				ext = LoadLANConfigurationFile.substring(LoadLANConfigurationFile.lastIndexOf('.')+1);
		        if (!ext.equalsIgnoreCase("ini")){
		        	LoadLANConfigurationFile = LoadLANConfigurationFile+saveFileExt;
		        }
    		}
    		else if (currentFileType == FileTypes.CFG){
    		    cfgFile = filePath;
    			saveFileExt = ".cfg";
    		}
    		else if (currentFileType == FileTypes.BIN) {
    			// Example: a 4096-byte .bin is neither over 8192 nor at most 256 bytes, so it
    			// reaches here and becomes the SPI dump, LAN configuration and PCI save path at
    			// once.
    			spiDumpFile = filePath;
    			saveFileExt = ".bin";
				ext = spiDumpFile.substring(spiDumpFile.lastIndexOf('.')+1);
		        if (!ext.equalsIgnoreCase("bin")){
		        	spiDumpFile = spiDumpFile+saveFileExt;
		        }
		        LoadLANConfigurationFile = filePath;
                saveFileExt = ".bin";
				ext = LoadLANConfigurationFile.substring(LoadLANConfigurationFile.lastIndexOf('.')+1);
		        if (!ext.equalsIgnoreCase("bin")){
		        	LoadLANConfigurationFile = LoadLANConfigurationFile+saveFileExt;
		        }
		        SavePCIConfigurationFile = filePath;
                saveFileExt = ".bin";
				ext = SavePCIConfigurationFile.substring(SavePCIConfigurationFile.lastIndexOf('.')+1);
		        if (!ext.equalsIgnoreCase("bin")){
		        	SavePCIConfigurationFile = SavePCIConfigurationFile+saveFileExt;
		        }
    		}
    		else if (currentFileType == FileTypes.DUMP) {
    			otpDumpFile = filePath;
    			saveFileExt = ".dump";
				ext = otpDumpFile.substring(otpDumpFile.lastIndexOf('.')+1);
		        if (!ext.equalsIgnoreCase("dump")){
		        	otpDumpFile = otpDumpFile+saveFileExt;
		        }
    		}
    		else if (currentFileType == FileTypes.REGDMP){
    			regdmpFile = filePath;
    			saveFileExt = ".regdmp";
    		}
            else if(currentFileType == FileTypes.CFG_DUMP && fileLength <= CONFIG_FILE_SIZE)
            	LoadConfigurationFile = filePath;
    		else if (currentFileType == FileTypes.BIN_INI)
    			LoadLANConfigurationFile = filePath;
    		else if (currentFileType == FileTypes.BIN_LOAD)
    			LoadPCIConfigurationFile = filePath;
    		else if (currentFileType == FileTypes.BIN_INI_JSON)
    			LoadPCIConfigChangeFile = filePath;
    }
    
    /**
     * Only the last path component is used, so dots in folder names are ignored. Example: on
     * Windows, "C:\a.b\x.tar.cfg" gives the name "x.tar.cfg" and returns "cfg".
     */
    private static String getFileExtension(String filePath) {
        String fileSeparator = System.getProperty("file.separator");
        int lastIndexOfSeparator = filePath.lastIndexOf(fileSeparator);
        String filename = filePath.substring(lastIndexOfSeparator + 1);

        int indexOfFileExt = filename.lastIndexOf(".");
        return filename.substring(indexOfFileExt + 1);
    }

	public static void main(String[] args) throws IOException {
        try{
			 // A failure here is only logged, and the default look and feel stays in use.
			 UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
        }
        catch(Exception ex){
        	logger.info("Exception was thrown while setting look and feel" + ex.getMessage());
        }
        
        // The JavaFX toolkit shows the alerts of the hub functions; it stays up when they close.
        Platform.setImplicitExit(false);
        // The toolkit may be started only once per process, and must be running before the hub
        // alerts use it.
        Platform.startup(() -> {});
        logger.info("Initializing the UI...");
		// Builds the frame and loads the page; the browser and the static state are shared with
		// the services.
		new Protouch2().init();
		logger.info("UI initialized.");
		
		// Called after the UI is up; the value 2 is passed to HubService as is.
		HubService.EnableLogging(2);
	}
    
}
