/*
 * A base fragment that stores a pending sub-page position and applies it, through the subclass's
 * subPageMoveTo, the next time the page becomes visible. Any further positions are kept for nested
 * pages to read.
 */
package app.base.mvvm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import ui.page.base.BasePageFragment2;

public abstract class MovePositionFragment extends BasePageFragment2 {
    /**
     * -1 means no move is pending.
     */
    private int mMovePos = -1;
    private int[] mSubPageMovePoses = new int[0];

    public int[] getSubPageMovePositions() {
        return this.mSubPageMovePoses;
    }

    /**
     * The first value becomes the pending move and the rest become the sub-page array, so (2, 5,
     * 1) stores 2 and {5, 1}. With one value the earlier sub-page array is kept; with none,
     * nothing changes.
     */
    public void markMovePosition(int... poses) {
        if (poses.length <= 0) {
            return;
        }
        mMovePos = poses[0];
        if (poses.length <= 1) {
            return;
        }
        mSubPageMovePoses = new int[poses.length - 1];
        for (int i = 1; i < poses.length; i++) {
            mSubPageMovePoses[i - 1] = poses[i];
        }
    }

    @Override
    public void setupContentView() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public abstract void subPageMoveTo(int pagePos);

    @Override
    public void onPageVisible() {
        super.onPageVisible();
        // Resetting after use makes each markMovePosition call move the page at most once.
        if (mMovePos != -1) {
            subPageMoveTo(mMovePos);
            mMovePos = -1;
        }
    }
}
