/*
 * Handles the page's programMACandSerial call: it reads a hub id, a file-name marker, two MAC
 * texts and a serial flag from the five arguments, then makes one HubService.programMACandSerial
 * call and returns its boolean.
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.JSFunctionCallback;

class ProgramMACAndSerialFunction implements JSFunctionCallback {
  public Object invoke(Object... args) {
    boolean result = false; //setting default failed

    byte hub_id = (byte)Integer.parseInt(args[0].toString());

    String FileNameFromJS = null;

    FileNameFromJS = ((args[1] == null) ? null : args[1].toString());
    String NCMmac = ((args[2] == null) ? null : args[2].toString());
    String NCM1mac = ((args[3] == null) ? null : args[3].toString());
    boolean bProgramSerial = Boolean.parseBoolean(args[4].toString());
    
    // Only the literal "NULL" skips the configuration file; any other text, such as a real path,
    // passes the name held by Protouch2 rather than args[1] itself.
    if(FileNameFromJS.contentEquals("NULL")) {
      
        result = HubService.programMACandSerial(hub_id, null, null, null, NCMmac, NCM1mac, bProgramSerial);
    }
    else
    {
        result = HubService.programMACandSerial(hub_id, Protouch2.getConfigFileName(), null, null, NCMmac, NCM1mac, bProgramSerial);
    }

    return result;
  }
}
