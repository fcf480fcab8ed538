/*
 * Carries the target for one decoded frame: a Bitmap for APNG decoding or an ETCFrame for AETC
 * decoding, with the other field left null.
 */
package com.tencent.android.gldrawable.framesequence;

import android.graphics.Bitmap;

import com.tencent.android.gldrawable.etc.ETCFrame;

/**
 * 数据载体
 */
public class FrameData {
    Bitmap bitmap;
    ETCFrame etc;

    public static FrameData fromBitmap(Bitmap bitmap) {
        FrameData data = new FrameData();
        data.bitmap = bitmap;
        return data;
    }

    public static FrameData fromEtc(ETCFrame etc) {
        FrameData data = new FrameData();
        data.etc = etc;
        return data;
    }
}
