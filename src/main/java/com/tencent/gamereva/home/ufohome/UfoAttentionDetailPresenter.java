/*
 * Loads and assembles the followed-game detail page for one game: a header with game info and
 * optional cloud play time, activity banners, up to three gift types with their claim status, up
 * to two live anchors, and a paged article list. getAttentionDetailList zips several RxJava
 * requests on the io scheduler. Their operators fill shared fields such as mFocusGameDetail,
 * mGiftListBean, mBizCode, isGiftExist and the role fields, and the main-thread onNext then reads
 * those fields to build the view's mixed item list. connect must run before the request and view
 * methods because they all go through mMvpDelegate. pickUpGift relies on role fields cached by the
 * last refresh that built the gift section, and it re-runs a full refresh after each claim.
 * reserveGame and cancelReserveGame set the game's local subscription flag and report the outcome
 * to the view.
 */
package com.tencent.gamereva.home.ufohome;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.google.gson.Gson;
import com.hjq.xtoast.XToast;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.util.util.JsonUtil;
import com.tencent.gamematrix.gubase.util.util.SystemUtil;
import com.tencent.gamematrix.gubase.util.util.utilcode.util.GsonUtils;
import com.tencent.gamereva.R;
import com.tencent.gamereva.UfoAppConfig;
import com.tencent.gamereva.UfoHelper;
import com.tencent.mirora.home.topic.bean.UfoRecommendBean;
import com.tencent.mirora.model.UfoModel;
import com.tencent.mirora.model.bean.AccessTokenRequestBean;
import com.tencent.mirora.model.bean.AnchorRequestBean;
import com.tencent.mirora.model.bean.ZennoRioAnchorRequestBean;
import com.tencent.mirora.model.bean.FocusGameDetail;
import com.tencent.xfcg.biz.ui.config.GameAttentionBannerBaseBean;
import com.tencent.mirora.model.bean.GameDetailBean;
import com.tencent.mirora.model.bean.GameDetailResponseBean;
import com.tencent.mirora.model.bean.GamePlayedTimeBean;
import com.tencent.mirora.model.bean.GiftContentBean;
import com.tencent.mirora.model.bean.GiftListBean;
import com.tencent.mirora.model.bean.GiftLotteryRequestBean;
import com.tencent.mirora.model.bean.GiftLotteryResponseBean;
import com.tencent.mirora.model.bean.GiftStatusListBean;
import com.tencent.mirora.model.bean.LiveStreamBean;
import com.tencent.mirora.model.bean.LiveStreamDataBean;
import com.tencent.mirora.model.bean.Rows;
import com.tencent.gamereva.router.Router;
import com.tencent.gamermm.auth.account.LoginInfoBean;
import com.tencent.gamermm.baselib.exclude.CommonRespSubscriber;
import com.tencent.gamermm.baselib.exclude.TrackBuilder;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.comm.HttpRespError;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;
import com.tencent.gamermm.ui.mvp.GamerMvpDelegate;
import com.tencent.gamermm.ui.mvp.GamerPresenter;
import com.tencent.gatherer.core.internal.util.PermissionUtil;
import com.tencent.ui.button.GUThemeButton;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.functions.Func3;
import rx.schedulers.Schedulers;

public class UfoAttentionDetailPresenter extends GamerPresenter implements UfoAttentionDetailContract.Presenter {
    /**
     * Caps how many gift types are read from the game's gift list. With five types, only the first
     * three are processed, and showMoreButton is set so the gift header offers a more link.
     */
    private final static int MAX_GIFT_TYPE_SIZE = 3;
    /**
     * Articles requested per page. A page that returns fewer rows than this tells the view that no
     * further page exists.
     */
    private final static int PAGE_SIZE = 20;
    /**
     * Media type for the empty JSON object body that is posted to the certified anchor list
     * request.
     */
    private final static MediaType JSON = MediaType.get("application/json; charset=utf-8");
    /**
     * Anchor game code taken from the game detail. The anchor filters compare each anchor's game
     * id against it, and it is passed to both fallback anchor requests.
     */
    String gameCode = "";
    /**
     * Set by connect. Every request and view callback in this class goes through it, so connect
     * has to run before any of them.
     */
    GamerMvpDelegate<UfoModel, UfoAttentionDetailContract.View, UfoAttentionDetailContract.Presenter> mMvpDelegate;
    /**
     * Zero-based page index for the article request. A refresh resets it to 0 and each successful
     * result advances it, so a refresh fetches page 0 and leaves the index at 1 for the next load
     * more.
     */
    int mPageNum;
    /**
     * Used cloud play time from the last result, which is passed to the header item. It only
     * changes when the played-time flag in UfoAppConfig is on.
     */
    long mPlayedTime;
    /**
     * Game id of the last detail request. pickUpGift reuses it to refresh the page after a claim.
     */
    private long mGameId;
    /**
     * Role fields are copied from roleInfoBean when the gift section is built, and pickUpGift
     * sends them. They therefore reflect the last refresh that showed gifts and keep their initial
     * values before one.
     */
    private int mPlatID;
    private int mAreaID;
    private String mPartitionName;
    private String mRoleName;
    private String mRoleId;
    private String mPartitionID;
    /**
     * Service type of a gift detail row, set only while it is still empty. It is passed to the
     * gift status request and to the role binding page, and nothing here clears it, so it carries
     * over to later loads.
     */
    private String mBizCode;
    /**
     * Gift types built from the game's gift list, one entry per type holding its split gift ids.
     * Detail and status responses are merged into these same objects rather than into copies.
     */
    private List<GiftListBean> mGiftListBean;
    private LoginInfoBean mLoginInfoBean;
    /**
     * Holds the game detail, banner beans and anchors that the inner chains gather, until the zip
     * function and onNext read them.
     */
    private FocusGameDetail mFocusGameDetail;
    /**
     * Set when any local gift id matches a gift detail row. The gift section is only added while
     * this is true.
     */
    private boolean isGiftExist = false;
    /**
     * Banner beans for the banner section, taken from mFocusGameDetail.activityList in the zip
     * function.
     */
    private List<GameAttentionBannerBaseBean> mBannerCommonBeans;
    /**
     * At most two anchors to show, cut from mFocusGameDetail.liveStreamBeans.
     */
    private List<LiveStreamBean> mLiveStreamBeanList;
    /**
     * Bound role for this account and game, read from string storage on each load. It can be null,
     * and each use below checks for that first.
     */
    UfoAttentionH5GiftRoleInfoBean roleInfoBean;
    /**
     * Set once the game has more gift types than MAX_GIFT_TYPE_SIZE. It selects the more-link text
     * in the gift header.
     */
    private boolean showMoreButton;

    /**
     * Does nothing; loading starts only when getAttentionDetailList is called.
     */
    @Override
    public void subscribe() {

    }

    @Override
    public void connect(GamerMvpDelegate mvpDelegate) {
        // Stored for every later model request and view callback.
        mMvpDelegate = mvpDelegate;
    }

    /**
     * Builds one combined RxJava chain for the page and hands the resulting item list to the view.
     * Play time, the article page and the gift-and-anchor chain are requested on every call,
     * including load-more calls. The header, banner, gift and live sections are only added when
     * loadMore is false, so a load-more call appends article items alone.
     */
    @Override
    public void getAttentionDetailList(long gameId, final boolean loadMore, boolean fromCache) {
        // A refresh restarts paging. A load-more call keeps the index advanced by the last
        // success.
        if (!loadMore) {
            mPageNum = 0;
        }
        mGameId = gameId;
        // The role binding is stored per account under a key built from the game id, so each game
        // keeps its own bound role.
        roleInfoBean = JsonUtil.fromJson2(
                GamerProvider.provideStorage().getStringStorage(GamerProvider.provideAuth().getAccountId(), "game_role_binding_info_" + mGameId, ""),
                UfoAttentionH5GiftRoleInfoBean.class);
        //云游戏时长
        Observable<GamePlayedTimeBean> playTimeObservable = mMvpDelegate.queryModel().req()
                .getPlayTimeByGameId(gameId)
                .map(new ResponseConvert<>())
                .onErrorReturn(new Func1<Throwable, GamePlayedTimeBean>() {
                    @Override
                    public GamePlayedTimeBean call(Throwable throwable) {
                        GamePlayedTimeBean playedTimeBean = new GamePlayedTimeBean();
                        playedTimeBean.iLeftTime = 0L;
                        playedTimeBean.iUsedTime = 0L;
                        return playedTimeBean;
                    }
                });
        // This request has no error fallback. A failed article request fails the whole zipped
        // chain and ends in the subscriber's error handling.
        final Observable<List<UfoRecommendBean>> attentionListObservable = mMvpDelegate.queryModel().req()
                .getArticleListByGameID(gameId, mPageNum, PAGE_SIZE)
                .map(new ResponseConvert<>())
                .map(new Func1<Rows<UfoRecommendBean>, List<UfoRecommendBean>>() {
                    @Override
                    public List<UfoRecommendBean> call(Rows<UfoRecommendBean> ufoRecommendBeanRows) {
                        return ufoRecommendBeanRows.rows;
                    }
                });
        // Loads the game detail and, from it, the gift types and anchors. The emitted list is
        // mGiftListBean, while the detail, banners and anchors are left in mFocusGameDetail for
        // the zip function.
        Observable<List<GiftListBean>> giftListBeanObservable = mMvpDelegate.queryModel().req()
                .getFocusGameDetail(gameId, SystemUtil.getVersionAsInt())
                .map(new ResponseConvert<>())
                .flatMap(new Func1<GameDetailResponseBean, Observable<List<GiftListBean>>>() {
                    @Override
                    public Observable<List<GiftListBean>> call(GameDetailResponseBean gameDetailResponseBean) {
                        // A fresh holder is created for each emission, so banners and anchors from
                        // an earlier load are not carried into this one.
                        mFocusGameDetail = new FocusGameDetail();
                        mFocusGameDetail.gameDetailBean = gameDetailResponseBean.game;
                        List<GameAttentionBannerBaseBean> beans = new ArrayList<>();
                        if (gameDetailResponseBean.game != null && gameDetailResponseBean.game.activityList != null) {
                            for (GameDetailBean.ActivityInfo activityInfo : gameDetailResponseBean.game.activityList) {
                                // getRecommendBannerBean returns null for null or {} content.
                                // Those nulls are kept here and filtered out in onNext.
                                beans.add(getRecommendBannerBean(activityInfo.content));
                            }
                        }
                        mFocusGameDetail.activityList = beans;
                        if (gameDetailResponseBean.game != null) {
                            // When the detail has no cloud game info the code becomes empty, and
                            // that selects the branch below that uses only the certified list.
                            gameCode = gameDetailResponseBean.game.getZennoRioInfo() == null ? "" :
                                    gameDetailResponseBean.game.getZennoRioInfo().szDouYuGameCode;
                        }
                        // Certified anchor list, posted with an empty JSON body. Errors become an
                        // empty bean, so anchors never fail the page.
                        final Observable<LiveStreamDataBean> liveStreamDataBeanObservable = mMvpDelegate.queryModel().req()
                                .getCertifAnchorList(RequestBody.create(JSON, "{}"))
                                .map(new ResponseConvert<>())
                                .onErrorReturn(new Func1<Throwable, LiveStreamDataBean>() {
                                    @Override
                                    public LiveStreamDataBean call(Throwable throwable) {
                                        return new LiveStreamDataBean();
                                    }
                                });
                        final Observable<List<LiveStreamBean>> liveStreamBeanListObservable;
                        // This branch makes no fallback requests. Only the certified list is
                        // filtered by the same game-id and open checks used in the other branch,
                        // and each kept anchor gets live type 1.
                        if (TextUtils.isEmpty(gameCode)) {
                            liveStreamBeanListObservable = liveStreamDataBeanObservable
                                    .map(new Func1<LiveStreamDataBean, List<LiveStreamBean>>() {
                                        @Override
                                        public List<LiveStreamBean> call(LiveStreamDataBean liveStreamDataBean) {
                                            List<LiveStreamBean> data = new ArrayList<>();
                                            if (liveStreamDataBean.anchorList != null) {
                                                for (LiveStreamBean liveStreamBean : liveStreamDataBean.anchorList) {
                                                    if (gameCode.equals(liveStreamBean.getGameInfo().getGameId())) {
                                                        if (liveStreamBean.getAnchorInfo().getOpen() == 1) {
                                                            liveStreamBean.setLiveType(1);
                                                            data.add(liveStreamBean);
                                                        }
                                                    }
                                                }
                                            }
                                            return data;
                                        }
                                    });
                        } else {
                            // Both fallback requests are only built here. Each is subscribed to
                            // only when the chain below needs it, and each turns errors into an
                            // empty bean.
                            final Observable<LiveStreamDataBean> liveStreamDataBeanObservable2 = mMvpDelegate.queryModel().req()
                                    .getAnchorList(new AnchorRequestBean(gameCode, 0, 2, "douyu"))
                                    .map(new ResponseConvert<>())
                                    .onErrorReturn(new Func1<Throwable, LiveStreamDataBean>() {
                                        @Override
                                        public LiveStreamDataBean call(Throwable throwable) {
                                            return new LiveStreamDataBean();
                                        }
                                    });
                            final Observable<LiveStreamDataBean> liveStreamDataBeanObservable3 = mMvpDelegate.queryModel().req()
                                    .getZennoRioAnchorList(new ZennoRioAnchorRequestBean(gameCode, 0, 2))
                                    .map(new ResponseConvert<>())
                                    .onErrorReturn(new Func1<Throwable, LiveStreamDataBean>() {
                                        @Override
                                        public LiveStreamDataBean call(Throwable throwable) {
                                            return new LiveStreamDataBean();
                                        }
                                    });
                            // Fills anchors up to the two the page shows: open certified anchors
                            // for this game come first, then cloud game anchors, then the second
                            // list. For example, one certified match plus zero cloud anchors gives
                            // one, so the second list is fetched; if it returns three, four go on
                            // and the zip function later keeps the first two.
                            liveStreamBeanListObservable = liveStreamDataBeanObservable
                                    .flatMap(new Func1<LiveStreamDataBean, Observable<List<LiveStreamBean>>>() {
                                        @Override
                                        public Observable<List<LiveStreamBean>> call(LiveStreamDataBean liveStreamDataBean) {
                                            // Final so the nested functions can keep appending to
                                            // the same list across both fallbacks.
                                            final List<LiveStreamBean> data = new ArrayList<>();
                                            if (liveStreamDataBean.anchorList != null) {
                                                for (LiveStreamBean liveStreamBean : liveStreamDataBean.anchorList) {
                                                    if (gameCode.equals(liveStreamBean.getGameInfo().getGameId())) {
                                                        if (liveStreamBean.getAnchorInfo().getOpen() == 1) {
                                                            liveStreamBean.setLiveType(1);
                                                            data.add(liveStreamBean);
                                                        }
                                                    }
                                                }
                                            }
                                            // Two matches are enough, so neither fallback request
                                            // is subscribed to.
                                            if (data.size() >= 2) {
                                                return Observable.just(data);
                                            } else {
                                                // not enough anchors yet: add cloud game anchors
                                                return liveStreamDataBeanObservable3.
                                                        flatMap(new Func1<LiveStreamDataBean, Observable<List<LiveStreamBean>>>() {
                                                            @Override
                                                            public Observable<List<LiveStreamBean>> call(LiveStreamDataBean liveStreamDataBean2) {
                                                                if (liveStreamDataBean2.anchorList != null) {
                                                                    // Fallback anchors are appended as they arrive,
                                                                    // without the game-id and open checks and without
                                                                    // setLiveType.
                                                                    data.addAll(liveStreamDataBean2.anchorList);
                                                                }
                                                                if (data.size() >= 2) {
                                                                    return Observable.just(data);
                                                                }
                                                                // still not enough: add douyu anchors
                                                                return liveStreamDataBeanObservable2
                                                                        .flatMap(new Func1<LiveStreamDataBean, Observable<List<LiveStreamBean>>>() {
                                                                            @Override
                                                                            public Observable<List<LiveStreamBean>> call(LiveStreamDataBean liveStreamDataBean2) {
                                                                                if (liveStreamDataBean2.anchorList != null) {
                                                                                    data.addAll(liveStreamDataBean2.anchorList);
                                                                                }
                                                                                return Observable.just(data);
                                                                            }
                                                                        });
                                                            }
                                                        });
                                            }
                                        }
                                    });
                        }
                        // Rebuilt on every load. The gift detail and status merges below write
                        // into these objects, and the zip functions return this same list.
                        mGiftListBean = new ArrayList<>();
                        if (gameDetailResponseBean.game != null && gameDetailResponseBean.game.giftList != null && gameDetailResponseBean.game.giftList.length > 0) {
                            GameDetailBean.ActivityInfo[] infos = gameDetailResponseBean.game.giftList;
                            StringBuilder ids = new StringBuilder();
                            int typeSize = infos.length;
                            if (typeSize > MAX_GIFT_TYPE_SIZE) {
                                showMoreButton = true;
                                typeSize = MAX_GIFT_TYPE_SIZE;
                            }
                            // Only the first typeSize entries are read. An entry with null
                            // content, or with content equal to {}, adds no gift type, so
                            // mGiftListBean can hold fewer types than typeSize.
                            for (int i = 0; i < typeSize; i++) {
                                if (infos[i].content != null) {
                                    GiftContentBean giftContentBean = getGiftContent(infos[i].content);
                                    if (giftContentBean == null) {
                                        continue;
                                    }
                                    GiftListBean giftListBean = new GiftListBean();
                                    giftListBean.mainTitle = giftContentBean.getSzGiftTitle();
                                    giftListBean.subTitle = giftContentBean.getSzGiftTxt();
                                    //这里是单个礼包类型的id，多个id共存（拼接）
                                    String giftIds = giftContentBean.getiGiftID();
                                    // One type's id field can join several gift ids with commas.
                                    // For "11,12" the type gets two GiftBeans and giftSize 2.
                                    String[] array = giftIds.split(",");
                                    giftListBean.giftSize = array.length;
                                    List<GiftListBean.GiftBean> giftBeans = new ArrayList<>();
                                    for (String str : array) {
                                        GiftListBean.GiftBean giftBean = new GiftListBean.GiftBean(str);
                                        giftBeans.add(giftBean);
                                    }
                                    giftListBean.lists = giftBeans;
                                    mGiftListBean.add(giftListBean);
                                    // Collects every gift id across types into one comma-separated
                                    // list for the batch requests. Types "11,12" and "13" give
                                    // "11,12,13".
                                    ids.append(ids.length() == 0 ? "" : ",").append(giftContentBean.getiGiftID());
                                }
                            }
                            Observable<List<GiftListBean>> giftBeanObservable = null;
                            // When logged in, gift details and an access token are fetched
                            // together so the claim status can be queried with the token. When
                            // logged out, only the details are fetched.
                            if (GamerProvider.provideAuth().isAlreadyLogin()) {
                                Observable<GiftListBean> giftListBeanObservable1 = mMvpDelegate.queryModel().req()
                                        .getGiftDetailList(ids.toString())
                                        .map(new ResponseConvert<>())
                                        .map(new Func1<GiftListBean, GiftListBean>() {
                                            @Override
                                            public GiftListBean call(GiftListBean giftListBean) {
                                                // Only the first bean is read while mBizCode is
                                                // empty. Once it is set, later loads leave it as it
                                                // is.
                                                if (giftListBean != null && giftListBean.lists != null) {
                                                    for (GiftListBean.GiftBean giftBean : giftListBean.lists) {
                                                        if (TextUtils.isEmpty(mBizCode)) {
                                                            mBizCode = giftBean.serviceType;
                                                            break;
                                                        }
                                                    }
                                                }
                                                return giftListBean;
                                            }
                                        });
                                // Neither the token request nor the detail request has an error
                                // fallback, so either failing fails the whole page load.
                                Observable<LoginInfoBean> loginInfoBeanObservable = mMvpDelegate.queryModel().req()
                                        .getAccessToken(new AccessTokenRequestBean(GamerProvider.provideAuth().getAppId(), GamerProvider.provideAuth().getAccountId()))
                                        .map(new ResponseConvert<>());
                                // The zip function runs before the flatMap, so mLoginInfoBean is
                                // already set when the status request reads its token and openid.
                                giftBeanObservable = Observable.zip(giftListBeanObservable1, loginInfoBeanObservable,
                                        new Func2<GiftListBean, LoginInfoBean, GiftListBean>() {
                                            @Override
                                            public GiftListBean call(GiftListBean giftData, LoginInfoBean loginInfoBean) {
                                                mLoginInfoBean = loginInfoBean;
                                                return giftData;
                                            }
                                        }).flatMap(new Func1<GiftListBean, Observable<List<GiftListBean>>>() {
                                            @Override
                                            public Observable<List<GiftListBean>> call(GiftListBean giftListBean) {
                                                // Each local GiftBean takes the fields of the detail
                                                // row with the same id. A match marks its type
                                                // shouldShow and sets isGiftExist, and types with no
                                                // match stay hidden in onNext.
                                                if (giftListBean != null && giftListBean.lists != null && giftListBean.lists.size() > 0) {
                                                    for (int i = 0; i < mGiftListBean.size(); i++) {
                                                        GiftListBean giftData = mGiftListBean.get(i);
                                                        if (giftData.lists != null) {
                                                            for (int j = 0; j < giftData.lists.size(); j++) {
                                                                GiftListBean.GiftBean giftBean = giftData.lists.get(j);
                                                                if (giftBean != null) {
                                                                    for (GiftListBean.GiftBean giftBeanResult : giftListBean.lists) {
                                                                        if (giftBeanResult.id.equals(giftBean.id)) {
                                                                            giftBean.amsActivityID = giftBeanResult.amsActivityID;
                                                                            giftBean.conditionDesc = giftBeanResult.conditionDesc;
                                                                            giftBean.content = giftBeanResult.content;
                                                                            giftBean.icon = giftBeanResult.icon;
                                                                            giftBean.moduleID = giftBeanResult.moduleID;
                                                                            giftBean.name = giftBeanResult.name;
                                                                            giftBean.pkgGroupID = giftBeanResult.pkgGroupID;
                                                                            giftBean.serviceType = giftBeanResult.serviceType;
                                                                            giftBean.tag = giftBeanResult.tag;
                                                                            giftBean.type = giftBeanResult.type;
                                                                            giftData.shouldShow = true;
                                                                            isGiftExist = true;
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                                // Claim status is only requested for a bound role
                                                // that has a name; otherwise the merged list is
                                                // emitted as it is. iAreaID must parse as an int, or
                                                // parseInt throws and fails the chain. A failed
                                                // status request falls back to the merged list
                                                // without statuses.
                                                return roleInfoBean != null && !TextUtils.isEmpty(roleInfoBean.szRoleName) ?
                                                        mMvpDelegate.queryModel().req()
                                                                .getGiftStatusList(Integer.parseInt(roleInfoBean.iAreaID), ids.toString(), 1, "",
                                                                        String.valueOf(roleInfoBean.iPlatID), mBizCode, mLoginInfoBean.access_token, mLoginInfoBean.openid)
                                                                .map(new ResponseConvert<>())
                                                                .map(new Func1<GiftStatusListBean, List<GiftListBean>>() {
                                                                    @Override
                                                                    public List<GiftListBean> call(GiftStatusListBean giftStatusListBean) {
                                                                        // Each status row sets status on every local
                                                                        // GiftBean whose id equals its giftID. These
                                                                        // statuses drive the ordering in onNext.
                                                                        if (giftStatusListBean != null && giftStatusListBean.lists != null
                                                                                && giftStatusListBean.lists.size() > 0) {
                                                                            for (int i = 0; i < mGiftListBean.size(); i++) {
                                                                                if (mGiftListBean.get(i).lists != null) {
                                                                                    for (int j = 0; j < mGiftListBean.get(i).lists.size(); j++) {
                                                                                        if (mGiftListBean.get(i).lists.get(j) != null) {
                                                                                            for (GiftStatusListBean.GiftStatus giftStatus : giftStatusListBean.lists) {
                                                                                                if (giftStatus.giftID.equals(mGiftListBean.get(i).lists.get(j).id)) {
                                                                                                    mGiftListBean.get(i).lists.get(j).status = giftStatus.status;
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                        return mGiftListBean;
                                                                    }
                                                                }).onErrorReturn(new Func1<Throwable, List<GiftListBean>>() {
                                                                    @Override
                                                                    public List<GiftListBean> call(Throwable throwable) {
                                                                        return mGiftListBean;
                                                                    }
                                                                }) : Observable.just(mGiftListBean);
                                            }
                                        });
                            } else {
                                // When logged out, a detail error yields an empty list. The zip
                                // below returns mGiftListBean regardless, so its types stay
                                // unmerged and hidden.
                                giftBeanObservable = mMvpDelegate.queryModel().req()
                                        .getGiftDetailList(ids.toString())
                                        .map(new ResponseConvert<>())
                                        .map(new Func1<GiftListBean, List<GiftListBean>>() {
                                            @Override
                                            public List<GiftListBean> call(GiftListBean giftListBean) {
                                                if (giftListBean != null && giftListBean.lists != null && giftListBean.lists.size() > 0) {
                                                    for (int i = 0; i < mGiftListBean.size(); i++) {
                                                        GiftListBean giftData = mGiftListBean.get(i);
                                                        if (giftData.lists != null) {
                                                            for (int j = 0; j < giftData.lists.size(); j++) {
                                                                GiftListBean.GiftBean giftBean = giftData.lists.get(j);
                                                                if (giftBean != null) {
                                                                    for (GiftListBean.GiftBean giftBeanResult : giftListBean.lists) {
                                                                        if (giftBeanResult.id.equals(giftBean.id)) {
                                                                            giftBean.amsActivityID = giftBeanResult.amsActivityID;
                                                                            giftBean.conditionDesc = giftBeanResult.conditionDesc;
                                                                            giftBean.content = giftBeanResult.content;
                                                                            giftBean.icon = giftBeanResult.icon;
                                                                            giftBean.moduleID = giftBeanResult.moduleID;
                                                                            giftBean.name = giftBeanResult.name;
                                                                            giftBean.pkgGroupID = giftBeanResult.pkgGroupID;
                                                                            giftBean.serviceType = giftBeanResult.serviceType;
                                                                            giftBean.tag = giftBeanResult.tag;
                                                                            giftBean.type = giftBeanResult.type;
                                                                            giftData.shouldShow = true;
                                                                            isGiftExist = true;
                                                                            // Unlike the logged-in path, mBizCode is taken from
                                                                            // a detail row that matched a local gift.
                                                                            if (TextUtils.isEmpty(mBizCode)) {
                                                                                mBizCode = giftBeanResult.serviceType;
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                                return mGiftListBean;
                                            }
                                        }).onErrorReturn(new Func1<Throwable, List<GiftListBean>>() {
                                            @Override
                                            public List<GiftListBean> call(Throwable throwable) {
                                                return new ArrayList<>();
                                            }
                                        });
                            }
                            // Waits for both the gift chain and the anchor chain. The gift
                            // argument is ignored because the merges already wrote into
                            // mGiftListBean, which is returned instead.
                            return Observable.zip(giftBeanObservable,
                                    liveStreamBeanListObservable,
                                    new Func2<List<GiftListBean>, List<LiveStreamBean>, List<GiftListBean>>() {
                                        @Override
                                        public List<GiftListBean> call(List<GiftListBean> giftListBeans, List<LiveStreamBean> anchorList) {
                                            mFocusGameDetail.liveStreamBeans = anchorList;
                                            return mGiftListBean;
                                        }
                                    });
                        } else {
                            // With no gift types, only the anchors are awaited and the empty
                            // mGiftListBean is emitted.
                            return liveStreamBeanListObservable.flatMap(new Func1<List<LiveStreamBean>, Observable<List<GiftListBean>>>() {
                                @Override
                                public Observable<List<GiftListBean>> call(List<LiveStreamBean> liveStreamBeans) {
                                    mFocusGameDetail.liveStreamBeans = liveStreamBeans;
                                    return Observable.just(mGiftListBean);
                                }
                            });
                        }
                    }
                });
        Observable<List<UfoRecommendBean>> ufoMainObservable;
        // The flag decides whether play time is part of the zip. When it is off,
        // playTimeObservable is never subscribed to and mPlayedTime keeps its earlier value.
        if (UfoAppConfig.showUserZennoRioPlayedTime()) {
            ufoMainObservable = Observable.zip(playTimeObservable, attentionListObservable,
                    giftListBeanObservable,
                    new Func3<GamePlayedTimeBean, List<UfoRecommendBean>, List<GiftListBean>, List<UfoRecommendBean>>() {
                        @Override
                        public List<UfoRecommendBean> call(GamePlayedTimeBean playedTime, List<UfoRecommendBean> attention, List<GiftListBean> gift) {
                            // Only used time is kept; left time is not read here.
                            mPlayedTime = playedTime.iUsedTime;
                            // activityList is always assigned a non-null list in the gift chain,
                            // so after clearing, the field is replaced by that reference.
                            if (mBannerCommonBeans == null) {
                                mBannerCommonBeans = new ArrayList<>();
                            } else {
                                mBannerCommonBeans.clear();
                            }
                            if (mFocusGameDetail.activityList != null) {
                                mBannerCommonBeans = mFocusGameDetail.activityList;
                            }
                            if (mFocusGameDetail.liveStreamBeans != null) {
                                // subList returns a view of the anchor list. With four anchors,
                                // the first two are shown.
                                mLiveStreamBeanList = mFocusGameDetail.liveStreamBeans.size() > 2 ?
                                        mFocusGameDetail.liveStreamBeans.subList(0, 2) : mFocusGameDetail.liveStreamBeans;
                            }
                            return attention;
                        }
                    });
        } else {
            // Same merge as the branch above, but without the play time request.
            ufoMainObservable = Observable.zip(attentionListObservable,
                    giftListBeanObservable,
                    new Func2<List<UfoRecommendBean>, List<GiftListBean>, List<UfoRecommendBean>>() {
                        @Override
                        public List<UfoRecommendBean> call(List<UfoRecommendBean> attention, List<GiftListBean> gift) {
                            if (mBannerCommonBeans == null) {
                                mBannerCommonBeans = new ArrayList<>();
                            } else {
                                mBannerCommonBeans.clear();
                            }
                            if (mFocusGameDetail.activityList != null) {
                                mBannerCommonBeans = mFocusGameDetail.activityList;
                            }
                            if (mFocusGameDetail.liveStreamBeans != null) {
                                mLiveStreamBeanList = mFocusGameDetail.liveStreamBeans.size() > 2 ?
                                        mFocusGameDetail.liveStreamBeans.subList(0, 2) : mFocusGameDetail.liveStreamBeans;
                            }
                            return attention;
                        }
                    });
        }
        // Requests run on the io scheduler and the result is delivered on the main thread, where
        // the view is updated.
        addSubscription(ufoMainObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CommonRespSubscriber<List<UfoRecommendBean>>() {
            @Override
            protected void onErrorHappen(HttpRespError error) {
                super.onErrorHappen(error);
                // After the base handling, the view is told that the server returned a logic
                // error.
                mMvpDelegate.queryView().serverLogicError();
            }

            @Override
            protected void onNetworkError(Throwable e, int errorCode) {
                super.onNetworkError(e, errorCode);
                // After the base handling, the view shows its network error state.
                mMvpDelegate.queryView().networkError();
            }

            @Override
            public void onNext(List<UfoRecommendBean> ufoRecommendBeans) {
                // A raw list is used because it mixes header, banner, gift, anchor and article
                // items.
                final List detailMultiItems = new ArrayList<>();
                if (!loadMore) {
                    // The game header is always the first item of a refreshed list.
                    detailMultiItems.add(new UfoAttentionMultiItem(mFocusGameDetail.gameDetailBean, mPlayedTime, UfoAppConfig.showUserZennoRioPlayedTime()));
                    //细分Banner内容
                    if (!mBannerCommonBeans.isEmpty()) {
                        List<GameAttentionBannerBaseBean> bannerBeans = new ArrayList<>();
                        for (GameAttentionBannerBaseBean banner : mBannerCommonBeans) {
                            // A banner is kept only if it has both an image URL and a link URL.
                            // Null entries from null or {} content are dropped here.
                            if (banner != null && !TextUtils.isEmpty(banner.szImgUrl) &&
                                    !TextUtils.isEmpty(banner.szUrl)) {
                                bannerBeans.add(banner);
                            }
                        }
                        if (bannerBeans.size() > 0) {
                            detailMultiItems.add(new UfoAttentionMultiItem("近期活动", "", "", false));
                            // At most ten banners go into the banner item. With 14 valid banners,
                            // the first ten are shown.
                            if (bannerBeans.size() > 10) {
                                detailMultiItems.add(new UfoAttentionMultiItem(bannerBeans.subList(0, 10), gameId));
                            } else {
                                detailMultiItems.add(new UfoAttentionMultiItem(bannerBeans, gameId));
                            }
                        }
                    }
                    // The gift section needs at least one type and at least one gift id that
                    // matched a detail row.
                    if (mGiftListBean != null && mGiftListBean.size() > 0 && isGiftExist) {
                        // These copies feed pickUpGift, so a claim uses the role that was shown
                        // with the last refreshed gift section.
                        if (roleInfoBean != null) {
                            mRoleId = roleInfoBean.szRoleID;
                            mPartitionID = roleInfoBean.szPartitionID;
                            mPlatID = roleInfoBean.iPlatID;
                            // iAreaID is a string here and must hold an int, or parseInt throws.
                            mAreaID = Integer.parseInt(roleInfoBean.iAreaID);
                            mPartitionName = roleInfoBean.szPartitionName;
                            if (!TextUtils.isEmpty(roleInfoBean.szRoleName)) {
                                try {
                                    // The stored role name is URL-decoded. UTF-8 is a standard
                                    // charset, so the catch path is not reached in practice.
                                    mRoleName = URLDecoder.decode(roleInfoBean.szRoleName, "UTF-8");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // The subtitle shows role and partition, for example "Hero | Zone 3", and
                        // stays empty while no role name is known.
                        detailMultiItems.add(new UfoAttentionMultiItem("游戏礼包", showMoreButton ? "查看更多" : "",
                                TextUtils.isEmpty(mRoleName) ? "" : mRoleName + " | " + mPartitionName, true));
                        for (GiftListBean giftListBean : mGiftListBean) {
                            // Only types with at least one matched detail row are shown.
                            if (giftListBean != null && giftListBean.lists != null && giftListBean.lists.size() > 0 && giftListBean.shouldShow) {
                                int size = giftListBean.lists.size();
                                int pos = 0;
                                // Two-ended fill: other gifts go forward from index 0, and
                                // status-1 gifts go backward from the end. For gifts A, B, C, D
                                // with statuses 0, 1, 0, 1 the array becomes A, C, D, B, so
                                // status-1 gifts end up in reverse order.
                                GiftListBean.GiftBean[] giftBeansArray = new GiftListBean.GiftBean[size];
                                // gifts with status 1 are moved to the end
                                for (GiftListBean.GiftBean giftBean : giftListBean.lists) {
                                    if (giftBean.status == 1) {
                                        giftBeansArray[size - 1] = giftBean;
                                        --size;
                                    } else {
                                        giftBeansArray[pos] = giftBean;
                                        pos++;
                                    }
                                }
                                // A new GiftListBean carries the sorted order, so the lists in
                                // mGiftListBean keep their id order for the next merge.
                                GiftListBean firstGift = new GiftListBean();
                                firstGift.lists = Arrays.<GiftListBean.GiftBean>asList(giftBeansArray.clone());
                                firstGift.mainTitle = giftListBean.mainTitle;
                                firstGift.subTitle = giftListBean.subTitle;
                                firstGift.giftSize = giftListBean.giftSize;
                                detailMultiItems.add(new UfoAttentionMultiItem(firstGift));
                            }
                        }
                    }
                    // Up to two anchors are added, each as its own item, after a header with a
                    // more link.
                    if (mLiveStreamBeanList != null && !mLiveStreamBeanList.isEmpty()) {
                        detailMultiItems.add(new UfoAttentionMultiItem("正在直播", "更多直播", "", false));
                        for (LiveStreamBean liveStreamBean : mLiveStreamBeanList) {
                            detailMultiItems.add(new UfoAttentionMultiItem(liveStreamBean));
                        }
                    }
                    if (ufoRecommendBeans.size() > 0) {
                        detailMultiItems.add(new UfoAttentionMultiItem("相关资讯", "", "", false));
                    }
                    // A size of 1 means only the game header was added: no banners, gifts, anchors
                    // or articles. In that case an item from the no-argument constructor is
                    // appended.
                    if (detailMultiItems.size() == 1) {
                        detailMultiItems.add(new UfoAttentionMultiItem());

                    }
                }
                // Articles are appended on every call, after the sections on a refresh or on their
                // own on a load more.
                for (UfoRecommendBean ufoRecommendBean : ufoRecommendBeans) {
                    detailMultiItems.add(new UfoAttentionMultiItem(ufoRecommendBean));
                }
                // The index advances only after success, so a failed load more requests the same
                // page again.
                mPageNum++;
                if (!loadMore) {
                    mMvpDelegate.queryView().showLoadProgress(false);
                }
                // The last argument tells the view the list has ended. A page of 20 rows means
                // more may follow; a page of 7 means this was the last page.
                mMvpDelegate.queryView().showAttentionDetailList(detailMultiItems, loadMore, ufoRecommendBeans.size() < PAGE_SIZE);
            }
        }));
    }

    /**
     * Claims one gift for the cached role. Nothing happens when the user is not logged in.
     */
    @Override
    public void pickUpGift(final GiftListBean.GiftBean giftBean) {
        if (GamerProvider.provideAuth().isAlreadyLogin()) {
            // A fresh access token is fetched for each claim, and its token and openid go into the
            // request.
            Observable<LoginInfoBean> loginInfoBeanObservable = mMvpDelegate.queryModel().req()
                    .getAccessToken(new AccessTokenRequestBean(GamerProvider.provideAuth().getAppId(), GamerProvider.provideAuth().getAccountId()))
                    .map(new ResponseConvert<>());
            addSubscription(loginInfoBeanObservable.flatMap(new Func1<LoginInfoBean, Observable<GiftLotteryResponseBean>>() {
                @Override
                public Observable<GiftLotteryResponseBean> call(LoginInfoBean loginInfoBean) {
                    GiftLotteryRequestBean giftLotteryRequestBean = new GiftLotteryRequestBean();
                    giftLotteryRequestBean.amsActivityID = giftBean.amsActivityID;
                    giftLotteryRequestBean.amsModuleID = giftBean.moduleID;
                    giftLotteryRequestBean.amsPkgGrpID = giftBean.pkgGroupID;
                    // Area, role, platform and partition come from fields cached by the last
                    // refresh that built the gift section. Before such a refresh they hold their
                    // initial values.
                    giftLotteryRequestBean.area = mAreaID;
                    giftLotteryRequestBean.giftID = giftBean.id;
                    giftLotteryRequestBean.srvType = giftBean.serviceType;
                    giftLotteryRequestBean.giftType = giftBean.type;
                    giftLotteryRequestBean.roleID = mRoleId;
                    giftLotteryRequestBean.platID = String.valueOf(mPlatID);
                    giftLotteryRequestBean.partition = mPartitionID;  //小区
                    giftLotteryRequestBean.xyAccessToken = loginInfoBean.access_token;
                    giftLotteryRequestBean.xyOpenID = loginInfoBean.openid;
                    giftLotteryRequestBean.isAutoGetGameOpenID = 1;
                    giftLotteryRequestBean.isGopenID = 0;
                    giftLotteryRequestBean.isNeedGOpenID = 0;
                    // The game openid comes from the stored role and is empty when no role is
                    // bound.
                    giftLotteryRequestBean.openID = roleInfoBean == null ? "" : roleInfoBean.szGOpenID;
                    return mMvpDelegate.queryModel().req().pickUpGift(giftLotteryRequestBean)
                            .map(new ResponseConvert<>())
                            .onErrorReturn(new Func1<Throwable, GiftLotteryResponseBean>() {
                                @Override
                                public GiftLotteryResponseBean call(Throwable throwable) {
                                    GiftLotteryResponseBean responseBean = new GiftLotteryResponseBean(throwable.getMessage());
                                    return responseBean;
                                }
                            });
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommonRespSubscriber<GiftLotteryResponseBean>() {
                        @Override
                        public void onNext(GiftLotteryResponseBean responseBean) {
                            // A full refresh resets paging and re-reads claim statuses, so the
                            // gift section shows the updated status and ordering.
                            getAttentionDetailList(mGameId, false, false);
                            LibraryHelper.showToast(responseBean.msg);
                        }
                    })
            );
        }
    }


    @Override
    public void bindRoleInfo(Context context, long gameId) {
        // Opens the role binding page inside the gift web dialog, passing the current mBizCode,
        // which stays null until a gift load has set it.
        Router.build(UfoHelper.route().urlOfDialogGiftWebPage(UfoHelper.route().urlOfBindingRole("attention", String.valueOf(gameId), mBizCode))).go(context);
    }

    @Override
    public void reserveGame(final GameDetailBean gameDetail) {
        // A null detail does nothing. Otherwise the view shows progress until one of the callbacks
        // below hides it.
        if (gameDetail != null) {
            mMvpDelegate.queryView().showLoadProgress(true);
            addSubscription(mMvpDelegate.queryModel().req().reverseGame(gameDetail.getIGameID(), 0)
                    .map(new ResponseConvert<>())
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommonRespSubscriber<Void>() {
                        @Override
                        protected void onErrorHappen(HttpRespError error) {
                            mMvpDelegate.queryView().showLoadProgress(false);
                            // A null error gets a plain failure toast, and -11000 opens the
                            // bind-phone web page in place of the default error handling.
                            if (error == null) {
                                GamerProvider.provideLib().showToastMessage("预约失败");
                            } else if (error.getErrCode() == -11000) {
                                // 该错误是未绑定手机号造成的,所以这里特殊处理;
                                Router.build(UfoHelper.route().urlOfGamerWebPage(UfoHelper.route().urlOfBindPhonePage(""), "绑定手机号")).go(mMvpDelegate.queryView().getContext());
                            } else {
                                super.onErrorHappen(error);
                            }
                            // Every error path reports failure to the view after hiding progress.
                            mMvpDelegate.queryView().appointGameResult(false);
                        }

                        @Override
                        public void onNext(Void aVoid) {
                            // The span covers indices 2 to 5, the bracketed word, drawn in a fixed
                            // color.
                            SpannableStringBuilder stringBuilder = new SpannableStringBuilder("首页【关注】可随时follow该游戏最新资讯");
                            stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#E95A04")), 2, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // Success is confirmed in a dialog-style toast with a dimmed
                            // background and outside touch turned off. Its OK button cancels it.
                            new XToast<>(PermissionUtil.getActivity())
                                    .setView(R.layout.dialog_appointment_success)
                                    .setText(R.id.input_content, stringBuilder)
                                    .setOutsideTouchable(false)
                                    .setBackgroundDimAmount(0.5f) // 背景灰度（取值 0 - 1）
                                    .setOnClickListener(R.id.ok_btn,
                                            new XToast.OnClickListener<GUThemeButton>() {
                                                @Override
                                                public void onClick(XToast toast, GUThemeButton view) {
                                                    toast.cancel();
                                                }
                                            })
                                    .show();
                            // The local flag is updated directly so the view reflects the
                            // reservation without a reload.
                            gameDetail.iSubscribed = 1;
                            mMvpDelegate.queryView().showLoadProgress(false);
                            mMvpDelegate.queryView().appointGameResult(true);
                            // This event is tracked only after a successful reservation.
                            new TrackBuilder("gamepage_reservation_success", "1")
                                    .eventArg("game_id", String.valueOf(gameDetail.getIGameID()))
                                    .track();
                        }
                    }));
        }
    }

    @Override
    public void cancelReserveGame(final GameDetailBean gameDetail) {
        // Mirrors reserveGame's error routing, but hides progress after routing and shows a plain
        // toast on success instead of a dialog.
        if (gameDetail != null) {
            mMvpDelegate.queryView().showLoadProgress(true);
            // subscribeOn sits before map here, and it still moves the whole request to the io
            // thread, because where subscribeOn is placed does not change that.
            addSubscription(mMvpDelegate.queryModel().req().cancelReverseGame(gameDetail.getIGameID(), 0)
                    .subscribeOn(Schedulers.io())
                    .map(new ResponseConvert<>()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommonRespSubscriber<Void>() {
                        @Override
                        public void onErrorHappen(HttpRespError error) {
                            if (error == null) {
                                GamerProvider.provideLib().showToastMessage("取消预约失败");
                            } else if (error.getErrCode() == -11000) {
                                Router.build(UfoHelper.route().urlOfGamerWebPage(UfoHelper.route().urlOfBindPhonePage(""), "绑定手机号")).go(mMvpDelegate.queryView().getContext());
                            } else {
                                super.onErrorHappen(error);
                            }
                            // Progress is hidden and failure is reported on every error path,
                            // including after routing to the bind-phone page.
                            mMvpDelegate.queryView().showLoadProgress(false);
                            mMvpDelegate.queryView().cancelAppointGameResult(false);
                        }

                        @Override
                        public void onNext(Void aVoid) {
                            GamerProvider.provideLib().showToastMessage("已取消预约");
                            // The local flag is cleared to match the cancelled reservation.
                            gameDetail.iSubscribed = 0;
                            mMvpDelegate.queryView().showLoadProgress(false);
                            mMvpDelegate.queryView().cancelAppointGameResult(true);
                        }
                    }));
            // Unlike the reserve event, this is tracked when the request is issued, not on success.
            new TrackBuilder("gamepage_reservation_cancel", "1")
                    .eventArg("game_id", String.valueOf(gameDetail.getIGameID()))
                    .track();
        }
    }

    /**
     * Parses one activity's JSON content into a banner bean. Null and the literal {} give null,
     * which onNext filters out. Malformed JSON makes Gson throw, which fails the chain that called
     * it.
     */
    public GameAttentionBannerBaseBean getRecommendBannerBean(String json) {
        GameAttentionBannerBaseBean entity = null;
        if (json != null && !json.equals("{}")) {
            Gson gson = GsonUtils.getGson();
            entity = gson.fromJson(json, GameAttentionBannerBaseBean.class);
        }
        return entity;
    }

    /**
     * This returns null for null input or a literal "{}". The caller at the gift loop skips a null
     * result.
     */
    public GiftContentBean getGiftContent(String json) {
        GiftContentBean entity = null;
        // Gson throws on malformed JSON and it is not caught here, so such content fails the gift
        // chain instead of being skipped.
        if (json != null && !json.equals("{}")) {
            Gson gson = GsonUtils.getGson();
            entity = gson.fromJson(json, GiftContentBean.class);
        }
        return entity;
    }
}
