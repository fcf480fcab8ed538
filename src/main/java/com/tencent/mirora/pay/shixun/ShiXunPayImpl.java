/*
 * Hands payment to the TvPayApi library. It passes the current user's open ID, app ID, an account
 * type derived from the app ID, the configured SP ID, the remaining game time and the user ID,
 * then maps the library's callback onto the optional IPayResult. gotoVipGift passes a non-empty
 * gift URL to GmMcWebActivity.goWebPage and otherwise shows a 'stay tuned' toast.
 */
package com.tencent.mirora.pay.shixun;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.library.tvpaylib.TvPayApi;
import com.huawei.library.tvpaylib.listener.PayCallBack;
import com.tencent.mirora.pay.IPayResult;
import com.tencent.mirora.pay.IPayer;
import com.tencent.mirora.pay.PayModule;
import com.tencent.mirora.ui.activity.GmMcWebActivity;
import com.tencent.gamerevacommon.bussiness.config.ConfigModule;
import com.tencent.gamerevacommon.bussiness.user.UserModule;
import com.tencent.gamerevacommon.bussiness.user.model.User;
import com.tencent.gamerevacommon.bussiness.widget.GmMcTopToast;
import com.tencent.gamerevacommon.framework.log.UfoLog;
import com.tencent.gamerevacommon.framework.utils.StringUtils;

import io.reactivex.annotations.Nullable;

public class ShiXunPayImpl implements IPayer {
    private static final String TAG = PayModule.class.getSimpleName() + " - " + ShiXunPayImpl.class.getSimpleName();

    @Override
    public void pay(Context context, @Nullable IPayResult payResult) {
        User user = UserModule.getInstance().getUser();
        // With no logged-in user the library is not called, so payResult is never invoked.
        if (user == null) {
            return;
        }

        String appId = user.getAppId();
        // Stays empty when the app ID is null or empty or matches neither rule; e.g. 'wx1a2b'
        // gives 'wechatid', and an ID that StringUtils.isStartWithNumber accepts gives 'openid'.
        String accountType = "";
        if (!TextUtils.isEmpty(appId)) {
            if (appId.startsWith("wx")) { // 说明是微信账号
                accountType = "wechatid";
            } else if (StringUtils.isStartWithNumber(appId)) { //说明是QQ账号
                accountType = "openid";
            }
        }

        // The remaining game time is sent as its decimal string.
        String restTime = String.valueOf(user.getRestGameTime());

        String openId = user.getOpenId();
        String spid = ConfigModule.getInstance().getSpId();

        String uid = user.getUserId();

        UfoLog.i(TAG, "pay: openId = " + openId + ", appid = " + appId + ", accountType = " + accountType  + ", SPID = " + spid + ", restTime = " + restTime+ ", uid = " + uid);
        TvPayApi.getInstance().handlePay(context, openId, appId, accountType, spid, restTime, uid, new PayCallBack() {
            @Override
            public void payResult(boolean isSuccess, int code, String msg) {
                Log.i(TAG, "payResult: isSuccess = " + isSuccess + ", code = " + code + ", msg = " + msg);
                // With no result listener the outcome is only logged.
                if(payResult == null) {
                    return;
                }
                // Success forwards just the code; failure forwards both the code and the message.
                if (isSuccess) {
                    payResult.success(code);
                } else {
                    payResult.failure(code, msg);
                }
            }
        });
    }

    @Override
    public void gotoVipGift(Context context, String vipGiftUrl) {
        if (!TextUtils.isEmpty(vipGiftUrl)) {
            GmMcWebActivity.goWebPage(context, vipGiftUrl);
        } else {
            GmMcTopToast.showToast("敬请期待");
        }
    }


}
