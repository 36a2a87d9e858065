package com.ai.ipu.server.engine;

import com.ai.ipu.server.servlet.ServletManager;

import java.io.StringWriter;
import java.io.Writer;
import java.net.MalformedURLException;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/**
 * Base for template engines: a subclass supplies render, and the bind methods drive it either into
 * a caller's Writer or into an internal StringWriter that getHtml then reads. init resolves the
 * web root once per JVM and shares it through static fields, and subclasses load templates from
 * that root.
 */
public abstract class AbstractTemplateEngine implements ITemplateEngine {

	protected static transient Logger log = Logger.getLogger(AbstractTemplateEngine.class);

	protected StringWriter out;

	protected String templateName;

	protected static String TEMPLATE_ROOT = null;

	protected static String SERVER_TYPE = null;

	public AbstractTemplateEngine(String templateName) throws Exception {
		super();
		this.templateName = templateName;
	}

	/**
	 * 统一进行服务器路径检测，不用子类再各自检测服务器类型，路径 <br/>
	 * 
	 * @throws MalformedURLException
	 */
	protected void init() throws MalformedURLException {
		HttpServletRequest request = ServletManager.getRequest();
		// 已经有值得情况下，不进行其它操作
		if (TEMPLATE_ROOT != null)
			return;
		// Detected under a lock, so no thread sees the type set before the root.
		synchronized (AbstractTemplateEngine.class) {
			if (null == SERVER_TYPE) {
				String ServerInfo = request.getSession()
						.getServletContext().getServerInfo();
				// 转换为大写
				ServerInfo = ServerInfo.toUpperCase();
				// Server info containing TOMCAT or BES, in any case, selects "T" and
				// getRealPath("/"); any other container gets "W" and the path of the "/" resource
				// URL.
				SERVER_TYPE = (ServerInfo.contains("TOMCAT")||ServerInfo
						.contains("BES")) ? "T" : "W";

				if (SERVER_TYPE.equals("T")) {
					TEMPLATE_ROOT = request.getSession().getServletContext()
							.getRealPath("/");
				} else if (SERVER_TYPE.equals("W")) {
					TEMPLATE_ROOT = (request.getSession().getServletContext()
							.getResource("/")).getPath();
				}
			}
		}
	}

	/**
	 * 带有模板引擎的功能 {@inheritDoc}
	 */
	public void bind(Writer out, Map<?, ?> data) throws Exception {
		try {
			render(data, out);
		} finally {
			// The caller's writer is closed after rendering, even on failure, and its content is
			// never seen by getHtml, which reads only the field.
			if (out != null)
				out.close();
		}
	}

	/**
	 * 带有模板引擎的功能 {@inheritDoc}
	 */
	public void bind(Map<?, ?> data) throws Exception {
		out = new StringWriter();
		try {
			render(data, out);
		} finally {
			if (out != null)
				out.close();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public String getHtml() {
		// Before bind(Map) has run there is no buffer, so "" is returned.
		if (out == null) {
			return "";
		}
		return out.getBuffer().toString();
	}

	protected abstract void render(Map<?, ?> data, Writer out) throws Exception;
}
