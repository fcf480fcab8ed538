// Stand-in for the Halley SDK's com.tencent.halley.HalleyInitParam: the context and app identity a
// Halley downloader is made for.
package com.tencent.halley;

import android.content.Context;

public class HalleyInitParam {

    private final Context context;
    private final int appId;
    private final String appIdName;
    private final String channel;

    public HalleyInitParam(Context context, int appId, String appIdName, String channel) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.appId = appId;
        this.appIdName = appIdName;
        this.channel = channel;
    }

    public Context getContext() {
        return context;
    }

    public int getAppId() {
        return appId;
    }

    public String getAppIdName() {
        return appIdName;
    }

    public String getChannel() {
        return channel;
    }
}
