package com.tencent.mirora.home.discover.news;

import androidx.fragment.app.Fragment;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.gamematrix.gubase.router.annotation.Route;
import com.tencent.mirora.R;
import com.tencent.mirora.home.ufogame.HomeCommonHeaderLayout;

import app.home.listener.RefreshListener;
import ui.page.base.BasePageFragment2;

/**
 * The 游戏 tab of the home page: holds the discover feed (DiscoverNewsFragment) under a pull to
 * refresh. The feed turns the pull on while its app bar is fully expanded and off once it scrolls
 * (setRefreshEnabled); a pull reloads the feed.
 */
@Route("mirora://native.fragment.UfoGameContent")
public class DiscoverNewsBaseFragment extends BasePageFragment2 {

    private static final String TAG_NEWS = "discover_news";

    @Override
    public int provideContentLayoutId() {
        return R.layout.fragment_discover_news_base_layout;
    }

    @Override
    public void setupContentView() {
        if (getChildFragmentManager().findFragmentByTag(TAG_NEWS) == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.discover_news_container, new DiscoverNewsFragment(), TAG_NEWS)
                    .commit();
        }
        // The tab lies under the see-through status bar, as the home's other tabs do: the feed starts below it.
        VH().getView(R.id.discover_news_container).setPadding(0, HomeCommonHeaderLayout.getStatusBarHeight(getContext()), 0, 0);
        SmartRefreshLayout refreshLayout = VH().getView(R.id.id_swipe);
        refreshLayout.setOnRefreshListener(layout -> {
            Fragment news = getChildFragmentManager().findFragmentByTag(TAG_NEWS);
            if (news instanceof RefreshListener) {
                ((RefreshListener) news).doRefrensh();
            }
            layout.finishRefresh(2000);
        });
    }

    public void setRefreshEnabled(boolean enabled) {
        SmartRefreshLayout refreshLayout = VH().getView(R.id.id_swipe);
        if (refreshLayout != null) {
            refreshLayout.setEnableRefresh(enabled);
        }
    }
}
