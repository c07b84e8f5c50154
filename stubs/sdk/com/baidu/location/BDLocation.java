// Stand-in for Baidu's location SDK: one location fix. Only the address part the app reads is kept.
package com.baidu.location;

public class BDLocation {
	private final String district;

	BDLocation(String district) {
		this.district = district;
	}

	/** The district (for example "海淀区"), or null when the fix has no address. */
	public String getDistrict() {
		return district;
	}
}
