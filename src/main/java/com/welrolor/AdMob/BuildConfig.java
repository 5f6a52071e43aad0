package com.welrolor.AdMob;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
