/*
 * Checks what AdapterConfig reads from the adapter files. It covers hello's request and response
 * items, description, default and switch; a file in a subfolder with the switch off and no items;
 * and the empty answers for an unknown name or a file that is not an adapter. The last test loads
 * a fresh AdapterConfig through a loader that finds nothing for "", so it passes only if the
 * adapter files are still found.
 */
package com.ai.ipu.server.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.URL;
import java.net.URLClassLoader;

import org.junit.Test;

public class AdapterConfigTest {

	@Test
	public void readsAdapterFile() throws Exception {
		assertTrue(AdapterConfig.isExist("hello"));
		// Each item prints as its three fields joined by "@".
		assertEquals("[USER_NAME@userName@string, city@city@string]", AdapterConfig.getRequestAdapter("hello").toString());
		assertEquals("[result@result@int]", AdapterConfig.getResponseAdapter("hello").toString());
		assertEquals("Hello page", AdapterConfig.getDesc("hello"));
		assertEquals("data", AdapterConfig.getDefault("hello"));
		assertTrue(AdapterConfig.isSwitch("hello"));
	}

	@Test
	public void readsSubfolderFile() throws Exception {
		assertTrue(AdapterConfig.isExist("off"));
		assertFalse(AdapterConfig.isSwitch("off"));
		assertEquals("", AdapterConfig.getDesc("off"));
		// A known adapter with no request items gives an empty list, while an unknown name gives
		// null.
		assertTrue(AdapterConfig.getRequestAdapter("off").isEmpty());
	}

	@Test
	public void unknownNameAndOtherFiles() throws Exception {
		assertFalse(AdapterConfig.isExist("missing"));
		assertNull(AdapterConfig.getRequestAdapter("missing"));
		assertEquals("", AdapterConfig.getDesc("missing"));
		assertEquals("", AdapterConfig.getDefault("missing"));
		assertFalse(AdapterConfig.isExist("notes"));
	}

	@Test
	public void rootFoundByFallbackWhenEmptyNameFindsNothing() throws Exception {
		URL[] roots = {AdapterConfigTest.class.getProtectionDomain().getCodeSource().getLocation(),
				AdapterConfig.class.getProtectionDomain().getCodeSource().getLocation()};
		// Like a container's loader: nothing for "", the classpath root for "/".
		ClassLoader loader = new URLClassLoader(roots, AdapterConfigTest.class.getClassLoader()) {
			@Override
			protected synchronized Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
				// Classes outside the project come from the parent, so JUnit and the JDK stay
				// shared, while project classes are defined again by this loader.
				if (!name.startsWith("com.ai.ipu.")) {
					return super.loadClass(name, resolve);
				}
				// Reusing a class this loader already defined avoids defining it a second time,
				// which would fail.
				Class<?> loaded = findLoadedClass(name);
				return loaded != null ? loaded : findClass(name);
			}

			@Override
			public URL getResource(String name) {
				// "" finds nothing, "/" answers with the root of the first classpath URL, and
				// every other name resolves as usual.
				return "".equals(name) ? null : "/".equals(name) ? findResource("") : super.getResource(name);
			}
		};
		// Reflection is needed because this AdapterConfig is a different class from the one the
		// test compiled against; passing true runs its static setup under the new loader.
		Class<?> adapterConfig = Class.forName(AdapterConfig.class.getName(), true, loader);
		assertEquals(true, adapterConfig.getMethod("isExist", String.class).invoke(null, "hello"));
	}
}
