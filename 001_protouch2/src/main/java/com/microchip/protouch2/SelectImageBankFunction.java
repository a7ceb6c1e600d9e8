package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.JSFunctionCallback;

/**
 * Selects ImageBank
 * 
 * @param hub_id        02h - FFh   Hub ID of the particular hub
 * @param ImageBank    		Image bank as hex string
 * @param DumpImageHeader	Status of Image Header
 * 
 * @return Status of the selection
 */


class SelectImageBankFunction implements JSFunctionCallback {
	  public Object invoke(Object... args) {
		  boolean result= false;
		  // hub_id is decimal but the bank is hex, so "10" here means bank 16.
		  byte hub_id = (byte) Integer.parseInt(args[0].toString());
		  String ImageBank =args[1].toString();
		  boolean DumpImageHeader= Boolean.parseBoolean(args[2].toString());
		  // Hex "FF" narrows to byte -1; the log line shows that signed value.
		  byte byImageBank = (byte) Integer.parseInt(ImageBank,16);
		  HubService.logger.info(new StringBuilder().append("SetSelectedImageBank(): hub_id: ").append(hub_id).append(" ImageBank: ").append(byImageBank).append(" ImageHeader: ").append(DumpImageHeader).toString());
		  result = HubService.SelectImageBank(hub_id, byImageBank, DumpImageHeader);
		  return result;
	  }
	}
