/*
 * Glide bitmap transformation that center-crops the source to the targetWidth:targetHeight aspect
 * ratio and optionally stamps a badge in the top-right corner. It then paints a vertical gradient
 * band followed by a solid strip along the bottom, both tinted from a palette color of the cropped
 * image. The output keeps the source's pixel scale, so its size is the crop rectangle, not the
 * target size. equals, hashCode and the disk-cache key all use the same five fields, so instances
 * configured differently are cached separately.
 */
package app.login;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;

import androidx.annotation.NonNull;
import androidx.palette.graphics.Palette;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.tencent.gamematrix.gubase.util.util.DisplayUtil;
import com.tencent.mirora.R;

import java.security.MessageDigest;

import color.adjust.ColorAdjuster;

public class GameCardTransformation extends BitmapTransformBase {
    public int gradientHeight;
    public int targetWidth;
    public int targetHeight;
    public int bottomStripHeight;
    /**
     * Set after construction. Because it feeds equals, hashCode and the cache key, it must be set
     * before the instance is handed to Glide.
     */
    public boolean showBadge;

    public GameCardTransformation(int gradientHeight, int target_width, int target_height, int bottomStripHeight) {
        this.gradientHeight = gradientHeight;
        this.targetWidth = target_width;
        this.targetHeight = target_height;
        this.bottomStripHeight = bottomStripHeight;
    }

    // 按目标宽高比居中裁剪, 底部加渐变带.
    @Override
    public Bitmap blurBitmap(@NonNull Context context, @NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap bmpSrc = toTransform;
        final int bmpWidth = bmpSrc.getWidth();
        final int bmpHeight = bmpSrc.getHeight();
        // 原图和目标的图的宽高比.
        final float bmpOrgRatio = (float) bmpWidth / bmpHeight;
        final float bmpTargetRatio = (float) targetWidth / targetHeight;

        int cutWidth, cutHeight, cutXml;
        Rect rectSrc;

        // Example: a 1000x500 source with a 300x200 target has ratios 2.0 and 1.5. The width is
        // cut to 300*500/200 = 750 and offset by (1000-750)/2 = 125, which keeps columns 125 to
        // 875. Multiplying before dividing keeps the integer result precise.
        if (bmpOrgRatio > bmpTargetRatio) {
            // 说明原图宽太大, 需要截掉左右两边
            cutWidth = targetWidth * bmpHeight / targetHeight;
            cutHeight = bmpHeight;
            cutXml = (bmpWidth - cutWidth) / 2;
            rectSrc = new Rect(cutXml, 0, cutXml + cutWidth, cutHeight); // 截取原图的指定部分
        } else {
            // 说明原图太高, 需要截掉上下
            cutWidth = bmpWidth;
            // Example: a 400x800 source with a 300x200 target gives a height of 200*400/300 = 266
            // after integer division, centered at y = (800-266)/2 = 267.
            cutHeight = targetHeight * bmpWidth / targetWidth;
            cutXml = (bmpHeight - cutHeight) / 2;
            rectSrc = new Rect(0, cutXml, cutWidth, cutXml + cutHeight);
        }

        // The pooled bitmap has exactly the crop size, so the draw below copies pixels one to one
        // with no scaling.
        Bitmap result = pool.get(cutWidth, cutHeight, Bitmap.Config.ARGB_8888);
        int bottomStripHeight = this.bottomStripHeight;

        Canvas canvas = new Canvas(result);
        Rect rectDest = new Rect(0, 0, cutWidth, cutHeight); // 截图后所占据的位图的位置大小.
        Paint paint = new Paint();
        canvas.drawBitmap(bmpSrc, rectSrc, rectDest, paint);

        if (showBadge) { // 右上角加角标.
            Bitmap customBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.app_library_icon_item_1080fps);

            // The badge is scaled into a 40x32 dp box anchored to the right edge and the top of
            // the crop.
            int width = DisplayUtil.dip2px(context, 40);
            int height = DisplayUtil.dip2px(context, 32);
            Rect bitmapRect = new Rect(0, 0, customBitmap.getWidth(), customBitmap.getHeight());
            Rect toRect = new Rect(cutWidth - width, 0, cutWidth, height);
            canvas.drawBitmap(customBitmap, bitmapRect, toRect, paint);
        }

        // 底部加一段渐变色.
        final int startColor;
        final int stopColor;

        {
            // Palette reads result after the crop and the badge are drawn, so badge pixels can
            // influence the chosen color. White is used when no light vibrant swatch exists.
            Palette palette = Palette.from(result).generate();
            int lightVibrantColor = palette.getLightVibrantColor(Color.WHITE);
            startColor = ColorAdjuster.INSTANCE.toAdjustedColor(lightVibrantColor, 0);
            stopColor = ColorAdjuster.INSTANCE.toAdjustedColor(lightVibrantColor, 255);
        }

        // The gradient runs from gradientHeight above the bottom edge down to the top of the
        // strip, so gradientHeight must exceed bottomStripHeight for the band to show. CLAMP holds
        // the end colors outside that span.
        paint.setShader(new LinearGradient(
                cutWidth / 2, cutHeight - gradientHeight,
                cutWidth / 2, cutHeight - bottomStripHeight,
                startColor,
                stopColor, Shader.TileMode.CLAMP));
        Rect gradientRect = new Rect(0, cutHeight - gradientHeight, cutWidth, cutHeight - bottomStripHeight);
        canvas.drawRect(gradientRect, paint);

        Paint linePaint = new Paint();

        // 画纯色带
        linePaint.setColor(stopColor);
        // The solid strip reuses stopColor, so it continues seamlessly from where the gradient
        // ends.
        Rect paintRect = new Rect(0, cutHeight - bottomStripHeight,
                cutWidth, cutHeight);
        canvas.drawRect(paintRect, linePaint);

        return result;
    }


    @Override
    public boolean equals(Object o) {
        return o instanceof GameCardTransformation && ((GameCardTransformation) o).gradientHeight == gradientHeight
                && ((GameCardTransformation) o).targetWidth == targetWidth
                && ((GameCardTransformation) o).targetHeight == targetHeight
                && ((GameCardTransformation) o).bottomStripHeight == bottomStripHeight
                && ((GameCardTransformation) o).showBadge == showBadge;
    }

    @Override
    public int hashCode() {
        int h = 864872645 + gradientHeight * 1000;
        h = 31 * h + targetWidth;
        h = 31 * h + targetHeight;
        h = 31 * h + bottomStripHeight;
        return 31 * h + (showBadge ? 1 : 0);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(("jp.wasabeef.glide.transformations.GameCardTransformation.1" + gradientHeight
                + "_" + targetWidth + "_" + targetHeight + "_" + bottomStripHeight + "_" + showBadge).getBytes(Key.CHARSET));
    }

    @Override
    public String toString() {
        return "GameCardTransformation ";
    }
}
