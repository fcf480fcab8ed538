package com.tencent.gamerevacommon.bussiness.config.model;

import java.util.List;

/**
 * Each entry is shown only when its iStatus is 0, as the sample payload below states.
 */
public class MenuLiveInfo {
    private static final String TAG = "MenuLiveInfo";

    /**
     *
     * [
     {
     "szID": "1001", //id号，可以不管，根据自己需要
     "szName":"直播1", //直播名称
     "mediaLink":"xxxxxxx",  //媒体链接，直播链接
     "iStatus":0      //是否展示，0展示
     },

     {
     "szID": "1002",  //id号，可以不管，根据自己需要
     "szName":"直播2",  //直播名称
     "mediaLink":"xxxxxxx",  //媒体链接，直播链接
     "iStatus":0      //是否展示，0展示
     },

     {
     "szID": "1003",  //id号，可以不管，根据自己需要
     "szName":"直播3",  //直播名称
     "mediaLink":"xxxxxxx",  //媒体链接，直播链接
     "iStatus":0      //是否展示，0展示
     }
     ]*/

    public List<MenuLiveBean> result;

    /**
     * toString leaves out the name and link to keep log lines short.
     */
    public static class MenuLiveBean {
        public String szID;
        public String szName;
        public String mediaLink;
        public int iStatus;

        @Override
        public String toString() {
            return "szID = " + szID + " iStatus = " + iStatus;
        }
    }
}
