/*
 * Models a paged barrage-list response as four plain public-field holders. The outer object
 * carries ret, msg and tid plus one BarrageData page. The page holds an array of Barrage records
 * with currentPage, pageSize and total counters. Each Barrage may point at a BarrageExt. None of
 * the classes has logic beyond toString, and each outer toString nests the inner objects' strings
 * into its own output.
 */
package com.tencent.gamematrix.gubase.livelink.bean.Barrage;

import java.util.Arrays;

public class BarrageRsp {
    public BarrageData data;
    public String msg;
    public int ret;
    public String tid;

    @Override
    public String toString() {
        return "BarrageRsp{" +
                "data=" + data +
                ", msg='" + msg + '\'' +
                ", ret=" + ret +
                ", tid='" + tid + '\'' +
                '}';
    }

    public static class BarrageData {
        /**
         * Can be null when a page has no records; nothing here replaces it with an empty array.
         */
        public Barrage[] barrages;
        public int currentPage;
        public int pageSize;
        public int total;

        @Override
        public String toString() {
            return "BarrageData{" +
                    "barrages=" + Arrays.toString(barrages) +
                    ", currentPage=" + currentPage +
                    ", pageSize=" + pageSize +
                    ", total=" + total +
                    '}';
        }
    }

    public static class Barrage {
        public int anchorId;
        public String barrageInfo;
        /**
         * May be null; string concatenation in toString then prints null instead of failing.
         */
        public BarrageExt ext;
        public String gameId;
        public String livePlatId;
        public String msgId;
        public String nickName;
        public String pid;
        /**
         * Kept as a long, unlike the int counters of the page.
         */
        public long timestamp;
        public long userId;
        public String userIdentity;

        @Override
        public String toString() {
            return "Barrage{" +
                    "anchorId=" + anchorId +
                    ", barrageInfo='" + barrageInfo + '\'' +
                    ", ext=" + ext +
                    ", gameId='" + gameId + '\'' +
                    ", livePlatId='" + livePlatId + '\'' +
                    ", msgId='" + msgId + '\'' +
                    ", nickName='" + nickName + '\'' +
                    ", pid='" + pid + '\'' +
                    ", timestamp=" + timestamp +
                    ", userId=" + userId +
                    ", userIdentity='" + userIdentity + '\'' +
                    '}';
        }
    }

    public static class BarrageExt {
        public String lme_uid;
        public String source;

        @Override
        public String toString() {
            return "BarrageExt{" +
                    "lme_uid='" + lme_uid + '\'' +
                    ", source='" + source + '\'' +
                    '}';
        }
    }
}
