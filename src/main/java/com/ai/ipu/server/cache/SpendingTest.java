package com.ai.ipu.server.cache;

/**
 * Times one run: prints how many keys run read and how many milliseconds that took.
 */
abstract class SpendingTest {

	protected abstract int run();

	/**
	 * Only run() is timed; its return value is printed as the key count.
	 */
	void exec() {
		long start = System.currentTimeMillis();
		int counter = run();
		System.out.println("read " + counter + " keys in " + (System.currentTimeMillis() - start) + " ms");
	}
}
