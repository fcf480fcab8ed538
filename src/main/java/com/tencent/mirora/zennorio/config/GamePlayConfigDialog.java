/*
 * Builds the in-game settings panel from a GamePlayConfigBean passed as the "configBean" argument:
 * a header with banner and user info, a vertical left tab list, a vertically paged ViewPager2 with
 * one fragment per tab, and a bottom action bar. setupContentView filters activity banners and
 * builds the tab lists, then notifyDataChange binds every section and selects
 * configBean.choosePos. topTabList is shared by the left adapter and the pager adapter, and
 * chooseLeftTab keeps their selection in step. User actions go to the hosting activity as integer
 * codes through ConfigCallBack, and the host pushes live updates back through
 * changeConfigDialogData.
 */
package com.tencent.mirora.zennorio.config;


import com.tencent.gamereva.zennorio.config.TopTabBean;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.gamematrix.gubase.util.util.SystemUtil;
import com.tencent.gamematrix.gubase.util.util.TimeUtil;
import com.tencent.gamematrix.gubase.util.util.utilcode.util.GsonUtils;
import com.tencent.mirora.R;
import com.tencent.mirora.zennorio.config.article.ArticleFragment;
import com.tencent.mirora.zennorio.config.benefit.ActivityFragment;
import com.tencent.mirora.zennorio.config.debug.GameDebugFragment;
import com.tencent.mirora.zennorio.config.live.LiveManageFragment;
import com.tencent.mirora.zennorio.config.setting.GameSettingFragment;
import com.tencent.mirora.zennorio.config.view.ProcessImageView;
import com.tencent.mirora.zennorio.play.ZennoRioDrawerBanner;
import com.tencent.mirora.home.ufogame.GameButtonBuildUtil;
import com.tencent.mirora.model.UfoModel;
import com.tencent.xfcg.biz.ui.config.BannerCommonBean;
import com.tencent.xfcg.biz.ui.config.DetailBannerBean;
import com.tencent.xfcg.biz.ui.config.GameAttentionBannerBaseBean;
import com.tencent.gamermm.baselib.exclude.TrackBuilder;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.ui.base.GamerFragment;
import com.tencent.gamermm.ui.mvp.GamerMvpDelegate;
import com.tencent.gamermm.ui.viewholder.GamerViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏内设置弹窗
 * 整个页面被分为：
 * topbar, 顶部
 * tabbar, 左侧tab
 * 右侧tab content区域
 */
public class GamePlayConfigDialog extends GamerFragment implements View.OnClickListener, GamePlayConfigContract.View {
    /**
     * Deserialized from the arguments in setupContentView; the bind methods read it, so they must
     * run after it is set.
     */
    private GamePlayConfigBean configBean;
    private RecyclerView topTabRv;
    private ViewPager2 mViewPager;
    private boolean showActivityTab;
    /**
     * Holds the banners parsed and filtered by getActivityAndGift; this same list object is handed
     * to configBean.activityList.
     */
    List<GameAttentionBannerBaseBean> activityList = new ArrayList<>();
    private BaseQuickAdapter<TopTabBean, GamerViewHolder> topTabAdapter;

    /**
     * Backing list for both the left tab adapter and the pager adapter; initData refills it in
     * place so both keep the same reference, and isSelect on its items marks the current tab.
     */
    private List<TopTabBean> topTabList = new ArrayList<>();
    private GamePlayPagerAdapter<TopTabBean> mGamePlayPagerAdapter;
    private List<BottomTabBean> bottomTabList = new ArrayList<>();
    /**
     * When true, initData builds only the article tab; the save button toggles it and the article
     * close button clears it.
     */
    private boolean openCollectTab;
    private int testId = R.layout.fragment_game_config_layout;
    GamerMvpDelegate<UfoModel, GamePlayConfigContract.View, GamePlayConfigContract.Presenter> mMvpDelegate;
    private Handler handler = new Handler();
    /**
     * Created once together with the pager adapter and returned for every key 33 page, so
     * setRoomTitle and setVoiceState reach the page on screen; it stays null until bindRightView
     * first runs.
     */
    private LiveManageFragment mLiveManageFragment;

    @Override
    protected int provideContentLayoutId() {
        return R.layout.fragment_game_config_layout_base;
    }


    @Override
    protected void setupContentView() {
        Bundle arguments = getArguments();
        // Without a config bean nothing is bound and the panel stays empty.
        if (arguments != null && arguments.get("configBean") != null) {
            // The empty listener makes the content area consume clicks, so they do not reach views
            // behind it.
            VH().setOnClickListener(R.id.game_config_content, v -> {

            });
            configBean = (GamePlayConfigBean) arguments.getSerializable("configBean");
            // Must run before initData, which reads showActivityTab to decide whether to add the
            // activity tab.
            getActivityAndGift();
            initData();
            // Both views are looked up before notifyDataChange, whose bind steps dereference them.
            topTabRv = VH().getView(R.id.game_config_tab_rv);
            mViewPager = VH().getView(R.id.game_config_viewpager2);
            notifyDataChange(configBean);

        }
    }

    /**
     * Keeps only activity entries whose JSON content parses to a banner with both an image URL and
     * a link; for example, three entries where one is "{}" and one lacks szUrl leave one banner.
     * The tab flag turns on if any banner or gift remains, and it is never turned back off here.
     */
    private void getActivityAndGift() {
        activityList.clear();
        if (configBean.getActivityInfo() != null) {
            for (BannerCommonBean activityBean : configBean.getActivityInfo()) {
                if (activityBean.content != null) {
                    GameAttentionBannerBaseBean gameAttentionBannerBaseBean = getRecommendBannerBean(activityBean.content);
                    if (gameAttentionBannerBaseBean != null
                            && !TextUtils.isEmpty(gameAttentionBannerBaseBean.szImgUrl)
                            && !TextUtils.isEmpty(gameAttentionBannerBaseBean.szUrl)) {
                        activityList.add(gameAttentionBannerBaseBean);
                    }
                }
            }
        }
        configBean.activityList = activityList;
        // getGiftInfo() is read without a null check, so the bean must supply a list, possibly
        // empty.
        if (activityList.size() > 0 || configBean.getGiftInfo().size() > 0) {
            showActivityTab = true;
        }
    }

    /**
     * Rebinds the header, left tabs, collapsed bottom bar, pager and attention button, then
     * selects the saved tab; chooseLeftTab must come after bindLeftTopBar and bindRightView
     * because it uses both adapters.
     */
    private void notifyDataChange(GamePlayConfigBean configBean) {
        this.configBean = configBean;
        bindTopBar();
        bindLeftTopBar();
        bindLeftBottomBar(false);
        bindRightView();
        changeButtonState();

        chooseLeftTab(this.configBean.choosePos);
        // Scrolls the left list so the preselected tab is visible.
        topTabRv.scrollToPosition(this.configBean.choosePos);
        // Runs last so its test-play text and layout visibility override what bindTopBar set.
        isTestPlay();

    }

    private void bindTopBar() {
        List<DetailBannerBean> bannerBeanList = configBean.getBannerBeanList();
        // With banners, blank backgrounds are filled from bgBanner before display; with none, a
        // single bean carrying only bgBanner is bound as a plain background image.
        if (bannerBeanList.size() > 0) {
            boolean horizontal = Gravity.isHorizontal(configBean.mGravity);
            ZennoRioDrawerBanner zennoRioDrawerBanner = new ZennoRioDrawerBanner(getContext(), VH(), horizontal);
            for (DetailBannerBean bannerBean : bannerBeanList) {
                if (TextUtils.isEmpty(bannerBean.bgImg)) {
                    bannerBean.bgImg = configBean.bgBanner;
                }
            }
            zennoRioDrawerBanner.showBanner(bannerBeanList, (ViewPager) VH().getView(R.id.game_config_header_vp));
        } else {
            boolean horizontal = Gravity.isHorizontal(configBean.mGravity);
            ZennoRioDrawerBanner zennoRioDrawerBanner = new ZennoRioDrawerBanner(getContext(), VH(), horizontal);
            DetailBannerBean detailBannerBean = new DetailBannerBean(null, null, configBean.bgBanner);
            List<DetailBannerBean> bannerList = new ArrayList<>();
            bannerList.add(detailBannerBean);
            zennoRioDrawerBanner.bindBgImage(bannerList, (ViewPager) VH().getView(R.id.game_config_header_vp));
        }
        // Drives the visibility of the attention, download and save captions and of the banner
        // layout.
        boolean showBanner = bannerBeanList.size() > 0;
        // Forced before the chain below, so the save layout's visibility is always set with true.
        configBean.showMySave = true;
        // The time shown is the minute gap from zero to mLeftTime, so mLeftTime is used as a
        // duration rather than a point in time.
        VH().displayImage(getContext(), R.id.game_icon_iv, configBean.szGameIcon, DisplayUtil.dip2px(getContext(), 8))
                .setText(R.id.user_time_tv, "可用时长：" + TimeUtil.calcTimeStampGapInMinute(0, configBean.mLeftTime))
                .setGone(R.id.game_attention_tv, !showBanner)
                .setGone(R.id.game_download_tv, !showBanner)
                .setGone(R.id.game_save_tv, !showBanner)
                .setGone(R.id.game_attention_layout, configBean.showAttention)
                .setGone(R.id.game_download_layout, configBean.showDownload)
                .setGone(R.id.game_save_layout, configBean.showMySave)
                .setGone(R.id.user_vip_iv, configBean.mIsVip)
                .setGone(R.id.banner_layout, showBanner)
                .setText(R.id.article_name, configBean.szGameName)
                .setOnClickListener(R.id.user_uid_tv, this)
                .setOnClickListener(R.id.game_download_layout, this)
                .setOnClickListener(R.id.game_attention_layout, this)
                .setOnClickListener(R.id.game_save_layout, this)
                .setOnClickListener(R.id.user_add_time_iv, this)
                .setOnClickListener(R.id.game_config_reback_layout, this)
                .setOnClickListener(R.id.game_config_article_close, this)
                .setOnClickListener(R.id.game_config_article_layout, this)
                .setOnTouchListener(R.id.game_config_mask_view, new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Returning true consumes every touch on the mask, so nothing underneath
                        // receives it.
                        return true;
                    }
                });
        setUserName();
    }


    /**
     * Creates a fresh adapter on each call over the shared topTabList; selected rows get a dark
     * background, a different text colour and the selection marker.
     */
    private void bindLeftTopBar() {
        topTabRv.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
        topTabAdapter = new BaseQuickAdapter<TopTabBean, GamerViewHolder>(R.layout.layout_gameplay_topbar_item) {

            @Override
            protected void convert(GamerViewHolder helper, TopTabBean item) {
                helper.setText(R.id.gameplay_item_name_tv, item.name)
                        .setTextColor(R.id.gameplay_item_name_tv, GamePlayConfigDialog.this.getColor(item.isSelect ? R.color.gu_color_303 : R.color.gu_color_302))
                        .setGone(R.id.gameplay_item_sel_view, item.isSelect);
                helper.getRootView().setBackgroundColor(item.isSelect ? Color.parseColor("#060808") : 0);
                helper.setOnClickListener(R.id.gameplay_item_name_tv, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the absolute adapter position, which matches the index in
                        // topTabList and the pager page.
                        chooseLeftTab(helper.getAbsoluteAdapterPosition());
                    }
                });
            }
        };
        topTabRv.setAdapter(topTabAdapter);
        topTabAdapter.setNewData(topTabList);
        topTabAdapter.notifyDataSetChanged();
    }

    private void bindRightView() {

        // The adapter and its page factory are built only once; later calls just push the current
        // topTabList.
        if (mGamePlayPagerAdapter == null) {
            mLiveManageFragment = LiveManageFragment.newInstance(configBean);
            mGamePlayPagerAdapter = new GamePlayPagerAdapter<TopTabBean>(this, position -> {
                // Pages are chosen by the tab key set in initData; key 38 and any unmatched key
                // fall back to a ChildTestFragment titled with the tab name.
                int key = topTabList.get(position).key;
                if (key == 31) {
                    return GameSettingFragment.newInstance(configBean);
                } else if (key == 33) {
                    return mLiveManageFragment;
                } else if (key == 32) {
                    return ActivityFragment.newInstance(configBean);
                } else if (key == 34) {
                    return GameDebugFragment.newInstance(configBean);
                } else if (key == 38) {
                    return ChildTestFragment.Companion.newInstance(position, topTabList.get(position).name);
                } else if (key == 37) {
                    return ArticleFragment.newInstance(configBean);
                }
                return ChildTestFragment.Companion.newInstance(position, topTabList.get(position).name);
            });
            mViewPager.setOffscreenPageLimit(1);
            // 预加载关闭
            if (mViewPager.getChildCount() > 0 && mViewPager.getChildAt(0) instanceof RecyclerView) {
                RecyclerView.LayoutManager layoutManager = ((RecyclerView) mViewPager.getChildAt(0)).getLayoutManager();
                if (layoutManager != null) {
                    layoutManager.setItemPrefetchEnabled(false);
                    ((RecyclerView) mViewPager.getChildAt(0)).setItemViewCacheSize(0);
                }
            }
            // Swiping is disabled, so pages change only through chooseLeftTab.
            mViewPager.setUserInputEnabled(false);
            mViewPager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
            mViewPager.setAdapter(mGamePlayPagerAdapter);
        }
        // Called on every bind, so a rebuilt topTabList, such as after toggling the article list,
        // replaces all pages.
        mGamePlayPagerAdapter.setData(topTabList);
        mGamePlayPagerAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds both tab lists from scratch; callers must then run bindLeftTopBar and bindRightView
     * for the change to show.
     */
    private void initData() {
        // 初始化左侧tab
        topTabList.clear();
        bottomTabList.clear();
        if (openCollectTab) {
            // In article mode the only left tab is the article tab, key 37, and it starts
            // selected.
            topTabList.add(new TopTabBean("文章", true, 37));
        } else {
            // The settings tab, key 31, comes first and starts selected; the activity, live and
            // debug tabs follow only when their conditions hold, so tab positions shift with those
            // flags.
            topTabList.add(new TopTabBean("游戏设置", true, 31));
            if (showActivityTab) {
                topTabList.add(new TopTabBean("活动福利", false, 32));
            }
            if (configBean.isShowLivePane) {
                topTabList.add(new TopTabBean("直播管理", false, 33));
            }
            // Whether the debug tab appears comes from a stored boolean flag that defaults to
            // false.
            if (GamerProvider.provideStorage().getBooleanStorage(null, ".cg.perf.show.enable", false)) {
                topTabList.add(new TopTabBean("调试模块", false, 34));
            }
        }

        // 初始化最底部tab
        bottomTabList.add(new BottomTabBean("分享", 1, R.mipmap.app_game_config_icon_share));
        bottomTabList.add(new BottomTabBean("进入小窗", 2, R.mipmap.app_game_config_icon_window));
        bottomTabList.add(new BottomTabBean("重启游戏", 3, R.mipmap.app_game_config_icon_restart));
        bottomTabList.add(new BottomTabBean("退出游戏", 4, R.mipmap.app_game_config_icon_quit));

        if (bottomTabList.size() > 4) {
            bottomTabList.add(3, new BottomTabBean("更多", 5, R.mipmap.app_game_config_icon_expand));
        }
    }


    /**
     * Collapsed, the bar inflates up to four items from bottomTabList; expanded, it shows only a
     * collapse item, key 7, plus a four-column grid of every item except the key 5 "more" entry.
     */
    private void bindLeftBottomBar(boolean isExpand) {
        VH().setGone(R.id.game_config_tab_bottom_rv, isExpand);
        VH().setBackgroundColor(R.id.game_config_tab_bottom, isExpand ? Color.BLACK : Color.TRANSPARENT);
        LinearLayout parentView = VH().getView(R.id.game_config_tab_bottom);
        // Cleared first so that switching between the two states never duplicates items.
        parentView.removeAllViews();
        if (isExpand) {
            BottomTabBean closeTabBean = new BottomTabBean("收起", 7, R.mipmap.app_game_config_icon_unexpand);
            bindBottomBar(closeTabBean, parentView);
            GamerViewHolder rvHolder = VH().setRecycleViewLayoutManager(R.id.game_config_tab_bottom_rv, new GridLayoutManager(getContext(), 4));
            BaseQuickAdapter<BottomTabBean, GamerViewHolder> bottomTabAdapter = new BaseQuickAdapter<BottomTabBean, GamerViewHolder>(R.layout.layout_gameplay_bottombar_item_horzonal) {
                @Override
                protected void convert(GamerViewHolder helper, BottomTabBean item) {
                    helper.setText(R.id.tab_name_tv, item.name).setImageResource(R.id.tab_icon_iv, item.resId);
                }
            };
            rvHolder.setRecycleViewAdapter(R.id.game_config_tab_bottom_rv, bottomTabAdapter);
            List<BottomTabBean> bottomTabBeans = new ArrayList<>();
            for (BottomTabBean bottomTabBean : bottomTabList) {
                if (bottomTabBean.key != 5) {
                    bottomTabBeans.add(bottomTabBean);
                }
            }
            bottomTabAdapter.setNewData(bottomTabBeans);
            bottomTabAdapter.notifyDataSetChanged();
        } else {
            for (int i = 0; i < Math.min(4, bottomTabList.size()); i++) {
                bindBottomBar(bottomTabList.get(i), parentView);
            }
        }
    }

    /**
     * Each inflated item carries its bean as the view tag, and onClick reads that tag to route the
     * action.
     */
    private void bindBottomBar(BottomTabBean tab, LinearLayout parentView) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_gameplay_bottombar_item_vertical, parentView, false);
        parentView.addView(view);
        GamerViewHolder itemViewHolder = GamerViewHolder.createFromView(view);
        itemViewHolder.setText(R.id.tab_name_tv, tab.name).setImageResource(R.id.tab_icon_iv, tab.resId);
        itemViewHolder.getRootView().setTag(tab);
        itemViewHolder.getRootView().setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Without a ConfigCallBack host every click is ignored, including the expand and collapse
        // toggles that do not need the host.
        if (!(getActivity() instanceof ConfigCallBack)) {
            return;
        }
        // Tagged bottom-bar items are handled here and return early, so the id switch below sees
        // only header views.
        if (v.getTag() instanceof BottomTabBean) {
            BottomTabBean bottomTabBean = (BottomTabBean) v.getTag();
            switch (bottomTabBean.key) {
                case 1: //分享
                case 3: //重启游戏
                    // Keys 1 and 3 leave the panel open; keys 2, 4, 23 and 24 ask the host to
                    // close it.
                    onConfigItemClick(bottomTabBean.key, null, false);
                    break;
                case 2:  //小窗
                case 4:  //退出游戏
                case 23:
                case 24:
                    onConfigItemClick(bottomTabBean.key, null, true);
                    break;
                case 5: //更多
                    bindLeftBottomBar(true);
                    break;
                case 7: //收起来。
                    bindLeftBottomBar(false);
                    break;
            }

            return;
        }

        switch (v.getId()) {
            case R.id.user_uid_tv: //复制uid
                SystemUtil.copyTextToClipboard("uid", GamerProvider.provideAuth().getAccountId());
                GamerProvider.provideLib().showToastMessage("uid复制成功");
                break;
            case R.id.game_attention_layout: //关注
                // The focus result sets iFocused to 1 or 0, reports it to the host with item type
                // 40, and refreshes the attention icon and text.
                mMvpDelegate.queryPresenter().forusGame(configBean.iGameID, configBean.iFocused, new GameButtonBuildUtil.FocusGameListener() {
                    @Override
                    public void onFocusGameFinish(boolean isFocused) {
                        configBean.iFocused = isFocused ? 1 : 0;
                        onConfigItemClick(40, configBean.iFocused, false);
                        changeButtonState();
                    }
                });
                break;
            case R.id.game_download_layout: //下载pc
                onConfigItemClick(21, null, true);
                break;
            case R.id.game_save_layout: //切换文章列表
                // Switches between the article list and the normal tabs, rebuilds both tab lists,
                // rebinds the left list and the pages, and selects the first tab.
                openCollectTab = !openCollectTab;
                VH().setGone(R.id.game_config_article_layout, openCollectTab);
                initData();
                bindLeftTopBar();
                bindRightView();
                chooseLeftTab(0);
                new TrackBuilder("gamecollect_article_user", "1").track();
                break;
            case R.id.user_add_time_iv: //加时长
                onConfigItemClick(22, null, true);
                break;
            case R.id.game_config_reback_layout: //内测返回
                onConfigItemClick(29, null, false);
                break;
            case R.id.game_config_article_close: //关闭文章列表
            {
                // Same rebuild as the toggle above, but always returns to the normal tabs.
                openCollectTab = false;
                VH().setGone(R.id.game_config_article_layout, false);
                initData();
                bindLeftTopBar();
                bindRightView();
                chooseLeftTab(0);
            }
            break;
        }

    }

    /**
     * Resolves a colour resource against the fragment's context, so the fragment must be attached.
     */
    private int getColor(int colorResId) {
        return ContextCompat.getColor(getContext(), colorResId);
    }

    private void downloadApk() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ProcessImageView processImageView = VH().getView(R.id.game_download_iv);
                if (processImageView.getProcess() < 100) {
                    processImageView.setProcess(processImageView.getProcess() + 1);
                    downloadApk();
                }
            }
        }, 100);
    }

    public boolean isShowing() {
        return isVisible();
    }

    @Override
    protected boolean openMergeLayout() {
        return true;
    }

    @Override
    protected void connectMVP() {
        // The attention click calls queryPresenter on this delegate, so it must be connected
        // first.
        mMvpDelegate = new GamerMvpDelegate<>(getContext());
        mMvpDelegate.provideModel(UfoModel.get())
                .provideView(this)
                .providePresenter(new GamePlayConfigPresenter()).connect();
    }

    private void changeButtonState() {
        // iFocused 0 means not focused; any other value shows the selected icon and "已关注".
        VH().setImageResource(R.id.game_attention_iv, configBean.iFocused == 0 ? R.mipmap.app_game_config_icon_attention_normal : R.mipmap.app_game_config_icon_attention_selected);
        VH().setText(R.id.game_attention_tv, configBean.iFocused == 0 ? "关注" : "已关注");
    }

    /**
     * Moves the pager without animation and clears every selection; if the position is in range it
     * marks that tab, reports it to the host as item type 28 and refreshes the left list. With
     * tabs [settings, activity], position 1 selects activity, while -1 selects nothing and reports
     * nothing.
     */
    private void chooseLeftTab(int position) {
        mViewPager.setCurrentItem(position, false);

        for (TopTabBean topTabBean : topTabList) {
            topTabBean.isSelect = false;
        }
        if (position >= 0 && position < topTabList.size()) {
            onConfigItemClick(28, position, false);
            topTabList.get(position).isSelect = true;
            topTabAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Drops the event when the fragment is detached or the host does not implement ConfigCallBack.
     */
    private void onConfigItemClick(int itemType, Object value, boolean closeDialog) {
        if (getActivity() != null) {
            if (getActivity() instanceof ConfigCallBack) {
                ((ConfigCallBack) getActivity()).onConfigItemClick(itemType, value, closeDialog);
            }
        }
    }

    private void isTestPlay() {
        // gamePlayType 1 counts as test play: the time label is replaced and the return layout's
        // visibility follows the flag, while the download layout always receives false here.
        boolean isTestPlay = configBean.gamePlayType == 1;
        VH().setGone(R.id.game_download_layout, false)
                .setTextIfMatch(R.id.user_time_tv, "内测游戏不消耗云游戏时长", isTestPlay)
                .setGone(R.id.game_config_reback_layout, isTestPlay);
    }

    private void setUserName() {
        // A live account name takes priority over the UID; changeConfigDialogData type 35 can
        // switch between the two.
        if (configBean.mLiveName != null) {
            VH().setText(R.id.user_uid_tv, configBean.mLiveName + " [斗鱼账号]");
        } else {
            VH().setText(R.id.user_uid_tv, "UID：" + configBean.mUid);
        }
    }

    /**
     * Forwards to the live page, which exists only after bindRightView has run.
     */
    public void setRoomTitle(String roomTitle) {
        mLiveManageFragment.setRoomTitle(roomTitle);
    }

    /**
     * Same precondition as setRoomTitle: mLiveManageFragment must already exist.
     */
    public void setVoiceState(boolean isOpen) {
        mLiveManageFragment.setVoiceState(isOpen);
    }

    // 根据type来更换不同的数据
    public void changeConfigDialogData(int type, Object object, Object object2) {
        // Updates are ignored when the fragment is detached, hidden, or has no view holder yet.
        if (getActivity() == null || !isShowing() || VH() == null) {
            return;
        }
        switch (type) {
            case 30: //设置时间
            {
                // Type 30 expects a Long; any other object type throws ClassCastException here.
                configBean.mLeftTime = (Long) object;
                VH().setText(R.id.user_time_tv, "可用时长：" + TimeUtil.calcTimeStampGapInMinute(0, configBean.mLeftTime));
            }
            break;
            case 9: //设置麦克风
                // Type 9 expects a Boolean, type 36 any object whose toString is the title, and
                // type 35 a name, or null to fall back to the UID.
                setVoiceState((boolean) object);
                break;
            case 36: { //设置直播标题
                setRoomTitle(object.toString());
            }
            break;
            case 35: {
                configBean.mLiveName = object == null ? null : object.toString();
                setUserName();
            }
            break;
        }
    }

    /**
     * "{}" counts as no banner; any other content is parsed by Gson, which throws on malformed
     * JSON.
     */
    public GameAttentionBannerBaseBean getRecommendBannerBean(String content) {
        if (content == null || content.equals("{}")) {
            return null;
        }
        return GsonUtils.getGson().fromJson(content, GameAttentionBannerBaseBean.class);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            FragmentManager supportFragmentManager = getFragmentManager();
            if (supportFragmentManager != null) {
                mGamePlayPagerAdapter = null;
                supportFragmentManager.beginTransaction().detach(this).commitAllowingStateLoss();
            }
            super.onConfigurationChanged(newConfig);
            if (supportFragmentManager != null) {
                supportFragmentManager.beginTransaction().attach(this).commitAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
