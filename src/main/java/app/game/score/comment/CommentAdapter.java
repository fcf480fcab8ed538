/*
 * Recycler adapter for a game's score-comment list. It picks each row's provider from
 * CommentItem.type and registers four providers: score comment, self-rating, sort/filter header
 * and no-result. It also forwards a rating listener to the self-rating provider.
 */
package app.game.score.comment;

import com.willy.ratingbar.BaseRatingBar;

import app.text.span.GamerViewHolder;
import app.ui.list.adapter.ProviderListAdapter;

public class CommentAdapter extends ProviderListAdapter<CommentItem, GamerViewHolder> {

    public GameGradeScoreProvider ratingItemProvider;
    public androidx.fragment.app.Fragment fragment;

    public CommentAdapter(androidx.fragment.app.Fragment fragment) {
        super(null);
        // The fragment is stored before finishInitialize because the providers registered below
        // are built from it.
        this.fragment = fragment;

        finishInitialize();
    }

    @Override
    public int getViewType(CommentItem commentItem) {
        // The view type is the item's own type number, so it must match a registered provider's
        // viewType; for example 3 reaches NoFilterResultProvider.
        return commentItem.type;
    }

    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new ScoreCommentProvider(fragment));
        // ratingItemProvider is only assigned here, so setRatingListener depends on this
        // registration having run first.
        mProviderDelegate.registerProvider(ratingItemProvider = new GameGradeScoreProvider(fragment));
        mProviderDelegate.registerProvider(new CommentSortFilterProvider());
        mProviderDelegate.registerProvider(new NoFilterResultProvider());
    }

    public void setRatingListener(RatingListener listener) {
        ratingItemProvider.setListener(listener);
    }

    public interface RatingListener {
        void onRatingSubmitted(BaseRatingBar ratingBar, long gameId, long updateId, int rating, String submitType, String analysisPie);
    }
}
