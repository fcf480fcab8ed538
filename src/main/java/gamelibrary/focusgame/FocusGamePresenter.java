/*
 * Requests a first or next page of data for the given user.
 */
package gamelibrary.focusgame;

import app.base.state.PagePresenter;

public interface FocusGamePresenter extends PagePresenter {

    void requestFocusGames(String userId, boolean loadMore, boolean showRefresh);

}
