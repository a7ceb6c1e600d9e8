/*
 * Builds the hub list for window.getHubList: logs each hub from Hub.getHubList and returns their
 * string forms separated by ###.
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.JSFunctionCallback;

import java.util.List;

class GetHubListCallback implements JSFunctionCallback {
    
    @Override
    public Object invoke(Object... args) {
        List<Hub> hubList = Hub.getHubList();
        
        String hubs = "";
        
        HubService.logger.info("/********** HUBS FOUND **********/");
        for(Hub hub : hubList) {
            HubService.logger.info(hub.toString());
            // Prepending reverses the order and leaves a trailing separator, so hubs A then B give
            // B###A###; an empty list gives an empty string.
            hubs = hub.toString() + "###" + hubs;
        }
        HubService.logger.info("/********************************/\n");
        return hubs;
    }
    }
