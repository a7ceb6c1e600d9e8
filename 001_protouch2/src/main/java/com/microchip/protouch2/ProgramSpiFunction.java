/*
 * Handles the page's program_spi call: it reads hub id, restart delay, erase flag, a firmware
 * marker and a product, then makes one HubService.program_spi call and returns its boolean, or
 * false with no call when the marker is null. The marker "eraseSPI" picks a bundled disable image
 * under DefaultBin by product; any other text sends the firmware name kept by Protouch2.
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.JSFunctionCallback;

import java.io.File;

class ProgramSpiFunction implements JSFunctionCallback {
  public Object invoke(Object... args) {
    boolean result = false; //setting default failed

    byte hub_id = (byte)Integer.parseInt(args[0].toString());
    int restartDelay = (int)Double.parseDouble(args[1].toString());
    boolean eraseProgramArea = Boolean.parseBoolean(args[2].toString());

    String FileNameFromJS = null;
    String product = null;

    FileNameFromJS = ((args[3] == null) ? null : args[3].toString());
    product = ((args[4] == null) ? null : args[4].toString());

    if(FileNameFromJS != null) {
      if(FileNameFromJS.contentEquals("eraseSPI")) { // disable SPI
         File inputFile;
         if("Is49XX".equals(product))
            inputFile = new File("DefaultBin//49XX_DisableSPIFlash.bin"); //49xx
         else if("Is70XX".equals(product))
            inputFile = new File("DefaultBin//70XX_DisableSPIFlash.bin"); //70xx
         else
            inputFile = new File("DefaultBin//DisableSPIFlash.bin"); //others
      
        // The relative path is resolved against the working directory, so DefaultBin has to sit
        // there.
        String FileName = inputFile.getAbsolutePath();
        result = HubService.program_spi(hub_id, restartDelay, eraseProgramArea, FileName);
      }
      else {
        result = HubService.program_spi(hub_id, restartDelay, eraseProgramArea, Protouch2.getFirmwareFileName());
      }
    }

    return result;
  }
}
