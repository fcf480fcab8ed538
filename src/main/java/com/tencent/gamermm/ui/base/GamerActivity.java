/*
 * Abstract base activity that sets up the window, page-state widgets, RxJava subscription tracking
 * and app-wide event observers for its subclasses. onCreate adjusts the window before
 * super.onCreate, sets the layout, then init runs a fixed chain of hooks that ends in
 * loadPageData. On each resume, when business operations are enabled, it pings the network and
 * fetches a server status whose fields are written to storage flags. On each pause it measures how
 * long the page was visible and reports that as a tracking event. Observers for login refresh,
 * network API state codes and a relogin event are bound to this activity's lifecycle.
 */
package com.tencent.gamermm.ui.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.app.SkinAppCompatDelegateImpl;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.google.gson.Gson;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.skin.support.widget.SkinCompatSupportable;
import com.tencent.gamematrix.gubase.util.LocalBus.LoginLiveData;
import com.tencent.gamematrix.gubase.util.LocalBus.NetWorkLiveData;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.util.helper.notchscreen.NotchScreenHelper;
import com.tencent.gamematrix.gubase.util.util.InputMethodManagerLeaks;
import com.tencent.gamematrix.gubase.util.util.NotchUtils;
import com.tencent.gamereva.R;
import com.tencent.gamereva.router.Router;
import com.tencent.gamermm.baselib.exclude.CommonRespSubscriber;
import com.tencent.gamermm.comm.network.CommService;
import com.tencent.gamermm.comm.network.CommUrl;
import com.tencent.gamermm.comm.network.server.ServerStatusBean;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;
import com.tencent.gamermm.ui.mvp.IGamerMvpView;
import com.tencent.gamermm.ui.page.IPageStateManager;
import com.tencent.gamermm.ui.page.PageState;
import com.tencent.gamermm.ui.page.PageStateManager;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;

import java.util.HashMap;
import java.util.Map;

import rx.Emitter;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Subclasses must supply provideLayoutId, setupContentView and setupBaseView. The other hooks
 * default to no-ops or fixed booleans, so overriding enableBizOperation to return false turns off
 * both the server status query and the stay-time report.
 */
@SuppressWarnings("ALL")
public abstract class GamerActivity extends AppCompatActivity
        implements SkinCompatSupportable, ViewStub.OnInflateListener, IGamerMvpView {
    private static final String TAG = GamerActivity.class.getSimpleName();
    private static final int DEFAULT_LOADING_WIDGET = R.layout.ui_common_widget_loading;
    private static final int DEFAULT_NETWORK_ERROR_WIDGET = R.layout.ui_common_widget_retry;
    private static final int DEFAULT_EMPTY_WIDGET = R.layout.ui_common_widget_empty;
    /**
     * Created lazily by addSubscription, so it stays null until the first add; removeSubscription
     * and clearSubscription check for null first.
     */
    protected CompositeSubscription mSubscriptions;
    //标识所有Activity来自哪里
    protected String source = null;
    /**
     * Subclasses can fill this. onPause copies every entry into the stay-time event before writing
     * its fixed keys, so an entry named event_name, event_type, page_name or page_stay_time is
     * overwritten, and page_source is overwritten only when source is non-null.
     */
    protected Map<String, String> mEventInfo = new HashMap<>();
    private GamerViewHolder mViewHolder;
    /**
     * Holds the last state passed to onPageStateChange.
     */
    private PageState mPageState;
    private IPageStateManager mPageStateManager;
    /**
     * Set on each resume. Zero means no open measurement: onPause reports only when it is positive
     * and then resets it, so a second pause without a resume reports nothing. residenceTime keeps
     * the last measured span in milliseconds.
     */
    protected long startTime;
    protected long residenceTime;
    /**
     * Set by handleCommonNetError when a relogin code arrives, and never reset in this class, so
     * each instance posts the logout event at most once.
     */
    protected volatile boolean doLoginProcessing = false;

    @NonNull
    @Override
    public AppCompatDelegate getDelegate() {
        // Passes this activity as both arguments, so AppCompat calls go through the skin library's
        // delegate instead of the default one.
        return SkinAppCompatDelegateImpl.get(this, this);
    }

    /**
     * The return type is inferred from the caller's target; a mismatched view type fails with
     * ClassCastException at the call site.
     */
    protected <T extends View> T $(int id) {
        return super.findViewById(id);
    }

    /**
     * Wraps the content root once and caches it, so later calls return the same holder even if
     * views under the root are replaced.
     */
    protected final GamerViewHolder VH() {
        if (mViewHolder == null) {
            mViewHolder = GamerViewHolder.createFromView($(android.R.id.content));
        }
        return mViewHolder;
    }

    /**
     * A layout id of -1 means "no layout", and a missing stub is also a no-op. Registering this
     * activity as listener routes the inflated view to onInflate.
     */
    protected final void inflateViewStub(int viewStubId, int layoutId) {
        ViewStub viewStub = findViewById(viewStubId);
        if (viewStub != null && layoutId != -1) {
            viewStub.setLayoutResource(layoutId);
            viewStub.setOnInflateListener(this);
            viewStub.inflate();
        }
    }

    /**
     * A null subscription is ignored, but the composite is still created.
     */
    protected void addSubscription(Subscription subscription) {
        if (mSubscriptions == null) {
            mSubscriptions = new CompositeSubscription();
        }

        if (subscription != null) {
            mSubscriptions.add(subscription);
        }
    }

    /**
     * RxJava 1's CompositeSubscription.remove also unsubscribes the removed subscription, so this
     * cancels it as well as dropping it.
     */
    protected void removeSubscription(Subscription subscription) {
        if (mSubscriptions != null
                && subscription != null) {
            mSubscriptions.remove(subscription);
        }
    }

    /**
     * clear unsubscribes every held subscription but leaves the composite usable, so later adds
     * still work.
     */
    protected void clearSubscription() {
        if (mSubscriptions != null) {
            mSubscriptions.clear();
        }
    }

    /**
     * Read both in preSuperOnCreate and in init, so an override of enableTransitions must give the
     * same answer both times.
     */
    protected final boolean isSupportTransitions() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && enableTransitions();
    }

    protected boolean enableGrayMode() {
        return false;
    }

    /**
     * When true, preSuperOnCreate hands the window to NotchScreenHelper. When false, on API 28 and
     * above the window is barred from the cutout area.
     */
    protected boolean enableFitCutoutMode() {
        return true;
    }

    /**
     * Passed to setContentView in onCreate, right after super.onCreate.
     */
    protected abstract int provideLayoutId();

    protected abstract void setupContentView();

    protected abstract void setupBaseView();

    protected boolean enableTransitions() {
        return true;
    }

    protected boolean enableFullScreen() {
        return false;
    }

    /**
     * Called before init, so restored values are ready for initParam and the setup hooks; the
     * bundle is null on a first launch.
     */
    protected void handleSavedInstanceState(Bundle savedInstanceState) {
    }

    /***********************************
     * Lifecycle
     *********************************/

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Must precede super.onCreate and setContentView, because requestWindowFeature throws once
        // content has been added.
        preSuperOnCreate();
        super.onCreate(savedInstanceState);
        // The layout is set before init so the setup hooks can find their views.
        setContentView(provideLayoutId());
        GULog.i("ufo", "onCreate: " + this);
        handleSavedInstanceState(savedInstanceState);
        init();
        // LiveData hands its latest value to a new observer once this activity is started, so a
        // value posted earlier can trigger the observer right after creation.
        registerLoginLiveData();
        registerNetWorkLiveData();
        registerReLogin();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        GULog.i("gamer", "onSaveInstanceState: " + this.getClass().getSimpleName());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        GULog.i("gamer", this + " config: " + newConfig.toString());
    }

    protected void preSuperOnCreate() {
        // Removes the title and sets FLAG_FULLSCREEN, both before any content exists.
        if (enableFullScreen()) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        GULog.i("ufo", "enableFitCutoutMode: " + enableFitCutoutMode() + ", sdk version: " + Build.VERSION.SDK_INT + ", classname: "
                + getComponentName() + ", isNot: " + NotchUtils.isNotchPhone(getWindow()) + ", enableFullScreen: " + enableFullScreen());
        if (enableFitCutoutMode()) {
            NotchScreenHelper.getInstance().setDisplayInNotch(this);
        } else if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            //适配刘海屏
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
            getWindow().setAttributes(lp);
        }
        // FEATURE_CONTENT_TRANSITIONS is requested here because window features cannot be added
        // after content is set.
        if (isSupportTransitions()) {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        }
    }

    /**
     * Final, so subclasses cannot reorder it. initParam runs first so parameters are ready. The
     * page state manager is built before connectMVP so a presenter can use
     * providePageStateManager. loadPageData runs last, and it runs again on a login refresh and on
     * a retry click.
     */
    protected final void init() {
        initParam();
        initPageStateManger();
        connectMVP();
        setupToolbar();
        setupBaseView();
        setupContentView();
        if (isSupportTransitions()) {
            setupTransitions();
        }
        loadPageData();
    }

    protected void setupToolbar() {
    }

    protected void setupTransitions() {
    }

    public void initParam() {
    }

    private void initPageStateManger() {
        mPageStateManager = new PageStateManager(this);
    }

    protected void loadPageData() {
    }

    /**
     * Nothing in this class calls it; a subclass calls it itself, for example from initParam.
     */
    protected void injectParams() {
        Router.injectParams(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        GULog.i("gamer", "onResume: " + this);
        // Starts the stay-time measurement that onPause closes.
        startTime = System.currentTimeMillis();
        if (enableBizOperation()) {
            // Paired with pingNetWork(false) in onPause, so pings are active only while the page
            // is resumed.
            GamerProvider.provideComm().pingNetWork(true);
            queryServerState();
        }
    }

    /**
     * The request runs on the io scheduler and its result arrives on the main thread. It is added
     * to mSubscriptions so onDestroy can cancel it. It runs on every resume.
     */
    private void queryServerState() {
        // Captured because inside the anonymous subscriber, this refers to the subscriber rather
        // than the activity.
        GamerActivity context = this;
        addSubscription(GamerProvider.provideComm().newReq(CommService.class)
                .getServerStatus(GamerProvider.provideComm().getUrlProvider(CommUrl.class).urlOfAppConf())
                .map(new ResponseConvert<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonRespSubscriber<ServerStatusBean>() {
                    @Override
                    public void onNext(ServerStatusBean serverStatusBean) {
                        // A status of 1 routes to the stop page with NEW_TASK and CLEAR_TASK,
                        // which clears the existing task. The remaining flag writes in this method
                        // still run afterwards.
                        if (serverStatusBean.stopServiceStatus == 1) {
                            Router.build(GamerProvider.provideComm().getUrlProvider(CommUrl.class)
                                    .urlOfServerStopPage(serverStatusBean.stopServiceNotice)
                            ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).go((Context) context);
                        }
                        Observable.create(new Action1<Emitter<Boolean>>() {
                            @Override
                            public void call(Emitter<Boolean> booleanEmitter) {
                                // A missing flutter block counts as enabled; only an explicit
                                // disabled value emits false.
                                booleanEmitter.onNext(serverStatusBean.flutter == null || serverStatusBean.flutter.isEnable());
                                booleanEmitter.onCompleted();
                            }
                        }, Emitter.BackpressureMode.LATEST)
                                .subscribeOn(Schedulers.computation())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Subscriber<Boolean>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // On error the flag falls back to true.
                                        String accountId = GamerProvider.provideAuth().getAccountId();
                                        // An empty account id is passed as null, the same key
                                        // scope used by the account-less writes below.
                                        String uuid = TextUtils.isEmpty(accountId) ? null : accountId;
                                        GamerProvider.provideStorage().putStorage(uuid, "flutter_enable", true);
                                    }

                                    @Override
                                    public void onNext(Boolean aBoolean) {
                                        String accountId = GamerProvider.provideAuth().getAccountId();
                                        String uuid = TextUtils.isEmpty(accountId) ? null : accountId;
                                        // A null value is treated as enabled.
                                        boolean isFlutterEnabled = aBoolean != null ? aBoolean : true;
                                        GULog.i(TAG, "是否开启Flutter页面：" + isFlutterEnabled);
                                        GamerProvider.provideStorage().putStorage(uuid, "flutter_enable", isFlutterEnabled);
                                    }
                                });
                        // These per-account flags are written only when the feature block is
                        // present; otherwise their stored values are left as they were.
                        if (serverStatusBean.zennoRioFeature != null) {
                            GULog.i(TAG, "zennoRioFeature: " + new Gson().toJson(serverStatusBean.zennoRioFeature));
                            String accountId = GamerProvider.provideAuth().getAccountId();
                            String uuid = TextUtils.isEmpty(accountId) ? null : accountId;
                            GamerProvider.provideStorage().putStorage(uuid, "enable_game_code", serverStatusBean.zennoRioFeature.bEnableGameCode);
                            GamerProvider.provideStorage().putStorage(uuid, "enable_webrtc_keep_session", serverStatusBean.zennoRioFeature.bEnableWebRTCKeepSession);
                        }
                        // The six flags up to 315 default to true when the feature block is
                        // missing. The five from 317 on default to false in that case.
                        GamerProvider.provideStorage().putStorage(null, "enable_app_silent_update",
                                serverStatusBean.zennoRioFeature == null || serverStatusBean.zennoRioFeature.bEnableAppSilentDownload);
                        GamerProvider.provideStorage().putStorage(null, "show_user_zennorio_played_time",
                                serverStatusBean.zennoRioFeature == null || serverStatusBean.zennoRioFeature.bShowUserZennoRioPlayedTime);
                        GamerProvider.provideStorage().putStorage(null, "use_same_offer_id_init_midas",
                                serverStatusBean.zennoRioFeature == null || serverStatusBean.zennoRioFeature.bUseSameOfferIdToInitMidas);
                        GamerProvider.provideStorage().putStorage(null, "enable.entry.person.protect.third.party",
                                serverStatusBean.zennoRioFeature == null || serverStatusBean.zennoRioFeature.bEnableEntryOfPersonProtectThirdPartyList);
                        GamerProvider.provideStorage().putStorage(null, "enable.entry.person.protect.user.authority.info",
                                serverStatusBean.zennoRioFeature == null || serverStatusBean.zennoRioFeature.bEnableEntryOfPersonProtectUserAuthorityInfo);
                        GamerProvider.provideStorage().putStorage(null, "enable.entry.person.protect.game.role.bind.info",
                                serverStatusBean.zennoRioFeature == null || serverStatusBean.zennoRioFeature.bEnableEntryOfPersonProtectGameRoleBindInfo);
                        GamerProvider.provideStorage().putStorage(null, "enable.entry.person.protect.credit.score",
                                serverStatusBean.zennoRioFeature != null && serverStatusBean.zennoRioFeature.bEnableEntryOfPersonProtectCreditScore);
                        GamerProvider.provideStorage().putStorage(null, "enable.flutter.live.play.page",
                                serverStatusBean.zennoRioFeature != null && serverStatusBean.zennoRioFeature.bEnableFlutterLivePlayPage);
                        GamerProvider.provideStorage().putStorage(null, "close.entry.modify.user.head",
                                serverStatusBean.zennoRioFeature != null && serverStatusBean.zennoRioFeature.bCloseEntryOfModifyUserHead);
                        GamerProvider.provideStorage().putStorage(null, "close.entry.modify.user.nickname",
                                serverStatusBean.zennoRioFeature != null && serverStatusBean.zennoRioFeature.bCloseEntryOfModifyUserNickname);
                        GamerProvider.provideStorage().putStorage(null, "close.entry.publish.game.score",
                                serverStatusBean.zennoRioFeature != null && serverStatusBean.zennoRioFeature.bCloseEntryOfPublishGameScore);
                        if (serverStatusBean.globalConstantValue != null) {
                            // Stored as a JSON string through Gson, and only when present, so an
                            // absent value keeps the earlier one.
                            GamerProvider.provideStorage().putStorage(null, "global_constant_value", new Gson().toJson(serverStatusBean.globalConstantValue));
                        }
                    }
                }));
    }

    @Override
    protected void onPause() {
        super.onPause();
        GULog.i("gamer", "onPause: " + this);

        // Runs on every pause, whether or not business operations are enabled.
        InputMethodManagerLeaks.fixFocusedViewLeak(getApplication());
        if (enableBizOperation()) {
            GamerProvider.provideComm().pingNetWork(false);

            // Example: resumed at 10000 ms and paused at 13500 ms gives page_stay_time "3500", and
            // startTime goes back to 0.
            if (startTime > 0) {
                String pageName = this.getClass().getName();
                residenceTime = System.currentTimeMillis() - startTime;
                startTime = 0;

                // The home activity is excluded by its fully qualified name, so moving or renaming
                // that class would start reporting it.
                if (!this.getClass().getName().equals("com.tencent.gamereva.home.UfoHomeActivity")) {
                    Map<String, String> params = new HashMap<>();
                    if (mEventInfo.size() > 0) {
                        params.putAll(mEventInfo);
                    }
                    params.put("event_name", getClass().getSimpleName());
                    params.put("event_type", "2");
                    // Removes the package name wherever it appears. Example: package "a.b" with
                    // class "a.b.x.FooActivity" gives ".x.FooActivity".
                    params.put("page_name", pageName.replace(getPackageName(), ""));
                    params.put("page_stay_time", String.valueOf(residenceTime));
                    if (source != null) {
                        params.put("page_source", source);
                    }
                    GamerProvider.providerMonitor().trackTDMEvent(20016, "ufo_business_data", params);
                }
            }

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        GULog.i("gamer", "onStop: " + this);
    }

    @Override
    protected void onDestroy() {
        // 页面销毁的时候，清空分享上下文
        GamerProvider.provideAuth().releaseShareContext();
        GULog.i("gamer", "onDestroy: " + this);
        GamerProvider.provideUi().onActivityDestroyed(this);
        // Cancels a server status request still in flight, so its onNext cannot run after this
        // activity is destroyed.
        clearSubscription();
        super.onDestroy();
    }


    /***********************************
     * Login State
     *********************************/
    private void registerLoginLiveData() {
        // Bound to this activity's lifecycle, so the observer is removed on destroy. Only
        // "FRESH_DATA" reacts, and onLoginRefresh runs before loadPageData so subclasses can reset
        // state first.
        LoginLiveData.get().observe(GamerActivity.this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                if ("FRESH_DATA".equals(s)) {
                    GULog.i(TAG, "FRESH_DATA for login state change ");
                    onLoginRefresh();
                    loadPageData();
                }
            }
        });
    }

    protected void onLoginRefresh() {
    }


    /***********************************
     * Net
     *********************************/
    private void registerNetWorkLiveData() {
        NetWorkLiveData.get().observe(GamerActivity.this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer integer) {
                // Null values are skipped; otherwise each code goes to both handlers, in this
                // order.
                if (integer != null) {
                    onNetApiStateChanged(integer);
                    handleCommonNetError(integer);
                }
            }
        });
    }

    private void registerReLogin() {
        // The event payload is ignored; every RELOGIN event opens the login route.
        LibraryHelper.observeEvent("RELOGIN", this, s ->
                Router.build("mirora://native.page.Login").go(GamerActivity.this));
    }

    /**
     * Final with an empty body, so subclasses cannot hook in here; handleCommonNetError is the
     * method they can override.
     */
    protected final void onNetApiStateChanged(int apiState) {
    }

    /**
     * Synchronized on the activity, so the check-then-set of doLoginProcessing cannot interleave.
     * Codes not listed are only logged.
     */
    protected synchronized void handleCommonNetError(int apiState) {
        GULog.e("ufo", "common error: " + apiState);
        switch (apiState) {
            case -404:
                LibraryHelper.showToast("服务器已关闭");
                break;
            case -34:
                LibraryHelper.showToast("刷新过快，请一分钟后重试");
                break;
            case -73:
                LibraryHelper.showToast("啊？！出错了，请刷新后重试");
                break;
            case -11:

                LibraryHelper.showToast("没有访问权限");
                break;
            case -126:
            case -110:
            case -28://需要重新登录
                // All three codes share this path. The first one seen posts the logout event with
                // that code, and later ones are dropped.
                if (!doLoginProcessing) {
                    doLoginProcessing = true;
                    LibraryHelper.postEvent("LOG_OUT_EVENT_BUG_KEY", apiState);
                }
                break;
        }
    }

    /***********************************
     * MVP
     *********************************/
    public void connectMVP() {
    }

    /**
     * 是否执行业务逻辑
     */
    protected boolean enableBizOperation() {
        return true;
    }

    @Override
    public final IPageStateManager providePageStateManager() {
        return this.mPageStateManager;
    }

    /**
     * Only true changes the state to Empty; false leaves the current state as it is. A null
     * manager is ignored.
     */
    public void showPageEmpty(boolean flag) {

        if (mPageStateManager != null) {
            if (flag) mPageStateManager.onStateChange(PageState.Empty);
        }

    }

    @Override
    public final void onPageStateChange(PageState pageState) {
        this.mPageState = pageState;
    }

    @Override
    public final LifecycleOwner provideLifecycleOwner() {
        return this;
    }

    @Override
    public int provideLoadingWidgetLayout() {
        // if override, you need to tell them
        return DEFAULT_LOADING_WIDGET;
    }

    @Override
    public void onLoadingWidgetInflate(View view) {
        // Only the default widget's animation is started here; a subclass with its own loading
        // layout must start its animation itself.
        if (provideLoadingWidgetLayout() != DEFAULT_LOADING_WIDGET) {
            return;
        }
        ImageView animView = view.findViewById(R.id.loading_anim);
        if (animView == null) {
            return;
        }
        Drawable drawable = animView.getDrawable();
        // An AnimationDrawable does not start by itself, and starting it only when it is not
        // running avoids restarting an animation already playing.
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
            if (!animationDrawable.isRunning()) {
                animationDrawable.start();
            }
        }
    }

    /**
     * override this, redefine error widget
     */
    @Override
    public int provideNetworkErrorLayout() {
        // if override, you need to tell them
        return DEFAULT_NETWORK_ERROR_WIDGET;
    }

    @Override
    public void onNetworkErrorWidgetInflate(View view) {
        // The retry button is wired only for the default layout. A click re-runs loadPageData.
        if (provideNetworkErrorLayout() != DEFAULT_NETWORK_ERROR_WIDGET) {
            return;
        }
        View retryView = view.findViewById(R.id.retry_btn);
        if (retryView == null) {
            return;
        }
        retryView.setOnClickListener(v -> loadPageData());
    }

    @Override
    public int provideEmptyWidgetLayout() {
        // if override, you need to tell us
        return DEFAULT_EMPTY_WIDGET;
    }

    /**
     * Called for stubs inflated through inflateViewStub; empty here so subclasses can react.
     */
    @Override
    public void onInflate(ViewStub viewStub, View view) {

    }

    /**
     * Empty skin hook from SkinCompatSupportable for subclasses to fill.
     */
    @Override
    public void applySkin() {

    }
}
