package com.talvelor.model;

/**
 * Status codes handed to DataCallback: 1 for success, 2 for failure.
 */
public class Result {
	public final static int SUCCESS = 1;// 成功
	public final static int FAIL = 2;// 失败
}
