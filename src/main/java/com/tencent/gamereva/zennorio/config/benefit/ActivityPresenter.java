/*
 * Builds the rows of a game's activity and gift list for the view, and claims single gifts.
 * getActivityById turns gift banners into GiftListBean groups and takes a window of whole groups
 * holding up to 24 gifts. It fetches details for that window's ids and, when the user is logged in
 * and a bound role is stored, also an access token and each gift's claim status, then merges all
 * results into the groups in place. A fresh load zips the filtered activities with the gift groups
 * into titled rows, while a load-more moves the window on from endPosition and sends only the new
 * groups. The window bounds, group list, role data, token and mBizCode are fields shared across
 * calls, so connect must run first, load-more relies on what the last fresh load left, and
 * pickUpGift claims with that role data and then reloads from the start.
 */
package com.tencent.gamereva.zennorio.config.benefit;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.util.util.JsonUtil;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamematrix.gubase.util.util.utilcode.util.GsonUtils;
import com.tencent.gamereva.UfoHelper;
import com.tencent.gamereva.home.ufohome.UfoAttentionH5GiftRoleInfoBean;
import com.tencent.mirora.model.UfoModel;
import com.tencent.mirora.model.bean.AccessTokenRequestBean;
import com.tencent.xfcg.biz.ui.config.BannerCommonBean;
import com.tencent.xfcg.biz.ui.config.GameAttentionBannerBaseBean;
import com.tencent.mirora.model.bean.GiftContentBean;
import com.tencent.mirora.model.bean.GiftListBean;
import com.tencent.mirora.model.bean.GiftLotteryRequestBean;
import com.tencent.mirora.model.bean.GiftLotteryResponseBean;
import com.tencent.mirora.model.bean.GiftStatusListBean;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamermm.auth.account.LoginInfoBean;
import com.tencent.gamermm.baselib.exclude.CommonRespSubscriber;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;
import com.tencent.gamermm.ui.mvp.GamerMvpDelegate;
import com.tencent.gamermm.ui.mvp.GamerPresenter;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * 活动与礼包列表的 presenter
 */
public class ActivityPresenter extends GamerPresenter implements ActivityContract.Presenter {
    /**
     * Log tag for the window bounds and id lists that getActivityById writes out.
     */
    private static final String TAG = "ActivityPresenter.java";

    /**
     * Index of the first gift group in the current window of mGiftListBeanList. A fresh load sets
     * it to 0, and a load-more sets it to the previous endPosition.
     */
    int startPosition = 0;
    /**
     * Exclusive end of the current window: groups startPosition to endPosition - 1 get details
     * merged and, on load-more, rows built. It is counted up from its previous value, so a fresh
     * load must reset it to 0 before the window loop runs.
     */
    int endPosition = 0;

    /**
     * False when the last window stopped before the end of the group list because the next group
     * would pass 24 gifts, and true when the window reached the last group. It is passed to
     * showActivities with each result and starts as true.
     */
    private boolean loadMoreEnd = true;
    /**
     * Set once any gift in a window matched a detail record. Every fresh load resets it, so it
     * reflects only that load. The gift section on a fresh load only
     * appears while it is true.
     */
    boolean isGiftExist = false;
    /**
     * Game id narrowed to an int, used in the storage key for the role binding and in the reload
     * after a claim.
     */
    private int mGameId;

    /**
     * Gift banners and activity banners from the last getActivityById call, kept so pickUpGift can
     * repeat the load with the same input.
     */
    List<BannerCommonBean> mGiftList;
    List<GameAttentionBannerBaseBean> mActivityList;

    /**
     * Bound role parsed from per-account storage. It is only replaced when the stored string is
     * non-empty, so an earlier value stays when nothing is stored. A non-null value with a
     * non-empty szRoleName is what enables the claim-status request.
     */
    UfoAttentionH5GiftRoleInfoBean roleInfoBean;

    /**
     * Gift groups built from the banners on each fresh load. Detail and status responses are
     * written into its GiftBean objects in place, and load-more reuses it without rebuilding, so
     * groups from earlier windows keep their merged data.
     */
    List<GiftListBean> mGiftListBeanList;

    /**
     * Gives access to the model for requests and to the view for results. It is set by connect,
     * and every request path dereferences it.
     */
    GamerMvpDelegate<UfoModel, ActivityContract.View, ActivityContract.Presenter> mMvpDelegate;

    /**
     * Role fields copied from roleInfoBean when a fresh load shows the gift section, and sent by
     * pickUpGift in the claim request. Until then they hold their defaults of 0 or null. mAreaID
     * comes from parsing iAreaID as an int.
     */
    private int mPlatID;
    private int mAreaID;

    private String mRoleId;
    private String mPartitionID;
    private String mPartitionName;
    private String mRoleName;

    /**
     * Access token and openid from the token request of the last logged-in fresh load. The status
     * requests of both the fresh load and load-more read access_token and openid from it, and
     * load-more fetches no token of its own.
     */
    LoginInfoBean mLoginInfoBean;
    /**
     * First non-empty serviceType seen in a logged-in fresh load's detail response. Nothing in
     * this class clears it, so the first value found stays for the presenter's lifetime. It is
     * sent with status requests and in the binding-role route.
     */
    String mBizCode;

    /**
     * Must be called before any other method here, since every request and view update goes
     * through mMvpDelegate.
     */
    @Override
    public void connect(GamerMvpDelegate mvpDelegate) {
        this.mMvpDelegate = mvpDelegate;
    }

    /**
     * Does nothing; loading starts only when getActivityById is called.
     */
    @Override
    public void subscribe() {

    }

    /**
     * Loads gift and activity data and sends rows to the view. With isLoadMore false it rebuilds
     * the gift groups from giftBeanList, fetches details for the first window and shows the titled
     * activity and gift sections. With true it keeps the groups and window end from the last load,
     * computes the next window and shows rows for just those groups. Requests run on the io
     * scheduler, and results reach the view on the Android main thread.
     */
    @Override
    public void getActivityById(long gameId, List<GameAttentionBannerBaseBean> activityBean, List<BannerCommonBean> giftBeanList, boolean isLoadMore) {
        // Stored before any request so that pickUpGift can reload with the same banners. The cast
        // keeps only the low 32 bits of gameId.
        mActivityList = activityBean;
        mGiftList = giftBeanList;
        mGameId = (int) gameId;

        // A fresh load restarts the window at group 0 and clears isGiftExist. A load-more keeps
        // endPosition, so the next window begins where the last one ended.
        if (!isLoadMore) {
            startPosition = 0;
            endPosition = 0;
            isGiftExist = false;
        }
        //绑定的信息可能没更新 每次调 每次需要取最新绑定值 然后去拿状态
        String loginId = GamerProvider.provideAuth().getAccountId();
        //role info from sp
        String storeInfo = GamerProvider.provideStorage().getStringStorage(loginId, "game_role_binding_info_" + mGameId, "");
        if (!TextUtils.isEmpty(storeInfo))
            roleInfoBean = JsonUtil.fromJson2(storeInfo, UfoAttentionH5GiftRoleInfoBean.class);

        //活动数据
        Observable<List<GameAttentionBannerBaseBean>> getActivity = Observable.just(activityBean);

        //礼包
        Observable<List<GiftListBean>> getGift = Observable.just(giftBeanList)
                .flatMap(bannerCommonBeans -> {
                    // With no banners the group list becomes empty and no detail, token or status
                    // request is made, so the gift section cannot appear.
                    if (bannerCommonBeans == null || bannerCommonBeans.size() == 0) {
                        mGiftListBeanList = new ArrayList<>();
                        return Observable.just(mGiftListBeanList);
                    }
                    //礼包数据封装
                    mGiftListBeanList = new ArrayList<>();
                    for (int i = 0; i < bannerCommonBeans.size(); i++) {
                        // Banners with null content, and those whose content is exactly "{}" (for
                        // which getGiftContent returns null), add no group.
                        if (bannerCommonBeans.get(i).content != null) {
                            GiftContentBean giftContentBean = getGiftContent(bannerCommonBeans.get(i).content);
                            if (giftContentBean == null) {
                                continue;
                            }
                            GiftListBean giftListBean = new GiftListBean();
                            giftListBean.mainTitle = giftContentBean.getSzGiftTitle();
                            giftListBean.subTitle = giftContentBean.getSzGiftTxt();
                            // giftIds keeps the comma-separated id string as received. It is
                            // appended unchanged to the id list of the detail and status requests.
                            giftListBean.giftIds = giftContentBean.getiGiftID();

                            //礼包id 需要用来获取详细的信息
                            List<String> ids = Arrays.asList(giftContentBean.getiGiftID().split(","));

                            // Each id becomes a GiftBean that later detail and status responses
                            // are matched against by id. For "101,102,103" the group gets three
                            // GiftBeans and giftSize 3, and an empty id string still splits into
                            // one empty id.
                            List<GiftListBean.GiftBean> giftBeans = new ArrayList<>();
                            for (String id : ids) {
                                giftBeans.add(new GiftListBean.GiftBean(id));
                            }
                            giftListBean.lists = giftBeans;
                            giftListBean.giftSize = ids.size();

                            // Only banners with parsed content add a group, so group indexes need
                            // not match banner indexes.
                            mGiftListBeanList.add(giftListBean);
                        }
                    }

                    //查找起始位置到结束位置之间的礼包 用来依次拉取状态和详情
                    int totalNum = 24;
                    // Running gift count of the groups taken into this window, compared against
                    // totalNum.
                    int tempGiftProductNum = 0;

                    // Comma-joined ids of all groups in the window. It is the only id list sent to
                    // this load's detail and status requests.
                    StringBuilder temStr = new StringBuilder();

                    Observable<List<GiftListBean>> collect;

                    // Whole groups are added until the total gift count would go over 24. The
                    // group that crosses the limit is left out of this window and starts the next
                    // one. For example, with group sizes 10, 10 and 10, the first two give a total
                    // of 20 and endPosition 2. The third would give 30, so endPosition goes back
                    // to 2 and loadMoreEnd becomes false. A single group at startPosition with
                    // more than 24 gifts is kept, so it forms a window of its own.
                    for (int i = startPosition; i < mGiftListBeanList.size(); i++) {
                        tempGiftProductNum += mGiftListBeanList.get(i).giftSize;
                        endPosition++;
                        if (tempGiftProductNum > totalNum && i > startPosition) {
                            endPosition = endPosition - 1;
                            loadMoreEnd = false;
                            break;
                        }
                        // A comma goes only between groups, so groups with ids "1,2" and "3" give
                        // "1,2,3".
                        if (StringUtil.notEmpty(temStr.toString())) {
                            temStr.append(",").append(mGiftListBeanList.get(i).giftIds);
                        } else {
                            temStr.append(mGiftListBeanList.get(i).giftIds);
                        }
                        // Set after each group that fits, so a loop that reaches the last group
                        // leaves it true. If there is no group, the loop does not run, loadMoreEnd
                        // keeps its earlier value and temStr stays empty.
                        loadMoreEnd = true;
                    }
                    GULog.i(TAG, "拉取礼包详情的ids : " + temStr + " start position : " + startPosition + " end position : " + endPosition +" loadMoreEnd : " + loadMoreEnd);
                    //没登录情况下 只拉取礼包详情 登录后还拉取领取状态
                    if (GamerProvider.provideAuth().isAlreadyLogin()) {
                        //礼包详情 多个礼包id用逗号隔开 如id1,id2,id3
                        Observable<GiftListBean> getGiftDetail = mMvpDelegate.queryModel()
                                .req()
                                .getGiftDetailList(temStr.toString())
                                .map(new ResponseConvert<>())
                                .map(new Func1<GiftListBean, GiftListBean>() {
                                    // Captures mBizCode from the detail response before the zip
                                    // merge. It runs only in this logged-in fresh-load path.
                                    @Override
                                    public GiftListBean call(GiftListBean giftListBean) {
                                        if (giftListBean != null && giftListBean.lists != null) {
                                            for (GiftListBean.GiftBean giftBean : giftListBean.lists) {
                                                // Only the first non-empty serviceType is recorded.
                                                // The break exits once a non-empty serviceType has
                                                // been recorded.
                                                if (StringUtil.isEmpty(mBizCode) && StringUtil.notEmpty(giftBean.serviceType)) {
                                                    mBizCode = giftBean.serviceType;
                                                    break;
                                                }
                                            }
                                        }
                                        return giftListBean;
                                    }
                                });

                        // The token request is built from the app id and account id and runs
                        // alongside the detail request.
                        AccessTokenRequestBean body = new AccessTokenRequestBean(GamerProvider.provideAuth().getAppId(), GamerProvider.provideAuth().getAccountId());
                        Observable<LoginInfoBean> getTokenInfo = mMvpDelegate.queryModel()
                                .req()
                                .getAccessToken(body)
                                .map(new ResponseConvert<>());

                        // zip waits for both the details and the token and pairs them, so
                        // mLoginInfoBean is set before the status request below reads it. If
                        // either request fails, the zip fails and no status request is made.
                        collect = Observable.zip(getGiftDetail, getTokenInfo, new Func2<GiftListBean, LoginInfoBean, GiftListBean>() {
                            @Override
                            public GiftListBean call(GiftListBean giftListBean, LoginInfoBean loginInfoBean) {
                                // Replaced on every logged-in fresh load whose detail and token
                                // requests both succeed.
                                mLoginInfoBean = loginInfoBean;
                                // A null or empty detail response leaves every group unmatched, so
                                // the fresh load then shows no gift section.
                                if (giftListBean != null && giftListBean.lists != null && giftListBean.lists.size() > 0) {
                                    // Keeps get(i) within the list for the window range
                                    // startPosition to endPosition - 1.
                                    if (mGiftListBeanList.size() >= endPosition) {
                                        // For each gift of each group in the window, every detail
                                        // entry with the same id copies its fields in. A group
                                        // with at least one matched gift gets shouldShow, which
                                        // decides whether it becomes a row. Groups outside the
                                        // window are left as they are.
                                        for (int i = startPosition; i < endPosition; i++) {
                                            GiftListBean bean = mGiftListBeanList.get(i);
                                            if (bean != null) {
                                                for (int j = 0; j < bean.lists.size(); j++) {
                                                    GiftListBean.GiftBean giftBean = bean.lists.get(j);
                                                    if (giftBean != null) {
                                                        for (GiftListBean.GiftBean gift : giftListBean.lists) {
                                                            if (gift.id.equals(giftBean.id)) {
                                                                giftBean.amsActivityID = gift.amsActivityID;
                                                                giftBean.conditionDesc = gift.conditionDesc;
                                                                giftBean.content = gift.content;
                                                                giftBean.icon = gift.icon;
                                                                giftBean.moduleID = gift.moduleID;
                                                                giftBean.name = gift.name;
                                                                giftBean.pkgGroupID = gift.pkgGroupID;
                                                                giftBean.serviceType = gift.serviceType;
                                                                giftBean.tag = gift.tag;
                                                                giftBean.type = gift.type;
                                                                bean.shouldShow = true;
                                                                isGiftExist = true;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                // Returns the detail response unchanged, because the groups
                                // themselves were updated in place.
                                return giftListBean;
                            }
                        }).flatMap(new Func1<GiftListBean, Observable<List<GiftListBean>>>() {
                            @Override
                            public Observable<List<GiftListBean>> call(GiftListBean giftListBean) {
                                //status  1 : 已领取
                                if (roleInfoBean != null && !TextUtils.isEmpty(roleInfoBean.szRoleName)) {

                                    // Status is fetched with the token stored by the zip and the
                                    // window's ids. iAreaID is parsed with Integer.parseInt while
                                    // the request is being built, so a non-numeric value throws
                                    // here, outside the onErrorReturn below.
                                    return mMvpDelegate.queryModel()
                                            .req()
                                            .getGiftStatusList(Integer.parseInt(roleInfoBean.iAreaID), temStr.toString(), 1, "", String.valueOf(roleInfoBean.iPlatID), mBizCode,
                                                    mLoginInfoBean.access_token, mLoginInfoBean.openid)
                                            .map(new ResponseConvert<>())
                                            .map(new Func1<GiftStatusListBean, List<GiftListBean>>() {
                                                // Unlike the detail merge, this walks every group,
                                                // not only the window. It sets status on each gift
                                                // whose id matches a returned giftID, and gifts
                                                // without a match keep their status.
                                                @Override
                                                public List<GiftListBean> call(GiftStatusListBean giftStatusListBean) {
                                                    if (giftStatusListBean != null && giftStatusListBean.lists != null && giftStatusListBean.lists.size() > 0) {
                                                        for (int i = 0; i < mGiftListBeanList.size(); i++) {
                                                            GiftListBean bean = mGiftListBeanList.get(i);
                                                            if (bean != null) {
                                                                for (int j = 0; j < bean.lists.size(); j++) {
                                                                    GiftListBean.GiftBean giftBean = bean.lists.get(j);
                                                                    if (giftBean != null) {
                                                                        for (GiftStatusListBean.GiftStatus gift : giftStatusListBean.lists) {
                                                                            if (gift.giftID.equals(giftBean.id))
                                                                                giftBean.status = gift.status;
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                    return mGiftListBeanList;
                                                }
                                            })
                                            .onErrorReturn(new Func1<Throwable, List<GiftListBean>>() {
                                                // A failed status request still yields the groups
                                                // with their merged details, so the list shows
                                                // without claim status instead of failing.
                                                @Override
                                                public List<GiftListBean> call(Throwable throwable) {
                                                    return mGiftListBeanList;
                                                }
                                            });
                                }
                                // Without a bound role name, the groups go on with details only
                                // and no status request is made.
                                return Observable.just(mGiftListBeanList);
                            }
                        });
                    } else {
                        //礼包详情 多个礼包id用逗号隔开 如id1,id2,id3
                        collect = mMvpDelegate.queryModel()
                                .req()
                                .getGiftDetailList(temStr.toString())
                                .map(new ResponseConvert<>())
                                .map(new Func1<GiftListBean, List<GiftListBean>>() {
                                    // Logged-out path: only details are fetched, so there is no
                                    // token, no status and no mBizCode. The merge is the same
                                    // window merge as the logged-in path.
                                    @Override
                                    public List<GiftListBean> call(GiftListBean giftListBean) {
                                        if (giftListBean != null && giftListBean.lists != null && giftListBean.lists.size() > 0) {
                                            if (mGiftListBeanList.size() >= endPosition) {
                                                for (int i = startPosition; i < endPosition; i++) {
                                                    GiftListBean bean = mGiftListBeanList.get(i);
                                                    if (bean != null) {
                                                        for (int j = 0; j < bean.lists.size(); j++) {
                                                            GiftListBean.GiftBean giftBean = bean.lists.get(j);
                                                            if (giftBean != null) {
                                                                for (GiftListBean.GiftBean gift : giftListBean.lists) {
                                                                    if (gift.id.equals(giftBean.id)) {
                                                                        giftBean.amsActivityID = gift.amsActivityID;
                                                                        giftBean.conditionDesc = gift.conditionDesc;
                                                                        giftBean.content = gift.content;
                                                                        giftBean.icon = gift.icon;
                                                                        giftBean.moduleID = gift.moduleID;
                                                                        giftBean.name = gift.name;
                                                                        giftBean.pkgGroupID = gift.pkgGroupID;
                                                                        giftBean.serviceType = gift.serviceType;
                                                                        giftBean.tag = gift.tag;
                                                                        giftBean.type = gift.type;
                                                                        bean.shouldShow = true;
                                                                        isGiftExist = true;
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        // Returns the whole group list. Which groups are shown is
                                        // decided by shouldShow when the rows are built.
                                        return mGiftListBeanList;
                                    }
                                });
                    }
                    return collect;
                });

        // Row list for both branches. On load-more it gets only rows for the new window, with no
        // section titles.
        List<ActivityMultiItem> activityMultiItems = new ArrayList<>();

        Subscription subscription = null;

        //显示活动 和礼包列表
        if (!isLoadMore)
            subscription = Observable.zip(getActivity, getGift, new Func2<List<GameAttentionBannerBaseBean>, List<GiftListBean>, List<ActivityMultiItem>>() {
                // Runs once both the activity list and the gift pipeline have emitted, so
                // isGiftExist and shouldShow already reflect this load's merge.
                @Override
                public List<ActivityMultiItem> call(List<GameAttentionBannerBaseBean> bannerCommonBean, List<GiftListBean> giftListBeans) {
                    // A new list is built, so the caller's activity list is not changed by the
                    // filter.
                    List<GameAttentionBannerBaseBean> activityList = new ArrayList<>();
                    //过滤一下数据
                    for (GameAttentionBannerBaseBean bean : bannerCommonBean) {
                        // An activity is kept only if both its image URL and its link URL are
                        // non-empty. If none is kept, neither the activity title nor the activity
                        // row is added.
                        if (!TextUtils.isEmpty(bean.szImgUrl) && !TextUtils.isEmpty(bean.szUrl)) {
                            activityList.add(bean);
                        }
                    }
                    if (activityList.size() > 0) {
                        ActivityMultiItem multiActivityTitle = new ActivityMultiItem("近期活动", "", "", false);
                        activityMultiItems.add(multiActivityTitle);
                        //活动
                        ActivityMultiItem multiActivity = new ActivityMultiItem(activityList);
                        // All kept activities go into one row.
                        activityMultiItems.add(multiActivity);
                    }
                    //礼包 有礼包才显示
                    if (mGiftListBeanList != null && mGiftListBeanList.size() > 0 && isGiftExist) {

                        // Role fields are copied only when the gift section is shown and a role is
                        // stored, and these are the values pickUpGift sends. Integer.parseInt
                        // throws for a non-numeric iAreaID.
                        if (roleInfoBean != null) {
                            mRoleId = roleInfoBean.szRoleID;
                            mPlatID = roleInfoBean.iPlatID;
                            mPartitionID = roleInfoBean.szPartitionID;
                            mAreaID = Integer.parseInt(roleInfoBean.iAreaID);
                            mPartitionName = roleInfoBean.szPartitionName;
                            // mRoleName is set only when the stored name is non-empty and
                            // otherwise keeps any earlier value. The name is URL-decoded as UTF-8
                            // before it goes to the view.
                            if (StringUtil.notEmpty(roleInfoBean.szRoleName))
                                try {
                                    mRoleName = URLDecoder.decode(roleInfoBean.szRoleName, "UTF-8");
                                    mMvpDelegate.queryView().setRoleInfo(mRoleName, mPartitionName);
                                } catch (UnsupportedEncodingException e) {
                                    // UTF-8 is a charset every Java platform must support, so
                                    // decode does not throw this exception for it.
                                    e.printStackTrace();
                                }
                        }

                        // Gift section title. Its third text is "role | partition" when a role
                        // name is known, and empty otherwise; for name "Hero" and partition "S1"
                        // it reads "Hero | S1". The activity title passes false as the last
                        // argument where this one passes true.
                        ActivityMultiItem multiGiftTitle = new ActivityMultiItem("游戏礼包", "", StringUtil.isEmpty(mRoleName) ? "" : mRoleName + " | " + mPartitionName, true);
                        activityMultiItems.add(multiGiftTitle);
                        for (GiftListBean bean : mGiftListBeanList) {
                            // Only groups with at least one gift matched by a detail entry get a
                            // row, so on a fresh load only the first window's groups appear.
                            if (bean != null && bean.lists != null && bean.lists.size() > 0 && bean.shouldShow) {
                                // Copies the gifts into a new array with claimed ones (status 1)
                                // moved to the end, so the stored group's order is not changed.
                                // Unclaimed gifts fill from the front in order, and claimed gifts
                                // fill from the back. For statuses 1, 0, 1, 0 of gifts g1 to g4:
                                // g1 goes to index 3, g2 to 0, g3 to 2 and g4 to 1, giving g2, g4,
                                // g3, g1.
                                int len = bean.lists.size();
                                GiftListBean giftListBean = new GiftListBean();
                                GiftListBean.GiftBean[] arr = new GiftListBean.GiftBean[len];
                                int arr_index = 0;
                                for (GiftListBean.GiftBean giftBean : bean.lists) {
                                    if (giftBean.status == 1) {
                                        arr[len - 1] = giftBean;
                                        len--;
                                    } else {
                                        arr[arr_index] = giftBean;
                                        arr_index++;
                                    }
                                }
                                // Arrays.asList gives a fixed-size list backed by the cloned
                                // array.
                                giftListBean.lists = Arrays.asList(arr.clone());

                                // Only the titles and giftSize are copied. The row holds the same
                                // GiftBean objects as mGiftListBeanList.
                                giftListBean.mainTitle = bean.mainTitle;
                                giftListBean.subTitle = bean.subTitle;
                                giftListBean.giftSize = bean.giftSize;
                                ActivityMultiItem multiGift = new ActivityMultiItem(giftListBean);
                                activityMultiItems.add(multiGift);
                            }
                        }
                    }
                    return activityMultiItems;
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CommonRespSubscriber<List<ActivityMultiItem>>() {
                // Passes false for a fresh load, along with loadMoreEnd as the gift pipeline set
                // it for this window.
                @Override
                public void onNext(List<ActivityMultiItem> activityMultiItems) {
                    mMvpDelegate.queryView().showActivities(activityMultiItems, false, loadMoreEnd);
                }
            });
        else {
            //加载更多 只显示最新的一组礼包即可
            StringBuilder str = new StringBuilder();
            // The next window starts where the last one ended, using the 24-item rule of the
            // fresh load, except that its first group is always included. If mGiftListBeanList is
            // null, the window stays empty.
            startPosition = endPosition;
            // The groups are not rebuilt here; this branch reuses mGiftListBeanList from the last
            // fresh load. For group sizes 10, 10, 10 and 5, the fresh load ended at 2. Here group
            // 2 brings the count to 10 and group 3 to 15, so endPosition becomes 4 and loadMoreEnd
            // stays true.
            int giftNum = 0;
            if (mGiftListBeanList != null) {
                for (int i = startPosition; i < mGiftListBeanList.size(); i++) {
                    giftNum += mGiftListBeanList.get(i).giftSize;
                    endPosition++;
                    if (giftNum > 24 && i > startPosition) {
                        endPosition = endPosition - 1;
                        loadMoreEnd = false;
                        break;
                    }
                    if (StringUtil.notEmpty(str.toString())) {
                        str.append(",").append(mGiftListBeanList.get(i).giftIds);
                    } else {
                        str.append(mGiftListBeanList.get(i).giftIds);
                    }
                    loadMoreEnd = true;
                }
            }
            GULog.i(TAG, "load more 拉取礼包详情的ids : " + str + " start position : " + startPosition + " end position : " + endPosition + " loadMoreEnd : " + loadMoreEnd);


            Observable<List<GiftListBean>> tGift;
            // Logged in: details first, then status for a bound role. No token is requested here,
            // so the status request reads mLoginInfoBean and mBizCode as the last logged-in fresh
            // load left them.
            if (GamerProvider.provideAuth().isAlreadyLogin()) {
                tGift = mMvpDelegate.queryModel()
                        .req()
                        .getGiftDetailList(str.toString())
                        .map(new ResponseConvert<>())
                        .map(new Func1<GiftListBean, GiftListBean>() {
                            @Override
                            public GiftListBean call(GiftListBean giftListBean) {
                                // Same window merge as the fresh load, but it sets only shouldShow
                                // and leaves isGiftExist untouched.
                                if (giftListBean != null && giftListBean.lists != null && giftListBean.lists.size() > 0) {
                                    if (mGiftListBeanList.size() >= endPosition) {
                                        for (int i = startPosition; i < endPosition; i++) {
                                            GiftListBean bean = mGiftListBeanList.get(i);
                                            if (bean != null) {
                                                for (int j = 0; j < bean.lists.size(); j++) {
                                                    GiftListBean.GiftBean giftBean = bean.lists.get(j);
                                                    if (giftBean != null) {
                                                        for (GiftListBean.GiftBean gift : giftListBean.lists) {
                                                            if (gift.id.equals(giftBean.id)) {
                                                                giftBean.amsActivityID = gift.amsActivityID;
                                                                giftBean.conditionDesc = gift.conditionDesc;
                                                                giftBean.content = gift.content;
                                                                giftBean.icon = gift.icon;
                                                                giftBean.moduleID = gift.moduleID;
                                                                giftBean.name = gift.name;
                                                                giftBean.pkgGroupID = gift.pkgGroupID;
                                                                giftBean.serviceType = gift.serviceType;
                                                                giftBean.tag = gift.tag;
                                                                giftBean.type = gift.type;
                                                                bean.shouldShow = true;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                return giftListBean;
                            }
                        }).flatMap(new Func1<GiftListBean, Observable<List<GiftListBean>>>() {
                            @Override
                            public Observable<List<GiftListBean>> call(GiftListBean giftListBean) {
                                if (roleInfoBean != null && !TextUtils.isEmpty(roleInfoBean.szRoleName)) {

                                    // Status request for this window's ids, with the same role
                                    // condition and the same parseInt of iAreaID as the fresh
                                    // load.
                                    return mMvpDelegate.queryModel()
                                            .req()
                                            .getGiftStatusList(Integer.parseInt(roleInfoBean.iAreaID), str.toString(), 1, "", String.valueOf(roleInfoBean.iPlatID), mBizCode,
                                                    mLoginInfoBean.access_token, mLoginInfoBean.openid)
                                            .map(new ResponseConvert<>())
                                            .map(new Func1<GiftStatusListBean, List<GiftListBean>>() {
                                                @Override
                                                public List<GiftListBean> call(GiftStatusListBean giftStatusListBean) {
                                                    // Matches status across every group, so groups from
                                                    // earlier windows can also get an updated status.
                                                    if (giftStatusListBean != null && giftStatusListBean.lists != null && giftStatusListBean.lists.size() > 0) {
                                                        for (int i = 0; i < mGiftListBeanList.size(); i++) {
                                                            GiftListBean bean = mGiftListBeanList.get(i);
                                                            if (bean != null) {
                                                                for (int j = 0; j < bean.lists.size(); j++) {
                                                                    GiftListBean.GiftBean giftBean = bean.lists.get(j);
                                                                    if (giftBean != null) {
                                                                        for (GiftStatusListBean.GiftStatus gift : giftStatusListBean.lists) {
                                                                            if (gift.giftID.equals(giftBean.id))
                                                                                giftBean.status = gift.status;
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                    return mGiftListBeanList;
                                                }
                                            })
                                            .onErrorReturn(new Func1<Throwable, List<GiftListBean>>() {
                                                // A failed status request keeps the merged details.
                                                @Override
                                                public List<GiftListBean> call(Throwable throwable) {
                                                    return mGiftListBeanList;
                                                }
                                            });
                                }
                                return Observable.just(mGiftListBeanList);
                            }
                        });
            } else {
                // Logged out: details only, merged into the window the same way.
                tGift = mMvpDelegate.queryModel()
                        .req()
                        .getGiftDetailList(str.toString())
                        .map(new ResponseConvert<>())
                        .map(new Func1<GiftListBean, List<GiftListBean>>() {
                            @Override
                            public List<GiftListBean> call(GiftListBean giftListBean) {
                                if (giftListBean != null && giftListBean.lists != null && giftListBean.lists.size() > 0) {
                                    if (mGiftListBeanList.size() >= endPosition) {
                                        for (int i = startPosition; i < endPosition; i++) {
                                            GiftListBean bean = mGiftListBeanList.get(i);
                                            if (bean != null) {
                                                for (int j = 0; j < bean.lists.size(); j++) {
                                                    GiftListBean.GiftBean giftBean = bean.lists.get(j);
                                                    if (giftBean != null) {
                                                        for (GiftListBean.GiftBean gift : giftListBean.lists) {
                                                            if (gift.id.equals(giftBean.id)) {
                                                                giftBean.amsActivityID = gift.amsActivityID;
                                                                giftBean.conditionDesc = gift.conditionDesc;
                                                                giftBean.content = gift.content;
                                                                giftBean.icon = gift.icon;
                                                                giftBean.moduleID = gift.moduleID;
                                                                giftBean.name = gift.name;
                                                                giftBean.pkgGroupID = gift.pkgGroupID;
                                                                giftBean.serviceType = gift.serviceType;
                                                                giftBean.tag = gift.tag;
                                                                giftBean.type = gift.type;
                                                                bean.shouldShow = true;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                return mGiftListBeanList;
                            }
                        });
            }

            // Any error in tGift becomes an empty list, so onNext still runs. With an empty list,
            // the size check below fails for any endPosition above 0 and the view gets no new
            // rows.
            subscription = tGift
                    .onErrorReturn(throwable -> new ArrayList<>())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommonRespSubscriber<List<GiftListBean>>() {
                        @Override
                        public void onNext(List<GiftListBean> giftListBeans) {
                            // Rows are built only for the new window, startPosition to endPosition
                            // - 1, with claimed gifts moved last as in the fresh load.
                            if (giftListBeans.size() >= endPosition) {
                                for (int i = startPosition; i < endPosition; i++) {
                                    // A group needs shouldShow, meaning at least one of its gifts
                                    // matched a detail entry, to get a row.
                                    if (giftListBeans.get(i) != null && giftListBeans.get(i).lists != null && giftListBeans.get(i).lists.size() > 0 && giftListBeans.get(i).shouldShow) {
                                        int len = giftListBeans.get(i).lists.size();
                                        GiftListBean giftListBean = new GiftListBean();
                                        GiftListBean.GiftBean[] arr = new GiftListBean.GiftBean[len];
                                        int arr_index = 0;
                                        for (GiftListBean.GiftBean giftBean : giftListBeans.get(i).lists) {
                                            if (giftBean.status == 1) {
                                                arr[len - 1] = giftBean;
                                                len--;
                                            } else {
                                                arr[arr_index] = giftBean;
                                                arr_index++;
                                            }
                                        }
                                        // A fixed-size list backed by the cloned array, as in the
                                        // fresh load.
                                        giftListBean.lists = Arrays.asList(arr.clone());

                                        giftListBean.mainTitle = giftListBeans.get(i).mainTitle;
                                        giftListBean.subTitle = giftListBeans.get(i).subTitle;
                                        giftListBean.giftSize = giftListBeans.get(i).giftSize;

                                        ActivityMultiItem multiGift = new ActivityMultiItem(giftListBean);
                                        activityMultiItems.add(multiGift);
                                    }
                                }
                            }
                            // Passes true for load-more, with a row list that holds only the new
                            // gift rows.
                            mMvpDelegate.queryView().showActivities(activityMultiItems, true, loadMoreEnd);
                        }
                    });
        }
        if (subscription != null)
            addSubscription(subscription);
    }

    /**
     * Claims one gift, and only when logged in; otherwise nothing happens. A fresh token is
     * fetched first. The claim request is then built from the gift's detail fields, filled by a
     * detail merge, and from the role fields set when a fresh load showed the gift section. After
     * the response the list is reloaded from the start and the response message is shown.
     */
    @Override
    public void pickUpGift(GiftListBean.GiftBean giftBean) {
        if (GamerProvider.provideAuth().isAlreadyLogin()) {
            AccessTokenRequestBean body = new AccessTokenRequestBean(GamerProvider.provideAuth().getAppId(), GamerProvider.provideAuth().getAccountId());
            //领取礼包
            addSubscription(mMvpDelegate.queryModel()
                    .req()
                    .getAccessToken(body)
                    .map(new ResponseConvert<>())
                    .flatMap(new Func1<LoginInfoBean, Observable<GiftLotteryResponseBean>>() {
                        @Override
                        public Observable<GiftLotteryResponseBean> call(LoginInfoBean loginInfoBean) {
                            // If the fresh-load zip never copied a stored role, roleID and
                            // partition are null, area is 0 and platID is "0".
                            GiftLotteryRequestBean request = new GiftLotteryRequestBean();
                            request.amsActivityID = giftBean.amsActivityID;
                            request.amsModuleID = giftBean.moduleID;
                            request.amsPkgGrpID = giftBean.pkgGroupID;
                            request.area = mAreaID;
                            request.giftID = giftBean.id;
                            request.srvType = giftBean.serviceType;
                            request.giftType = giftBean.type;
                            request.roleID = mRoleId;
                            request.platID = String.valueOf(mPlatID);
                            request.partition = mPartitionID;
                            request.xyAccessToken = loginInfoBean.access_token;
                            request.xyOpenID = loginInfoBean.openid;
                            request.isAutoGetGameOpenID = 1;
                            request.isGopenID = 0;
                            request.isNeedGOpenID = 0;
                            // With no stored role, the open id is sent as an empty string.
                            request.openID = roleInfoBean == null ? "" : roleInfoBean.szGOpenID;

                            return mMvpDelegate.queryModel()
                                    .req()
                                    .pickUpGift(request)
                                    .map(new ResponseConvert<>())
                                    .onErrorReturn(new Func1<Throwable, GiftLotteryResponseBean>() {
                                        // A failed claim becomes a response carrying the error
                                        // message, so onNext still reloads and shows that message.
                                        // A failure of the token request is not covered by this
                                        // handler.
                                        @Override
                                        public GiftLotteryResponseBean call(Throwable throwable) {
                                            return new GiftLotteryResponseBean(throwable.getMessage());
                                        }
                                    });
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommonRespSubscriber<GiftLotteryResponseBean>() {
                        // Reloads as a fresh load with the stored inputs, which resets the window
                        // to the first page and re-reads statuses, so a gift whose status is now 1
                        // shows at the end of its group.
                        @Override
                        public void onNext(GiftLotteryResponseBean giftLotteryResponseBean) {
                            //重新拉取数据
                            getActivityById(mGameId, mActivityList, mGiftList, false);
                            // Shows msg from the response; for a failed claim it holds the error's
                            // message.
                            LibraryHelper.showToast(giftLotteryResponseBean.msg);
                        }
                    }));
        }
    }

    /**
     * Opens the role-binding page inside the gift dialog web page, built from "bubble", the game
     * id and mBizCode. mBizCode is whatever the last logged-in fresh load set, and may still be
     * null.
     */
    @Override
    public void bindRoleInfo(Context context, long gameId, int position) {
        //强制拉起绑定信息界面
        Router.build(UfoHelper.route().urlOfDialogGiftWebPage(UfoHelper.route().urlOfBindingRole("bubble", String.valueOf(gameId), mBizCode))).go(context);
    }

    /**
     * Parses a banner's content JSON into a GiftContentBean with Gson. Null and the exact string
     * "{}" give null, which makes the caller skip the banner. Malformed JSON makes Gson throw,
     * which fails the gift pipeline of the fresh load.
     */
    public GiftContentBean getGiftContent(String str) {
        if (str != null && !str.equals("{}"))
            return GsonUtils.getGson().fromJson(str, GiftContentBean.class);
        return null;
    }
}
