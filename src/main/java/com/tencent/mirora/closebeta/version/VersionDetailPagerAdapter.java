/*
 * Supplies the pages of the version detail pager. Position 0 builds an IntroduceFragment from the
 * formatted version info and the detail bean, and position 1 builds a TestTaskFragment. Each
 * created fragment is written into the array the caller passed in. Page count and titles also come
 * from the passed arrays.
 */
package com.tencent.mirora.closebeta.version;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.tencent.mirora.model.bean.VersionDetailBean;
import com.tencent.gamermm.ui.base.GamerFragment;

public class VersionDetailPagerAdapter extends FragmentStatePagerAdapter {

    AppCompatActivity mActivity;
    GamerFragment[] mFragments;
    String[] mTitles;
    VersionDetailBean mVersionDetail;

    public VersionDetailPagerAdapter(FragmentManager fm, AppCompatActivity activity, VersionDetailBean detail, String[] titles, GamerFragment[] fragments) {
        super(fm);
        mActivity = activity;
        mVersionDetail = detail;
        mTitles = titles;
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            // getFormatVersionInfo turns the bean into the text the fragment is created with, and
            // the bean itself is handed over separately just after.
            IntroduceFragment fragment = IntroduceFragment.newInstance(VersionDetailUtils.getFormatVersionInfo(mActivity, mVersionDetail));
            fragment.setVersionDetail(mVersionDetail);
            // mFragments is the caller's own array, so the caller sees this instance; both writes
            // here require the array to have at least two slots.
            mFragments[0] = fragment;
            return fragment;
        } else if (position == 1) {
            TestTaskFragment fragment = TestTaskFragment.newInstance();
            mFragments[1] = fragment;
            return fragment;
        }
        return null;
    }

    @Override
    public int getCount() {
        return mFragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // mTitles must have an entry for every position from 0 to getCount() - 1.
        return mTitles[position];
    }
}
