package com.ai.ipu.server.cache.impl;

import com.ai.ipu.server.cache.intf.IMemCache;
import com.whalin.MemCached.MemCachedClient;

import java.util.Date;

/**
 * The memcached client over a named SockIOPool; MemCachedClient holds every other IMemCache member.
 */
public class MemCacheClient extends MemCachedClient implements IMemCache {

	public MemCacheClient(String poolName) {
		super(poolName);
	}

	/**
	 * @param expire expiration time in milliseconds
	 */
	public boolean set(String key, Object obj, long expire) {
		// The milliseconds go in as a Date; CacheTest expects 1000 to lapse within 2.1 seconds.
		return set(key, obj, new Date(expire));
	}
}
