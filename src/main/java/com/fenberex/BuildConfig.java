package com.fenberex;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "com.fenberex";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "production";
    public static final int VERSION_CODE = 1525;
    public static final String VERSION_NAME = "7.10.0";
    public static final String KINESIS_POOL_ID = "YOUR_KINESIS_POOL_ID";
    public static final String KINESIS_STREAM_PV_LOG = "spbl-prd-au_id_pv_log";
    public static final String KINESIS_STREAM_VIDEO_LOG = "spbl-prd-au_id_video_log";
    public static final boolean IS_PRODUCTION = Boolean.parseBoolean("true");
    public static final String REACT_NATIVE_RELEASE_LEVEL = "stable";
    public static final boolean IS_NEW_ARCHITECTURE_ENABLED = Boolean.parseBoolean("true");
    public static final String LOLA_CLIENT_ID = "YOUR_LOLA_CLIENT_ID";
    public static final String LOLA_AUTHENTICATION_CUSTOM_URL = "https://id.auone.jp/access_chk.html?ctid=idregist&";
    public static final boolean IS_EDGE_TO_EDGE_ENABLED = Boolean.parseBoolean("true");
    public static final boolean IS_HERMES_ENABLED = Boolean.parseBoolean("true");
}
