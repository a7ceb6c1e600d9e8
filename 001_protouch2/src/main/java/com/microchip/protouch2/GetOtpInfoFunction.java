/*
 * Reads OTP information for one hub from HubService, logs the entries under labelled headings
 * between banner lines, and returns all entries joined into one string.
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.JSFunctionCallback;

class GetOtpInfoFunction
implements JSFunctionCallback {
    public Object invoke(Object ... args) {
        String result = "";
        byte hub_id = (byte)Integer.parseInt(args[0].toString());
        String[] OTP_info = HubService.get_otp_info(hub_id);
        HubService.logger.info("/********** OTP INFO FOR HUB INDEX : " + hub_id + " **********/");
        // Only indexes 0 to 3 have labels (size, block count, remaining count, programmed bytes);
        // any later entries are not logged but are still returned.
        for (int i = 0; i < OTP_info.length; ++i) {
            switch (i) {
                case 0: {
                    HubService.logger.info("OTP SIZE: " + OTP_info[0]);
                    break;
                }
                case 1: {
                    HubService.logger.info("CONFIGURATION BLOCK COUNT: " + OTP_info[1]);
                    break;
                }
                case 2: {
                    HubService.logger.info("CONFIGURATION REMAINING COUNT: " + OTP_info[2]);
                    break;
                }
                case 3: {
                    HubService.logger.info("PROGRAMMED BYTE COUNT: " + OTP_info[3]);
                }
            }
        }
        HubService.logger.info("/*************************************************************/\n");
        // Each entry is followed by ###, so entries A and B give "A###B###" with a trailing
        // separator; an empty array returns "".
        for (String str : OTP_info) {
            result = String.valueOf(result) + str + "###";
        }
        return result;
    }
}
