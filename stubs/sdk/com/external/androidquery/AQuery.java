/*
 * Stand-in for com.external.androidquery.AQuery, the app's renamed copy of android-query's AQuery.
 * It hands everything on to the served library (com.googlecode.android-query 0.25.9).
 */
package com.external.androidquery;

import android.content.Context;

public class AQuery extends com.androidquery.AQuery {

	public AQuery(Context context) {
		super(context);
	}
}
