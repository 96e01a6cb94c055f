package com.jaeger.sanguo.google;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {

    public static final String APPLICATION_ID = "cn.qtfun.game.wdtx.yj.uc";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "zhHansUc";
    public static final int VERSION_CODE = 2;
    public static final String VERSION_NAME = "1.0.1";
    public static final boolean DEBUG = false;
}
