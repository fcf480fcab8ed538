/*
 * Loads the data behind a game detail page and hands it to the UI through LiveData fields.
 * refeshDetailGameInfo remembers the game ID and the BannerGameInfo object, then fills that object
 * in place from the detail reply before posting the reply. getGameCards and checkVipGift read that
 * remembered state, so they only filter out the current game or match a gift after
 * refeshDetailGameInfo has run. getMsgAnonymousUin is separate: it stores an anonymous key and UIN
 * in AnonymousUserModule and reports the outcome as a Boolean.
 */
package com.tencent.mirora.ui.viewmodel;

import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.tencent.mirora.net.bean.banner.BannerContentInfo;
import com.tencent.gamerevacommon.bussiness.config.ConfigRequest;
import com.tencent.gamerevacommon.bussiness.config.TVConfig;
import com.tencent.gamerevacommon.bussiness.config.model.BannerGameInfoResp;
import com.tencent.gamerevacommon.bussiness.game.GameRequest;
import com.tencent.gamerevacommon.bussiness.game.model.BannerGameInfo;
import com.tencent.gamerevacommon.bussiness.game.model.GameDetailNewResp;
import com.tencent.gamerevacommon.bussiness.game.model.response.GameInfo;
import com.tencent.gamerevacommon.bussiness.game.model.response.GameInfoResp;
import com.tencent.gamerevacommon.bussiness.user.AnonymousUserModule;
import com.tencent.gamerevacommon.bussiness.user.UserRequest;
import com.tencent.gamerevacommon.bussiness.user.model.response.AnonymousUinResp;
import com.tencent.gamerevacommon.framework.callback.ITVCallBack;
import com.tencent.gamerevacommon.framework.callback.TVCallBackLiveData;
import com.tencent.gamerevacommon.framework.log.UfoLog;
import com.tencent.gamerevacommon.framework.utils.ApplicationUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GameDetailViewModel extends ViewModel {
    public static final String TAG = GameDetailViewModel.class.getSimpleName();
    /**
     * Receives the detail result only after currentGame has been updated from it, so observers can
     * read getCurrentGame() for the merged values.
     */
    public TVCallBackLiveData<GameDetailNewResp.DeatilGameInfoResult> mGameDetailLiveData=new TVCallBackLiveData<>();
    /**
     * Receives the recommended game list with the current game already removed.
     */
    public TVCallBackLiveData<List<GameInfo>> mRecommendGameListLiveData=new TVCallBackLiveData<>();
    /**
     * Only ever set to true, once per matching gift entry; a game without a gift leaves it unset.
     */
    public MutableLiveData<Boolean> mNotifyGiftVisibleLivedata=new MutableLiveData<>();
    /**
     * Both this and gameId are set by refeshDetailGameInfo; currentGame is the caller's object and
     * is modified in place when the detail reply arrives, not replaced.
     */
    private BannerGameInfo currentGame;
    private String gameId;

    /**
     * True once an anonymous key and UID were stored, false when the reply lacked either; a
     * request error posts nothing.
     */
    public MutableLiveData<Boolean> mAnonymousUin=new MutableLiveData<>();

    public void refeshDetailGameInfo(String gameId,BannerGameInfo currentGame){
        // Stored before the request is sent, so the other methods can use them even while the
        // detail reply is still pending.
        this.currentGame=currentGame;
        this.gameId=gameId;
        // The channel ID from TVConfig is sent as a string alongside the game ID.
        GameRequest.getInstance().getGameNewDetail(gameId,
                String.valueOf(TVConfig.getInstance().getChannelID()),
                new ITVCallBack<GameDetailNewResp>() {

            @Override
            public void onSuccess(@Nullable GameDetailNewResp response) {
                // A reply without a result or game is dropped silently, so neither currentGame nor
                // the LiveData changes.
                if (response == null || response.getResult() == null || response.getResult().getGame() == null) {
                    return;
                }
                GameDetailNewResp.DeatilGameInfoResult mGameDetailNewResult = response.getResult();
                UfoLog.i(TAG, "mGameDetailResult: " + mGameDetailNewResult.toString());
                // Store fields and ZennoRio fields are copied independently; if one block is
                // missing, the matching fields of currentGame keep their earlier values.
                if(response.getResult().getGame().getGameStore()!=null){
                    currentGame.szGameName=mGameDetailNewResult.getGame().getGameStore().getSzGameName();
                    currentGame.iGameID=mGameDetailNewResult.getGame().getGameStore().getGameID();
                    currentGame.szImgUrl=mGameDetailNewResult.getGame().getGameStore().getSzGameIcon();
                    currentGame.iForceOffline=mGameDetailNewResult.getGame().getGameStore().getForceOffline();
                    currentGame.iTencent=mGameDetailNewResult.getGame().getGameStore().getiTencent();
                }
                if(response.getResult().getGame().getZennoRioInfo()!=null){
                    currentGame.szGameMatrixID=mGameDetailNewResult.getGame().getZennoRioInfo().getSzGameMatrixID();
                    currentGame.iAllowUserType=mGameDetailNewResult.getGame().getZennoRioInfo().getAllowUserType();
                    currentGame.szGuideImgList=mGameDetailNewResult.getGame().getZennoRioInfo().getSzGuideImgList();
                    currentGame.iEnableGuide=mGameDetailNewResult.getGame().getZennoRioInfo().getEnableGuide();
                    currentGame.iDirection=mGameDetailNewResult.getGame().getZennoRioInfo().getDirection();
                    currentGame.iTVGuideType = mGameDetailNewResult.getGame().getZennoRioInfo().toTVGuideType();
                    currentGame.szTVAdvancedGuide = mGameDetailNewResult.getGame().getZennoRioInfo().toTVAdvancedGuideList();
                    currentGame.tvLoadingGuideMap = mGameDetailNewResult.getGame().getZennoRioInfo().toTVLoadingGuideMap();
                    currentGame.szTVPlayPics = mGameDetailNewResult.getGame().getZennoRioInfo().toTVPlayPics();

                    currentGame.iAnonymousTime=mGameDetailNewResult.getGame().getZennoRioInfo().getiAnonymousTime();
                    currentGame.isSupportQQLogin=mGameDetailNewResult.getGame().getZennoRioInfo().toSupportQQLogin();

                    // Only an iLimitType of exactly 1 marks a whitelist game; any other value,
                    // including 0, gives false.
                    currentGame.isWhitelistGame=mGameDetailNewResult.getGame().getZennoRioInfo().getiLimitType()==1;
                    currentGame.isInBussList=mGameDetailNewResult.getGame().getZennoRioInfo().isIs_in_whitelist();
                }

                mGameDetailLiveData.postSuccess(mGameDetailNewResult);
            }

            // Errors are ignored, so mGameDetailLiveData receives no error state.
            @Override
            public void onError(com.tencent.gamerevacommon.framework.error.Error error) {

            }
        });
    }






    public void getGameCards(){
        // Asks for a game list with the arguments 0 and 30, then posts it after removing the
        // current game.
        GameRequest.getInstance().getGameList(0,30,new ITVCallBack<GameInfoResp>() {

            @Override
            public void onSuccess(@Nullable GameInfoResp response) {
                UfoLog.i(TAG, "" + response);
                // A null reply, result or row list, or an empty list, shows a long toast and posts
                // nothing.
                boolean tipNoPageData=response==null||response.getResult()==null
                        ||response.getResult().getRows()==null||response.getResult().getRows().isEmpty();
                if(tipNoPageData){
                    Toast.makeText(ApplicationUtils.getApp(),
                            "推荐位底部一列数据是空.", Toast.LENGTH_LONG).show();
                    return;
                }
                List<GameInfo> rows = response.getResult().getRows();
                //过滤自己
                for(Iterator<GameInfo> iterator=rows.iterator();iterator.hasNext(); ) {
                    GameInfo info=iterator.next();
                    //如过时当前游戏就拿出来
                    if(currentGame!=null&&currentGame.iGameID!=null&&currentGame.iGameID.equals(String.valueOf(info.getGameID()))){
                        // Removing through the iterator rather than the list avoids a
                        // ConcurrentModificationException; the reply's own list is changed in
                        // place.
                        iterator.remove();
                    }
                }
                // The list may be empty here if the current game was its only row, and it is still
                // posted.
                if(rows!=null&&rows.size()>=0){
                    mRecommendGameListLiveData.postSuccess(rows);
                }
            }

            @Override
            public void onError(com.tencent.gamerevacommon.framework.error.Error error) {
                // The toast appends the error message to a fixed text.
                Toast.makeText(ApplicationUtils.getApp(),
                        "获取推荐数据失败."+error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    //当前游戏在会员礼包游戏列表中时通知显示礼包
    public void checkVipGift() {
        // Gift game lists come from config entries; gameId must already be set by
        // refeshDetailGameInfo, or nothing is posted.
        ConfigRequest.getInstance().getVipGiftInfo(new ITVCallBack<BannerGameInfoResp>() {

            @Override
            public void onSuccess(@Nullable BannerGameInfoResp response) {
                if (response != null && response.getResult() != null) {
                    List<BannerGameInfo> gameInfoList = new ArrayList<>();
                    Gson gson = new Gson();
                    for (BannerGameInfoResp.Result result : response.getResult()) {
                        // Only entries with location "tv-9" are used; their content is JSON parsed
                        // into BannerContentInfo, whose game lists are merged into gameInfoList.
                        switch (result.getSzLocation()) {
                            case "tv-9"://会员通知gid
                                BannerContentInfo giftContent = gson.fromJson(result.getSzContent(), BannerContentInfo.class);
                                if (giftContent != null && giftContent.gameList != null) {
                                    gameInfoList.addAll(giftContent.gameList);
                                }
                                break;
                        }
                    }
                    if (gameInfoList.size() > 0) {
                        if (!TextUtils.isEmpty(gameId)) {
                            UfoLog.i(TAG, "checkVipGift mGameId: " + gameId);
                            for (BannerGameInfo gameInfo : gameInfoList) {
                                UfoLog.i(TAG, "checkVipGift gameInfo gameId: " + gameInfo.iGameID);
                                // gameId is compared with each gift entry's iGameID and every
                                // match posts true; because postValue is used, observers may see
                                // only the last of several quick posts.
                                if (gameId.equals(gameInfo.iGameID)) {
                                    mNotifyGiftVisibleLivedata.postValue(true);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(com.tencent.gamerevacommon.framework.error.Error error) {
                // Failure is only logged, and mNotifyGiftVisibleLivedata stays as it was.
                UfoLog.d(TAG, "GmMcGameDetailActivity/getVipGiftInfo onError: " + error);
            }
        });
    }

    public void getMsgAnonymousUin(){
        UserRequest.getInstance().postMsgAnonymousUin(new ITVCallBack<AnonymousUinResp>() {
            @Override
            public void onSuccess(@Nullable AnonymousUinResp response) {
                UfoLog.i(TAG, "AnonymousUinResp result: " + response);
                // A missing key or a missing UID counts as failure, so the module is never given
                // only one of the two values.
                if(response==null||response.getResult()==null
                        ||TextUtils.isEmpty(response.getResult().getKey())
                        ||TextUtils.isEmpty(response.getResult().getiUID())){
                    mAnonymousUin.postValue(false);
                    return;
                }
                // Key and UIN are stored before true is posted, so an observer reacting to true
                // finds them in AnonymousUserModule.
                AnonymousUserModule.getInstance().setKey(response.getResult().getKey());
                AnonymousUserModule.getInstance().setUin(response.getResult().getiUID());
                mAnonymousUin.postValue(true);
            }

            @Override
            public void onError(@NonNull com.tencent.gamerevacommon.framework.error.Error error) {
                // Errors are only logged, and mAnonymousUin gets no value.
                UfoLog.i(TAG, "AnonymousUinResp onError: " + error);
            }
        });
    }

    /**
     * Returns the object passed to refeshDetailGameInfo, with reply fields merged once the detail
     * reply has arrived; it is null before the first call.
     */
    public BannerGameInfo getCurrentGame() {
        return currentGame;
    }
}
