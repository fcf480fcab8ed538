/*
 * Router interceptor for QQ mini program routes that reads the id, path and isDebug from the query
 * and checks the id. It then asks GUBizAuthHelper to open the mini program from the current
 * Activity. Each exit calls chain.intercept(), so routing continues whether the jump was made,
 * skipped or rejected.
 */
package com.tencent.mirora.wxapi;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.login.GUBizAuthHelper;
import com.tencent.gamematrix.gubase.router.RouteInterceptor;
import com.tencent.gamematrix.gubase.router.RouteResponse;
import com.tencent.gamematrix.gubase.router.annotation.Interceptor;
import com.tencent.gamermm.interfaze.GamerProvider;

@Interceptor("QQMiniProgramInterceptor")
public class QQMiniProgramInterceptor implements RouteInterceptor {

    private static final String TAG = "QQMiniProgramInterceptor";

    @NonNull @Override public RouteResponse intercept(Chain chain) {
        Uri uri = chain.getRequest().getUri();
        String qqminiprogramId = uri.getQueryParameter("qq_mini_program_id");
        String qqminiprogramPath = uri.getQueryParameter("qq_mini_program_path");
        String dubug = uri.getQueryParameter("isDebug");

        // A missing or empty id only shows a toast, and no jump is attempted.
        if (TextUtils.isEmpty(qqminiprogramId)) {
            GamerProvider.provideLib().showToastMessage("无效的QQ小程序ID");
            return chain.intercept();
        }

        // The jump needs an Activity, so with any other context the request passes on without a
        // jump or a message.
        if (chain.getContext() instanceof Activity) {
            String qqminiprogramType;
            // Only the exact value "1" selects the trial build, and a missing or different value
            // means release.
            if (dubug != null && dubug.equals("1")) {
                // 体验版
                qqminiprogramType = "trial";
            } else {
                // 正式版
                qqminiprogramType = "release";
            }
            GULog.i(TAG, "id="+qqminiprogramId+" path="+qqminiprogramPath);

            GUBizAuthHelper qqAuthHelper = new GUBizAuthHelper((Activity) chain.getContext(), GamerProvider.provideAuth().getQQConnectAppId(), "YOUR_WX_APP_ID");
            qqAuthHelper.doQQJumpMiniProgram((Activity) chain.getContext(), qqminiprogramId, qqminiprogramPath, qqminiprogramType);
        }
        return chain.intercept();
    }
}
