/*
 * Renders a Mustache template with "{% %}" tags against the bound data and appends the text to the
 * writer, optionally passing the HTML through a Lua "htmlparse" step first. The constructor runs
 * init so that TEMPLATE_ROOT is set before render needs it.
 */
package com.ai.ipu.server.engine.impl;

import com.ai.ipu.server.config.MobileConfig;
import com.ai.ipu.server.engine.AbstractTemplateEngine;
import com.ai.ipu.server.engine.ILuaMonitor;
import com.ai.ipu.server.engine.mustache.DefaultTemplateLoader;
import com.ai.ipu.server.util.LibraryLoad;
import com.ai.ipu.server.util.LuaUtil;
import com.ai.ipu.server.util.SpringBootUtil;
import com.ailk.common.util.Utility;
import com.samskivert.mustache.Mustache;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;
import java.util.Map;

/**
 * 基于Mustache的模板引擎，定界符为{% %}，可选使用lua对结果进行标签处理
 */
public class MustacheTemplateEngine extends AbstractTemplateEngine {

    private static final String DELIMS = "{% %}";
    
    
    public MustacheTemplateEngine(String templateName) throws Exception {
        super(templateName);
        super.init();
    }

    @Override
    protected void render(Map<?, ?> data, Writer out) throws Exception {
        InputStream in = null;
        try {
            Reader reader = null;
            Mustache.Compiler compiler = null;
            // With productType "boot" the template is read as a classpath resource under the
            // Spring Boot web root; otherwise it is a file under TEMPLATE_ROOT, and that root is
            // also given to the partial loader.
            if("boot".equals(MobileConfig.getValue("productType"))){
                in = this.getClass().getClassLoader().getResourceAsStream(SpringBootUtil.getWebRoot()+templateName);
                String encode = MobileConfig.getValue("encode", "UTF-8");
                reader = new InputStreamReader(in, encode);
                // defaultValue("") makes missing or null variables render as empty text instead of
                // failing, and the delimiters mean that tags are written like {%name%}.
                compiler = Mustache.compiler().defaultValue("")
                        .withLoader(new DefaultTemplateLoader(data))
                        .withDelims(DELIMS);
            }else{
                in = new FileInputStream(TEMPLATE_ROOT + templateName);
                String encode = MobileConfig.getValue("encode", "UTF-8");
                // 中文用Reader解析进行处理，避免逐个字节解析出现中文乱码
                reader = new InputStreamReader(in, encode);

                compiler = Mustache.compiler().defaultValue("")
                        .withLoader(new DefaultTemplateLoader(data,TEMPLATE_ROOT))
                        .withDelims(DELIMS);
            }
            
            String html = compiler.compile(reader).execute(data);
            Object result = html;
            // lua 脚本处理
            if ("true".equals(MobileConfig.getValue("isUseTag", "false"))) {
                String luaBasePath = LibraryLoad.getLibPath() + File.separator;
                ILuaMonitor monitor = new LuaMonitor();
                try{
                    // lua 初始化
                    LuaUtil.loadLuaFile(luaBasePath + LuaUtil.getBasePath()
                            + File.separator + "index.lua");
                    // The monitor and the package path are set before htmlparse, so that a null
                    // result can be reported with the monitor's error and trace.
                    LuaUtil.execLua("setMonitor", monitor);
                    LuaUtil.execLua("setPackagePath", luaBasePath + LuaUtil.getBasePath());
                    result = LuaUtil.execLua("htmlparse", html);
                    if (result == null) {
                        Utility.error(monitor.getError() + "\n" + monitor.getTrace());
                    }
                }finally{
                    // LuaUtil.close runs even when loading or parsing throws.
                    LuaUtil.close();
                }
            }
            out.append(result.toString());
        } finally {
            // Only the stream is closed here, because the writer belongs to bind.
            if (in != null) {
                in.close();
            }
        }
    }
}
