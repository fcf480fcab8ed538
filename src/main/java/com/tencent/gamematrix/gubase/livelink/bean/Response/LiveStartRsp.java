/*
 * Holder for a single string named empty, set by the constructor and printed quoted by toString,
 * so an empty value shows as empty=''.
 */
package com.tencent.gamematrix.gubase.livelink.bean.Response;

public class LiveStartRsp {
    public String empty = "";

    public LiveStartRsp(String empty) {
        this.empty = empty;
    }

    public String toString() {
        return "LiveStartRsp{empty='" + this.empty + '\'' + '}';
    }
}
