/*
 * Sends a membership purchase to a channel-specific IPayer, which is picked when the shared
 * instance is built. Before paying it checks the channel, real-name status and child status. It
 * then posts the payer's result back to the caller through HandlerUtils. checkOrdInfo later asks
 * the server for VIP state and copies it onto the current User. With callBack true it notifies the
 * callback that pay cached for the launcher channel, so pay must come first. The yuxun failure
 * toast shows the customer service number only after checkServiceNumber has succeeded.
 */
package com.tencent.mirora.pay;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.tencent.mirora.R;
import com.tencent.mirora.UfoTvApplication;
import com.tencent.mirora.liveData.UpdateVipInfoLiveData;
import com.tencent.mirora.pay.launcher.LauncherPayImpl;
import com.tencent.mirora.pay.shixun.ShiXunPayImpl;
import com.tencent.mirora.pay.xiaowo.XiaoWoPayImpl;
import com.tencent.mirora.pay.yuxun.YuXunPayImpl;
import com.tencent.gamerevacommon.bussiness.config.ConfigRequest;
import com.tencent.gamerevacommon.bussiness.config.TVConfig;
import com.tencent.gamerevacommon.bussiness.config.model.ServiceNumberResp;
import com.tencent.gamerevacommon.bussiness.user.UserModule;
import com.tencent.gamerevacommon.bussiness.user.UserRequest;
import com.tencent.gamerevacommon.bussiness.user.model.PayReportInfo;
import com.tencent.gamerevacommon.bussiness.user.model.User;
import com.tencent.gamerevacommon.bussiness.user.model.response.GetVipInfoResp;
import com.tencent.gamerevacommon.bussiness.widget.GmMcTopToast;
import com.tencent.gamerevacommon.framework.cache.CacheModule;
import com.tencent.gamerevacommon.framework.callback.ITVCallBack;
import com.tencent.gamerevacommon.framework.log.UfoLog;
import com.tencent.gamerevacommon.framework.utils.ChannelUtils;
import com.tencent.gamerevacommon.framework.utils.HandlerUtils;
import com.tencent.gamerevacommon.framework.utils.TVToastUtils;

import io.reactivex.annotations.Nullable;

public class PayModule {

    private static final String TAG = "PayModule";
    /**
     * Set by the constructor, and null if no channel matched. On XiaoWo, pay replaces it with a
     * XiaoWoPayImpl, which gotoVipGift then uses.
     */
    private IPayer mPayer;

    /**
     * INSTANCE is built the first time getInstance touches INNER, so the channel checks in the
     * constructor run at that moment.
     */
    private static class INNER {
        static PayModule INSTANCE = new PayModule();
    }

    /**
     * 桌面支付渠道缓存的支付结果回调，供查单后通知
     */
    private IPayResult mLauncherWebCachePayResult = null;

    /**
     * The checks run in order and the first true one wins, so launcher and XiaoWo both get
     * LauncherPayImpl here. With no match, mPayer stays null.
     */
    public PayModule() {
        if (ChannelUtils.isYuXunPayChannel()) {
            mPayer = new YuXunPayImpl();
        } else if (ChannelUtils.isShiXunPayChannel()) {
            mPayer = new ShiXunPayImpl();
        } else if (ChannelUtils.isLauncherPayChannel()) {
            mPayer = new LauncherPayImpl();
        } else if (ChannelUtils.isXiaoWoPayChannel()) {
            mPayer = new LauncherPayImpl();
        }
    }

    public static PayModule getInstance() {
        return INNER.INSTANCE;
    }

    private PayReportInfo mPayReportInfo;

    /**
     * Each guard that fails shows a toast or writes a log, then returns without calling payResult.
     * Example: with no logged-in user, isVerified is false, so the real-name toast appears and no
     * payment starts.
     */
    public void pay(Context context, @Nullable IPayResult payResult) {

        // This path only needs a cached iaspuserid and skips the checks below. It builds a new
        // XiaoWoPayImpl on each call and passes null, so payResult gets nothing from here.
        if (ChannelUtils.isXiaoWoPayChannel()) {
            CacheModule.XiaoWoPayInfo xiaoWoPayInfo = CacheModule.getInstance().getXiaoWoPayInfo();
            if (CacheModule.getInstance().getXiaoWoPayInfo() == null || TextUtils.isEmpty(CacheModule.getInstance().getXiaoWoPayInfo().getIaspuserid())) {
                GmMcTopToast.showToast("请重新打开应用");
                return;
            }
            String iaspuserid = CacheModule.getInstance().getXiaoWoPayInfo().getIaspuserid();
            UfoLog.i(TAG, "pay xiaoWoPayInfo=" + xiaoWoPayInfo + ", iaspuserid=" + iaspuserid);

            mPayer = new XiaoWoPayImpl();
            mPayer.pay(context, null);
            return;
        }

        UfoLog.i(TAG, "pay paychannel" + TVConfig.getInstance().getPayChannel());
        if (ChannelUtils.isTVhunanCMCCChannel()) {
            GmMcTopToast.showToast("该版本暂不支持开通会员");
            return;
        }

        if (!isVerified()) {
            GmMcTopToast.showToast("未实名认证用户无法购买付费会员");
            return;
        }

        if (isChild()) {  // 小孩不让支付
            Log.i(TAG, "pay: isChild()");
            GmMcTopToast.showToast(context.getResources().getString(R.string.child_can_not_pay));
            return;
        }

        // Reached when the constructor matched no channel. It only writes a log and calls no
        // callback.
        if (mPayer == null) {
            Log.i(TAG, "pay: no this payMethod" + UfoTvApplication.PAY_CHANNEL);
            return;
        }
        // Cached only when PAY_CHANNEL equals launcher, so that checkOrdInfo(true) can report to
        // this caller. Each later launcher pay replaces it.
        if (TextUtils.equals("launcher", UfoTvApplication.PAY_CHANNEL)){
            mLauncherWebCachePayResult = payResult;
        }
        // 结果回调统一切到 HandlerUtils 上分发
        mPayer.pay(context, new IPayResult() {
            @Override
            public void success(final int requestCode) {
                Log.i(TAG, "pay: success");
                paySuccess(requestCode, payResult);
            }

            @Override
            public void failure(final int resultCode, final String resultMsg) {
                Log.i(TAG, "pay: failure: code = " + resultCode + ", msg = " + resultMsg);
                payFailure(resultCode, resultMsg, payResult);
            }
        });
    }

    /**
     * Gives payResult.success to HandlerUtils.post rather than calling it directly. When payResult
     * is null, nothing is posted.
     */
    private void paySuccess(int requestCode, @Nullable IPayResult payResult) {
        if (payResult != null) {
            IPayResult finalPayResult1 = payResult;
            HandlerUtils.post(new Runnable() {
                @Override
                public void run() {
                    finalPayResult1.success(requestCode);
                }
            });
        }
    }

    /**
     * Posts the same way as paySuccess. checkOrdInfo calls it with -1 for its own failures.
     */
    private void payFailure(int resultCode, String resultMsg, @Nullable IPayResult payResult) {
        if (payResult != null) {
            IPayResult finalPayResult = payResult;
            HandlerUtils.post(new Runnable() {
                @Override
                public void run() {
                    finalPayResult.failure(resultCode, resultMsg);
                }
            });
        }
    }

    /**
     * 查询会员信息，更新用户的会员状态；callBack 为 true 时把结果通知给缓存的桌面支付回调
     */
    public void checkOrdInfo(boolean callBack) {
        UserRequest.getInstance().getUserVipInfo(new ITVCallBack<GetVipInfoResp>() {

            @Override
            public void onSuccess(@androidx.annotation.Nullable GetVipInfoResp resp) {
                // A null response or result fires no callback, even when callBack is true.
                if (resp == null || resp.getResult() == null) {
                    // 查询失败
                } else {
                    GetVipInfoResp.VipInfo vipObj = resp.getThisChannelVipInfo();
                    // This branch only shows a toast and returns, leaving both the user and the
                    // cached callback untouched.
                    if (!ChannelUtils.isPubWayChannel() && (!resp.canUseVip()) && !TextUtils.isEmpty(TVConfig.getInstance().getChannelName())) {
                        TVToastUtils.showToastShort(
                                "当前您的版本为" +
                                        TVConfig.getInstance().getChannelName() +
                                        ",无法享受先锋通用版本会员权益");
                        return;
                    }

                    User user = UserModule.getInstance().getUser();
                    // Missing VIP info for this channel, or no logged-in user, leaves the user
                    // unchanged. With callBack true it reports failure -1.
                    if (vipObj == null || user == null) {
                        if (callBack){
                            payFailure(-1, "checkOrdInfo: vipObj == null", mLauncherWebCachePayResult);
                        }
                    } else {
                        boolean isVip = vipObj.isVip();
                        user.setIsVip(isVip);

                        // Must be computed before setVipEndTime overwrites the stored value.
                        // Example: a stored end of A and a new end of B gives true, while A and A
                        // gives false. TextUtils.equals treats two nulls as equal.
                        boolean isChange = !TextUtils.equals(vipObj.getDtTVVipEndTime(),user.getVipEndTime());
                        user.setVipStartTime(vipObj.getDtTVVipStartTime());
                        user.setVipEndTime(vipObj.getDtTVVipEndTime());

                        // Only yuxun and shixun get a toast here. The cached callback gets failure
                        // -1 when callBack is true.
                        if (!isVip) {
                            /**
                             *  会员到账异常，请稍后查询，如长期未到账，请联系{服务商客服电话}咨询或退款
                             */
                            if (UfoTvApplication.PAY_CHANNEL.equals("yuxun")){
                                // Until checkServiceNumber succeeds, getServiceNumber returns null
                                // and the braces contain the text null.
                                GmMcTopToast.showToast("会员到账异常，请稍后查询，如长期未到账，请联系{" + getServiceNumber() + "}客服电话咨询或退款");
                            }else if (UfoTvApplication.PAY_CHANNEL.equals("shixun")){
                                GmMcTopToast.showToast(" 会员到账异常，请稍后查询， 如长期未到账，联系10010客服电话咨询退款");
                            }
                            if (callBack){
                                payFailure(-1, "!isVip", mLauncherWebCachePayResult);
                            }
                        } else {
                            // 会员到期时间有变化才视为新开通
                            if (isChange) {
                                // Runs only when isChange is true. An unchanged VIP gets no toast,
                                // no UpdateVipInfoLiveData update and no callback.
                                GmMcTopToast.showToast("支付成功，恭喜您成为先锋TV会员");
                                UpdateVipInfoLiveData.get().setValue(true);
                                if (callBack){
                                    paySuccess(0, mLauncherWebCachePayResult);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(@NonNull com.tencent.gamerevacommon.framework.error.Error error) {
                if (callBack){
                    // The error's status and message reach the cached callback only when callBack
                    // is true.
                    payFailure(error.getStatus(), error == null ? "result is null" : error.getMessage(), mLauncherWebCachePayResult);
                }
            }

        });
    }

    /**
     * 是不是小孩
     */
    public boolean isChild() {
        User user = UserModule.getInstance().getUser();
        // A missing user counts as not a child.
        return user != null && user.isChild();
    }

    /**
     * 是否实名认证用户
     */
    public boolean isVerified() {
        User user = UserModule.getInstance().getUser();
        // A missing user counts as unverified, so pay refuses it.
        return user != null && user.isVerified();
    }

    /**
     * 特权礼包
     */
    public void gotoVipGift(Context context, @Nullable String giftId) {
        if (mPayer == null) {
            return;
        }
        mPayer.gotoVipGift(context, giftId);
    }

    /**
     * Filled only by a successful yuxun response. It stays unchanged when a request fails or
     * returns no result.
     */
    private String mServiceNumber;

    public void checkServiceNumber() {
        Log.i(TAG, "checkServiceNumber: ");
        if (!ChannelUtils.isYuXunPayChannel()) {
            //非约讯支付渠道不需要获取约讯后台的客服电话
            Log.i(TAG, "checkServiceNumber: ChannelUtils.isOttChannel()");
            return;
        }
        ConfigRequest.getInstance().getServiceNumber(new ITVCallBack<ServiceNumberResp>() {
            @Override
            public void onSuccess(@Nullable ServiceNumberResp data) {
                if (data != null && data.getResult() != null) {
                    PayModule.this.mServiceNumber = data.getResult().getSzCustomService();
                }
            }

            @Override
            public void onError(@NonNull com.tencent.gamerevacommon.framework.error.Error error) {
                UfoLog.d(TAG, "PayModule/getServiceNumber onError: " + error);
            }
        });
    }

    public String getServiceNumber() {
        return mServiceNumber;
    }

    public static final int TYPE_PAY_SUCCESSS = 1;
    public static final int TYPE_PAY_FAIL = 2;
    public static final int TYPE_PAY_SERVICE_NUMBER = 3;

    public void setPayReportInfo(PayReportInfo payReportInfo) {
        mPayReportInfo = payReportInfo;
    }

    public PayReportInfo getPayReportInfo() {
        return mPayReportInfo;
    }
}
