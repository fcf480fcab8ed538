/*
 * Callbacks the presenter uses to deliver a page of accounts with its total, and a confirmed
 * follow change.
 */
package app.library.focus;

import app.base.state.PageView;

import java.util.List;

public interface FocusAccountView extends PageView {

    void updateFollowButton(boolean focused);

    void showAccountList(List<FocusAccountMultiItem> items, boolean loadMore, boolean isListEnd,int focusCount);
}
