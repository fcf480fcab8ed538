/*
 * Holder pairing an llid with a map of PlatformBindInfo keyed by Integer; toString prints the map
 * through its own toString, which calls PlatformBindInfo.toString for each value.
 */
package com.tencent.gamematrix.gubase.livelink.bean.Response;

import java.util.Map;

public class BindPlatformAccountRsp {
    public long llid = 0;
    public Map<Integer, PlatformBindInfo> bind_info = null;

    public BindPlatformAccountRsp(long llid, Map<Integer, PlatformBindInfo> bind_info) {
        this.llid = llid;
        this.bind_info = bind_info;
    }

    public String toString() {
        return "BindPlatformAccountRsp{llid=" + this.llid + ", bind_info=" + this.bind_info + '}';
    }
}
