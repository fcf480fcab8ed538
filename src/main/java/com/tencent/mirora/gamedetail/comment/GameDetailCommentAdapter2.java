/*
 * Variant of the comment-list adapter with no click listener; it keeps a handle on its
 * GradeScoreProvider so that rating changes can be reported to the host.
 */
package com.tencent.mirora.gamedetail.comment;

import androidx.fragment.app.Fragment;

import com.tencent.gamermm.ui.viewholder.GamerViewHolder;
import com.tencent.gamermm.ui.widget.recyclerview.adapter.GamerMultiItemAdapter;
import com.willy.ratingbar.BaseRatingBar;

public class GameDetailCommentAdapter2 extends GamerMultiItemAdapter<CommentMultiItem, GamerViewHolder> {

    private Fragment mFragment;
    /**
     * Assigned only inside registerItemProvider, so it is null before the providers are
     * registered.
     */
    private GradeScoreProvider mGradeScoreProvider;

    public GameDetailCommentAdapter2(Fragment fragment) {
        super(null);
        mFragment = fragment;
        finishInitialize();
    }

    @Override
    protected int getViewType(CommentMultiItem item) {
        return item.iType;
    }

    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new ScoreCommentProvider(mFragment));
        mProviderDelegate.registerProvider(mGradeScoreProvider = new GradeScoreProvider(mFragment));
        mProviderDelegate.registerProvider(new SortFilterProvider());
        mProviderDelegate.registerProvider(new CommendFragmentNoFilterProvider());
    }

    /**
     * Forwards the listener to the grade provider; call it only after the providers are
     * registered, or mGradeScoreProvider is still null.
     */
    public void setOnRatingChangeListener(OnRatingChangeListener ratingChangeListener) {
        mGradeScoreProvider.setOnRatingChangeListener(ratingChangeListener);
    }

    /**
     * Reports a rating change with the game ID, the old and new score and the game name; the old
     * score is a long, the new one an int.
     */
    public interface OnRatingChangeListener {
        void onRatingChange(BaseRatingBar view, long iGameID, long iBeforeScore, int iAfterScore, String szGameName, String orderno);
    }

}
