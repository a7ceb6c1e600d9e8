/*
 * Converts eight positional script arguments from text into typed values and passes them, in the
 * same order, to HubService.hub_transfer_redirect_command, returning its result unchanged.
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.JSFunctionCallback;

class HubTransferRedirectCommandFunction implements JSFunctionCallback {
	public Object invoke(Object... args) {
		byte hub_id = (byte) Integer.parseInt(args[0].toString());
		byte byTargetMem = (byte) Integer.parseInt(args[1].toString());
		byte bymode = (byte) Integer.parseInt(args[2].toString());
		// The address is hex text without a prefix, so "1F0" gives 496.
		long addr = Long.parseLong(args[3].toString(), 16);
		int length = Integer.parseInt(args[4].toString());
		boolean isRead = Boolean.parseBoolean(args[5].toString());
		String value = args[6].toString();
		boolean externalFile = Boolean.parseBoolean(args[7].toString());
		return HubService.hub_transfer_redirect_command(hub_id, byTargetMem, bymode, addr, length, isRead,
				value, externalFile);
	}
}
