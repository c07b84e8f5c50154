package com.miberia.framework.model;

import com.bridazo.nutslock.nopquery.NopQuery;

/**
 * Tells the screens which environment the requests run in (1 production, 2 development, 3 mock
 * server), as NopQuery sends them.
 */
public class BeeQuery {

	public static int environment() {
		return NopQuery.environment();
	}
}
