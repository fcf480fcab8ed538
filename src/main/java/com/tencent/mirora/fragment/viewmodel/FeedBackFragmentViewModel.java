/*
 * Collects and sends user feedback. refreshFeedBackInfo takes the first played game from the
 * feedback info response and keeps its id, name and play time in fields. reportFeedBackInfo later
 * combines those fields with device, network, user and app details into a map, posts it through
 * ConfigRequest and shows a toast with the outcome. The two calls share only those three fields,
 * so their order decides what game data a report carries.
 */
package com.tencent.mirora.fragment.viewmodel;

import android.net.ConnectivityManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModel;

import com.tencent.mirora.UfoTvApplication;
import com.tencent.gamerevacommon.bussiness.config.ConfigRequest;
import com.tencent.gamerevacommon.bussiness.config.FeedBackResp;
import com.tencent.gamerevacommon.bussiness.config.TVConfig;
import com.tencent.gamerevacommon.bussiness.game.GameModule;
import com.tencent.gamerevacommon.bussiness.user.UserModule;
import com.tencent.gamerevacommon.bussiness.user.model.User;
import com.tencent.gamerevacommon.bussiness.widget.GmMcTopToast;
import com.tencent.gamerevacommon.framework.application.NetStatusModule;
import com.tencent.gamerevacommon.framework.cache.CacheModule;
import com.tencent.gamerevacommon.framework.callback.ITVCallBack;
import com.tencent.gamerevacommon.framework.callback.TVCallBackLiveData;
import com.tencent.gamerevacommon.framework.error.Error;
import com.tencent.gamerevacommon.framework.request.model.BaseRequestResult;
import com.tencent.gamerevacommon.framework.utils.ApplicationUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class FeedBackFragmentViewModel extends ViewModel {
  public TVCallBackLiveData<String> qRcodeLinkLivedata = new TVCallBackLiveData<>();
  /**
   * These start empty, so a report sent before a refresh succeeds, or after one that finds no
   * game, carries an empty game id, name and play time.
   */
  private String mGameId = "";
  private String mGameName = "";
  private String mPlayTime = "";

  public void refreshFeedBackInfo() {
    ConfigRequest.getInstance().getFeedBackInfo(new ITVCallBack<FeedBackResp>() {
      @Override
      public void onSuccess(@Nullable FeedBackResp rsp) {
        FeedBackResp response = rsp;
        // Every level down to the first row's game must exist; otherwise all three fields keep
        // their earlier values.
        if (response != null && response.getResult() != null
                && response.getResult().getPlayedGameList() != null
                && response.getResult().getPlayedGameList().getRows() != null
                && !response.getResult().getPlayedGameList().getRows().isEmpty()
                && response.getResult().getPlayedGameList().getRows().get(0).getGame() != null) {
          // Game store data is optional: without it only the play time is updated, so the id and
          // name can still hold values from an earlier refresh.
          if (response.getResult().getPlayedGameList().getRows().get(0).getGame().getGameStore() != null) {
            mGameId = String.valueOf(response.getResult().getPlayedGameList().getRows().get(0).getGame().getGameStore().getIGameID());
            mGameName = response.getResult().getPlayedGameList().getRows().get(0).getGame().getGameStore().getSzGameName();
          }
          mPlayTime = String.valueOf(response.getResult().getPlayedGameList().getRows().get(0).getGame().getPlayTime());
        }
      }

      @Override
      public void onError(@NonNull Error error) {

      }
    });
  }

  public void reportFeedBackInfo(String szContent, String szContact) {
    // Stays empty when offline and for WiMAX, Bluetooth or any type not listed, so net_info is
    // sent as an empty string in those cases.
    String netInfo = "";
    if (NetStatusModule.getInstance().isNetworkConnected()) {
      switch (NetStatusModule.getInstance().getConnectedType()) {
        case ConnectivityManager.TYPE_MOBILE:
          netInfo = "移动网络";
          break;
        case ConnectivityManager.TYPE_WIFI:
          netInfo = "wifi";
          break;
        case ConnectivityManager.TYPE_WIMAX:
          break;
        case ConnectivityManager.TYPE_ETHERNET:
          netInfo = "有线";
          break;
        case ConnectivityManager.TYPE_BLUETOOTH:
          break;
      }
    }
    User mUser = UserModule.getInstance().getUser();
    // Formatted in the device's default time zone and locale at the moment the report is built.
    String szTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    
    // The keys are the field names of the posted feedback record; gameid, gamename and playtime
    // come from the last refreshFeedBackInfo.
    Map<String, Object> map = new HashMap();
    map.put("app_version", TVConfig.getInstance().getVersionName());
    map.put("brand", ApplicationUtils.getTVBrand());
    map.put("channel", "tvapp");
    map.put("comment", szContent);
    map.put("contact_way", szContact);
    // The device id comes from the cache and defaults to an empty string when none was stored.
    map.put("device_id", CacheModule.getInstance().getString("gmmc.key.game.device.id", ""));
    map.put("gameid", mGameId);
    map.put("gamename", mGameName);
    map.put("gamepad", GameModule.getInstance().getInputBrand());
    map.put("isvip", mUser.isVip() ? "是" : "否");
    map.put("model", ApplicationUtils.getTVOSModel());
    map.put("net_info", netInfo);
    map.put("operator", UfoTvApplication.UFO_CHANNEL);
    map.put("playtime", mPlayTime);
    map.put("time", szTime);
    map.put("uin", mUser.getUserId());
    map.put("szOS", "tv");
    
    // The user learns of success or failure only through a toast; nothing is retried or posted to
    // LiveData.
    ConfigRequest.getInstance().postFeedBackInfo(map, new ITVCallBack<BaseRequestResult>() {
      @Override
      public void onSuccess(@Nullable BaseRequestResult rsp) {
        GmMcTopToast.showToast("反馈已提交，感谢你的宝贵反馈/建议！");
      }

      @Override
      public void onError(@NonNull Error error) {
        GmMcTopToast.showToast("反馈失败");
      }
    });
  }
}
