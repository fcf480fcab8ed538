/*
 * A Header message whose data body reports one user's position in a room: int flags for room set,
 * seat queue, compete set and sitting down, the room id, and a RoomSeat.
 */
package com.tencent.mirora.zennorio.together.message;

public class RoomUserStatus extends Header {

    /**
     * Starts as an empty body, so every flag reads 0 and roomId and seatInfo are null until
     * filled.
     */
    public UserStatusBody data = new UserStatusBody();

    public UserStatusBody getData() {
        return data;
    }

    public void setData(UserStatusBody data) {
        this.data = data;
    }

    public static class UserStatusBody{
        public String roomId;
        public int isInRoomSet;
        public int isInSeatQueue;
        public int isInCompeteSet;
        public int isSitDown;
        public RoomSeat seatInfo;

        @Override
        public String toString() {
            return "UserStatusBody{" +
                    "roomId='" + roomId + '\'' +
                    ", isInRoomSet=" + isInRoomSet +
                    ", isInSeatQueue=" + isInSeatQueue +
                    ", isInCompeteSet=" + isInCompeteSet +
                    ", isSitDown=" + isSitDown +
                    ", seatInfo=" + seatInfo +
                    '}';
        }
    }
}
