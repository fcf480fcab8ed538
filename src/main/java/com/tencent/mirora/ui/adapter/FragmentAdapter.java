/*
 * Serves a fixed list of fragments to a pager by index and reports each newly primary page to a
 * listener. The pager may call `setPrimaryItem` repeatedly for the same page. The adapter
 * remembers the last position it reported, so the listener fires once per change of page.
 */
package com.tencent.mirora.ui.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.tencent.gamerevacommon.framework.log.UfoLog;

import java.util.List;

public class FragmentAdapter extends FragmentPagerAdapter {
    private List<Fragment> mFragmentList;
    private final SendDataListener mListener;
    /**
     * Starts at -1, which no page index can equal, so the first `setPrimaryItem` call always
     * counts as a change.
     */
    private int mLastPosition = -1;

    private Fragment currentFragment;

    public FragmentAdapter(FragmentManager fm, List<Fragment> fragments, SendDataListener listener) {
        super(fm);
        mFragmentList = fragments;
        mListener = listener;
    }

    @Override
    public Fragment getItem(int i) {
        return mFragmentList.get(i);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    // Only notify the listener when the primary item actually changes
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // A repeated position returns before `super.setPrimaryItem`, so the base class sees only
        // changes.
        if (mLastPosition == position) {
            return;
        }
        mLastPosition = position;
        currentFragment = (Fragment) object;
        UfoLog.i("FragmentAdapter", "setPrimaryItem: currentFragment=" + currentFragment);
        // The listener is called without a null check, so it must be non-null.
        mListener.setCurrentFragment(currentFragment);
        super.setPrimaryItem(container, position, object);
    }

    /**
     * Receives the fragment that just became primary.
     */
    public interface SendDataListener {

        void setCurrentFragment(Fragment fragment);
    }

}
