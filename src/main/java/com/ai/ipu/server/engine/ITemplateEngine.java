/*
 * Renders a template with a data map, either onto a given writer or into a string read back
 * through getHtml.
 */
package com.ai.ipu.server.engine;

import java.io.Writer;
import java.util.Map;

public interface ITemplateEngine {

	/**
	 * 将数据绑定到模板，结果写入out
	 */
	public void bind(Writer out, Map<?, ?> data) throws Exception;

	/**
	 * 将数据绑定到模板，结果由getHtml获取
	 */
	public void bind(Map<?, ?> data) throws Exception;

	public String getHtml();
}
