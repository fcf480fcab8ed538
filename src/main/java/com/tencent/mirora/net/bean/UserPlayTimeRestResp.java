/*
 * Adds a UserPlayTimeRestResult. Its toString prints only that result and none of the inherited
 * header fields.
 */
package com.tencent.mirora.net.bean;

public class UserPlayTimeRestResp extends BaseResult {
    public UserPlayTimeRestResult result;

    @Override
    public String toString() {
        return "UserPlayTimeRestResp{" + "result=" + result + '}';
    }
}
