/*
 * Turns a raw message list into display messages. getDisplayMessages binds each MessageItem into a
 * new MessageItem2 and keeps only those that end up with message content whose removeTag flag is
 * not set. The original order is kept. MessageItem holds the raw fields with read-only getters.
 */
package app.game.model;

import java.util.ArrayList;
import java.util.List;

public class MessageListResult {

    public List<MessageItem> getMsgList() {
        return msgList;
    }

    /**
     * Each item2 is populated by bind from its raw item before the filter runs. Items with null
     * messageContent are skipped, as are items whose removeTag is true. For example, three raw
     * items where one binds to no content and one is tagged for removal give a one-element list.
     */
    public List<MessageItem2> getDisplayMessages() {
        List<MessageListResult.MessageItem> msgItems = getMsgList();
        List<MessageItem2> messages = new ArrayList<>();
        for (int i = 0; i < msgItems.size(); i++) {
            MessageItem item = msgItems.get(i);
            MessageItem2 item2 = new MessageItem2();
            item2.bind(item);
            if (item2.messageContent != null && item2.messageContent.removeTag) {
                continue;
            }
            if (item2.messageContent != null) {
                messages.add(item2);
            }
        }
        return messages;
    }

    private int total;
    private List<MessageItem> msgList;  //返回消息的列表


    /**
     * Raw message entry; its fields are private and exposed only through getters.
     */
    public static class MessageItem {
        private int business;   //业务端
        private String msg;         //消息体
        private String time;        //时间
        private String nickName;    //昵称
        private String uid; //用户id

        private String msgID;       //消息id
        private int heartCnt;
        private int commentCnt;    //评论数量

        private int productID;
        private int type;  //类型

        public String getMsgID() {
            return msgID;
        }

        public int getProductId() {
            return productID;
        }

        public int getType() {
            return type;
        }

        public String getMsg() {
            return msg;
        }

        public String getTime() {
            return time;
        }

        public String getUid() {
            return uid;
        }

        public String getNickName() {
            return nickName;
        }
    }


}
