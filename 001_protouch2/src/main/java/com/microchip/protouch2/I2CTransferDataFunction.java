/*
 * Unpacks eight script arguments, logs them over two lines and forwards them to
 * HubService.I2CTransferData, returning its status string. The data bytes are passed on as text
 * tokens, not as numbers.
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.JSFunctionCallback;

class I2CTransferDataFunction implements JSFunctionCallback {
	public Object invoke(Object... args) {// hub_id, direction, data, dataLength, slaveAddress, start, stop, nack
		byte hub_id = (byte) Integer.parseInt(args[0].toString());
		boolean direction = Boolean.parseBoolean(args[1].toString());
		// This splits on single spaces only, so "01 02" gives two tokens while a doubled space
		// yields an empty token.
		String[] data = (args[2].toString()).split(" ");
		// The length comes from its own argument and is not checked against the token count.
		short dataLength = (short) Integer.parseInt(args[3].toString());
		// The address is hex text, so "A0" is 160, which narrows to -96 as a byte.
		byte slaveAddress = (byte) Integer.parseInt(args[4].toString(), 16);
		boolean start = Boolean.parseBoolean(args[5].toString());
		boolean stop = Boolean.parseBoolean(args[6].toString());
		boolean nack = Boolean.parseBoolean(args[7].toString());
		HubService.logger.info("I2CTransferData (Java): hub_id" + hub_id + " direction: " + direction + " data: " + args[2].toString() + " dataLength: " + dataLength + " slaveAddress: " + slaveAddress);
		HubService.logger.info("start: " + start + " stop: " + stop + " nack: " + nack);
		String status;
		status = HubService.I2CTransferData(hub_id, direction, data, dataLength, slaveAddress, start, stop, nack);
		return status;
	}

}
