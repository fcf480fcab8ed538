package com.tencent.gamematrix.gmcg.api;

import android.graphics.Bitmap;

/**
 * Takes a screenshot of the play view; null when none could be taken.
 */
public interface GmCgSdkScreenShotListener {
    void onScreenShot(Bitmap bitmap);
}
