/*
 * Fetches a hub's firmware and configuration locations from HubService, logs each part, and
 * returns the combined string unchanged to the page.
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.JSFunctionCallback;

class GetFirmwareConfigLocationFunction
implements JSFunctionCallback {
    public Object invoke(Object ... args) {
        byte hub_id = (byte)Integer.parseInt(args[0].toString());
        String location = HubService.get_firmware_config_location(hub_id);
        // Splitting on "::" means "A::B" logs A as firmware and B as configuration; parts past the
        // second are not logged.
        String[] temp = location.split("::");
        for (int i = 0; i < temp.length; ++i) {
            switch (i) {
                case 0: {
                    HubService.logger.info("Firmware Location for hub with hub Index: " + hub_id + ": " + temp[0]);
                    break;
                }
                case 1: {
                    HubService.logger.info("Configuration Location for the hub with hub Index: " + hub_id + ": " + temp[1]);
                }
            }
        }
        return location;
    }
}
