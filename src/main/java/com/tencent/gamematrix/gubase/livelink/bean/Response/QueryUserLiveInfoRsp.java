/*
 * Pairs an llid with an int status, both set by the constructor and printed unquoted by toString.
 */
package com.tencent.gamematrix.gubase.livelink.bean.Response;

public class QueryUserLiveInfoRsp {

    public long llid = 0;
    public int status = 0;

    public QueryUserLiveInfoRsp(long llid, int status) {
        this.llid = llid;
        this.status = status;
    }

    @Override
    public String toString() {
        return "QueryUserLiveInfoRsp{" +
                "llid=" + llid +
                ", status=" + status +
                '}';
    }
}
