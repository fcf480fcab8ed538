/*
 * Supplies the data for the user's own page: recent play history, VIP info, a QR code image and
 * VIP gift link from remote config, and a VIP discount switch. Each refresh method sends one
 * request and posts its outcome to its own callback LiveData for the fragment to observe. The
 * constructor registers a login listener with UserModule and a forever-observer on
 * ChannelIdLiveData. onCleared removes both, so neither singleton keeps holding this ViewModel.
 */
package com.tencent.mirora.fragment.viewmodel;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.tencent.mirora.fragment.bean.MyPageInfo;
import com.tencent.gamerevacommon.bussiness.config.ConfigRequest;
import com.tencent.gamerevacommon.bussiness.config.livedata.ChannelIdLiveData;
import com.tencent.gamerevacommon.bussiness.config.model.BannerGameInfoResp;
import com.tencent.gamerevacommon.bussiness.config.model.GetChatGrourpResp;
import com.tencent.gamerevacommon.bussiness.game.model.BannerGameInfo;
import com.tencent.gamerevacommon.bussiness.user.IUserStatusListener;
import com.tencent.gamerevacommon.bussiness.user.UserModule;
import com.tencent.gamerevacommon.bussiness.user.UserRequest;
import com.tencent.gamerevacommon.bussiness.user.model.User;
import com.tencent.gamerevacommon.bussiness.user.model.response.GetUserPlayListRespNew;
import com.tencent.gamerevacommon.bussiness.user.model.response.GetVipInfoResp;
import com.tencent.gamerevacommon.framework.callback.ITVCallBack;
import com.tencent.gamerevacommon.framework.callback.TVCallBackLiveData;
import com.tencent.gamerevacommon.framework.error.Error;
import com.tencent.gamerevacommon.framework.log.UfoLog;

import java.util.ArrayList;
import java.util.List;

public class MyPageFragmentViewModel extends ViewModel {
    private static final String TAG = MyPageFragmentViewModel.class.getSimpleName();

    public TVCallBackLiveData<List<GetUserPlayListRespNew.GameList>> mHistoryRecordLiveData = new TVCallBackLiveData<>();
    public TVCallBackLiveData<GetVipInfoResp> mVipInfoNotifyLiveData = new TVCallBackLiveData<>();
    public TVCallBackLiveData<MyPageInfo> mMyPageInfoNotifyLiveData = new TVCallBackLiveData<>();
    public TVCallBackLiveData<Boolean> mVipDiscountNotifyLiveData = new TVCallBackLiveData<>();
    private IUserStatusListener mUserLoginListener = new IUserStatusListener() {
        @Override
        public void onLoginSuccess() {
        }

        @Override
        public void onLogout() {
        }
    };
    
    private Observer mChannelIdObserver;

    public MyPageFragmentViewModel() {
        UserModule.getInstance().addListener(mUserLoginListener);

        // The observer is added with observeForever and removed in onCleared.
        mChannelIdObserver = new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {

            }
        };
        ChannelIdLiveData.get().observeForever(mChannelIdObserver);
    }

    @Override
    protected void onCleared() {
        UserModule.getInstance().removeListener(mUserLoginListener);
        ChannelIdLiveData.get().removeObserver(mChannelIdObserver);
        super.onCleared();
    }

    /**
     * When logged out, this posts an empty list at once, so observers receive an empty history
     * rather than nothing. When logged in, it asks for up to 20 entries from offset 0 and keeps
     * only those whose game has zennoRio.iEnableStatus 1. A missing result or failed request posts
     * nothing.
     */
    public void refreshHistoryRecord() {
        User user = UserModule.getInstance().getUser();
        if (user == null || TextUtils.isEmpty(user.getUserId()) || TextUtils.isEmpty(user.getKey())) {
            mHistoryRecordLiveData.postSuccess(new ArrayList<>());
            return;
        }
        UserRequest.getInstance().postUserPlayListNew(0, 20, new ITVCallBack<GetUserPlayListRespNew>() {
            @Override
            public void onSuccess(@Nullable GetUserPlayListRespNew getUserPlayListRespNew) {
                if (getUserPlayListRespNew == null || getUserPlayListRespNew.getResult() == null || getUserPlayListRespNew.getResult().getPlayedGameList() == null) {
                    return;
                }
                List<GetUserPlayListRespNew.GameList> gameLists = new ArrayList<>();
                for (GetUserPlayListRespNew.GameList playedGame : getUserPlayListRespNew.getResult().getPlayedGameList().rows) {
                    if (playedGame == null || playedGame.game == null || playedGame.game.zennoRio == null || playedGame.game.zennoRio.iEnableStatus != 1) {
                        continue;
                    }
                    gameLists.add(playedGame);
                }
                UfoLog.i(TAG, "postUserPlayListNew size=" + gameLists.size());
                mHistoryRecordLiveData.postSuccess(gameLists);
            }

            @Override
            public void onError(@NonNull Error error) {
            }
        }, 600 * 1000);
    }

    /**
     * False when no user is stored; otherwise returns the stored user's own flag, read locally
     * without any request.
     */
    public boolean isVip() {
        User user = UserModule.getInstance().getUser();
        return user != null && user.isVip();
    }

    /**
     * A response without a result posts nothing, while a request failure posts the error.
     */
    public void refreshVipInfo() {
        UserRequest.getInstance().getUserVipInfo(new ITVCallBack<GetVipInfoResp>() {
            @Override
            public void onSuccess(@Nullable GetVipInfoResp getVipInfoResp) {
                if (getVipInfoResp == null || getVipInfoResp.getResult() == null ) {
                    return;
                }
                mVipInfoNotifyLiveData.postSuccess(getVipInfoResp);
            }

            @Override
            public void onError(Error error) {
                mVipInfoNotifyLiveData.postFailure(error);
            }
        });
    }

    /**
     * Each config entry holds a JSON string in szContent, which Gson parses into a BannerGameInfo;
     * its iEnableStatus is then copied from the entry. Location "tv-7" entries are QR codes and
     * "tv-8" entries VIP gifts, and other locations are ignored. Only the first entry of each kind
     * is used.
     */
    public void refreshGiftAndChatQrcode() {
        ConfigRequest.getInstance().getMyPageInfo(new ITVCallBack<BannerGameInfoResp>() {
            @Override
            public void onSuccess(@Nullable BannerGameInfoResp getChatGrourpResp) {
                if (getChatGrourpResp == null || getChatGrourpResp.getResult() == null) {
                    return;
                }

                List<BannerGameInfo> qrcInfos = new ArrayList<>();
                List<BannerGameInfo> vipgifInfos = new ArrayList<>();
                Gson gson = new Gson();
                for (BannerGameInfoResp.Result result : getChatGrourpResp.getResult()) {
                    BannerGameInfo bannerGameInfo = gson.fromJson(result.getSzContent(), BannerGameInfo.class);
                    bannerGameInfo.iEnableStatus = result.getiEnableStatus();
                    switch (result.getSzLocation()) {
                        case "tv-7": //二维码
                            qrcInfos.add(bannerGameInfo);
                            break;
                        case "tv-8": //会员礼包
                            vipgifInfos.add(bannerGameInfo);
                            break;
                    }
                }
                // When both kinds are present, one MyPageInfo carries both. Otherwise at most one
                // list is non-empty, so at most one MyPageInfo is posted with the missing side
                // null, and none when neither kind exists. Example: a lone tv-7 entry gives
                // MyPageInfo(its szImgUrl, null).
                if (qrcInfos.size() > 0 && vipgifInfos.size() > 0) {
                    mMyPageInfoNotifyLiveData.postSuccess(new MyPageInfo(qrcInfos.get(0).szImgUrl, vipgifInfos.get(0).szUrl));
                } else  {
                    if (qrcInfos.size() > 0) {
                        UfoLog.i(TAG, "my page qcode url: " + qrcInfos.get(0).szImgUrl);
                        mMyPageInfoNotifyLiveData.postSuccess(new MyPageInfo(qrcInfos.get(0).szImgUrl, null));
                    }
                    if (vipgifInfos.size() > 0) {
                        UfoLog.i(TAG, "my page vipgift url: " + vipgifInfos.get(0).szUrl);
                        mMyPageInfoNotifyLiveData.postSuccess(new MyPageInfo(null, vipgifInfos.get(0).szUrl));
                    }
                }

            }

            @Override
            public void onError(Error error) {
                // Errors are only logged, and mMyPageInfoNotifyLiveData keeps its last value.
                UfoLog.d(TAG, "MyPageFragement/getMyPageInfo onError: " + error);
            }
        });
    }

    /**
     * Reads the "tv-vip-discount-sub" menu switch and posts true only when the first result's
     * iEnableStatus is 1; 0 or 2 post false. A missing or empty result posts nothing, and a
     * request failure posts the error.
     */
    public void refeshVipDiscount() {
        ConfigRequest.getInstance().GetMenuSwitch("tv-vip-discount-sub", new ITVCallBack<GetChatGrourpResp>() {
            @Override
            public void onSuccess(@Nullable GetChatGrourpResp getChatGrourpResp) {
                if (getChatGrourpResp == null || getChatGrourpResp.getResult() == null || getChatGrourpResp.getResult().isEmpty()) {
                    return;
                }
                GetChatGrourpResp.Result result = getChatGrourpResp.getResult().get(0);
                boolean enable = result.getiEnableStatus() == 1;
                mVipDiscountNotifyLiveData.postSuccess(enable);
            }

            @Override
            public void onError(@NonNull Error error) {
                mVipDiscountNotifyLiveData.postFailure(error);
            }
        });
    }


}
