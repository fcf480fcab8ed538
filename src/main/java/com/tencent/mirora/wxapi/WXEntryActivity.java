/*
 * WeChat callback activity built on WXEntryDelegate. onPostReq turns a page opened from a shared
 * WeChat message into an in-app route. onPostResp passes share results to ShareManager2 and shows
 * the message returned by a mini program launch as a toast. provideWxAppId supplies the app id
 * string.
 */
package com.tencent.mirora.wxapi;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.login.wx.WXEntryDelegate;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.util.util.utilcode.util.ProcessUtils;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import app.core.AppConfig;
import app.core.AppNavigation;
import app.login.model.ShareManager2;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends WXEntryDelegate {

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    GULog.i("WXEntryActivity", "微信登录回调: " + this + " 进程: " + ProcessUtils.getCurrentProcessName());
  }

  @Override public void onPostReq(BaseReq req) {
    // Only show-message requests are handled; any other request leaves the activity open without
    // routing.
    if (req.getType() == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX
        && req instanceof ShowMessageFromWX.Req) {
      //分享到微信打开的页面
      String targetUrl;
      // Until the platform policy is accepted, the shared link is ignored and the home route opens
      // instead.
      if (AppConfig.isPlatformPolicyAccepted()){
        ShowMessageFromWX.Req showReq = (ShowMessageFromWX.Req) req;
        WXMediaMessage mediaMsg = showReq.message;
        String extra = mediaMsg.messageExt;
        GULog.i("ufo", "mediaMsg.messageExt: " + extra);
        String httpUrl = "";
        // messageExt should be a JSON object with an optional appUrl. If the key is absent or the
        // text is not valid JSON, httpUrl stays empty and the web route is still built from the
        // empty string.
        try {
          JSONObject object = new JSONObject(extra);
          if (object.has("appUrl")){
            httpUrl = object.getString("appUrl");
          }
        } catch (JSONException e) {
          GULog.e("ufo", "WxEntryActivity.onReq: " + e.getMessage(), e);
        }
        targetUrl = AppNavigation.getUrlApi().buildWebRoute(httpUrl, "");
      } else {
        targetUrl = AppNavigation.getUrlApi().openHome();
      }
      Router.build(targetUrl).go(this);
      // The callback screen is closed right after the route starts, so it does not stay on the
      // back stack.
      finish();
    }
  }

  @Override public void onPostResp(BaseResp resp) {
    // Share results return here and never reach the mini program branch below.
    if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
      ShareManager2.getInstance().onWxResponse(resp);//分享的回调
      return;
    }
    
    //跳转小程序
    if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
      // The cast relies on launch-mini-program responses always being WXLaunchMiniProgram.Resp.
      WXLaunchMiniProgram.Resp launchMiniProResp = (WXLaunchMiniProgram.Resp) resp;
      GamerProvider.provideLib().showToastMessage(launchMiniProResp.extMsg);
    }
  }

  @Override public String provideWxAppId() {
    return "YOUR_WX_APP_ID";
  }
}
