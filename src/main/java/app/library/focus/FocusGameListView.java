/*
 * Callbacks through which the presenter delivers a page of game rows with the total, and a
 * confirmed follow change.
 */
package app.library.focus;

import app.base.state.PageView;

import java.util.List;

public interface FocusGameListView extends PageView {
    void showGameList(List<FocusGameItem> list, boolean loadMore, boolean isListEnd, int focusCount);

    void updateFollowButton(boolean focused);
}
