/*
 * Router interceptor for WeChat mini program routes that reads the id, path, is_game and
 * wx_mini_appid from the query and adjusts the id and path for mini games. It then opens the mini
 * program through GUBizAuthHelper, whose listener shows any returned error message as a toast.
 * Every exit calls chain.intercept(), so routing continues afterwards.
 */
package com.tencent.mirora.wxapi;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.login.GUBizAuthHelper;
import com.tencent.gamematrix.gubase.login.GUBizAuthListener;
import com.tencent.gamematrix.gubase.login.GUBizAuthResult;
import com.tencent.gamematrix.gubase.router.RouteInterceptor;
import com.tencent.gamematrix.gubase.router.RouteResponse;
import com.tencent.gamematrix.gubase.router.annotation.Interceptor;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.mirora.home.minigame.MiniGameUtil;
import com.tencent.gamermm.interfaze.GamerProvider;

@Interceptor("WxMiniProgramInterceptor")
public class WxMiniProgramInterceptor implements RouteInterceptor {

  private static final String TAG = "WxMiniProgram";

  @NonNull @Override public RouteResponse intercept(Chain chain) {
    Uri uri = chain.getRequest().getUri();
    String wxMiniProgramId = uri.getQueryParameter("wx_mini_program_id");
    String wxMiniProgramPath = uri.getQueryParameter("wx_mini_program_path");
    String isGame = uri.getQueryParameter("is_game");
    String appId = uri.getQueryParameter("wx_mini_appid");

    if (TextUtils.isEmpty(wxMiniProgramId)) {
      GamerProvider.provideLib().showToastMessage("无效的微信小程序ID");
      return chain.intercept();
    }

    if (chain.getContext() instanceof Activity) {
      // Game handling runs only when is_game is exactly "1"; other mini programs keep their id and
      // path unchanged.
      if (isGame!=null&&isGame.equals("1")){
        // An empty path or one without "?" is replaced by "?wxgamepro=<cps>". A path with "?" but
        // no wxgamepro gets "&wxgamepro=<cps>" appended, and a path already containing wxgamepro
        // is kept as is.
        if ((wxMiniProgramPath==null||wxMiniProgramPath.length()==0||!wxMiniProgramPath.contains("?"))){
          wxMiniProgramPath="?wxgamepro="+MiniGameUtil.INSTANCE.getCpsValue();
        }else if ((wxMiniProgramPath.contains("?")&&!wxMiniProgramPath.contains("wxgamepro"))){
          wxMiniProgramPath=wxMiniProgramPath+"&wxgamepro="+MiniGameUtil.INSTANCE.getCpsValue();
        }
        // The game is recorded in play history only when wx_mini_appid is present.
        if (!StringUtil.isEmpty(appId)){
          MiniGameUtil.INSTANCE.playGameHistroy(appId);
        }
        // A trailing "@app" is cut off, so "abc@app" becomes "abc", while an id with "@app"
        // elsewhere is left alone.
        if(wxMiniProgramId!=null&&wxMiniProgramId.endsWith("@app")){
          wxMiniProgramId =wxMiniProgramId.substring(0, wxMiniProgramId.lastIndexOf("@app"));
        }
        LibraryHelper.showToast("即将跳转微信小游戏");
      }
      GULog.i(TAG, "programId=" + wxMiniProgramId + ",path=" + wxMiniProgramPath);
      GUBizAuthHelper qqAuthHelper =
          new GUBizAuthHelper((Activity) chain.getContext(), GamerProvider.provideAuth().getQQConnectAppId(),
              "YOUR_WX_APP_ID");
      // The listener shows errmsg as a toast whatever the result value is.
      qqAuthHelper.setAuthResultListener(new GUBizAuthListener() {
        @Override public void onGmCgBizAuthResult(GUBizAuthResult result, String errmsg) {
          LibraryHelper.showToast(errmsg);
        }
      });
      qqAuthHelper.doWxJumpMiniProgram(wxMiniProgramId, wxMiniProgramPath);
    }
    return chain.intercept();
  }
}
