package com.ai.ipu.server.config;

import java.util.Map;

/**
 * Test helper: switches a mobile.properties setting for the running tests; null removes it.
 */
public class Settings {

	@SuppressWarnings("unchecked")
	public static void set(String name, String value) throws Exception {
		// Loads the config first so that the MobileConfig map exists before the put.
		MobileConfig.getValue(name);
		((Map<String, Object>) AbstractConfig.configsMap.get("MobileConfig")).put(name, value);
	}
}
