/*
 * Decides which promotional pop-ups to show and shows them one at a time. The coupon request
 * either shows a coupon dialog or, when it returns no coupons, fetches the operations pop-up
 * config for the home location. That config is merged with the per-account record of when each
 * banner last appeared, then split into banners shown now and banners held for exit. Shown banners
 * with a cached image become dialogs on a static FIFO queue whose head is the visible dialog, and
 * each dismiss pops the head and shows the next. The updated record is written back to storage
 * under the account-and-location key.
 */
package com.tencent.gamereva.dialog.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.util.util.SystemUtil;
import com.tencent.gamereva.customize.CustomizeConstant;
import com.tencent.gamereva.dialog.DialogUIUtils;
import com.tencent.gamereva.dialog.bean.BuildBean;
import com.tencent.gamermm.dialog.bean.PopBean;
import com.tencent.gamereva.launch.LocalResourceStore;
import com.tencent.mirora.model.UfoModel;
import com.tencent.mirora.model.bean.HomeTopBannerBean;
import com.tencent.mirora.model.bean.UfoVipTicketBean;
import com.tencent.gamermm.baselib.exclude.CommonRespSubscriber;
import com.tencent.gamermm.baselib.exclude.TrackBuilder;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.comm.HttpRespError;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Lazily created singleton; the working lists are instance state refilled by each fetch, while the
 * dialog queue is static and so outlives any one instance.
 */
public class DialogManager {
    private static final String TAG = "DialogManager";
    private static DialogManager mInstance;
    /**
     * Scale factor for a banner's interval value, which is read as a count of hours: an interval
     * of 2 means 2 × 3,600,000 = 7,200,000 ms between appearances.
     */
    private static final long DEFAULT_KEEP_LIVE_TIME = 60 * 60 * 1000; //1小时
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();
    /**
     * Head of the queue is the dialog currently on screen; later entries wait until it is
     * dismissed.
     */
    private static final Queue<BuildBean> mQueue = new ConcurrentLinkedQueue<>();
    private Context mContext;
    /**
     * Last dialog taken from the queue head and shown, kept so clear() can dismiss it.
     */
    private BuildBean mDialogBase;

    /**
     * Records read from storage for the current location, deduplicated; empty means this account
     * has no saved history there.
     */
    private List<PopBean> mLocalPopBeans = new ArrayList<>(); //本地存储的老数据
    /**
     * Records to save after this round: the stored ones plus new banner ids, minus ids the server
     * no longer returns, with show times updated for dialogs shown.
     */
    private List<PopBean> mNewPopBeans = new ArrayList<>();
    /**
     * Banners due now and not marked exit; rebuilt by every fetch.
     */
    private List<HomeTopBannerBean> mShowFinalPopList = new ArrayList<>();
    /**
     * Banners due now whose trigger is "exit"; shown only by showEXitPop.
     */
    private List<HomeTopBannerBean> mExitFinalPopList = new ArrayList<>();
    /**
     * Location of the last fetch, reused as the storage key part when exit pop-ups are saved.
     */
    private String mLocationType;

    /**
     * Set once the exit pop-ups of the current fetch have been queued, so they are queued at most
     * once per fetch.
     */
    private boolean mShowEXit = false;

    // 防止多次请求同一个量
    private boolean mIsQueueFetching = false;

    /**
     * Double-checked creation under the class lock; release() nulls the instance so the next call
     * builds a fresh one.
     */
    public static DialogManager getInstance() {
        if (mInstance == null) {
            synchronized (DialogManager.class) {
                if (mInstance == null) {
                    mInstance = new DialogManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 队列规则，只保留两个的队列
     */
    public boolean canShow() {
        //  队列只保留两个
        return mQueue.size() < 2;
    }

    /**
     * Clears context, queue, fetch flag and pending subscriptions so late responses no longer
     * reach this instance.
     */
    public void release() {
        mContext = null;
        // The next getInstance() builds a new manager, and the static queue is emptied so no
        // dialogs are left in it.
        mQueue.clear();
        mInstance = null;
        mIsQueueFetching = false;
        mSubscriptions.clear();
    }


    /**
     * 请求优惠卷弹窗接口
     */
    public void showVipTicketDialog(Context context, Fragment fragment) {
        // Requests the coupon list off the main thread and handles the result on the main thread;
        // the subscription is kept so release() can cancel it.
        GULog.i(TAG, "请求优惠卷弹窗接口");
        Subscription tSubscribe = UfoModel.get().req().getVipTicketList().subscribeOn(Schedulers.io()).map(new ResponseConvert<>()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CommonRespSubscriber<UfoVipTicketBean>() {
            @Override
            public void onNext(UfoVipTicketBean ufoVipTicketBean) {
                // An empty or missing coupon list falls through to the operations pop-up request
                // at the else branch.
                if (ufoVipTicketBean != null && ufoVipTicketBean.coupons != null && ufoVipTicketBean.coupons.size() > 0) {
                    // Presence of the saved id string means a coupon dialog has been shown before
                    // for this storage.
                    if (GamerProvider.provideStorage().containsStorage(null, "KEY_VIP_TICKET_IDS")) {
                        String ticketLatestTime = GamerProvider.provideStorage().getStringStorage(null, "KEY_VIP_TICKET_LATEST_TIME", "0");
                        // Elapsed ms since the last coupon dialog; a missing time reads as "0", so
                        // the difference is the full current time and the 24-hour check passes.
                        long difference = System.currentTimeMillis() - Long.parseLong(ticketLatestTime);
                        //两次弹窗的最小间隔
                        long oneHourInMillis = 24 * 60 * 60 * 1000;
                        //超过间隔则直接弹出优惠券
                        if (difference > oneHourInMillis) {
                            GULog.i(TAG, "距离上次弹窗超过24小时，弹出优惠券");
                            showTicketDialog(context, ufoVipTicketBean);
                        } else {
                            // Each coupon's cardId is checked against the saved ids, split on '|';
                            // "a|b|" splits to [a, b], so a coupon "c" counts as new and stops the
                            // loop.
                            boolean emergData = false;
                            //获取本地保存的卡券数据
                            for (UfoVipTicketBean.Coupons coupons : ufoVipTicketBean.coupons
                            ) {
                                //如果本地没有保存当前数据说明检测到了新数据，则退出循环
                                List localCoupons = Arrays.asList(GamerProvider.provideStorage().getStringStorage(null, "KEY_VIP_TICKET_IDS", "").split("\\|"));
                                if (!localCoupons.contains(coupons.cardId)) {
                                    emergData = true;
                                    break;
                                }
                            }
                            if (emergData) {
                                GULog.i(TAG, "距离上次弹窗不超过24小时，但是有新数据，弹出优惠券");
                                showTicketDialog(context, ufoVipTicketBean);
                            } else {
                                GULog.i(TAG, "距离上次弹窗不超过24小时，检测到没有新数据，不弹出优惠券");
                            }
                        }
                    } else {
                        GULog.i(TAG, "检测到有优惠券，优惠券第一次弹窗");
                        showTicketDialog(context, ufoVipTicketBean);
                    }
                } else {
                    GULog.w(TAG, "请求优惠卷弹窗接口无数据,再请求运营弹窗");
                    showQueueInfoDialog(context, "android-pop-home", fragment);
                }

            }
        });
        mSubscriptions.add(tSubscribe);
    }

    /**
     * 真正弹出优惠券
     */
    public void showTicketDialog(Context context, UfoVipTicketBean ufoVipTicketBean) {
        // Ids are stored joined with a trailing '|', matching the split in showVipTicketDialog.
        StringBuilder cardIdBuilder = new StringBuilder();
        for (UfoVipTicketBean.Coupons coupons : ufoVipTicketBean.coupons) {
            cardIdBuilder.append(coupons.cardId).append("|");
        }
        // Time and ids are saved before the dialog shows, so the next check measures from this
        // moment and compares against this exact set.
        GamerProvider.provideStorage().putStorage(null, "KEY_VIP_TICKET_LATEST_TIME", String.valueOf(System.currentTimeMillis()));
        GamerProvider.provideStorage().putStorage(null, "KEY_VIP_TICKET_IDS", cardIdBuilder.toString());
        BuildBean buildBean = DialogUIUtils.showVipTicketDialog(context, true, ufoVipTicketBean, false, false);
        // Empty listener: the coupon dialog is shown directly and never enters the queue.
        buildBean.setDissMissListener(() -> {
        });
        buildBean.show();

        new TrackBuilder("banner_huiyuanpopupshow", "2")
                .eventArg("page_name", "1")
                .eventArg("extra_info", ufoVipTicketBean.getCardIdString())
                .track();
    }

    /**
     * 获取到需要展示的弹窗数据，加入到队列中进行有序展示，活动/通知/游戏推荐
     */
    public synchronized void showQueueInfoDialog(Context context, String str, Fragment fragment) {
        // Guard against a second fetch while one is in flight; the flag is reset in both the error
        // and success callbacks.
        if (mIsQueueFetching) {
            GULog.w(TAG, "当前正在获取运营弹窗配置中...");
            return;
        }
        //主页请求： android-pop-home
        GULog.i(TAG, fragment.getClass().getName() + "调用 showQueueInfoDialog ");

        // The flag is set before any state is touched, so a second caller never sees the lists
        // half-reset.
        mIsQueueFetching = true;
        mContext = context;
        // Reset so this fetch's exit pop-ups can be queued once.
        mShowEXit = false;
        if (mNewPopBeans != null && mNewPopBeans.size() > 0) {
            mNewPopBeans.clear();
        }
        if (mLocalPopBeans != null && mLocalPopBeans.size() > 0) {
            mLocalPopBeans.clear();
        }
        if (mShowFinalPopList != null && mShowFinalPopList.size() > 0) {
            mShowFinalPopList.clear();
        }
        if (mExitFinalPopList != null && mExitFinalPopList.size() > 0) {
            mExitFinalPopList.clear();
        }
        mLocationType = str;
        GULog.i(TAG, "mLocationType: " + str);
        // loadPopData is run twice, once to test for records and once for the value kept; storage
        // is read each time.
        if (loadPopData(str).size() > 0) {
            mLocalPopBeans = deduplicationBeans(loadPopData(str));
            GULog.i(TAG, "获取去重后的旧数据: " + mLocalPopBeans.toString());
        }

        int type = 1;
        String mainChannel = GamerProvider.providerMonitor().getMainChannel();
        // Channel id is derived from the main channel name and sent with the channel name,
        // location, trimmed version and type 1.
        int mChannelId = CustomizeConstant.getChannelId(mainChannel);
        //根据channel id 请求数据

        Subscription tSubscribe = UfoModel.get().req().
                getHomeBannerList(mChannelId, mainChannel, str, getVersionCode(), type)
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonRespSubscriber<List<HomeTopBannerBean>>() {

                    @Override
                    protected void onErrorHappen(HttpRespError error) {
                        super.onErrorHappen(error);
                        mIsQueueFetching = false;
                    }

                    @Override
                    public void onNext(List<HomeTopBannerBean> list) {
                        GULog.i(TAG, "获取弹窗的数目: " + list.size());

                        // With saved history the banners are diffed against it; without any, every
                        // banner is treated as new and due.
                        if (mLocalPopBeans != null && mLocalPopBeans.size() > 0) {
                            FindCanDialogData(list);
                        } else {
                            //从来没见过数据
                            FistPopBeans(list);
                        }

                        // Banners can be added twice only through equal entries in the server
                        // list, so duplicates are removed by equals before showing.
                        if (mShowFinalPopList != null && mShowFinalPopList.size() > 0) {
                            mShowFinalPopList = deduplicationHomeTopBannerBeans(mShowFinalPopList);
                            GULog.i(TAG, "去重后的数据: mShowFinalPopList " + mShowFinalPopList.size());
                            addDialogData(context, mShowFinalPopList, str);
                        }

                        // Reset only after the dialogs are queued, so a new fetch cannot clear the
                        // lists while they are in use.
                        mIsQueueFetching = false;
                    }
                });
        mSubscriptions.add(tSubscribe);
    }

    /**
     * First-time path: every banner goes straight to the show or exit list, and its record gets
     * time 0 so the next round sees it as overdue unless it is shown.
     */
    private void FistPopBeans(List<HomeTopBannerBean> list) {
        for (HomeTopBannerBean k : list
        ) {
            HomeTopBannerBean.BannerContent mBannerContent = k.getBannerContent();
            if (mBannerContent.getSzPopTriggerTime() != null && mBannerContent.getSzPopTriggerTime().equals("exit")) {
                mExitFinalPopList.add(k);
            } else {
                mShowFinalPopList.add(k);
            }
            PopBean popBean = new PopBean();
            popBean.setId(k.getIBannerID());
            //还没弹过，所以弹出时间赋值为0
            popBean.setTime(0);
            popBean.setTimeInterval(mBannerContent.getSzTimeInterval());
            mNewPopBeans.add(popBean);
            GULog.i(TAG, "FistPopBeans加入新增数据: " + popBean.toString());
        }

    }

    /**
     * Builds mNewPopBeans from a serialized copy of the stored records, so updating show times
     * never touches mLocalPopBeans. If the copy throws, mNewPopBeans keeps the list it held
     * before.
     */
    private void FindCanDialogData(List<HomeTopBannerBean> list) {

        try {
            //给新数据赋值
            mNewPopBeans = deepCopy(mLocalPopBeans);
        } catch (Exception e) {
            e.printStackTrace();
        }

        GULog.i(TAG, "赋值到新数据: mNewPopBeans" + mNewPopBeans.toString());


        //取出老数据中的id
        List<Integer> localBannerID = new ArrayList<>();
        // Stored ids are collected so new server banners can be found by id.
        for (int i = 0; i < mLocalPopBeans.size(); i++) {
            localBannerID.add(mLocalPopBeans.get(i).getId());
        }

        //寻找新增的数据
        for (HomeTopBannerBean k : list) {
            HomeTopBannerBean.BannerContent mBannerContent = k.getBannerContent();
            // A banner id with no stored record gets a record with time 0, which makes it due at
            // once.
            if (!localBannerID.contains(k.getIBannerID())) {
                PopBean popBean = new PopBean();
                popBean.setId(k.getIBannerID());
                //还没弹过，所以弹出时间赋值为0
                popBean.setTime(0);
                popBean.setTimeInterval(mBannerContent.getSzTimeInterval());
                mNewPopBeans.add(popBean);
                GULog.i(TAG, "加入新增数据: " + popBean.toString());
            }
        }

        //List<HomeTopBannerBean>保存接口回来的数据 id
        List<Integer> mHomeTopBannerIDs = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            mHomeTopBannerIDs.add(list.get(i).getIBannerID());
        }

        // 寻找新数据不存在，本地还存在的老数据，去掉老数据
        for (PopBean k : mLocalPopBeans) {
            // Records whose id the server no longer returns are dropped from the list to save and
            // their cached dialog image is removed.
            if (!mHomeTopBannerIDs.contains(k.getId())) {
                GULog.i(TAG, "去掉老的数据: " + k.toString());
                mNewPopBeans.remove(k);
                LocalResourceStore.get().removePageDialogImg(String.valueOf(k.getId()));
            }
        }
        //遍历本地老数据 + 新增数据，筛选超过间隔时间的弹窗
        for (PopBean k : mNewPopBeans
        ) {
            GULog.i(TAG, "遍历数据查看是否满足超出弹出时间: " + k.toString());
            // Due test: now minus last show time must exceed the interval in hours times one hour.
            // With time 0 the left side is the full epoch millis, so new records are always due.
            if (((System.currentTimeMillis() - k.getTime()) > (1.0f) * k.getTimeInterval() * DEFAULT_KEEP_LIVE_TIME)) {

                GULog.i(TAG, "超过间隔时间的数据: " + k.toString());
                boolean foundBean = false;
                for (HomeTopBannerBean homeTopBannerBean : list) {
                    HomeTopBannerBean.BannerContent bannerContent = homeTopBannerBean.getBannerContent();
                    // Only the banner with the same id is moved to the show or exit list, chosen
                    // by its trigger value.
                    if (homeTopBannerBean.getIBannerID() == k.getId()) {
                        foundBean = true;
                        if (bannerContent.getSzPopTriggerTime() != null && bannerContent.getSzPopTriggerTime().equals("exit")) {
                            // 队列里面过滤退出弹窗
                            GULog.i(TAG, "onNext: 弹窗队列里面过滤退出弹窗");
                            mExitFinalPopList.add(homeTopBannerBean);
                        } else {
                            GULog.i(TAG, "超过时间间隔的数据id: " + homeTopBannerBean.getIBannerID());
                            mShowFinalPopList.add(homeTopBannerBean);
                        }
                    }
                }
                if (!foundBean) {
                    GULog.w(TAG, "未找到超过时间间隔的数据: ");
                }
            } else {
                GULog.w(TAG, "未超过间隔时间的数据: " + k.toString());
            }
        }
    }

    /**
     * Keeps the first occurrence of each element as judged by equals, in the original order;
     * O(n²), fine for short lists.
     */
    private List<HomeTopBannerBean> deduplicationHomeTopBannerBeans(List<HomeTopBannerBean> mLocalPopBeans) {
        List<HomeTopBannerBean> datas = new ArrayList<>();
        for (int i = 0; i < mLocalPopBeans.size(); i++) {
            if (!datas.contains(mLocalPopBeans.get(i))) {
                datas.add(mLocalPopBeans.get(i));
            }
        }
        return datas;
    }

    /**
     * Same first-occurrence filtering for stored records, relying on PopBean's equals.
     */
    private List<PopBean> deduplicationBeans(List<PopBean> mLocalPopBeans) {
        List<PopBean> datas = new ArrayList<>();
        for (int i = 0; i < mLocalPopBeans.size(); i++) {
            if (!datas.contains(mLocalPopBeans.get(i))) {
                datas.add(mLocalPopBeans.get(i));
            }
        }
        return datas;
    }

    /**
     * Stamps the current time on every record with the shown banner's id, so the next fetch waits
     * a full interval before showing it again.
     */
    private void updateNewPopBeans(HomeTopBannerBean bean) {
        if (mNewPopBeans != null && mNewPopBeans.size() > 0) {
            for (PopBean popBean : mNewPopBeans
            ) {
                if (popBean.getId() == bean.getIBannerID()) {
                    GULog.i(TAG, "更新前: " + popBean.toString());
                    popBean.setTime(System.currentTimeMillis());
                    GULog.i(TAG, "更新后: " + popBean.toString());
                }
            }
        }
    }

    /**
     * Once the exit pop-ups of this fetch have been queued the list is emptied, so later checks
     * return false until the next fetch refills it.
     */
    public synchronized boolean isExitPop() {
        if (mShowEXit) {
            mExitFinalPopList.clear();
        }
        return mExitFinalPopList != null && mExitFinalPopList.size() > 0;
    }

    /**
     * Queues the held exit banners once per fetch; addDialogData also saves the records again
     * under the location of the last fetch.
     */
    public synchronized void showEXitPop(Context context) {
        GULog.i(TAG, "查看退出弹窗: ");

        if (mExitFinalPopList != null && mExitFinalPopList.size() > 0 && !this.mShowEXit) {
            mExitFinalPopList = deduplicationHomeTopBannerBeans(mExitFinalPopList);
            addDialogData(context, mExitFinalPopList, mLocationType);
            this.mShowEXit = true;
        }
    }

    /**
     * Deep copy by writing the list to a byte array with Java serialization and reading it back,
     * so every element must be Serializable or an exception propagates.
     */
    public <T> List<T> deepCopy(List<T> src) throws IOException, ClassNotFoundException {
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(byteOut);
        out.writeObject(src);

        ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
        ObjectInputStream in = new ObjectInputStream(byteIn);
        @SuppressWarnings("unchecked")
        List<T> dest = (List<T>) in.readObject();
        return dest;
    }

    /**
     * Records are stored as URI-encoded JSON joined by '|'; encoding turns any '|' inside the JSON
     * into an escape, so splitting on '|' cannot cut a record. Empty pieces, such as from a
     * missing value, are skipped.
     */
    private List<PopBean> loadPopData(String locationType) {
        String[] popDatas = GamerProvider.provideStorage().
                getStringStorage(null, getDialogRecordSaveKey(locationType), "").split("\\|");
        List<PopBean> dataList = new LinkedList<>();
        for (String popData : popDatas) {
            if (!TextUtils.isEmpty(popData)) {
                dataList.add(PopBean.fromJson(Uri.decode(popData)));
            }
        }
        return dataList;
    }

    /**
     * The old value is removed and the new one written under the same key, with the trailing '|'
     * trimmed; an empty list would store an empty string.
     */
    private void saveLastPopData(List<PopBean> data, String str) {
        GULog.i(TAG, "saveLastPopData:最终保存数据" + data.toString());
        StringBuilder sBuilder = new StringBuilder();
        for (PopBean popBean : data) {
            String popData = Uri.encode(PopBean.toJsonString(popBean));
            sBuilder.append(popData).append("|");
        }
        GamerProvider.provideStorage().removeStorage(null, getDialogRecordSaveKey(str));
        String s = sBuilder.toString();
        if (!TextUtils.isEmpty(s) && s.endsWith("|")) {
            s = s.substring(0, s.length() - 1);
        }
        GamerProvider.provideStorage().putStorage(null, getDialogRecordSaveKey(str), s);
    }

    /**
     * Key is account id and location joined by '_', so each account keeps separate history per
     * location.
     */
    private String getDialogRecordSaveKey(String locationType) {
        return TextUtils.join("_", new Object[]{
                GamerProvider.provideAuth().getAccountId(),
                locationType,
        });
    }

    /**
     * Drops the last dot-separated part of the version name: "3.2.1" becomes "3.2". A name with no
     * dot, or only a leading dot, becomes "".
     */
    private String getVersionCode() {
        String versionName = SystemUtil.getVersion(LibraryHelper.getAppContext());
        if (!TextUtils.isEmpty(versionName)) {
            int lastDot = versionName.lastIndexOf(".");
            if (lastDot > 0) {
                versionName = versionName.substring(0, lastDot);
            } else {
                versionName = "";
            }
        } else {
            versionName = "";
        }
        return versionName;
    }

    /**
     * Banners without a cached image are skipped and keep their old show time, so they stay due
     * and are tried again next fetch. The records are saved after the loop whether or not anything
     * was shown.
     */
    public void addDialogData(Context context, List<HomeTopBannerBean> mShowFinalPopList, String str) {
        for (HomeTopBannerBean data : mShowFinalPopList) {
            //判断是否有当前数据的图片缓存
            if (LocalResourceStore.get().hasPageDialogImg("" + data.getIBannerID())) {
                showDialog(context, data.getBannerContent().getSzPopType(), data);
                updateNewPopBeans(data);
            } else {
                GULog.i(TAG, "没有缓存图片 不弹: " + data.getIBannerID());
            }
        }
        if (mNewPopBeans != null && mNewPopBeans.size() > 0) {
            GULog.i(TAG, "最终保存的数据: " + mNewPopBeans.toString());
            saveLastPopData(mNewPopBeans, str);
        }
    }

    /**
     * Pop type is matched case-insensitively; unknown types create no dialog. The link and msg
     * cases differ in button text and the final numeric argument.
     */
    private void showDialog(Context context, String type, HomeTopBannerBean data) {
        if (TextUtils.isEmpty(type)) {
            return;
        }
        switch (type.toLowerCase()) {
            case "link":
                pushToQueue(DialogUIUtils.showCommMsg(context, true, "立即前往", data, false, false, 22));
                break;
            case "msg":
                pushToQueue(DialogUIUtils.showCommMsg(context, true, "我知道了", data, false, false, 23));
                break;
            case "cg-recommend":
                showRecommendQueueInfoDialog(context, data);
                break;
        }
    }

    private void showRecommendQueueInfoDialog(Context context, HomeTopBannerBean data) {
        // Three or more recommended games use the three-game layout, otherwise the single-game
        // one.
        if (data.getBannerContent().getGameList().size() >= 3) {
            pushToQueue(DialogUIUtils.showRecommendThree(context, true, data, false, false));
        } else {
            pushToQueue(DialogUIUtils.showRecommendOne(context, true, data, false, false));
        }
    }

    /**
     * Adds the dialog to the queue and shows the head only when the queue now has one entry, that
     * is, nothing was on screen. With one dialog visible, a new one makes the size 2 and waits.
     */
    public void pushToQueue(BuildBean mDialogBase) {
        if (mDialogBase != null) {
            // Dismissing the dialog pops the queue head and shows the next, which chains the queue
            // without polling.
            mDialogBase.setDissMissListener(() -> {
                GULog.i(TAG, "nextTask");
                nextTask();

            });

            GULog.i(TAG, "add..");
            mQueue.add(mDialogBase);
            if (canShow()) {
                startNextIf();
            }
        }
    }

    /**
     * 按照任务先后顺序执行
     */
    private void startNextIf() {
        // An empty queue means the chain is done; clear() then dismisses the last dialog only if
        // the context is a live Activity.
        if (mQueue != null && mQueue.isEmpty()) {
            clear();
            return;
        }
        oderDialog();
        if (mQueue != null) {
            // element() peeks without removing, so the dialog stays at the head until its dismiss
            // listener polls it.
            mDialogBase = mQueue.element();
        }
        if (mDialogBase != null) {
            mDialogBase.show();
        } else {
            GULog.i(TAG, "任务队列为空...");
        }

    }

    public void clear() {
        // Acts only for a live Activity context with a tracked dialog; otherwise nothing is
        // cleared.
        if (mContext instanceof Activity) {
            Activity mActivity = (Activity) mContext;
            if (!mActivity.isFinishing() && !mActivity.isDestroyed()) {
                if (mDialogBase != null) {
                    mQueue.clear();
                    mDialogBase.dissmiss();
                    mDialogBase = null;
                    GULog.i(TAG, "startNextIf: 清空弹窗队列");
                }
            }
        }
    }

    /**
     * Empty hook called before each head is shown; the queue keeps insertion order.
     */
    private void oderDialog() {

    }

    /**
     * poll() returns null on an empty queue instead of throwing, so an extra dismiss is harmless
     * here.
     */
    private void removeTopTask() {
        mQueue.poll();
    }

    /**
     * Order matters: the dismissed head must be removed before the next head is read and shown.
     */
    private void nextTask() {
        removeTopTask();
        startNextIf();
    }

}
