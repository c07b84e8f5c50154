package com.bridazo.nutslock.exception;

/**
 * A failed request: the code says which way it failed ("0001" to "0004"), the message what the
 * library reported.
 */
public class BaseException extends Exception {

	public final String code;

	public BaseException(String code, String message) {
		super(message);
		this.code = code;
	}
}
