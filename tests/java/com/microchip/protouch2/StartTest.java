package com.microchip.protouch2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** Every part: the program starts as its main does, with its page loaded and its functions bound. */
class StartTest {
	@Test
	void startsWithThePageLoadedAndItsFunctionsBound() {
		Page.call("setSPIConfigurationStatus(true)");
		assertEquals(true, Page.call("getSPIConfigurationStatus()").getBoolean());
		Page.call("setSPIConfigurationStatus(false)");
		assertEquals(false, Page.call("getSPIConfigurationStatus()").getBoolean());
	}
}
