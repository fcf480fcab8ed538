/*
 * Supplies the tabs of the version test pager: an introduction page built from the version's HTML,
 * a task page and an optional comment page. The caller's fragment array is stored as given and
 * written back with every instance the pager creates or restores, so that array always holds the
 * live fragments. includeComment hides the last slot by shrinking the count, and changing it
 * triggers a pager refresh.
 */
package app.version.test;

import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.tencent.mirora.home.discover.gametest.comment.TestCommentFragment;

import app.game.model.GameVersionInfo;
import ui.page.base.BasePageFragment2;

public class TestPagerAdapter extends FragmentStatePagerAdapter {
    public String[] titles;
    /**
     * Indexed by position, and its length sets the tab count. getItem and instantiateItem
     * overwrite slots with live instances, so the array must have at least as many slots as
     * getItem positions in use.
     */
    public BasePageFragment2[] fragments;
    public AppCompatActivity activity;
    public GameVersionInfo testInfo;
    public boolean includeComment = false;

    /**
     * notifyDataSetChanged makes the pager call getCount again, so the comment tab appears or
     * disappears right away.
     */
    public void setIncludeComment(boolean includeComment) {
        this.includeComment = includeComment;
        notifyDataSetChanged();
    }

    public TestPagerAdapter(FragmentManager fm, AppCompatActivity activity, GameVersionInfo testInfo, String[] titles, BasePageFragment2[] fragments, boolean includeComment) {
        super(fm);
        this.activity = activity;
        this.testInfo = testInfo;
        this.titles = titles;
        this.fragments = fragments;
        this.includeComment = includeComment;
    }

    @Override
    public int getCount() {
        // With a three-slot array, includeComment true gives 3 tabs and false gives 2. The last
        // slot, position 2 (the comment page), is then never requested.
        return includeComment ? fragments.length : fragments.length - 1;
    }


    @Override
    public Fragment getItem(int position) {
        // Position 0 is built from testInfo's styled version HTML, position 1 is the task page and
        // position 2 is the comment page keyed by version id and name.
        if (position == 0) {
            VersionIntroduceFragment fragment = VersionIntroduceFragment.newInstance(VersionTestHelper.buildVerInfoHtml(activity, testInfo));
            fragment.setVersionInfo(testInfo);
            return fragments[position] = fragment;
        } else if (position == 1) {
            VersionTestTaskFragment testTask = VersionTestTaskFragment.newInstance();
            return fragments[position] = testTask;
        } else if (position == 2) {
            TestCommentFragment testNews = TestCommentFragment.Companion.newInstance(testInfo.iVerID, testInfo.szVerName);
            return fragments[position] = testNews;
        }
        // Any position past 2 returns null, so getCount must never exceed 3.
        return null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Restored fragments bypass getItem, so the live instance is recorded here as well.
        Object item = super.instantiateItem(container, position);
        if (item instanceof BasePageFragment2) {
            fragments[position] = (BasePageFragment2) item;
        }
        return item;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // titles is read by position and needs at least getCount entries, or this throws
        // ArrayIndexOutOfBoundsException.
        return titles[position];
    }
}
