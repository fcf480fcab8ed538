/*
 * Holds a list of chat entries, each with ID, name, QR code link and status.
 */
package com.tencent.gamerevacommon.bussiness.config.model;

import java.util.List;

public class MenuChatInfo {
    public List<MenuChatBean> result;

    public static class MenuChatBean {
        public String szID;
        public String szName;
        public String szQRcodeLink;
        public int iStatus;

        /**
         * Prints only szID and iStatus.
         */
        @Override
        public String toString() {
            return "szID = " + szID + " iStatus = " + iStatus;
        }
    }
}
