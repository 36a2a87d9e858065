package com.ai.ipu.server.cache.intf;

/**
 * Cache contract shared by the JVM and memcache backed implementations that CacheFactory returns.
 */
public interface ICache {

	/**
	 * 设置缓存数据
	 * @param key
	 * @param value
	 * @throws Exception 
	 */
	public void put(Object key, Object value) throws Exception ;

	/**
	 * 获取缓存数据
	 * @param key
	 * @return
	 * @throws Exception 
	 */
	public Object get(Object key) throws Exception ;

	/**
	 * 删除缓存数据
	 * @param key
	 * @return
	 * @throws Exception 
	 */
	public boolean remove(Object key) throws Exception ;

	/**
	 * 清空缓存数据
	 * @throws Exception 
	 */
	public void clear() throws Exception ;
}
