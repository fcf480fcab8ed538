/*
 * Holds one process-wide pass-through string in a lazily created singleton. getInstance uses
 * double-checked locking on a volatile field. The setter stores the AdUtil.convert result, and the
 * getter returns it unchanged.
 */
package com.qq.e.comm.plugin.nativeadunified.data;

import com.qq.e.comm.plugin.util.AdUtil;

public class PassThroughHolder {
    private static volatile PassThroughHolder sInstance;
    private String passThroughInfo;

    public static PassThroughHolder getInstance() {
        if (sInstance == null) {
            synchronized (PassThroughHolder.class) {
                if (sInstance == null) {
                    sInstance = new PassThroughHolder();
                }
            }
        }
        return sInstance;
    }

    public String getPassThroughInfo() {
        return passThroughInfo;
    }

    public void setPassThroughInfo(String passThroughInfo) {
        this.passThroughInfo = AdUtil.convert(passThroughInfo);
    }

}
