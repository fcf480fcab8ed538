/*
 * Builds the activity and gift list for a game detail screen: it turns the detail bean's activity
 * entries into banners and its gift entries into local gift groups, fills those groups from remote
 * gift detail and claim-status queries, and hands display items to the view. getActivities drives
 * everything: a first load zips the banner and gift pipelines and reports a banner strip plus one
 * item per shown group, while a load-more call reuses the group list built by the first load and
 * fetches only the next batch of groups, capped near 24 gifts. The batch range, the group list,
 * the cached access token, the biz code and the role fields are shared across calls. So connect
 * must run first, and a first load must come before any load-more or pickUpGift. pickUpGift claims
 * one gift with a fresh token and the cached role fields, then reloads from scratch; bindRoleInfo
 * opens a role-binding page that carries the biz code.
 */
package com.tencent.gamereva.gamedetail.activity;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.util.util.JsonUtil;
import com.tencent.gamematrix.gubase.util.util.utilcode.util.GsonUtils;
import com.tencent.gamereva.UfoHelper;
import com.tencent.gamereva.home.ufohome.UfoAttentionH5GiftRoleInfoBean;
import com.tencent.mirora.model.UfoModel;
import com.tencent.mirora.model.bean.AccessTokenRequestBean;
import com.tencent.xfcg.biz.ui.config.GameAttentionBannerBaseBean;
import com.tencent.mirora.model.bean.GameDetailBean;
import com.tencent.mirora.model.bean.GiftContentBean;
import com.tencent.mirora.model.bean.GiftListBean;
import com.tencent.mirora.model.bean.GiftLotteryRequestBean;
import com.tencent.mirora.model.bean.GiftLotteryResponseBean;
import com.tencent.mirora.model.bean.GiftStatusListBean;
import com.tencent.gamereva.router.Router;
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
 * Presenter for the activity tab; all network work runs on the io scheduler and view callbacks on
 * the Android main thread.
 */
public class ActivityPresenter extends GamerPresenter implements ActivityContract.Presenter {

    /**
     * Tag for the GULog lines that record each batch's ids and range.
     */
    private static final String TAG = "ActivityPresenter.java";

    /**
     * Set by connect; getActivities, pickUpGift and the request chains call queryModel and
     * queryView on it, so it must be set before any of them runs.
     */
    GamerMvpDelegate<UfoModel, ActivityContract.View, ActivityContract.Presenter> mMvpDelegate;
    /**
     * Kept so pickUpGift can rerun a full first load for the same game after a claim.
     */
    private GameDetailBean mGameDetail;
    /**
     * 角色ID，礼包被领取时需要用到
     */
    private String mRoleId;
    /**
     * 区服信息
     */
    private int mAreaID;
    /**
     * Gift groups parsed from the detail bean's gift entries, one per entry, in entry order. It is
     * rebuilt only when the first-load gift pipeline is subscribed, and it is then filled in place
     * by the detail and status merges. Load-more batches index into this same list.
     */
    private List<GiftListBean> mGiftListBeanList;
    /**
     * Token and openid from the first-load zip; the status queries of later load-more batches
     * reuse it without asking again.
     */
    private LoginInfoBean mLoginInfoBean;
    /**
     * This and the next three fields are copied from roleInfoBean during a first load and read by
     * pickUpGift and the gift section header.
     */
    private String mPartitionID;
    private String mPartitionName;
    private int mPlatID;
    /**
     * Service type used by the status query and the binding URL; filled from the first gift detail
     * response that carries one and never cleared afterwards.
     */
    private String mBizCode;
    private String mRoleName;
    /**
     * Bound role read from per-account storage; it keeps its previous value when storage has
     * nothing for the game or the user is not logged in.
     */
    private UfoAttentionH5GiftRoleInfoBean roleInfoBean;

    /**
     * startPosition and endPosition form the half-open group range [startPosition, endPosition) of
     * the current batch in mGiftListBeanList.
     */
    private int startPosition = 0;
    private int endPosition = 0;
    /**
     * True when the last batch reached the end of the group list, so the view stops offering
     * load-more; false when a group was held back for a later batch.
     */
    private boolean loadMoreEnd = true;

    /**
     * Set only on the first-load paths and reset at each fresh load. It becomes true once any local
     * gift id matches an entry in the detail response, and it gates the whole gift section.
     */
    private boolean isGiftExist = false;

    /**
     * Must be called before getActivities, pickUpGift or bindRoleInfo, since they all go through
     * the stored delegate.
     */
    @Override
    public void connect(GamerMvpDelegate mvpDelegate) {
        this.mMvpDelegate = mvpDelegate;
    }

    /**
     * With isLoadMore false, resets the batch range and reloads banners and gifts; with isLoadMore
     * true, advances the range over the existing group list and fetches only that batch's gift
     * details and statuses.
     */
    @Override
    public void getActivities(GameDetailBean gameDetailBean, boolean isLoadMore) {
        // The game id keys the stored role binding below.
        long gameID = gameDetailBean.getIGameID();
        this.mGameDetail = gameDetailBean;
        // Only a fresh load resets the range; a load-more keeps endPosition so the next batch
        // starts after it.
        if (!isLoadMore){
            this.startPosition = 0;
            this.endPosition = 0;
            this.isGiftExist = false;
        }
        if (GamerProvider.provideAuth().isAlreadyLogin()){
            String accountId = GamerProvider.provideAuth().getAccountId();
            // Stored under the account id with a per-game key; an empty default means no role has
            // been bound for this game.
            String json = GamerProvider.provideStorage().getStringStorage(accountId, "game_role_binding_info_" + gameID, "");
            if(!TextUtils.isEmpty(json)) {//已经绑定了角色信息
                roleInfoBean = JsonUtil.fromJson2(json, UfoAttentionH5GiftRoleInfoBean.class);
            }
        }

        //获取近期活动和游戏礼包的个数
        Observable<List<GameAttentionBannerBaseBean>> recommendBanners =
                Observable.just(gameDetailBean).flatMap(new Func1<GameDetailBean, Observable<List<GameAttentionBannerBaseBean>>>() {
            @Override
            public Observable<List<GameAttentionBannerBaseBean>> call(GameDetailBean gameDetailBean) {
                // Each activity entry holds a JSON string in content that is parsed into a banner
                // bean.
                GameDetailBean.ActivityInfo[] bannerList = gameDetailBean.activityList;
                List<GameAttentionBannerBaseBean> bannerBeanList = new ArrayList<>();
                // A "{}" content makes getRecommendBannerBean return null. Such entries are
                // skipped, since the banner filter further down dereferences every entry.
                for (GameDetailBean.ActivityInfo activityInfo : bannerList) {
                    GameAttentionBannerBaseBean bannerBean = getRecommendBannerBean(activityInfo.content);
                    if (bannerBean != null) {
                        bannerBeanList.add(bannerBean);
                    }
                }
                return Observable.just(bannerBeanList);
            }
        });

        // Deferred like the banner pipeline, so the gift list is parsed, batched and fetched only
        // when the first-load zip subscribes; the load-more branch never subscribes to it.
        Observable<List<GiftListBean>> originGift = Observable.just(gameDetailBean).flatMap(new Func1<GameDetailBean, Observable<List<GiftListBean>>>() {
            @Override
            public Observable<List<GiftListBean>> call(GameDetailBean gameDetailBean) {
                GameDetailBean.ActivityInfo[] originGiftActivityInfoArray = gameDetailBean.giftList;

                // A new list per subscription, so a fresh load drops details and statuses merged
                // by earlier calls.
                mGiftListBeanList = new ArrayList<>();

                if (originGiftActivityInfoArray != null && originGiftActivityInfoArray.length > 0){
                    for (GameDetailBean.ActivityInfo giftActivityInfo : originGiftActivityInfoArray) {
                        // Entries with empty content are skipped before parsing, so they never
                        // become groups.
                        if (!TextUtils.isEmpty(giftActivityInfo.content)){
                            GiftContentBean originGiftBean = getGiftContent(giftActivityInfo.content);
                            if (originGiftBean == null){
                                continue;
                            }
                            // One local group per entry, whose gifts are placeholders holding only
                            // an id until the detail merge fills them.
                            GiftListBean giftContent = new GiftListBean();
                            giftContent.mainTitle = originGiftBean.getSzGiftTitle();
                            giftContent.subTitle = originGiftBean.getSzGiftTxt();
                            // The comma-separated id string is split into one GiftBean per id;
                            // "11,12,13" gives three beans and giftSize 3, and String.split drops
                            // trailing empty pieces.
                            final List<String> giftIdList = Arrays.asList(originGiftBean.getiGiftID().split(","));
                            // The raw comma string is kept as well, so the batch request can join
                            // whole groups without rebuilding it.
                            giftContent.giftIds = originGiftBean.getiGiftID();
                            List<GiftListBean.GiftBean> originGiftIds = new ArrayList<>();
                            for (String giftIds : giftIdList) {
                                originGiftIds.add(new GiftListBean.GiftBean(giftIds));
                            }
                            giftContent.lists = originGiftIds;
                            giftContent.giftSize = originGiftIds.size();
                            mGiftListBeanList.add(giftContent);
                        }
                    }

                    // Picks groups from startPosition until the running gift count would pass 24.
                    // The group that crosses the limit is left for the next batch, unless it is the
                    // first group of the batch. Sizes 10,10,10
                    // take two groups (20), endPosition becomes 2 and loadMoreEnd becomes false.
                    int giftNum = 0;
                    // Comma-joined ids of every group taken into this batch; groups "1,2" and "3"
                    // give "1,2,3".
                    StringBuilder giftIds = new StringBuilder();
                    for (int i = startPosition; i < mGiftListBeanList.size(); i++) {
                        giftNum = giftNum + mGiftListBeanList.get(i).giftSize;
                        endPosition++;
                        if (giftNum > 24 && i > startPosition){
                            endPosition--;
                            loadMoreEnd = false;
                            break;
                        }
                        // A comma goes in before every group except the first, so the string has
                        // no leading separator.
                        if (!TextUtils.isEmpty(giftIds.toString())){
                            giftIds.append(",");
                            giftIds.append(mGiftListBeanList.get(i).giftIds);
                        }else {
                            giftIds.append(mGiftListBeanList.get(i).giftIds);
                        }
                        // Reset on each taken group, so it stays true only if the loop ends
                        // without holding a group back.
                        loadMoreEnd = true;
                    }

                    GULog.i(TAG, "拉取礼包详情的ids : " + giftIds + " start position : " + startPosition + " end position : " + endPosition + " loadMoreEnd : " + loadMoreEnd);

                    //如果已经登录过了游戏
                    if (GamerProvider.provideAuth().isAlreadyLogin()){
                        // One detail request covers the whole batch, and the response is matched
                        // back to local groups by gift id.
                        Observable<GiftListBean> observableGiftDetail = mMvpDelegate.queryModel().req().getGiftDetailList(giftIds.toString())
                                .map(new ResponseConvert<>())
                                .map(new Func1<GiftListBean, GiftListBean>() {
                                    @Override
                                    public GiftListBean call(GiftListBean giftListBean) {
                                        // mBizCode is taken from the first gift in the response
                                        // with a serviceType, and only while it is still empty.
                                        // Later responses never overwrite it.
                                        if (giftListBean != null && giftListBean.lists != null){
                                            for (GiftListBean.GiftBean giftContentBean : giftListBean.lists) {
                                                if (TextUtils.isEmpty(mBizCode) && !TextUtils.isEmpty(giftContentBean.serviceType)){
                                                    mBizCode = giftContentBean.serviceType;
                                                    break;
                                                }
                                            }
                                        }
                                        return giftListBean;
                                    }
                                });
                        // Token request keyed by the app id and account id; it runs alongside the
                        // detail request.
                        AccessTokenRequestBean accessTokenRequestBean = new AccessTokenRequestBean(GamerProvider.provideAuth().getAppId(), GamerProvider.provideAuth().getAccountId());
                        Observable<LoginInfoBean> loginInfoBeanObservable = mMvpDelegate.queryModel().req().getAccessToken(accessTokenRequestBean).map(new ResponseConvert<>());
                        // zip waits for one emission from both the detail and token requests, so
                        // the token is stored before the status query below reads mLoginInfoBean;
                        // an error in either request ends the whole chain.
                        return Observable.zip(observableGiftDetail, loginInfoBeanObservable, new Func2<GiftListBean, LoginInfoBean, GiftListBean>() {
                            @Override
                            public GiftListBean call(GiftListBean giftListBean, LoginInfoBean loginInfoBean) {
                                mLoginInfoBean = loginInfoBean;

                                // The size check keeps the range loop inside the list; it also
                                // skips the merge when the response has no gifts.
                                if (giftListBean != null && giftListBean.lists != null && giftListBean.lists.size() > 0 && mGiftListBeanList.size() >= endPosition){
                                    // Only groups of this batch are merged, each local gift
                                    // against every response gift, so the cost is local gifts
                                    // times response gifts.
                                    for (int i = startPosition; i < endPosition; i++){
                                        GiftListBean listBean = mGiftListBeanList.get(i);
                                        if (listBean.lists != null){
                                            for (int j = 0; j < listBean.lists.size(); j++){
                                                GiftListBean.GiftBean giftBean = listBean.lists.get(j);
                                                if (giftBean != null){
                                                    for (GiftListBean.GiftBean tempGiftBean : giftListBean.lists) {
                                                        // Response ids are matched by equals, so every
                                                        // response gift needs a non-null id; local gifts
                                                        // with no match keep empty fields and leave
                                                        // shouldShow unchanged.
                                                        if (tempGiftBean.id.equals(giftBean.id)){
                                                            giftBean.amsActivityID = tempGiftBean.amsActivityID;
                                                            giftBean.conditionDesc = tempGiftBean.conditionDesc;
                                                            giftBean.content = tempGiftBean.content;
                                                            giftBean.icon = tempGiftBean.icon;
                                                            giftBean.moduleID = tempGiftBean.moduleID;
                                                            giftBean.name = tempGiftBean.name;
                                                            giftBean.pkgGroupID = tempGiftBean.pkgGroupID;
                                                            giftBean.serviceType = tempGiftBean.serviceType;
                                                            giftBean.tag = tempGiftBean.tag;
                                                            giftBean.type = tempGiftBean.type;
                                                            listBean.shouldShow = true;//显示这个Item
                                                            isGiftExist = true;//显然是有礼包存在的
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
                                // Statuses are queried only for a bound role with a non-empty
                                // name; iAreaID must parse as an int or parseInt throws here.
                                if (roleInfoBean != null && !TextUtils.isEmpty(roleInfoBean.szRoleName)){
                                    // The same batch id string is sent, with the bound role's area
                                    // and platform and the token from the zip.
                                    return mMvpDelegate.queryModel().req().getGiftStatusList(
                                            Integer.parseInt(roleInfoBean.iAreaID)
                                            , giftIds.toString()
                                            , 1
                                            , ""
                                            , String.valueOf(roleInfoBean.iPlatID)
                                            , mBizCode
                                            , mLoginInfoBean.access_token
                                            , mLoginInfoBean.openid)
                                            .map(new ResponseConvert<>())
                                            .map(new Func1<GiftStatusListBean, List<GiftListBean>>() {
                                                @Override
                                                public List<GiftListBean> call(GiftStatusListBean giftStatusListBean) {
                                                    // Scans every group in the list, but only ids of
                                                    // this batch come back, so statuses of earlier
                                                    // batches stay as they were.
                                                    if (giftStatusListBean != null && giftStatusListBean.lists != null && giftStatusListBean.lists.size() > 0){
                                                        for (int i = 0; i < mGiftListBeanList.size(); i++) {
                                                            GiftListBean listBean = mGiftListBeanList.get(i);
                                                            if (listBean.lists != null){
                                                                for (int j = 0; j < listBean.lists.size(); j++){
                                                                    GiftListBean.GiftBean giftBean = listBean.lists.get(j);
                                                                    if (giftBean != null){
                                                                        for (GiftStatusListBean.GiftStatus giftStatus : giftStatusListBean.lists) {
                                                                            if (giftStatus.giftID.equals(giftBean.id)){
                                                                                giftBean.status = giftStatus.status;
                                                                            }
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
                                                @Override
                                                public List<GiftListBean> call(Throwable throwable) {
                                                    return mGiftListBeanList;
                                                }
                                            });
                                }
                                // Without a named bound role no status is fetched, and the gifts
                                // keep their current status values.
                                return Observable.just(mGiftListBeanList);
                            }
                        });
                    }else {
                        // Not logged in: only the detail request runs, with no token and no status
                        // query, so statuses are never filled on this path.
                        return mMvpDelegate.queryModel().req().getGiftDetailList(giftIds.toString())
                                .map(new ResponseConvert<>())
                                .map(new Func1<GiftListBean, List<GiftListBean>>() {
                                    @Override
                                    public List<GiftListBean> call(GiftListBean giftListBean) {
                                        // Same merge as the logged-in branch, but it returns the
                                        // group list directly for the zip.
                                        if (giftListBean != null && giftListBean.lists != null && giftListBean.lists.size() > 0 && mGiftListBeanList.size() >= endPosition){
                                            for (int i = startPosition; i < endPosition; i++){
                                                GiftListBean listBean = mGiftListBeanList.get(i);
                                                if (listBean.lists != null){
                                                    for (int j = 0; j < listBean.lists.size(); j++){
                                                        GiftListBean.GiftBean giftBean = listBean.lists.get(j);
                                                        if (giftBean != null){
                                                            for (GiftListBean.GiftBean tempGiftBean : giftListBean.lists) {
                                                                if (tempGiftBean.id.equals(giftBean.id)){
                                                                    giftBean.amsActivityID = tempGiftBean.amsActivityID;
                                                                    giftBean.conditionDesc = tempGiftBean.conditionDesc;
                                                                    giftBean.content = tempGiftBean.content;
                                                                    giftBean.icon = tempGiftBean.icon;
                                                                    giftBean.moduleID = tempGiftBean.moduleID;
                                                                    giftBean.name = tempGiftBean.name;
                                                                    giftBean.pkgGroupID = tempGiftBean.pkgGroupID;
                                                                    giftBean.serviceType = tempGiftBean.serviceType;
                                                                    giftBean.tag = tempGiftBean.tag;
                                                                    giftBean.type = tempGiftBean.type;
                                                                    listBean.shouldShow = true;//显示这个Item
                                                                    isGiftExist = true;//显然是有礼包存在的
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
                }
                // With no gift entries the list stays empty, and the zip below then skips the gift
                // section.
                return Observable.just(mGiftListBeanList);
            }
        });


        // Items collected for one call; each call starts a new list, so the view gets only the
        // items built by that call.
        List<ActivityMultiItem> mActivityMultiItems = new ArrayList<>();

        Subscription subscription = null;
        //初次加载
        if (!isLoadMore) {
            // Runs once both pipelines emit; this function reads mGiftListBeanList and
            // isGiftExist, which the gift pipeline has just set.
            subscription = Observable.zip(recommendBanners, originGift, new Func2<List<GameAttentionBannerBaseBean>, List<GiftListBean>, List<ActivityMultiItem>>() {
                @Override
                public List<ActivityMultiItem> call(List<GameAttentionBannerBaseBean> gameAttentionBannerBaseBeans, List<GiftListBean> giftListBeans) {
                    //先判断候banner图对象是否可用，不可用，直接过滤掉，不显示
                    List<GameAttentionBannerBaseBean> preProcessedBannerBeans = new ArrayList<>();
                    // A banner needs both an image URL and a link URL; banners missing either are
                    // dropped.
                    for (GameAttentionBannerBaseBean bannerBean : gameAttentionBannerBaseBeans) {
                        if (!TextUtils.isEmpty(bannerBean.szImgUrl) && !TextUtils.isEmpty(bannerBean.szUrl)) {
                            preProcessedBannerBeans.add(bannerBean);
                        }
                    }
                    // The section header and the banner strip are added only when at least one
                    // banner survives the filter.
                    if (preProcessedBannerBeans.size() > 0) {
                        mActivityMultiItems.add(new ActivityMultiItem("近期活动", "", "", false));
                        mActivityMultiItems.add(new ActivityMultiItem(preProcessedBannerBeans));
                    }

                    // The gift section appears only if at least one local gift matched the detail
                    // response in this load.
                    if (mGiftListBeanList != null && mGiftListBeanList.size() > 0 && isGiftExist){//游戏礼包
                        // Role fields are copied here for pickUpGift; with no bound role they keep
                        // the values set by an earlier load.
                        if (roleInfoBean != null){
                            mRoleId = roleInfoBean.szRoleID;
                            mPlatID = roleInfoBean.iPlatID;
                            mPartitionID = roleInfoBean.szPartitionID;
                            // iAreaID must be a decimal integer string; otherwise parseInt throws
                            // inside this zip function and the stream ends without emitting.
                            mAreaID = Integer.parseInt(roleInfoBean.iAreaID);
                            mPartitionName = roleInfoBean.szPartitionName;
                            if (!TextUtils.isEmpty(roleInfoBean.szRoleName)){
                                try {
                                    // The stored role name is URL-encoded and is decoded as UTF-8
                                    // for display; if decoding throws, mRoleName keeps its earlier
                                    // value.
                                    mRoleName = URLDecoder.decode(roleInfoBean.szRoleName, "UTF-8");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        // The header shows "name | partition" once a role name is known, otherwise
                        // an empty string.
                        mActivityMultiItems.add(new ActivityMultiItem("游戏礼包", "", TextUtils.isEmpty(mRoleName) ? "" : mRoleName+" | "+mPartitionName, true));

                        // Only groups with shouldShow set become items; in a first load those are
                        // the matched groups of the first batch.
                        for (GiftListBean giftListBean : mGiftListBeanList) {
                            if (giftListBean != null && giftListBean.lists != null && giftListBean.lists.size() > 0 && giftListBean.shouldShow){
                                int itemSize = giftListBean.lists.size() ;
                                int validPosition = 0;
                                // A new group carries the reordered gifts, so mGiftListBeanList
                                // keeps its original order; the GiftBean objects themselves are
                                // shared.
                                GiftListBean listBean = new GiftListBean();
                                // Non-1 gifts fill from the front and status-1 gifts fill from the
                                // back. Statuses [1,0,1,0] become [0,0,1,1], with the two status-1
                                // gifts in reverse of their original order.
                                GiftListBean.GiftBean[] tempGiftBeanArray = new GiftListBean.GiftBean[itemSize];
                                //status 排序，未领取的在最前面
                                for (GiftListBean.GiftBean originGiftBean : giftListBean.lists) {
                                    //失效的，都跑到后面
                                    if (originGiftBean.status == 1){
                                        tempGiftBeanArray[itemSize-1] = originGiftBean;
                                        itemSize--;
                                    }else {
                                        tempGiftBeanArray[validPosition] = originGiftBean;
                                        validPosition++;
                                    }
                                }
                                // The cloned array is wrapped by Arrays.asList, giving a
                                // fixed-size list.
                                listBean.lists = Arrays.asList(tempGiftBeanArray.clone());
                                listBean.mainTitle = giftListBean.mainTitle;
                                listBean.subTitle = giftListBean.subTitle;
                                listBean.giftSize = giftListBean.giftSize;
                                mActivityMultiItems.add(new ActivityMultiItem(listBean));
                            }
                        }
                    }
                    return mActivityMultiItems;
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommonRespSubscriber<List<ActivityMultiItem>>() {
                        @Override
                        public void onNext(List<ActivityMultiItem> activityMultiItems) {
                            // Shown with isLoadMore false so the view replaces its content;
                            // loadMoreEnd comes from the batch loop in the gift pipeline.
                            mMvpDelegate.queryView().showActivities(activityMultiItems, false, loadMoreEnd);
                        }
                    });
        }else {//上拉加载分批拉取礼包详情，不拉近期活动
            StringBuilder giftIds = new StringBuilder();
            int giftNum = 0;
            // The next batch starts where the previous one ended.
            startPosition = endPosition;
            // Uses the group list from the earlier first load; with no earlier first load the list
            // is null, no ids are added and the batch is empty.
            if (mGiftListBeanList != null){
                // Same batching rule as the first load; with sizes 10,10,10 and endPosition 2,
                // this batch takes group 2 alone, endPosition becomes 3 and loadMoreEnd stays
                // true.
                for (int i = startPosition; i < mGiftListBeanList.size(); i++) {
                    giftNum = giftNum + mGiftListBeanList.get(i).giftSize;
                    endPosition++;
                    if (giftNum > 24 && i > startPosition){
                        endPosition--;
                        loadMoreEnd = false;
                        break;
                    }
                    if (!TextUtils.isEmpty(giftIds.toString())){
                        giftIds.append(",");
                        giftIds.append(mGiftListBeanList.get(i).giftIds);
                    }else {
                        giftIds.append(mGiftListBeanList.get(i).giftIds);
                    }
                    loadMoreEnd = true;
                }
            }

            GULog.i(TAG, "load more 拉取礼包详情的ids : " + giftIds + " start position : " + startPosition + " end position : " + endPosition + " loadMoreEnd : " + loadMoreEnd);

            Observable<List<GiftListBean>> giftObservable = null;
            // The batch ids are fixed as one string, so the detail and status requests ask for the
            // same gifts.
            String finalGiftIds = giftIds.toString();

            //如果已经登录过了游戏
            if (GamerProvider.provideAuth().isAlreadyLogin()){
                // Logged in: detail request, then a status query that reuses the token cached by
                // the first load instead of requesting a new one.
                giftObservable = mMvpDelegate.queryModel().req().getGiftDetailList(finalGiftIds)
                        .map(new ResponseConvert<>())
                        .map(new Func1<GiftListBean, GiftListBean>() {
                            @Override
                            public GiftListBean call(GiftListBean giftListBean) {
                                // Same merge as the first load, but isGiftExist is left untouched
                                // here.
                                if (giftListBean != null && giftListBean.lists != null && giftListBean.lists.size() > 0 && mGiftListBeanList.size() >= endPosition){
                                    for (int i = startPosition; i < endPosition; i++){
                                        GiftListBean listBean = mGiftListBeanList.get(i);
                                        if (listBean.lists != null){
                                            for (int j = 0; j < listBean.lists.size(); j++){
                                                GiftListBean.GiftBean giftBean = listBean.lists.get(j);
                                                if (giftBean != null){
                                                    for (GiftListBean.GiftBean tempGiftBean : giftListBean.lists) {
                                                        if (tempGiftBean.id.equals(giftBean.id)){
                                                            giftBean.amsActivityID = tempGiftBean.amsActivityID;
                                                            giftBean.conditionDesc = tempGiftBean.conditionDesc;
                                                            giftBean.content = tempGiftBean.content;
                                                            giftBean.icon = tempGiftBean.icon;
                                                            giftBean.moduleID = tempGiftBean.moduleID;
                                                            giftBean.name = tempGiftBean.name;
                                                            giftBean.pkgGroupID = tempGiftBean.pkgGroupID;
                                                            giftBean.serviceType = tempGiftBean.serviceType;
                                                            giftBean.tag = tempGiftBean.tag;
                                                            giftBean.type = tempGiftBean.type;
                                                            listBean.shouldShow = true;//显示这个Item
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                return giftListBean;
                            }
                        })
                        .flatMap(new Func1<GiftListBean, Observable<List<GiftListBean>>>() {
                            @Override
                            public Observable<List<GiftListBean>> call(GiftListBean giftListBean) {
                                // Same gate as the first load: statuses are fetched only for a
                                // bound role with a non-empty name.
                                if (roleInfoBean != null && !TextUtils.isEmpty(roleInfoBean.szRoleName)){
                                    return mMvpDelegate.queryModel().req().getGiftStatusList(
                                            Integer.parseInt(roleInfoBean.iAreaID)
                                            , finalGiftIds
                                            , 1
                                            , ""
                                            , String.valueOf(roleInfoBean.iPlatID)
                                            , mBizCode
                                            , mLoginInfoBean.access_token
                                            , mLoginInfoBean.openid)
                                            .map(new ResponseConvert<>())
                                            .map(new Func1<GiftStatusListBean, List<GiftListBean>>() {
                                                @Override
                                                public List<GiftListBean> call(GiftStatusListBean giftStatusListBean) {
                                                    if (giftStatusListBean != null && giftStatusListBean.lists != null && giftStatusListBean.lists.size() > 0){
                                                        for (int i = 0; i < mGiftListBeanList.size(); i++) {
                                                            GiftListBean listBean = mGiftListBeanList.get(i);
                                                            if (listBean.lists != null){
                                                                for (int j = 0; j < listBean.lists.size(); j++){
                                                                    GiftListBean.GiftBean giftBean = listBean.lists.get(j);
                                                                    if (giftBean != null){
                                                                        for (GiftStatusListBean.GiftStatus giftStatus : giftStatusListBean.lists) {
                                                                            if (giftStatus.giftID.equals(giftBean.id)){
                                                                                giftBean.status = giftStatus.status;
                                                                            }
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
                                                @Override
                                                public List<GiftListBean> call(Throwable throwable) {
                                                    return mGiftListBeanList;
                                                }
                                            });
                                }
                                return Observable.just(mGiftListBeanList);
                            }
                        });
            }else {
                // Not logged in: detail merge only, with no status query.
                giftObservable = mMvpDelegate.queryModel().req().getGiftDetailList(finalGiftIds)
                        .map(new ResponseConvert<>())
                        .map(new Func1<GiftListBean, List<GiftListBean>>() {
                            @Override
                            public List<GiftListBean> call(GiftListBean giftListBean) {
                                if (giftListBean != null && giftListBean.lists != null && giftListBean.lists.size() > 0 && mGiftListBeanList.size() >= endPosition){
                                    for (int i = startPosition; i < endPosition; i++){
                                        GiftListBean listBean = mGiftListBeanList.get(i);
                                        if (listBean.lists != null){
                                            for (int j = 0; j < listBean.lists.size(); j++){
                                                GiftListBean.GiftBean giftBean = listBean.lists.get(j);
                                                if (giftBean != null){
                                                    for (GiftListBean.GiftBean tempGiftBean : giftListBean.lists) {
                                                        if (tempGiftBean.id.equals(giftBean.id)){
                                                            giftBean.amsActivityID = tempGiftBean.amsActivityID;
                                                            giftBean.conditionDesc = tempGiftBean.conditionDesc;
                                                            giftBean.content = tempGiftBean.content;
                                                            giftBean.icon = tempGiftBean.icon;
                                                            giftBean.moduleID = tempGiftBean.moduleID;
                                                            giftBean.name = tempGiftBean.name;
                                                            giftBean.pkgGroupID = tempGiftBean.pkgGroupID;
                                                            giftBean.serviceType = tempGiftBean.serviceType;
                                                            giftBean.tag = tempGiftBean.tag;
                                                            giftBean.type = tempGiftBean.type;
                                                            listBean.shouldShow = true;//显示这个Item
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

            // Any error becomes an empty list; the size check below then fails unless endPosition
            // is 0, so the view gets an empty item list instead of an error.
            subscription = giftObservable.onErrorReturn(throwable -> new ArrayList<>()).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommonRespSubscriber<List<GiftListBean>>() {
                        @Override
                        public void onNext(List<GiftListBean> giftListBeans) {
                            // The guard keeps the range reads inside the list before items are
                            // built for the batch.
                            if (giftListBeans.size() >= endPosition){
                                // Only the new batch's groups are turned into items; earlier
                                // batches are already on screen.
                                for (int i = startPosition; i < endPosition; i++) {
                                    if (giftListBeans.get(i) != null && giftListBeans.get(i).lists != null && giftListBeans.get(i).lists.size() > 0 && giftListBeans.get(i).shouldShow){
                                        int itemSize = giftListBeans.get(i).lists.size() ;
                                        int validPosition = 0;
                                        GiftListBean listBean = new GiftListBean();
                                        GiftListBean.GiftBean[] tempGiftBeanArray = new GiftListBean.GiftBean[itemSize];
                                        //status 排序，未领取的在最前面
                                        for (GiftListBean.GiftBean originGiftBean : giftListBeans.get(i).lists) {
                                            //失效的，都跑到后面
                                            if (originGiftBean.status == 1){
                                                tempGiftBeanArray[itemSize-1] = originGiftBean;
                                                itemSize--;
                                            }else {
                                                tempGiftBeanArray[validPosition] = originGiftBean;
                                                validPosition++;
                                            }
                                        }
                                        listBean.lists = Arrays.asList(tempGiftBeanArray.clone());
                                        listBean.mainTitle = giftListBeans.get(i).mainTitle;
                                        listBean.subTitle = giftListBeans.get(i).subTitle;
                                        listBean.giftSize = giftListBeans.get(i).giftSize;
                                        mActivityMultiItems.add(new ActivityMultiItem(listBean));
                                    }
                                }
                            }
                            // Sent with isLoadMore true and only this batch's items, so the view
                            // presumably appends them.
                            mMvpDelegate.queryView().showActivities(mActivityMultiItems, true, loadMoreEnd);
                        }
                    });

        }
        if (subscription != null){
            addSubscription(subscription);
        }

    }

    /**
     * Claims one gift; does nothing when not logged in. It reads the role fields cached by the
     * last first load.
     */
    @Override
    public void pickUpGift(GiftListBean.GiftBean giftBean) {
        if (GamerProvider.provideAuth().isAlreadyLogin()){
            AccessTokenRequestBean accessTokenRequestBean = new AccessTokenRequestBean(GamerProvider.provideAuth().getAppId(), GamerProvider.provideAuth().getAccountId());

            // A fresh token is requested for each claim rather than reusing mLoginInfoBean.
            addSubscription(
                    mMvpDelegate.queryModel().req().getAccessToken(accessTokenRequestBean)
                    .map(new ResponseConvert<>())
                    .flatMap(new Func1<LoginInfoBean, Observable<GiftLotteryResponseBean>>() {
                        @Override
                        public Observable<GiftLotteryResponseBean> call(LoginInfoBean loginInfoBean) {
                            GiftLotteryRequestBean requestBean = new GiftLotteryRequestBean();
                            // Activity, module, package group, service type and type come from the
                            // detail merge, so the gift must have matched a detail response.
                            requestBean.amsActivityID = giftBean.amsActivityID;
                            requestBean.amsModuleID = giftBean.moduleID;
                            requestBean.amsPkgGrpID = giftBean.pkgGroupID;
                            // Area, role, platform and partition come from the cached role fields,
                            // not from the gift.
                            requestBean.area = mAreaID;
                            requestBean.giftID = giftBean.id;
                            requestBean.srvType = giftBean.serviceType;
                            requestBean.giftType = giftBean.type;
                            requestBean.roleID = mRoleId;
                            requestBean.platID = String.valueOf(mPlatID);
                            requestBean.partition = mPartitionID;
                            requestBean.xyAccessToken = loginInfoBean.access_token;
                            requestBean.xyOpenID = loginInfoBean.openid;
                            requestBean.isAutoGetGameOpenID = 1;
                            requestBean.isGopenID = 0;
                            requestBean.isNeedGOpenID = 0;
                            // With no bound role the openID is sent as an empty string.
                            requestBean.openID = roleInfoBean == null ? "" : roleInfoBean.szGOpenID;

                            // A failed claim request becomes a response bean carrying the error
                            // message, so onNext still runs and shows it; a failed token request
                            // is not converted here.
                            return mMvpDelegate.queryModel().req().pickUpGift(requestBean).map(new ResponseConvert<>())
                                    .onErrorReturn(new Func1<Throwable, GiftLotteryResponseBean>() {
                                        @Override
                                        public GiftLotteryResponseBean call(Throwable throwable) {
                                            return new GiftLotteryResponseBean(throwable.getMessage());
                                        }
                                    });
                        }
                    }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommonRespSubscriber<GiftLotteryResponseBean>() {
                        // After every claim result, success or converted failure, the list reloads
                        // from scratch so statuses refresh, and the server message is toasted.
                        @Override
                        public void onNext(GiftLotteryResponseBean giftLotteryResponseBean) {
                            //重新拉取礼包列表
                            getActivities(mGameDetail, false);
                            LibraryHelper.showToast(giftLotteryResponseBean.msg);
                        }
                    }));

        }
    }

    @Override
    public void bindRoleInfo(Context context, long gameid) {
        // The biz code is whatever the last gift detail response set, and may still be empty
        // before any gifts load; the binding URL is wrapped into the gift dialog web page URL
        // before routing.
        Router.build(UfoHelper.route().urlOfDialogGiftWebPage(UfoHelper.route().urlOfBindingRole("detail", String.valueOf(gameid), mBizCode)))
                .go(context);
    }

    /**
     * Nothing loads here; loading starts only through getActivities.
     */
    @Override
    public void subscribe() {

    }

    /**
     * Exactly "{}" yields null, which the banner loop skips; any other string is parsed with the
     * shared Gson instance.
     */
    public GameAttentionBannerBaseBean getRecommendBannerBean(String iGameID) {
        if (iGameID != null && iGameID.equals("{}")) return null;
        return GsonUtils.getGson().fromJson(iGameID, GameAttentionBannerBaseBean.class);//反序列化
    }

    /**
     * Returns null for exactly "{}". The gift loop skips a null result.
     */
    public GiftContentBean getGiftContent(String giftActivityInfoArray) {
        if (giftActivityInfoArray != null && giftActivityInfoArray.equals("{}")) return null;
        // Fields missing from the JSON keep their Java defaults in the parsed bean.
        return GsonUtils.getGson().fromJson(giftActivityInfoArray, GiftContentBean.class);//反序列化
    }
}
