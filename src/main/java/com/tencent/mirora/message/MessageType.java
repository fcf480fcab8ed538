package com.tencent.mirora.message;

/**
 * The tabs of the message centre: each has its list's view type (the route's message_app_type)
 * and the server message type codes it shows.
 */
public enum MessageType {
    Notice(0, "通知", 1801, 1805, 5002, 1807, 5004),
    Reply(1, "回复", 1802),
    Support(2, "点赞", 1803),
    Attention(3, "关注", 1806);

    private final int code;
    private final String title;
    private final int[] typeCodes;

    MessageType(int code, String title, int... typeCodes) {
        this.code = code;
        this.title = title;
        this.typeCodes = typeCodes;
    }

    public int getCode() {
        return code;
    }

    public int getAppType() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    /**
     * A new array on each call, so callers may change it.
     */
    public int[] getTypeCodes() {
        return typeCodes.clone();
    }

    /**
     * An app type that no tab has gives Notice.
     */
    public static MessageType fromAppType(int appType) {
        for (MessageType type : values()) {
            if (type.code == appType) {
                return type;
            }
        }
        return Notice;
    }
}
