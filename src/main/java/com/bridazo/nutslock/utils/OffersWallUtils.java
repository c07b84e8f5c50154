/*
 * Utility class declared with no fields or methods at all.
 */
package com.bridazo.nutslock.utils;

public class OffersWallUtils {

}
