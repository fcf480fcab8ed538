/*
 * A SurfaceView whose constructor registers a holder callback with empty handlers, sets the
 * holder's push-buffer type and keeps the screen on while the surface is visible.
 */
package com.tencent.gamereva.xdancesdk.preview;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class CameraPreview extends SurfaceView {

    private static final String TAG = CameraPreview.class.getSimpleName();

    private SurfaceHolder surfaceHolder;

    public CameraPreview(Context context) {
        super(context);
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {

            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {

            }
        });

        // deprecated api
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // The screen stays on only while this view's surface is visible and stops doing so once it
        // is hidden.
        surfaceHolder.setKeepScreenOn(true);
    }
}
