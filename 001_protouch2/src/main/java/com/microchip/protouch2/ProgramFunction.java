/*
 * Programs a hub's configuration through HubService.program using the Protouch2 config path; if
 * the file name argument is null it skips the call and returns false.
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.JSFunctionCallback;

class ProgramFunction implements JSFunctionCallback {
  public Object invoke(Object... args) {
    boolean result = false; //setting default failed

    byte hub_id = (byte)Integer.parseInt(args[0].toString());

    String FileNameFromJS = null;
    byte OTPOperation = 0;

    FileNameFromJS = ((args[1] == null) ? null : args[1].toString());
  
    // The OTP operation byte is read only when exactly three arguments arrive; otherwise, or when
    // it is null, 0 is passed.
    if(args.length == 3) //otp programming data available
    {
        OTPOperation = ((args[2] == null) ? 0 : (byte)Integer.parseInt(args[2].toString()));
    }
    
    if(FileNameFromJS != null) {
      
        result = HubService.program(hub_id, Protouch2.getConfigFileName(), OTPOperation);
    }

    return result;
  }
}
