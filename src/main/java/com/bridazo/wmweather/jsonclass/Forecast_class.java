package com.bridazo.wmweather.jsonclass;

/**
 * One day of the forecast ("f"."f1" entry): fa/fb day and night weather codes, fc/fd day and night
 * temperatures, fe/ff day and night wind direction codes, fg/fh day and night wind power codes,
 * fi sunrise and sunset.
 */
public class Forecast_class {
	private String fa;
	private String fb;
	private String fc;
	private String fd;
	private String fe;
	private String ff;
	private String fg;
	private String fh;
	private String fi;

	public String getFa() {
		return fa;
	}

	public void setFa(String fa) {
		this.fa = fa;
	}

	public String getFb() {
		return fb;
	}

	public void setFb(String fb) {
		this.fb = fb;
	}

	public String getFc() {
		return fc;
	}

	public void setFc(String fc) {
		this.fc = fc;
	}

	public String getFd() {
		return fd;
	}

	public void setFd(String fd) {
		this.fd = fd;
	}

	public void setFe(String fe) {
		this.fe = fe;
	}

	public void setFf(String ff) {
		this.ff = ff;
	}

	public String getFg() {
		return fg;
	}

	public void setFg(String fg) {
		this.fg = fg;
	}

	public String getFh() {
		return fh;
	}

	public void setFh(String fh) {
		this.fh = fh;
	}

	public void setFi(String fi) {
		this.fi = fi;
	}
}
