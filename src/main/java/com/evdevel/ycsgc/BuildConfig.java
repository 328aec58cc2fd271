package com.evdevel.ycsgc;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
