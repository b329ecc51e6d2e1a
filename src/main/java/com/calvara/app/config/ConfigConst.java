/*
 * Constant key names for entries in the loaded config. GVConfig and GVConfigManager join them into
 * key paths: the download address is read at the remote group key and then the plist URL key, and
 * the user segment is read at the segment-name key.
 */
package com.calvara.app.config;

public class ConfigConst {

    public static final String KEY_FLURRY_KEY = "DadianYahu@K";
    public static final String KEY_KOCHAVA_KEY = "GuiYin@K";
    public static final String KEY_HASH_KEY = "YanZheng@K";
    public static final String KEY_SIG_KEY = "WoShou@K";

    public static final String KEY_ANALYTICS = "FenXiTools";
    public static final String KEY_CONNECTION = "LianJie@SZ";

    public static final String KEY_DATA = "ShuJu";

    public static final String KEY_COMMON_DOMAIN = "YiBanDomain";

    public static final String KEY_REMOTE_GROUP = "YuanDuan@SZ";
    public static final String KEY_PLIST_URL = "YuanDuan@Address";
    public static final String KEY_PLIST_FILE_NAME = "YuanDuan@File";

    public static final String KEY_SEGMENTS = "HuaFen";

    public static final String KEY_SEGMENT_NAME = "HuaFen@Ming";
}
