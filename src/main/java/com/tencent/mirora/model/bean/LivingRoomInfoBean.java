/*
 * Carries a living-room lookup result: a TCP server address, a start-info text, and a nested room
 * result. That result holds whether the room still exists and the bIsAnchorBreak flag. Each field
 * has a plain getter and setter, and the nested types follow the JSON shape shown in the class
 * comment.
 */
package com.tencent.mirora.model.bean;

/**
 * {
 *     "szTcpServerAddr": "127.0.0.1:8888",
 *     "szStartInfo": "安排一场快餐式游戏预约吧",
 *      "roomResult": {
 *         "bRoomExisted": true,
 *         "roomInfo": {
 *             "bIsAnchorBreak": false
 *         }
 *     }
 * }
 */
public class LivingRoomInfoBean {

    public String szTcpServerAddr;
    public String szStartInfo;
    /**
     * This is a reference field, so it can be null; callers should check it before reading its
     * flags.
     */
    public RoomResultBean roomResult;

    public String getSzTcpServerAddr() {
        return szTcpServerAddr;
    }

    public void setSzTcpServerAddr(String sztcpServerAddr) {
        this.szTcpServerAddr = sztcpServerAddr;
    }

    public String getSzStartInfo() {
        return szStartInfo;
    }

    public void setSzStartInfo(String szStartInfo) {
        this.szStartInfo = szStartInfo;
    }

    public RoomResultBean getRoomResult() {
        return roomResult;
    }

    public void setRoomResult(RoomResultBean roomResult) {
        this.roomResult = roomResult;
    }

    /**
     * Both flags in this nested structure are primitive booleans, so they read as false unless
     * set, while roomInfo, like roomResult, may be null.
     */
    public static class RoomResultBean {
        /**
         * bRoomExisted : true
         * roomInfo : {"bIsAnchorBreak":false}
         */

        public boolean bRoomExisted;// true:房间还在；false:房间不在了
        public RoomInfoBean roomInfo;

        public boolean isBRoomExisted() {
            return bRoomExisted;
        }

        public void setBRoomExisted(boolean bRoomExisted) {
            this.bRoomExisted = bRoomExisted;
        }

        public RoomInfoBean getRoomInfo() {
            return roomInfo;
        }

        public void setRoomInfo(RoomInfoBean roomInfo) {
            this.roomInfo = roomInfo;
        }

        public static class RoomInfoBean {
            /**
             * bIsAnchorBreak : false
             */

            public boolean bIsAnchorBreak;

            public boolean isBIsAnchorBreak() {
                return bIsAnchorBreak;
            }

            public void setBIsAnchorBreak(boolean bIsAnchorBreak) {
                this.bIsAnchorBreak = bIsAnchorBreak;
            }
        }
    }
}
