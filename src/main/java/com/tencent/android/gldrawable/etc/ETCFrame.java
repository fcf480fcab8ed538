/*
 * Mutable holder for one frame: a main ETC2 texture, an optional alpha ETC2 texture and an integer
 * delay. update overwrites all three and returns the same object so that a frame can be reused.
 * The data getters return null when the matching texture is absent.
 */
package com.tencent.android.gldrawable.etc;

import com.tencent.android.gldrawable.utils.ETC2Util;

import java.nio.ByteBuffer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ETCFrame {
    public ETC2Util.ETC2Texture mainEtc;
    public ETC2Util.ETC2Texture alphaEtc;
    public int delay;

    public ETCFrame(){

    }

    public ETCFrame(ETC2Util.ETC2Texture mainEtc, ETC2Util.ETC2Texture alphaEtc, int delay) {
        this.mainEtc = mainEtc;
        this.alphaEtc = alphaEtc;
        this.delay = delay;
    }

    public @NotNull ETCFrame update(ETC2Util.ETC2Texture mainEtc, ETC2Util.ETC2Texture alphaEtc, int delay) {
        this.delay = delay;
        this.mainEtc = mainEtc;
        this.alphaEtc = alphaEtc;
        return this;
    }

    public @Nullable ByteBuffer getMainEtcData() {
        return mainEtc != null ? mainEtc.getData() : null;
    }

    public @Nullable ByteBuffer getAlphaEtcData() {
        return alphaEtc != null ? alphaEtc.getData() : null;
    }

    /**
     * Valid only with a non-null, valid main texture and either no alpha texture or a valid one: a
     * null main gives false, while a null alpha with a valid main gives true.
     */
    public boolean checkValid(){
        if (mainEtc != null && mainEtc.checkValid() ){
            if (alphaEtc == null || alphaEtc.checkValid()){
                return true;
            }
        }
        return false;
    }
}
