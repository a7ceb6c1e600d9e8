package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.JSFunctionCallback;

/**
 * It gets JAR version from Manifest file
 *
 */

class VersionFunction implements JSFunctionCallback {
  public Object invoke(Object... args) {
	  return HubService.get_version();
  }

}
