/*
 * Hosts three list fragments as swipeable tabs under a titled top bar; setupContentView binds them
 * to the pager through a state pager adapter and links the tab strip to that same pager.
 */
package com.tencent.gamereva.home.usercenter.mygame;

import androidx.viewpager.widget.ViewPager;

import com.tencent.gamereva.R;
import com.tencent.gamereva.home.usercenter.mygame.gameappoint.GameAppointedListFragment;
import com.tencent.gamereva.home.usercenter.mygame.gamelibrary.GameLibraryFragment;
import com.tencent.gamereva.home.usercenter.mygame.gamenotice.GameNoticeFragment;
import com.tencent.gamereva.router.annotation.Route;
import com.tencent.gamermm.ui.base.GamerFragment;
import com.tencent.gamermm.ui.base.GamerTopBarActivity;
import com.tencent.gamermm.ui.widget.tablayout.GamerTabLayoutStatePagerAdapter;

/**
 * Description: 我的游戏
 */

@Route("mirora://native.page.MyGameActivity")
public class MyGameActivity extends GamerTopBarActivity {

    /**
     * Matched to mPageFragments by index, so both arrays must keep the same order and length.
     */
    private static final String[] TOP_TITLES = new String[]{"游戏收藏", "内测提醒", "新游预约"};

    private GamerFragment[] mPageFragments = new GamerFragment[]{
            GameLibraryFragment.newInstance(),
            GameNoticeFragment.newInstance(),
            GameAppointedListFragment.newInstance()
    };

    @Override
    protected void setupContentView() {
        // The offscreen limit equals the tab count, so ViewPager keeps all three pages alive once
        // created instead of destroying them while swiping.
        VH()
                .setPagerAdapter(R.id.mygame_view_pager, new GamerTabLayoutStatePagerAdapter(getSupportFragmentManager(), mPageFragments, TOP_TITLES))
                .setSlidingTabViewPager(R.id.mygame_top_tab, (ViewPager) VH().$(R.id.mygame_view_pager))
                .setOffscreenPageLimit(R.id.mygame_view_pager, TOP_TITLES.length);
    }

    @Override
    public void configTopBar() {
        getTopBar().setMainTitle("我的游戏");
    }

    @Override
    protected int provideContentLayoutId() {
        return R.layout.activity_user_center_my_game;
    }
}
