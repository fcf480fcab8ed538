/*
 * Static hook that accepts an ad callback, a bitmap and a duration string.
 */
package app.zennorio.display;

import android.graphics.Bitmap;

import com.tencent.mirora.zennorio.advertisement.ZennoRioAdHelper;

public final class AdCallbackHelper {

    /**
     * 当前为空实现。
     */
    public static void notifyAdImage(ZennoRioAdHelper.AdCallback callback, Bitmap bitmap, String duration) {
    }
}
