package com.tencent.tvkplayer;

import app.res.AppResources;

public final class R {

    public static final class string {

        public static final int app_name = AppResources.app_name;
    }
}
