/*
 * Hosts the message centre as a ViewPager whose adapter builds one UfoMessageFragment per
 * MessageType value, in enum order, with a TabLayout bound to it for the titles. setupContentView
 * stores the TabLayout that showSiteInfo rewrites, so showSiteInfo does nothing before it has run.
 * The first tab shown comes from an int extra or from the route URL's query; a value out of range
 * leaves the pager on its first tab. The child fragments call showSiteInfo to put unread counts
 * into the tab titles.
 */
package com.tencent.mirora.message;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.tencent.gamematrix.gubase.router.annotation.Route;
import com.tencent.mirora.R;

import app.game.model.ScoreStatBean;
import ui.page.base.BaseTopBarActivity;

/**
 * The message centre: one UfoMessageFragment tab per MessageType; the route parameter
 * page_position picks the tab shown first.
 */
@Route("mirora://native.page.UfoMessage")
public class UfoMessageActivity extends BaseTopBarActivity {

    public static final String KEY_PAGE_POSITION = "page_position";

    /**
     * Position i in the pager is tabs[i], and it is also the index into the counts array in
     * showSiteInfo, so the enum order fixes both.
     */
    private final MessageType[] tabs = MessageType.values();
    private TabLayout tabLayout;

    @Override
    public int provideContentLayoutId() {
        return R.layout.activity_ufo_message;
    }

    @Override
    public void configTopBar() {
        getTopBar().setMainTitle("消息");
    }

    @Override
    public void setupContentView() {
        ViewPager pager = findViewById(R.id.pager_message);
        tabLayout = findViewById(R.id.tab_message);
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible tab's fragment reaches the
        // resumed state.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return UfoMessageFragment.newInstance(tabs[position]);
            }

            @Override
            public int getCount() {
                return tabs.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabs[position].getTitle();
            }
        });
        // setupWithViewPager creates one tab per page and takes its text from getPageTitle.
        tabLayout.setupWithViewPager(pager);
        int position = pagePosition();
        // pagePosition gives -1 when neither source has a value; "page_position=7" with four tabs
        // also keeps tab 0.
        if (position >= 0 && position < tabs.length) {
            pager.setCurrentItem(position, false);
        }
    }

    /**
     * The position comes as an int extra, or as the page_position query of the route URL.
     */
    private int pagePosition() {
        // The extra wins when it is 0 or more; -1 marks it as absent, and only then is the URL
        // read.
        int position = getIntent().getIntExtra(KEY_PAGE_POSITION, -1);
        Uri data = getIntent().getData();
        if (position < 0 && data != null && data.isHierarchical()) {
            String query = data.getQueryParameter(KEY_PAGE_POSITION);
            // isDigitsOnly turns away text such as "-1" or "2a", which leaves position at -1.
            if (!TextUtils.isEmpty(query) && TextUtils.isDigitsOnly(query)) {
                position = Integer.parseInt(query);
            }
        }
        return position;
    }

    /**
     * Shows the unread counts in the tab titles; a tab with none keeps its plain title.
     */
    public void showSiteInfo(ScoreStatBean data) {
        if (tabLayout == null || data == null) {
            return;
        }
        // The order follows the tabs: Notice gets the primary sum, and Reply, Support and
        // Attention get the values named after their type codes 1802, 1803 and 1806.
        int[] counts = {data.getPrimarySum(), data.getValue1802(), data.getValue1803(), data.getValue1806()};
        // Bounded by both the enum and the TabLayout, so tabs that do not exist yet are skipped.
        for (int i = 0; i < tabs.length && i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                // A Reply count of 3 gives "回复 3"; a count of 0 or less gives the bare title.
                tab.setText(counts[i] > 0 ? tabs[i].getTitle() + " " + counts[i] : tabs[i].getTitle());
            }
        }
    }
}
