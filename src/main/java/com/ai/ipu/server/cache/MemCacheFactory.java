/*
 * Builds memcached clients from the server lists in memcache.properties and keeps one client per
 * list of cache names. getCache and getCluster both end in getCluster, which joins the names into
 * a pool name, collects each name's servers from the properties loaded once by getServers, and
 * starts a SockIOPool under that name before wrapping it in a MemCacheClient. The caches map and
 * the lazily loaded servers are shared by all callers, and both are touched only under
 * getCluster's lock. A name missing from the file, or a missing file, makes MobileUtility.error
 * throw a RuntimeException that carries the name.
 */
package com.ai.ipu.server.cache;

import com.ai.ipu.server.cache.impl.MemCacheClient;
import com.ai.ipu.server.cache.intf.IMemCache;
import com.ai.ipu.server.util.MobileUtility;
import com.whalin.MemCached.SockIOPool;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Memcached clients configured by memcache.properties on the classpath, a line a cache:
 * name=host:port[,host:port...]
 */
public class MemCacheFactory {

	private final static String MEMCACHE_PROPERTIES = "memcache.properties";

	private static Properties servers;

	private static Map<String, IMemCache> caches = new HashMap<String, IMemCache>();

	/**
	 * The client of one cache, on a pool named after it.
	 */
	public static IMemCache getCache(String cacheName) {
		// The pool is named after the single cache, so this returns the same client as getCluster
		// with that one name.
		return getCluster(cacheName);
	}

	/**
	 * One client over the servers of all the named caches, made once per list of names.
	 */
	public static synchronized IMemCache getCluster(String... cacheNames) {
		// Name order matters: ("a","b") and ("b","a") give the pools "a,b" and "b,a", each with
		// its own client.
		String poolName = String.join(",", cacheNames);
		IMemCache cache = caches.get(poolName);
		if (cache == null) {
			List<String> list = new ArrayList<String>();
			for (String name : cacheNames) {
				String value = getServers().getProperty(name);
				if (value == null) {
					MobileUtility.error("memcache not configured: " + name);
				}
				// The split drops blanks around commas, so "h1:1 , h2:2" gives ["h1:1","h2:2"];
				// value is never null here, because error throws.
				list.addAll(Arrays.asList(value.trim().split("\\s*,\\s*")));
			}
			SockIOPool pool = SockIOPool.getInstance(poolName);
			pool.setServers(list.toArray(new String[list.size()]));
			pool.initialize();
			cache = new MemCacheClient(poolName);
			// The client is stored only after its pool starts, so a name that fails can be tried
			// again later.
			caches.put(poolName, cache);
		}
		return cache;
	}

	private static Properties getServers() {
		if (servers == null) {
			InputStream in = MemCacheFactory.class.getClassLoader().getResourceAsStream(MEMCACHE_PROPERTIES);
			if (in == null) {
				MobileUtility.error("not found " + MEMCACHE_PROPERTIES);
			}
			Properties properties = new Properties();
			try {
				properties.load(in);
				in.close();
			} catch (IOException e) {
				MobileUtility.error(e.getMessage());
			}
			// If load fails, error throws before this line, so servers stays null and the next
			// call reads the file again.
			servers = properties;
		}
		return servers;
	}
}
