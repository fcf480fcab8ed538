/*
 * Live status codes as plain int constants, 0 through 3, with 0 meaning no status.
 */
package com.tencent.gamematrix.gubase.livelink.bean.QLiveLinkUserBase;

import java.io.Serializable;

public class ELLLiveStatus implements Serializable {
    public static final int _EM_LIVE_STATUS_NONE = 0;
    public static final int _EM_LIVE_STATUS_LIVE = 1;
    public static final int _EM_LIVE_STATUS_NOT_AUTH = 2;
    public static final int _EM_LIVE_STATUS_NOT_BOUND = 3;
}
