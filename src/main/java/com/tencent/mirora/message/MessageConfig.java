package com.tencent.mirora.message;

import android.text.TextUtils;

/**
 * Shared message settings: the names put into notice texts and the server's message type codes.
 */
public class MessageConfig {

    /**
     * The current user's name, set when the message list loads; notice texts address the user by it.
     */
    public static String emptyValue = "";

    /**
     * The nickname that the older notice beans address the user by.
     */
    public static String nickName = "";

    /**
     * Every message type code the list asks for, joined with '|' for filter queries.
     */
    public static String messageTypeAll = "1801|1802|1803|5002|1805|1806|1807";

    /**
     * The server's message types; each content class is chosen by one of them.
     */
    public enum MessageType {
        MessageType_SYSTEM(1801),
        MessageType_REPLY(1802),
        MessageType_LIKE(1803),
        MessageType_NOTICE(1805),
        MessageType_ATTENTION(1806),
        MessageType_STRATEGY(1807),
        MessageType_MOTORCADE(1808),
        MessageType_NOTICE_WITH_PICTURE(5002),
        MessageType_MEDAL(5004),
        MessageType_5005(5005),
        MessageType_UNKNOW(-1);

        private final int code;

        MessageType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * A code that no type has, or one that is not a number, gives MessageType_UNKNOW.
         */
        public static MessageType parse(String type) {
            if (TextUtils.isEmpty(type)) {
                return MessageType_UNKNOW;
            }
            try {
                return fromLegacyCode(Integer.parseInt(type.trim()));
            } catch (NumberFormatException e) {
                return MessageType_UNKNOW;
            }
        }

        public static MessageType fromLegacyCode(int code) {
            for (MessageType type : values()) {
                if (type.code == code) {
                    return type;
                }
            }
            return MessageType_UNKNOW;
        }
    }
}
