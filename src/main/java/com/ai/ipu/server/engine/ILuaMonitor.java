package com.ai.ipu.server.engine;

/**
 * Holds what a failing Lua script reports.
 */
public interface ILuaMonitor {

	/**
	 * The script fills these through LuaMonitor's setters; they are null until then.
	 */
	public String getError();

	public String getTrace();
}
