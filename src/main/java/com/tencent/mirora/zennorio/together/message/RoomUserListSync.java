/*
 * A Header message whose data body carries one part of a room's user roster, together with the
 * part's position and counts taken from the sliceId, sliceTotal and userTotal fields. Each
 * RoomUserInfo entry in the body's list holds a user's id, profile text, room role, an int state
 * and a seat id. isTaken derives seat ownership from that seat id alone.
 */
package com.tencent.mirora.zennorio.together.message;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.List;

public class RoomUserListSync extends Header {

    /**
     * Starts as an empty body, so getData returns null only after setData(null); in the fresh body
     * the ints read 0 and userList is null.
     */
    public RoomUserListSyncBody data = new RoomUserListSyncBody();

    public RoomUserListSyncBody getData() {
        return data;
    }

    public void setData(RoomUserListSyncBody data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "RoomUserListSync{" +
                "data=" + data +
                '}';
    }

    public static class RoomUserListSyncBody{
        public int userType;
        public int sliceId;
        public int sliceTotal;
        /**
         * Has no default, so it stays null until assigned, and toString then prints
         * "userList=null".
         */
        public List<RoomUserInfo> userList;
        public int userTotal;
        public int onlineType;
        public int guestTeamNum;

        @Override
        public String toString() {
            return "RoomUserListSyncBody{" +
                    "userType=" + userType +
                    ", sliceId=" + sliceId +
                    ", sliceTotal=" + sliceTotal +
                    ", userList=" + userList +
                    ", userTotal=" + userTotal +
                    ", onlineType=" + onlineType +
                    ", guestTeamNum=" + guestTeamNum +
                    '}';
        }
    }

    public static class RoomUserInfo{

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        private int state;
        private String uid;
        private String name;
        private String sex;
        private String headUrl;
        private String roomRole;
        private String seatId;

        /**
         * TextUtils.isEmpty treats null and "" alike, so seatId null or "" gives false, while any
         * other string, such as "3", gives true.
         */
        public boolean isTaken() {
            return !TextUtils.isEmpty(seatId);
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public void setHeadUrl(String headUrl) {
            this.headUrl = headUrl;
        }

        public String getRoomRole() {
            return roomRole;
        }

        public void setRoomRole(String roomRole) {
            this.roomRole = roomRole;
        }

        public String getSeatId() {
            return seatId;
        }

        public void setSeatId(String seatId) {
            this.seatId = seatId;
        }

        /**
         * Only uid is filled in. The other strings stay null and state stays 0, so the result's
         * isTaken is false.
         */
        @NonNull
        public static RoomUserInfo empty(@NonNull String uid){
            RoomUserInfo userInfo = new RoomUserInfo();
            userInfo.uid = uid;
            return userInfo;
        }

        @Override
        public String toString() {
            return "RoomUserInfo{" +
                    "uid='" + uid + '\'' +
                    ", name='" + name + '\'' +
                    ", sex='" + sex + '\'' +
                    ", headUrl='" + headUrl + '\'' +
                    ", roomRole='" + roomRole + '\'' +
                    ", seatId='" + seatId + '\'' +
                    '}';
        }
    }
}
