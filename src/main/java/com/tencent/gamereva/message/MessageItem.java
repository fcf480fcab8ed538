/*
 * Wraps one server message bean and maps its message type to one of the four view types that
 * MessageAdapter registers.
 */
package com.tencent.gamereva.message;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.tencent.mirora.model.bean.MessageNewsBean;

public class MessageItem implements MultiItemEntity {
    public MessageNewsBean pMessageNewsBean;

    public MessageItem(MessageNewsBean messageNewsBean) {
        pMessageNewsBean = messageNewsBean;
    }

    @Override
    public int getItemType() {
        // Switching on an enum throws NullPointerException if messageType is null.
        switch (pMessageNewsBean.messageType) {
            // Six server kinds, including unknown, are all shown as notice rows.
            case MessageType_NOTICE:
            case MessageType_STRATEGY:
            case MessageType_MOTORCADE:
            case MessageType_MEDAL:
            case MessageType_SYSTEM:
            case MessageType_UNKNOW:
                return MessageType.Notice.getAppType();
            case MessageType_REPLY:
                return MessageType.Reply.getAppType();
            case MessageType_LIKE:
                return MessageType.Support.getAppType();
            case MessageType_ATTENTION:
                return MessageType.Attention.getAppType();
        }
        // Any other constant gives -1, which no layout in MessageAdapter registers.
        return -1;
    }
}
