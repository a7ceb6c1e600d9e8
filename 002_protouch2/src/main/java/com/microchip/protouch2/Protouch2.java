/*
 * Starts the desktop app: a static block loads a native library chosen by JVM architecture, and
 * init registers page-callable functions on an embedded Chromium browser, replaces its alert,
 * confirm, prompt and file dialogs with Swing ones, opens a maximized window and loads a local
 * HTML page. The page calls setFileType first to set the static chooser mode and file type. The
 * next open-file request then uses these to pick an extension filter and to route the chosen path
 * through setFilePath into the static fields the getters return. Closing the window turns SPI
 * configuration off if it was on, then closes all hubs and LAN devices.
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
	 * Decides whether the next chooser shows a save dialog or an open dialog; only setFileType
	 * changes it.
	 */
	private enum FileChooserOption {
		OPEN,
		SAVE
	}
	/**
	 * Context set from the page by setFileType; it picks both the chooser's extension filter and
	 * which static path setFilePath fills.
	 */
	private enum FileTypes {
		BIN,
		CFG_JSON,
		CFG,
		INI,
		DUMP,
		REGDMP, 
		CFG_DUMP,
		BIN_INI 
	}
	private static Logger logger = Logger.getLogger(Protouch2.class);
	
	/**
	 * These two hold their defaults until the page first calls setFileType.
	 */
	private static FileTypes currentFileType = FileTypes.BIN;
	private static FileChooserOption currentFileChooser = FileChooserOption.OPEN;
	/**
	 * Byte limits setFilePath uses to tell files apart: a CFG_JSON or CFG_DUMP file is stored only
	 * up to 8192 bytes, a BIN file over 8192 and up to 73728 bytes counts as firmware, and one of
	 * at most 256 bytes goes to the LAN configuration path.
	 */
	private static final long CONFIG_FILE_SIZE = 8192;
	private static final long FIRMWARE_FILE_SIZE = 73728;
	private static final int LAN_CONFIG_BIN = 256;
	
	/**
	 * One static browser: HubService and LANService register their functions on it in init, and
	 * browserView shows it inside the window.
	 */
	public static Browser browser = new Browser();
	final BrowserView browserView = new BrowserView(browser);

	/**
	 * Every path field below starts as this string, so a getter returns it until a file of the
	 * matching type is chosen.
	 */
	private static String fakeString = "fake";
	/**
	 * Last file approved in the chooser; setFilePath reads its length, so it must be set before
	 * that call.
	 */
	public static File selectedFile = null;
	private static String configFileName = fakeString;
	private static String firmwareFileName = fakeString;
	private static String iniFileName = fakeString;
	
	private static String cfgFile = fakeString;
	private static String regdmpFile = fakeString;
	private static String otpDumpFile = fakeString;
	private static String spiDumpFile = fakeString;
	private static String LoadConfigurationFile = fakeString;
	private static String LoadLANConfigurationFile = fakeString;
	/**
	 * Extension that onFileChooser may append to a save path; that happens before setFilePath
	 * runs, so the value in use is the one left by the previous selection.
	 */
	private static String saveFileExt = fakeString;

	/**
	 * Starts at the working directory; each chooser opens here and stores the folder it ended in,
	 * so the next chooser opens where the last one left off.
	 */
	private String currentDir = System.getProperty("user.dir");
	
	private static boolean isOffline = false;
	private static String skuName_offline = null;
	
	/**
	 * Set from the page; if it is true when the window closes, SPI configuration is turned off
	 * before the devices close.
	 */
	private static boolean SPIConfigState = false;
	
	
	static {
	    String path = null;
	
	    // Runs once when the class first loads, before main: an os.arch containing "86", such as
	    // "x86", takes the 32-bit folder and is checked first, while one containing "64", such as
	    // "amd64", takes the 64-bit folder.
	    String arch = System.getProperty("os.arch");
	
	    if(arch.indexOf("86") != -1){
	        logger.info("Loading 32-bit dll...");
	        path = System.getProperty("user.dir") + "//UI//32-bit//PT2NativeLib.dll";
	    }else if(arch.indexOf("64") != -1){
	        logger.info("Loading 64-bit dll...");
	    	path = System.getProperty("user.dir") + "//UI//64-bit//PT2NativeLib.dll";
	    }

	    // System.load needs an absolute path, built here from user.dir, so the DLL must sit under
	    // the UI folder of the working directory.
	    System.load(path);
	}
	
	public static boolean IsOffline() {
		return isOffline;
	}
	
	public static String getSkuName_offline() {
		return skuName_offline;
	}
	
	public static String getConfigFileName() {
		return configFileName;
	}
	
	public static String getFirmwareFileName() {
		return firmwareFileName;
	}
	
	public static String getIniFileName() {
		return iniFileName;
	}
	
	/**
	 * Appends ".cfg" unless the text after the last dot is already cfg in any case, and stores the
	 * result: "D:\a\x" becomes "D:\a\x.cfg". With no dot, lastIndexOf gives -1 and the whole
	 * string is compared.
	 */
	public static String getcfgFile() {
		String ext = cfgFile.substring(cfgFile.lastIndexOf('.')+1);
		if(!ext.equalsIgnoreCase("cfg"))
		{	
		cfgFile=(cfgFile + ".cfg");
		}
		return cfgFile;
		
	}
	
	/**
	 * Same rule with ".regdmp": "out.REGDMP" is kept as it is, while "out.txt" becomes
	 * "out.txt.regdmp" and replaces the field.
	 */
	public static String getregdmpFile() {
		String ext = regdmpFile.substring(regdmpFile.lastIndexOf('.')+1);
		if(!ext.equalsIgnoreCase("regdmp"))
		{	
		regdmpFile=(regdmpFile + ".regdmp");
		}
		return regdmpFile;
		
	}
	
	public static String getOtpDumpFile() {
		return otpDumpFile;
	}
	
	public static String getSpiDumpFile() {
		return spiDumpFile;
	}

	public static String getLoadConfigurationFile() {
		return LoadConfigurationFile;
	}
	
	public static String geLANcfgFile() {
		// Same rule as getcfgFile, with ".ini" kept as well: "C:\lan" becomes "C:\lan.bin", and
		// that value replaces the stored field.
		String ext = LoadLANConfigurationFile.substring(LoadLANConfigurationFile.lastIndexOf('.')+1);
		if(!ext.equalsIgnoreCase("bin") && !ext.equalsIgnoreCase("ini"))
		{	
		LoadLANConfigurationFile=(LoadLANConfigurationFile + ".bin");
		}
		return LoadLANConfigurationFile;
		
	}
	
	/**
	 * The browser functions and dialog handler are set up before loadURL at the end, so they are
	 * in place when the page starts.
	 */
	public void init() {
		HubService.registerHubAPIs(browser);
		LANService.registerLANAPIs(browser);
		
		browser.registerFunction("setFileType", new BrowserFunction() {
			@Override
			public JSValue invoke(JSValue... args) {
				// args[0] is the type name; args[1] is 1 for a save dialog and any other number
				// for an open dialog. An unknown name leaves currentFileType as it was, while the
				// mode is still set.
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
				}
					 else if (fileType.equals("ini")) {
					currentFileType = FileTypes.INI;
				}  else if (fileType.equals("cfg")) {
					currentFileType = FileTypes.CFG;
				}  else if (fileType.equals("dump")) {
					currentFileType = FileTypes.DUMP;
				} else if (fileType.equals("regdmp")) {
					currentFileType = FileTypes.REGDMP;
				} else if (fileType.equals("cfg_dump")) {
					currentFileType = FileTypes.CFG_DUMP;
				}else if (fileType.equals("bin_ini")) {
					currentFileType = FileTypes.BIN_INI;
				}
				
				return JSValue.create(0);
			}
		});
		
		browser.registerFunction("getFullPathINI", new BrowserFunction() {
			@Override
			public JSValue invoke(JSValue... args) {
				// Returns the path that setFilePath last stored for an INI selection.
				return JSValue.create(iniFileName);
			}
		});
		
		browser.registerFunction("setConfigMode", new BrowserFunction() {
			@Override
			public JSValue invoke(JSValue... args) {
				isOffline = args[0].getBoolean();
				skuName_offline = args[1].getString();
				// The page passes the string "NULL" to mean no SKU; it becomes a Java null, which
				// getSkuName_offline then returns.
				if(skuName_offline.equals("NULL")) {
					skuName_offline = null;
				}
				return JSValue.create(null);
			}
		});
		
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
		
		// Handle various dialogs in the UI
		browser.setDialogHandler(new DefaultDialogHandler(browserView) {
			@Override
			public void onAlert(DialogParams params) {
				String title = "Protouch2 Alert!!!";
				String message = params.getMessage();
				JOptionPane.showMessageDialog(browserView, message, title, JOptionPane.PLAIN_MESSAGE);
			}
			
			@Override
			public CloseStatus onConfirmation(DialogParams params) {
				String title = "Protouch2 Confirmation";
				String message = params.getMessage();
				// With OK_CANCEL_OPTION, OK returns OK_OPTION, which has the same value as
				// YES_OPTION, so this test matches OK.
				int option = JOptionPane.showConfirmDialog(browserView, message, title, JOptionPane.OK_CANCEL_OPTION);
				if (option == JOptionPane.YES_OPTION) {
					return CloseStatus.OK;
				} 
				return CloseStatus.CANCEL;
			}
			
			@Override
			public CloseStatus onPrompt(PromptDialogParams params) {
				String title = "Protouch2 Prompt";
				String message = params.getMessage();
	            String option = JOptionPane.showInputDialog(browserView, message, title ,JOptionPane.QUESTION_MESSAGE);
	            // The prompt text is set even when the dialog is cancelled, so it can be null;
	            // only non-empty input counts as OK.
	            params.setPromptText(option);
				if (option != null && !option.isEmpty()) {
					return CloseStatus.OK;
				}
				return CloseStatus.CANCEL;
			}

			public CloseStatus onFileChooser(FileChooserParams params) {
				// Only open-mode requests from the page are handled, and any other mode returns
				// CANCEL without a dialog; currentFileChooser still decides whether a Swing save
				// or open dialog appears.
				if (params.getMode() == FileChooserMode.Open) {
					JFileChooser fileChooser = new JFileChooser(currentDir);
					FileFilter filter = null;
					
					// Show only relevant file types depending upon the context of execution
					if (currentFileType == FileTypes.BIN) {
						filter = new FileNameExtensionFilter("Binary files(.bin)", "bin");
					} else if (currentFileType == FileTypes.CFG_JSON) {
						filter = new FileNameExtensionFilter("Configuration files(.cfg, .json)", "cfg", "json");
					}  else if (currentFileType == FileTypes.CFG) {
						filter = new FileNameExtensionFilter("Configuration files(.cfg)", "cfg");
					}  else if (currentFileType == FileTypes.INI) {
						filter = new FileNameExtensionFilter("Configuration files(.ini)", "ini");
					} else if (currentFileType == FileTypes.DUMP) {
						filter = new FileNameExtensionFilter("Dump files(.dump)", "dump");
					} else if (currentFileType == FileTypes.REGDMP) {
						filter = new FileNameExtensionFilter("Register Dump files(.regdmp)", "regdmp");
					} else if (currentFileType == FileTypes.CFG_DUMP) {
						filter = new FileNameExtensionFilter("Configuration files(.cfg, .dump)", "cfg", "dump");
					} else if (currentFileType == FileTypes.BIN_INI) {
						filter = new FileNameExtensionFilter("Configuration files(.bin, .ini)", "bin", "ini");
					}
					
					
					
					// Every FileTypes value has a branch above, so filter is never null here.
					fileChooser.addChoosableFileFilter(filter);
					fileChooser.setFileSystemView(FileSystemView.getFileSystemView());
					
					int returnValue = -1;
					if (currentFileChooser == FileChooserOption.SAVE) {
						returnValue = fileChooser.showSaveDialog(browserView);	
					} else {
						returnValue = fileChooser.showOpenDialog(browserView);
					}
					
					// Saved whether or not the user approved, so a cancelled chooser still moves
					// the next start folder.
					currentDir = fileChooser.getCurrentDirectory().getAbsolutePath();
					if (returnValue == JFileChooser.APPROVE_OPTION) {
						selectedFile = fileChooser.getSelectedFile();
						String absPath = selectedFile.getAbsolutePath();
						// For "C:\d\fw.bin" this gives "bin", and for a name with no dot it gives
						// the whole name.
						String fileExtension = getFileExtension(absPath);
						if (currentFileChooser == FileChooserOption.SAVE && fileExtension == selectedFile.getName()) {
							absPath += (saveFileExt);
						}
						// The page gets the same path, including any appended extension, that
						// setFilePath receives.
						params.setSelectedFiles(new String[] { absPath });	
						
						setFilePath(fileExtension, absPath);
						return CloseStatus.OK;
					}
				}
				
				return CloseStatus.CANCEL;
			}
		});
		
		JFrame frame = new JFrame();
		// EXIT_ON_CLOSE ends the JVM after the windowClosing listener added below has run.
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.add(browserView, BorderLayout.CENTER);
		frame.setExtendedState(JFrame.MAXIMIZED_BOTH);
		frame.setMinimumSize(new Dimension(1000, 700));
		frame.setLocationRelativeTo(null);
		frame.setTitle("Protouch2");
		
		BufferedImage image = null;
		try {
			image = ImageIO.read(Protouch2.class.getResource("/resources/" + "favicon.png"));
		} catch (IOException e) {
			// On IOException the error is logged and startup goes on with image still null.
			logger.error("Error while loading the application icon." + e.getMessage());
			e.printStackTrace();
		}
		
		frame.setIconImage(image);
		frame.setVisible(true);
		
		frame.addWindowListener(new WindowAdapter() {
		    @Override
            public void windowClosing(WindowEvent e) {
		    	//Close both Hub and LAN devices while exiting
				if (SPIConfigState) {
					// Uses the hub index HubService currently holds; a false result is only
					// logged, and both closes below still run.
					boolean status = HubService.SPISetConfig(HubService.getHubIndex(), false);
					if(!status){
						logger.error("SPI configuration could not be set to \"false\".");
					}
				}
				HubService.MchpUsbCloseAllHubs();
				LANService.closeAll_lan_devices();
		    	}
		});
	
		
		// A plain file path under the working directory, not a URL with a scheme.
		String url = System.getProperty("user.dir") + "//UI//html5//index.html";
		browser.loadURL(url);		
	}
	
	// To store the selected file path in appropriate globals
	// based on the fileType and size of the selected file
	private static void setFilePath(String fileExtension, String absolutePath) {
		// Branches are tested in order and only the first match runs. A 40000-byte BIN sets
		// firmwareFileName and spiDumpFile; a 100-byte BIN takes the LAN branch; a 300-byte BIN
		// fails both size tests and falls to the plain BIN branch, which sets spiDumpFile and
		// LoadLANConfigurationFile.
		long fileLength = selectedFile.length();
		String ext=null;
		
		// A CFG_JSON or CFG_DUMP file over 8192 bytes matches no branch, so nothing is stored for
		// it.
		if (currentFileType == FileTypes.CFG_JSON && fileLength <= CONFIG_FILE_SIZE) {
			configFileName = absolutePath;
		} else if (currentFileType == FileTypes.BIN && fileLength > CONFIG_FILE_SIZE && fileLength <= FIRMWARE_FILE_SIZE) {
			firmwareFileName = absolutePath;
			
			spiDumpFile = absolutePath;
			saveFileExt = ".bin";
			// Appends ".bin" unless the path already ends in bin in any case: "C:\fw" becomes
			// "C:\fw.bin", while "C:\fw.BIN" is kept.
			ext = spiDumpFile.substring(spiDumpFile.lastIndexOf('.') + 1);
			if (!ext.equalsIgnoreCase("bin")) {
				spiDumpFile = spiDumpFile + saveFileExt;
			}

			
		} 
		else if (currentFileType == FileTypes.BIN && fileLength <= LAN_CONFIG_BIN) {
			LoadLANConfigurationFile = absolutePath;
			
			saveFileExt = ".bin";
			ext = LoadLANConfigurationFile.substring(LoadLANConfigurationFile.lastIndexOf('.') + 1);
			if (!ext.equalsIgnoreCase("bin")) {
				LoadLANConfigurationFile = LoadLANConfigurationFile + saveFileExt;
			}
			
			spiDumpFile = absolutePath;
			saveFileExt = ".bin";
			ext = spiDumpFile.substring(spiDumpFile.lastIndexOf('.') + 1);
			if (!ext.equalsIgnoreCase("bin")) {
				spiDumpFile = spiDumpFile + saveFileExt;
			}
		}
		else if (currentFileType == FileTypes.INI) {
			iniFileName = absolutePath;
			LoadLANConfigurationFile = absolutePath;
			saveFileExt = ".ini";
			ext = LoadLANConfigurationFile.substring(LoadLANConfigurationFile.lastIndexOf('.') + 1);
			if (!ext.equalsIgnoreCase("ini")) {
				LoadLANConfigurationFile = LoadLANConfigurationFile + saveFileExt;
			}
		}
		else if (currentFileType == FileTypes.CFG) {
			// No extension is added here; getcfgFile adds ".cfg" when the path is read.
			cfgFile = absolutePath;
			saveFileExt = ".cfg";
		}
		else if (currentFileType == FileTypes.BIN) {
			spiDumpFile = absolutePath;
			saveFileExt = ".bin";
			ext = spiDumpFile.substring(spiDumpFile.lastIndexOf('.') + 1);
			if (!ext.equalsIgnoreCase("bin")) {
				spiDumpFile = spiDumpFile + saveFileExt;
			}
			
			LoadLANConfigurationFile = absolutePath;
			saveFileExt = ".bin";
			ext = LoadLANConfigurationFile.substring(LoadLANConfigurationFile.lastIndexOf('.') + 1);
			if (!ext.equalsIgnoreCase("bin")) {
				LoadLANConfigurationFile = LoadLANConfigurationFile + saveFileExt;
			}
		}
		else if (currentFileType == FileTypes.DUMP) {
			otpDumpFile = absolutePath;
			saveFileExt = ".dump";
			ext = otpDumpFile.substring(otpDumpFile.lastIndexOf('.') + 1);
			if (!ext.equalsIgnoreCase("dump")) {
				otpDumpFile = otpDumpFile + saveFileExt;
			}
		}
		else if (currentFileType == FileTypes.REGDMP) {
			// As with CFG, the ".regdmp" suffix is added later by getregdmpFile.
			regdmpFile = absolutePath;
			saveFileExt = ".regdmp";
		}
		else if (currentFileType == FileTypes.CFG_DUMP && fileLength <= CONFIG_FILE_SIZE) {
			LoadConfigurationFile = absolutePath;
		}
		else if (currentFileType == FileTypes.BIN_INI) {
			// Stored as chosen; geLANcfgFile later adds ".bin" unless the path ends in bin or ini.
			LoadLANConfigurationFile = absolutePath;
		}
	}
	
	// Find the file type of the selected file by parsing
	// the file extension from the absolute path
	private static String getFileExtension(String absolutePath) {
		String separator = System.getProperty("file.separator");
		int indexOfLastSeparator = absolutePath.lastIndexOf(separator);
		// Only the name after the last separator is searched, so a dot in a folder name is
		// ignored: "C:\v1.2\fw" yields "fw", not "2\fw".
		String filename = absolutePath.substring(indexOfLastSeparator + 1);
		int extensionIndex = filename.lastIndexOf('.');
		return filename.substring(extensionIndex + 1);
	}
	
	// Entry point to the application
	public static void main(String[] args) {
		try {
			// If this look and feel cannot be set, the exception is only logged and Swing keeps
			// its default look.
			UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel"); 
		} catch(Exception e) {
			logger.info("Exception was thrown while setting look and feel" + e.getMessage());
		}
		
		logger.info("Initializing the UI...");
		// init shows the window and returns; the app then keeps running on the Swing and browser
		// threads.
		new Protouch2().init();
		logger.info("UI initialized.");
        
        // Runs only after init has returned, so the browser functions are registered and the page
        // load has begun by then.
        HubService.EnableLogging(false, false, true);
	}
}
