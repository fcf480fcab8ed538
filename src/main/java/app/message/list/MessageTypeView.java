/*
 * Presenter contract for loading messages; MessagePresenter treats the second flag as a refresh
 * flag.
 */
package app.message.list;

import com.tencent.mirora.message.MessageType;

import app.base.state.PagePresenter;

public interface MessageTypeView extends PagePresenter {
    void loadMessages(MessageType type, boolean selected, boolean isLoadMore);
}
