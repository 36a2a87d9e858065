/*
 * Hands out one ICache per name, building it on first request and reusing it afterwards. The
 * backing type comes from the "cache" setting: "mem" picks a Memcache wrapper chosen by which
 * configuration file is on the classpath, and anything else gives an in-JVM JCache.
 */
package com.ai.ipu.server.cache;

import com.ai.ipu.basic.file.FileUtil;
import com.ai.ipu.server.cache.impl.JCache;
import com.ai.ipu.server.cache.impl.MCache;
import com.ai.ipu.server.cache.impl.MCacheXML;
import com.ai.ipu.server.cache.intf.ICache;
import com.ai.ipu.server.config.MobileConfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

public class CacheFactory {

	private static transient Logger log = Logger.getLogger(CacheFactory.class);

	/**
	 * 缓存工程容器
	 */
	private static Map<String, ICache> caches = new ConcurrentHashMap<String, ICache>();

	// Memcache配置文件
	private final static String MEMCACHE_PROPERTIES = "memcache.properties";
	// Memcache配置XML
	private final static String MEMCACHE_XML = "memcache.xml";

	public static ICache getCache(String cacheName) throws Exception {
	// 检查容器中是否存在
		ICache cache = caches.get(cacheName);
		// The lookup is repeated inside the class lock so that two threads asking for the same new
		// name build it only once; a name already cached never takes the lock.
		if (null == cache) {
			synchronized (CacheFactory.class) {
				cache = caches.get(cacheName);
				if (cache == null) {
					cache = createCache(cacheName);
					caches.put(cacheName, cache);
					if (log.isInfoEnabled()) {
						log.info("初始化缓存" + cacheName + "成功");
					}
				}
			}
		}
		return cache;
	}

	private static ICache createCache(String cacheName) throws Exception {
		// A missing setting counts as "jvm", so only the exact value "mem" leads to Memcache.
		String cacheType = MobileConfig.getValue("cache","jvm");
		// 如果使用到了memcache缓存 
		if (cacheType.equals("mem")){
			if (FileUtil.checkFileInClasspath(MEMCACHE_PROPERTIES)) {
				return new MCache(MemCacheFactory.getCache(cacheName));
			}
			// 采用XML配置的缓存
			else if (!FileUtil.checkFileInClasspath(MEMCACHE_PROPERTIES) && FileUtil.checkFileInClasspath(MEMCACHE_XML)) {
				return new MCacheXML(com.ailk.cache.memcache.MemCacheFactory.getCache(cacheName));
			}
		}
		return new JCache();
	}
}
