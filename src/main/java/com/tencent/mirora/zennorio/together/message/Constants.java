/*
 * Groups the codes of the room messaging protocol into nested holder classes, one per field they
 * fill. EncodeType and MsgType go into Header, ContType into Header.msgContType, RoomAction into
 * the action body's actionType, and NotifyType into RoomNotifyBody.notifyType. MessageBuilder
 * always sends ENCODETYPE_JSON with one of the MsgType codes, and MessageParse reads msgType and
 * msgContType back out of incoming JSON.
 */
package com.tencent.mirora.zennorio.together.message;

public class Constants {

    public static class GameType {
        public static final String GAME_TYPE_WANGZHE = "TYPE5";
        public static final String GAME_TYPE_HEPING = "TYPE8";

    }

    /**
     * None of these codes is 0, so a RoomActionResult built with any of them reports isSuccess()
     * false; only errorCode 0 counts as success.
     */
    public static class Error {
        public static int Timeout = 100;
        public static int BizError = 1;
        public static int MeasureSpeedError = 2;

        public static int ConnectionError = 900;
    }

    /**
     * Status codes run from 0 to 2. UserRole starts at 1, so the same number means different
     * things in the two groups.
     */
    public static class OnLineType {
        // 在线状态
        public static final int ROOM_USERTYPE_ONLINE = 0;
        // 新用户
        public static final int ROOM_USERTYPE_NEWER = 1;
        // 已经下线
        public static final int ROOM_USERROLE_OFFLINE = 2;

    }

    public static class UserRole {
        // 房间管理
        public static final int ROOM_USERROLE_ADMIN = 1;
        //座位用户
        public static final int ROOM_USERROLE_SEAT = 2;
        //普通用户
        public static final int ROOM_USERROLE_USER = 3;
        //普通粉丝
        public static final int ROOM_USERROLE_FANS = 4;
    }

    public static class EncodeType {
        // 文本模式
        public static final int ENCODETYPE_TEXT = 0;
        // JSON模式
        public static final int ENCODETYPE_JSON = 1;
        // PROTO3模式
        public static final int ENCODETYPE_PROTO3 = 2;
        // BASE64模式
        public static final int ENCODETYPE_BASE64 = 3;
    }

    /**
     * Values start at 1, so a Header whose msgContType was never set (0) matches none of them.
     */
    public static class ContType {
        // 文本内容
        public static final int CONTTYPE_TEXT = 1;
        // 图片文件
        public static final int CONTTYPE_PICTURE = 2;
        // 音频文件
        public static final int CONTTYPE_AUDIOFILE = 3;
        // 视频文件
        public static final int CONTTYPE_VIDEOFILE = 4;
        //卡片文件
        public static final int CONTTYPE_CARD = 5;
        //普通文件
        public static final int CONTTYPE_FILE = 6;

    }

    /**
     * Action codes are not contiguous: 2, 5–10 and 21–40 are unassigned, and the request codes
     * start at 41. A new action must therefore pick an unused value rather than the next one by
     * count. makeRoomAction copies the chosen code into ActionBody.actionType.
     */
    public static class RoomAction {
        // 用户上线
        public static final int ROOM_USER_ENTER_ROOM = 0;
        // 用户退出
        public static final int ROOM_USER_EXIT_ROOM = 1;
        //用户断线
        public static final int ROOM_USER_BREAK = 3;
        //用户通知
        public static final int ROOM_USER_NOTICY_INFO = 4;
        public static final int ROOM_USER_JOIN_QUEUE = 11;
        public static final int ROOM_USER_LEAVE_QUEUE = 12;
        public static final int ROOM_USER_TAKE_SEAT = 13;
        public static final int ROOM_USER_LEAVE_SEAT = 14;
        public static final int ROOM_USER_ACCEPT_SEAT_ALLOC = 15;
        public static final int ROOM_USER_REFUSE_SEAT_ALLOC = 16;
        //管理员指派
        public static final int ROOM_ADMIN_ACTION_ASSIGN = 17;
        //抢座位
        public static final int ROOM_USER_COMPETE_SEAT = 18;
        //加入粉丝团
        public static final int ROOM_USER_JOIN_FANS_TEAM = 19;
        //离开粉丝团
        public static final int ROOM_USER_LEAVE_FANS_TEAM = 20;

        //房间状态请求
        public static final int ROOM_STATUS_REQ = 41;
        //房间用户列表请求
        public static final int ROOM_USER_USER_LIST_REQ = 42;
        //房间用户状态请求
        public static final int ROOM_USER_STATUS_REQ = 43;
        //房间粉丝团状态请求
        public static final int ROOM_FANS_STATUS_REQ = 44;
    }

    /**
     * Stored in RoomNotifyBody.notifyType to classify the attached seat and message; values run
     * from 0 to 3 with no gaps.
     */
    public static class NotifyType {
        //空位
        public static final int NOTIFY_EMPTY_SEAT = 0;
        //入座成功
        public static final int NOTIFY_SIT_SUCCESS = 1;
        //抢座成功
        public static final int NOTIFY_COMPETE_SUCCESS = 2;
        //抢座失败
        public static final int NOTIFY_COMPETE_FAILED = 3;
    }

    /**
     * Each request is paired with an ACK one above it, e.g. BIND 3 is answered by BIND_ACK 4, and
     * CHATROOM_NOTIFY 23 by 24. COMMON_ACK 0 is the generic reply that makeMessageAck builds, and
     * CHATROOM_ADMIN_ACTION 31 has no paired ACK code. Codes 9, 10 and 25–30 are unassigned.
     */
    public static class MsgType {
        // 通用ACK
        public static final int COMMON_ACK = 0;
        // 心跳
        public static final int HEARTBEAT = 1;
        // 心跳ACK
        public static final int HEARTBEAT_ACK = 2;
        // 关联账号与消息建立链接
        public static final int BIND = 3;
        // 关联账号绑定ACK
        public static final int BIND_ACK = 4;
        // 下线通知命令
        public static final int OFFLINE = 5;
        // 下线命令应答ACK
        public static final int OFFLINE_ACK = 6;
        // 管理员踢出用户命令
        public static final int KICKOFF = 7;
        // 管理员踢出用户命令ACK
        public static final int KICKOFF_ACK = 8;
        // 房间聊天消息
        public static final int CHATROOM_MSG = 11;
        // 房间聊天消息ACK
        public static final int CHATROOM_MSG_ACK = 12;
        // 房间成员行为
        public static final int CHATROOM_USER_ACTION = 13;
        // 房间成员行为ACK
        public static final int CHATROOM_USER_ACTION_ACK = 14;
        // 房间设置
        public static final int CHATROOM_SETTING = 15;
        // 房间设置ACK
        public static final int CHATROOM_SETTING_ACK = 16;
        // 房间成员列表
        public static final int CHATROOM_USER_LIST = 17;
        // 房间成员列表ACK
        public static final int CHATROOM_USER_LIST_ACK = 18;
        // 房间成员在线状态
        public static final int CHATROOM_USER_STATUS = 19;
        // 房间成员在线状态ACK
        public static final int CHATROOM_USER_STATUS_ACK = 20;
        // 房间状态
        public static final int CHATROOM_STATUS = 21;
        // 房间状态ACK
        public static final int CHATROOM_STATUS_ACK = 22;
        // 房间通知
        public static final int CHATROOM_NOTIFY = 23;
        // 房间通知ACK
        public static final int CHATROOM_NOTIFY_ACK = 24;
        // 房间管理员行为
        public static final int CHATROOM_ADMIN_ACTION = 31;

    }

}
