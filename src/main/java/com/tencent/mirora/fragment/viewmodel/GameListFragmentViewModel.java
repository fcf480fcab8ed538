/*
 * Loads the data behind a game list screen from three network requests and hands each result to
 * the view through its own callback LiveData. Banner cards reload whenever the user logs in or out
 * or the channel id changes. The constructor registers a listener and a forever-observer for these
 * triggers, and onCleared removes both. The banner response is split by rank type into a main
 * entry placed first, a recommendation list posted on its own, and version-gated banners kept only
 * for matching app versions. The caller fetches play history and the bottom game grid on demand.
 */
package com.tencent.mirora.fragment.viewmodel;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.tencent.mirora.adapter.GameListMultiItem;
import com.tencent.mirora.liveData.RefreshHistoryGameLivedata;
import com.tencent.gamerevacommon.bussiness.config.TVConfig;
import com.tencent.gamerevacommon.bussiness.config.livedata.ChannelIdLiveData;
import com.tencent.gamerevacommon.bussiness.game.GameRequest;
import com.tencent.gamerevacommon.bussiness.game.model.GameListBannerResp;
import com.tencent.gamerevacommon.bussiness.game.model.response.GameInfo;
import com.tencent.gamerevacommon.bussiness.game.model.response.GameInfoResp;
import com.tencent.gamerevacommon.bussiness.user.IUserStatusListener;
import com.tencent.gamerevacommon.bussiness.user.UserModule;
import com.tencent.gamerevacommon.bussiness.user.UserRequest;
import com.tencent.gamerevacommon.bussiness.user.model.User;
import com.tencent.gamerevacommon.bussiness.user.model.response.GetUserPlayListRespNew;
import com.tencent.gamerevacommon.framework.callback.ITVCallBack;
import com.tencent.gamerevacommon.framework.callback.TVCallBackLiveData;
import com.tencent.gamerevacommon.framework.error.Error;
import com.tencent.gamerevacommon.framework.log.UfoLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GameListFragmentViewModel extends ViewModel {
    private static final String TAG = GameListFragmentViewModel.class.getSimpleName();
    /**
     * Passed as the cache time to the history and banner requests, giving 600000; the game list
     * request is made without it.
     */
    private static final long CACHE_RESPONSE_TIME = 600 * 1000;

    public TVCallBackLiveData<List<GameListMultiItem>> mDataLiveData = new TVCallBackLiveData<>();
    public TVCallBackLiveData<List<GetUserPlayListRespNew.GameList>> mHistoryRecordLiveData = new TVCallBackLiveData<>();
    public TVCallBackLiveData<List<GameInfo>> mBottomGameInfosLiveData = new TVCallBackLiveData<>();
    /**
     * mBannerList carries the ordered banner row or a failure, and mBannerRecommendListNew carries
     * the rank-5 banners taken out of that row.
     */
    public TVCallBackLiveData<List<GameListBannerResp.Banner>> mBannerList = new TVCallBackLiveData<>();
    public TVCallBackLiveData<List<GameListBannerResp.Banner>> mBannerRecommendListNew = new TVCallBackLiveData<>();

    private List<GameListMultiItem> mData = new ArrayList<>();
    /**
     * Both login and logout reload the banner cards with showError false. A request failure on
     * these background reloads therefore leaves mBannerList unchanged.
     */
    private IUserStatusListener mUserLoginListener = new IUserStatusListener() {
        @Override
        public void onLoginSuccess() {
            refreshBannerCards(false);
        }

        @Override
        public void onLogout() {
            refreshBannerCards(false);
        }
    };
    /**
     * Scratch lists that are cleared and refilled on each banner response with the rank-4 and
     * rank-5 banners pulled out of the response list. mRecommendList is posted itself, so
     * observers hold the same instance that the next refresh clears.
     */
    private List<GameListBannerResp.Banner> mMainOperatingList = new ArrayList<>();
    private ArrayList<GameListBannerResp.Banner> mRecommendList = new ArrayList<>();
    /**
     * Reloads banners on every channel id change. observeForever delivers the current value if the
     * LiveData already holds one, so registering in the constructor can start a banner load at
     * once.
     */
    private final Observer mChannelIdObserver = new Observer() {
        @Override
        public void onChanged(@Nullable Object o) {
            refreshBannerCards(false);
        }
    };

    public GameListFragmentViewModel() {
        // Each registration here must be matched in onCleared, or these singletons would keep this
        // ViewModel reachable after its fragment is gone.
        UserModule.getInstance().addListener(mUserLoginListener);

        // The observer is added with observeForever and removed again in onCleared.
        ChannelIdLiveData.get().observeForever(mChannelIdObserver);
    }

    @Override
    protected void onCleared() {
        UserModule.getInstance().removeListener(mUserLoginListener);
        ChannelIdLiveData.get().removeObserver(mChannelIdObserver);
        super.onCleared();
    }

    /**
     * Fetches up to 20 play-history entries from offset 0 and keeps only rows whose game has
     * zennoRio.iEnableStatus equal to 1. It sends no request when there is no user, user id or
     * key, and a missing result or failed request posts nothing. When isOnCreate is false and more
     * than 5 entries remain, the list goes to the shared RefreshHistoryGameLivedata instead of
     * mHistoryRecordLiveData. For example, a later refresh keeping 8 games posts to the shared
     * one, while 3 kept games, or any onCreate call, post here.
     */
    public void refreshHistoryRecord(boolean isOnCreate) {
        UfoLog.d(TAG, "GameListFragmentViewModel/refreshHistoryRecord: ");
        User user = UserModule.getInstance().getUser();
        if (user == null || TextUtils.isEmpty(user.getUserId()) || TextUtils.isEmpty(user.getKey())) {
            return;
        }
        UserRequest.getInstance().postUserPlayListNew(0, 20, new ITVCallBack<GetUserPlayListRespNew>() {
            @Override
            public void onSuccess(@Nullable GetUserPlayListRespNew getUserPlayListRespNew) {
                if (getUserPlayListRespNew == null || getUserPlayListRespNew.getResult() == null || getUserPlayListRespNew.getResult().getPlayedGameList() == null) {
                    return;
                }
                List<GetUserPlayListRespNew.GameList> gameLists = new ArrayList<>();
                UfoLog.i(TAG, "postUserPlayListNew size=" + gameLists.size());
                for (GetUserPlayListRespNew.GameList playedGame : getUserPlayListRespNew.getResult().getPlayedGameList().rows) {
                    if (playedGame == null || playedGame.game == null || playedGame.game.zennoRio == null || playedGame.game.zennoRio.iEnableStatus != 1) {
                        continue;
                    }
                    gameLists.add(playedGame);
                }
                if(!isOnCreate && gameLists.size() > 5) {
                    RefreshHistoryGameLivedata.get().postValue(gameLists);
                } else {
                    mHistoryRecordLiveData.postSuccess(gameLists);
                }
            }

            @Override
            public void onError(@NonNull Error error) {
            }
        }, CACHE_RESPONSE_TIME);
    }


    /**
     * Requests the banner list and rebuilds the row in place inside the response's own list.
     * showError governs only request failures: a null or empty banner list posts a failure either
     * way, and a null response posts nothing.
     */
    public void refreshBannerCards(boolean showError) {
        GameRequest.getInstance().getGameListBanner(new ITVCallBack<GameListBannerResp>() {
            @Override
            public void onSuccess(@Nullable GameListBannerResp gameCardResp) {
                if (gameCardResp == null || gameCardResp.getResult() == null) {
                    return;
                }
                List<GameListBannerResp.Banner> bannerList = gameCardResp.getResult().getBannerList();
                if (bannerList == null || bannerList.size() == 0) {
                    // A null list and an empty list get different messages: the first says the
                    // ranking info could not be fetched, the second that none is configured.
                    mBannerList.postFailure(new Error(Error.ERROR_EXT, bannerList == null ? "获取不到榜单信息" : "未配置榜单信息"));
                    return;
                }

                //处理总运营入口和相似推荐
                mMainOperatingList.clear();
                mRecommendList.clear();
                // The iterator's own remove is used so entries can be dropped while walking.
                // Removing through the list itself here would make the next iterator call throw
                // ConcurrentModificationException.
                Iterator<GameListBannerResp.Banner> iterator = bannerList.iterator();
                while (iterator.hasNext()) {
                    GameListBannerResp.Banner banner = iterator.next();
                    // Rank type 4 marks a main operating entry and 5 a recommendation, and both
                    // leave the row. A banner has a single rank type, so at most one remove runs
                    // for it.
                    if (banner.getContent().getiRankType() == 4) {
                        mMainOperatingList.add(banner);
                        iterator.remove();
                    }
                    if (banner.getContent().getiRankType() == 5) {
                        mRecommendList.add(banner);
                        iterator.remove();
                    }
                    if (banner.getContent().getiRankType() == 3) {
                        String szMaxVersion = banner.getContent().getSzMaxVersion();
                        String szMinVersion = banner.getContent().getSzMinVersion();
                        String versionName = TVConfig.getInstance().getVersionName();
                        // Versions are compared part by part, splitting on the dots, so "1.2.30"
                        // is above "1.2.9". Missing parts count as 0. Only the first three parts
                        // count, as the app's version name ends in its build number.
                        UfoLog.i(TAG, "maxVersion =" + szMaxVersion + ", minVersion=" + szMinVersion
                                + ", currentVersion=" + versionName);
                        if (compareVersion(versionName, szMinVersion) < 0 || compareVersion(versionName, szMaxVersion) > 0) {
                            UfoLog.i(TAG, "移除横幅榜单");
                            iterator.remove();
                        }
                    }
                }

                // Only the first rank-4 banner is put back, at index 0, so it leads the row; any
                // further rank-4 banners are left out.
                if (mMainOperatingList != null && !mMainOperatingList.isEmpty()) {
                    bannerList.add(0, mMainOperatingList.get(0));
                }
                // The recommendation list is posted even when empty, and before the row.
                mBannerRecommendListNew.postSuccess(mRecommendList);
                mBannerList.postSuccess(bannerList);
            }

            @Override
            public void onError(@NonNull Error error) {
                // Failures reach the view only when the caller asks for them; the login and
                // channel triggers pass false.
                if (showError) {
                    mBannerList.postFailure(error);
                }
            }
        }, CACHE_RESPONSE_TIME);
    }

    /**
     * Returns -1, 0 or 1 by comparing the first three dot-separated parts as numbers. Each part is
     * trimmed and cut at its first non-digit, so "1-beta" counts as 1 and "rc2" as 0. Example:
     * "2.0.1-beta" against "2.0.1" gives 0.
     */
    private static int compareVersion(String a, String b) {
        String[] pa = a.trim().split("\\.");
        String[] pb = b.trim().split("\\.");
        for (int i = 0; i < 3; i++) {
            String sa = i < pa.length ? pa[i].trim().replaceAll("\\D.*", "") : "";
            String sb = i < pb.length ? pb[i].trim().replaceAll("\\D.*", "") : "";
            int va = sa.isEmpty() ? 0 : Integer.parseInt(sa);
            int vb = sb.isEmpty() ? 0 : Integer.parseInt(sb);
            if (va != vb) {
                return va < vb ? -1 : 1;
            }
        }
        return 0;
    }

    /**
     * Fetches the first 100 games from offset 0 and posts them to mBottomGameInfosLiveData,
     * leaving out any game whose numeric id, as a string, appears in removeIdList. removeIdList
     * must not be null. An empty or missing response posts nothing, while a request failure posts
     * the error. Example: ["12"] drops the game with id 12.
     */
    public void refreshGameCards(List<String> removeIdList) {
        GameRequest.getInstance().getGameList(0, 100, new ITVCallBack<GameInfoResp>() {
            @Override
            public void onSuccess(@Nullable GameInfoResp gameInfoResp) {
                boolean emptyData = gameInfoResp == null || gameInfoResp.getResult() == null
                        || gameInfoResp.getResult().getRows() == null || gameInfoResp.getResult().getRows().isEmpty();
                if (emptyData) {
                    return;
                }
                List<GameInfo> gameInfos = new ArrayList<>();
                for (GameInfo gameInfo : gameInfoResp.getResult().getRows()) {
                    boolean isRemove = false;
                    for (String id : removeIdList) {
                        if (TextUtils.equals(id, String.valueOf(gameInfo.getGameID()))) {
                            isRemove = true;
                        }
                    }
                    if (!isRemove) {
                        gameInfos.add(gameInfo);
                    }
                }
                mBottomGameInfosLiveData.postSuccess(gameInfos);
            }

            @Override
            public void onError(@NonNull Error error) {
                mBottomGameInfosLiveData.postFailure(error);
            }
        });
    }
}
