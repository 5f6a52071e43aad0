package com.welrolor.wearplugin;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
