/*
 * Decodes an AETC file into a frame sequence and keeps two ETC frames, one being shown and one
 * being filled, so the next frame can be decoded while the current one is drawn. onInit loads the
 * first frame and sets the size. onDecode fills the buffer frame, and onSwapBuffer exchanges the
 * two frames and records the new frame index. The functor built for a drawable uploads the current
 * frame's ETC data into one or two GL textures, and skips the upload when the index has not
 * changed since the last upload. On a software canvas, a drawable from the options' soft-draw
 * supplier is painted instead.
 */
package com.tencent.android.gldrawable.etc.anim;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.tencent.android.gldrawable.base.IFunctor;
import com.tencent.android.gldrawable.common.BaseAnimatableState;
import com.tencent.android.gldrawable.common.BaseGLDrawable;
import com.tencent.android.gldrawable.common.Texture;
import com.tencent.android.gldrawable.common.TextureCallback;
import com.tencent.android.gldrawable.etc.DrawDoubleEtcFunctor;
import com.tencent.android.gldrawable.etc.DrawOneEtcFunctor;
import com.tencent.android.gldrawable.etc.ETCFrame;
import com.tencent.android.gldrawable.etc.EtcTexture;
import com.tencent.android.gldrawable.exception.GLDrawableCreateException;
import com.tencent.android.gldrawable.framesequence.AETCFrameSequence;
import com.tencent.android.gldrawable.framesequence.FrameData;
import com.tencent.android.gldrawable.utils.ETC2Util;
import com.tencent.android.gldrawable.utils.Logger;
import com.tencent.android.gldrawable.wrapper.GLES20Wrapper;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicLong;

import org.jetbrains.annotations.NotNull;

public final class AETCState extends BaseAnimatableState {

    private AETCFrameSequence frameSequence;
    /**
     * Frame whose ETC data is uploaded on the next draw; onSwapBuffer exchanges it with
     * bufferEtcFrame rather than copying it.
     */
    private ETCFrame crruentEtcFrame;
    /**
     * Scratch frame filled by onDecode; it is created on the first decode and afterwards recycled
     * through swaps.
     */
    private ETCFrame bufferEtcFrame;
    /**
     * Sequence index of the frame now held in crruentEtcFrame; it starts at 0 after onInit.
     */
    private int currentIndex;
    /**
     * Index last uploaded to the GL textures; the texture callbacks compare it with currentIndex
     * to skip repeated uploads.
     */
    private int lastIndex;

    /**
     * Holds the delay passed to the most recent onScheduleSelfAsync call.
     */
    protected final AtomicLong invalidateTime = new AtomicLong(0);
    /**
     * Two textures are always allocated; the single-texture functor uses only the first, and the
     * double one puts alpha data in the second.
     */
    private final EtcTexture[] glTextures = new EtcTexture[]{new EtcTexture(), new EtcTexture()};
    /**
     * Held weakly so the software fallback can be reclaimed; onDrawSoft rebuilds it when the
     * reference has been cleared.
     */
    private WeakReference<Drawable> softDrawableRef = new WeakReference<>(null);

    public AETCState(AETCDrawable.Options options) throws Exception {
        super(options);
    }

    @Override
    public void onInit(BaseGLDrawable glDrawable) throws Exception {
        super.onInit(glDrawable);
        long startTime = System.currentTimeMillis();
        String aetcFile = getOptions().getAetcFile();
        if (TextUtils.isEmpty(aetcFile))
            throw new GLDrawableCreateException("no etc file");
        frameSequence = AETCFrameSequence.decodeFile(aetcFile);
        crruentEtcFrame = new ETCFrame();
        currentIndex = 0;
        // Reads the first frame into crruentEtcFrame; the mainEtc check below relies on this call
        // having filled it.
        frameSequence.state().getFrame(FrameData.fromEtc(crruentEtcFrame));
        setDynamic(frameSequence.state().isAnim());
        setAnimCount(frameSequence.state().getAnimCount());
        // A sequence whose first frame has no main ETC data is rejected before any size is set.
        if (crruentEtcFrame.mainEtc == null) {
            throw new GLDrawableCreateException("not etc file");
        }
        setSize(frameSequence.getWidth(), frameSequence.getHeight());
        long diff = System.currentTimeMillis() - startTime;
        Logger.ETC.i("init use time = " + diff);
    }

    @Override
    public void onDrawSoft(Canvas canvas, int left, int top, int right, int bottom) {
        Drawable drawable = softDrawableRef.get();
        if (drawable == null) {
            // The supplier may return null, in which case nothing is painted here but the base
            // class still runs.
            drawable = getOptions().getSoftDraw().invoke();
            softDrawableRef = new WeakReference<>(drawable);
        }
        if (drawable != null) {
            drawable.setBounds(left, top, right, bottom);
            drawable.draw(canvas);
        }
        super.onDrawSoft(canvas, left, top, right, bottom);
    }


    @Override
    public IFunctor functor(Drawable drawable) {
        IFunctor functor = getFunctor(drawable);
        if (functor == null) {
            // Whether the current frame has alpha ETC data on the first request picks the one- or
            // two-texture functor, and that choice is then kept for this drawable.
            functor = buildFunctor(glTextures, crruentEtcFrame.alphaEtc != null);
            putFunctor(drawable, functor);
        }
        return functor;
    }

    @Override
    public int onDecode() {
        if (bufferEtcFrame == null)
            bufferEtcFrame = new ETCFrame();
        // Decodes the sequence's next frame into the buffer, whose delay is returned to the
        // caller.
        frameSequence.state().getFrame(FrameData.fromEtc(bufferEtcFrame));
        return bufferEtcFrame.delay;
    }

    @Override
    public void onSwapBuffer() {
        // Nothing to swap before the first onDecode has created the buffer.
        if (bufferEtcFrame == null) {
            return;
        }
        ETCFrame temp = crruentEtcFrame;
        crruentEtcFrame = bufferEtcFrame;
        bufferEtcFrame = temp;
        // The index comes from the sequence state after the swap; a changed index is what makes
        // the texture callback upload the new frame.
        currentIndex = frameSequence.state().getCurrentFrame();
    }

    @Override
    public void onScheduleSelfAsync(long delayMS) {
        invalidateTime.set(delayMS);
    }

    @NotNull
    private IFunctor buildFunctor(EtcTexture[] textures, boolean dxt5) {
        if (dxt5) {
            DrawDoubleEtcFunctor functor = new DrawDoubleEtcFunctor(textures);
            functor.setTextureCallback(new TextureCallback() {
                @Override
                public void onGenTextures(Texture.Info[] infos) {
                    // Resets the index so the first onPrepareDraw after new textures are generated
                    // does not skip the upload for a non-negative frame index.
                    lastIndex = -1;
                }

                @Override
                public boolean onPrepareDraw(@NotNull Texture.Info[] infos) {
                    // The frame already in the textures is still current, so drawing proceeds
                    // without a new upload.
                    if (currentIndex == lastIndex) {
                        return true;
                    }
                    ETCFrame currentEtc = crruentEtcFrame;
                    // Returning false reports the frame as not drawable; lastIndex stays
                    // unchanged, so the upload is tried again on the next draw.
                    if (currentEtc == null || !currentEtc.checkValid()
                            || currentEtc.mainEtc == null
                            || currentEtc.alphaEtc == null)
                        return false;
                    // Main ETC data goes into the first texture and alpha ETC data into the
                    // second.
                    GLES20Wrapper.glBindTexture(infos[0].target, infos[0].id);
                    ETC2Util.loadTexture(3553, 0, 0, 6407, 33635, currentEtc.mainEtc);
                    GLES20Wrapper.glBindTexture(infos[1].target, infos[1].id);
                    ETC2Util.loadTexture(3553, 0, 0, 6407, 33635, currentEtc.alphaEtc);

                    // Recorded only after both uploads, so a frame that failed the checks is never
                    // marked as uploaded.
                    lastIndex = currentIndex;
                    return true;
                }
            });
            return functor;
        } else {
            // Only the first texture is handed over; frames are drawn from main ETC data alone.
            DrawOneEtcFunctor functor = new DrawOneEtcFunctor(textures[0]);
            functor.setTextureCallback(new TextureCallback() {
                @Override
                public void onGenTextures(Texture.Info[] infos) {
                    lastIndex = -1;
                }

                @Override
                public boolean onPrepareDraw(@NotNull Texture.Info[] infos) {
                    if (currentIndex == lastIndex) {
                        return true;
                    }
                    ETCFrame currentEtc = crruentEtcFrame;
                    if (currentEtc == null || !currentEtc.checkValid()
                            || currentEtc.mainEtc == null)
                        return false;
                    GLES20Wrapper.glBindTexture(infos[0].target, infos[0].id);
                    ETC2Util.loadTexture(3553, 0, 0, 6407, 33635, currentEtc.mainEtc);

                    lastIndex = currentIndex;
                    return true;
                }
            });
            return functor;
        }
    }

    @Override
    public AETCDrawable.Options getOptions() {
        return (AETCDrawable.Options) super.getOptions();
    }

    @Override
    public Drawable newDrawable() {
        // Construction failures are logged and turned into a null drawable instead of being
        // thrown.
        try {
            return new AETCDrawable(this);
        } catch (Exception e) {
            Logger.MAIN.e(e);
            return null;
        }
    }

    @Override
    public boolean isOpacity() {
        // Always reports non-opaque, even for frames without alpha data.
        return false;
    }
}
