/*
 * Holds a list of Want entries in rows plus a separate total count, and rows starts empty and
 * total at zero.
 */
package com.tencent.mirora.model.bean;

import java.util.ArrayList;
import java.util.List;

public class GameWantsBean {

    public static class Want {
        public int iGameID;
        public String szGameName;
        public String szGameIcon;
        public int iSupportCnt;
        public int iSupported;
        public int iGameStatus;
    }
    public List<Want> rows = new ArrayList<>();
    public int total = 0;

}
