package com.bridazo.nutslock.sqlite;

/**
 * A key/value row of the download and config tables; deleted marks a row the user picked for
 * removal.
 */
public class Dic {
	public String key;
	public String value;
	public boolean deleted;

	public Dic(String key, String value, boolean deleted) {
		this.key = key;
		this.value = value;
		this.deleted = deleted;
	}
}
