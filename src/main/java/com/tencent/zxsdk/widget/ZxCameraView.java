package com.tencent.zxsdk.widget;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.tencent.zxsdk.util.LogUtil;

import java.io.IOException;

/**
 * The camera's preview for the verification screens: opens the front camera (or the back one) on
 * start, shows its preview, passes the preview frames and the pictures taken to the screen's
 * callbacks, and lets the camera go on stop.
 */
@SuppressWarnings("deprecation")
public class ZxCameraView extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = "ZxCameraView";

    private Camera mCamera;
    private final Camera.CameraInfo mCameraInfo = new Camera.CameraInfo();
    private boolean mFrontCamera = true;
    private boolean mSurfaceReady;
    private Camera.PreviewCallback mPreviewCallback;
    private Camera.PictureCallback mPictureCallback;

    public ZxCameraView(Context context) {
        this(context, null);
    }

    public ZxCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setCameraPreviewCallback(Camera.PreviewCallback callback) {
        mPreviewCallback = callback;
    }

    public void setCameraPictureCallback(Camera.PictureCallback callback) {
        mPictureCallback = callback;
    }

    /** Which camera start opens: the front one (the default) or the back one. */
    public void setFrontCamera(boolean front) {
        mFrontCamera = front;
    }

    public boolean isFrontCamera() {
        return mCameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    public boolean isCameraOpened() {
        return mCamera != null;
    }

    public Camera getCamera() {
        return mCamera;
    }

    public Camera.CameraInfo getCameraInfo() {
        return mCameraInfo;
    }

    public Camera.Size getCameraPreviewSize() {
        return mCamera != null ? mCamera.getParameters().getPreviewSize() : null;
    }

    /** Opens the camera; its preview starts as soon as the view's surface is there. */
    public void start() {
        if (mCamera != null) {
            return;
        }
        int wanted = mFrontCamera ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        int id = -1;
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, mCameraInfo);
            if (mCameraInfo.facing == wanted) {
                id = i;
                break;
            }
        }
        if (id < 0 && Camera.getNumberOfCameras() > 0) {
            id = 0;
            Camera.getCameraInfo(id, mCameraInfo);
        }
        if (id < 0) {
            LogUtil.e(TAG, "no camera");
            return;
        }
        try {
            mCamera = Camera.open(id);
        } catch (RuntimeException e) {
            LogUtil.e(TAG, "open camera " + id + ": " + e);
            return;
        }
        if (mSurfaceReady) {
            startPreview();
        }
    }

    public void stop() {
        if (mCamera == null) {
            return;
        }
        mCamera.setPreviewCallback(null);
        mCamera.stopPreview();
        mCamera.release();
        mCamera = null;
    }

    /** Takes a picture; it comes to the picture callback, and the preview stops. */
    public void takePicture() {
        if (mCamera != null) {
            mCamera.takePicture(null, null, mPictureCallback);
        }
    }

    private void startPreview() {
        try {
            mCamera.setPreviewDisplay(getHolder());
            mCamera.setDisplayOrientation(displayOrientation());
            mCamera.setPreviewCallback(mPreviewCallback);
            mCamera.startPreview();
        } catch (IOException | RuntimeException e) {
            LogUtil.e(TAG, "startPreview: " + e);
        }
    }

    /** The turn that shows the camera's picture upright on a portrait screen. */
    private int displayOrientation() {
        if (isFrontCamera()) {
            return (360 - mCameraInfo.orientation % 360) % 360;
        }
        return mCameraInfo.orientation % 360;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceReady = true;
        if (mCamera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceReady = false;
        if (mCamera != null) {
            mCamera.stopPreview();
        }
    }
}
