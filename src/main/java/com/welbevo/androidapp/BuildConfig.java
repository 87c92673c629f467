package com.welbevo.androidapp;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
