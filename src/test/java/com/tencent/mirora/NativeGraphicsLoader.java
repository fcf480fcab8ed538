package com.tencent.mirora;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

import org.robolectric.nativeruntime.DefaultNativeRuntimeLoader;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.inject.Supersedes;

/**
 * Robolectric's native runtime (DefaultNativeRuntimeLoader), with its JNI constants set up on the test's thread as
 * soon as it is loaded for native graphics, before the app runs. The runtime sets them up at the first use of an NIO
 * buffer, looking each class up with the JNIEnv that the last caller on any thread left: when two of the app's threads
 * first copied pixels at once (the loading views' APNG decoders), one looked a class up with the other's JNIEnv and
 * the JVM aborted ("Class not found: java/nio/FloatBuffer"). Registered in META-INF/services.
 */
@Supersedes(DefaultNativeRuntimeLoader.class)
public class NativeGraphicsLoader extends DefaultNativeRuntimeLoader {
    @Override
    public synchronized void ensureLoaded() {
        super.ensureLoaded();
        if (ShadowView.useRealGraphics()) {
            Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsFromBuffer(ByteBuffer.allocate(4));
        }
    }
}
