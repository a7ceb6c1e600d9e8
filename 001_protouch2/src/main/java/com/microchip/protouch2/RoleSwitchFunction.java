package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.JSFunctionCallback;

/**
 * This API command initiates or stops the Role Switch on a FLEX-ed Hub
 * @param hub_id        		02h - FFh   Hub ID of the particular hub
 * @param timeout			00  - FF    Sets the timeout to detect vbus drop
 * @param Turn_ON_Role_Switch	TRUE - to turn On role switch, FALSE - to turn OFF role switch
 * @param port          		1   - Port 1, 2 - Port 2
 * 
 * @return	Status
 * 
 */
class RoleSwitchFunction implements JSFunctionCallback {
  public Object invoke(Object... args) {
	  boolean result= false;
	  byte hub_id = (byte) Integer.parseInt(args[0].toString());
	  // Timeout is decimal 0 to 255; the byte cast turns 200 into -56 with bits 0xC8 kept.
	  byte timeout = (byte) Integer.parseInt(args[1].toString());
	  // Only "true", in any case, turns the role switch on.
	  boolean Turn_ON_Role_Switch = Boolean.parseBoolean(args[2].toString());
	  byte port = (byte) Integer.parseInt(args[3].toString());
	  result = HubService.UsbRoleSwitch(hub_id, timeout, Turn_ON_Role_Switch, port);
	  return result;
  }

}
