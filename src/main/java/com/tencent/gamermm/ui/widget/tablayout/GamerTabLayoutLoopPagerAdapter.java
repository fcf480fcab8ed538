/*
 * Fragment state pager adapter over a fragment array and a title array supplied by the caller. It
 * also reports a position to a PageScrollListener after each update pass. instantiateItem writes
 * the fragment returned by the base adapter back into the array and records its position.
 * finishUpdate then passes that position to the listener, so the reported value is the last page
 * instantiated, not necessarily the page on screen.
 */
package com.tencent.gamermm.ui.widget.tablayout;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.tencent.gamematrix.gubase.log.api.GULog;

public class GamerTabLayoutLoopPagerAdapter extends FragmentStatePagerAdapter {
    protected Fragment[] mFragments;
    protected String[] mTitles;
    protected int mPosition;
    PageScrollListener mListener;

    public GamerTabLayoutLoopPagerAdapter(FragmentManager fm, Fragment[] fragments, String[] titles, PageScrollListener listener) {
        super(fm);
        this.mFragments = fragments;
        this.mTitles = titles;
        this.mListener = listener;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // Overwrites the slot so the array holds the instance the base adapter returned.
        mFragments[position] = fragment;
        mPosition = position;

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
        GULog.i("ufo", "onInstantiateFragment " + fragment.toString() + " position: " + position);
    }

    protected Fragment createFragment(int position) {
        return mFragments[position];
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        super.finishUpdate(container);
        // Runs after each update pass, even one that instantiated nothing. mListener is
        // dereferenced, so it must not be null.
        mListener.onScroll(mPosition);
    }

    public interface PageScrollListener {
        void onScroll(int position);
    }
}
