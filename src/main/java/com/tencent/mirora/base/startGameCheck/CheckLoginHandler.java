/*
 * Start-game check that passes a BannerGameInfo along the chain only when the user is logged in.
 * Otherwise it opens the QR code login screen for a result and stops there. Data of any other type
 * goes no further and gets no login prompt.
 */
package com.tencent.mirora.base.startGameCheck;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.mirora.ui.activity.GmMcQRCodeActivity;
import com.tencent.gamerevacommon.bussiness.game.model.BannerGameInfo;
import com.tencent.gamerevacommon.bussiness.user.UserModule;
import com.tencent.gamerevacommon.framework.log.UfoLog;

public class CheckLoginHandler extends CheckBaseHandler {
    private final static String TAG = "CheckLoginHandler";

    @Override
    public void handler(Activity activity, Object data) {
        if(data instanceof BannerGameInfo) {
            BannerGameInfo bannerGameInfo = (BannerGameInfo) data;
            if(!checkLogin(activity,bannerGameInfo)) {
                return;
            }

            // Requires a successor, because nextHandler is used with no null check.
            nextHandler.handler(activity, bannerGameInfo);
        }
    }

    protected boolean checkLogin(Activity activity,BannerGameInfo bannerGameInfo) {
        if (!UserModule.getInstance().isLogin()) {   //未登录，跳转到二维码登录界面
            UfoLog.i(TAG,"user not login go to login.");
            Intent intent = new Intent(activity, GmMcQRCodeActivity.class);
            // This compares the calling activity's class name: the game detail screen sets
            // start_from to 3, any other screen sets 15.
            if (TextUtils.equals(activity.getClass().getSimpleName(),"GmMcGameDetailActivity")) {
                intent.putExtra("start_from", 3);
            }else {
                intent.putExtra("start_from", 15);
            }

            // Empty strings are sent for both ids when no game info is given.
            intent.putExtra("GAME_ID", bannerGameInfo != null ? bannerGameInfo.iGameID : "");
            intent.putExtra("GM_GAME_ID", bannerGameInfo != null ? bannerGameInfo.szGameMatrixID : "");
            // Request code 20 * 1000 + 1 = 20001 comes back to the calling activity's
            // onActivityResult.
            activity.startActivityForResult(intent, 20 * 1000 +1);
            return false;
        }

        return true;
    }
}
