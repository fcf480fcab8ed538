/*
 * Loads a recommended-games list for the interested page and toggles follow state on single games,
 * pushing each result to the view. connect must run first, because it stores the delegate that
 * supplies both the request model and the view. subscribe then starts getRecommendList, which
 * chains two requests on the io scheduler and binds the resulting item on the main thread. That
 * item is kept in mLastItem, which focusOrUnFocusGame reads, so a list must have loaded before a
 * follow toggle. Every request subscription is passed to addSubscription.
 */
package com.tencent.mirora.home.interested;

import com.google.gson.reflect.TypeToken;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.util.util.JsonUtil;
import com.tencent.gamereva.home.ufogame.contract.GameInterestedContract;
import com.tencent.gamereva.home.interested.UfoInterestedMultiItem;
import com.tencent.mirora.model.UfoModel;
import com.tencent.mirora.model.bean.BannerBean;
import com.tencent.mirora.model.bean.SortOneGameBean;
import com.tencent.mirora.model.bean.Type1008;
import com.tencent.gamermm.baselib.exclude.CommonRespSubscriber;
import com.tencent.gamermm.baselib.exclude.TrackBuilder;
import com.tencent.gamermm.interfaze.comm.HttpRespError;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;
import com.tencent.gamermm.ui.mvp.GamerMvpDelegate;
import com.tencent.gamermm.ui.mvp.GamerPresenter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class UfoInterestedPresenter extends GamerPresenter implements GameInterestedContract.Presenter {

    public static final String TAG = "UfoInterestedPresenter";
    /**
     * Set only by connect, and every method here dereferences it, so connect has to run before
     * subscribe and before the follow calls.
     */
    GamerMvpDelegate<UfoModel, GameInterestedContract.View, GameInterestedContract
            .Presenter> mMvpDelegate;
    /**
     * Latest item bound to the view; it stays null until the first successful load reaches onNext.
     */
    private UfoInterestedMultiItem mLastItem;

    @Override
    public void connect(GamerMvpDelegate mvpDelegate) {
        mMvpDelegate = mvpDelegate;
    }

    @Override
    public void subscribe() {
        getRecommendList(false);
    }

    @Override
    public void getRecommendList(boolean isFromRefresh) {
        // Two chained requests: the config with id 1008 yields game ids, and those ids then select
        // the game list. The first request and the flatMap run on io; only the subscriber runs on
        // the main thread.
        Subscription mSubscription = mMvpDelegate.queryModel().req().getIndexConfig(
                1008)
                .subscribeOn(Schedulers.io()).map(
                        new ResponseConvert<>()).flatMap
                        (new Func1<BannerBean, Observable<List<SortOneGameBean>>>() {
                            @Override
                            public Observable<List<SortOneGameBean>> call(BannerBean bannerBean) {
                                try {
                                    // szContent must be a JSON object whose "result" field is a
                                    // JSON array string of Type1008 entries; only their iGameID
                                    // values are used.
                                    JSONObject jsonObject = new JSONObject(bannerBean
                                            .getSzContent());
                                    String resultStr = jsonObject.getString("result");
                                    List<Type1008> type1008List = JsonUtil.fromJson(resultStr, new
                                            TypeToken<List<Type1008>>() {
                                    }.getType());
                                    // Joins the ids with '|' and adds no trailing separator, e.g.
                                    // ids 12, 34 and 56 give "12|34|56"; an empty result list
                                    // gives an empty string.
                                    StringBuffer sb = new StringBuffer();
                                    for (int i = 0; i < type1008List.size(); i++) {
                                        sb.append(type1008List.get(i).iGameID);
                                        if (i < (type1008List.size() - 1)) {
                                            sb.append("|");
                                        }
                                    }
                                    return mMvpDelegate.queryModel().req().getListByGameIDs
                                            (sb.toString(), 1, 0, 0).map
                                            (new ResponseConvert<>());
                                } catch (Exception e) {
                                    // Any parse failure (bad JSON, missing "result", null content)
                                    // becomes an error on the stream, so the second request is
                                    // skipped and the subscriber's error path runs instead of
                                    // onNext.
                                    e.printStackTrace();
                                    return Observable.error(e);
                                }

                            }
                        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new
                                                                                       CommonRespSubscriber<List<SortOneGameBean>>() {

                    @Override
                    public void onNext(List<SortOneGameBean> mUfoHomeBean) {
                        UfoInterestedMultiItem item = new UfoInterestedMultiItem();
                        item.mUfoHomeBean = mUfoHomeBean;
                        // A null list is replaced with an empty one so that the trailing entry
                        // below can always be appended.
                        if (item.mUfoHomeBean == null) {
                            item.mUfoHomeBean = new ArrayList<>();
                        }
                        // A blank SortOneGameBean is always appended last, so the bound list holds
                        // one entry more than the server returned.
                        item.mUfoHomeBean.add(new SortOneGameBean());

                        mLastItem = item;
                        mMvpDelegate.queryView().bindItem(item);
                    }
                });
        addSubscription(mSubscription);
    }

    @Override
    public void focusOrUnFocusGame(SortOneGameBean mGamegamegames) {
        // Reads mLastItem, so a successful getRecommendList must have completed before this runs.
        List<SortOneGameBean> gameBeanList = mLastItem.mUfoHomeBean;
        Subscription subscription = null;
        // iFocused 0 takes the follow branch and any other value takes the unfollow branch; a
        // successful follow sets it to 1.
        if (mGamegamegames.iFocused == 0) {
            subscription = mMvpDelegate.queryModel().req().focusGame(mGamegamegames.iGameID, 0).map(new
                    ResponseConvert<>()).subscribeOn(Schedulers
                    .io()).observeOn
                    (AndroidSchedulers
                             .mainThread()).subscribe(new CommonRespSubscriber<Void>() {

                @Override
                public void onErrorHappen(HttpRespError mRespError) {
                    // A null error is only logged, and no toast is shown.
                    if (mRespError == null) {
                        GULog.w(TAG, "focusOrUnFocusGame onErrorHappen");
                        return;
                    }
                    if (mRespError instanceof HttpRespError) {
                        super.onErrorHappen(mRespError);
                    } else {
                        LibraryHelper.showToast("关注游戏失败");
                    }
                }

                @Override
                public void onNext(Void aVoid) {
                    // The bean is changed in place only after the server confirms, so the object
                    // the view already holds shows the new state and count; on failure nothing
                    // changes.
                    mGamegamegames.iFocused = 1;
                    mGamegamegames.iFocusCnt++;
                    mMvpDelegate.queryView().setGameFocused(mGamegamegames);
                    LibraryHelper.showToast("关注成功");
                    // Each success sends two analytics events; action "1" marks a follow, and the
                    // unfollow path sends the same two events with action "2".
                    new TrackBuilder("frame_follow_recommend_click","1").eventArg("action", "1").
                            eventArg("game_id", String.valueOf(mGamegamegames.iGameID)).track();
                    new TrackBuilder("game_follow","4").eventArg("action", "1").
                            eventArg("page_source","1").eventArg("game_id", String.valueOf(mGamegamegames.iGameID)).track();

                }
            });

        } else {
            subscription = mMvpDelegate.queryModel().req().unFocusGame(mGamegamegames.iGameID,
                    0).map(new ResponseConvert<>()).subscribeOn(Schedulers
                    .io()).observeOn
                    (AndroidSchedulers
                             .mainThread()).subscribe(new CommonRespSubscriber<Void>() {

                @Override
                public void onErrorHappen(HttpRespError mRespError) {
                    // Unlike the follow path, a null error is not checked first and goes to the
                    // else branch, which shows a failure toast.
                    if (mRespError instanceof HttpRespError) {
                        super.onErrorHappen(mRespError);
                    } else {
                        LibraryHelper.showToast("取消关注游戏失败");
                    }
                }

                @Override
                public void onNext(Void aVoid) {
                    // Mirrors the follow path: state goes back to 0 and the count is decremented.
                    mGamegamegames.iFocused = 0;
                    mGamegamegames.iFocusCnt--;
                    mMvpDelegate.queryView().setGameFocused(mGamegamegames);
                    LibraryHelper.showToast("取消关注");
                    new TrackBuilder("frame_follow_recommend_click","1").eventArg("action", "2").
                            eventArg("game_id", String.valueOf(mGamegamegames.iGameID)).track();
                    new TrackBuilder("game_follow","4").eventArg("action", "2").
                            eventArg("page_source","1").eventArg("game_id", String.valueOf(mGamegamegames.iGameID)).track();
                }
            });
        }

        // Registered with the presenter's subscriptions in the same way as the list request.
        addSubscription(subscription);
    }

}
