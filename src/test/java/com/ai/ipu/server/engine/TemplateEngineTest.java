/*
 * Runs the Mustache engine both through ExampleServer over HTTP and directly. The first request to
 * /hello.html comes before any test. The tests cover a page filled from request parameters, writer
 * output matching getHtml, a partial swapped through a data key, a failing Lua script, a missing
 * template, and productType=boot reading from the classpath.
 */
package com.ai.ipu.server.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.ai.ipu.example.ExampleServer;
import com.ai.ipu.server.config.Settings;
import com.ai.ipu.server.engine.impl.MustacheTemplateEngine;

import java.io.FileNotFoundException;
import java.io.StringWriter;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import org.apache.catalina.startup.Tomcat;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The first request sets the template root; the engines made after it render from there.
 */
public class TemplateEngineTest {

	private static Tomcat tomcat;

	/**
	 * One map shared by the tests and cleared after each one.
	 */
	private static Map<String, Object> data = new HashMap<String, Object>();

	@BeforeClass
	public static void start() throws Exception {
		// Port 0 lets Tomcat choose a free port, which get reads back from getLocalPort.
		tomcat = ExampleServer.start(0);
		get("/hello.html");
	}

	@AfterClass
	public static void stop() throws Exception {
		tomcat.stop();
		tomcat.destroy();
	}

	@After
	public void reset() throws Exception {
		// Null removes productType, so later tests do not read from the classpath.
		Settings.set("productType", null);
		data.clear();
	}

	private static String get(String path) throws Exception {
		URL url = new URL("http://127.0.0.1:" + tomcat.getConnector().getLocalPort() + path);
		try (Scanner in = new Scanner(url.openStream(), "UTF-8")) {
			// With the delimiter "\A", next returns the whole response body.
			return in.useDelimiter("\\A").next();
		}
	}

	@Test
	public void rendersPageFromRequest() throws Exception {
		// The request values fill the greeting, and the page title comes from hello's adapter
		// description.
		String page = get("/hello.html?USER_NAME=Ann&city=Oslo");
		assertTrue(page, page.contains("<h1>Hello page</h1>"));
		assertTrue(page, page.contains("Hello Ann from Oslo, visit "));
		assertTrue(page, page.contains("6 * 7 = 42"));
	}

	@Test
	public void bindsToWriterAndHtml() throws Exception {
		data.put("title", "T");
		ITemplateEngine engine = new MustacheTemplateEngine("hello.html");
		StringWriter out = new StringWriter();
		engine.bind(out, data);
		// Binding to a writer leaves getHtml empty; only bind(data) fills it.
		assertEquals("", engine.getHtml());
		engine.bind(data);
		assertEquals(out.toString(), engine.getHtml());
		assertTrue(engine.getHtml().startsWith("<h1>T</h1>"));
		// A data key named after a partial redirects it, so header.html is read from other.html.
		data.put("header.html", "other.html");
		engine.bind(data);
		assertTrue(engine.getHtml().startsWith("<h1>Other header</h1>"));
	}

	@Test
	public void failingLuaAndMissingTemplate() throws Exception {
		Exception e = assertThrows(RuntimeException.class, () -> new MustacheTemplateEngine("broken.html").bind(data));
		// The message must carry both the script's error text and a traceback.
		assertTrue(e.getMessage(), e.getMessage().contains("boom") && e.getMessage().contains("traceback"));
		// A missing template file fails with FileNotFoundException.
		assertThrows(FileNotFoundException.class, () -> new MustacheTemplateEngine("missing.html").bind(data));
	}

	@Test
	public void bootReadsClasspath() throws Exception {
		Settings.set("productType", "boot");
		data.put("title", "X");
		ITemplateEngine engine = new MustacheTemplateEngine("page.html");
		engine.bind(data);
		// With productType=boot, page.html is read from the classpath instead of the template
		// root.
		assertEquals("From the classpath: X\n", engine.getHtml());
	}
}
