package com.welrolor.fit2flee;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
