/*
 * Callbacks for this article list: show a page with its end flag, and turn the refresh indicator
 * on or off.
 */
package gamelibrary.focusgame;

import app.base.state.PageView;
import app.game.model.ArticleInfo;

import java.util.List;

public interface FocusGameView extends PageView {

    void showFocusGames(List<ArticleInfo> items, boolean loadMore, boolean isListEnd);

    void setRefreshing(boolean refreshing);

}
