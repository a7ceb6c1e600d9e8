package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.JSFunctionCallback;

class HubXdataReadFunction
implements JSFunctionCallback {
    public Object invoke(Object ... args) {
        byte hub_id = (byte)Integer.parseInt(args[0].toString());
        String address = args[1].toString();
        // The address is hex text without a "0x" prefix, which Long.parseLong rejects.
        long default_value = HubService.hub_xdata_read(hub_id, Long.parseLong(address, 16));
        // Values tagged with 0xFFFFFFFFCCCC in the upper bits are reduced to their low 16 bits
        if ((default_value & 0xFFFFFFFFFFFF0000L) == -859045888L) {
            // -859045888L sign-extends to 0xFFFFFFFFCCCC0000, so XOR clears those bits. For
            // example, ...CCCC1234 returns "1234".
            return Long.toHexString(default_value ^ 0xFFFFFFFFCCCC0000L);
        }
        return Long.toHexString(default_value);
    }
}
