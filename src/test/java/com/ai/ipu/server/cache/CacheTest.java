/*
 * Exercises the cache factories against live memcached. Settings.set("cache","mem") decides what
 * CacheFactory returns, and hide renames files in target/test-classes so the loaders no longer
 * find them. The tests expect a JCache by default, an MCache when memcache.properties is present,
 * an MCacheXML when only memcache.xml is left, and a JCache again when both files are hidden.
 */
package com.ai.ipu.server.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.ai.ipu.server.cache.impl.JCache;
import com.ai.ipu.server.cache.impl.MCache;
import com.ai.ipu.server.cache.impl.MCacheXML;
import com.ai.ipu.server.cache.intf.ICache;
import com.ai.ipu.server.cache.intf.IMemCache;
import com.ai.ipu.server.config.Settings;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Map;

import org.junit.After;
import org.junit.Test;

/**
 * Against memcached on 127.0.0.1:11211 and :11212, as the README's test command starts them.
 */
public class CacheTest {

	@After
	public void reset() throws Exception {
		// Null removes the setting, so each test starts from the default in-JVM cache.
		Settings.set("cache", null);
	}

	/** Moves a file out of the test classpath, or back when hide is false. */
	private static void hide(String name, boolean hide) {
		File file = new File("target/test-classes", name);
		File hidden = new File("target/test-classes", name + ".hidden");
		// The rename is asserted, so a failed hide stops the test instead of letting it run with
		// the file still in place.
		assertTrue((hide ? file : hidden).renameTo(hide ? hidden : file));
	}

	/** put, get, remove and clear through the cache. */
	private static void useCache(ICache cache) throws Exception {
		// Int keys check that memcache-backed caches accept non-string keys.
		cache.put(1, "one");
		assertEquals("one", cache.get(1));
		assertTrue(cache.remove(1));
		assertNull(cache.get(1));
		cache.put(2, "two");
		cache.clear();
		assertNull(cache.get(2));
	}

	@Test
	public void jvmCacheUnlessMem() throws Exception {
		ICache cache = CacheFactory.getCache("jvm_cache");
		assertTrue(cache instanceof JCache);
		// Each name gives one shared instance.
		assertSame(cache, CacheFactory.getCache("jvm_cache"));
		useCache(cache);
	}

	@Test
	public void memCacheFromProperties() throws Exception {
		Settings.set("cache", "mem");
		ICache cache = CacheFactory.getCache("session_cache");
		assertTrue(cache instanceof MCache);
		useCache(cache);
		cache.put(1, "one");
		// The MCache entry is stored under "1" in the pool that memcache.properties names
		// session_cache.
		assertEquals("one", MemCacheFactory.getCache("session_cache").get("1"));
	}

	@Test
	public void memCacheFromXml() throws Exception {
		// getServers reads the properties file only on first use, so fetching this client first
		// loads it while the file is still visible.
		IMemCache server = MemCacheFactory.getCache("session_cache");
		Settings.set("cache", "mem");
		hide("memcache.properties", true);
		try {
			ICache cache = CacheFactory.getCache("xml_cache");
			assertTrue(cache instanceof MCacheXML);
			useCache(cache);
			cache.put(3, "three");
			// Passes only if xml_cache in memcache.xml uses the same server as session_cache.
			assertEquals("three", server.get("3"));
		} finally {
			// The file is restored even on failure, so later tests still see it.
			hide("memcache.properties", false);
		}
	}

	@Test
	public void jvmCacheWithoutMemcacheFiles() throws Exception {
		Settings.set("cache", "mem");
		hide("memcache.properties", true);
		hide("memcache.xml", true);
		try {
			assertTrue(CacheFactory.getCache("no_file_cache") instanceof JCache);
		} finally {
			hide("memcache.properties", false);
			hide("memcache.xml", false);
		}
	}

	@Test
	public void memCacheOperations() throws Exception {
		IMemCache cache = MemCacheFactory.getCache("session_cache");
		assertSame(cache, MemCacheFactory.getCache("session_cache"));
		// MemCacheClient.set passes new Date(1000); after the 2.1-second sleep below, the test
		// expects the key to be gone.
		assertTrue(cache.set("short", "v", 1000));
		assertTrue(cache.keyExists("short"));
		cache.set("counter", "5");
		// "5" plus 3 gives 8, and a decrement of 1 then gives 7.
		assertEquals(8, cache.incr("counter", 3));
		assertEquals(7, cache.decr("counter"));
		cache.set("a", "A");
		cache.set("b", 2);
		// A key that was never set is left out of the result, so get returns null.
		Map<String, Object> values = cache.getMulti(new String[]{"a", "b", "none"});
		assertEquals("A", values.get("a"));
		assertEquals(2, values.get("b"));
		assertNull(values.get("none"));
		assertTrue(cache.delete("a"));
		assertFalse(cache.keyExists("a"));
		Thread.sleep(2100);
		assertNull(cache.get("short"));
	}

	@Test
	public void clusterSpreadsKeys() throws Exception {
		// The pool "session_cache1,session_cache2" spreads keys over both servers; the two
		// single-name pools below each read one of them.
		IMemCache cluster = MemCacheFactory.getCluster("session_cache1", "session_cache2");
		assertSame(cluster, MemCacheFactory.getCluster("session_cache1", "session_cache2"));
		int first = 0;
		int second = 0;
		for (int i = 0; i < 20; i++) {
			cluster.set("spread" + i, i);
			assertEquals(i, cluster.get("spread" + i));
			first += MemCacheFactory.getCache("session_cache1").keyExists("spread" + i) ? 1 : 0;
			second += MemCacheFactory.getCache("session_cache2").keyExists("spread" + i) ? 1 : 0;
		}
		assertTrue(first > 0 && second > 0);
		// Each key lands on exactly one server, so the counts total 20, and both counts must be
		// above zero.
		assertEquals(20, first + second);
	}

	@Test
	public void unlistedName() {
		// The error message must name the unconfigured cache.
		Exception e = assertThrows(RuntimeException.class, () -> MemCacheFactory.getCache("unlisted_cache"));
		assertTrue(e.getMessage().contains("unlisted_cache"));
	}

	@Test
	public void testMemCacheProgram() throws Exception {
		// Seeds the two keys whose values, "zero" and "one", start the expected output below.
		MemCacheFactory.getCache("session_cache").set("KEY0", "zero");
		MemCacheFactory.getCache("session_cache").set("KEY1", "one");
		PrintStream console = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Autoflush makes every println reach the buffer before it is read.
		System.setOut(new PrintStream(out, true));
		try {
			TestMemCache.testMemcache(2);
			TestMemCache.initCluster(2);
			TestMemCache.testCluster(2);
			TestMemCache.testSpending();
		} finally {
			// The console is restored even if the program throws.
			System.setOut(console);
		}
		// Removing \r lets the check pass with Windows line endings too.
		String printed = out.toString().replace("\r", "");
		// The expected output is the two seeded values, then 0 and 1 twice, then the timing line
		// in SpendingTest's format.
		assertTrue(printed, printed.startsWith("zero\none\n0\n1\n0\n1\nread 2 keys in "));
	}
}
