/*
 * Wraps one string field, named empty, which the constructor sets and toString prints in single
 * quotes.
 */
package com.tencent.gamematrix.gubase.livelink.bean.Response;

public class SetLiveConfigRsp {

    public String empty = "";

    public SetLiveConfigRsp(String empty) {
        this.empty = empty;
    }

    @Override
    public String toString() {
        return "SetLiveConfigRsp{" +
                "empty='" + empty + '\'' +
                '}';
    }
}
