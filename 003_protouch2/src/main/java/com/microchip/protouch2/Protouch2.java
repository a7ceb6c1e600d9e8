/*
 * Loads the native library for the machine's architecture when the class loads, then shows a Swing
 * window around an embedded browser that runs the local HTML5 UI. The page calls the functions
 * registered in init: setFileType picks the filter and the open or save mode for the next file
 * dialog. When the user approves a file, setFilePath uses the current type and the file's size to
 * store the path in one or more static fields. Other classes read those paths through the static
 * getters, several of which append a missing extension. Closing the window turns off SPI
 * configuration if the page turned it on, then closes the LAN or hub devices.
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.BrowserFunction;
import com.teamdev.jxbrowser.chromium.CloseStatus;
import com.teamdev.jxbrowser.chromium.DialogParams;
import com.teamdev.jxbrowser.chromium.FileChooserMode;
import com.teamdev.jxbrowser.chromium.FileChooserParams;
import com.teamdev.jxbrowser.chromium.JSValue;
import com.teamdev.jxbrowser.chromium.PromptDialogParams;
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

import org.apache.log4j.Logger;

public class Protouch2 {
	/**
	 * Set by setFileType; SAVE makes onFileChooser show a save dialog instead of an open dialog.
	 */
	private enum FileChooserOption { OPEN, SAVE }
	/**
	 * Each value is set by one string in setFileType. It picks the extension filter in
	 * onFileChooser and the target field in setFilePath.
	 */
	private enum FileTypes { BIN, CFG_JSON, CFG, INI, DUMP, REGDMP, CFG_DUMP, BIN_INI, CFG_OUT, CFG_MERGE, CFG_PARSE, TXT}
	private static Logger logger = Logger.getLogger(HubService.class);
	/**
	 * Keeps its value across dialogs until setFileType is called again, so a dialog opened without
	 * a fresh setFileType reuses the last type and mode.
	 */
	private static FileTypes currentFileType = FileTypes.BIN; 
	private static FileChooserOption currentFileChooser = FileChooserOption.OPEN;
	/**
	 * Size limits in bytes that setFilePath compares against the chosen file's length to tell
	 * configuration, firmware and LAN configuration binaries apart.
	 */
	private static final long CONFIG_FILE_SIZE = 8192;
	private static final long FIRMWARE_FILE_SIZE = 73728;
	private static final long USB49XX_FIRMWARE_FILE_SIZE = 327680;
	private static final int LAN_CONFIG_BIN = 256;
	/**
	 * One static browser shared by the page, init and the HubService and LANService registrations.
	 */
	public static Browser browser = new Browser();
	final BrowserView browserView = new BrowserView(browser);
	/**
	 * Every path field below starts as this same text, so a getter called before any file is
	 * approved returns "fake", or "fake.cfg" and the like from the getters that add an extension.
	 */
	private static String fakeString = "fake";
	/**
	 * Assigned only when the user approves a file; setFilePath reads its length to choose a
	 * branch.
	 */
	public static File selectedFile = null;
	private static String configFileName =fakeString;
	private static String firmwareFileName = fakeString;
    private static String iniFileName = fakeString;
    private static String cfgFile = fakeString;
    private static String regdmpFile = fakeString;
    private static String otpDumpFile =fakeString;
    private static String spiDumpFile =fakeString;
    private static String LoadConfigurationFile = fakeString;
    private static String MergeConfigurationFile = fakeString;
    private static String LoadLANConfigurationFile = fakeString;
    private static String saveFileExt = fakeString;
    private static String parseFileName = fakeString;
    private static String txtFile = fakeString;
    /**
     * Starts at the working directory and is updated after every dialog, whether approved or
     * cancelled, so the next dialog opens in the folder where the last one ended.
     */
    private String currentDir = System.getProperty("user.dir");
    /**
     * These flags are set from the page through setConfigMode, setLan and
     * setSPIConfigurationStatus. islan and SPIConfigState are read again when the window closes.
     */
    private static boolean isOffline = false;
    private static boolean islan = false;
    private static String skuName_offline = null;
    private static boolean SPIConfigState = false;
    static {
		// Runs once when the class is first loaded, before main, so the library is in place before
		// the UI starts. path stays null when os.arch contains neither "86" nor "64".
		String path=null;
		String archType = System.getProperty("os.arch");
		// "86" is tested first, so an arch string containing both substrings takes the 32-bit
		// branch. For example, "x86" loads the 32-bit DLL and "amd64" loads the 64-bit one.
		if(archType.indexOf("86")!=-1)
		{
			logger.info("Loading 32-bit dll...");
			path =  System.getProperty("user.dir") + "//UI//32-bit//MPLABConnect.dll";
		}
        else if(archType.indexOf("64")!=-1)
        {
        	logger.info("Loading 64-bit dll...");
        	path =  System.getProperty("user.dir") + "//UI//64-bit//MPLABConnect.dll";
        }
		// System.load needs the absolute path built above from user.dir.
		System.load(path);

	}
	
public static boolean IsOffline() {
	return isOffline;
}
	public static boolean IsLAn() {
    	return islan;
    }
	public static String getSkuName_offline() {
    	return skuName_offline;
    }
	public static String getConfigFileName() {
    	return configFileName;
    }
	public static String getParseFileName()
	{
		return parseFileName;
	}
	
	public static String getFirmwareFileName(){
    	return firmwareFileName;
    }
    public static String getIniFileName(){
    	return iniFileName;
    }
    /**
     * Compares the text after the last dot with "cfg", ignoring case. If it differs, ".cfg" is
     * appended and stored back, so later calls return the extended name. With no dot, lastIndexOf
     * gives -1 and the whole string is compared: "C:\out\board" becomes "C:\out\board.cfg".
     */
    public static String getcfgFile(){
    	String str = cfgFile.substring(cfgFile.lastIndexOf('.')+1);
		if(!str.equalsIgnoreCase("cfg")){
		cfgFile = cfgFile+".cfg";	
		}
		return cfgFile;
    }
    /**
     * Works like getcfgFile but with ".regdmp"; setFilePath stores regdmp paths without adding an
     * extension, so it is added here.
     */
    public static String getregdmpFile(){
    	String str = regdmpFile.substring(regdmpFile.lastIndexOf('.')+1);
		if(!str.equalsIgnoreCase("regdmp")){
		regdmpFile = regdmpFile+".regdmp";	
		}
    	return regdmpFile;
    }
    public static String getOtpDumpFile()
    {
    	return otpDumpFile;
    }
    public static String getSpiDumpFile()
    {
    	return spiDumpFile;
    }
    public static String getLoadConfigurationFile(){
    	return LoadConfigurationFile;
    }
    /**
     * Appends ".txt" to the TXT path chosen in setFilePath when its extension is not txt, keeping
     * the result.
     */
    public static String getParseSaveFileName()
    {
    	String str = txtFile.substring(txtFile.lastIndexOf('.')+1);
		if(!str.equalsIgnoreCase("txt")){
		txtFile = txtFile+".txt";	
		}
    	return txtFile;
    }    
	
    /**
     * The CFG_OUT branch of setFilePath stores this path; ".cfg" is added here when missing and
     * kept for later calls.
     */
    public static String getMergeConfigurationFile(){
    	
    	String str = MergeConfigurationFile.substring(MergeConfigurationFile.lastIndexOf('.')+1);
		if(!str.equalsIgnoreCase("cfg")){
			MergeConfigurationFile = MergeConfigurationFile+".cfg";
		}
    	return MergeConfigurationFile;
    }
    /**
     * Accepts either a bin or an ini extension; anything else gets ".bin" appended and stored, so
     * "C:\lan\cfg" becomes "C:\lan\cfg.bin".
     */
    public static String geLANcfgFile(){
    	String str = LoadLANConfigurationFile.substring(LoadLANConfigurationFile.lastIndexOf('.')+1);
		if(!(str.equalsIgnoreCase("bin")) && !(str.equalsIgnoreCase("ini"))){
			LoadLANConfigurationFile = LoadLANConfigurationFile+".bin";
		}
    	return LoadLANConfigurationFile;
    }
	/**
	 * The order matters: all page-callable functions and the dialog handler are registered before
	 * loadURL at the end, so they exist when the page's scripts start calling them.
	 */
	public void init() {

		// Registering API's for Java Script to use
		HubService.registerHubAPIs(browser);
		LANService.registerLANAPIs(browser);

		// args[0] is the type name and args[1] the mode, where 1 means save and any other number
		// means open. A name that matches no branch leaves currentFileType as it was but still
		// updates the mode.
		browser.registerFunction("setFileType", new BrowserFunction() {

			@Override
			public JSValue invoke(JSValue... args) {
				String fileType = args[0].getString();
				int fileChooser = (int) args[1].getNumber();
				logger.info("fileType: " + fileType);

				if (fileChooser == 1) {
					currentFileChooser = FileChooserOption.SAVE;
				} else {
					currentFileChooser = FileChooserOption.OPEN;
				}

				if (fileType.equals("bin")) {
					currentFileType = FileTypes.BIN;
				} else if (fileType.equals("cfg_json")) {
					currentFileType = FileTypes.CFG_JSON;
				} else if (fileType.equals("ini")) {
					currentFileType = FileTypes.INI;
				} else if (fileType.equals("cfg")) {
					currentFileType = FileTypes.CFG;
				} else if (fileType.equals("dump")) {
					currentFileType = FileTypes.DUMP;
				}
				else if(fileType.equals("regdmp")){
					currentFileType = FileTypes.REGDMP;	
				}
				else if(fileType.equals("cfg_dump")) {
				currentFileType = FileTypes.CFG_DUMP;	
				}
				else if(fileType.equals("bin_ini")){
					currentFileType = FileTypes.BIN_INI;	
				}
				else if(fileType.equals("cfg_out")){
					currentFileType = FileTypes.CFG_OUT;
				}
				else if(fileType.equals("cfg_merge")){
					currentFileType = FileTypes.CFG_MERGE;
				}
				else if(fileType.equals("cfg_parse"))
				{
					currentFileType = FileTypes.CFG_PARSE;
				}
				else if(fileType.equals("txt"))
				{
					currentFileType = FileTypes.TXT;
				}

				return JSValue.create(0);
			}
		});

		// Returns iniFileName exactly as stored by setFilePath, with no extension added.
		browser.registerFunction("getFullPathINI", new BrowserFunction() {

			@Override
			public JSValue invoke(JSValue... args) {
				return JSValue.create(iniFileName);
			}
		});
		
		// args[0] is the offline flag and args[1] the SKU name; the literal text "NULL" is stored
		// as a Java null.
		browser.registerFunction("setConfigMode", new BrowserFunction() {

			@Override
			public JSValue invoke(JSValue... args) {
				isOffline = args[0].getBoolean();
				skuName_offline = args[1].getString();
				if(skuName_offline.equals("NULL")){
					skuName_offline = null;
				}
								return JSValue.create(null);
			}
		});

		// Decides whether closing the window closes LAN devices or USB hubs.
		browser.registerFunction("setLan", new BrowserFunction() {

			@Override
			public JSValue invoke(JSValue... args) {
				islan = args[0].getBoolean();
					
				return JSValue.create(null);
			}
		});

		// Records whether SPI configuration is on, so windowClosing knows to switch it off on
		// exit.
		browser.registerFunction("setSPIConfigurationStatus", new BrowserFunction() {

			@Override
			public JSValue invoke(JSValue... args) {
				boolean configState = args[0].getBoolean();
				SPIConfigState = configState;
				return JSValue.create(true);
			}
		});

		browser.registerFunction("getSPIConfigurationStatus", new BrowserFunction() {

			@Override
			public JSValue invoke(JSValue... args) {
				logger.info("Current SPI Configuration Status is " + SPIConfigState);
				return JSValue.create(SPIConfigState);
			}
		});

		// Adding custom dialog handlers for alert, confirmation and prompt
		browser.setDialogHandler(new DefaultDialogHandler(browserView) {
		    // Shows the page's alert text in a Swing message dialog titled for the application.
		    @Override
		    public void onAlert(DialogParams params) {

				String title = "MPLAB Connect Alert!!!";
				String message = params.getMessage();

				// Display a JOptionPane message dialog
				JOptionPane.showMessageDialog(browserView, message, title, JOptionPane.PLAIN_MESSAGE);
		    }

		    // Only the OK button returns OK; Cancel or closing the dialog returns CANCEL.
		    @Override
		    public CloseStatus onConfirmation(DialogParams params) {
				String title = "MPLAB Connect Confirmation";
				String message = params.getMessage();

				// Display a JOptionPane confirmation dialog with OK/Cancel options
				int option = JOptionPane.showConfirmDialog(browserView, message, title, JOptionPane.OK_CANCEL_OPTION);

				if (option == JOptionPane.OK_OPTION) {
					return CloseStatus.OK;
				}

				return CloseStatus.CANCEL;
		    }

		    // showInputDialog returns null on Cancel, and that null is still passed to
		    // setPromptText. Empty input is treated the same as Cancel.
		    @Override
		    public CloseStatus onPrompt(PromptDialogParams params) {
				String title = "MPLAB Connect Prompt";
				String message = params.getMessage();

				// Display a JOptionPane input dialog to get user input
				String option = JOptionPane.showInputDialog(browserView, message, title, JOptionPane.QUESTION_MESSAGE);

				params.setPromptText(option);
				if (option != null && !option.isEmpty()) {
					return CloseStatus.OK;
				}

				return CloseStatus.CANCEL;
		    }
		    
		    // Only Open mode is handled; any other mode returns CANCEL without showing a dialog.
		    // An Open request from the page still shows a save dialog when setFileType chose SAVE.
		    @Override
		    public CloseStatus onFileChooser(FileChooserParams params) {
		    	String path;
		    	if (params.getMode() == FileChooserMode.Open) {
		    		JFileChooser fileChooser = new JFileChooser(currentDir);
		    		// TXT and CFG_PARSE match none of the branches below, so filter stays null for
		    		// them.
		    		FileFilter filter = null;
		    		if(currentFileType==FileTypes.BIN) {
		    		filter = new FileNameExtensionFilter("Binary files(.bin)", "bin");
		    		}
		    		else if(currentFileType == FileTypes.CFG_JSON) {
		    		filter = new FileNameExtensionFilter("Configuration files(.cfg, .json)", "cfg", "json");
		    		}
		    		else if(currentFileType==FileTypes.CFG_OUT) {
			    	filter = new FileNameExtensionFilter("Configuration files(.cfg)","cfg");	
			    	}
		    		else if(currentFileType==FileTypes.CFG_MERGE) {
		    	    filter = new FileNameExtensionFilter("Configuration files(.cfg)","cfg");
		        	}
		    		else if(currentFileType == FileTypes.CFG) {
		    		filter = new FileNameExtensionFilter("Configuration files(.cfg)","cfg");	
		    		}
		    		else if(currentFileType == FileTypes.INI) {		    		
		    		filter = new FileNameExtensionFilter("Configuration files(.ini)","ini");
		    		}
		    		else if(currentFileType==FileTypes.DUMP) {
		    		filter = new FileNameExtensionFilter("Dump files(.dump)", "dump");
		    		}
		    		else if(currentFileType==FileTypes.REGDMP)
		    		{
		    		filter = new FileNameExtensionFilter("Register Dump files(.regdmp)", "regdmp");
		    		}
		    		else if(currentFileType==FileTypes.CFG_DUMP)
		    		{
		    	     filter = new FileNameExtensionFilter("Configuration files(.cfg, .dump)", "cfg", "dump");
		    		}
		    		else if(currentFileType==FileTypes.BIN_INI)
		    		{
		    			filter = new FileNameExtensionFilter("Configuration files(.bin, .ini)", "bin", "ini");
		    		}
		    		
		    		fileChooser.addChoosableFileFilter(filter);
		    		
		    		fileChooser.setFileSystemView(FileSystemView.getFileSystemView());
		    		int returnValue = -1;

		    		if (currentFileChooser == FileChooserOption.SAVE) {
		    			returnValue = fileChooser.showSaveDialog(browserView);
		    		} else {
		    			returnValue = fileChooser.showOpenDialog(browserView);
		    		}

		    		// Saved before the result is checked, so a cancelled dialog still moves the
		    		// starting folder.
		    		currentDir = fileChooser.getCurrentDirectory().getAbsolutePath();
		    					    		 
		    		// On approval, the path goes back to the page through setSelectedFiles and is
		    		// also stored in the static fields by setFilePath.
		    		if (returnValue == JFileChooser.APPROVE_OPTION) {
		    			selectedFile = fileChooser.getSelectedFile();
		    			path = selectedFile.getAbsolutePath();
		    			String fileExtension = getFileExtension(path);

		    			String[] selectedFiles = { path };
		    			params.setSelectedFiles(selectedFiles);
		    			setFilePath(fileExtension, path);
		    			return CloseStatus.OK;
		    		}
		    	}
		    	return CloseStatus.CANCEL;
		    }
		});

		// EXIT_ON_CLOSE ends the JVM after the windowClosing listener below has run.
		JFrame frame = new JFrame();
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.add(browserView, BorderLayout.CENTER);
		frame.setExtendedState(JFrame.MAXIMIZED_BOTH);
		frame.setMinimumSize(new Dimension(1000, 700));
		frame.setLocationRelativeTo(null);
		frame.setTitle("MPLAB Connect");

		// If the icon cannot be read, image stays null and the error is only logged.
		BufferedImage image = null;
		try {
			image = ImageIO.read(Protouch2.class.getResource("/resources/favicon.png"));
		} catch (IOException e) {
			logger.error("Error while loading the application icon." + e.getMessage());
			e.printStackTrace();
		}

		frame.setIconImage(image);
		frame.setVisible(true);
		// On close, SPI configuration is turned off on HubService's current hub index if the page
		// turned it on. Then LAN devices or USB hubs are closed, depending on islan.
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				if (SPIConfigState == true) {
					boolean status = HubService.SPISetConfig(HubService.getHubIndex(),false);
					if (!status) {
						logger.error("SPI configuration could not be set to \"false\".");
					}
				}
				if (islan) {
					LANService.closeAll_lan_devices();
				} else {
					HubService.MchpUsbCloseAllHubs();
				}
			}
		});

		// The page is loaded from UI/html5/index.html under the working directory.
		String url = System.getProperty("user.dir") + "//UI//" + "html5" + "//" + "index.html";
		browser.loadURL(url);
	}

	/**
	 * Branches are tested in order and the first match wins, so for BIN the file length decides
	 * the target. A 100000-byte file is over 8192 and within 327680, so it sets the firmware and
	 * SPI dump paths. A 200-byte file fits the 256 limit and sets the LAN and SPI dump paths. A
	 * 5000-byte or 400000-byte file falls through to the last BIN branch. A configuration type
	 * over 8192 bytes matches no branch and stores nothing.
	 */
	private static void setFilePath(String fileExtension, String absolutePath) {
		long fileLength = selectedFile.length();
		String str=null;

		if(currentFileType == FileTypes.CFG_JSON && (fileLength <= CONFIG_FILE_SIZE)) {
	       configFileName = absolutePath;	       
		}
        else if(currentFileType == FileTypes.CFG_OUT && (fileLength <= CONFIG_FILE_SIZE)){
        	MergeConfigurationFile = absolutePath;
        }	
        else if(currentFileType == FileTypes.CFG_MERGE && (fileLength <= CONFIG_FILE_SIZE)){
        	configFileName = absolutePath;    	
        }
        else if(currentFileType == FileTypes.CFG_PARSE && (fileLength <= CONFIG_FILE_SIZE)){
        	parseFileName = absolutePath;
        }
        else if(currentFileType == FileTypes.TXT){
        	txtFile = absolutePath;
        }
        else if(currentFileType == FileTypes.BIN && (fileLength > CONFIG_FILE_SIZE) && (fileLength <= FIRMWARE_FILE_SIZE || fileLength <= USB49XX_FIRMWARE_FILE_SIZE)){
		   firmwareFileName = absolutePath;		 
		   	spiDumpFile = absolutePath;	
    		saveFileExt=".bin";
			str = spiDumpFile.substring(spiDumpFile.lastIndexOf('.')+1);
			if(!str.equalsIgnoreCase("bin")){
				spiDumpFile = spiDumpFile+saveFileExt;	
			}  
        }
        else if(currentFileType == FileTypes.BIN && (fileLength <= LAN_CONFIG_BIN)){
		   LoadLANConfigurationFile = absolutePath;
		   saveFileExt=".bin";
	       str = LoadLANConfigurationFile.substring(LoadLANConfigurationFile.lastIndexOf('.')+1);
	       if(!str.equalsIgnoreCase("bin")){
	    	   LoadLANConfigurationFile = LoadLANConfigurationFile+saveFileExt;	
	       }
	       spiDumpFile = absolutePath;	
    	   saveFileExt=".bin";
		   str = spiDumpFile.substring(spiDumpFile.lastIndexOf('.')+1);
		   if(!str.equalsIgnoreCase("bin")){
			   spiDumpFile = spiDumpFile+saveFileExt;	
		   }  
        }
        else if(currentFileType == FileTypes.INI) {
		   // The INI path is stored twice, and ".ini" is appended only to the LAN copy when it
		   // lacks that extension.
		   iniFileName = absolutePath;
		   LoadLANConfigurationFile = absolutePath;
		   saveFileExt=".ini";
		   str = LoadLANConfigurationFile.substring(LoadLANConfigurationFile.lastIndexOf('.')+1);
		   if(!str.equalsIgnoreCase("ini")){
		   LoadLANConfigurationFile = LoadLANConfigurationFile+saveFileExt;	
		   } 
        }
        else if(currentFileType == FileTypes.CFG){
		   cfgFile = absolutePath;
		   saveFileExt=".cfg";
        }
 
        else if(currentFileType == FileTypes.BIN){
			   spiDumpFile = absolutePath;	
		    	saveFileExt=".bin";
				str = spiDumpFile.substring(spiDumpFile.lastIndexOf('.')+1);
				if(!str.equalsIgnoreCase("bin")){
					spiDumpFile = spiDumpFile+saveFileExt;	
				}  
				LoadLANConfigurationFile = absolutePath;
				saveFileExt=".bin";
			       str = LoadLANConfigurationFile.substring(LoadLANConfigurationFile.lastIndexOf('.')+1);
			       if(!str.equalsIgnoreCase("bin")){
			    	   LoadLANConfigurationFile = LoadLANConfigurationFile+saveFileExt;	
			       }
        }
        else if(currentFileType == FileTypes.DUMP){
        	otpDumpFile = absolutePath;
        	saveFileExt=".dump";
    		str = otpDumpFile.substring(otpDumpFile.lastIndexOf('.')+1);
    		if(!str.equalsIgnoreCase("dump")){
    			otpDumpFile = otpDumpFile+saveFileExt;	
    		}
        }
        else if(currentFileType == FileTypes.REGDMP){
        	// No extension is added here; getregdmpFile adds ".regdmp" when the path is read.
        	regdmpFile = absolutePath;
        	saveFileExt=".regdmp";
        }
        else if(currentFileType==FileTypes.CFG_DUMP && (fileLength <= CONFIG_FILE_SIZE)){
        	LoadConfigurationFile=absolutePath;
        }
        else if(currentFileType==FileTypes.BIN_INI) {
        	LoadLANConfigurationFile=absolutePath;
        }
		}
	
	/**
	 * Takes the text after the last platform separator, then after the last dot: "C:\fw\hub.bin"
	 * gives "bin". A name with no dot gives the whole name.
	 */
	private static String getFileExtension(String absolutePath) {
		String separator = System.getProperty("file.separator");
		int indexOfLastSeparator = absolutePath.lastIndexOf(separator);
		String filename = absolutePath.substring(indexOfLastSeparator + 1);
		int extensionIndex = filename.lastIndexOf(".");
		return filename.substring(extensionIndex + 1);
	}
	
	/**
	 * If the Windows look and feel cannot be set, the exception is only logged and Swing keeps its
	 * default.
	 */
	public static void main(String[] args) throws IOException {
		try {
            UIManager.setLookAndFeel(
                "com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
        }
        catch (Exception e) {
			logger.info("Exception was thrown while setting look and feel" + e.getMessage());
        }
		logger.info("Initializing the UI...");
		new Protouch2().init();
		logger.info("UI initialized.");
		// Native logging is switched on only after init has built the window and started loading
		// the page.
		HubService.EnableLogging(2);
	}
}
