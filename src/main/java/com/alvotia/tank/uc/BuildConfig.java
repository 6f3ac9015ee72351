package com.alvotia.tank.uc;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
