/*
 * Loads each .xml file under the "adapter" directory of the classpath root into a table of
 * adapters keyed by file name without ".xml". It answers static lookups for their request and
 * response fields and for the desc, switch and default attributes. Loading runs when the class is
 * initialised: getInstance builds the instance, whose inherited constructor registers an empty map
 * under "AdapterConfig". It then walks the directory with this instance as the file callback, so
 * that fileDo can fill that map. Every reader goes through getInstance and then the shared config
 * map.
 */
package com.ai.ipu.server.config;

import com.ai.ipu.basic.doc.NonJavaDoc;
import com.ai.ipu.basic.file.FileRecursion;
import com.ai.ipu.basic.file.FileUtil;
import com.ai.ipu.basic.file.IFileOperation;
import com.ai.ipu.server.util.MobileUtility;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 配置文件必须放在classpath下
 */
@NonJavaDoc
public class AdapterConfig extends AbstractConfig implements IFileOperation{
	
	protected static transient Logger log = Logger.getLogger(AbstractConfig.class);
	
	private static String baseClassPath = null;
	
	private static AdapterConfig config;
	
	/**
	 * 初始化该类
	 */
	static{
		// A failure here is only logged; an exception from the constructor leaves config null, so
		// the next getInstance tries again.
		try {
			getInstance();
		} catch (Exception e) {
			log.error(e);
		}
	}
	
	/**
	 * 单态函数控制
	 * @throws Exception 
	 */
	protected AdapterConfig() throws Exception {
	}

	
	@Override
	protected Map<String, ?> loadConfig() throws Exception {
		return new HashMap<String,Object>();
	}
	
	/**
	 * 获取AdapterConfig对象的实例
	 * @return
	 * @throws Exception 
	 */
	protected static AdapterConfig getInstance() throws Exception{
		if(config==null){
			// Constructing first matters, because the inherited constructor puts in place the
			// empty map that fileDo later fills.
			config = new AdapterConfig();
			if(baseClassPath==null){
				URL url = AdapterConfig.class.getClassLoader().getResource("");
				if (url == null) {
					// Some containers' loaders give the root only for "/".
					baseClassPath = "/";
					baseClassPath = baseClassPath.replace("/", File.separator);
					url = AdapterConfig.class.getClassLoader().getResource(baseClassPath);
					if (url == null) {
						MobileUtility.error("not found the specified root directory: "+ baseClassPath);
					}
				}
				File file = new File(url.toURI());
				if (file.exists() && file.isDirectory()) {
					// Only a real directory is accepted as the root; otherwise this call returns
					// null without scanning.
					baseClassPath = file.getAbsolutePath();
				} else {
					return null;
				}
			}
			String rootPath = FileUtil.connectFilePath(new String[]{baseClassPath,"adapter"});
			new FileRecursion(config).recursion(rootPath);
		}
		return config;
	}
	
	/**
	 * 获取适配器的值
	 * @param path
	 * @return
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
    private static List<AdapterItem> getAdapter(String name,String path) throws Exception{
		AdapterConfig config = getInstance();
		// Returns null both when the file name is unknown and when the entry holds nothing for
		// path; a known file with no field elements gives an empty list instead.
		Object adapter = getAttrValue(config,name);
		if(adapter!=null && adapter instanceof Map){
			return ((Map<String,List<AdapterItem>>)adapter).get(path);
		}
		return null;
	}
	
	@SuppressWarnings("unchecked")
    private static String getValue(String name,String path)throws Exception{
		AdapterConfig config = getInstance();
		Object adapter = getAttrValue(config,name);
		if(adapter!=null && adapter instanceof Map){
			return ((Map<String,String>)adapter).get(path);
		}
		return null;
	}
	
	/**
	 * 针对xml格式，请求适配器针对field元素字段
	 * @return
	 * @throws Exception
	 */
	public static List<AdapterItem> getRequestAdapter(String file) throws Exception{
		return getAdapter(file,"request/field");
	}
	
	/**
	 * 针对xml格式，响应适配器针对field元素字段
	 * @return
	 * @throws Exception
	 */
	public static List<AdapterItem> getResponseAdapter(String file) throws Exception{
		return getAdapter(file,"response/field");
	}
	
	/**
	 * 描述字段
	 * @return
	 * @throws Exception
	 */
	public static String getDesc(String file) throws Exception{
		String value = getValue(file,"desc");
		return value==null?"":value;
	}
	
	/**
	 * 校验适配器是否存在
	 * @throws Exception
	 */
	public static boolean isExist(String file) throws Exception{
		AdapterConfig config = getInstance();
		Object adapter = getAttrValue(config,file);
		return adapter!=null;
	}
	
	/**
	 * 判断adapter配置文件是否启用
	 * @param file 文件名
	 * @return
	 * @throws Exception
	 */
	public static boolean isSwitch(String file) throws Exception{
		String value = getValue(file,"switch");
		if(value==null){
			// 没有定义，默认为启用
			return true;
		}
		// Only the exact text "true" enables the adapter, so "TRUE" or "yes" disable it, while an
		// absent attribute or an unknown file counts as enabled.
		return "true".equals(value)?true:false;
	}
	
	/**
	 * 获取默认的数据标签
	 * @param file 文件名
	 * @return
	 * @throws Exception
	 */
	public static String getDefault(String file) throws Exception{
		String value = getValue(file,"default");
		return value==null?"":value;
	}

	/**
	 * 读取一个适配器文件，以去掉.xml的文件名为key
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void fileDo(File file) throws Exception {
		// Attributes are copied only when present, so for missing ones getDesc and getDefault fall
		// back to "" and isSwitch to true.
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
		Map<String, Object> adapter = new HashMap<String, Object>();
		for (String attr : new String[]{"desc", "switch", "default"}) {
			if (root.hasAttribute(attr)) {
				adapter.put(attr, root.getAttribute(attr));
			}
		}
		adapter.put("request/field", getItems(root, "request"));
		adapter.put("response/field", getItems(root, "response"));
		// Cutting four characters drops the ".xml" suffix that fileFliter guarantees, so
		// "order.xml" is stored as "order"; files with the same name in different subdirectories
		// share one key, and the one read last wins.
		String name = file.getName();
		((Map<String, Object>) configsMap.get(getClass().getSimpleName())).put(name.substring(0, name.length() - 4), adapter);
	}

	private static List<AdapterItem> getItems(Element root, String part) {
		List<AdapterItem> items = new ArrayList<AdapterItem>();
		NodeList parts = root.getElementsByTagName(part);
		for (int i = 0; i < parts.getLength(); i++) {
			// getElementsByTagName searches all descendants, so fields from every request (or
			// response) element, nested ones included, end up in one list in document order.
			NodeList fields = ((Element) parts.item(i)).getElementsByTagName("field");
			for (int j = 0; j < fields.getLength(); j++) {
				Element field = (Element) fields.item(j);
				// getAttribute yields "" for a missing attribute, which AdapterItem then fills in.
				items.add(new AdapterItem(field.getAttribute("input"), field.getAttribute("output"), field.getAttribute("type")));
			}
		}
		return items;
	}

	@Override
	public void dirDo(File file) throws Exception {
	}

	@Override
	public boolean fileFliter(File dir, String fileName) {
		if (fileName.endsWith(".xml")) {
			return true;
		}
		return false;
	}

	@Override
	public boolean dirFliter(File dir, String dirName) {
		return true;
	}

	@Override
	public void beforeDirDo(File dir) throws Exception {
	}
	
	public static class AdapterItem{
		private String input;
		
		private String output;
		
		private String type;

		public AdapterItem(String input, String output, String type) {
			this.input = input;
			this.output = output;
			this.type = type;
			// Input and output stand in for each other when one is empty, and type defaults to
			// "string": input "a" with no output or type becomes a@a@string, while if both names
			// are empty they stay empty.
			if(this.output==null || "".equals(this.output)){
				this.output = input;
			}
			if(this.input==null || "".equals(this.input)){
				this.input = output;
			}
			if(this.type==null || "".equals(this.type)){
				this.type = "string";
			}
		}
		
		public String getInput() {
			return input;
		}

		public String getOutput() {
			return output;
		}
		
		public String getType() {
			return type;
		}
		
		@Override
		public String toString() {
			return input + "@" + output + "@" + type;
		}
	}
}
