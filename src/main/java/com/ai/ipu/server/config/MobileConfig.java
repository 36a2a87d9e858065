/*
 * Serves the key=value pairs of mobile.properties through one lazily made instance; loadConfig
 * turns the file into a map of strings, and the inherited getAttrValue answers each lookup.
 */
package com.ai.ipu.server.config;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 读取classpath下的mobile.properties(key=value)
 */
public class MobileConfig extends AbstractConfig {

	private final static String MOBILE_PROPERTIES = "mobile.properties";

	private static MobileConfig config;

	private MobileConfig() throws Exception {
	}

	@Override
	protected Map<String, ?> loadConfig() throws Exception {
		Map<String, String> values = new HashMap<String, String>();
		InputStream in = MobileConfig.class.getClassLoader().getResourceAsStream(MOBILE_PROPERTIES);
		// A missing file yields an empty map rather than an error, so no name is found.
		if (in != null) {
			Properties properties = new Properties();
			try {
				properties.load(in);
			} finally {
				// The stream is closed even when load throws.
				in.close();
			}
			for (String name : properties.stringPropertyNames()) {
				values.put(name, properties.getProperty(name));
			}
		}
		return values;
	}

	/**
	 * Synchronized, so concurrent first calls still make a single instance.
	 */
	private static synchronized MobileConfig getInstance() throws Exception {
		if (config == null) {
			config = new MobileConfig();
		}
		return config;
	}

	/**
	 * @return 配置项的值，文件或配置项不存在时为null
	 */
	public static String getValue(String name) throws Exception {
		return getInstance().getAttrValue(name);
	}

	public static String getValue(String name, String defaultValue) throws Exception {
		String value = getValue(name);
		// Only null falls back to the default; a key set to an empty value returns "".
		return value == null ? defaultValue : value;
	}
}
