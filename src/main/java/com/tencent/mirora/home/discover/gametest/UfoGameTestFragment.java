/*
 * Shows a two-page pager with a tab strip for the game test section. The constructor builds both
 * child pages. initParam copies the "select_position" route parameter into mSelectPosition, and
 * setupContentView uses it to pick the first page. subPageMoveTo later switches pages the same
 * way. A helper icon stays visible until Once reports NEW_HELP as done, and tapping it opens the
 * helper web page.
 */
package com.tencent.mirora.home.discover.gametest;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.router.annotation.InjectParam;
import com.tencent.gamematrix.gubase.router.annotation.Route;
import com.tencent.mirora.R;
import com.tencent.mirora.home.discover.gametest.mytest.GameTestMyTestFragment;
import com.tencent.mirora.home.discover.gametest.recruit.GameTestRecruitFragment;

import app.core.AppNavigation;
import app.base.mvvm.MovePositionFragment;
import ui.page.base.BasePageFragment2;
import ui.pager.adapter.FragmentStateListAdapter;

import jonathanfinerty.once.Once;

/**
 * 首页发现—>游戏测试页面
 */
@Route(value = "mirora://native.fragment.UfoGameTest", intParams = "select_position")
public class UfoGameTestFragment extends MovePositionFragment {
    /**
     * Matched to mPageFragments by index, so both arrays must keep the same order and length.
     */
    private static final String[] TOP_TITLES = new String[]{"招募", "测试"};
    /**
     * Filled by Router.injectParams in initParam. With newInstance's empty bundle it keeps its
     * default of 0, which selects the first page.
     */
    @InjectParam(keys = "select_position")
    public int mSelectPosition;
    public static final String NEW_HELP = "NEW_HELP";
    private BasePageFragment2[] mPageFragments;

    public static UfoGameTestFragment newInstance() {
        Bundle bundle = new Bundle();
        UfoGameTestFragment fragment = new UfoGameTestFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Each instance builds its own two pages here, before any view exists; mPageFragments.length
     * (2) later serves as the page-count bound.
     */
    public UfoGameTestFragment(){
        mPageFragments = new BasePageFragment2[]{
                GameTestRecruitFragment.newInstance(false),
                GameTestMyTestFragment.newInstance()
        };
    }

    @Override
    public void initParam() {
        super.initParam();
        Router.injectParams(this);
    }

    @Override
    public void setupContentView() {
        // The requested index is passed together with the page count, so the selection is checked
        // against the two pages that exist.
        VH().setPagerAdapter(R.id.gametest_view_pager, new FragmentStateListAdapter(getChildFragmentManager(), mPageFragments, TOP_TITLES))
                .setCurrentPageIf(R.id.gametest_view_pager, mSelectPosition, mPageFragments.length, false)
                .setTabViewPager(R.id.gametest_top_tab, (ViewPager) VH().findView(R.id.gametest_view_pager));
        // The helper icon is gone once Once has recorded NEW_HELP as done.
        VH().setGone(R.id.iv_newer_helper, Once.beenDone(NEW_HELP));
        VH().findView(R.id.iv_newer_helper).setOnClickListener(v->{
            Router.build(AppNavigation.getUrlApi().openWebPageWithTitle(AppNavigation.getUrlApi().getNewerHelpUrl(), "新手指南")).go(getContext());
        });
    }

    @Override
    public void subPageMoveTo(int position) {
        // Applies the same bounded selection as setupContentView, without animation, when another
        // page asks this one to move.
        VH().setCurrentPageIf(R.id.gametest_view_pager, position, mPageFragments.length, false);
    }

    @Override
    public int provideContentLayoutId() {
        return R.layout.fragment_ufo_game_test;
    }

}
