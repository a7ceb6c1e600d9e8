/*
 * Binds window.renameOnlineConfigFile, which saves an online configuration by copying bConfig.cfg
 * and jConfig.json from the working directory. The first goes to the path from
 * Protouch2.getcfgFile() and the second to a .json path beside it. The name passed from the page
 * is only checked for being non-empty; both destinations come from Protouch2. It returns 0 to the
 * page on success and 1 on an empty name or a copy error.
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.JSFunctionCallback;
import com.teamdev.jxbrowser.chromium.JSObject;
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

class RenameOnlineConfigFileContextAdapter extends ScriptContextAdapter {

  public void onScriptContextCreated
    (ScriptContextEvent event) {
      Browser browser = event.getBrowser();
      JSValue window =
        browser.executeJavaScriptAndReturnValue("window");
      JSObject windowObject = window.asObject();
      windowObject.setProperty("renameOnlineConfigFile",
        new JSFunctionCallback() {
          public Object invoke(Object... args) {
            String fileNameFromJS =
            args[0].toString();
            if(fileNameFromJS != null && !fileNameFromJS.isEmpty())
            {
            	
            	
                File source = new File(System.getProperty("user.dir") + "//bConfig.cfg");
                
                // FileOutputStream truncates an existing destination file before the copy writes
                // to it.
                File destination = new File(Protouch2.getcfgFile());
                File jsonsource = new File(System.getProperty("user.dir") + "//jConfig.json");
                String jsonFile = Protouch2.getcfgFile();
                // The JSON path replaces the text after the last '.' with "json", so
                // C:\cfg\hub.cfg becomes C:\cfg\hub.json; a path without any '.' makes
                // substring(0, -1) throw.
                jsonFile = jsonFile.substring(0, jsonFile.lastIndexOf('.'));
                jsonFile += ".json";
                File jsondestination = new File(jsonFile);

                InputStream is = null;
                OutputStream os = null;

                InputStream isjson = null;
                OutputStream osjson = null;

                try{
                	//binary
                    is = new FileInputStream(source);
                    os = new FileOutputStream(destination);

                    byte[] buffer = new byte[1024];
                    int lenth;
                    				               
                    // read returns -1 at end of stream, which ends the loop. Each pass writes only
                    // the lenth bytes just read, so a short final read copies no leftover bytes
                    // from the buffer.
                    while((lenth = is.read(buffer)) > 0) {
                        os.write(buffer, 0, lenth);
                    }                                
                   
                    //json
                    isjson = new FileInputStream(jsonsource);
                    // This point is reached only after the binary copy finishes, so a failure in
                    // the binary copy leaves the JSON destination untouched.
                    osjson = new FileOutputStream(jsondestination);

                    byte[] bufferjson = new byte[1024];
                    int lenthjson;
                    				               
                    while((lenthjson = isjson .read(bufferjson)) > 0) {
                    	osjson.write(bufferjson, 0, lenthjson);
                    }                                	           
                    
                }catch(FileNotFoundException e) {
                	// A copy error is logged and the caller receives 1, after finally closes the streams.
                	HubService.logger.error("FileNotFoundException was thrown while saving the online configuration file: "+e.getMessage());
                	e.printStackTrace();
                	return 1;
                }catch(IOException e){
                	HubService.logger.error("IOException was thrown while saving the online configuration file: "+e.getMessage());
                	e.printStackTrace();
                	return 1;
                }finally{
	               	// If one close throws, the closes after it are skipped; the error is logged
	               	// and the value already chosen for return is kept.
	               	try {
	               		// streams that failed to open are still null
	               		if (is != null) is.close();
	               		if (os != null) os.close();	               		
	               		if (isjson != null) isjson.close();
	               		if (osjson != null) osjson.close();
					} catch (IOException e) {
						HubService.logger.error("IOException was thrown while closing the Input/Output stream: "+e.getMessage());
						e.printStackTrace();
					}
   		        }
            }
            else {
            	HubService.logger.error("No file name chosen to save the preview.");
            	return 1;
            }
            // 0 is returned only when both copies succeeded.
            return 0;
          }
            	
      });
  }
}
