/*
 * Calls HubService.program_json with the Protouch2 config path only when the page passes a
 * non-null file name, otherwise returning false.
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.JSFunctionCallback;

class ProgramJsonFunction implements JSFunctionCallback {
  public Object invoke(Object... args) {
    boolean result = false; //setting default failed

    byte hub_id = (byte)Integer.parseInt(args[0].toString());
    String FileNameFromJS = null;

    FileNameFromJS = ((args[1] == null) ? null : args[1].toString());

    if(FileNameFromJS != null) {

        result = HubService.program_json(hub_id, Protouch2.getConfigFileName());
    }
    return result;
  }
}
