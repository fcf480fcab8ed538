package app.rank.view;

import app.base.state.PagePresenter;
import app.game.model.GameListItem2;

/**
 * Presenter contract that reports an updated GameListItem2 at a position, plus the load-more
 * state.
 */
public interface RankPlayView extends PagePresenter {

    void onPlayItemUpdated(GameListItem2 data, int position);

    void setLoadMoreState(boolean result, boolean hasmore);
}
