/*
 * Turns the page's program_spi_and_config arguments into one HubService.program_spi_and_config
 * call and returns its boolean. The JavaScript file names only pick the branch: "eraseSPI" sends a
 * bundled disable image from DefaultBin, a seventh argument adds the packed output file, and
 * otherwise the firmware and configuration names kept by Protouch2 are passed. If either name
 * argument is null, no call is made and false is returned.
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.JSFunctionCallback;

import java.io.File;

class ProgramSpiAndConfigFunction implements JSFunctionCallback {
  public Object invoke(Object... args) {
    boolean result = false; //setting default failed

    byte hub_id = (byte)Integer.parseInt(args[0].toString());
    // Parsing as a double accepts "500" as well as "500.0"; the cast then drops any fraction, so
    // 2.9 gives 2.
    int restartDelay = (int)Double.parseDouble(args[1].toString());
    boolean eraseProgramArea = Boolean.parseBoolean(args[2].toString());

    String FirmwareFileNameFromJS = null;
    String product = null;
    String ConfigFileNameFromJS = null;
    String OutputFile = null;

    FirmwareFileNameFromJS = ((args[3] == null) ? null : args[3].toString());
    product = ((args[4] == null) ? null : args[4].toString());
    ConfigFileNameFromJS = ((args[5] == null) ? null : args[5].toString());

    // With only six arguments the output stays null and the two-file branch runs; the output text
    // is only tested for null and is never passed on.
    if(args.length == 7) {
      OutputFile = ((args[6] == null) ? null : args[6].toString());
    }

    if(FirmwareFileNameFromJS != null && ConfigFileNameFromJS != null) {
      if(FirmwareFileNameFromJS.contentEquals("eraseSPI")) { // disable SPI
         File inputFile;
         if("Is49XX".equals(product))
            inputFile = new File("DefaultBin//49XX_DisableSPIFlash.bin"); //49xx
         else
            inputFile = new File("DefaultBin//DisableSPIFlash.bin"); //others
      
        String FileName = inputFile.getAbsolutePath();
        result = HubService.program_spi_and_config(hub_id, restartDelay, eraseProgramArea, FileName,Protouch2.getConfigFileName(), null);
      }
      else if(OutputFile != null) { //generate packed cfg and program
        result = HubService.program_spi_and_config(hub_id, restartDelay, eraseProgramArea, Protouch2.getFirmwareFileName(), Protouch2.getConfigFileName(), Protouch2.getPackedOutputfile());
      }
      else { //program two bin files
        result = HubService.program_spi_and_config(hub_id, restartDelay, eraseProgramArea, Protouch2.getFirmwareFileName(), Protouch2.getConfigFileName(), null);
      }
    }

    return result;
  }
}
