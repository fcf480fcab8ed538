package com.tencent.mirora.message;

/**
 * Message titles and server message type codes, joined with '|' for filter queries.
 */
public class MessageConstant {

    public static final String NOTICE_TITLE = "通知";
    public static final String REPLY_TITLE = "回复";
    public static final String LIKE_TITLE = "点赞";
    public static final String ATTENTION_TITLE = "关注";

    public static String getAllMessageTypes() {
        return MessageConfig.messageTypeAll;
    }

    public static int[] getMessageTypeArray() {
        // The order here is 5002 before 1805, unlike the numeric order.
        return new int[]{1801, 1802, 1803, 5002, 1805, 1806, 1807};
    }

    /**
     * The notice filter groups several codes together.
     */
    public static String getNoticeMessageTypes() {
        return "1801|1805|5002|1807";
    }

    public static String getReplyMessageTypes() {
        return "1802";
    }

    public static String getLikeMessageTypes() {
        return "1803";
    }

    public static String getAttentionMessageTypes() {
        return "1806";
    }
}
