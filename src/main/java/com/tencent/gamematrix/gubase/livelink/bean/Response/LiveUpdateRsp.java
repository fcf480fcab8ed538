/*
 * Holder for a single string named empty, set by the constructor and printed quoted by toString,
 * so an empty value shows as empty=''.
 */
package com.tencent.gamematrix.gubase.livelink.bean.Response;

public class LiveUpdateRsp {
    public String empty = "";

    public LiveUpdateRsp(String empty) {
        this.empty = empty;
    }

    public String toString() {
        return "LiveUpdateRsp{empty='" + this.empty + '\'' + '}';
    }
}
