/*
 * Screen callbacks the message presenter drives: a page of items, site info, and the end of a
 * refresh.
 */
package app.message.list;

import app.game.model.ScoreStatBean;
import app.base.state.PageView;

import java.util.List;

public interface MessageListView extends PageView {
    void showMessages(List<MessageItem> data, boolean append, boolean more);

    void showSiteInfo(ScoreStatBean data);

    void finishRefresh(boolean success);
}
