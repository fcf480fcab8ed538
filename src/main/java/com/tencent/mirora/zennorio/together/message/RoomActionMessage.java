/*
 * Room user-action request, sent as CHATROOM_USER_ACTION. The header routes it to a room, and
 * ActionBody describes the action, with actionType drawn from Constants.RoomAction. makeRoomAction
 * sets actionType, seatId, nickName, targetUid and, when given, speedTest; enterToken, duration
 * and sliceId keep their defaults unless a caller sets them.
 */
package com.tencent.mirora.zennorio.together.message;

import java.util.List;

public class RoomActionMessage extends Header {

    public ActionBody data = new ActionBody();

    public ActionBody getData() {
        return data;
    }

    public void setData(ActionBody data) {
        this.data = data;
    }

    public static class ActionBody {
        public int actionType;
        public int seatId;
        public String nickName;
        public String targetUid;
        public String enterToken;  //访问相关
        public List<SpeedTestInfo> speedTest;
        public int duration;
        public int sliceId;

        /**
         * The boxed accessors unbox into int fields, so calling setActionType or setDuration with
         * null throws NullPointerException.
         */
        public Integer getActionType() {
            return actionType;
        }

        public void setActionType(Integer actionType) {
            this.actionType = actionType;
        }

        public Integer getDuration() {
            return duration;
        }

        public void setDuration(Integer duration) {
            this.duration = duration;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getEnterToken() {
            return enterToken;
        }

        public void setEnterToken(String enterToken) {
            this.enterToken = enterToken;
        }

        public String getTargetUid() {
            return targetUid;
        }

        public void setTargetUid(String targetUid) {
            this.targetUid = targetUid;
        }
    }
}
