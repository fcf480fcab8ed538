/*
 * Lets a home page remember a requested position and apply it the next time the page becomes
 * visible, through the subclass's subPageMoveTo. The first number passed to markMovePosition is
 * the pending move, and the remaining numbers are stored for nested pages to read through
 * getSubPageMovePositions.
 */
package com.tencent.mirora.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.gamermm.ui.base.GamerFragment;

public abstract class UfoPageMoveFragment extends GamerFragment {
    /**
     * -1 means no move is pending.
     */
    private int mMovePos = -1;
    private int[] mSubPageMovePoses = new int[]{};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    protected void setupContentView() {
    }

    @Override
    protected void onPageVisible() {
        super.onPageVisible();
        // The pending position is reset after use, so each mark moves the page once.
        if (mMovePos != -1) {
            subPageMoveTo(mMovePos);
            mMovePos = -1;
        }
    }

    /**
     * For example, (2, 1, 3) sets a pending move of 2 and sub positions [1, 3]. A single value
     * leaves the earlier sub positions in place, and no arguments changes nothing.
     */
    public void markMovePosition(int... pos) {
        if (pos.length <= 0) {
            return;
        }
        mMovePos = pos[0];
        if (pos.length <= 1) {
            return;
        }
        mSubPageMovePoses = new int[pos.length - 1];
        for (int i = 1; i < pos.length; i++) {
            mSubPageMovePoses[i - 1] = pos[i];
        }
    }

    public int[] getSubPageMovePositions() {
        return mSubPageMovePoses;
    }

    protected abstract void subPageMoveTo(int pos);
}
