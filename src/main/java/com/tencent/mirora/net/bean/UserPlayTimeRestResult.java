/*
 * Holds one seconds count, which toString prints.
 */
package com.tencent.mirora.net.bean;

public class UserPlayTimeRestResult {
    public int seconds;

    @Override
    public String toString() {
        return "UserPlayTimeRestResult{" + "seconds=" + seconds + '}';
    }
}
