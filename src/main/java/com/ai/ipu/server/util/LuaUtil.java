package com.ai.ipu.server.util;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.jse.CoerceJavaToLua;
import org.luaj.vm2.lib.jse.CoerceLuaToJava;
import org.luaj.vm2.lib.jse.JsePlatform;

/**
 * Runs Lua scripts through LuaJ; each thread has its own globals, from loadLuaFile to close.
 */
public class LuaUtil {

	private static final ThreadLocal<Globals> GLOBALS = new ThreadLocal<Globals>();

	/**
	 * Makes fresh standard globals, with the debug library for tracebacks, and runs the file.
	 */
	public static void loadLuaFile(String path) {
		Globals globals = JsePlatform.debugGlobals();
		globals.loadfile(path).call();
		// Set only after the script has run, so a failing file leaves the thread's earlier globals
		// in place.
		GLOBALS.set(globals);
	}

	public static String getBasePath() {
		return "lua";
	}

	/**
	 * Calls the global function; a Java object is passed as userdata. Returns the first result,
	 * nil as null.
	 */
	public static Object execLua(String name, Object... args) {
		LuaValue[] values = new LuaValue[args.length];
		for (int i = 0; i < args.length; i++) {
			values[i] = CoerceJavaToLua.coerce(args[i]);
		}
		// Without loadLuaFile on this thread, get() is null and this throws; extra return values
		// are dropped.
		LuaValue result = GLOBALS.get().get(name).invoke(values).arg1();
		return result.isnil() ? null : CoerceLuaToJava.coerce(result, Object.class);
	}

	public static void close() {
		// Needed on pooled threads, or the next task reuses these globals.
		GLOBALS.remove();
	}
}
