/*
 * Holder for a single string named empty, set by the constructor and printed quoted by toString.
 */
package com.tencent.gamematrix.gubase.livelink.bean.Response;

public class LiveEndRsp {
    public String empty = "";

    public LiveEndRsp(String empty) {
        this.empty = empty;
    }

    public String toString() {
        return "LiveEndRsp{empty='" + this.empty + '\'' + '}';
    }
}
