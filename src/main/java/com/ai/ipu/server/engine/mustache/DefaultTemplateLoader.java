package com.ai.ipu.server.engine.mustache;

import com.ai.ipu.server.config.MobileConfig;
import com.ai.ipu.server.util.SpringBootUtil;
import com.samskivert.mustache.Mustache;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Map;

/**
 * Loads partials: from root on the file system, or without a root from the classpath under the
 * web root. When data holds the partial's name, its value names the file to read.
 */
public class DefaultTemplateLoader implements Mustache.TemplateLoader {

	private Map<?, ?> data;

	private String root;

	public DefaultTemplateLoader(Map<?, ?> data) {
		this(data, null);
	}

	public DefaultTemplateLoader(Map<?, ?> data, String root) {
		this.data = data;
		this.root = root;
	}

	public Reader getTemplate(String name) throws Exception {
		Object file = data.get(name);
		// A data value under the partial's name redirects it, e.g. header.html to other.html.
		String path = file == null ? name : file.toString();
		// Joined without a separator, so root must end in one; a missing file throws
		// FileNotFoundException.
		InputStream in = root == null
				? getClass().getClassLoader().getResourceAsStream(SpringBootUtil.getWebRoot() + path)
				: new FileInputStream(root + path);
		// The charset comes from the encode setting; a missing classpath resource leaves in null
		// and fails here.
		return new InputStreamReader(in, MobileConfig.getValue("encode", "UTF-8"));
	}
}
