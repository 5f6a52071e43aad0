package com.welrolor.gamesapi;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
