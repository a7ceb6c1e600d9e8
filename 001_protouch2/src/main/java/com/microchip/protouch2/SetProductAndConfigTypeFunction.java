/*
 * Saves the page's product and configuration type in HubService's static Product and ConfigType
 * fields, empty texts becoming "USB2.0" and "Online", and returns null.
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.JSFunctionCallback;

class SetProductAndConfigTypeFunction
implements JSFunctionCallback {
    public Object invoke(Object ... args) {
        HubService.Product = args[0].toString();
        HubService.ConfigType = args[1].toString();
        if (HubService.Product == null || HubService.Product.isEmpty()) {
            HubService.Product = "USB2.0";
        }
        if (HubService.ConfigType == null || HubService.ConfigType.isEmpty()) {
            HubService.ConfigType = "Online";
        }
        return null;
    }
}
