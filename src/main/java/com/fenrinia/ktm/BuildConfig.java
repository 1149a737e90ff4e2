package com.fenrinia.ktm;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
