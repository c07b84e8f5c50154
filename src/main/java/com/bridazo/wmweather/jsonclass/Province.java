package com.bridazo.wmweather.jsonclass;

import java.io.Serializable;

/**
 * One province of the weather city list: its name and the code that names its city list
 * (www.weather.com.cn/data/list3/city + code + .xml). Serializable so that it can ride in an intent.
 */
public class Province implements Serializable {
	private static final long serialVersionUID = 1L;

	private String provinceName;
	private String provinceCode;

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public String getProvinceCode() {
		return provinceCode;
	}

	public void setProvinceCode(String provinceCode) {
		this.provinceCode = provinceCode;
	}
}
