package com.ai.ipu.server.config;

import java.util.HashMap;
import java.util.Map;

/**
 * Each subclass stores its loaded settings in one shared static map under its simple class name,
 * so two config classes with the same simple name would overwrite each other.
 */
public abstract class AbstractConfig {

	/**
	 * 每一个子配置类对应一个config <br/>
	 * key –> className<br/>
	 * value –> object<br/>
	 */
	protected final static Map<String,Map<String,?>> configsMap = new HashMap<String,Map<String,?>>();
	
	/**
	 * @throws Exception
	 */
	protected AbstractConfig() throws Exception{
		// loadConfig runs from the superclass constructor, before the subclass has set its own
		// fields.
		initConfig();
	}
	
	protected void initConfig() throws Exception{
		// Loading again replaces this class's earlier entry rather than merging into it.
		configsMap.put(this.getClass().getSimpleName(), loadConfig());
	}
	
	/**
	 * 每一个配置类读取对应的配置文件<br/>
	 * @return map 文件标签的为key，值为value
	 * @throws Exception
	 */
	protected abstract Map<String,?> loadConfig() throws Exception;
	
	
	/**
	 * 获取某个属性的值
	 * @param config 配置对象
	 * @param attr 属性名
	 * @return 属性值
	 */
    protected static Object getAttrValue(AbstractConfig config,String attr){
		// Returns null if this config class never loaded anything, or if the attribute is absent.
		String className = config.getClass().getSimpleName();
		Map<String,?> configMap = configsMap.get(className);
		if(configMap==null){
		    return null;
		}
		return configMap.get(attr);
	}
	
	protected String getAttrValue(String attr){
	    Object result = getAttrValue(this,attr);
	    return result==null?null:result.toString();
	}
	
	/**
     * 获取某个属性的值
     * @param config 配置对象
     * @param name 配置项名字
     * @param attr 属性名
     * @return 属性值
     */
    @SuppressWarnings("unchecked")
    protected static String getAttrValue(AbstractConfig config,String name,String attr){
        String className = config.getClass().getSimpleName();
        Map<String,?> configMap = configsMap.get(className);
        if(configMap==null){
            return null;
        }
        // The named entry must be a map of strings; any other type fails with a ClassCastException
        // here.
        Map<String,String> datas = (Map<String,String>)configMap.get(name);
        if(datas==null){
            return null;
        }
        return datas.get(attr);
    }
    
    
    protected String getAttrValue(String name,String attr){
        return getAttrValue(this,name,attr);
    }
}
