/*
 * Parses eight positional script arguments and makes one call to
 * HubService.programFirmwareMACandSerial, returning its boolean result. The firmware and config
 * name arguments only choose which Protouch2 paths are passed, the literal "NULL" leaving that
 * file out; the two file slots after them are null in every branch, and the MAC strings and serial
 * flag pass through unchanged.
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.JSFunctionCallback;

class ProgramFirmwareMACAndSerialFunction implements JSFunctionCallback {
  public Object invoke(Object... args) {
    boolean result = false; //setting default failed

    byte hub_id = (byte)Integer.parseInt(args[0].toString());
    // The delay may arrive as a JavaScript number such as 1500.0, so it is parsed as a double and
    // truncated: 2.9 becomes 2.
    int restartDelay = (int)Double.parseDouble(args[1].toString());
    boolean eraseProgramArea = Boolean.parseBoolean(args[2].toString());

    String firmFileNameFromJS = null;
    String FileNameFromJS = null;

    firmFileNameFromJS = ((args[3] == null) ? null : args[3].toString());
    FileNameFromJS = ((args[4] == null) ? null : args[4].toString());
    // A null MAC argument stays null and is forwarded as null.
    String NCMmac = ((args[5] == null) ? null : args[5].toString());
    String NCM1mac = ((args[6] == null) ? null : args[6].toString());
    boolean bProgramSerial = Boolean.parseBoolean(args[7].toString());

    // "NULL" in both names passes no files. A single "NULL" passes no file in its place and the
    // Protouch2 path for the other name.
    if(firmFileNameFromJS.contentEquals("NULL") && FileNameFromJS.contentEquals("NULL")) {
      
        result = HubService.programFirmwareMACandSerial(hub_id, restartDelay, eraseProgramArea, null,null,null,null, NCMmac, NCM1mac, bProgramSerial);
    }
    else if(firmFileNameFromJS.contentEquals("NULL")) {
     
        result = HubService.programFirmwareMACandSerial(hub_id, restartDelay, eraseProgramArea, null, Protouch2.getConfigFileName(),null,null, NCMmac, NCM1mac, bProgramSerial);
    }
    else if(FileNameFromJS.contentEquals("NULL")) {
    
        result = HubService.programFirmwareMACandSerial(hub_id, restartDelay, eraseProgramArea, Protouch2.getFirmwareFileName(),null,null,null, NCMmac, NCM1mac, bProgramSerial);
    }
    else
    {
        result = HubService.programFirmwareMACandSerial(hub_id, restartDelay, eraseProgramArea, Protouch2.getFirmwareFileName(), Protouch2.getConfigFileName(), null,null, NCMmac, NCM1mac, bProgramSerial);
    }

    return result;
  }
}
