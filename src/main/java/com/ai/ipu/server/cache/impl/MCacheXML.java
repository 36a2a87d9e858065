/*
 * Passes each ICache call straight to a MemCachedClient under the key's toString, so the keys 1
 * and "1" reach the same entry.
 */
package com.ai.ipu.server.cache.impl;

import com.ai.ipu.server.cache.intf.ICache;
import com.whalin.MemCached.MemCachedClient;

/**
 * Memcached cache configured by memcache.xml; keys are made strings.
 */
public class MCacheXML implements ICache {

	private MemCachedClient cache;

	public MCacheXML(MemCachedClient cache) {
		this.cache = cache;
	}

	public void put(Object key, Object value) throws Exception {
		cache.set(key.toString(), value);
	}

	public Object get(Object key) throws Exception {
		return cache.get(key.toString());
	}

	public boolean remove(Object key) throws Exception {
		return cache.delete(key.toString());
	}

	public void clear() throws Exception {
		// flushAll empties every key on the client's servers, including keys this object never
		// put.
		cache.flushAll();
	}
}
