/*
 * Stand-in for com.external.activeandroid.query.Select, the app's renamed copy of ActiveAndroid's
 * query builder: new Select().from(type).where(clause, args).executeSingle() reads the first
 * matching row stored by Model.save().
 */
package com.external.activeandroid.query;

import com.external.activeandroid.Model;

public class Select {
	private Class<? extends Model> type;
	private String where;
	private Object[] args;

	public Select from(Class<? extends Model> type) {
		this.type = type;
		return this;
	}

	/**
	 * clause uses ? for each value in args, e.g. where("USER_id = ?", uid).
	 */
	public Select where(String clause, Object... args) {
		this.where = clause;
		this.args = args;
		return this;
	}

	/**
	 * The first matching row as a new instance of the type, or null when none matches.
	 */
	public Model executeSingle() {
		return Model.selectFirst(type, where, args);
	}
}
