/*
 * Records the hub index chosen on the page in the shared static HubService.hubIndex and returns
 * the SKU name that HubService.set_selected_device gives for that hub.
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.JSFunctionCallback;

class SetSelectedDeviceCallback implements JSFunctionCallback {
    
    @Override
    public Object invoke(Object... args) {
		byte hub_id = (byte)Integer.parseInt(args[0].toString());
		
        // The index is stored before the lookup, so the log line below reports the new index.
        HubService.hubIndex = hub_id;

        String skuName = HubService.set_selected_device(hub_id);

        HubService.logger.info("SKU Name of hub with hub Index: " + HubService.hubIndex + " is \"" + skuName + "\"");

        return skuName;
    }
 }
