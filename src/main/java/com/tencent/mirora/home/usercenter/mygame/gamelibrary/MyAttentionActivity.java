/*
 * Shows the games and accounts a user follows as two pager tabs, with a title that depends on
 * whether the route's user is the logged-in account. initParam fills userId and userName from the
 * route, and setupContentView builds both list fragments for that user and binds them to the tab
 * strip. Each fragment's count callback then writes a count badge onto its own tab through
 * updateTabMessage.
 */
package com.tencent.mirora.home.usercenter.mygame.gamelibrary;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.router.annotation.InjectParam;
import com.tencent.gamematrix.gubase.router.annotation.Route;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.mirora.R;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.tablayout.SlidingTabLayout;
import com.tencent.gamermm.tablayout.widget.MsgView;

import app.library.focus.FocusAccountFragment;
import app.library.focus.FocusGameListFragment;
import ui.page.base.BasePageFragment2;
import ui.page.base.BaseTopBarActivity;
import app.base.state.PageViewDefaults;
import app.ui.system.ThemeUtils;
import ui.pager.adapter.FragmentTabAdapter;

@Route(interceptors = "LoginCheckInterceptor", stringParams = {"uId", "uName"}, value = "mirora://native.page.MyAttentionActivity")
public class MyAttentionActivity extends BaseTopBarActivity {

    // Used as received, without decoding, and stays null if the route omits it; the title then
    // takes the other-user form whether or not someone is logged in.
    @InjectParam(keys = "uId")
    public String userId;
    @InjectParam(keys = "uName")
    public String userName = "";

    // The order must match createFragments: index 0 is the game list and index 1 the account list,
    // and updateTabMessage uses the same indices.
    public String[] tabTitles = new String[]{"游戏", "用户"};

    @Override
    public int provideContentLayoutId() {
        return R.layout.layout_game_detail_content;
    }

    @Override
    public void configTopBar() {
        if (!GamerProvider.provideAuth().isAlreadyLogin()) {
            getTopBar().setMainTitle(userName + "的关注");
        } else {
            String accountId = GamerProvider.provideAuth().getAccountId();
            String title = accountId.equals(userId) ? "我的关注" : userName + "的关注";
            getTopBar().setMainTitle(title);
        }
    }

    public final BasePageFragment2[] createFragments() {
        // Each fragment's count callback targets the tab index matching its position in the
        // returned array.
        FocusGameListFragment gameListFragment = new FocusGameListFragment(userId, new FocusGameListFragment.OnFocusGameCountChangedListener() {
            @Override
            public void onChanged(int count) {
                updateTabMessage(count, 0);
            }
        });
        FocusAccountFragment accountFragment = new FocusAccountFragment(userId, new FocusAccountFragment.OnFocusAccountCountChangedListener() {
            @Override
            public void onChanged(int count) {
                updateTabMessage(count, 1);
            }
        });
        return new BasePageFragment2[]{gameListFragment, accountFragment};
    }

    // Does nothing when the strip has one tab or none, or when the tab has no badge view. Counts
    // above 9999 are capped, so 12000 shows as "(9999+)" and 42 as "(42)". The badge is restyled
    // as colored text with a zero background color, no stroke and a margin offset from the tab
    // title.
    public void updateTabMessage(int cnt, int position) {
        SlidingTabLayout tabLayout = (SlidingTabLayout) VH().getView(R.id.tab_layout);
        if (tabLayout.getTabCount() <= 1) return;
        MsgView tip = tabLayout.getMsgView(position);
        if (tip != null) {
            String text = cnt > 9999 ? "(9999+)" : "(" + cnt + ")";
            tip.setText(text);
            tip.setBackgroundColor(0);
            tip.setStrokeWidth(0);
            tip.setStrokeColor(0);
            tip.setIsRadiusHalfHeight(false);
            tip.setTextColor(ThemeUtils.getColorCompat(getContext(), R.color.gamer_color_c305));
            // The badge's layout params must be MarginLayoutParams, or this cast throws.
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) tip.getLayoutParams();
            p.topMargin = DisplayUtil.DP2PX(17);
            p.leftMargin = DisplayUtil.DP2PX(6);
            tip.setLayoutParams(p);
            tip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initParam() {
        super.initParam();
        Router.injectParams(this);
    }

    @Override
    public void setupContentView() {
        // The fragments are built here, after initParam, so they receive the injected userId.
        BasePageFragment2[] fragments = createFragments();
        VH()
                .setPagerAdapter(R.id.view_pager, new FragmentTabAdapter(
                        getSupportFragmentManager(), fragments, tabTitles
                ))
                .setTabViewPager(R.id.tab_layout,
                        (ViewPager) VH().getView(R.id.view_pager));
    }

    @Override
    public void onEmptyWidgetInflate(@NonNull View emptyWidget) {
        PageViewDefaults.onEmptyWidgetInflate(this, emptyWidget);
    }

    @Override
    public void onServerLogicErrorWidgetInflate(@NonNull View serverErrorWidget) {
        PageViewDefaults.onServerLogicErrorWidgetInflate(this, serverErrorWidget);
    }
}
