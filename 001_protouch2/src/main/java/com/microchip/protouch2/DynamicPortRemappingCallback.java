/*
 * Passes the page's DynamicPortRemapping call to HubService: it parses a hub index and two
 * space-separated port lists, one USB2 and one USB3, then returns the service's result as one
 * string.
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.JSFunctionCallback;

class DynamicPortRemappingCallback implements JSFunctionCallback {
    
    @Override
        public Object invoke(Object... args) {
        // The byte cast keeps only the low eight bits, so an index of 200 arrives as -56;
        // non-numeric text throws NumberFormatException.
        byte hub_id = (byte)Integer.parseInt(args[0].toString());

        String[] usb2portremap = args[1].toString().split(" ");

        String[] usb3portremap = args[2].toString().split(" ");

        HubService.logger.info("Dynamic Port Mapping: " + "hub_id: " + hub_id);

        String XDATA = "";
        for(String port : HubService.DynamicPortRemapping(hub_id, usb2portremap, usb3portremap))
        {
            // Each item is followed by a space, so results 1 and 2 give the string 1 2 with a
            // trailing space.
            XDATA += port + " ";
        }
        return XDATA;
    }
    }
