/*
 * Joins the strings from HubService.readStringfromINI into one text, ending each one with "###",
 * so ["a","b"] gives "a###b###".
 */
package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.JSFunctionCallback;

class ReadStringFromIniFunction implements JSFunctionCallback {
	public Object invoke(Object... args) {
		String[] keyInfo = HubService.readStringfromINI();
		String str = "";
		for (String info : keyInfo) {
			str = str + info + "###";
		}
		return str;
	}
}
