/*
 * Asks the server to create a game video for the role bound to one game. It owns a BindRoleManager
 * in the record scene and reads the stored role from it. It converts the partition and area IDs to
 * numbers, sends the request on the io scheduler and delivers the response on the main thread.
 */
package com.tencent.xfcg.biz.base;

import com.tencent.xfcg.biz.api.ApiService;
import com.tencent.xfcg.biz.util.network.CommonRespSubscriber;
import com.tencent.xfcg.biz.util.network.ResponseConvert;
import com.tencent.xfcg.core.util.CGLog;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GameVideoCreateManager {

  public static final String TAG = "GameVideoCreateManager";
  BindRoleManager bindRoleManager;
  private long gameId;
  private String serverType;

  public BindRoleManager getBindRoleManager() {
    return bindRoleManager;
  }

  public GameVideoCreateManager(long gameId, String gameName, String serverType) {
    bindRoleManager = new BindRoleManager(gameId, gameName, serverType, H5BizEvent.BIND_ROLE_SCENE_RECORD);
    this.gameId = gameId;
    this.serverType = serverType;
  }

  public Subscription createGameVideo() {
    UfoAttentionH5GiftRoleInfoBean roleInfo = bindRoleManager.getRoleInfo();
    // With no bound role, no request is sent and the caller gets null.
    if (roleInfo == null) {
      return null;
    }
    GameBattleRequestBean createRequestBean = new GameBattleRequestBean();
    // Integer.parseInt throws NumberFormatException on a null or non-numeric partition or area ID;
    // the catch logs the request with whatever fields were set and returns null.
    try{
      createRequestBean.gameID = gameId;
      createRequestBean.serverID = Integer.parseInt(roleInfo.szPartitionID);
      createRequestBean.srvType = serverType;
      createRequestBean.gopenID = roleInfo.szGOpenID;
      createRequestBean.areaID = Integer.parseInt(roleInfo.iAreaID);
      Subscription subscription = ApiService.INSTANCE
          .req()
          .createVideoCreate(createRequestBean)
          .map(new ResponseConvert<>())
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new CommonRespSubscriber<String>() {
            @Override
            public void onNext(String s) {

            }
          });
      // Returned so the caller can unsubscribe from the pending request.
      return subscription;
    }catch (Exception e){
      CGLog.e(TAG, "create video fail" + createRequestBean.toString());
      e.printStackTrace();
    }
    return null;
  }
}
