/*
 * Blurs a bitmap in two passes, using a weighted triangle kernel that spans radius pixels on each
 * side. The horizontal pass slides a ring buffer of colour samples along each row and writes the
 * averaged channels into the r, g and b arrays. The vertical pass runs the same sliding window
 * down each column of those arrays and writes the result back into pix, keeping each pixel's
 * alpha. Running sums are updated as the window moves, and the dv lookup table stands in for a
 * division per pixel.
 */
package app.login;

import android.graphics.Bitmap;

import java.lang.reflect.Array;

public class StackBlur {
    /**
     * Stack blur over the RGB channels. Blurs {@code original} in place when {@code reuseBitmap}
     * is set, otherwise a mutable copy. Returns null for a radius below 1.
     */
    public static Bitmap stackBlur(Bitmap original,int radius,boolean reuseBitmap) {
        Bitmap src;
        if (reuseBitmap) {
            src = original;
        }else{
            // A mutable copy is needed because setPixels is called at the end; with reuseBitmap
            // the caller's bitmap must itself be mutable.
            src = original.copy(original.getConfig(), true);
        }
        // The copy above is already made when the radius is rejected here.
        if (radius < 1) {
            return null;
        } else {
            int width = src.getWidth();
            int height = src.getHeight();
            int[] pix = new int[width * height];
            src.getPixels(pix, 0, width, 0, 0, width, height);
            int wm = width - 1;
            int hm = height - 1;
            int wh = width * height;
            // Window length: radius 2 gives 5 samples.
            int div = radius + radius + 1;
            int[] r = new int[wh];
            int[] g = new int[wh];
            int[] b = new int[wh];
            // Index of the sample entering the window, filled on the first row or column and
            // reused for the rest.
            int[] vmin = new int[Math.max(width, height)];
            // Parsed as (div + 1) >> 1, which equals radius + 1; its square is the kernel's total
            // weight, e.g. radius 2 has weights 1,2,3,2,1 summing to 9.
            int divsum = div + 1 >> 1;
            int divsum2 = divsum * divsum;
            int dv[] = new int[256 * divsum2];


            int stackpointer;
            int stackstart;
            int sir[];
            int rbs;
            int r1 = radius + 1;

            // dv[i] is i divided by the total weight. A weighted sum is at most 255 times that
            // weight, so 256 times the weight entries cover every index.
            for(stackpointer = 0; stackpointer < 256 * divsum2; ++stackpointer) {
                dv[stackpointer] = stackpointer / divsum2;
            }

            int yw = 0;
            int yi = 0;
            // Ring buffer holding the RGB of the div samples currently in the window.
            int[][] stack = new int[div][3];
            for(int y = 0; y < height; ++y) {
                int gsum = 0;
                int bsum = 0;
                int rsum = 0;
                int ginsum = 0;
                int binsum = 0;
                int rinsum = 0;
                int routsum = 0;
                int goutsum = 0;
                int boutsum = 0;
                // Seeds the window for the row. Positions left of the edge repeat the first pixel,
                // and weights fall from radius + 1 at the centre to 1 at the ends. Samples right
                // of centre go into the incoming sums; the centre and left go into the outgoing
                // sums.
                for(int loc_x = -radius; loc_x <= radius; ++loc_x) {
                    int p;
                    if (loc_x < 0) {
                        p = pix[yi + 0];
                    } else if (loc_x >= width) {
                        p = pix[yi + wm];
                    } else {
                        p = pix[yi + loc_x];
                    }

                    sir = stack[loc_x + radius];
                    // Splits the packed pixel into its three colour channels; alpha is left out of
                    // the blur.
                    sir[0] = (p & 16711680) >> 16;
                    sir[1] = (p & '\uff00') >> 8;
                    sir[2] = p & 255;
                    rbs = r1 - Math.abs(loc_x);
                    rsum += sir[0] * rbs;
                    gsum += sir[1] * rbs;
                    bsum += sir[2] * rbs;
                    if (loc_x > 0) {
                        rinsum += sir[0];
                        ginsum += sir[1];
                        binsum += sir[2];
                    } else {
                        routsum += sir[0];
                        goutsum += sir[1];
                        boutsum += sir[2];
                    }
                }

                stackpointer = radius;

                // Each step writes the averaged pixel, then slides the window one place: it drops
                // the oldest sample, reads the pixel radius + 1 to the right (clamped to the last
                // column) and moves the new centre sample from the incoming to the outgoing sums.
                for(int x = 0; x < width; ++x) {
                    r[yi] = dv[rsum];
                    g[yi] = dv[gsum];
                    b[yi] = dv[bsum];
                    rsum -= routsum;
                    gsum -= goutsum;
                    bsum -= boutsum;
                    stackstart = stackpointer - radius + div;
                    sir = stack[stackstart % div];
                    routsum -= sir[0];
                    goutsum -= sir[1];
                    boutsum -= sir[2];
                    if (y == 0) {
                        // Depends only on x, so it is computed once on the first row.
                        vmin[x] = Math.min(x + radius + 1, wm);
                    }

                    sir[0] = (pix[yw + vmin[x]] & 16711680) >> 16;
                    sir[1] = (pix[yw + vmin[x]] & '\uff00') >> 8;
                    sir[2] = pix[yw + vmin[x]] & 255;
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                    rsum += rinsum;
                    gsum += ginsum;
                    bsum += binsum;
                    ++stackpointer;
                    stackpointer %= div;
                    sir = stack[stackpointer];
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                    rinsum -= sir[0];
                    ginsum -= sir[1];
                    binsum -= sir[2];
                    ++yi;
                }

                // Moves the row start to the next row of pix.
                yw += width;
            }

            for(int x = 0; x < width; ++x) {
                int y = -radius;
                int loc_y = 0;
                int rsum = 0;
                int gsum = 0;
                int bsum = 0;
                int rinsum = 0;
                int ginsum = 0;
                int binsum = 0;
                int routsum = 0;
                int goutsum = 0;
                int boutsum = 0;

                // Seeds the column window starting radius rows above. Math.max clamps those rows
                // to row 0, and i stops advancing once the offset reaches hm.
                for(int i = y * width; y <= radius; ++y) {
                    loc_y = Math.max(0, i) + x;
                    sir = stack[y + radius];
                    sir[0] = r[loc_y];
                    sir[1] = g[loc_y];
                    sir[2] = b[loc_y];
                    rbs = r1 - Math.abs(y);
                    rsum += r[loc_y] * rbs;
                    gsum += g[loc_y] * rbs;
                    bsum += b[loc_y] * rbs;
                    if (y > 0) {
                        rinsum += sir[0];
                        ginsum += sir[1];
                        binsum += sir[2];
                    } else {
                        routsum += sir[0];
                        goutsum += sir[1];
                        boutsum += sir[2];
                    }

                    if (y < hm) {
                        i += width;
                    }
                }

                stackpointer = radius;
                yi = x;

                for(y = 0; y < height; ++y) {
                    // Keeps the original pixel's alpha bits and replaces its colour bits with the
                    // averaged channels.
                    pix[yi] = pix[yi] & -16777216 | dv[rsum] << 16 | dv[gsum] << 8 | dv[bsum];
                    rsum -= routsum;
                    gsum -= goutsum;
                    bsum -= boutsum;
                    stackstart = stackpointer - radius + div;
                    sir = stack[stackstart % div];
                    routsum -= sir[0];
                    goutsum -= sir[1];
                    boutsum -= sir[2];
                    if (x == 0) {
                        // Stores the row offset (row times width) of the incoming sample, clamped
                        // to the last row and computed once for column 0.
                        vmin[y] = Math.min(y + r1, hm) * width;
                    }

                    loc_y = x + vmin[y];
                    sir[0] = r[loc_y];
                    sir[1] = g[loc_y];
                    sir[2] = b[loc_y];
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                    rsum += rinsum;
                    gsum += ginsum;
                    bsum += binsum;
                     ++stackpointer;
                    stackpointer %= div;
                    sir = stack[stackpointer];
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                    rinsum -= sir[0];
                    ginsum -= sir[1];
                    binsum -= sir[2];
                    yi += width;
                }
            }

            // Writes the blurred pixels into src, which is the caller's bitmap when reuseBitmap is
            // set.
            src.setPixels(pix, 0, width, 0, 0, width, height);
            return src;
        }
    }
}
