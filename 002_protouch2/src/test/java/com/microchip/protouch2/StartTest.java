package com.microchip.protouch2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class StartTest {
	@Test
	void startsWithThePageLoadedAndItsFunctionsBound() {
		Page.call("setSPIConfigurationStatus(true)");
		assertEquals(true, Page.call("getSPIConfigurationStatus()").getBoolean());
		Page.call("setSPIConfigurationStatus(false)");
		assertEquals(false, Page.call("getSPIConfigurationStatus()").getBoolean());
	}
}
