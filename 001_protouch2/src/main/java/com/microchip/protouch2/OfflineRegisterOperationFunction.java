/*
 * Parses six script arguments, then calls HubService.offlineregisterOperation with them plus the
 * current Protouch2.IsOffline() value, and returns whatever that call returns.
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.JSFunctionCallback;

class OfflineRegisterOperationFunction implements JSFunctionCallback { // for OFFLINE register operation
	public Object invoke(Object... args) {
		byte hub_id = (byte) Integer.parseInt(args[0].toString());
		// The address text is hex, so "10" means 16.
		long addr = Long.parseLong(args[1].toString(), 16);
		int length = Integer.parseInt(args[2].toString());
		boolean isRead = Boolean.parseBoolean(args[3].toString());
		String value = args[4].toString();
		boolean externalFile = Boolean.parseBoolean(args[5].toString());
		return HubService.offlineregisterOperation(hub_id, addr, length, isRead, value, externalFile,
				Protouch2.IsOffline());
	}
}
