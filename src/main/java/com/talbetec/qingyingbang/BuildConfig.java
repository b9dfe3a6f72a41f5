package com.talbetec.qingyingbang;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
