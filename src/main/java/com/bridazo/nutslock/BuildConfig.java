package com.bridazo.nutslock;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
