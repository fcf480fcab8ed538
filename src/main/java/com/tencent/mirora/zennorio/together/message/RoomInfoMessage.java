/*
 * Room snapshot message: the RoomInfo body holds room settings, game details and the seat list,
 * and its helpers answer seat questions over that list. hasSeats guards every seat query against a
 * null or empty list, and hasEmptySeat builds on it. getEmptySeatRandomly relies on hasEmptySeat
 * to guarantee at least one candidate before drawing at random. Seats are looked up by their own
 * index field, not by their position in the list.
 */
package com.tencent.mirora.zennorio.together.message;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class RoomInfoMessage extends Header {

    public RoomInfo data = new RoomInfo();

    /**
     * Per-user record with private fields and accessors. As a non-static inner class, each
     * instance is tied to an enclosing RoomInfoMessage.
     */
    public class RoomUserInfo {
        private String uid;
        private String name;
        private String sex;
        private String headUrl;
        private String roomRole;
        private String seatId;
        private String gameDevicePassword;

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

        public String getGameDevicePassword() {
            return gameDevicePassword;
        }

        public void setGameDevicePassword(String gameDevicePassword) {
            this.gameDevicePassword = gameDevicePassword;
        }
    }

    public static class RoomInfo {
        public List<RoomSeat> seatList;
        /**
         * A count above 0 makes hasEmptySeat report no free seat even when the list contains one.
         */
        public int waitSeatQueue;
        private String roomId;
        private String name;
        private String desc;
        private String password;
        private int maxUser;
        private int maxSeatUser;
        private int mircoMod;
        private String roomHeadPic;
        private String roomBackground;
        private int roomType;
        private int popularity;
        private int onlineUser;
        private String adminId;

        /**
         * Game fields default to empty strings so toString prints them without null; gameType and
         * roomSchema have no default.
         */
        public String gameIcon = "", gameName = "", gameMatrixId = "";
        public String gameType;
        public String roomSchema;
        public long gameId;
        public long fansGameId;
        public int guestTeamNum;


        public boolean hasSeats() {
            return seatList != null && !seatList.isEmpty();
        }

        /**
         * A seat is free when it has no user id (RoomSeat.isEmpty), and any waiting queue blocks
         * the answer. With seats [taken, free] and waitSeatQueue 1 this returns false; with
         * waitSeatQueue 0 it returns true.
         */
        public boolean hasEmptySeat() {
            if (!hasSeats()) return false;
            if (waitSeatQueue > 0) return false;

            for (RoomSeat item : seatList) {
                if (item.isEmpty()) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Collects the free seats and picks one uniformly; e.g. with free seats at indices 2 and
         * 5, each is returned half the time. Returns null whenever hasEmptySeat is false,
         * including when a queue is waiting. The non-empty candidate list is what keeps nextInt
         * from getting a zero bound.
         */
        public RoomSeat getEmptySeatRandomly() {
            if (hasEmptySeat()) {
                List<RoomSeat> all = new ArrayList<>();
                for (RoomSeat item : seatList) {
                    if (item.isEmpty()) all.add(item);
                }
                int index = new Random().nextInt(all.size());
                return all.get(index);
            }
            return null;
        }

        /**
         * Matches the seat's index field, not its list position, and returns the first match if
         * two seats share an index. Returns null when no seat matches or the list is null or
         * empty.
         */
        public RoomSeat getRoomSeat(int index) {
            if (hasSeats()) {
                for (RoomSeat item : seatList) {
                    if (item.index == index) return item;
                }
            }
            return null;
        }

        @Override
        public String toString() {
            return "RoomInfo{" +
                    "seatList=" + seatListString() +
                    ", waitSeatQueue=" + waitSeatQueue +
                    ", gameId=" + gameId +
                    ", fansGameId=" + fansGameId +
                    ", gameName='" + gameName + '\'' +
                    ", gameMatrixId='" + gameMatrixId + '\'' +
                    '}';
        }

        /**
         * Seats are appended back to back with no separator, e.g. [RoomSeat{...}RoomSeat{...}]; a
         * null or empty list prints as [].
         */
        private String seatListString() {
            StringBuilder builder = new StringBuilder();
            builder.append("[");
            if (hasSeats()) {
                for (RoomSeat item : seatList) {
                    builder.append(item.toString());
                }
            }
            builder.append("]");
            return builder.toString();
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        /**
         * These boxed accessors wrap int fields, so their setters throw NullPointerException on
         * null.
         */
        public Integer getMaxUser() {
            return maxUser;
        }

        public void setMaxUser(Integer maxUser) {
            this.maxUser = maxUser;
        }

        public Integer getMaxSeatUser() {
            return maxSeatUser;
        }

        public void setMaxSeatUser(Integer maxSeatUser) {
            this.maxSeatUser = maxSeatUser;
        }

        public Integer getMircoMod() {
            return mircoMod;
        }

        public void setMircoMod(Integer mircoMod) {
            this.mircoMod = mircoMod;
        }

        public String getRoomHeadPic() {
            return roomHeadPic;
        }

        public void setRoomHeadPic(String roomHeadPic) {
            this.roomHeadPic = roomHeadPic;
        }

        public String getRoomBackground() {
            return roomBackground;
        }

        public void setRoomBackground(String roomBackground) {
            this.roomBackground = roomBackground;
        }

        public Integer getPopularity() {
            return popularity;
        }

        public void setPopularity(Integer popularity) {
            this.popularity = popularity;
        }

        public Integer getOnlineUser() {
            return onlineUser;
        }

        public void setOnlineUser(Integer onlineUser) {
            this.onlineUser = onlineUser;
        }
    }

}
