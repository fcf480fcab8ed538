/*
 * Declares four share operations, one per QQ or WeChat target, each given the calling Activity and
 * a ShareContentBean holding what to post.
 */
package com.tencent.gamermm.auth.share;

import android.app.Activity;

public interface ISharePlatform {
    void postQZoneShare(Activity activity, ShareContentBean shareContent);

    void postQQShare(Activity activity, ShareContentBean shareContent);

    void postWXSNSShare(Activity activity, ShareContentBean shareContent);

    void postWXShare(Activity activity, ShareContentBean shareContent);
}
