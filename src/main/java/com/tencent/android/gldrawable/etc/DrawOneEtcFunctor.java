/*
 * Wraps a single ETC texture for drawing with the shared BitmapRender, marking it non-opaque and
 * exposing it as a one-element texture array.
 */
package com.tencent.android.gldrawable.etc;

import com.tencent.android.gldrawable.base.IGLCanvas;
import com.tencent.android.gldrawable.base.IRender;
import com.tencent.android.gldrawable.bitmap.BitmapRender;
import com.tencent.android.gldrawable.common.AbsTextureFunctor;
import com.tencent.android.gldrawable.common.Texture;

public class DrawOneEtcFunctor extends AbsTextureFunctor {
    /**
     * The backing array is EtcTexture[], so storing any other Texture subtype in it would throw
     * ArrayStoreException despite the Texture[] field type.
     */
    private Texture[] textures = new EtcTexture[1];

    public DrawOneEtcFunctor(EtcTexture texture) {
        textures[0] = texture;
        texture.setOpaque(false);
    }

    @Override
    public IRender getRender(IGLCanvas glCanvas) {
        return glCanvas.getRender(BitmapRender.class);
    }

    @Override
    public Texture[] getTextures() {
        return textures;
    }
}
