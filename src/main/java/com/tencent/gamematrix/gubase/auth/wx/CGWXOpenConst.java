/*
 * Holds the WeChat open-platform app id, the app name and the action codes used by the auth layer.
 * The app id is a mutable static that starts as a placeholder value and is replaced only through
 * setWeixinOpenAppId. Both the getter and the setter log the value they see.
 */
package com.tencent.gamematrix.gubase.auth.wx;

import com.tencent.gamematrix.gubase.auth.utils.StringUtil;
import com.tencent.gamematrix.gubase.log.api.GULog;

public class CGWXOpenConst {
    public static String WEIXIN_OPEN_APP_ID = "YOUR_WX_OPEN_APP_ID";
    public static final String WEIXIN_OPEN_APP_NAME = "GameMatrixMicroClient";

    public static final int WX_ACTION_AUTHORIZE = 0x0004;
    public static final int WX_ACTION_BIND = 0x0003;
    public static final int WX_ACTION_LOGIN = 0x0001;
    public static final int WX_ACTION_SHARE = 0x0002;

    public static String getWeixinOpenAppId() {
        GULog.i("CGWXOpenConst", "getWeixinOpenAppId sWxOpenAppId: " + WEIXIN_OPEN_APP_ID);
        return WEIXIN_OPEN_APP_ID;
    }

    public static void setWeixinOpenAppId(String wxOpenAppId) {
        GULog.i("CGWXOpenConst", "setWeixinOpenAppId: " + wxOpenAppId);
        // Null or empty ids are ignored, so an earlier non-empty id or the initial placeholder
        // stays in place.
        if (StringUtil.notEmpty(wxOpenAppId)) {
            CGWXOpenConst.WEIXIN_OPEN_APP_ID = wxOpenAppId;
        }
    }
}
