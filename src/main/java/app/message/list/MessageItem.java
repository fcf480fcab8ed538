/*
 * Wraps one server message record so the list adapter can ask for its view type, translating the
 * record's messageType into one of four adapter codes.
 */
package app.message.list;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.tencent.mirora.message.MessageType;

import app.game.model.MessageItem2;

public class MessageItem implements MultiItemEntity {
    public MessageItem2 data;

    public MessageItem(MessageItem2 data) {
        this.data = data;
    }

    @Override
    public int getItemType() {
        // maps the server message type to the adapter view type
        switch (data.messageType) {
            // Eight server types, including the unknown one, all render with the Notice layout.
            case MessageType_NOTICE:
            case MessageType_MOTORCADE:
            case MessageType_STRATEGY:
            case MessageType_MEDAL:
            case MessageType_SYSTEM:
            case MessageType_UNKNOW:
            case MessageType_NOTICE_WITH_PICTURE:
            case MessageType_5005:
                return MessageType.Notice.getCode();
            case MessageType_LIKE:
                return MessageType.Support.getCode();
            case MessageType_REPLY:
                return MessageType.Reply.getCode();
            case MessageType_ATTENTION:
                return MessageType.Attention.getCode();
        }

        // Returned for any other messageType; MessageAdapter.convert has no branch for this value.
        return -1;
    }
}
