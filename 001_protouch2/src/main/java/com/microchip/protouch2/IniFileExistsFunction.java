package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.JSFunctionCallback;

import java.io.File;

/**
 * Checks whether MPLABConnect.ini exists in the working directory
 */
class IniFileExistsFunction implements JSFunctionCallback {
  public Object invoke(Object... args) {
	  boolean res = false;
      // Relative name, resolved against the process working directory, not the jar location.
      File file = new File("MPLABConnect.ini");
      res = file.exists();
	  return res;
  }

}
