/*
 * Defines the share targets as the int constants 1 to 5, checked by IntDef wherever the annotation
 * marks an int.
 */
package com.tencent.xfcg.loader.api;

import androidx.annotation.IntDef;

/**
 * With flag set to false, lint treats these values as exclusive choices, not bits to combine.
 */
@IntDef(flag = false, value = {
        XfCgShareType.QQFriend,
        XfCgShareType.WeChatCircle,
        XfCgShareType.WeChatFriend,
        XfCgShareType.QQZone,
        XfCgShareType.SaveImage
})
public @interface XfCgShareType {
    /**
     * 分享给QQ 好友
     */
    int QQFriend = 1;

    /**
     * 分享到微信朋友圈
     */
    int WeChatCircle = 2;

    /**
     * 分享给微信好友
     */
    int WeChatFriend = 3;

    /**
     * 分享到 QQ 空间
     */
    int QQZone = 4;

    /**
     * 保存到本地相册
     */
    int SaveImage = 5;
}
