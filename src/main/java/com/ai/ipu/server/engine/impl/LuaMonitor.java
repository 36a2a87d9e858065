package com.ai.ipu.server.engine.impl;

import com.ai.ipu.server.engine.ILuaMonitor;

/**
 * The Lua script sets the error and its traceback here.
 */
public class LuaMonitor implements ILuaMonitor {

	/**
	 * Nothing resets these between runs; a value stays until the script sets another.
	 */
	private String error;

	private String trace;

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public String getTrace() {
		return trace;
	}

	public void setTrace(String trace) {
		this.trace = trace;
	}
}
