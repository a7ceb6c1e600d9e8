/*
 * Parses the hub id, hex address, length, read flag, value text and external-file flag from the
 * script, and returns HubService.registerOperation's result.
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.JSFunctionCallback;

class RegisterOperationFunction implements JSFunctionCallback {
	public Object invoke(Object... args) {
		byte hub_id = (byte) Integer.parseInt(args[0].toString());
		long addr = Long.parseLong(args[1].toString(), 16);
		int length = Integer.parseInt(args[2].toString());
		// Only the text "true", in any letter case, sets a flag; anything else reads as false.
		boolean isRead = Boolean.parseBoolean(args[3].toString());
		String value = args[4].toString();
		boolean externalFile = Boolean.parseBoolean(args[5].toString());
		return HubService.registerOperation(hub_id, addr, length, isRead, value, externalFile);
	}
}
