package com.qy.sg_duoku;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
