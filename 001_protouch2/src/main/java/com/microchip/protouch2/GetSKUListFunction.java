/*
 * Returns HubService's SKU list for a hub as one string, each SKU preceded by ###, so [X, Y] gives
 * "###X###Y".
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.JSFunctionCallback;

class GetSKUListFunction
implements JSFunctionCallback {
    public Object invoke(Object ... args) {
        byte hub_id = (byte)Integer.parseInt(args[0].toString());
        String[] Sku_list = HubService.getSKUList(hub_id);
        String result = "";
        for (String SKU : Sku_list) {
            result = String.valueOf(result) + "###" + SKU;
        }
        return result;
    }
}
