/*
 * Reads nine positional script arguments, turns each of the three file name arguments into either
 * null or the matching path held by Protouch2, and hands everything to
 * HubService.GenerateSPICFGPackedBin, returning its boolean result. The script strings only signal
 * whether a file was chosen; the paths themselves come from Protouch2.
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.JSFunctionCallback;

class GenPrgPackedSPICFGFileFunction implements JSFunctionCallback {
  public Object invoke(Object... args) {
    boolean result = false; //setting default failed

    byte hub_id = (byte)Integer.parseInt(args[0].toString());

    String FirmwareFileNameFromJS = null;
    String ConfigFileNameFromJS = null;
    String OutputFileNameFromJS = null;

    // These names are kept only to test for emptiness further down, never forwarded as given.
    FirmwareFileNameFromJS = ((args[1] == null) ? null : args[1].toString());
    ConfigFileNameFromJS = ((args[2] == null) ? null : args[2].toString());
    OutputFileNameFromJS = ((args[3] == null) ? null : args[3].toString());
    
    boolean GenPackedCFG = Boolean.parseBoolean(args[4].toString());
    
    byte byModeofExecution = (byte)Integer.parseInt(args[5].toString());
    // Customer id and config version arrive as hex text, so "1A" parses to 26.
    long CustomerId = Long.parseLong(args[6].toString(),16);
    long ConfigVersion = Long.parseLong(args[7].toString(),16);
    
    boolean bProgram = Boolean.parseBoolean(args[8].toString());
    
    // Empty text forwards null; any other value is swapped for the stored firmware path, and the
    // two checks below follow the same rule.
    if (FirmwareFileNameFromJS.contentEquals("")) { // No FW file selected
        FirmwareFileNameFromJS = null;
    }
    else {
        FirmwareFileNameFromJS = Protouch2.getFirmwareFileName();
    }

    if (ConfigFileNameFromJS.contentEquals("")) { // No Pack Config file selected
        ConfigFileNameFromJS = null;
    }
    else {
        ConfigFileNameFromJS = Protouch2.getConfigFileName();
    }

    if (OutputFileNameFromJS.contentEquals("")) { // No PackedOutputfile selected
        OutputFileNameFromJS = null;
    }
    else {
        OutputFileNameFromJS = Protouch2.getPackedOutputfile();
    }

    // The packed-output flag, mode byte, ids and program flag pass through exactly as parsed
    // above.
    result = HubService.GenerateSPICFGPackedBin(hub_id, FirmwareFileNameFromJS, ConfigFileNameFromJS, OutputFileNameFromJS, GenPackedCFG, byModeofExecution, CustomerId, ConfigVersion, bProgram);
    
    return result;
  }
}
