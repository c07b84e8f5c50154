/*
 * Supplies a new model object on each call, for JSON array parsing.
 */
package com.bridazo.nutslock.nopquery;

public interface ModelCreator<T> {
	public T create();
}
