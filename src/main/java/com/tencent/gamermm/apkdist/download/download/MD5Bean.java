/*
 * Holds an MD5 string together with a boolean result flag.
 */
package com.tencent.gamermm.apkdist.download.download;

public class MD5Bean {

    public String md5;
    public boolean result;

    public MD5Bean(String md5, boolean result) {
        this.md5 = md5;
        this.result = result;
    }
}
