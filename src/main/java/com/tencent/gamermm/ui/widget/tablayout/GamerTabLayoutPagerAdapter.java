/*
 * FragmentPagerAdapter over fragment and title arrays supplied by the caller. getCount is the
 * length of the fragment array, and titles are read at the same positions, so the title array must
 * be at least as long. instantiateItem is final, so subclasses hook in through
 * onInstantiateFragment, which by default only logs. They may also override createFragment to
 * build pages instead of reading the array.
 */
package com.tencent.gamermm.ui.widget.tablayout;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.tencent.gamematrix.gubase.log.api.GULog;

public class GamerTabLayoutPagerAdapter extends FragmentPagerAdapter {
    protected Fragment[] mFragments;
    protected String[] mTitles;

    public GamerTabLayoutPagerAdapter(FragmentManager fm, Fragment[] fragments, String[] titles) {
        super(fm);
        this.mFragments = fragments;
        this.mTitles = titles;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        final Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // Writes back the instance returned by the base adapter. That instance can be one the
        // fragment manager already held, so the array matches what is shown.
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

    protected Fragment createFragment(int position) {
        return mFragments[position];
    }

}
