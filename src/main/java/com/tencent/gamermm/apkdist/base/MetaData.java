/*
 * Base payload type for Process, holding a public Long id that starts at zero.
 */
package com.tencent.gamermm.apkdist.base;

public class MetaData {
    public Long id = 0L;

    public static MetaData create() {
        return new MetaData();
    }
}
