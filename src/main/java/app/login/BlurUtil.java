/*
 * Blurs a bitmap in place with the RenderScript blur intrinsic. The pixels are copied into an
 * input allocation, blurred into an output allocation of the same type, then copied back into the
 * caller's bitmap, which is also the return value. Every RenderScript object that was created is
 * released in the finally block, even when a step throws.
 */
package app.login;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class BlurUtil {
    /**
     * 模糊图片的具体方法
     *
     * @param context 上下文对象
     * @param image   需要模糊的图片
     * @param radius  模糊半径
     * @return 模糊处理后的图片
     */
    public static Bitmap blur(Context context, Bitmap image, int radius) {
        RenderScript rs = null;
        Allocation overlayAlloc = null; // 输入.
        Allocation blurOutputAlloc = null; // 输出.
        ScriptIntrinsicBlur blur = null;
        try {
            rs = RenderScript.create(context);
            rs.setMessageHandler(new RenderScript.RSMessageHandler());
            overlayAlloc = Allocation.createFromBitmap(rs, image,
                    Allocation.MipmapControl.MIPMAP_NONE,
                    Allocation.USAGE_SCRIPT);
            blurOutputAlloc = Allocation.createTyped(rs, overlayAlloc.getType());
            // U8_4 means four 8-bit channels per pixel, so the input bitmap is expected to use a
            // four-byte format such as ARGB_8888.
            blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            blur.setInput(overlayAlloc);
            // The intrinsic accepts radii above 0 and up to 25; any other value throws before any
            // pixels are written.
            blur.setRadius(radius);
            blur.forEach(blurOutputAlloc);
            // Writing back into image overwrites the caller's bitmap, and the returned reference
            // is that same object.
            blurOutputAlloc.copyTo(image);
        } finally {
            if (rs != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    RenderScript.releaseAllContexts();
                } else {
                    rs.destroy();
                }
            }
            if (overlayAlloc != null) {
                overlayAlloc.destroy();
            }
            if (blurOutputAlloc != null) {
                blurOutputAlloc.destroy();
            }
            if (blur != null) {
                blur.destroy();
            }
        }
        return image;

    }
}
