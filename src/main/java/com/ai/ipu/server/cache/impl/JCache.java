/*
 * Keeps entries in a map inside this JVM, so they are neither shared with other processes nor kept
 * after exit.
 */
package com.ai.ipu.server.cache.impl;

import com.ai.ipu.server.cache.intf.ICache;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * In-process cache over a synchronized map.
 */
public class JCache implements ICache {

	private Map<Object, Object> cache = Collections.synchronizedMap(new HashMap<Object, Object>());

	public void put(Object key, Object value) throws Exception {
		cache.put(key, value);
	}

	public Object get(Object key) throws Exception {
		return cache.get(key);
	}

	public boolean remove(Object key) throws Exception {
		// True only when a non-null value was stored under the key; a key mapped to null counts as
		// missing.
		return cache.remove(key) != null;
	}

	public void clear() throws Exception {
		cache.clear();
	}
}
