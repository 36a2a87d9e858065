/*
 * Stand-in for outside code that can't be had: a memcache factory configured by memcache.xml.
 * Only getCache(String), over the Whalin memcached client.
 */
package com.ailk.cache.memcache;

import com.whalin.MemCached.MemCachedClient;
import com.whalin.MemCached.SockIOPool;

import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class MemCacheFactory {

	private static Map<String, MemCachedClient> clients = new HashMap<String, MemCachedClient>();

	/**
	 * The client of the cache that memcache.xml names:
	 * &lt;memcache&gt;&lt;cache name="..." servers="host:port,..."/&gt;&lt;/memcache&gt;
	 */
	public static synchronized MemCachedClient getCache(String name) throws Exception {
		MemCachedClient client = clients.get(name);
		if (client == null) {
			NodeList caches = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(MemCacheFactory.class.getClassLoader().getResourceAsStream("memcache.xml"))
					.getElementsByTagName("cache");
			for (int i = 0; i < caches.getLength() && client == null; i++) {
				Element cache = (Element) caches.item(i);
				if (name.equals(cache.getAttribute("name"))) {
					String poolName = "xml:" + name;
					SockIOPool pool = SockIOPool.getInstance(poolName);
					pool.setServers(cache.getAttribute("servers").trim().split("\\s*,\\s*"));
					pool.initialize();
					client = new MemCachedClient(poolName);
				}
			}
			if (client == null) {
				throw new IllegalArgumentException("memcache.xml has no cache " + name);
			}
			clients.put(name, client);
		}
		return client;
	}
}
