/*
 * A tab column for the main page, moved through with the D-pad, that slides in from the left when
 * it gains focus and slides back out three seconds after it loses focus. Tabs are tracked by index
 * (0 avatar, 1 all-game, 2 all-games, 3 live, 4 help, 5 chat group). mSelectedIndex marks the
 * current page and mFocusIndex the highlighted tab, with -1 meaning none, and changeTabStatus
 * redraws every tab from these two values. Navigation and confirm keys are consumed on key-down
 * and acted on at key-up in onKeyDownDelegate, which moves the highlight, plays a debounced sound
 * and reports page choices through IListener. Live and chat tabs appear only while their config
 * switches are open, and the two fly helpers animate every tab view's translation between -w_150
 * and 0.
 */
package com.tencent.mirora.ui.widget;

import android.content.Context;
import android.os.MessageQueue;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.mirora.R;
import com.tencent.mirora.UfoTvApplication;
import com.tencent.mirora.audio.AudioManager;
import com.tencent.mirora.ui.activity.UfoMainActivity;
import com.tencent.gamerevacommon.bussiness.config.ConfigModule;
import com.tencent.gamerevacommon.bussiness.report.TrackBuilder;
import com.tencent.gamerevacommon.bussiness.user.IUserStatusListener;
import com.tencent.gamerevacommon.bussiness.user.UserModule;
import com.tencent.gamerevacommon.bussiness.user.model.User;
import com.tencent.gamerevacommon.framework.application.AppManager;
import com.tencent.gamerevacommon.framework.cache.CacheModule;
import com.tencent.gamerevacommon.framework.image.TvImageView;
import com.tencent.gamerevacommon.framework.log.UfoLog;
import com.tencent.gamerevacommon.framework.utils.HandlerUtils;
import com.tencent.gamerevacommon.framework.view.OnMultiClickListener;

public class UfoMainPageTabs extends ConstraintLayout {

    private static final String TAG = "UfoMainPageTabs";

    /**
     * True from flyIn until flyOut; it keeps flyIn from starting a second fly-in animation and
     * lets flyOut run its animation.
     */
    private boolean mIsFlyIn = false;
    /**
     * Index of the current page's tab. It starts at 1, the all-game tab, and changes only when
     * flyIn(int) sets it or a tab other than live is confirmed.
     */
    private int mSelectedIndex = 1;
    /**
     * Index of the highlighted tab, or -1 when the strip lacks focus; up and down keys move it
     * without changing the selection.
     */
    private int mFocusIndex = 1;
    private View mRootView;
    private TvImageView mIvAvatar;
    private TvImageView mIvAllGame;
    private TvImageView mIvAllGameFocus;
    private TvImageView mIvLive;
    private TvImageView mIvLiveFocus;
    private TvImageView mIvHelp;
    private TvImageView mIvHelpFocus;
    private TextView mTvAvatar;
    private TextView mTvAllGame;
    private TextView mTvLive;
    private TextView mTvHelp;
    private TvImageView mIvChatGroup;
    private TvImageView mIvChatGroupFocus;
    private TextView mTvChatGroup;
    /**
     * While true, key handling falls through to the defaults, clicks are ignored and the strip
     * does not navigate.
     */
    private boolean isShowGuide;
    private View mAvatarPoint;
    private Context mContext;
    private IListener mListener;
    private TvImageView mIvAllGames;
    private TvImageView mIvAllGamesFocus;
    private TextView mTvAllGames;

    /**
     * Both helpers animate the same referenced views, in opposite directions; flyIn starts one and
     * flyOut the other.
     */
    private ConstraintFlyHelper mFlyinHelper;
    private ConstraintFlyHelper mFlyOutHelper;

    /**
     * Runs flyIn once the main thread's queue goes idle; returning false removes the handler after
     * that single run.
     */
    private MessageQueue.IdleHandler mShowInHandler = new MessageQueue.IdleHandler() {
        @Override
        public boolean queueIdle() {
            flyIn();
            return false;
        }
    };

    /**
     * Login and logout redraw the tabs, so the avatar switches between the default drawable and
     * the user's icon.
     */
    private IUserStatusListener mUserStatusListener = new IUserStatusListener() {
        @Override
        public void onLoginSuccess() {
            UfoLog.d(TAG, "UfoMainPageTabs/onLoginSuccess: ");
            changeTabStatus();
        }

        @Override
        public void onLogout() {
            UfoLog.d(TAG, "UfoMainPageTabs/onLogout: ");
            changeTabStatus();
        }

        @Override
        public void onUserNameIconRefresh() {

        }
    };
    /**
     * Posted three seconds after focus leaves the strip, and removed again if focus comes back
     * before it runs.
     */
    private Runnable mDisappearRunnable = new Runnable() {
        @Override
        public void run() {
            flyOut();
        }
    };
    /**
     * Shared by the root and this layout. Gaining focus highlights the selected tab, cancels a
     * pending fly-out and, if the strip is out, queues a fly-in for the next idle moment. Losing
     * focus clears the highlight, drops any queued fly-in and schedules the fly-out.
     */
    private View.OnFocusChangeListener mFocusChangeListner = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            UfoLog.d(TAG, "UfoMainPageTabsNew/onFocusChange: hasfocus = "
                    + hasFocus +
                    "，mIsFlyIn = "
                    + mIsFlyIn
                    + ", mselecteindex = " + mSelectedIndex);

            if (hasFocus) {
                // Focus always lands on the currently selected tab, not on the tab that was last
                // highlighted.
                mFocusIndex = mSelectedIndex;
                HandlerUtils.removeCallbacks(mDisappearRunnable);
                changeTabStatus();
                if (!mIsFlyIn) {
                    HandlerUtils.addIdleHandler(mShowInHandler);
                }
            } else {
                mFocusIndex = -1;
                HandlerUtils.removeIdleHandler(mShowInHandler);
                changeTabStatus();
                HandlerUtils.postDelay(mDisappearRunnable, 3000);
            }
        }
    };
    private Runnable mChoosePageRunnable;
    /**
     * Shared by playAudio and flyOut, so each new sound request cancels one that is still pending.
     */
    private Runnable mPlayAudioRunnable;

    public UfoMainPageTabs(@NonNull Context context) {
        super(context);
        init(context);
    }

    public UfoMainPageTabs(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UfoMainPageTabs(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * initView must run first: initListener attaches listeners to mRootView, which is found only
     * after inflation.
     */
    private void init(Context context) {
        this.mContext = context;
        initView();
        initListener();
    }

    private void initView() {
        inflate(mContext, R.layout.main_page_tabs, this);
        mRootView = findViewById(R.id.root);
        mIvAvatar = (TvImageView) findViewById(R.id.iv_avatar);
        mTvAvatar = (TextView) findViewById(R.id.tv_avatar);
        mIvAllGame = (TvImageView) findViewById(R.id.iv_allgame);
        mIvAllGameFocus = (TvImageView) findViewById(R.id.iv_allgame_focus);
        mTvAllGame = (TextView) findViewById(R.id.tv_allgame);

        mIvLive = (TvImageView) findViewById(R.id.iv_live);
        mIvLiveFocus = (TvImageView) findViewById(R.id.iv_live_focus);
        mTvLive = (TextView) findViewById(R.id.tv_live);

        mIvHelp = (TvImageView) findViewById(R.id.iv_help);
        mIvHelpFocus = (TvImageView) findViewById(R.id.iv_help_focus);
        mTvHelp = (TextView) findViewById(R.id.tv_help);

        mIvChatGroup = (TvImageView) findViewById(R.id.iv_chatgroup);
        mIvChatGroupFocus = (TvImageView) findViewById(R.id.iv_chatgroup_focus);
        mTvChatGroup = (TextView) findViewById(R.id.tv_chatgroup);
        mIvAllGames = (TvImageView) findViewById(R.id.iv_all_game);
        mIvAllGamesFocus = (TvImageView) findViewById(R.id.iv_all_game_focus);
        mTvAllGames = (TextView) findViewById(R.id.tv_all_game);

        mAvatarPoint = findViewById(R.id.v_avatar_Point);

        // With no user the default avatar drawable is shown; otherwise the user's icon is loaded,
        // with the default drawable as its placeholder.
        User user = UserModule.getInstance().getUser();
        if (user == null) {
            mIvAvatar.loadDrawable(mContext.getResources().getDrawable(R.drawable.tab_avatar_default))
                    .setCircle()
                    .show();
        } else {
            mIvAvatar.loadNetRes(user.getUserIcon())
                    .setPlaceHolder(R.drawable.tab_avatar_default)
                    .setCircle()
                    .show();
        }
        mIvAllGame.loadDrawable(mContext.getResources().getDrawable(R.drawable.tab_game_default))
                .setCircle()
                .show();
        mIvAllGameFocus.loadDrawable(mContext.getResources().getDrawable(R.drawable.tab_game_selected))
                .setCircle()
                .show();
        mIvLive.loadDrawable(mContext.getResources().getDrawable(R.drawable.tab_live_red))
                .setCircle()
                .show();
        mIvLiveFocus.loadDrawable(mContext.getResources().getDrawable(R.drawable.tab_live_selected))
                .setCircle()
                .show();
        mIvHelp.loadDrawable(mContext.getResources().getDrawable(R.drawable.tab_help_default))
                .setCircle()
                .show();
        mIvHelpFocus.loadDrawable(mContext.getResources().getDrawable(R.drawable.tab_help_selected))
                .setCircle()
                .show();
        mIvChatGroup.loadDrawable(mContext.getResources().getDrawable(R.drawable.tab_chatgroup_default))
                .setCircle()
                .show();
        mIvChatGroupFocus.loadDrawable(mContext.getResources().getDrawable(R.drawable.tab_chatgroup_selected))
                .setCircle().show();
        mIvAllGames.loadDrawable(mContext.getResources().getDrawable(R.drawable.tab_all_game))
                .setCircle().show();
        mIvAllGamesFocus.loadDrawable(mContext.getResources().getDrawable(R.drawable.tab_all_game_selected))
                .setCircle().show();


        // Both helpers get the same id list, so a view left off it is moved by neither animation.
        mFlyinHelper = new TabsFlyInHelper(mContext);
        int[] referenceIds = new int[]{R.id.iv_avatar, R.id.tv_avatar, R.id.iv_allgame
                , R.id.iv_allgame_focus, R.id.tv_allgame
                , R.id.iv_live, R.id.iv_live_focus, R.id.tv_live
                , R.id.iv_help, R.id.iv_help_focus, R.id.tv_help
                , R.id.iv_chatgroup, R.id.iv_chatgroup_focus, R.id.tv_chatgroup
                , R.id.v_avatar_Point, R.id.iv_all_game, R.id.iv_all_game_focus, R.id.tv_all_game};
        mFlyinHelper.setReferencedIds(referenceIds);
        mFlyOutHelper = new TabsFlyOutHelper(mContext);
        mFlyOutHelper.setReferencedIds(referenceIds);


        mIvAllGame.requestFocus();

        // Every animated view starts at X = -w_150, off to the left, until the fly-in runs; flyOut
        // treats a negative avatar X as a sign that the strip is still hidden.
        mIvAvatar.setX(-mContext.getResources().getDimension(R.dimen.w_150));
        mIvAllGameFocus.setX(-mContext.getResources().getDimension(R.dimen.w_150));
        mIvAllGame.setX(-mContext.getResources().getDimension(R.dimen.w_150));
        mIvLiveFocus.setX(-mContext.getResources().getDimension(R.dimen.w_150));
        mIvLive.setX(-mContext.getResources().getDimension(R.dimen.w_150));
        mIvHelpFocus.setX(-mContext.getResources().getDimension(R.dimen.w_150));
        mIvHelp.setX(-mContext.getResources().getDimension(R.dimen.w_150));
        mIvChatGroupFocus.setX(-mContext.getResources().getDimension(R.dimen.w_150));
        mIvChatGroup.setX(-mContext.getResources().getDimension(R.dimen.w_150));
        mTvAllGame.setX(-mContext.getResources().getDimension(R.dimen.w_150));
        mTvAvatar.setX(-mContext.getResources().getDimension(R.dimen.w_150));
        mTvLive.setX(-mContext.getResources().getDimension(R.dimen.w_150));
        mTvChatGroup.setX(-mContext.getResources().getDimension(R.dimen.w_150));
        mTvHelp.setX(-mContext.getResources().getDimension(R.dimen.w_150));
        mAvatarPoint.setX(-mContext.getResources().getDimension(R.dimen.w_150));
        mTvAllGames.setX(-mContext.getResources().getDimension(R.dimen.w_150));
        mIvAllGames.setX(-mContext.getResources().getDimension(R.dimen.w_150));
        mIvAllGamesFocus.setX(-mContext.getResources().getDimension(R.dimen.w_150));

        // open or close the live menu
        if (ConfigModule.getInstance().mMenuSwitchLive.isOpen) {
            showLive();
        } else {
            hideLive();
        }
        if (ConfigModule.getInstance().mMenuSwitchChat.isOpen) {
            showChat();
        } else {
            hideChat();
        }
        // Reports a menu_show event each time the view is built; flyIn reports the same event
        // again on every show.
        new TrackBuilder("menu_show", "2").track();
    }

    private void initListener() {
        // The same listener goes on the root and on this layout, so focus on either one drives the
        // fly-in and the fly-out.
        mRootView.setOnFocusChangeListener(mFocusChangeListner);
        setOnFocusChangeListener(mFocusChangeListner);
        mRootView.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                UfoLog.d(TAG, "UfoMainPageTabs/onKey: ");
                // Key-up events do the actual work, through onKeyDownDelegate.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    return onKeyDownDelegate(event);
                }
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Key-down of the navigation and confirm keys is consumed so the default
                    // handling does not move focus out of the strip. Other keys, and all keys in
                    // guide mode, pass through.
                    if (!isShowGuide) {
                        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN
                                || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP
                                || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER
                                || event.getKeyCode() == KeyEvent.KEYCODE_BUTTON_A
                                || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                            return true;
                        }
                    }
                }
                return false;
            }
        });
        // A click acts like a center key-up and selects the focused tab; in guide mode it does
        // nothing.
        mRootView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                UfoLog.d(TAG, "UfoMainPageTabs/onMultiClick: ");
                if (isShowGuide) {
                    return;
                }
                onKeyDownDelegate(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
                return;
            }
        });
    }

    /**
     * Redraws every tab from mSelectedIndex and mFocusIndex. The avatar is drawn here because it
     * may be a network image, and the other tabs go through refreshIconState.
     */
    private void changeTabStatus() {
        UfoLog.d(TAG, "UfoMainPageTabs/changeTabStatus: mselectedIndex = " + mSelectedIndex
        + ", mfocusedIndex = " + mFocusIndex);
        int colorFocus = mContext.getResources().getColor(R.color.color_ff7df4f7);
        int borderWith = (int) mContext.getResources().getDimension(R.dimen.w_5);
        // The avatar label's visibility is set only once the image load ends, whether it aborts,
        // fails or succeeds, and the label shows only while the avatar (index 0) is focused.
        TvImageView.IImageLoadCallback imageLoadCallback = new TvImageView.IImageLoadCallback() {
            @Override
            public void loadAbort() {
                mTvAvatar.setVisibility(mFocusIndex == 0 ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void loadFail() {
                mTvAvatar.setVisibility(mFocusIndex == 0 ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void loadSuccess() {
                mTvAvatar.setVisibility(mFocusIndex == 0 ? View.VISIBLE : View.INVISIBLE);
            }
        };
        User user = UserModule.getInstance().getUser();
        // With no user, mSelectedIndex picks the selected or the default drawable; with a user,
        // the network icon is used either way. Focus adds a color_ff7df4f7 outline of width w_5,
        // and a color and width of 0 remove it.
        if (user == null) {
            mIvAvatar.loadDrawable(mSelectedIndex == 0 ?
                    mContext.getResources().getDrawable(R.drawable.tab_avatar_seleted) :
                    mContext.getResources().getDrawable(R.drawable.tab_avatar_default))
                    .setOutlineColor(mFocusIndex == 0 ? colorFocus : 0, mFocusIndex == 0 ? borderWith : 0)
                    .setImageLoadCallback(imageLoadCallback)
                    .setCircle()
                    .show();
        } else {
            mIvAvatar.loadNetRes(user.getUserIcon())
                    .setOutlineColor(mFocusIndex == 0 ? colorFocus : 0, mFocusIndex == 0 ? borderWith : 0)
                    .setImageLoadCallback(imageLoadCallback)
                    .setPlaceHolder(R.drawable.tab_avatar_default)
                    .setCircle()
                    .show();
        }
        refreshIconState(mIvAllGame, mIvAllGameFocus, mTvAllGame, 1);
        // The live tab is redrawn only when its switch is on. Otherwise it keeps whatever state
        // showLive or hideLive left it in.
        if (ConfigModule.getInstance().mMenuSwitchLive.isOpen) {
            refreshIconState(mIvLive, mIvLiveFocus, mTvLive, 3);
        }
        refreshIconState(mIvHelp, mIvHelpFocus, mTvHelp, 4);
        // Chat follows the same rule as live, because redrawing its views while the switch is
        // closed would turn their GONE into VISIBLE or INVISIBLE.
        if (ConfigModule.getInstance().mMenuSwitchChat.isOpen) {
            refreshIconState(mIvChatGroup, mIvChatGroupFocus, mTvChatGroup, 5);
        }

        refreshIconState(mIvAllGames, mIvAllGamesFocus, mTvAllGames, 2);
    }

    /**
     * Shows the focus-variant image for the selected tab and the plain image for every other tab.
     * The label, and a border on whichever image is shown, appear only when the tab is focused.
     * Example: with selected 1 and focus 4, all-game shows its focus image with no border and a
     * hidden label, and help shows its plain image with a border and its label. It sets only
     * VISIBLE or INVISIBLE, so it also reveals views that were GONE.
     */
    private void refreshIconState(TvImageView iv, TvImageView ivFocus, TextView tv, int index) {
        int colorFocus = mContext.getResources().getColor(R.color.color_ff7df4f7);
        int borderWith = (int) mContext.getResources().getDimension(R.dimen.w_5);
        if (mSelectedIndex == index) {
            iv.setVisibility(View.INVISIBLE);
            ivFocus.setVisibility(View.VISIBLE);
            tv.setVisibility(mFocusIndex == index ? View.VISIBLE : View.INVISIBLE);
            ivFocus.setBorderColor(mFocusIndex == index ? colorFocus : 0);
            ivFocus.setBorderWidth(mFocusIndex == index ? borderWith : 0);
            ivFocus.invalidate();
        } else {
            iv.setVisibility(View.VISIBLE);
            ivFocus.setVisibility(View.INVISIBLE);
            tv.setVisibility(mFocusIndex == index ? View.VISIBLE : View.INVISIBLE);
            iv.setBorderColor(mFocusIndex == index ? colorFocus : 0);
            iv.setBorderWidth(mFocusIndex == index ? borderWith : 0);
            iv.invalidate();
        }
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with removeListener in onDetachedFromWindow.
        UserModule.getInstance().addListener(mUserStatusListener);
    }


    /**
     * Tells the listener first, then shows the strip with the current selection.
     */
    public void flyIn() {
        if (mListener != null) {
            mListener.onFlyIn();
        }
        flyIn(mSelectedIndex);
    }

    /**
     * Shows the tabs with the given index as selected, and as focused if they take the focus.
     * Visibility of live and chat is applied first so changeTabStatus draws the current set.
     */
    public void flyIn(int index) {
        if (ConfigModule.getInstance().mMenuSwitchLive.isOpen) {
            showLive();
        } else {
            hideLive();
        }
        if (ConfigModule.getInstance().mMenuSwitchChat.isOpen) {
            showChat();
        } else {
            hideChat();
        }
        mSelectedIndex = index;
        // focused only if the tabs take the focus: tabs that never held it are never told it left
        mFocusIndex = requestFocus() ? mSelectedIndex : -1;
        // Drops a queued idle fly-in, so flyIn does not run a second time once the queue goes
        // idle.
        HandlerUtils.removeIdleHandler(mShowInHandler);
        changeTabStatus();
        // The animation runs only when the strip is out; calling flyIn while it is already in just
        // redraws the tabs.
        if (!mIsFlyIn) {
            mFlyinHelper.setFlyProgressListener(new ConstraintFlyHelper.FlyProgressListener() {
                @Override
                public void complete() {
                    UfoLog.d(TAG, "UfoMainPageTabs/flyIn complete: ");
                }
            }).updatePostLayout((ConstraintLayout) mRootView);
        }
        mIsFlyIn = true;
        // The sound and the menu_show report happen on every call, even when no animation ran.
        AudioManager.getInstance().playAudio(2);

        new TrackBuilder("menu_show", "2").track();
    }

    public void flyOut() {
        // The config switches are refreshed here, and flyIn reads them on the next show. The live
        // switch is refreshed only once the player is initialized.
        ConfigModule.getInstance().refreshQQgroupMenuSwitch();
        if (UfoTvApplication.INSTANCE.isPlayerInited()) {
            ConfigModule.getInstance().refreshLiveSwitchMenuSwitch();
        }
        // A negative avatar X means the strip is still at its off-screen start, so only the flag
        // is cleared: there is no animation, no listener call and no sound.
        if (mIvAvatar != null && mIvAvatar.getX() < 0) {
            mIsFlyIn = false;
            return;
        }
        // onFlyoutComplete is called only when an animation ran, from that animation's completion
        // callback.
        if (mIsFlyIn) {
            mFlyOutHelper.setFlyProgressListener(new ConstraintFlyHelper.FlyProgressListener() {
                @Override
                public void complete() {
                    UfoLog.d(TAG, "UfoMainPageTabs/flyout complete: ");
                    if (mListener != null) {
                        mListener.onFlyoutComplete();
                    }
                }
            }).updatePostLayout((ConstraintLayout) mRootView);
        }
        mIsFlyIn = false;
        // The exit sound is posted only while the main activity is current, and it replaces any
        // sound still pending.
        if (AppManager.getInstance().currentActivity() instanceof UfoMainActivity) {
            if (mPlayAudioRunnable != null) {
                HandlerUtils.removeCallbacks(mPlayAudioRunnable);
            }
            mPlayAudioRunnable = new Runnable() {
                @Override
                public void run() {
                    AudioManager.getInstance().playAudio(3);
                }
            };
            HandlerUtils.post(mPlayAudioRunnable);
        }
    }


    /**
     * Fly-in: at fraction 0 each view is shifted by -w_150, at 0.5 by half of that, and at 1 it
     * sits at its layout position.
     */
    public static class TabsFlyInHelper extends ConstraintFlyHelper {

        public TabsFlyInHelper(Context context) {
            super(context);
        }

        public TabsFlyInHelper(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public TabsFlyInHelper(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        @Override
        void update(Context context, float fraction, ConstraintLayout container) {
            View[] views = getViews(container);
            for (View view : views) {
                view.setTranslationX((1 - fraction) * (-context.getResources().getDimension(R.dimen.w_150)));
            }
        }
    }

    /**
     * Fly-out, the reverse of fly-in: no shift at fraction 0, and -w_150 at fraction 1.
     */
    public static class TabsFlyOutHelper extends ConstraintFlyHelper {

        public TabsFlyOutHelper(Context context) {
            super(context);
        }

        public TabsFlyOutHelper(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public TabsFlyOutHelper(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        @Override
        void update(Context context, float fraction, ConstraintLayout container) {
            View[] views = getViews(container);
            for (View view : views) {
                view.setTranslationX(-context.getResources().getDimension(R.dimen.w_150) * fraction);
            }
        }
    }

    /**
     * Removes the user listener and the delayed fly-out so that neither one runs against a
     * detached view.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        UserModule.getInstance().removeListener(mUserStatusListener);
        HandlerUtils.removeCallbacks(mDisappearRunnable);
        if (mChoosePageRunnable != null) {
            HandlerUtils.removeCallbacks(mChoosePageRunnable);
        }
    }

    /**
     * onPageSelect gets the confirmed tab index, including 3 for live, even though live is never
     * made the selected tab.
     */
    public interface IListener {
        void onPageSelect(int index);

        void onFlyIn();

        void onFlyoutComplete();
    }

    public void setListener(IListener listener) {
        this.mListener = listener;
    }

    /**
     * Navigation and confirm keys are consumed on key-down so the default handling does not act on
     * them; the real action happens on key-up.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        UfoLog.d(TAG, "UfoMainPageTabsNew/onKeyDown: " + keyCode);
        if (!isShowGuide) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                return true;
            }
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                return true;
            }
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER
                    || event.getKeyCode() == KeyEvent.KEYCODE_BUTTON_A
                    || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        UfoLog.d(TAG, "UfoMainPageTabsNew/onKeyUp: " + keyCode);
        // Returns true when the delegate handled the key; otherwise the default key-up handling
        // runs.
        if (onKeyDownDelegate(event)) return true;
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Called with key-up events from onKeyUp and from the root's key listener, and with a made-up
     * center key-up from clicks. It returns true for the handled keys even when nothing changes,
     * and false for every key in guide mode.
     */
    private boolean onKeyDownDelegate(KeyEvent event) {
        if (!isShowGuide) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                // Index 0 is the top tab. With no focus (-1), up does nothing.
                if (mFocusIndex > 0) {
                    UfoLog.d(TAG, "UfoMainPageTabsNew/onKeyUp: KEYCODE_DPAD_UP");
                    // skip the hidden live tab
                    if (!ConfigModule.getInstance().mMenuSwitchLive.isOpen) {
                        // With live off, 4 becomes 3 here and 2 below, which skips the live tab at
                        // index 3.
                        if (mFocusIndex == 4) mFocusIndex--;
                    }
                    mFocusIndex--;
                    UfoLog.d(TAG, "UfoMainPageTabs/onKeyUp: up focusindex = " + mFocusIndex);
                    changeTabStatus();
                    playAudio();
                }
                return true;
            }
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                // The bottom index is 5 with chat open and 4 otherwise. With focus at -1, down
                // moves the highlight to 0.
                if (mFocusIndex < (ConfigModule.getInstance().mMenuSwitchChat.isOpen ? 5 : 4)) {
                    UfoLog.d(TAG, "UfoMainPageTabsNew/onKeyUp: KEYCODE_DPAD_DOWN");
                    // skip the hidden live tab
                    if (!ConfigModule.getInstance().mMenuSwitchLive.isOpen) {
                        // With live off, 2 becomes 3 here and 4 below.
                        if (mFocusIndex == 2) mFocusIndex++;
                    }
                    mFocusIndex++;
                    UfoLog.d(TAG, "UfoMainPageTabs/onKeyUp: down focusindex = " + mFocusIndex);
                    changeTabStatus();
                    playAudio();
                }
                return true;
            }
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER
                    || event.getKeyCode() == KeyEvent.KEYCODE_BUTTON_A
                    || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                // Confirming the tab that is already selected does nothing.
                if (mSelectedIndex == mFocusIndex) {
                    return true;
                }
                // Confirming the live tab only notifies the listener and redraws the live icon
                // with its default drawable and the focus outline; mSelectedIndex stays on the
                // previous page.
                if (mFocusIndex == 3) {
                    if (mListener != null) {
                        mListener.onPageSelect(mFocusIndex);
                    }
                    int colorFocus = mContext.getResources().getColor(R.color.color_ff7df4f7);
                    int borderWith = (int) mContext.getResources().getDimension(R.dimen.w_5);
                    mIvLive.loadDrawable(mContext.getResources().getDrawable(R.drawable.tab_live_default))
                            .setOutlineColor(colorFocus, borderWith)
                            .setCircle()
                            .show();
                } else {
                    // The selection is stored and redrawn before the listener is told, so the tabs
                    // already show the new page by then.
                    mSelectedIndex = mFocusIndex;
                    changeTabStatus();
                    if (mListener != null) {
                        mListener.onPageSelect(mSelectedIndex);
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Debounces the navigation sound: each call cancels the pending sound and posts a new one 100
     * ms later. Presses 50 ms apart therefore give a single sound, 100 ms after the last press.
     */
    private void playAudio() {
        if (mPlayAudioRunnable != null) {
            HandlerUtils.removeCallbacks(mPlayAudioRunnable);
        }
        mPlayAudioRunnable = new Runnable() {
            @Override
            public void run() {
                AudioManager.getInstance().playAudio(7);
            }
        };
        HandlerUtils.postDelay(mPlayAudioRunnable, 100);
    }

    /**
     * While true, the key handlers and onKeyDownDelegate ignore navigation, and clicks do nothing.
     */
    public void setIsShowGuide(boolean isShowGuide) {
        this.isShowGuide = isShowGuide;
    }

    public void showGuideLine() {
        mRootView.setBackgroundResource(R.drawable.bg_ufo_main_tabs_guide);
    }

    public void hideGuideLine() {
        // Resource 0 removes the guide background.
        mRootView.setBackgroundResource(0);
    }

    /**
     * Focusing the root fires the shared focus listener, which brings the strip in.
     */
    public void requestSelfFocus() {
        if (mRootView != null) {
            mRootView.requestFocus();
        }
    }

    /**
     * refreshIconState makes the live views visible again after hideLive, and the label text comes
     * from the live switch's title.
     */
    public void showLive() {
        refreshIconState(mIvLive, mIvLiveFocus, mTvLive, 3);
        mTvLive.setText(ConfigModule.getInstance().mMenuSwitchLive.title);
    }

    /**
     * Uses GONE rather than INVISIBLE, so the hidden live tab takes up no space.
     */
    public void hideLive() {
        mIvLive.setVisibility(GONE);
        mIvLiveFocus.setVisibility(GONE);
        mTvLive.setVisibility(GONE);
    }

    public void showChat() {
        refreshIconState(mIvChatGroup, mIvChatGroupFocus, mTvChatGroup, 5);
    }

    public void hideChat() {
        mIvChatGroup.setVisibility(GONE);
        mIvChatGroupFocus.setVisibility(GONE);
        mTvChatGroup.setVisibility(GONE);
    }

    public void setAvatarPoint(boolean visible) {
        mAvatarPoint.setVisibility(visible ? VISIBLE : GONE);
    }
}
