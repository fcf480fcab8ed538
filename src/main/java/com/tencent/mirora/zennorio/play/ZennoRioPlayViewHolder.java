/*
 * Drives the in-game overlays of a cloud game screen from one root view: the loading screen and
 * its rotating tips, permission and floating-window guides, the PC virtual keys and mouse buttons,
 * a full-screen DaoJuCheng web page with its own back handling, a 60 fps promo, and the settlement
 * card. The nested Builder collects view ids (defaulting to R.id values), flags and click
 * callbacks, and the private constructor copies them before wiring the first listeners. Every view
 * lookup goes through one lazily created GamerViewHolder. One-time guides are gated by boolean
 * storage flags that are cleared on first read.
 */
package com.tencent.mirora.zennorio.play;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.tencent.gamematrix.gmcg.api.GmCgPcKeyCode;
import com.tencent.gamematrix.gmcg.api.model.GmCgDeviceInfo;
import com.tencent.gamematrix.gmcg.api.model.GmCgGameConfigInfo;
import com.tencent.gamematrix.gmcg.api.model.GmCgGameStreamQualityCfg;
import com.tencent.gamematrix.gmcg.api.model.GmCgPlayPerfInfo;
import com.tencent.gamematrix.gmcg.sdk.view.GmCgPcVirtualKeyButton;
import com.tencent.gamematrix.gmcg.sdk.view.GmCgPcVirtualMouseButton;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamematrix.gubase.util.util.PermissionUtil;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamematrix.gubase.util.util.TimeUtil;
import com.tencent.mirora.R;
import com.tencent.gamereva.UfoHelper;
import com.tencent.mirora.zennorio.ZennoRioBizInfo;
import com.tencent.mirora.zennorio.elsavia.ZennoRioOfflineRecord;
import com.tencent.mirora.zennorio.model.ZennoRioError;
import com.tencent.mirora.zennorio.tips.Tips;
import com.tencent.mirora.zennorio.tips.TipsManager;
import com.tencent.gamermm.baselib.exclude.TrackBuilder;
import com.tencent.gamermm.zennorio.CGSessionState;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.storage.IStorageProvider;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.VirtualMouseSwitch;
import com.tencent.gamermm.web.GamerWebViewUtil;
import com.tencent.gamermm.web.MidasWebChromeClient;
import com.tencent.gamermm.web.MidasWebViewClient;
import com.tencent.gamermm.web.jsbridge.GamerJsBridgeHelper;
import com.tencent.gamermm.web.jsbridge.JsBridgeAction1;
import com.tencent.gamermm.web.jsbridge.JsBridgeCmd;
import com.tencent.gamermm.web.jsbridge.JsBridgeHost;
import com.tencent.smtt.sdk.WebView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ZennoRioPlayViewHolder {

    // 网络延迟等级控制
    private static final int MAX_RTT_GOOD = 50;
    private static final int MAX_RTT_NORMAL = 100;

    // 丢包率控制
    private static final float LOST_PKG_GOOD = 1;
    private static final float LOST_PKG_NORMAL = 3;

    /**
     * Every lookup, the context checks for the JS bridge and web clients, and the settlement
     * inflation start from this view.
     */
    private View mRootView;
    /**
     * Created on the first VH() call and reused afterwards; no other method reads it directly.
     */
    private GamerViewHolder mViewHolder;
    @IdRes
    private int mLoadingRootId;
    @IdRes
    private int mLoadingBackgroundId;
    @IdRes
    private int mLoadingProgressId;
    @IdRes
    private int mPermissionTipsRootId;
    @IdRes
    private int mPermissionTipsCloseId;
    @IdRes
    private int mSupportPermissionId;
    @IdRes
    private int mFloatWindowTipsRootId;
    @IdRes
    private int mFloatWindowOpenId;
    @IdRes
    private int mFloatWindowIgnoreId;
    @IdRes
    private int mPlaySessionId;
    /**
     * Resolved once in the constructor from the play-session id. The bubble and extra-widget
     * methods delegate to it, some after a null check and some directly.
     */
    private ZennoRioPlaySessionView mPlaySessionView;
    @IdRes
    private int mSessionPerfId;
    @IdRes
    private int mSessionMidasInfoId;
    @IdRes
    private int mSessionRttId;
    @IdRes
    private int mSessionNetworkQualityAreaId;
    @IdRes
    private int mSessionNetworkQualityId;
    @IdRes
    private int mSessionLostRatioId;
    @IdRes
    private int mSettlementRootId;
    @IdRes
    private int mOfflineIconId;
    @IdRes
    private int mOnlineTimestampId;
    @IdRes
    private int mOfflineTimestampId;
    @IdRes
    private int mOfflineAbnormalId;
    @IdRes
    private int mDeviceTimeCostId;
    @IdRes
    private int mDeleteDeviceRecordId;
    /**
     * Together with mShowPrefInfo, this decides whether showNetworkQuality reveals the network
     * area: RTT shows only while this is true and mShowPrefInfo is false. The Builder defaults are
     * true and false.
     */
    private boolean mShowRttInfo;
    private boolean mShowPrefInfo;
    /**
     * Only read by setupVirtualKey during construction.
     */
    private boolean mShowVirtualKey;
    @IdRes
    private int mTimeNotEnoughId;
    @IdRes
    private int mLoadingTipsId;
    @IdRes
    private int mLoadingIconId;
    @IdRes
    private int mExitBtnId;
    @IdRes
    private int mDaoJuChengRootId;
    @IdRes
    private int mDaoJuChengBackId;
    @IdRes
    private int mDaoJuChengCloseId;
    @IdRes
    private int mDaoJuChengPageId;
    @IdRes
    private int mDaoJuChengTitleId;
    @IdRes
    private int mVirtualKeyRootId;
    /**
     * Indexed by position, as in the Builder default: 0 the mouse-mode switch, 1 the keyboard
     * toggle, 2 and 3 the left and right mouse buttons. The virtual-key methods depend on this
     * order and on at least four entries.
     */
    @IdRes
    private int[] mVirtualFixedIds;
    @IdRes
    private int mVirtualShortcutGroupId;
    /**
     * bindVirtualKey reads indexes 0 to 7 and binds them in order to Esc, W, E, D, F, Q, R and
     * Space. The array needs at least eight ids, and its order decides which button sends which
     * key.
     */
    @IdRes
    private int[] mVirtualShortcutIds;

    @IdRes
    private int m60FpsExperienceRootId;
    @IdRes
    private int m60FpsExperienceImgId;
    // 开通
    @IdRes
    private int m60FpsOrderVipId;
    // 忽略
    @IdRes
    private int m60FpsIgnoreId;

    @IdRes
    private int m60FpsTutorialRootId;
    @IdRes
    private int m60FpsTutorialImgId;
    @IdRes
    private int m60FpsTutorialCloseId;

    /**
     * Used in tracking events and in the per-game storage key of the PC tutorial.
     */
    private long mGameId;
    private GmCgPlayPerfInfo mPlayPerfInfo = new GmCgPlayPerfInfo();
    private GmCgDeviceInfo mGmCgDeviceInfo;
    private GmCgGameConfigInfo mGmCgGameConfigInfo;
    private GmCgGameStreamQualityCfg mCurGmCgStreamQualityCfg = new GmCgGameStreamQualityCfg();
    private String mIdentity;
    /**
     * Rebuilt by onSessionStatusUpdate from the state name plus an optional suffix.
     */
    private String mPlayStatusMessage = "Unknown";
    private boolean mPerfReportStarted = false;
    private String mCodecInfo = "Unknown";
    private boolean mPerfDumping = false;
    /**
     * Stays null until onDeviceInfoUpdate sets it to the config's matrix id or an empty string.
     * Tracking events sent before that carry null for gm_game_id.
     */
    private String mGameMatrixId;

    /**
     * Only created when the root view's context implements JsBridgeHost. Both addJsBridgeCmd
     * overloads check the same condition before using it.
     */
    private GamerJsBridgeHelper mJsBridgeHelper;
    /**
     * Set by setupDaoJuCheng and reloaded by showDaoJuChengPage. It stays null until
     * setupDaoJuCheng runs with enable true.
     */
    private String mDaoJuChengUrl;
    /**
     * Guards setupDaoJuCheng so the web page is configured and loaded at most once per holder.
     */
    private boolean mHasPreloadDaoJuCheng = false;
    /**
     * When false, back events over the DaoJuCheng page are still reported as handled but do not
     * navigate.
     */
    private boolean mEnableBackPressed = true;

    private View.OnClickListener mOnCloseDaoJuChengClickListener;

    /**
     * Ids are copied before any setup call, because initJsBridge and the setup methods read them.
     * mRootView is assigned first since VH(), used for the session view lookup, builds the holder
     * from it.
     */
    private ZennoRioPlayViewHolder(@NonNull Builder builder) {
        mRootView = builder.mRootView;
        mLoadingRootId = builder.mLoadingId;
        mLoadingBackgroundId = builder.mLoadingBackgroundId;
        mLoadingProgressId = builder.mLoadingProgressId;
        mPermissionTipsRootId = builder.mPermissionTipsRootId;
        mPermissionTipsCloseId = builder.mPermissionTipsCloseId;
        mSupportPermissionId = builder.mSupportPermissionId;
        mFloatWindowTipsRootId = builder.mFloatWindowTipsRootId;
        mFloatWindowOpenId = builder.mFloatWindowOpenId;
        mFloatWindowIgnoreId = builder.mFloatWindowIgnoreId;
        mPlaySessionId = builder.mPlaySessionId;
        mPlaySessionView = VH().$(builder.mPlaySessionId);
        mSessionPerfId = builder.mSessionPerfId;
        mSessionMidasInfoId = builder.mSessionMidasInfoId;
        mSessionRttId = builder.mSessionRttId;
        mSessionNetworkQualityAreaId = builder.mSessionNetworkQualityAreaId;
        mSessionNetworkQualityId = builder.mSessionNetworkQualityId;
        mSessionLostRatioId = builder.mSessionLostRatioId;
        mSettlementRootId = builder.mSettlementRootId;
        mOfflineIconId = builder.mOfflineIconId;
        mOnlineTimestampId = builder.mOnlineTimestampId;
        mOfflineTimestampId = builder.mOfflineTimestampId;
        mOfflineAbnormalId = builder.mOfflineAbnormalId;
        mDeviceTimeCostId = builder.mDeviceTimeCostId;
        mDeleteDeviceRecordId = builder.mDeleteDeviceRecordId;
        mShowRttInfo = builder.mShowRttInfo;
        mShowPrefInfo = builder.mShowPrefInfo;
        mShowVirtualKey = builder.mShowVirtualKey;
        mTimeNotEnoughId = builder.mTimeNotEnoughId;
        mLoadingTipsId = builder.mLoadingTipsId;
        mLoadingIconId = builder.mLoadingIconId;
        mExitBtnId = builder.mExitBtnId;
        mDaoJuChengRootId = builder.mDaoJuChengRootId;
        mDaoJuChengBackId = builder.mDaoJuChengBackId;
        mDaoJuChengCloseId = builder.mDaoJuChengCloseId;
        mDaoJuChengPageId = builder.mDaoJuChengPageId;
        mDaoJuChengTitleId = builder.mDaoJuChengTitleId;
        mVirtualKeyRootId = builder.mVirtualKeyRootId;
        mVirtualFixedIds = builder.mVirtualFixedIds;
        mVirtualShortcutGroupId = builder.mVirtualShortcutGroupId;
        mVirtualShortcutIds = builder.mVirtualShortcutIds;
        m60FpsExperienceRootId = builder.m60FpsExperienceRootId;
        m60FpsExperienceImgId = builder.m60FpsExperienceImgId;
        m60FpsOrderVipId = builder.m60FpsOrderVipId;
        m60FpsIgnoreId = builder.m60FpsIgnoreId;
        m60FpsTutorialRootId = builder.m60FpsTutorialRootId;
        m60FpsTutorialImgId = builder.m60FpsTutorialImgId;
        m60FpsTutorialCloseId = builder.m60FpsTutorialCloseId;
        mGameId = builder.mGameId;
        mOnCloseDaoJuChengClickListener = builder.mOnCloseDaoJuChengClickListener;

        // initJsBridge needs mDaoJuChengPageId, copied above, to find the web view the bridge is
        // attached to.
        initJsBridge();
        // 先默认初始化一些必须的view
        setupLoadingView(builder.mOnExitClickListener);
        setupTips(builder.mOnFloatWindowOpenClickListener);
        setupVirtualKey();

        // Level 0 sets the quality icon's starting level and applies the RTT/perf visibility rule
        // from the Builder flags.
        showNetworkQuality(0);
        setup60FpsTutorial();
    }

    /**
     * Lazily wraps mRootView in a GamerViewHolder and caches it, so every method shares one holder
     * and its view lookups.
     */
    private GamerViewHolder VH() {
        if (mViewHolder == null) {
            mViewHolder = GamerViewHolder.createFromView(mRootView);
        }
        return mViewHolder;
    }

    /**
     * Leaves mJsBridgeHelper null when the context is not a JsBridgeHost. The helper is tied to
     * the DaoJuCheng web view.
     */
    private void initJsBridge() {
        if (mRootView.getContext() instanceof JsBridgeHost) {
            mJsBridgeHelper = new GamerJsBridgeHelper(
                    (JsBridgeHost) mRootView.getContext(),
                    VH().getView(mDaoJuChengPageId));
        }
    }

    /**
     * Resets the loading screen to its first state: the root and the gif icon are shown, the
     * background, the percent text and both progress areas are hidden, and the exit button is
     * bound. The class passes its show flags straight into setGone, so its calls read true as show
     * and false as hide. The constructor runs this once.
     */
    public void setupLoadingView(View.OnClickListener onExitClicked) {
        VH().setGone(mLoadingRootId, true)
                .setGone(mLoadingBackgroundId, false)
                .setGone(mLoadingIconId, true)
                .setVisible(mLoadingProgressId, false)
                .displayGif(mRootView.getContext(), mLoadingIconId,
                        R.mipmap.icon_cloud_game_loading)
                // 新加载界面控件
                .setGone(R.id.loading_enter_progress_area, false)
                .setGone(R.id.loading_progress_area, false)
                .setOnClickListener(mExitBtnId, onExitClicked);
    }

    /**
     * Wraps a plain action as a named bridge command. When the bridge runs cmdName, the command's
     * data goes to cmdAction and its Integer result is reported through cmdDefaultResult. Nothing
     * is added when the context is not a JsBridgeHost, which is exactly when mJsBridgeHelper is
     * null.
     */
    public void addJsBridgeCmd(String cmdName, JsBridgeAction1<String, Integer> cmdAction) {
        if (mRootView.getContext() instanceof JsBridgeHost) {
            mJsBridgeHelper.addCmd(new JsBridgeCmd((JsBridgeHost) mRootView.getContext(),
                    VH().getView(mDaoJuChengPageId)) {
                @Override
                public String cmdName() {
                    return cmdName;
                }

                @Override
                public void cmdProcess() {
                    cmdDefaultResult(cmdAction.call(cmdData()));
                }
            });
        }
    }

    /**
     * Registers a prepared command under the same JsBridgeHost condition, so the helper is never
     * used while null.
     */
    public void addJsBridgeCmd(JsBridgeCmd jsBridgeCmd) {
        if (mRootView.getContext() instanceof JsBridgeHost) {
            mJsBridgeHelper.addCmd(jsBridgeCmd);
        }
    }

    public void showLoadingImage(String imageUrl, String placeHolderUrl) {
        VH().setGone(mLoadingRootId, true)
                .setGone(mLoadingBackgroundId, false)
                .setVisible(mLoadingProgressId, true);
    }

    /**
     * A null list leaves everything untouched, and an empty one hides the tips view. Otherwise the
     * view is shown in the given color, with "#ffffff" passed to parseColor as the fallback, and a
     * rotation starts at index 0 with no delay.
     */
    public void showLoadingTips(List<? extends CharSequence> tips, String color) {
        if (tips == null) return;
        if (tips.isEmpty()) {
            VH().setGone(mLoadingTipsId, false);
        } else {
            VH().setGone(mLoadingTipsId, true).setTextColor(mLoadingTipsId, StringUtil.parseColor(color, "#ffffff"));
            updateLoadingTips(0, tips, 0);
        }
    }

    /**
     * show toggles the tutorial root, and the bitmap is set whether showing or hiding.
     */
    public void show60FpsTutorial(boolean show, Bitmap bitmap) {
        VH().setGone(m60FpsTutorialRootId, show)
                .setImageBitmap(m60FpsTutorialImgId, bitmap);
    }

    /**
     * Binds the tip buttons once, at construction. The floating-window buttons hide their panel
     * before reporting, with action 1 for open and 2 for ignore. The open callback from the
     * Builder may be null and is then skipped.
     */
    private void setupTips(View.OnClickListener onOpenFloatWindowClick) {
        VH().setOnClickListener(mPermissionTipsCloseId, view -> {
            VH().setGone(mPermissionTipsRootId, false);
        }).setOnClickListener(mFloatWindowIgnoreId, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VH().setGone(mFloatWindowTipsRootId, false);
                trackFloatWindowTips(2);
            }
        }).setOnClickListener(mFloatWindowOpenId, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VH().setGone(mFloatWindowTipsRootId, false);
                if (onOpenFloatWindowClick != null) {
                    onOpenFloatWindowClick.onClick(v);
                }
                trackFloatWindowTips(1);
            }
        });
    }

    /**
     * Sends the guide-click event with the game id and mGameMatrixId, which is null before
     * onDeviceInfoUpdate.
     */
    private void trackFloatWindowTips(int action) {
        new TrackBuilder("frame_guide_click", "1")
                .eventArg("page_source", "1")
                .eventArg("action", String.valueOf(action))
                .eventArg("game_id", String.valueOf(mGameId))
                .eventArg("gm_game_id", mGameMatrixId).track();
    }

    /**
     * Only the close button is bound here; show60FpsTutorial controls when the tutorial appears.
     */
    private void setup60FpsTutorial() {
        VH().setOnClickListener(m60FpsTutorialCloseId, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VH().setGone(m60FpsTutorialRootId, false);
            }
        });
    }

    /**
     * Root visibility follows the Builder's showVirtualKey flag, which defaults to false.
     */
    private void setupVirtualKey() {
        VH().setGone(mVirtualKeyRootId, mShowVirtualKey);
    }

    /**
     * With enable true, sets up the DaoJuCheng web view once. It binds the back and close buttons
     * and builds the page url from gameId. Once GamerWebViewUtil reports the config done, it
     * installs the web clients, copies page titles into the title view, and loads the url. A
     * second enabled call only logs and returns, and enable false only logs.
     */
    public void setupDaoJuCheng(long gameId, boolean enable) {
        if (enable) {
            if (mHasPreloadDaoJuCheng) {
                GULog.w("ufo", "道聚城已经预加载，无须重复加载");
                return;
            }
            GULog.i("ufo", "开启道聚城，预加载道聚城：" + gameId);
            VH().setOnClickListener(mDaoJuChengBackId, v -> {
                onDaoJuChengBackPressed();
            }).setOnClickListener(mDaoJuChengCloseId, mOnCloseDaoJuChengClickListener);

            BridgeWebView webView = VH().getView(mDaoJuChengPageId);
            mDaoJuChengUrl = UfoHelper.route().urlOfDaoJuChengGameH5Page(gameId);

            GamerWebViewUtil.configWebView(webView, mDaoJuChengUrl, true,
                    new GamerWebViewUtil.WebConfigCallback() {
                        @Override
                        public void onConfigDone() {
                            // Both clients cast the web view's context to Activity, so the page
                            // must live in an Activity's view tree or the cast throws.
                            webView.setWebViewClient(new MidasWebViewClient(
                                    (Activity) webView.getContext(),
                                    webView, true));
                            webView.setWebChromeClient(new MidasWebChromeClient(
                                    (Activity) webView.getContext(),
                                    true) {
                                @Override
                                public void onReceivedTitle(WebView webView, String title) {
                                    super.onReceivedTitle(webView, title);
                                    VH().setText(mDaoJuChengTitleId, title);
                                }
                            });
                            webView.loadUrl(mDaoJuChengUrl);
                        }
                    });
            // Set right after configWebView returns, not inside onConfigDone, so a repeated call
            // is rejected even if onConfigDone has not run yet.
            mHasPreloadDaoJuCheng = true;
        } else {
            GULog.w("ufo", "没有开启道聚城，不预加载道聚城：" + gameId);
        }
    }

    /**
     * Binds the delete button. showOfflineRecord may bind it again when given a non-null listener.
     */
    public void setupSettlement(View.OnClickListener onDeleteDeviceRecord) {
        VH().setOnClickListener(mDeleteDeviceRecordId, onDeleteDeviceRecord);
    }

    /**
     * Consumes the back press whenever the DaoJuCheng root is visible. It returns true even when
     * mEnableBackPressed blocks navigation, and returns false otherwise so the caller handles back
     * itself.
     */
    public boolean onBackPressed() {
        if (VH().getView(mDaoJuChengRootId).getVisibility() == View.VISIBLE) {
            if (mEnableBackPressed) {
                onDaoJuChengBackPressed();
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Posts itself on the tips view. Each tick shows tips[index % size] and schedules the next
     * tick 5000 ms later with the following index. For three tips started at index 0, the texts
     * cycle 0, 1, 2, 0 and so on every 5 s, and the modulo keeps the index in range. The list is
     * read on each tick, so it must not become empty while the loop runs.
     */
    private void updateLoadingTips(long delayMillis, List<? extends CharSequence> tips, int index) {
        VH().getView(mLoadingTipsId).postDelayed(() -> {
            int curIndex = index % tips.size();
            CharSequence text = tips.get(curIndex);
            VH().setText(mLoadingTipsId, text);
            updateLoadingTips(5 * 1000, tips, curIndex + 1);
        }, delayMillis);
    }

    /**
     * With a layout id, inflates the PC layout using the session view as the parent for layout
     * params, without attaching it, then hands it to the session view's init. A null id passes a
     * null layout.
     */
    public void addExtraWidget(ZennoRioPlayBubble bubble, @Nullable Integer pcLayoutId) {
        View pcLayout = pcLayoutId == null ? null : LayoutInflater.from(VH().getRootView()
                .getContext()).inflate(pcLayoutId, getPlaySessionView(), false);
        mPlaySessionView.init(bubble, pcLayout);
    }

    /**
     * Always shows the quality icon and sets its level. The surrounding area shows only when RTT
     * info is on and perf info is off, which matches the Builder defaults.
     */
    public void showNetworkQuality(int networkQuality) {
        boolean showRtt = mShowRttInfo && !mShowPrefInfo;
        VH().setImageLevel(mSessionNetworkQualityId, networkQuality)
                .setGone(mSessionNetworkQualityId, true)
                .setGone(mSessionNetworkQualityAreaId, showRtt);
    }

    /**
     * Unlike the single-argument form, this leaves the icon's own visibility as it is. The RTT
     * label shows only while the area is shown and networkQuality is above 2: quality 3 with rtt
     * 120 shows "120ms", and quality 2 hides it. The text is updated even while hidden.
     */
    public void showNetworkQuality(int networkQuality, long rtt) {
        boolean showRtt = mShowRttInfo && !mShowPrefInfo;
        VH().setImageLevel(mSessionNetworkQualityId, networkQuality)
                .setGone(mSessionNetworkQualityAreaId, showRtt)
                .setGone(mSessionRttId, showRtt && networkQuality > 2)
                .setText(mSessionRttId, rtt + "ms");
    }

    /**
     * Needs a non-null wrapper. It returns without binding when the wrapper has no PC play
     * session; otherwise it attaches the button at buttonId as the left or right mouse button.
     */
    public void bindVirtualMouse(ZennoRioPcSession gamePcSession, @IdRes int buttonId, boolean isLeft) {
        if (gamePcSession.getGmCgPcPlaySession() == null) {
            return;
        }
        GmCgPcVirtualMouseButton mouseButton = VH().getView(buttonId);
        mouseButton.bindSession(gamePcSession.getGmCgPcPlaySession());
        mouseButton.bindAction(isLeft);
    }

    /**
     * Skips a null wrapper. Otherwise it binds the key button to the wrapper's PC session and key
     * code, with false as bindAction's second argument.
     */
    public void bindVirtualKey(ZennoRioPcSession gamePcSession, @IdRes int keyId, GmCgPcKeyCode pcKeyCode) {
        if (gamePcSession == null) {
            return;
        }
        GmCgPcVirtualKeyButton keyButton = VH().getView(keyId);
        keyButton.bindSession(gamePcSession.getGmCgPcPlaySession());
        keyButton.bindAction(pcKeyCode, false);
    }

    /**
     * Binds the eight shortcut buttons, the two mouse buttons, the mouse-mode switch listener and
     * the keyboard toggle. The toggle flips the on-screen keyboard from the session's current
     * state, so each click alternates shown and hidden.
     */
    public void bindVirtualKey(ZennoRioPcSession gamePcSession, VirtualMouseSwitch.OnChangeListener onVirtualMouseSwitchListener) {
        // 绑定快捷键
        bindVirtualKey(gamePcSession, mVirtualShortcutIds[0], GmCgPcKeyCode.PC_KEYCODE_ESC); // esc
        bindVirtualKey(gamePcSession, mVirtualShortcutIds[1], GmCgPcKeyCode.PC_KEYCODE_W); // w
        bindVirtualKey(gamePcSession, mVirtualShortcutIds[2], GmCgPcKeyCode.PC_KEYCODE_E); // e
        bindVirtualKey(gamePcSession, mVirtualShortcutIds[3], GmCgPcKeyCode.PC_KEYCODE_D); // d
        bindVirtualKey(gamePcSession, mVirtualShortcutIds[4], GmCgPcKeyCode.PC_KEYCODE_F); // f
        bindVirtualKey(gamePcSession, mVirtualShortcutIds[5], GmCgPcKeyCode.PC_KEYCODE_Q); // q
        bindVirtualKey(gamePcSession, mVirtualShortcutIds[6], GmCgPcKeyCode.PC_KEYCODE_R); // r
        bindVirtualKey(gamePcSession, mVirtualShortcutIds[7], GmCgPcKeyCode.PC_KEYCODE_SPACE); // space

        // 绑定虚拟左右鼠标
        bindVirtualMouse(gamePcSession, mVirtualFixedIds[2], true);
        bindVirtualMouse(gamePcSession, mVirtualFixedIds[3], false);
        ((VirtualMouseSwitch) VH().getView(mVirtualFixedIds[0])).setOnChangeListener(onVirtualMouseSwitchListener);
        // 绑定键盘弹出
        VH().setOnClickListener(mVirtualFixedIds[1], (view) -> {
            gamePcSession.showKeyboard(!gamePcSession.isKeyboardShown());
        });
    }

    /**
     * Maps the switch state to a cursor type: on gives 2, and off gives 1.
     */
    public int selectedGmCgPcCursorType() {
        return ((VirtualMouseSwitch) VH().getView(mVirtualFixedIds[0])).isSwitchOn() ? 2 : 1;
    }

    public void showVirtualShortcuts(boolean show) {
        VH().setVisible(mVirtualShortcutGroupId, show);
    }

    /**
     * Mode 0 shows the left and right mouse buttons and hides the switch. Any other mode shows the
     * switch and hides the mouse buttons, switching it on only for mode 2: mode 1 switches it off,
     * and mode 2 switches it on.
     */
    public void showTouchMouseMode(int mouseMode) {
        boolean showMouseKey = mouseMode == 0;
        if (!showMouseKey) {
            ((VirtualMouseSwitch) VH().getView(mVirtualFixedIds[0])).switchOn(mouseMode == 2);
        }
        showTouchKey(!showMouseKey);
        showMouseKey(showMouseKey);
    }

    public void showTouchKey(boolean show) {
        VH().setVisible(mVirtualFixedIds[0], show);
    }

    public void showMouseKey(boolean show) {
        VH().setVisible(mVirtualFixedIds[2], show)
                .setVisible(mVirtualFixedIds[3], show);
    }

    /**
     * Level 1 marks the keyboard button as active and level 0 as inactive. The view at index 1
     * must be an ImageView for the cast.
     */
    public void activeVirtualKeyboard(boolean active) {
        ((ImageView) VH().getView(mVirtualFixedIds[1])).setImageLevel(active ? 1 : 0);
    }

    public boolean isLoading() {
        return VH().isVisible(mLoadingRootId);
    }

    public void showConnected() {
        VH().setGone(mLoadingRootId, false);
    }

    public void showPreLaunching() {

    }

    public void showConnecting() {

    }

    public void showStartLaunching() {

    }

    /**
     * Hides loading, then shows at most one guide. For PC play that is the PC tutorial, once per
     * account and game. Otherwise it is the floating-window tip, once while overlay permission is
     * missing, followed by a show event. The menu bubble hint appears once, under a flag stored
     * with a null account id.
     */
    public void showStreaming(boolean deviceLogoShow, boolean isLandOrienation, boolean isPcPlay) {
        VH().setGone(mLoadingRootId, false);
        if (isPcPlay) {
            if (needShowPcTutorial()) {
                showPcTutorial(true);
            }
        } else if (needShowFloatWindowTips()) {
            // 展示浮窗引导
            showFloatWindowTips(true);
            new TrackBuilder("frame_guide_show", "2").eventArg("page_source", "1")
                    .eventArg("game_id", String.valueOf(mGameId))
                    .eventArg("gm_game_id", mGameMatrixId).track();
        }
        // 展示气泡
        if (mPlaySessionView != null) {
            // The flag is written only after the hint is requested, and only if the session view
            // exists, so a missing session view leaves the hint pending for a later call.
            if (!GamerProvider.provideStorage()
                    .getBooleanStorage(null, "KEY_CLOUD_GAME_BUBBLE_TUTORIAL", false)) {
                mPlaySessionView.showBubbleTips("点我呼出菜单，你想要的都在里面", 5000);
                GamerProvider.provideStorage()
                        .putStorage(null, "KEY_CLOUD_GAME_BUBBLE_TUTORIAL", true);
            }
        }
    }

    /**
     * These bubble methods forward to the session view and do nothing when it was not found.
     */
    public void showBubbleTips(String content, long durationMillis) {
        if (mPlaySessionView != null) {
            mPlaySessionView.showBubbleTips(content, durationMillis);
        }
    }

    public void showBubbleTips(Tips tips) {
        if (mPlaySessionView != null) {
            mPlaySessionView.showBubbleTips(tips);
        }
    }

    public void invalidateTips(TipsManager.TipsChecker tipsChecker) {
        if (mPlaySessionView != null) {
            mPlaySessionView.invalidateTips(tipsChecker);
        }
    }

    public void showBubbleTime(boolean isShow) {
        if (mPlaySessionView != null) {
            mPlaySessionView.showBubbleTime(isShow);
        }
    }

    public void showNextBubbleTips() {
        if (mPlaySessionView != null) {
            mPlaySessionView.showNextTips();
        }
    }

    /**
     * Switches between two progress layouts. With isPrepareToEnterCg true, the first area shows
     * progress plus "%" in the percent view and the gif is displayed again. With false, the enter
     * area shows that text in its own label and on its progress bar. Progress 42 gives "42%" in
     * either case.
     */
    public void updateLoadingProgress(int progress, boolean isPrepareToEnterCg) {
        if (isPrepareToEnterCg) {
            VH().setGone(R.id.loading_enter_progress_area, false)
                    .setGone(R.id.loading_progress_area, true)
                    .setText(mLoadingProgressId, progress + "%")
                    .setGone(mLoadingIconId, true)
                    .setVisible(mLoadingProgressId, true)
                    .displayGif(mRootView.getContext(), mLoadingIconId,
                            R.mipmap.icon_cloud_game_loading);
        } else {
            VH().setGone(R.id.loading_progress_area, false)
                    .setGone(R.id.loading_enter_progress_area, true)
                    .setText(R.id.progress_cloud_game_loading_enter, progress + "%")
                    .setGamerCommonProgress(R.id.id_pb_progress_loading_enter, progress);
        }
    }

    public ZennoRioPlaySessionView getPlaySessionView() {
        return mPlaySessionView;
    }

    /**
     * Replaces the loading screen with the promo image and binds the caller's open and ignore
     * buttons; hide60FpsExperience hides only the promo root.
     */
    public void show60FpsExperience(Bitmap bitmap, View.OnClickListener onOpenVipClick,
                                    View.OnClickListener onIngoreClick) {
        GULog.i("ufo", "显示商业化配图：" + bitmap);
        VH().setGone(mLoadingRootId, false)
                .setGone(m60FpsExperienceRootId, true)
                .setGone(m60FpsExperienceImgId, true)
                .setImageBitmap(m60FpsExperienceImgId, bitmap)
                .setOnClickListener(m60FpsOrderVipId, onOpenVipClick)
                .setOnClickListener(m60FpsIgnoreId, onIngoreClick);
    }

    public void hide60FpsExperience() {
        VH().setGone(m60FpsExperienceRootId, false);
    }

    /**
     * Fills the settlement card. Time counts as short when the record says it is used up or when
     * accountGameResetTime is below vipFreeTime. A warning is built only when a caller span is
     * given. Remaining time that is positive and not used up gives the shortfall in minutes,
     * vipFreeTime / 60 with integer division, so 1800 shows 30. In every other case the used-up
     * text is shown, and a link follows after a space.
     */
    public void showOfflineRecord(ZennoRioOfflineRecord record, long vipFreeTime,
                                  long accountGameResetTime, boolean enableInteraction, String gmGameId,
                                  @Nullable ClickableSpan timeNotEnoughSpan, View.OnClickListener deleteRecordClickListener) {
        boolean isTimeNotEnough = record.isTimeUseUp() ||
                accountGameResetTime < vipFreeTime;
        SpannableStringBuilder timeNotEnoughInfo = new SpannableStringBuilder("");
        if (isTimeNotEnough && timeNotEnoughSpan != null) {
            String warnMessage;
            if (accountGameResetTime > 0 && !record.isTimeUseUp()) {
                warnMessage = "账户时长不足" + (vipFreeTime / 60) + "分钟";
            } else {
                warnMessage = "账户时长已用完";
            }
            timeNotEnoughInfo.append(warnMessage);
            timeNotEnoughInfo.append(" ");
            // start is taken after the space so the span covers only the link text.
            int start = timeNotEnoughInfo.length();
            timeNotEnoughInfo.append("点此获取更多时长");
            timeNotEnoughInfo.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Tag 4 marks a shortfall with time left, and tag 5 a used-up account. It is
                    // set before delegating so the caller's span can tell the two cases apart.
                    widget.setTag(!record.isTimeUseUp() && accountGameResetTime > 0 ? 4 : 5);
                    timeNotEnoughSpan.onClick(widget);
                }

            }, start, timeNotEnoughInfo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Uses the device locale. Record times are multiplied by 1000L to get milliseconds for
        // Date, which also keeps the product in long range.
        SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        Context context = mRootView.getContext();
        GULog.w("debug", "当前屏幕方向：" + context.getResources().getConfiguration().orientation + "结算页面layout: " + context.getResources().getResourceName(mSettlementRootId));
        // The shortage line shows only with interaction enabled and time short. The abnormal-exit
        // line shows only when time is not short, so the two never appear together. The last
        // argument makes the delete binding depend on a non-null listener.
        VH()
                .setGone(mLoadingRootId, false)
                .inflateViewStub(mSettlementRootId, R.layout.layout_cloud_game_settlement)
                .displayImage(mOfflineIconId, record.szGameIcon, DisplayUtil.DP2PX(11))
                .setText(mOnlineTimestampId, "上线时间\n" + dataFormat.format(new Date(record.start * 1000L)))
                .setText(mOfflineTimestampId, "下线时间\n" + dataFormat.format(new Date(record.end * 1000L)))
                .setText(mDeviceTimeCostId, TimeUtil.calcTimeStampGapInMinute(0, record.total))
                .setGone(mTimeNotEnoughId, enableInteraction && isTimeNotEnough)
                .setText(mTimeNotEnoughId, timeNotEnoughInfo)
                .setMovementMethod(mTimeNotEnoughId, LinkMovementMethod.getInstance())
                .setGone(mOfflineAbnormalId, record.isExitAbnormal() && !isTimeNotEnough)
                .setText(mOfflineAbnormalId, record.getExitReason())
                .setCompoundDrawables(mTimeNotEnoughId,
                        R.mipmap.icon_offline_abnormal,
                        0, 0, 0,
                        DisplayUtil.DP2PX(14), DisplayUtil.DP2PX(14))
                .setCompoundDrawables(mOfflineAbnormalId,
                        R.mipmap.icon_offline_abnormal,
                        0, 0, 0,
                        DisplayUtil.DP2PX(14), DisplayUtil.DP2PX(14))
                .setOnClickListenerIfMatch(mDeleteDeviceRecordId, deleteRecordClickListener,
                        deleteRecordClickListener != null);

        // 埋点
        if (enableInteraction && isTimeNotEnough) {
            // The show event follows the shortage line's condition; extra_info is "1" when time is
            // used up and "0" for a shortfall.
            new TrackBuilder("game_getduration_guidance_show", "2").eventArg("page_source", "3")
                    .eventArg("extra_info", record.isTimeUseUp() ? "1" : "0")
                    .eventArg("game_id", String.valueOf(record.iGameID))
                    .eventArg("gm_game_id", gmGameId).track();
        }
    }

    /**
     * Showing also reveals the back button and reloads mDaoJuChengUrl every time, so the page
     * starts again from its start url; it relies on setupDaoJuCheng having set that url. Hiding
     * only touches the root.
     */
    public void showDaoJuChengPage(boolean show) {
        VH().setGone(mDaoJuChengRootId, show);
        if (show) {
            VH().setGone(mDaoJuChengBackId, true);
            VH().<BridgeWebView>getView(mDaoJuChengPageId).loadUrl(mDaoJuChengUrl);
        }
    }

    public void showDaoJuChengNavigation(boolean show) {
        VH().setGone(mDaoJuChengBackId, show);
    }

    public void loadUrlOrData(String url, String data) {
        VH().<BridgeWebView>getView(mDaoJuChengPageId).loadUrl(url);
    }

    /**
     * Steps back in the web history while that is possible. At the first page it acts like the
     * close button, passing that button's view to the Builder's close listener, or does nothing if
     * no listener was set.
     */
    private void onDaoJuChengBackPressed() {
        BridgeWebView webView = VH().getView(mDaoJuChengPageId);
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            if (mOnCloseDaoJuChengClickListener != null) {
                mOnCloseDaoJuChengClickListener.onClick(VH().getView(mDaoJuChengCloseId));
            }
        }
    }

    /**
     * Only claims the key-down while the page is visible. Navigation happens in onBackKeyUp, so
     * one press moves back once.
     */
    public boolean onBackKeyDown() {
        // 道聚城全屏
        if (VH().getView(mDaoJuChengRootId).getVisibility() == View.VISIBLE) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Uses the same visibility test and mEnableBackPressed gate as onBackPressed, for the key-up
     * half of the pair.
     */
    public boolean onBackKeyUp() {
        // 道聚城全屏
        if (VH().getView(mDaoJuChengRootId).getVisibility() == View.VISIBLE) {
            if (mEnableBackPressed) {
                onDaoJuChengBackPressed();
            }
            return true;
        } else {
            return false;
        }
    }

    public void enableBackPressed(boolean enable) {
        this.mEnableBackPressed = enable;
    }

    /**
     * Shows or hides the permission tips. micText replaces the support text only when non-empty,
     * and the layout's text stays otherwise.
     */
    public void showPermissionTips(boolean show, String micText) {
        VH().setGone(mPermissionTipsRootId, show)
                .setTextIfMatch(mSupportPermissionId, micText,
                        !TextUtils.isEmpty(micText));

    }

    public void showFloatWindowTips(boolean show) {
        VH().setGone(mFloatWindowTipsRootId, show);
    }

    /**
     * Reuses the permission tips root as the container for the PC tutorial group. The close
     * button, bound again on every call, hides both.
     */
    public void showPcTutorial(boolean show) {
        VH().setGone(mPermissionTipsRootId, show)
                .setGone(R.id.pc_tutorial_group, show)
                .setOnClickListener(R.id.close_pc_tutorial, (View view) -> {
                    VH().setGone(mPermissionTipsRootId, false).setGone(R.id.pc_tutorial_group, false);
                });
    }

    public void showLoading(boolean show) {
        VH().setGone(mLoadingRootId, show);
    }

    /**
     * Compares with VISIBLE directly, so an INVISIBLE root counts as not showing.
     */
    public boolean isShowingLoading() {
        return VH().$(mLoadingRootId).getVisibility() == View.VISIBLE;
    }

    /**
     * If a tip rotation from showLoadingTips is running, its next tick replaces this text.
     */
    public void showExceptionHappen(String tips) {
        VH().setText(mLoadingTipsId, tips);
    }

    /**
     * Only updates the flag; the change takes effect on the next showNetworkQuality call.
     */
    public void showRttInfo(boolean show) {
        this.mShowRttInfo = show;
    }

    public void showPrefInfo(boolean show) {
        this.mShowPrefInfo = show;
    }

    /**
     * Dereferences mPlaySessionView without a check, so the session view must exist; the four
     * methods below do the same.
     */
    public void showBubble(boolean show) {
        mPlaySessionView.showBubble(show);
    }

    public void setBubbleGravity(int layoutGravity) {
        mPlaySessionView.setBubbleGravity(layoutGravity);
    }

    public void setBubbleOrientation(int orientation) {
        mPlaySessionView.setBubbleOrientation(orientation);
    }

    public void removeBubbleTimer() {
        mPlaySessionView.removeBubbleTimer();
    }

    public void showVirtual(boolean show) {
        mPlaySessionView.showVirtualKey(show);
    }

    private boolean needShowAudioTips() {
        String accountId = GamerProvider.provideAuth().getAccountId();
        String key = TextUtils.join("_", new Object[]{mGameId, "show_audio_tips"});
        IStorageProvider storageProvider = GamerProvider.provideStorage();
        boolean needShowTips = storageProvider.getBooleanStorage(accountId, key, true);
        if (needShowTips) {
            storageProvider.putStorage(accountId, key, false);
        }
        return needShowTips;
    }

    public BridgeWebView getDaoJuChangePage() {
        return VH().getView(mDaoJuChengPageId);
    }

    private boolean needShowGpsTips() {
        String accountId = GamerProvider.provideAuth().getAccountId();
        String key = TextUtils.join("_", new Object[]{GamerProvider.provideAuth().getAccountId(), mGameId, "show_gps_tips"});
        IStorageProvider storageProvider = GamerProvider.provideStorage();
        boolean needShowTips = storageProvider.getBooleanStorage(accountId, key, true);
        if (needShowTips) {
            storageProvider.putStorage(accountId, key, false);
        }
        return needShowTips;
    }

    /**
     * Reads and clears a flag. It returns true once, when the stored flag is still true and
     * overlay permission is missing, and then clears the flag. If permission is already granted
     * the flag stays true, so the tip can still appear on a later call made while permission is
     * missing.
     */
    private boolean needShowFloatWindowTips() {
        IStorageProvider storageProvider = GamerProvider.provideStorage();
        String key = "KEY_SHOW_CLOUD_GAME_FLOAT_WINDOW_TIPS";
        boolean needShow = storageProvider.getBooleanStorage(null, key, true);
        Context context = mRootView.getContext();
        needShow = needShow && !PermissionUtil.checkSettingAlertPermission(context);
        if (needShow) {
            storageProvider.putStorage(null, key, false);
        }
        return needShow;
    }

    /**
     * Reads and clears a per-account flag under a key such as "1001_show_pc_tutorial" for game
     * 1001, so each account sees each game's tutorial once.
     */
    private boolean needShowPcTutorial() {
        IStorageProvider storageProvider = GamerProvider.provideStorage();
        String accountId = GamerProvider.provideAuth().getAccountId();
        String validKey = TextUtils.join("_", new Object[]{mGameId, "show_pc_tutorial"});
        boolean needShow = storageProvider.getBooleanStorage(accountId, validKey, true);
        if (needShow) {
            storageProvider.putStorage(accountId, validKey, false);
        }
        return needShow;
    }

    /**
     * Starts every id at its R.id default, so callers only override the ids their layout names
     * differently. build() hands the builder to the private constructor, which copies the values.
     */
    public static class Builder {
        private View mRootView;
        private int mScreenOrientation = 2;
        @IdRes
        private int mLoadingId = R.id.cloud_game_loading;
        @IdRes
        private int mLoadingBackgroundId = R.id.bg_cloud_game_loading;
        @IdRes
        private int mLoadingProgressId = R.id.progress_cloud_game_loading;
        @IdRes
        private int mPermissionTipsRootId = R.id.cloud_game_permission_tips;
        @IdRes
        private int mPermissionTipsCloseId = R.id.close_tips;
        @IdRes
        private int mSupportPermissionId = R.id.support_permission;
        @IdRes
        private int mFloatWindowTipsRootId = R.id.cloud_game_float_window_tips;
        @IdRes
        private int mFloatWindowOpenId = R.id.open_float_window;
        @IdRes
        private int mFloatWindowIgnoreId = R.id.ignore_float_window;
        @IdRes
        private int mPlaySessionId = R.id.cloud_game_play_session;
        @IdRes
        private int mSessionNetworkQualityAreaId = R.id.network_quality_area;
        @IdRes
        private int mSessionPerfId = R.id.session_overlay_extra;
        @IdRes
        private int mSessionMidasInfoId = R.id.midas_overlay_extra;
        @IdRes
        private int mSessionRttId = R.id.session_overlay_rtt;
        @IdRes
        private int mSessionLostRatioId = R.id.session_overlay_lost_ratio;
        @IdRes
        private int mSessionNetworkQualityId = R.id.network_quality;
        @IdRes
        private int mSettlementRootId = R.id.cloud_game_settlement;
        @IdRes
        private int mOfflineIconId = R.id.game_icon;
        @IdRes
        private int mOnlineTimestampId = R.id.online_timestamp;
        @IdRes
        private int mOfflineTimestampId = R.id.offline_timestamp;
        @IdRes
        private int mOfflineAbnormalId = R.id.offline_abnormal;
        @IdRes
        private int mDeviceTimeCostId = R.id.device_time_cost;
        @IdRes
        private int mDeleteDeviceRecordId = R.id.delete_device_record;
        @IdRes
        private int mTimeNotEnoughId = R.id.time_not_enough;
        @IdRes
        private int mLoadingTipsId = R.id.loading_tips;
        @IdRes
        private int mLoadingIconId = R.id.icon_loading;
        @IdRes
        private int mExitBtnId = R.id.btn_exit;
        @IdRes
        private int mDaoJuChengRootId = R.id.cloud_game_daojucheng;
        @IdRes
        private int mDaoJuChengBackId = R.id.nav_back;
        @IdRes
        private int mDaoJuChengCloseId = R.id.nav_close;
        @IdRes
        private int mDaoJuChengPageId = R.id.daojucheng_page;
        @IdRes
        private int mDaoJuChengTitleId = R.id.daojucheng_title;
        @IdRes
        private int mVirtualKeyRootId = R.id.cloud_game_virtual_key;
        @IdRes
        private int[] mVirtualFixedIds = new int[]{
                R.id.virtual_key_switch, R.id.virtual_key_keyboard,
                R.id.virtual_key_mouse_left, R.id.virtual_key_mouse_right
        };
        @IdRes
        private int mVirtualShortcutGroupId = R.id.virtual_shortcut;
        @IdRes
        private int[] mVirtualShortcutIds = new int[]{
                R.id.virtual_key_esc, R.id.virtual_key_up_down, R.id.virtual_key_sell,
                R.id.virtual_key_refresh, R.id.virtual_key_buy_experience, R.id.virtual_key_pre, R.id.virtual_key_next, R.id.virtual_key_myself
        };

        // 60FPS 商业化相关
        @IdRes
        private int m60FpsExperienceRootId = R.id.cloud_game_60fps_experience;
        @IdRes
        private int m60FpsExperienceImgId = R.id.fps_60_experience;
        // 开通
        @IdRes
        private int m60FpsOrderVipId = R.id.btn_open_vip;
        // 忽略
        @IdRes
        private int m60FpsIgnoreId = R.id.btn_close;
        @IdRes
        private int m60FpsTutorialRootId = R.id.cloud_game_60fps_tutorial;
        @IdRes
        private int m60FpsTutorialImgId = R.id.fps_60_tutorial;
        @IdRes
        private int m60FpsTutorialCloseId = R.id.close_60fps_tutorial;
        private long mGameId;

        private boolean mShowRttInfo = true;
        private boolean mShowPrefInfo = false;
        private boolean mShowVirtualKey = false;

        private View.OnClickListener mOnFloatWindowOpenClickListener;
        private View.OnClickListener mOnExitClickListener;
        private View.OnClickListener mOnCloseDaoJuChengClickListener;

        /**
         * The game id feeds tracking events and the per-game storage key.
         */
        public Builder(View rootView, int screenOrientation, long gameId) {
            this.mRootView = rootView;
            this.mScreenOrientation = screenOrientation;
            this.mGameId = gameId;
        }

        /**
         * loadingIconId replaces the default icon id.
         */
        public Builder setLoadingId(int loadingId, int backgroundId, int progressId, int loadingIconId, int tipsId) {
            this.mLoadingId = loadingId;
            this.mLoadingBackgroundId = backgroundId;
            this.mLoadingProgressId = progressId;
            this.mLoadingIconId = loadingIconId;
            // The tips id is shared by the tip rotation and showExceptionHappen.
            this.mLoadingTipsId = tipsId;
            return this;
        }

        /**
         * Sets the permission tips root and its close button. That root is the one
         * showPermissionTips and showPcTutorial toggle.
         */
        public Builder setAudioTipsId(int micTipsRootId, int micTipsCloseId) {
            this.mPermissionTipsRootId = micTipsRootId;
            this.mPermissionTipsCloseId = micTipsCloseId;
            return this;
        }

        public Builder setPlaySessionId(int viewId) {
            this.mPlaySessionId = viewId;
            return this;
        }

        /**
         * Sets only the perf, RTT and lost-ratio ids; the network quality and area ids keep their
         * defaults.
         */
        public Builder setPerformanceIds(int perfId, int rttId, int lostRatioId) {
            this.mSessionPerfId = perfId;
            this.mSessionRttId = rttId;
            this.mSessionLostRatioId = lostRatioId;
            return this;
        }

        /**
         * Overrides the settlement ids that showOfflineRecord fills; the time-not-enough id keeps
         * its default.
         */
        public Builder setSettlementIds(int rootId, int gameIconId, int onlineId,
                                        int offlineId, int offlineAbnormalId, int timeCostId,
                                        int deleteRecordId) {
            this.mSettlementRootId = rootId;
            this.mOfflineIconId = gameIconId;
            this.mOnlineTimestampId = onlineId;
            this.mOfflineTimestampId = offlineId;
            this.mOfflineAbnormalId = offlineAbnormalId;
            this.mDeviceTimeCostId = timeCostId;
            this.mDeleteDeviceRecordId = deleteRecordId;
            return this;
        }

        public Builder setOnFloatWindowOpenClickListener(View.OnClickListener onFloatWindowOpenClickListener) {
            this.mOnFloatWindowOpenClickListener = onFloatWindowOpenClickListener;
            return this;
        }

        /**
         * Sets the starting value for the RTT/perf visibility rule, which the instance setters can
         * change later.
         */
        public Builder showRttInfo(boolean show) {
            this.mShowRttInfo = show;
            return this;
        }

        public Builder showPrefInfo(boolean show) {
            this.mShowPrefInfo = show;
            return this;
        }

        /**
         * Read only at construction, by setupVirtualKey.
         */
        public Builder showVirtualKey(boolean show) {
            this.mShowVirtualKey = show;
            return this;
        }

        public Builder setOnExitClickListener(View.OnClickListener onExitClickListener) {
            this.mOnExitClickListener = onExitClickListener;
            return this;
        }

        public Builder setOnCloseSettlementClickListener(View.OnClickListener onCloseClickListener) {
            return this;
        }

        public Builder setOnCloseDaoJuChengClickListener(View.OnClickListener onCloseClickListener) {
            this.mOnCloseDaoJuChengClickListener = onCloseClickListener;
            return this;
        }

        public ZennoRioPlayViewHolder build() {
            return new ZennoRioPlayViewHolder(this);
        }
    }

    @Deprecated
    private void showOverlayExtraInfo() {
    }

    public void onZennoRioInfoUpdate(String identity) {
        this.mIdentity = identity;
        GULog.i("ufo", "ZennoRioPlayViewHolder onGameInfoUpdate: "+identity);
        showOverlayExtraInfo();
    }

    /**
     * zennoRioBizInfo must be non-null. A null config sets the matrix id to an empty string rather
     * than null, and later tracking events send that value.
     */
    public void onDeviceInfoUpdate(GmCgDeviceInfo deviceInfo, ZennoRioBizInfo zennoRioBizInfo) {
        this.mGmCgDeviceInfo = deviceInfo;
        // 更新 gmGameId，便于之后的 track
        this.mGameMatrixId = zennoRioBizInfo.getZennoRioConfig() != null ?
                zennoRioBizInfo.getZennoRioConfig().szGameMatrixID : "";
        GULog.i("ufo", "ZennoRioPlayViewHolder onDeviceInfoUpdate: "+deviceInfo);
        showOverlayExtraInfo();
    }

    /**
     * Marks that perf reports have started and keeps the latest report.
     */
    public void onPerfInfoUpdate(GmCgPlayPerfInfo perfInfo) {
        mPerfReportStarted = true;
        this.mPlayPerfInfo = perfInfo;
        showOverlayExtraInfo();
    }

    public void onConfigInfoUpdate(GmCgGameConfigInfo configInfo) {
        this.mGmCgGameConfigInfo = configInfo;
        showOverlayExtraInfo();
    }

    public void onCodecInfoUpdate(String codecInfo) {
        this.mCodecInfo = codecInfo;
        showOverlayExtraInfo();
    }

    public void onPerfDumpingUpdate(boolean perfDumping) {
        this.mPerfDumping = perfDumping;
        showOverlayExtraInfo();
    }

    /**
     * A null config is ignored and the previous one is kept; the field starts as a default
     * instance.
     */
    public void onGameStreamQualityChanged(GmCgGameStreamQualityCfg qualityCfg) {
        if (qualityCfg != null) {
            this.mCurGmCgStreamQualityCfg = qualityCfg;
        }
    }

    /**
     * A closed session adds its payload to the message, and an exception adds its error code. For
     * CGInException, o must be a ZennoRioError, or the cast throws.
     */
    public void onSessionStatusUpdate(CGSessionState state, Object o) {
        this.mPlayStatusMessage = state.name();
        if (StringUtil.isEmpty(mPlayStatusMessage)) {
            mPlayStatusMessage = "Unknown";
        }

        // CGClosed with payload 3 gives "CGClosed(3)", and a null payload gives "CGClosed(null)".
        // CGInException with error code 255 gives "CGInException(0xff)". Other states keep the
        // bare name.
        if (state == CGSessionState.CGClosed) {
            mPlayStatusMessage += "(" + o + ")";
        }

        if (state == CGSessionState.CGInException) {
            // "%x" formats the code in hex, matching the "0x" before it.
            mPlayStatusMessage += StringUtil.format("(0x%x)", ((ZennoRioError) o).pErrorCode.getErrorCode());
        }

        GULog.i("ufo", "ZennoRioPlayViewHolder onSessionStatusUpdate:" + mPlayStatusMessage);
        showOverlayExtraInfo();
    }

    /**
     * enable shows or hides the info overlay, and showMidasInfo only sets its text.
     */
    public void enableShowMidasInfoOverlay(boolean enable) {
        VH().setGone(mSessionMidasInfoId, enable);
    }

    public void showMidasInfo(String curObjInfoText) {
        VH().setText(mSessionMidasInfoId, curObjInfoText);
    }
}
