/*
 * Loads gift-pack groups for one game in batches and fills them with detail and claim status.
 * initGiftList turns the game detail into groups whose maps hold placeholder gifts; loadGiftBatch
 * picks the next run of groups by gift count and passes their ids to fetchGiftDetails. That method
 * merges the fetched details into those same gift objects, caches an access token on first use
 * and, when a role is bound for the game, writes each gift's status before emitting the batch.
 * startPosition, endPosition and loadMoreEnd carry the batch window across calls, so initGiftList
 * must run before loadGiftBatch.
 */
package app.game.model;

import android.os.Build;
import android.text.TextUtils;

import app.api.GamerApi;
import app.feed.model.GameGift2;
import app.ufo.attention.bean.RoleInfo;
import game.rolebinding.RoleBindingStore;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.util.utilcode.util.GsonUtils;
import com.tencent.mirora.model.bean.GameDetailBean;
import com.tencent.gamermm.auth.account.LoginInfoBean;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.auth.IAuthProvider;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

/**
 * 礼包数据加载
 **/
public class ActivityDataHelper {
    /**
     * Gift packs for one game are loaded in batches of at most 24 gifts, unless one group alone
     * is larger.
     */
    private static final String TAG = "ActivityDataHelper.java";

    /**
     * Filled from the first detail's serviceType only while it is still empty, so the first
     * non-empty batch decides it.
     */
    public String mBizCode;
    public List<?> mActivityList;

    /**
     * Cached after the first zip in fetchGiftDetails; while it stays null, each batch asks for a
     * token again if the user is logged in.
     */
    private LoginInfoBean mLoginInfoBean;
    private List<GiftListBean2> mGiftListBeanList;
    private GameDetailBean.ActivityInfo[] mActivityInfo;
    private final GamerApi mModel;
    /**
     * Key for the role-binding lookup in getLoginAccount; it stays 0 after the one-argument
     * constructor until initGiftList sets it.
     */
    private long mGameID;
    /**
     * Half-open window into mGiftListBeanList for the current batch; start is always moved to the
     * previous end, so batches are contiguous.
     */
    private int startPosition = 0;
    private int endPosition = 0;
    /**
     * Set true for each group taken into a batch and false when a group is rolled back, so true
     * after a call means no groups remain.
     */
    private boolean loadMoreEnd = true;
    /**
     * Holds only the result of the latest merge, not of all batches so far.
     */
    private boolean isValidGiftExist = false;
    private boolean showMoreButton;

    public ActivityDataHelper(GamerApi model) {
        this.mModel = model;
    }

    /**
     * Keeps only gifts whose name is non-empty, then sorts them by GameGift2's own compareTo. On
     * older API levels the result comes from Arrays.asList, which is fixed-size, so callers must
     * not add to or remove from it.
     */
    public static List<GameGift2> getSortedGifts(LinkedHashMap<String, GameGift2> giftBeanMap) {
        List<GameGift2> dataList = new ArrayList<>();
        for (Map.Entry<String, GameGift2> entry : giftBeanMap.entrySet()) {
            if (!TextUtils.isEmpty(entry.getValue().name)) {
                dataList.add(entry.getValue());
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            dataList.sort(new Comparator<GameGift2>() {
                @Override
                public int compare(GameGift2 o1, GameGift2 o2) {
                    return o1.compareTo(o2);
                }
            });
        } else {
            GameGift2[] gifts = new GameGift2[dataList.size()];
            dataList.toArray(gifts);
            Arrays.sort(gifts);
            dataList = Arrays.asList(gifts);
        }

        return dataList;
    }

    /**
     * 将Gift 详情 合并到过滤后的 礼包组列表中
     */
    public boolean mergeGiftDetails(List<GiftListBean2> originList, GiftListBean2 detailBean) {
        boolean validExist = false;
        if (detailBean != null && detailBean.lists != null && detailBean.lists.size() > 0) {
            for (GiftListBean2 itemGiftBean : originList) {
                if (itemGiftBean.giftBeanMap == null) {
                    continue;
                }
                for (GameGift2 giftBean : detailBean.lists) {
                    if (itemGiftBean.giftBeanMap.containsKey(giftBean.id)) {
                        GameGift2 foundGift = itemGiftBean.giftBeanMap.get(giftBean.id);
                        if (foundGift != null) {
                            foundGift.amsActivityID = giftBean.amsActivityID;
                            foundGift.conditionDesc = giftBean.conditionDesc;
                            foundGift.content = giftBean.content;
                            foundGift.icon = giftBean.icon;
                            foundGift.moduleID = giftBean.moduleID;
                            foundGift.name = giftBean.name;
                            foundGift.pkgGroupID = giftBean.pkgGroupID;
                            foundGift.serviceType = giftBean.serviceType;
                            foundGift.tag = giftBean.tag;
                            foundGift.type = giftBean.type;
                            validExist = true;
                            itemGiftBean.shouldShow = true;
                        }
                    }
                }
            }
        }
        return validExist;
    }

    /**
     * 读取到当前领取的状态
     */
    public void applyGiftStatus(GiftListBean3.GiftGroup group, List<GiftListBean2> dataList) {
        if (group == null || group.GiftList == null || group.GiftList.size() <= 0) {
            return;
        }
        for (int i = 0; i < dataList.size(); i++) {
            GiftListBean2 giftListBean = dataList.get(i);
            if (giftListBean.giftBeanMap == null) {
                continue;
            }
            for (GiftListBean3.GiftItem giftItemBean : group.GiftList) {
                if (giftListBean.giftBeanMap.containsKey("" + giftItemBean.id)) {
                    GameGift2 gameGift = giftListBean.giftBeanMap.get("" + giftItemBean.id);
                    if (gameGift != null) {
                        gameGift.status = giftItemBean.status;
                    }
                }
            }
        }
    }

    public final GiftInfo parseGiftInfo(String content) {
        GiftInfo giftInfo = null;
        // Empty content and "{}" both yield null without parsing; initGiftList skips groups that
        // get null.
        if (!TextUtils.isEmpty(content) && !content.equals("{}")) {
            giftInfo = GsonUtils.getGson().fromJson(content, GiftInfo.class);
        }
        return giftInfo;
    }

    /**
     * Each call loads the next batch, starting where the previous one ended. The running size
     * includes a group before the check, so a group that pushes the total past 24 is rolled back
     * and left for the next call, unless it is the first of the batch. Example: sizes 10, 10, 8
     * give a batch of the first two (20),
     * with loadMoreEnd false.
     */
    public Observable<List<GiftListBean2>> loadGiftBatch() {
        return Observable.just(mGiftListBeanList)

                .flatMap(new Func1<List<GiftListBean2>, Observable<List<GiftListBean2>>>() {
                    @Override
                    public Observable<List<GiftListBean2>> call(List<GiftListBean2> giftListBeanList) {
                        // An empty group list is emitted as is, with no detail request.
                        if (giftListBeanList.size() == 0) {
                            return Observable.just(giftListBeanList);
                        }
                        StringBuilder ids = new StringBuilder();

                        setStartPosition(ActivityDataHelper.this, getEndPosition(ActivityDataHelper.this));

                        int tempSize = 0;
                        // A single group larger than 24 is kept when it comes first, so it
                        // forms a batch of its own and later calls move past it.
                        for (int currentPosition = getStartPosition(ActivityDataHelper.this); currentPosition < giftListBeanList.size(); currentPosition++) {
                            tempSize += giftListBeanList.get(currentPosition).giftSize;
                            // End grows one per group before the size check, so a rollback below
                            // only has to step it back by one.
                            addEndPosition(ActivityDataHelper.this, 1);
                            if (tempSize > 24 && currentPosition > getStartPosition(ActivityDataHelper.this)) {
                                reduceEndPosition(ActivityDataHelper.this, 1);
                                setLoadMoreEnd(ActivityDataHelper.this, false);
                                break;
                            } else {
                                // Each group's giftIds may itself be a comma list, so the joined
                                // ids are a flat list: "1,2" then "3" gives "1,2,3".
                                if (!TextUtils.isEmpty(ids.toString())) {
                                    ids.append(",");
                                    ids.append(giftListBeanList.get(currentPosition).giftIds);
                                } else {
                                    ids.append(giftListBeanList.get(currentPosition).giftIds);
                                }
                                setLoadMoreEnd(ActivityDataHelper.this, true);
                            }
                        }

                        // A view over mGiftListBeanList from start to end exclusive. Once every
                        // group has been taken, start and end both equal the size, so the view is
                        // empty and ids is an empty string.
                        List<GiftListBean2> filteredList = giftListBeanList.subList(getStartPosition(ActivityDataHelper.this), getEndPosition(ActivityDataHelper.this));
                        GULog.i(TAG, "拉取礼包详情的ids : " + ids + " start position : " + getStartPosition(ActivityDataHelper.this) + " end position : " + getEndPosition(ActivityDataHelper.this) + " loadMoreEnd : " + isLoadMoreEnd(ActivityDataHelper.this));
                        return fetchGiftDetails(ids.toString(), filteredList);
                    }
                });
    }


    public Observable<List<GiftListBean2>> fetchGiftDetails(String ids, final List<GiftListBean2> tempList) {

        // The merge runs as the detail response passes through, before the zip, so the groups
        // already hold details when the token and status steps run.
        Observable<GiftListBean2> giftInfoOb = mModel.newReq().getGiftDetail(ids)
                .map(new ResponseConvert<>())
                .map(new Func1<GiftListBean2, GiftListBean2>() {
                    @Override
                    public GiftListBean2 call(GiftListBean2 bean) {
                        boolean validExist = mergeGiftDetails(tempList, bean);
                        setValidGiftExist(ActivityDataHelper.this, validExist);
                        return bean;
                    }
                });

        //是否需要获取登录信息
        Observable<LoginInfoBean> infoOb = Observable.just(null);
        // The token is requested only when none is cached and the user is logged in; otherwise a
        // single null is zipped in, so zip still gets one item from each side.
        if (mLoginInfoBean == null && GamerProvider.provideAuth().isAlreadyLogin()) {
            AppUserBean bean = new AppUserBean(GamerProvider.provideAuth().getAppId(),
                    GamerProvider.provideAuth().getAccountId());
            infoOb = mModel.newReq().getAccessToken(bean).map(new ResponseConvert<>());
        }
        return Observable.zip(giftInfoOb, infoOb, new Func2<GiftListBean2, LoginInfoBean, GiftListBean2>() {
            @Override
            public GiftListBean2 call(GiftListBean2 bean, LoginInfoBean loginInfoBean) {

                //尚未保存登录信息时，保存本次获取的结果
                if (getLoginInfo(ActivityDataHelper.this) == null) {
                    setLoginInfo(ActivityDataHelper.this, loginInfoBean);
                }

                if (TextUtils.isEmpty(mBizCode)
                        && bean != null
                        && bean.lists != null
                        && bean.lists.size() > 0) {
                    mBizCode = bean.lists.get(0).serviceType;
                }

                return bean;
            }
        }).flatMap(new Func1<GiftListBean2, Observable<List<GiftListBean2>>>() {
            @Override
            public Observable<List<GiftListBean2>> call(GiftListBean2 bean) {
                RoleInfo account = getLoginAccount();
                // Without a bound role, a role id or a cached login, the batch is emitted with
                // details merged but no status.
                if (account == null || TextUtils.isEmpty(account.szRoleID) || getLoginInfo(ActivityDataHelper.this) == null) {
                    return Observable.just(tempList);
                }

                GiftLotteryRequest.OpenIdQuery query = new GiftLotteryRequest.OpenIdQuery();
                query.app_id = GamerProvider.provideAuth().getAppId();
                query.area = Integer.parseInt(account.iAreaID);
                query.open_id = account.szGOpenID;
                query.plat_id = String.valueOf(account.iPlatID);
                // The same comma-joined ids sent for details become the integer id list of the
                // status query.
                String[] split = ids.toString().split(",");

                for (int i = 0; i < split.length; i++) {
                    query.id_list.add(Integer.parseInt(split[i]));
                }

                return getModel(ActivityDataHelper.this).newReq().getGameGiftStatusList(query).map(new ResponseConvert<>())
                        .map(new Func1<GiftListBean3.GiftGroup, List<GiftListBean2>>() {
                            @Override
                            public List<GiftListBean2> call(GiftListBean3.GiftGroup group) {
                                applyGiftStatus(group, tempList);
                                return tempList;
                            }
                        }).onErrorReturn(new Func1<Throwable, List<GiftListBean2>>() {
                            @Override
                            public List<GiftListBean2> call(Throwable throwable) {
                                return tempList;
                            }
                        });
            }
        });
    }

    public RoleInfo getLoginAccount() {
        // Returns the role bound to mGameID, or null when none is bound.
        return RoleBindingStore.INSTANCE.getRoleBinding(mGameID);
    }


    public Observable<VipInfo> fetchVipInfo() {

        IAuthProvider provideAuth = GamerProvider.provideAuth();
        // Emits a single null when not logged in; otherwise requests VIP data for the main channel
        // id.
        Observable<VipInfo> vipOb = Observable.just(null);
        if (provideAuth.isAlreadyLogin()) {
            String _id = GamerProvider.providerMonitor().getMainChannel();
            vipOb = mModel.newReq().getVipInfo(_id).map(new ResponseConvert<>());
        }
        return vipOb;
    }

    /**
     * 初始化礼包列表
     *
     * @param data 游戏详情 包含礼包详情
     */
    public void initGiftList(GameDetailBean data) {
        GameDetailBean.ActivityInfo[] activityInfoList = data.giftList;
        List<GiftListBean2> dataList = new ArrayList<>();
        if (activityInfoList != null && activityInfoList.length > 0) {
            for (GameDetailBean.ActivityInfo info : activityInfoList) {
                // Entries with empty content, or content parseInt-free of data such as "{}", are
                // dropped, so groups may be fewer than activityInfoList entries.
                if (!TextUtils.isEmpty(info.content)) {
                    GiftInfo giftInfo = parseGiftInfo(info.content);
                    if (giftInfo == null) {
                        continue;
                    }
                    GiftListBean2 itemTemp = new GiftListBean2();
                    itemTemp.mainTitle = giftInfo.getGiftTitle();
                    itemTemp.subTitle = giftInfo.getGiftText();
                    itemTemp.giftIds = giftInfo.getGiftId();
                    itemTemp.iOpenVip = giftInfo.getOpenVip();
                    // Each id becomes a placeholder gift keyed by that id, in list order. giftSize
                    // counts the split ids, not the map entries: "11,12,13" gives 3, while "5,5"
                    // gives 2 with a single map entry.
                    List<String> asList = Arrays.asList(giftInfo.getGiftId().split(","));
                    LinkedHashMap<String, GameGift2> giftBeanMap = new LinkedHashMap<>();
                    for (String id : asList) {

                        GameGift2 gameGift = new GameGift2(id);
                        giftBeanMap.put(id, gameGift);
                    }
                    itemTemp.giftBeanMap = giftBeanMap;
                    itemTemp.giftSize = asList.size();
                    dataList.add(itemTemp);
                }

            }
        }
        // Positions are not reset here, so a later loadGiftBatch starts from the previous
        // endPosition.
        this.mGiftListBeanList = dataList;
        this.mActivityInfo = data.activityList;
        this.mGameID = data.getGameId();
    }

    /**
     * Static accessors take the helper explicitly; the batching and zip callbacks read and write
     * the shared state through them.
     */
    public static int getStartPosition(ActivityDataHelper helper) {
        return helper.startPosition;
    }

    public static int setStartPosition(ActivityDataHelper helper, int position) {
        return helper.startPosition = position;
    }

    public static int getEndPosition(ActivityDataHelper helper) {
        return helper.endPosition;
    }

    public static int addEndPosition(ActivityDataHelper helper, int num) {
        return helper.endPosition += num;
    }

    public static int reduceEndPosition(ActivityDataHelper helper, int num) {
        return helper.endPosition -= num;
    }

    public static boolean isLoadMoreEnd(ActivityDataHelper helper) {
        return helper.loadMoreEnd;
    }

    public static boolean setLoadMoreEnd(ActivityDataHelper helper, boolean loadMoreEnd) {
        return helper.loadMoreEnd = loadMoreEnd;
    }

    public static boolean setValidGiftExist(ActivityDataHelper helper, boolean validGiftExist) {
        return helper.isValidGiftExist = validGiftExist;
    }

    public static LoginInfoBean getLoginInfo(ActivityDataHelper helper) {
        return helper.mLoginInfoBean;
    }

    /**
     * Reflects only the merge of the most recent batch.
     */
    public boolean hasValidGift() {
        return isValidGiftExist;
    }

    public static LoginInfoBean setLoginInfo(ActivityDataHelper helper, LoginInfoBean loginInfo) {
        return helper.mLoginInfoBean = loginInfo;
    }

    public static GamerApi getModel(ActivityDataHelper helper) {
        return helper.mModel;
    }



    /**
     * Sets the game id up front, so getLoginAccount works before initGiftList runs.
     */
    public ActivityDataHelper(GamerApi model, long gameId) {
        this.mModel = model;
        this.mGameID = gameId;
    }

}
