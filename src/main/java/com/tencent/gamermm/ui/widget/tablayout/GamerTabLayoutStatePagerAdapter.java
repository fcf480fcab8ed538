/*
 * Fragment state pager adapter with array-backed pages and titles and an onInstantiateFragment
 * logging hook. getCount is the length of the fragment array, so the title array must be at least
 * that long. Unlike GamerTabLayoutPagerAdapter, instantiateItem is not final, so subclasses may
 * override it too.
 */
package com.tencent.gamermm.ui.widget.tablayout;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.tencent.gamematrix.gubase.log.api.GULog;

public class GamerTabLayoutStatePagerAdapter extends FragmentStatePagerAdapter {
    protected Fragment[] mFragments;
    protected String[] mTitles;

    public GamerTabLayoutStatePagerAdapter(FragmentManager fm, Fragment[] fragments, String[] titles) {
        super(fm);
        this.mFragments = fragments;
        this.mTitles = titles;

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // Keeps the array slot pointing at the fragment returned by the base adapter, so later
        // reads of mFragments see that instance.
        mFragments[position] = fragment;

        onInstantiateFragment(position, fragment);
        return fragment;
    }

    @Override
    public Fragment getItem(int position) {
        return createFragment(position);
    }

    @Override
    public int getCount() {
        return mFragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }

    protected void onInstantiateFragment(int position, Fragment fragment) {
        GULog.i("ufo", "onInstantiateFragment " + fragment.toString());
    }

    /**
     * By default this reads the supplied array, so each position below its length needs a fragment
     * or getItem returns null.
     */
    protected Fragment createFragment(int position) {
        return mFragments[position];
    }
}
