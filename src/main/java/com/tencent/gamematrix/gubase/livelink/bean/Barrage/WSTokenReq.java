/*
 * Builds a request that nests a Page inside a SubInfo inside a WSTokenReq, together with a client
 * type. Values go in only through the constructors, which store the given references without
 * checks, so null arguments stay null in the nested fields.
 */
package com.tencent.gamematrix.gubase.livelink.bean.Barrage;

public class WSTokenReq {
    public SubInfo subInfo;
    public int clientType;

    public WSTokenReq(SubInfo subInfo, int clientType) {
        this.subInfo = subInfo;
        this.clientType = clientType;
    }


    public static class SubInfo {
        public Page page;

        public SubInfo(Page page) {
            this.page = page;
        }

        @Override
        public String toString() {
            return "SubInfo{" +
                    "page=" + page +
                    '}';
        }
    }

    /**
     * Every field is set once by the constructor; there is no default constructor, so a Page
     * always needs all five values up front.
     */
    public static class Page {
        public String platId;
        public int scene;
        public long pageId;
        public String strId;
        public String gameId;

        public Page(String platId, int scene, long pageId, String strId, String gameId) {
            this.platId = platId;
            this.scene = scene;
            this.pageId = pageId;
            this.strId = strId;
            this.gameId = gameId;
        }

        @Override
        public String toString() {
            return "Page{" +
                    "platId='" + platId + '\'' +
                    ", scene=" + scene +
                    ", pageId=" + pageId +
                    ", strId='" + strId + '\'' +
                    ", gameId='" + gameId + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        // Only subInfo is printed, under the label WSTokenRes; clientType does not appear in the
        // output.
        return "WSTokenRes{" +
                "subInfo=" + subInfo +
                '}';
    }
}
