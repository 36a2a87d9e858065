/*
 * Manual Memcache checks run from main: the loop prints KEY0 and KEY1 from "session_cache" every
 * two seconds until the process is stopped.
 */
package com.ai.ipu.server.cache;

import com.ai.ipu.basic.doc.NonJavaDoc;
import com.ai.ipu.server.cache.intf.IMemCache;

@NonJavaDoc
class TestMemCache {
	public static void main(String[] args) {
		int counter = 2;
		while(true){
			testMemcache(counter);
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				// An interrupt is only printed, and the loop keeps going.
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 对集群读取做性能测试
	 */
	static void testSpending(){
		new SpendingTest(){

			@Override
			protected int run() {
				int counter = 2;
				testCluster(counter);
				return counter;
			}
			
		}.exec();
	}
	
	static void testMemcache(int counter){
		IMemCache cache = MemCacheFactory.getCache("session_cache");
		for(int i=0;i<counter;i++){
			System.out.println(cache.get("KEY"+i));
		}
	}
	
	/**
	 * Writes KEY0 to KEY(counter-1) with the values 0 to counter-1 into the two-node cluster that
	 * testCluster reads back; with counter 2 that is KEY0=0 and KEY1=1.
	 */
	static void initCluster(int counter){
		IMemCache cache = MemCacheFactory.getCluster("session_cache1","session_cache2");
		for(int i=0;i<counter;i++){
			cache.set("KEY"+i, i);
		}
	}
	
	static void testCluster(int counter){
		IMemCache cache = MemCacheFactory.getCluster("session_cache1","session_cache2");
		for(int i=0;i<counter;i++){
			System.out.println(cache.get("KEY"+i));
		}
	}
}
