/*
 * Starts a payment, with an order type of monthly payment, for a user whose pay details are cached
 * by CacheModule. It chains two asynchronous requests: getXiaoWOToken exchanges the cached user ID
 * for a token, then getXiaoWOAuth checks that token against the fixed product ID. When
 * authorization returns 1, the method builds a '$'-separated order string and signs it with an MD5
 * of its Base64 form plus the secret. It then DES-encrypts the signed string, Base64- and
 * URL-encodes it behind a fixed prefix, and broadcasts the resulting URL for another component to
 * open. gotoVipGift passes a non-empty gift URL to GmMcWebActivity.goWebPage or shows a 'stay
 * tuned' toast.
 */
package com.tencent.mirora.pay.xiaowo;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.mirora.pay.IPayResult;
import com.tencent.mirora.pay.IPayer;
import com.tencent.mirora.pay.PayModule;
import com.tencent.mirora.ui.activity.GmMcWebActivity;
import com.tencent.mirora.utils.BASE64Encoder;
import com.tencent.gamerevacommon.bussiness.user.UserRequest;
import com.tencent.gamerevacommon.bussiness.widget.GmMcTopToast;
import com.tencent.gamerevacommon.framework.cache.CacheModule;
import com.tencent.gamerevacommon.framework.callback.ITVCallBack;
import com.tencent.gamerevacommon.framework.log.UfoLog;
import com.tencent.gamerevacommon.framework.utils.Encryptor;
import com.tencent.gamerevacommon.framework.utils.UfoTvMD5;

import io.reactivex.annotations.Nullable;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class XiaoWoPayImpl implements IPayer {
    /**
     * Sent both as the product in the authorization request and as the product field of the order
     * string.
     */
    public static final String XIAOWO_PRODUCTID_ID = "240002533";
    /**
     * Key for both signing steps: it is appended to the order string before hashing and used as
     * the DES key.
     */
    public static final String XIAOWO_SECRET = "YOUR_XIAOWO_SECRET";
    private static final String TAG = PayModule.class.getSimpleName() + " - " + XiaoWoPayImpl.class.getSimpleName();
    @Override
    public void pay(Context context, @Nullable IPayResult payResult) {
        // All five fields stay null if the cache has no pay info, which then stops the flow at the
        // user ID check.
        String iaspuserid = null, iaspmac = null, iaspadsl = null, iaspip = null, providerid= null;
        CacheModule.XiaoWoPayInfo xiaoWoPayInfo = CacheModule.getInstance().getXiaoWoPayInfo();
        if (xiaoWoPayInfo != null) {
            iaspuserid = xiaoWoPayInfo.getIaspuserid();
            iaspadsl = xiaoWoPayInfo.getIaspadsl();
            iaspip = xiaoWoPayInfo.getIaspip();
            iaspmac = xiaoWoPayInfo.getIaspmac();
            providerid = xiaoWoPayInfo.getProviderid();
        }

        // An empty or missing cached user ID ends the call with no request and no toast.
        if (!TextUtils.isEmpty(iaspuserid)) {
            // Final copies are needed because the anonymous callbacks can only capture effectively
            // final locals, and the originals are reassigned inside the cache check above.
            String finalIaspuserid = iaspuserid;
            String finalProviderid = providerid;
            String finalIaspmac = iaspmac;
            String finalIaspip = iaspip;
            String finalIaspadsl = iaspadsl;
            UserRequest.getInstance().getXiaoWOToken(context, iaspuserid, new ITVCallBack<String>() {
                @Override
                public void onSuccess(@androidx.annotation.Nullable String token) {
                    UfoLog.i(TAG, "getXiaoWOToken token empty=" + TextUtils.isEmpty(token));
                    // An empty token, like a token request error, shows the 'failed to get token'
                    // toast and goes no further.
                    if (!TextUtils.isEmpty(token)) {
                        // 开始鉴权支付
                        UserRequest.getInstance().getXiaoWOAuth(context, XIAOWO_PRODUCTID_ID, token, new ITVCallBack<String>() {
                            @Override
                            public void onSuccess(@androidx.annotation.Nullable String result) {
                                UfoLog.i(TAG, "getXiaoWOAuth result=" + result);
                                // The authorization result is read as an integer: 0 shows a
                                // 'please log in' toast, 1 starts the payment, and any other value
                                // does nothing.
                                switch (Integer.valueOf(result)) {
                                    case 0:
                                        GmMcTopToast.showToast("请登录");
                                        break;
                                    case 1: {
                                        // 跳转支付
                                        int payMethod = 1;
                                        String reserved = "0";
                                        String productID = XIAOWO_PRODUCTID_ID;
                                        String maccount = "小沃支付";
                                        String orderType = "小沃支付-按月支付";
                                        String amount = "30";
                                        String ext = "";
                                        // Varies per attempt by appending the current epoch
                                        // milliseconds to the user ID, e.g. user ID u7 at 1234 ms
                                        // gives u71234.
                                        String orderSerial = finalIaspuserid + System.currentTimeMillis();
                                        String iapstoken = token;
                                        String iapsproviderid = finalProviderid;
                                        String iapsnotifyurl = "wcyx";
                                        String iapsretrunurl = "txyx_back";
                                        // Several values come from the cache under different
                                        // names: userip gets the adsl value, clientip the ip
                                        // value, and notifyurl the user ID.
                                        String userip = finalIaspadsl;
                                        String iaspmac1 = finalIaspmac;
                                        String clientip = finalIaspip;
                                        String notifyurl = finalIaspuserid;
                                        String notice = "";
                                        String time = "";
                                        String rzUserAgent = "";
                                        String upid = "";

                                        // 1.拼装原始数据
                                        StringBuilder rzOriginalBuilder = new StringBuilder();
                                        // Joins the 20 fields in this fixed order, each followed
                                        // by '$', so empty fields give '$$' and the string ends in
                                        // '$'. It starts 1$0$240002533$, and a null cached value
                                        // is appended as the text null.
                                        rzOriginalBuilder.append(payMethod)
                                                .append("$").append(reserved)
                                                .append("$").append(productID)
                                                .append("$").append(maccount)
                                                .append("$").append(orderType)
                                                .append("$").append(amount)
                                                .append("$").append(ext)
                                                .append("$").append(orderSerial)
                                                .append("$").append(iapstoken)
                                                .append("$").append(iapsproviderid)
                                                .append("$").append(iapsnotifyurl)
                                                .append("$").append(iapsretrunurl)
                                                .append("$").append(userip)
                                                .append("$").append(iaspmac1)
                                                .append("$").append(clientip)
                                                .append("$").append(notifyurl)
                                                .append("$").append(notice)
                                                .append("$").append(time)
                                                .append("$").append(rzUserAgent)
                                                .append("$").append(upid)
                                                .append("$");
                                        // Only the length is logged, so the token and user fields
                                        // do not reach the log here.
                                        UfoLog.i(TAG, "getXiaoWOAuth rzoriginal length=" + rzOriginalBuilder.length());

                                        String rzvalue = null;
                                        // 2.校验值：原始数据加密钥后进行base64编码，再取MD5
                                        String rzhash = null;
                                        try {
                                            // The hashed input ends with the order string's own
                                            // trailing '$', then one more '$', then the secret;
                                            // the Base64 form of that input is what gets
                                            // MD5-hashed.
                                            rzhash = UfoTvMD5.getMD5ofStr(BASE64Encoder.encode(rzOriginalBuilder + "$" + XIAOWO_SECRET));
                                            UfoLog.i(TAG, "getXiaoWOAuth rzhash=" + rzhash);
                                        } catch (UnsupportedEncodingException e) {
                                            e.printStackTrace();
                                        }

                                        // 3.用密钥对 rzoriginal + "$" + rzhash + "$" 进行DES加密
                                        byte[] rzbEncrypt = new byte[0];
                                        try {
                                            // The plaintext is the order string, another '$', the
                                            // hash and a closing '$'. getBytes() uses the platform
                                            // default charset, which decides how the Chinese
                                            // fields are encoded.
                                            rzbEncrypt = Encryptor.desEncrypt((rzOriginalBuilder +  "$" + rzhash + "$").getBytes(), XIAOWO_SECRET );
                                            UfoLog.i(TAG, "getXiaoWOAuth rzbEncrypt=" + rzbEncrypt);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        // 4.将加密后的数据进行base64编码
                                        String rzpart2 =  BASE64Encoder.encode(rzbEncrypt);
                                        UfoLog.i(TAG, "getXiaoWOAuth rzpart2=" + rzpart2);

                                        // 5.加上固定前缀后进行URLEncoder，即为最终密文
                                        try {
                                            // URL encoding is required because the value becomes a
                                            // query parameter: '$' turns into %24, and the Base64
                                            // characters '+', '/' and '=' into %2B, %2F and %3D.
                                            rzvalue = URLEncoder.encode("088000000001$01$2$" + rzpart2, "UTF-8");
                                        } catch (UnsupportedEncodingException e) {
                                            e.printStackTrace();
                                        }
                                        UfoLog.i(TAG, "getXiaoWOAuth rzvalue=" + rzvalue);
                                        // The encoded ciphertext is the only request data the page
                                        // receives, carried as its SPRequest query parameter.
                                        String url = "http://203.0.113.10:9090/templets/epg/sp_cj/sp_cj_turn_tx.jsp?SPRequest=" + rzvalue;
                                        Intent intent = new Intent();
                                        // Delivered as a broadcast with this action and an
                                        // open_url extra rather than by starting an activity, so
                                        // opening the page depends on whichever receiver handles
                                        // the action.
                                        intent.setAction("com.iflytek.xiri.action.EPG.openurl");
                                        intent.putExtra("open_url", url);
                                        context.sendBroadcast(intent);
                                    }
                                    break;
                                }
                            }

                            @Override
                            public void onError(@NonNull com.tencent.gamerevacommon.framework.error.Error error) {

                            }
                        });

                    } else {
                        GmMcTopToast.showToast("获取token失败");
                    }
                }

                @Override
                public void onError(@NonNull com.tencent.gamerevacommon.framework.error.Error error) {
                    GmMcTopToast.showToast("获取token失败");
                }
            });
        }
    }

    /**
     * A non-empty gift URL is passed to GmMcWebActivity.goWebPage; otherwise a 'stay tuned' toast
     * shows.
     */
    @Override
    public void gotoVipGift(Context context, String vipGiftUrl) {
        if (!TextUtils.isEmpty(vipGiftUrl)) {
            GmMcWebActivity.goWebPage(context, vipGiftUrl);
        } else {
            GmMcTopToast.showToast("敬请期待");
        }
    }
}
