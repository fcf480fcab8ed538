/*
 * Computes a width for a 9:16 portrait area that fits inside the real display. It reads the
 * display size through the application held by GmcgXdanceModule, so that application must be set
 * first.
 */
package com.tencent.gamereva.xdance_ui.xdanceguide;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.WindowManager;

import com.tencent.mirora.xdancesdk.UfoLog;
import com.tencent.mirora.xdancesdk.invoke.GmcgXdanceModule;

public class ScreenUtils {
    private static final String TAG = "ScreenUtils";

    /**
     * 返回适配 真实屏幕 16:9 下的宽度
     */
    public static int getAdapterScreenWidth() {
        WindowManager wm = (WindowManager) GmcgXdanceModule.getInstance().getApplication().getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) return 0;
        Point point = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            wm.getDefaultDisplay().getRealSize(point);
        } else {
            wm.getDefaultDisplay().getSize(point);
        }
        int width = point.x;
        int height = point.y;
        UfoLog.d(TAG, "ScreenUtils/getAdapterScreenWidth: width = " + width + ", height = " + height);
        int result = width;
        // 0.5625 is 9/16. A 1080x1920 screen gives exactly 0.5625, which is not greater, so the
        // width stays 1080. On a 1200x1920 screen the ratio is greater, so the result becomes
        // 1920*0.5625 = 1080. A height of 0 makes the ratio infinite, so the result is 0.
        if (width * 1.f / height > .5625f) {
            result = (int) (height * .5625f);
        }
        UfoLog.d(TAG, "ScreenUtils/getAdapterScreenWidth: result = " + result);

        return result;
    }
}
