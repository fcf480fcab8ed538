package com.tencent.tvkplayer.subtitle;

public final class R {

    public static final class string {

        public static final int app_name = com.tencent.tvkplayer.R.string.app_name;
    }
}
