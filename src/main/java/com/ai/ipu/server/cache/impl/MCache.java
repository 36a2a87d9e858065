/*
 * Passes each ICache call to an IMemCache under the key's toString, so the keys 1 and "1" reach
 * the same entry.
 */
package com.ai.ipu.server.cache.impl;

import com.ai.ipu.server.cache.intf.ICache;
import com.ai.ipu.server.cache.intf.IMemCache;

/**
 * Memcached cache configured by memcache.properties; keys are made strings.
 */
public class MCache implements ICache {

	private IMemCache cache;

	public MCache(IMemCache cache) {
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
		// flushAll empties every key on the pool's servers, including keys this object never put.
		cache.flushAll();
	}
}
