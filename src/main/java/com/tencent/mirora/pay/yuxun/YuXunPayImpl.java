/*
 * Implements IPayer on top of the IPTV TvPayApi. pay reads the current User, derives an account
 * type from the shape of its app id, and passes open id, app id, type, the configured SP id,
 * remaining game time and user id to handlePay. The callback forwards a success to the caller's
 * IPayResult; on failure it queues a TvDialog whose text depends on the result code and then
 * reports the failure. gotoVipGift opens the gift bag through IpTvPayment with a token hashed from
 * the user id. Both methods return quietly when UserModule has no user.
 */
package com.tencent.mirora.pay.yuxun;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.smart.terminal.iptv.TvPayApi;
import com.android.smart.terminal.iptv.aidl_client.IpTvPayment;
import com.android.smart.terminal.iptv.payment.PayCallBack;
import com.tencent.mirora.pay.IPayResult;
import com.tencent.mirora.pay.IPayer;
import com.tencent.mirora.pay.PayModule;
import com.tencent.gamerevacommon.bussiness.config.ConfigModule;
import com.tencent.gamerevacommon.bussiness.user.UserModule;
import com.tencent.gamerevacommon.bussiness.user.model.User;
import com.tencent.gamerevacommon.framework.log.UfoLog;
import com.tencent.gamerevacommon.framework.utils.HandlerUtils;
import com.tencent.gamerevacommon.framework.utils.StringUtils;
import com.tencent.gamerevacommon.framework.utils.UfoTvMD5;
import com.tencent.gamerevacommon.framework.view.dialog.ITvDialog;
import com.tencent.gamerevacommon.framework.view.dialog.TvDialog;

import io.reactivex.annotations.Nullable;

public class YuXunPayImpl implements IPayer {
    /**
     * Joins the two simple class names, so log lines are tagged "PayModule - YuXunPayImpl".
     */
    private static final String TAG = PayModule.class.getSimpleName() + " - " + YuXunPayImpl.class.getSimpleName();

    @Override
    public void pay(Context context, @Nullable IPayResult payResult) {
        User user = UserModule.getInstance().getUser();
        if (user == null) {
            return;
        }
        // The type stays the empty string unless the app id has a recognised shape: "wx12ab" gives
        // "wechatid", "1105" gives "openid" when StringUtils.isStartWithNumber accepts it, and
        // "abc" or an empty app id gives "".
        String type = "";
        String appId = user.getAppId();
        if (!TextUtils.isEmpty(appId)) {
            boolean startWith = appId.startsWith("wx");
            if (startWith) {
                type = "wechatid";
            } else {
                boolean startWithNumber = StringUtils.isStartWithNumber(appId);
                if (startWithNumber) {
                    type = "openid";
                }
            }
        }
        // The remaining time is passed as text via String.valueOf. PlayerContainerActivity.goToPay
        // overwrites it with server-reported seconds just before calling pay, so on that path the
        // duration reflects that fetch.
        String duration = String.valueOf(user.getRestGameTime());
        String openId = user.getOpenId();
        UfoLog.i(TAG, "pay: openId = " + openId + ", appid = " + appId + ", accountType = " + type + ", SPID = " + ConfigModule.getInstance().getSpId() + ", restTime = " + duration + ", uid = " + user.getUserId());
        TvPayApi.getInstance().handlePay(context, openId, appId, type, ConfigModule.getInstance().getSpId(), duration, user.getUserId(), new PayCallBack() {
            @Override
            public void payResult(boolean success, int code, String msg) {
                Log.i(TAG, "payResult: isSuccess = " + success + ", code = " + code + ", msg = " + msg);
                // Without an IPayResult the callback stops after logging, so a failure shows no
                // dialog either.
                if(payResult == null) {
                    return;
                }
                if(success){
                    payResult.success(code);
                }else {
                    // The dialog is posted through HandlerUtils rather than built inside the
                    // callback, and payResult.failure below is called without waiting for it. For
                    // a code other than the three listed, no content is set but the dialog is
                    // still shown. The confirm button or a cancel closes it.
                    HandlerUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            TvDialog.Builder builder = new TvDialog.Builder(context)
                                    .setCancelable(true)
                                    .setPositiveButton("确定", new ITvDialog.OnClickListener() {
                                        @Override
                                        public void onClick(ITvDialog dialog) {
                                            dialog.dismiss();
                                        }
                                    });
                            //支付失败10003,支付成功10001,会员到账异常10006
                            if (code == 10003) {
                                builder.setContent("订购失败,支付失败");
                            } else if (code == 10001) {
                                builder.setContent("会员开通成功,支付成功");
                            } else if (code == 10006) {
                                builder.setContent("会员到账异常，请稍后查询，如长期未到账，请联系{" + PayModule.getInstance().getServiceNumber() + "}客服电话咨询或退款");
                            }
                            builder.show();
                        }
                    });

                    payResult.failure(code, msg);
                }
            }
        });
    }

    @Override
    public void gotoVipGift(Context context, String vipGiftUrl) {
        User user = UserModule.getInstance().getUser();
        if (user == null) {
            return;
        }

        // The gift bag opens only when SP id, user id and token are all non-empty. Otherwise the
        // call is skipped after the log line, with nothing reported to the caller.
        String spId = ConfigModule.getInstance().getSpId();
        String userId = user.getUserId();
        // The token is the MD5 of a fixed prefix followed by the user id, so a given user always
        // gets the same token.
        String token = UfoTvMD5.stringToMD5("YOUR_GIFT_BAG_SALT" + userId);

        UfoLog.i(TAG, "giftBag spid: " + spId + " uid: " + userId);
        if (!TextUtils.isEmpty(spId) && !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token)) {
            IpTvPayment.giftBag(context, spId, userId, token);
        }
    }
}
