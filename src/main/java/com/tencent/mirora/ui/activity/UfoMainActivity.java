package com.tencent.mirora.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.tencent.mirora.R;
import com.tencent.mirora.UfoTVHomePage;
import com.tencent.mirora.base.GmMcBaseActivity;
import com.tencent.mirora.fragment.GameListFragement;
import com.tencent.mirora.fragment.GmMcAllGameFragment;
import com.tencent.mirora.fragment.GmMcContactUsFragment;
import com.tencent.mirora.fragment.GmMcHelpAnswerFragment;
import com.tencent.mirora.fragment.GmMcLiveFragment;
import com.tencent.mirora.fragment.MyPageFragment;
import com.tencent.mirora.liveData.GameGuideLivedata;
import com.tencent.mirora.ui.viewmodel.UfoMainViewModel;
import com.tencent.mirora.ui.widget.UfoMainPageTabs;
import com.tencent.mirora.utils.JumpUtils;
import com.tencent.gamerevacommon.bussiness.config.model.BeginnerGuideInfo;
import com.tencent.gamerevacommon.bussiness.game.model.BannerGameInfo;
import com.tencent.gamerevacommon.bussiness.game.player.GmMcConstant;
import com.tencent.gamerevacommon.framework.cache.CacheModule;
import com.tencent.gamerevacommon.framework.log.UfoLog;

/**
 * The TV home: the side tabs (UfoMainPageTabs) on the left and the page of the selected tab
 * beside them: 0 my page, 1 games, 2 all games, 3 live, 4 help, 5 QQ group. A game id from the launch deep link opens
 * that game's detail page. The beginner guide's game-card step goes to the games tab (GameGuideLivedata); the
 * open-app popup (face ad) shows here, or, after a guide, on the detail page the guide opens.
 */
public class UfoMainActivity extends GmMcBaseActivity {
    private static final String TAG = "UfoMainActivity";
    public static final int TAB_MY_PAGE = 0;
    public static final int TAB_GAME_LIST = 1;
    public static final int TAB_ALL_GAME = 2;
    public static final int TAB_LIVE = 3;
    public static final int TAB_HELP = 4;
    public static final int TAB_CHAT_GROUP = 5;

    /**
     * True while the home page may hand the focus to the game list (GameListAdapter reads it).
     */
    public static boolean isRequestFocus = true;

    private ViewGroup mRootView;
    private UfoMainPageTabs mTabs;
    private UfoMainViewModel mViewModel;
    private int mSelectedTab = -1;

    public static void start(Context context, String gameId, String jumpParam) {
        Intent intent = new Intent(context, UfoMainActivity.class);
        intent.putExtra(UfoTVHomePage.DETAIL_GAME_ID, gameId);
        intent.putExtra(UfoTVHomePage.JUMP_PARAM, jumpParam);
        context.startActivity(intent);
    }

    @Override
    public void initParam() {
        super.initParam();
        setContentView(R.layout.activity_ufo_main);
        mRootView = findViewById(R.id.ufo_main_root);
        mTabs = findViewById(R.id.ufo_main_tabs);
        mViewModel = new ViewModelProvider(this).get(UfoMainViewModel.class);
        mTabs.setListener(new UfoMainPageTabs.IListener() {
            @Override
            public void onPageSelect(int index) {
                UfoLog.i(TAG, "onPageSelect " + index);
                if (showTab(index)) {
                    mTabs.flyOut();
                }
            }

            @Override
            public void onFlyIn() {
                isRequestFocus = false;
            }

            @Override
            public void onFlyoutComplete() {
                // the games tab's first card takes the focus only while that tab is shown
                isRequestFocus = mSelectedTab == TAB_GAME_LIST;
                View content = findViewById(R.id.ufo_main_content);
                content.requestFocus();
            }
        });
        mViewModel.mNotifyGuideLivedata.observe(this, guides -> {
            BeginnerGuideInfo.Guide gameCard = guides.get(GmMcConstant.GuidePos.GAMECARD);
            boolean showGuide = gameCard != null && gameCard.enable == 1;
            if (showGuide) {
                showGameCardGuide(gameCard);
            }
            mViewModel.getFaceSladAdInfo(showGuide);
        });
        mViewModel.mOpenAppFaceSaldInfo.observe(this, info -> handleFaceSladAd(true, info));
        mViewModel.mNotifyExitAppLivedata.observe(this, exit -> {
            if (Boolean.TRUE.equals(exit)) {
                finish();
            }
        });
    }

    @Override
    protected void loadPageData() {
        super.loadPageData();
        mViewModel.initSdk(this, getIntent());
        // the beginner and gamepad guides (GameModule) that the start of a game shows
        mViewModel.getBeginnerGuide();
        showTab(TAB_GAME_LIST);
        mTabs.flyIn(TAB_GAME_LIST);
        String gameId = getIntent().getStringExtra(UfoTVHomePage.DETAIL_GAME_ID);
        if (!TextUtils.isEmpty(gameId)) {
            BannerGameInfo gameInfo = new BannerGameInfo();
            gameInfo.iGameID = gameId;
            GmMcGameDetailActivity.startFromLauncher(this, gameInfo, getIntent().getStringExtra(UfoTVHomePage.JUMP_PARAM));
        }
    }

    /**
     * Hands the game-card guide to the games tab once a card it can point at is laid out there. It looks before each
     * draw: the games list lays its rows out itself (fixed size), which no global layout reports.
     */
    private void showGameCardGuide(BeginnerGuideInfo.Guide guide) {
        View content = findViewById(R.id.ufo_main_content);
        content.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (content.findViewWithTag(R.id.gameList_guide_card_parent_id) != null) {
                    content.getViewTreeObserver().removeOnPreDrawListener(this);
                    CacheModule.getInstance().setHomeGuideBeginTime(System.currentTimeMillis());
                    GameGuideLivedata.get().setValue(guide);
                }
                return true;
            }
        });
        content.requestLayout();
    }

    /**
     * Shows the page of a tab; false for a tab with no page.
     */
    private boolean showTab(int index) {
        if (index == mSelectedTab) {
            return true;
        }
        FragmentManager fm = getSupportFragmentManager();
        String tag = "tab" + index;
        Fragment fragment = fm.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = newTabFragment(index);
            if (fragment == null) {
                return false;
            }
        }
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment current = fm.findFragmentByTag("tab" + mSelectedTab);
        if (current != null) {
            transaction.hide(current);
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.ufo_main_content, fragment, tag);
        }
        transaction.commitNowAllowingStateLoss();
        mSelectedTab = index;
        return true;
    }

    private Fragment newTabFragment(int index) {
        switch (index) {
            case TAB_MY_PAGE:
                return new MyPageFragment();
            case TAB_GAME_LIST:
                return new GameListFragement();
            case TAB_ALL_GAME:
                return new GmMcAllGameFragment();
            case TAB_LIVE:
                // the live video of the menu banner (ConfigModule.mMenuSwitchLive)
                return new GmMcLiveFragment();
            case TAB_HELP:
                return new GmMcHelpAnswerFragment();
            case TAB_CHAT_GROUP:
                // the QQ group's QR code (ConfigModule.mMenuSwitchChat) with the contact page
                return new GmMcContactUsFragment();
            default:
                return null;
        }
    }

    /**
     * The keys that confirm on a remote or a gamepad.
     */
    public boolean isNeedKeyCode(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER
                || keyCode == KeyEvent.KEYCODE_BUTTON_A;
    }

    /**
     * Opens the QR-code login; lcLogin says where the login was asked for.
     */
    public void loginIn(int lcLogin) {
        JumpUtils.startLoginActivity(this, lcLogin);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // the games tab's guide takes the keys before the focused view does
        Fragment current = getSupportFragmentManager().findFragmentByTag("tab" + mSelectedTab);
        if (current instanceof GameListFragement && (event.getAction() == KeyEvent.ACTION_DOWN
                ? ((GameListFragement) current).onKeyDown(event.getKeyCode(), event) : ((GameListFragement) current).onKeyUp(event))) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back, or left from the page where nothing of the page lies to the left, brings the focus back to the
        // side tabs.
        if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_DPAD_LEFT && !pageHasLeft()) && !mTabs.hasFocus()) {
            mTabs.flyIn();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Whether the page of the shown tab holds a view left of its focused one: there left moves the focus.
     */
    private boolean pageHasLeft() {
        ViewGroup content = findViewById(R.id.ufo_main_content);
        View focused = content.findFocus();
        return focused != null && FocusFinder.getInstance().findNextFocus(content, focused, View.FOCUS_LEFT) != null;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // a Back whose press brought the tabs (not tracked, see onKeyDown) does not leave as well
        if (keyCode == KeyEvent.KEYCODE_BACK && !event.isTracking()) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected ViewGroup getRootView() {
        return mRootView;
    }

    @Override
    protected View getLineUpLoadingBarNextFocusView() {
        return mTabs;
    }
}
