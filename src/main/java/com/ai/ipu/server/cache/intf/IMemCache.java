package com.ai.ipu.server.cache.intf;

import java.util.Map;

/**
 * Memcache client operations; keys are strings, unlike ICache which accepts any object key.
 */
public interface IMemCache{

	/**
	 * Return <CODE>true</CODE> if memcache has the key.
	 * @param key cache key
	 * @return <CODE>true</CODE> if key is valid and present
	 */
	boolean keyExists(String key);
	/**
	 * Retrieve an object from the cache.
	 * @param key cache key
	 * @return <CODE>Object</CODE> or <CODE>null</CODE> 
	 */
	Object get(String key);

	/**
	 * Retrieve multiple objects from the cache.
	 * @param keys array of cache key
	 * @return <CODE>Map</CODE> objects for valid <CODE>keys</CODE>
	 */
	Map<String,Object> getMulti(String [] keys);

	/**
	 * Store an object in the cache indefinitely.
	 * @param key cache key
	 * @param obj any <code>Object</code> to be stored
	 * @return <CODE>true</CODE> if save operation was successful
	 */
	boolean set(String key, Object obj);

	/**
	 * Stores an object in the cache with an expiration time.
	 * @param key cache key
	 * @param obj any <code>Object</code> to be stored
	 * @param expire expiration time
	 * @return <CODE>true</CODE> if logic store operation was successful
	 */
	boolean set(String key, Object obj, long expire);

	/**
	 * Remove an object from the cache.
	 * @param key cache key
	 * @return <CODE>true</CODE> if logic delete operation was successful
	 */
	boolean delete(String key);



	/**
	 * Increments a value in the cache.
	 * @param key cache key
	 */
	long incr(String key);

	/**
	 * Increments a value in the cache.
	 * @param key cache key
	 * @param delta long value to increment the value by
	 */
	long incr(String key, long delta);

	
	/**
	 * Decrements a value in the cache.
	 * @param key cache key
	 */
	long decr(String key);

	
	/**
	 * Decrements a value in the cache.
	 * @param key cache key
	 * @param delta long value to decrement the value by
	 */
	long decr(String key, long delta);

	/**
	 * Invalidates the entire cache.
	 * @return <CODE>true</CODE> if the flush was successful on every server
	 */
	boolean flushAll();



}
