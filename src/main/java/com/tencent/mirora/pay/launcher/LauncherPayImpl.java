/*
 * Opens a web pay page for a logged-in user. It builds a URL from the server host, the app
 * channel, the stored pay report info and the version name, then starts GmMcWebActivity with that
 * URL. gotoVipGift passes a given gift URL to GmMcWebActivity.goWebPage, or shows a 'stay tuned'
 * toast when the URL is null or empty.
 */
package com.tencent.mirora.pay.launcher;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.mirora.pay.IPayResult;
import com.tencent.mirora.pay.IPayer;
import com.tencent.mirora.pay.PayModule;
import com.tencent.mirora.ui.activity.GmMcWebActivity;
import com.tencent.gamerevacommon.bussiness.config.TVConfig;
import com.tencent.gamerevacommon.bussiness.sdk.GmCgSDKConfig;
import com.tencent.gamerevacommon.bussiness.user.UserModule;
import com.tencent.gamerevacommon.bussiness.user.model.PayReportInfo;
import com.tencent.gamerevacommon.bussiness.widget.GmMcTopToast;
import com.tencent.gamerevacommon.framework.log.UfoLog;

import io.reactivex.annotations.Nullable;

public class LauncherPayImpl implements IPayer {
    private static final String TAG = PayModule.class.getSimpleName() + " - " + LauncherPayImpl.class.getSimpleName();

    /**
     * Built once when the class is initialized, so the host is read at first load and not on each
     * payment.
     */
    private static final String PAY_URL =  GmCgSDKConfig.getDemoServerHost() + "/v2/vip/tvpay";


    @Override
    public void pay(Context context, @Nullable IPayResult payResult) {
        if (context == null) {
            return;
        }
        // Without a logged-in user the call returns silently and no page opens.
        if (UserModule.getInstance().getUser() != null) {
            Intent intent = new Intent(context, GmMcWebActivity.class);
            PayReportInfo reportInfo = PayModule.getInstance().getPayReportInfo();
            if (reportInfo == null) {
                // Placeholder report info keeps the URL building below from dereferencing null;
                // its 0 and empty string then go into the query.
                reportInfo = new PayReportInfo(0, "");
            }

            String payUrl = PAY_URL + "?channel_name=" + TVConfig.getInstance().getAppChannel() + "&page_source=" + reportInfo.payPageSource +
                    "&game_id=" + reportInfo.payGameID + "&version_name=" + TVConfig.getInstance().getVersionName();
            intent.putExtra("web_url", payUrl);
            intent.putExtra("is_pay_page", true);

            UfoLog.i(TAG, "pay: URL = " + payUrl);


            context.startActivity(intent);
        }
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
