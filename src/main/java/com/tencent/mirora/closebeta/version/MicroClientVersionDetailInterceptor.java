/*
 * Catches route requests and blocks the ones that point at version detail or task detail pages
 * when AppConfig says the full feature set is not always enabled. For such a request it shows a
 * prompt that offers to open a download web page, then stops the route. All other requests,
 * including ones with no URI or an empty path, pass down the chain unchanged.
 */
package com.tencent.mirora.closebeta.version;

import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.gamematrix.gubase.router.RouteInterceptor;
import com.tencent.gamematrix.gubase.router.RouteResponse;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.router.annotation.Interceptor;
import com.tencent.gamermm.ui.widget.dialog.GamerCommonDialog;

import app.core.AppConfig;
import app.core.AppNavigation;

@Interceptor("MicroClientVersionDetailInterceptor")
public class MicroClientVersionDetailInterceptor implements RouteInterceptor {
    @NonNull
    @Override
    public RouteResponse intercept(Chain chain) {

        Uri uri = chain.getRequest().getUri();
        // A request with no URI can't be matched, so it is passed on instead of blocked.
        if (uri == null) {
            return chain.process();
        }

        String urlPath = uri.getPath();
        // An empty or null path also passes through; this check also keeps the contains calls
        // below from running on a null path.
        if (TextUtils.isEmpty(urlPath)) {
            return chain.process();
        }

        // The checks are plain substring tests on the path, so a path such as
        // "/v2/version/detail/42" matches the first one no matter what follows it; when
        // AppConfig.isAlwaysEnabled() is true, no path is blocked.
        if (!AppConfig.isAlwaysEnabled()
                && (urlPath.contains("/v2/version/detail/")
                || urlPath.contains("native.page.VersionDetail")
                || urlPath.contains("/p/task/tasknstdetail/"))) {

            // The prompt is built on the request's context, so it appears over whatever screen
            // started the navigation.
            new GamerCommonDialog.GamerCommonDialogBuilder(chain.getContext())
                    .setLabelText("提示")
                    .setContentText("当前功能仅限【示例平台】完整版可用，请下载示例平台完整版")
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            dialog.cancel();
                        }
                    })
                    .setMainButton("下载完整版", new GamerCommonDialog.OnButtonClickListener() {
                        @Override
                        public void onClick(GamerCommonDialog dialog, Object data) {
                            dialog.dismiss();
                            // The dialog is dismissed before routing, so it does not stay on
                            // screen behind the web page that opens.
                            Router.build(AppNavigation.getUrlApi()
                                    .openWebPage("https://downloads.example/gamerdownload/appd5.html", "", false))
                                    .go(chain.getContext());
                        }
                    })
                    .setSubButton("取消", new GamerCommonDialog.OnButtonClickListener() {
                        @Override
                        public void onClick(GamerCommonDialog dialog, Object data) {
                            dialog.cancel();
                        }
                    }).build()
                    .show();
            // The dialog is shown before this returns; intercept() ends the original route, so the
            // blocked page never opens, whichever button the user taps.
            return chain.intercept();
        }

        return chain.process();
    }
}
