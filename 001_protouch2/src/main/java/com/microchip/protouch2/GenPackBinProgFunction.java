/*
 * Parses seven positional script arguments and calls HubService.SPIGenPackBinProg, returning its
 * boolean result. The file paths passed come from Protouch2, not from the script strings.
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.JSFunctionCallback;

class GenPackBinProgFunction implements JSFunctionCallback {
  public Object invoke(Object... args) {
    boolean result = false; //setting default failed

    byte hub_id = (byte)Integer.parseInt(args[0].toString());

    String FirmwareFileNameFromJS = args[1].toString();
    String ConfigFileNameFromJS = args[2].toString();
    byte byModeofExecution = (byte)Integer.parseInt(args[3].toString());
    byte byFwMode = (byte)Integer.parseInt(args[4].toString());
    byte byCfgMode = (byte)Integer.parseInt(args[5].toString());
    boolean bProg = Boolean.parseBoolean(args[6].toString());

    // The literal text NULL, matched case-sensitively, means no config file, so null goes in its
    // place; any other text, even empty, sends the stored config path.
    if(ConfigFileNameFromJS.contentEquals("NULL")) {
        result = HubService.SPIGenPackBinProg(hub_id, Protouch2.getFirmwareFileName(), null,
                                byModeofExecution, byFwMode, byCfgMode, bProg);
    }
    else {
        result = HubService.SPIGenPackBinProg(hub_id, Protouch2.getFirmwareFileName(), Protouch2.getConfigFileName(),
                                byModeofExecution, byFwMode, byCfgMode, bProg);
    }
    return result;
  }
}
