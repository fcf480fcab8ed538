/*
 * Bitmap texture variant whose trimResources frees its GL texture only at trim level 80 or higher
 * and ignores lower levels.
 */
package com.tencent.android.gldrawable.etc;

import com.tencent.android.gldrawable.base.GlobalManager;
import com.tencent.android.gldrawable.bitmap.BitmapTexture;

public class EtcTexture extends BitmapTexture {


    @Override
    public void trimResources(int level, boolean async) {
        // Only trim levels of 80 and above release the GL texture
        if (level >= 80) {
            if (isLoaded()) {
                // Deletion goes through the global cleaner, with async passed along unchanged.
                GlobalManager.getCleaner().deleteTexture(new int[]{getId()}, async);
            }

            // The texture is marked not loaded whether or not a texture id was deleted.
            setNotLoaded();
        }
    }
}
