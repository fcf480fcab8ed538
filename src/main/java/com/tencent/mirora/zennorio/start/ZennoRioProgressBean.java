/*
 * Plain serializable holder for a start-up progress value, an image index and its time, an enabled
 * flag defaulting to true, a timestamp defaulting to 0, and a GameStoreExt.
 */
package com.tencent.mirora.zennorio.start;

import com.tencent.mirora.model.bean.GameStoreExt;

import java.io.Serializable;

public class ZennoRioProgressBean implements Serializable {

    public int progress;
    public int imageIndex;
    public long imageTime;
    public boolean enabled = true;
    public long timestamp = 0;

    public GameStoreExt gameStoreExt;

    /**
     * The string form lists only progress, imageIndex and imageTime; enabled, timestamp and
     * gameStoreExt are left out.
     */
    @Override
    public String toString() {
        return "ZennoRioProgressBean{" +
                "progress=" + progress +
                ", imageIndex=" + imageIndex +
                ", imageTime=" + imageTime +
                '}';
    }
}
