package com.microchip.protouch2;

import com.teamdev.jxbrowser.chromium.JSFunctionCallback;

class IniFileExistsFunction implements JSFunctionCallback {
	public Object invoke(Object... args) {
		String[] keyInfo = HubService.readStringfromINI();
		String str = "";
		for (String info : keyInfo) {
			// Every entry gets a trailing separator: {"a","b"} gives "a###b###"; an empty array
			// gives "".
			str = str + info + "###";
		}
		return str;
	}

}
