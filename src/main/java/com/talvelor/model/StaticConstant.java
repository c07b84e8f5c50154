package com.talvelor.model;

public class StaticConstant {
	/**
	 * Process-wide flag, static so any class can read or set it without an instance. It starts as
	 * false whenever the process starts.
	 */
	public static Boolean isMainActivityRunning = false;
	// 定义一个变量，来标识是否退出 
}
