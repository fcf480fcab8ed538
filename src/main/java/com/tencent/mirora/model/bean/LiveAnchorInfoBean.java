/*
 * Mirrors a paged anchor-list response. An envelope holds ret, msg and tid, and a data block
 * carries the total, page size, current page and anchor list. Under each anchor, a play-info block
 * lists its stream variants.
 */
package com.tencent.mirora.model.bean;

import java.util.List;

public class LiveAnchorInfoBean {

    public int ret;
    public String msg;
    public String tid;
    public Data data;

    public static class Data {

        public int total;
        public int pageSize;
        public int currentPage;
        public List<AnchorsBean> anchors;

        public static class AnchorsBean {

            public String gameName;
            public String gameID;
            public String anchorName;
            public String anchorIcon;
            public String playURL;
            public String roomTitle;
            public String roomDesc;
            public String roomIcon;
            public int anchorId;
            public int hotValue;
            public String gameCode;
            public String platCode;
            public PlayInfoBean playInfo;

            /**
             * Has the same fields as the top-level LivePlayInfo but is a separate type, so values
             * must be copied field by field to move between the two.
             */
            public static class PlayInfoBean {

                public String livePlatId;
                public String livePlatName;
                public String livePlatIcon;
                public int width;
                public int height;
                public int hvDirection;
                public List<StreamInfoBean> streamInfo;

                public static class StreamInfoBean {

                    public String desc;
                    public int bitrate;
                    public String hlsUrl;
                    public String flvUrl;
                }
            }
        }
    }
}
