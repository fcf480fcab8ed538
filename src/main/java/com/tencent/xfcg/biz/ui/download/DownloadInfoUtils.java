/*
 * Opens help pages in a web dialog: each method builds a URL, lets DialogWebParamBean append the
 * same four fixed numbers plus a show_close parameter set to 0, then shows RouterManager's web
 * view under the fragment tag "helpDialog".
 */
package com.tencent.xfcg.biz.ui.download;

import androidx.fragment.app.FragmentManager;

import com.tencent.xfcg.biz.base.DialogWebParamBean;
import com.tencent.xfcg.biz.util.RouterManager;

public class DownloadInfoUtils {

    /**
     * 跳转隐私政策
     */
    public static void goPrivacyPage(String url, FragmentManager fm) {


        // A null url falls back to a fixed default privacy page, while an empty string is passed
        // through unchanged.
        if (url == null) {
            url = "https://privacy.example/privacy_guide.shtml";
        }
        StringBuffer sb = new StringBuffer(url);
        DialogWebParamBean.createParamStr(sb, 291, 350, 291, 350);
        DialogWebParamBean.addParam(sb, "show_close", 0);

        String webUrl = sb.toString();
        RouterManager.openWebView(webUrl).show(fm, "helpDialog");
    }

    /**
     * 权限说明页
     */
    public static void goApplicationPremission(FragmentManager fm, long gameId) {
        // The game id goes in as the iGameID query value before the path is handed to
        // RouterManager.buildUrl.
        String url = RouterManager.buildUrl("/v2/help/application?iGameID=" + gameId);
        StringBuffer sb = new StringBuffer(url);
        DialogWebParamBean.createParamStr(sb, 291, 350, 291, 350);
        DialogWebParamBean.addParam(sb, "show_close", 0);

        String webUrl = sb.toString();
        RouterManager.openWebView(webUrl).show(fm, "helpDialog");
    }
}
