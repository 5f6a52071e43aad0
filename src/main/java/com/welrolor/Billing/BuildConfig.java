package com.welrolor.Billing;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
