/*
 * Stand-in for com.external.activeandroid.annotation.Column, the app's renamed copy of ActiveAndroid:
 * marks a Model field stored in the column of that name; a unique column keeps one row per value.
 */
package com.external.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
	String name();

	boolean unique() default false;
}
