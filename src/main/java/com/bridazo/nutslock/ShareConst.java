/*
 * Declares a class with no constants, fields or methods.
 */
package com.bridazo.nutslock;

public class ShareConst {
	
}
