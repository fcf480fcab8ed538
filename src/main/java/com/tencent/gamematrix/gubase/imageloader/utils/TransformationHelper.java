/*
 * Crops a bitmap to a centred region whose width-to-height ratio is ratioXY. It keeps one full
 * side of the source, trims the other side equally from both edges, and copies that region into a
 * new Bitmap, or returns null if the copy fails.
 */
package com.tencent.gamematrix.gubase.imageloader.utils;

import android.graphics.Bitmap;

public class TransformationHelper {

    /**
     * 裁剪图片防止压缩变形
     *
     * @param ratioXY 比例
     * @return 裁剪后的图片，失败时返回 null
     */
    public static Bitmap scaleTransform(Bitmap source, float ratioXY) {
        float sw = (float) source.getWidth();
        float sh = (float) source.getHeight();
        float left = 0;
        float top = 0;
        float wid = sw;
        float hei = sh;
        if (ratioXY > 1.0f) { //x>y
            wid = sw / ratioXY;
            // Example: a 400x400 source with ratio 2 gives wid 200, and since 400 > 200 the result
            // is 400x200 from top 100. A 1000x300 source gives wid 500, which is not below 300, so
            // it becomes 600x300 from left 200.
            if (sh > wid) { //按照比例算出来的高度小于原图，裁剪高度
                left = 0;
                top = (sh - wid) / 2.0f;
                hei = wid;
                wid = sw;
            } else { //否则按照原图高度算宽，裁剪宽度
                wid = ratioXY * sh;
                top = 0;
                left = (sw - wid) / 2.0f;
                hei = sh;
            }
        } else if (ratioXY < 1.0f){ //x<y
            hei = sh * ratioXY;
            if (sw > hei) { //按照比例算出来的宽度小于原图，裁剪宽度
                top = 0;
                left = (sw - hei) / 2.0f;
                wid = hei;
                hei = sh;
            } else { //否则按照原图宽度算高，裁剪高度
                hei = sw / ratioXY;
                left = 0;
                top = (sh - hei) / 2.0f;
                wid = sw;
            }
        } else {  //x==y
            wid=sw>sh?sh:sw;
            hei=wid;
            if(sw>sh){//如果宽>高,裁剪宽度
                left = (sw - wid) / 2.0f;
                top = 0;
            }else{//反之裁剪高度
                left = 0;
                top = (sh - wid) / 2.0f;
            }
        }
        // Casting truncates the fractional offsets and sizes. A zero size, e.g. from ratioXY 0,
        // makes createBitmap throw, so null is returned.
        int x = (int) left;
        int y = (int) top;
        int width = (int) wid;
        int height = (int) hei;
        try {
            Bitmap scaleBitmap = Bitmap.createBitmap(source, x, y, width, height, null, false);
            return scaleBitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
