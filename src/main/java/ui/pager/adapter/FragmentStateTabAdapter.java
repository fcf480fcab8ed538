package ui.pager.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import ui.page.base.BasePageFragment2;

/**
 * Pager adapter with one page per key; createFragment makes each page's fragment when the pager
 * first shows it, and the page on screen is kept as the current fragment.
 */
public abstract class FragmentStateTabAdapter extends FragmentStatePagerAdapter {

    private final String[] mPageKeys;
    private final String[] mTabTitles;
    private Fragment mCurrentFragment;

    @SuppressWarnings("deprecation")
    public FragmentStateTabAdapter(FragmentManager fm, String[] pageKeys, String[] tabTitles) {
        super(fm);
        mPageKeys = pageKeys;
        mTabTitles = tabTitles;
    }

    public abstract Fragment createFragment(int position);

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return createFragment(position);
    }

    @Override
    public int getCount() {
        return mPageKeys == null ? 0 : mPageKeys.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTabTitles == null || position >= mTabTitles.length ? null : mTabTitles[position];
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        mCurrentFragment = object instanceof Fragment ? (Fragment) object : null;
    }

    /** The page on screen, when it is a BasePageFragment2; else null. */
    public BasePageFragment2 getCurrentFragment() {
        return mCurrentFragment instanceof BasePageFragment2 ? (BasePageFragment2) mCurrentFragment : null;
    }
}
