/*
 * Example web app on embedded Tomcat. Every path passes through the ServletManager filter and then
 * reaches this servlet. doGet takes the page name from the path and looks up the adapter of the
 * same name without ".html". It copies the request parameters named by the adapter into the data
 * map, adds the title and a hit count kept in the "example" cache, and renders the page with the
 * Mustache engine.
 */
package com.ai.ipu.example;

import com.ai.ipu.server.cache.CacheFactory;
import com.ai.ipu.server.cache.intf.ICache;
import com.ai.ipu.server.config.AdapterConfig;
import com.ai.ipu.server.config.AdapterConfig.AdapterItem;
import com.ai.ipu.server.engine.impl.MustacheTemplateEngine;
import com.ai.ipu.server.servlet.ServletManager;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.catalina.Context;
import org.apache.catalina.startup.Tomcat;
import org.apache.tomcat.util.descriptor.web.FilterDef;
import org.apache.tomcat.util.descriptor.web.FilterMap;

/**
 * Example web app: embedded Tomcat serving src/test/webapp, each page rendered from the request's
 * parameters as the page's adapter file maps them. Argument: the port (default 8080).
 */
public class ExampleServer extends HttpServlet {

	public static void main(String[] args) throws Exception {
		// await blocks the main thread until the server shuts down.
		start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).getServer().await();
	}

	public static Tomcat start(int port) throws Exception {
		Tomcat tomcat = new Tomcat();
		tomcat.setPort(port);
		// Work files go under target/tomcat instead of the current folder.
		tomcat.setBaseDir("target/tomcat");
		// Context path "" puts the app at the root, so /hello.html reaches the page hello.html.
		Context context = tomcat.addContext("", new File("src/test/webapp").getAbsolutePath());
		FilterDef filter = new FilterDef();
		filter.setFilterName("servletManager");
		filter.setFilter(new ServletManager());
		context.addFilterDef(filter);
		FilterMap mapping = new FilterMap();
		mapping.setFilterName("servletManager");
		// Mapped to every URL, so ServletManager.getRequest has the request during each render.
		mapping.addURLPattern("/*");
		context.addFilterMap(mapping);
		Tomcat.addServlet(context, "page", new ExampleServer());
		context.addServletMappingDecoded("/*", "page");
		// getConnector creates the connector on the port set above if none exists yet; start then
		// listens on it.
		tomcat.getConnector();
		tomcat.start();
		return tomcat;
	}

	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		try {
			// For "/hello.html", page is "hello.html" and adapter is "hello".
			String page = request.getPathInfo().substring(1);
			String adapter = page.replace(".html", "");
			Map<String, Object> data = new HashMap<String, Object>();
			List<AdapterItem> items = AdapterConfig.getRequestAdapter(adapter);
			// A page with no adapter renders without request values.
			if (items != null) {
				for (AdapterItem item : items) {
					// A parameter absent from the request is put as null.
					data.put(item.getOutput(), request.getParameter(item.getInput()));
				}
			}
			data.put("title", AdapterConfig.getDesc(adapter));
			ICache cache = CacheFactory.getCache("example");
			Integer count = (Integer) cache.get(page);
			// The first visit stores 1, and the second visit reads 1 and stores 2.
			count = count == null ? 1 : count + 1;
			cache.put(page, count);
			data.put("count", count);
			response.setContentType("text/html;charset=UTF-8");
			new MustacheTemplateEngine(page).bind(response.getWriter(), data);
		} catch (Exception e) {
			// Any failure, a missing template included, reaches Tomcat as a ServletException.
			throw new ServletException(e);
		}
	}
}
