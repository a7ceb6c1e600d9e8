/*
 * Logs the hub index, asks HubService for that hub's SPI flash ID and returns it, turning a null
 * ID into an empty string for the page.
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.JSFunctionCallback;

class GetSPIFlashIDFunction implements JSFunctionCallback {
  public Object invoke(Object... args) {
    byte hub_id = (byte)Integer.parseInt(args[0].toString());
    HubService.logger.info("GetSPIFlashID: hub_id: " + hub_id);

    String SPI_Flash_ID = HubService.getSPIFlashID(hub_id);
    if (SPI_Flash_ID == null || SPI_Flash_ID == "") {
      SPI_Flash_ID = "";
    }
    return SPI_Flash_ID;
  }
}
