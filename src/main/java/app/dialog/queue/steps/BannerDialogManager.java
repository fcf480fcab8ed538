/*
 * Fetches the server's banner popups for one position, decides which are due from a per-account
 * record of when each was last shown, and queues the matching dialogs into the shared dialog
 * queue. loadDialogs drives the flow: setupBanners rebuilds the record through refreshPopBeans and
 * splits due banners into home popups and exit popups, then showDialogs queues the home ones and
 * advances the step callback. Banners of type vipexpired first need gift data, fetched through
 * VipGiftLoader or ExitVipGiftLoader and cached on the banner. Exit popups wait until
 * showExitDialogs is called, and are queued at most once per instance. Queuing a banner stamps its
 * show time, and savePopData writes the whole record back to storage.
 */
package app.dialog.queue.steps;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.util.util.SystemUtil;
import com.tencent.mirora.launch.LocalResourceStore;
import com.tencent.mirora.model.graphql.V1Banner;
import com.tencent.gamermm.auth.account.LoginInfoBean;
import com.tencent.gamermm.dialog.bean.PopBean;
import com.tencent.gamermm.dialog.bean.QueueDialogParams;
import com.tencent.gamermm.dialog.holder.SpreadCommDialog;
import com.tencent.gamermm.dialog.holder.SpreadGameOneRecommendDialog;
import com.tencent.gamermm.dialog.holder.SpreadGameThreeRecommendDialog;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;
import com.tencent.gamermm.ui.widget.dialog.GameVipChargeDialog;

import app.api.GamerApi;
import app.game.model.AppUserBean;
import app.game.model.IdListRequest;
import app.game.model.VipGiftData;
import app.channel.ChannelCodes;
import ui.dialog.DialogManager;
import app.dialog.queue.core.StepCallback;
import gamer.common.util.ErrorHandlingSubscriber;
import gamer.common.util.EventTracker;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 其他的弹窗 push
 */
public class BannerDialogManager extends DefaultPriorityQueueStep {

    /**
     * Due banners whose trigger time is not exit, filled by setupBanners and queued by
     * showDialogs; a new list is made on each setupBanners call.
     */
    private List<V1Banner> popupBanners;
    /**
     * Position name sent with the banner request and used, together with the account id, as the
     * storage key for the show record.
     */
    private final String storageKey;
    /**
     * Show record read from storage and deduplicated; refreshPopBeans compares it against the
     * fresh banner list.
     */
    private List<PopBean> savedPops;
    /**
     * Updated show record built by refreshPopBeans; updateBannerTime stamps entries in it and
     * savePopData persists it.
     */
    private List<PopBean> newPops;
    /**
     * Queue params captured in loadDialogs; queueHomeDialogs adds to it and queueExitDialogs uses
     * addExit, so both need loadDialogs to have delivered banners first.
     */
    private QueueDialogParams queue;
    private final Context context;

    public BannerDialogManager(Context context, String position) {
        storageKey = position;
        this.context = context;
    }

    /**
     * Replaced by a fresh list when setupBanners finds exit banners, and holds all of the ones
     * found.
     */
    private List<V1Banner> exitBanners;//要显示的离开弹窗
    /**
     * Set once showExitDialogs has queued the exit popups; from then on hasPendingExitDialogs
     * empties the list and reports none.
     */
    private boolean exitShown;

    /**
     * Joins the current account id and the position with an underscore, so account 42 with
     * position home gives 42_home and each account keeps its own record per position.
     */
    private static String buildStorageKey(String storageKey) {
        return TextUtils.join("_", new Object[]{GamerProvider.provideAuth().getAccountId(), storageKey});
    }

    /**
     * Drops the last dot-separated part of the app version: 1.2.3 gives 1.2. A version with no
     * dot, or whose only dot is the first character, gives an empty prefix.
     */
    private static String getVersionPrefix() {
        String version = SystemUtil.getVersion(LibraryHelper.getAppContext());
        String versionPrefix = "";
        if (!TextUtils.isEmpty(version) && version.lastIndexOf(".") > 0) {
            versionPrefix = version.substring(0, version.lastIndexOf("."));
        }
        return versionPrefix;
    }

    /**
     * Reads the record written by savePopData: entries are URI-encoded JSON joined by |, and
     * Uri.encode escapes | inside an entry, so splitting on it is safe. Nothing stored gives the
     * empty string, which splits into one empty item that is skipped, so the result is an empty
     * list.
     */
    private static List<PopBean> loadSavedPops(String storageKey) {
        String content = GamerProvider.provideStorage().getStringStorage(null, buildStorageKey(storageKey), "");
        String[] savedPops = content.split("\\|");
        List<PopBean> result = new LinkedList<>();
        for (String item : savedPops) {
            if (!TextUtils.isEmpty(item)) {
                result.add(PopBean.fromJson(Uri.decode(item)));
            }
        }
        return result;
    }

    @Override
    public void loadDialogs(final QueueDialogParams params, final StepCallback<QueueDialogParams> callback) {
        // The main channel is turned into a numeric code, and both go into the request along with
        // the position, the version prefix and the constant 1.
        String channelKey = GamerProvider.providerMonitor().getMainChannel();
        int shareId = ChannelCodes.channelCode(channelKey);
        // The request runs on the io scheduler and results arrive on the main thread, where the
        // dialog builders and the queue are used.
        GamerApi.getInstance().newReq()
                .getV1BannerList(shareId, channelKey, storageKey, getVersionPrefix(), 1)
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QueueDialogCallbackStep<List<V1Banner>>(params, callback) {
                    @Override
                    public void onNext(List<V1Banner> v1Banners) {
                        // A null or empty list skips setup entirely and only advances the step
                        // chain.
                        if (v1Banners != null && v1Banners.size() > 0) {
                            GULog.i("DialogManager", storageKey + " 获取弹窗的数目: " + v1Banners.size());
                            // Keeps the params so the queue methods can add dialogs later,
                            // including exit dialogs queued after this step has finished.
                            queue = getParams();
                            setupBanners(v1Banners);
                            showDialogs(params, callback);
                        } else {
                            getCallback().onNext();
                        }
                    }
                });
    }

    /**
     * Once exit popups have been shown the list is emptied, so this returns false from then on;
     * before any exit banner is found the list is null and this also returns false.
     */
    public boolean hasPendingExitDialogs() {
        if (exitShown) {
            exitBanners.clear();
        }
        return exitBanners != null && exitBanners.size() > 0;
    }

    public void showExitDialogs() {
        if (exitBanners != null && exitBanners.size() > 0 && !exitShown) {
            // Deduplicates by equals, keeping first occurrences, and replaces the field with the
            // deduplicated list.
            exitBanners = removeDuplicateBanners(exitBanners);
            GULog.i("DialogManager", storageKey + " 弹窗弹窗数量: " + exitBanners.size());
            queueExitDialogs(exitBanners);
            exitShown = true;
        }
    }

    /**
     * Keeps the first of each group of equal entries in their original order; contains makes this
     * quadratic in the list length.
     */
    private static List<PopBean> removeDuplicatePops(List<PopBean> listPopBeans) {
        List<PopBean> list = new ArrayList<>();
        for (int i = 0; i < listPopBeans.size(); i++) {
            PopBean popBean = listPopBeans.get(i);
            if (!list.contains(popBean)) {
                list.add(listPopBeans.get(i));
            }
        }
        return list;
    }

    /**
     * Same first-occurrence deduplication as removeDuplicatePops, applied to banners.
     */
    private List<V1Banner> removeDuplicateBanners(List<V1Banner> listBanners) {
        List<V1Banner> list = new ArrayList<>();
        for (int i = 0; i < listBanners.size(); i++) {
            V1Banner Banner = listBanners.get(i);
            if (!list.contains(Banner)) {
                list.add(listBanners.get(i));
            }
        }
        return list;
    }

    /**
     * Copies the list by serializing and deserializing it in memory; the list and every element
     * must be Serializable or writeObject throws, which refreshPopBeans catches.
     */
    public <T> List<T> deepCopy(List<T> src) throws IOException, ClassNotFoundException {
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(byteOut);
        out.writeObject(src);
        ByteArrayInputStream byteIn = new ByteArrayInputStream(
                byteOut.toByteArray());
        ObjectInputStream in = new ObjectInputStream(byteIn);
        List<T> dest = (List<T>) in.readObject();
        return dest;
    }

    /**
     * 准备各个后台返回的弹窗类型
     */
    private void setupBanners(List<V1Banner> banners) {
        // Both lists start empty on every call, so banners from an earlier response are not
        // carried over.
        popupBanners = new ArrayList<>();
        savedPops = new ArrayList<>();
        //获取之前的本地数据
        if (loadSavedPops(storageKey).size() > 0) {
            savedPops = loadSavedPops(storageKey);
            savedPops = removeDuplicatePops(savedPops);
            GULog.i("DialogManager", "获取去重后的旧数据: " + savedPops);
        }
        // The returned list is newPops itself, so each due entry here is the same object that
        // updateBannerTime later stamps.
        List<PopBean> popLinkedList = refreshPopBeans(banners);
        List<V1Banner> foundExits = null;
        for (PopBean popid : popLinkedList) {
            // An entry is due when more than getTimeInterval hours have passed since its stamped
            // time: with an interval of 2 the limit is 7,200,000 ms. New entries carry time 0, so
            // they count as due on first sight for any ordinary interval. The product is a float,
            // so the comparison is done in float.
            GULog.i("DialogManager", "遍历数据查看是否满足超出弹出时间: " + popid.toString() + " time=" + (System.currentTimeMillis() - popid.getTime()));
            // 间隔以小时计，换算成毫秒
            if ((System.currentTimeMillis() - popid.getTime()) > popid.getTimeInterval() * 3600000f) {
                //首先比对时间
                GULog.i("DialogManager", "超过间隔时间的数据: " + popid);
                // Every banner with the matching id is routed: a content trigger time of exit
                // sends it to exitBanners, anything else to popupBanners.
                for (V1Banner banner : banners) {
                    V1Banner.BannerContent bannerContentBean = banner.getBannerContent();
                    if (banner.getIBannerID() == popid.getId()) {
                        if (bannerContentBean.getSzPopTriggerTime() != null
                                && bannerContentBean.getSzPopTriggerTime().equals("exit")) {
                            GULog.i("DialogManager", "onNext: 弹窗队列里面过滤退出弹窗");
                            // The list is created on the first exit banner of this call and shared
                            // with exitBanners; when no exit banner is found, exitBanners keeps
                            // whatever it held before.
                            if (foundExits == null) {
                                foundExits = new ArrayList<>();
                                exitBanners = foundExits;
                            }
                            // A vipexpired exit banner is not added here; addExitVipBanner appends
                            // it later, once its gift data arrives.
                            if ("vipexpired".equals(banner.getBannerContent().getSzPopType())) { //会员礼包
                                addExitVipBanner(banner, exitBanners);
                            } else { //其他弹窗
                                exitBanners.add(banner);
                            }
                        } else {
                            GULog.i("DialogManager", "超过时间间隔的数据id: " + banner.getIBannerID());
                            //满足条件的说明需要显示的弹窗
                            popupBanners.add(banner);
                        }
                    } else {
                        GULog.w("DialogManager", "未找到超过时间间隔的数据: ");
                    }
                }
            } else {
                GULog.w("DialogManager", "未超过间隔时间的数据: " + popid);
            }
        }
    }

    /**
     * Fetches gift data for a vipexpired exit banner and, when the request chain emits, caches it
     * on the banner and appends the banner to bannerList. The append happens after setupBanners
     * has returned, so the banner is seen only if it arrives before hasPendingExitDialogs or
     * showExitDialogs run. Returns early when the user is not logged in, the banner or its content
     * is null, or the gift id is null or one character or less.
     */
    private void addExitVipBanner(V1Banner vipBanner, List<V1Banner> bannerList) {
        if (!GamerProvider.provideAuth().isAlreadyLogin()) {
            return;
        }

        if (vipBanner == null) {
            return;
        }

        boolean isDialogNeeded = true;
        GULog.i("DialogManager", "是否配置退出vip优惠券 " + isDialogNeeded);
        if (isDialogNeeded) {
            if (vipBanner.getBannerContent() == null) {
                return;
            }
            String giftId;
            // The Wx gift id is used when isAlreadyLoginWithWX is true, the Qq one otherwise.
            if (GamerProvider.provideAuth().isAlreadyLoginWithWX()) {
                giftId = vipBanner.getBannerContent().giftWxId;//微信用户，使用微信的
            } else {
                giftId = vipBanner.getBannerContent().giftQqId;
            }
            if (giftId == null || giftId.length() <= 1) {
                return;
            }
            // Integer.parseInt throws NumberFormatException for a non-numeric id such as ab,
            // before any request is made.
            final int[] giftIds = new int[]{Integer.parseInt(giftId)};
            AppUserBean body = new AppUserBean(GamerProvider.provideAuth().getAppId()
                    , GamerProvider.provideAuth().getAccountId());

            // Chain: fetch an access token for the app and account, request the gift list with its
            // openid, tag the result with that openid and the banner url, then let
            // ExitVipGiftLoader decide whether to claim the gift or drop the popup.
            GamerApi.getInstance().newReq().getAccessToken(body)
                    .map(new ResponseConvert<>())
                    .flatMap(new Func1<LoginInfoBean, Observable<VipGiftData>>() {
                        @Override
                        public Observable<VipGiftData> call(LoginInfoBean loginInfoBean) {
                            return GamerApi.getInstance()
                                    .newReq().getVipGiftList(new IdListRequest(GamerProvider.provideAuth().getAppId()
                                                    , loginInfoBean.openid
                                                    , giftIds))
                                    .map(new ResponseConvert<>())
                                    .map(new Func1<VipGiftData, VipGiftData>() {
                                        @Override
                                        public VipGiftData call(VipGiftData vipGiftData) {
                                            vipGiftData.openId = loginInfoBean.openid;
                                            vipGiftData.link = vipBanner.getBannerContent().getSzUrl();
                                            return vipGiftData;
                                        }
                                    });
                        }
                    })
                    .flatMap(new ExitVipGiftLoader(this, vipBanner))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ErrorHandlingSubscriber<VipGiftData>() {

                        @Override
                        public void onNext(VipGiftData cb) {
                            // A null result, which ExitVipGiftLoader emits when no popup is
                            // wanted, still adds the banner; queueExitDialogs then finds no
                            // VipGiftData in cacheBean and skips it without stamping its time.
                            vipBanner.cacheBean = cb;
                            bannerList.add(vipBanner);
                        }
                    });
        }
    }

    /**
     * Builds the new record from a copy of savedPops: entries whose ids the server no longer
     * returns are removed with their cached image, new banner ids get entries with time 0, and
     * kept entries take the banner's current interval. For example, saved ids 1 and 2 with banners
     * 2 and 3 give entry 2 with its old time and entry 3 with time 0.
     */
    private List<PopBean> refreshPopBeans(List<V1Banner> banners) {
        newPops = new ArrayList<>();
        try {
            // Works on a copy so removals from newPops leave savedPops intact for the loops below.
            // If copying throws, newPops stays the empty list, so only ids absent from savedPops
            // get entries.
            newPops = deepCopy(savedPops);
        } catch (Exception e) {
            e.printStackTrace();
        }
        GULog.i("DialogManager", "赋值到新数据: mNewPopBeans" + newPops.toString());
        List<Integer> bannerIds = new ArrayList<>();
        for (int i = 0; i < banners.size(); i++) {
            bannerIds.add(banners.get(i).getIBannerID());
        }
        for (PopBean popBean : savedPops) {
            if (!bannerIds.contains(popBean.getId())) {
                GULog.i("DialogManager", "去掉老的数据: " + popBean);
                // remove finds the copied entry by equals.
                newPops.remove(popBean);
                // The cached image of a dropped banner is deleted too, keyed by its id as text.
                LocalResourceStore.get().removePageDialogImg(String.valueOf(popBean.getId()));
            }
        }
        // Ids come from savedPops; ids removed above match no banner, so using the saved list
        // gives the same result.
        List<Integer> popIds = new ArrayList<>();
        for (int i = 0; i < savedPops.size(); i++) {
            popIds.add(savedPops.get(i).getId());
        }
        //添加或者更新新的数据
        for (V1Banner banner : banners) {
            V1Banner.BannerContent bannerContentBean = banner.getBannerContent();
            if (!popIds.contains(banner.getIBannerID())) {
                //新增的数据
                PopBean popBean = new PopBean();
                popBean.setId(banner.getIBannerID());
                popBean.setTime(0);
                popBean.setTimeInterval(bannerContentBean.getSzTimeInterval());
                newPops.add(popBean);
                GULog.i("DialogManager", "加入新增数据: " + popBean);
            } else {
                //更新时间间隔
                for (PopBean popBean : newPops) {
                    // Every entry with this id gets the new interval, so duplicates stay in step;
                    // their stamped times are kept.
                    if (popBean.getId() == banner.getIBannerID()) {
                        popBean.setTimeInterval(bannerContentBean.getSzTimeInterval());
                    }
                }
            }
        }
        return newPops;
    }

    /**
     * Queues the due home popups and then calls callback.onNext, either from the gift subscriber's
     * onNext or at the end of this method, never both. The gift request is made only when the user
     * is logged in and a due vipexpired banner has a usable gift id; otherwise popups are queued
     * at once and a vipexpired banner without gift data is left out by queueHomeDialogs.
     */
    private void showDialogs(final QueueDialogParams params, final StepCallback<QueueDialogParams> callback) {
        if (popupBanners != null && popupBanners.size() > 0 && GamerProvider.provideAuth().isAlreadyLogin()) {
            V1Banner vipBanner = null;
            // Only the first vipexpired banner is used for the gift request.
            for (V1Banner banner : popupBanners) {
                if ("vipexpired".equals(banner.getBannerContent().getSzPopType())) { //会员礼包
                    vipBanner = banner;
                    break;
                }
            }

            boolean isDialogNeeded = vipBanner != null;
            GULog.i("DialogManager", "是否配置vip优惠券 " + isDialogNeeded);
            if (isDialogNeeded && vipBanner.getBannerContent() != null) {
                String giftId;
                if (GamerProvider.provideAuth().isAlreadyLoginWithWX()) {
                    giftId = vipBanner.getBannerContent().giftWxId;//微信用户，使用微信的
                } else {
                    giftId = vipBanner.getBannerContent().giftQqId;
                }
                // An id of one character or less skips the request and falls through to queuing
                // without gift data.
                if (giftId != null && giftId.length() > 1) {
                    final int[] giftIds = new int[]{Integer.parseInt(giftId)};
                    final String url = vipBanner.getBannerContent().getSzUrl();
                    AppUserBean body = new AppUserBean(GamerProvider.provideAuth().getAppId()
                            , GamerProvider.provideAuth().getAccountId());

                    // Same token, gift list and tagging chain as addExitVipBanner, ending in
                    // VipGiftLoader instead.
                    GamerApi.getInstance().newReq().getAccessToken(body)
                            .map(new ResponseConvert<>())
                            .flatMap(new Func1<LoginInfoBean, Observable<VipGiftData>>() {
                                @Override
                                public Observable<VipGiftData> call(final LoginInfoBean loginInfoBean) {
                                    return GamerApi.getInstance()
                                            .newReq().getVipGiftList(new IdListRequest(GamerProvider.provideAuth().getAppId()
                                                            , loginInfoBean.openid
                                                            , giftIds))
                                            .map(new ResponseConvert<>())
                                            .map(new Func1<VipGiftData, VipGiftData>() {
                                                @Override
                                                public VipGiftData call(VipGiftData vipGiftData) {
                                                    vipGiftData.openId = loginInfoBean.openid;
                                                    vipGiftData.link = url;
                                                    return vipGiftData;
                                                }
                                            });
                                }
                            })
                            .flatMap(new VipGiftLoader(this, vipBanner))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new QueueDialogCallbackStep<VipGiftData>(params, callback) {

                                @Override
                                public void onNext(VipGiftData cb) {
                                    GULog.i("DialogManager", "是否弹框" + (cb != null));
                                    // The result, null included, is cached on the first vipexpired
                                    // banner, which is the one chosen above.
                                    for (V1Banner banner : popupBanners) {
                                        if ("vipexpired".equals(banner.getBannerContent().getSzPopType())) { //会员礼包
                                            banner.cacheBean = cb;
                                            break;
                                        }
                                    }

                                    if (popupBanners != null && popupBanners.size() > 0) {
                                        queueHomeDialogs(popupBanners);
                                    }

                                    callback.onNext();
                                }

                            });

                    // Returning here keeps the queuing and callback below from running before the
                    // gift data arrives.
                    return;
                }
            }
        }

        // Reached when not logged in, with no due vipexpired banner, or without a usable gift id.
        if (popupBanners != null && popupBanners.size() > 0) {
            queueHomeDialogs(popupBanners);
        }

        callback.onNext();
    }

    /**
     * A banner is shown only if its image is already cached locally. A banner with an empty pop
     * type is skipped.
     */
    private void queueHomeDialogs(List<V1Banner> listBanners) {
        // Deduplicates by equals first, so equal banners give one dialog.
        List<V1Banner> homeTopBannerList = removeDuplicateBanners(listBanners);
        GULog.i("DialogManager", "去重后的数据: homeTopBannerList " + homeTopBannerList.size());
        for (V1Banner bannerItem : homeTopBannerList) {
            if (LocalResourceStore.get().hasPageDialogImg("" + bannerItem.getIBannerID())) {
                // The time is stamped for every queued type and also for unknown types, which
                // queue nothing; only a vipexpired banner without gift data keeps its old time, so
                // it stays due next round.
                boolean isUpdateTime = true;
                V1Banner.BannerContent bannerContentBean = bannerItem.getBannerContent();
                final String szPopType = bannerContentBean.getSzPopType();
                if (TextUtils.isEmpty(szPopType)) {
                    continue;
                }

                // The type match ignores case, so MSG and msg both queue the common dialog; msg
                // and link differ only in button text.
                switch (szPopType.toLowerCase()) {
                    case "msg":
                        queue.add(new DialogManager(
                                new SpreadCommDialog.Builder(context)
                                        .setBanner(bannerItem)
                                        .setButtonText("我知道了")
                                        .build()));
                        break;

                    case "link":
                        queue.add(new DialogManager(
                                new SpreadCommDialog.Builder(context)
                                        .setBanner(bannerItem)
                                        .setButtonText("立即前往")
                                        .build()));

                        break;

                    case "vipexpired":
                        if (bannerItem.cacheBean != null && bannerItem.cacheBean instanceof VipGiftData) {
                            queue.add(new DialogManager(new GameVipChargeDialog.ChargeDialogBuilder(queue.getContext())
                                    .setGiftInfo((VipGiftData) bannerItem.cacheBean).build())
                                    .setCancelable(true));
                        } else {
                            isUpdateTime = false;
                        }
                        break;

                    case "cg-recommend":
                        // Three or more games use the three-game dialog; fewer, including an empty
                        // list, use the one-game dialog.
                        if (bannerItem.getBannerContent().getGameList().size() >= 3) {
                            queue.add(new DialogManager(
                                    new SpreadGameThreeRecommendDialog.Builder(context)
                                            .setBanner(bannerItem)
                                            .build()));
                        } else {
                            queue.add(new DialogManager(
                                    new SpreadGameOneRecommendDialog.Builder(context)
                                            .setBanner(bannerItem)
                                            .build()));
                        }
                        break;

                    default:
                        break;
                }
                if (isUpdateTime) {
                    //显示时候更新时间
                    updateBannerTime(bannerItem);
                }
            } else {
                GULog.i("DialogManager", "没有缓存图片 不弹: " + bannerItem.getIBannerID());
            }
        }

        // The record is saved after every pass, entries with unstamped times included.
        savePopData();
    }


    /**
     * Stamps the current time on every record entry with the banner's id, which pushes its next
     * showing back by its interval.
     */
    private void updateBannerTime(V1Banner bannerItem) {
        if (newPops != null && newPops.size() > 0) {
            for (PopBean popBean : newPops) {
                if (popBean.getId() == bannerItem.getIBannerID()) {
                    GULog.i("DialogManager", "更新前: " + popBean);
                    popBean.setTime(System.currentTimeMillis());
                    GULog.i("DialogManager", "更新后: " + popBean);
                }
            }
        }
    }

    /**
     * Same handling as queueHomeDialogs, but dialogs go to the queue's exit list through addExit;
     * it runs only from showExitDialogs.
     */
    private void queueExitDialogs(List<V1Banner> listBanners) {
        List<V1Banner> homeTopBannerList = removeDuplicateBanners(listBanners);
        GULog.i("DialogManager", "去重后的数据: homeTopBannerList " + homeTopBannerList.size());
        for (V1Banner bannerItem : homeTopBannerList) {
            if (LocalResourceStore.get().hasPageDialogImg("" + bannerItem.getIBannerID())) {
                boolean isUpdateTime = true;
                V1Banner.BannerContent bannerContentBean = bannerItem.getBannerContent();
                final String szPopType = bannerContentBean.getSzPopType();
                if (TextUtils.isEmpty(szPopType)) {
                    continue;
                }
                switch (szPopType.toLowerCase()) {
                    case "msg":
                        queue.addExit(new DialogManager(
                                new SpreadCommDialog.Builder(context)
                                        .setBanner(bannerItem)
                                        .setButtonText("我知道了")
                                        .build()));
                        break;

                    case "link":
                        queue.addExit(new DialogManager(
                                new SpreadCommDialog.Builder(context)
                                        .setBanner(bannerItem)
                                        .setButtonText("立即前往")
                                        .build()));

                        break;

                    case "vipexpired":
                        // An exit vipexpired banner carries VipGiftData only when
                        // addExitVipBanner's request emitted non-null data.
                        if (bannerItem.cacheBean != null && bannerItem.cacheBean instanceof VipGiftData) {
                            queue.addExit(new DialogManager(new GameVipChargeDialog.ChargeDialogBuilder(queue.getContext())
                                    .setGiftInfo((VipGiftData) bannerItem.cacheBean).build())
                                    .setCancelable(true));
                        } else {
                            isUpdateTime = false;
                        }
                        break;

                    case "cg-recommend":
                        if (bannerItem.getBannerContent().getGameList().size() >= 3) {
                            queue.addExit(new DialogManager(
                                    new SpreadGameThreeRecommendDialog.Builder(context)
                                            .setBanner(bannerItem)
                                            .build()));
                        } else {
                            queue.addExit(new DialogManager(
                                    new SpreadGameOneRecommendDialog.Builder(context)
                                            .setBanner(bannerItem)
                                            .build()));
                        }
                        break;

                    default:
                        break;
                }
                if (isUpdateTime) {
                    //显示时候更新时间
                    updateBannerTime(bannerItem);
                }
            } else {
                GULog.i("DialogManager", "没有缓存图片 不弹: " + bannerItem.getIBannerID());
            }
        }

        // Saves the stamps from the exit pass, which can run long after loadDialogs finished.
        savePopData();
    }

    /**
     * 保存最终的 popBeans 信息
     */
    private void savePopData() {
        // Does nothing when the record is null or empty, leaving the stored value as it was.
        if (newPops != null && newPops.size() > 0) {
            GULog.i("DialogManager", "saveLastPopData:最终保存数据: " + newPops);
            StringBuilder contentBuilder = new StringBuilder();
            for (PopBean popBean : newPops) {
                contentBuilder.append(Uri.encode(PopBean.toJsonString(popBean)));
                contentBuilder.append("|");
            }
            // The old value is removed before the new one is put under the same key.
            GamerProvider.provideStorage().removeStorage(null, buildStorageKey(storageKey));
            String unionStr = contentBuilder.toString();
            // Trims the separator after the last entry: entries A and B give A|B.
            if (!TextUtils.isEmpty(unionStr) && unionStr.endsWith("|")) {
                unionStr = unionStr.substring(0, unionStr.length() - 1);
            }
            GamerProvider.provideStorage().putStorage(null, buildStorageKey(storageKey), unionStr);
        }
    }

    /**
     * Reports a popup click event with code as extra2_info; the claim success mappers call it with
     * 4. The banner id is sent as both action and extra3_info, and the banner data type as
     * extra_info.
     */
    void reportBannerClick(V1Banner bannerItem, String code) {
        new EventTracker("banner_popupclick", "1")
                .addParam("action", bannerItem.getIBannerID() + "")
                .addParam("extra2_info", code)
                .addParam("extra3_info", bannerItem.getIBannerID() + "")
                .addParam("extra_info", bannerItem.getBannerDataType())
                .track();
    }

}
