/*
 * Opens an android.hardware.Camera, sets its preview size and shows its preview on the
 * SurfaceHolder of a GLSurfaceView. startPreview registers this object as the holder's callback,
 * releases any camera already held, opens mCameraId, sets a fixed 90-degree display orientation
 * and a width by height preview size, then starts the preview. surfaceCreated calls startPreview
 * and surfaceDestroyed releases the camera, so the surface lifecycle drives the camera.
 * switchCamera toggles between the back and front ids and restarts the preview; mCamera is null
 * whenever no camera is held.
 */
package com.tencent.mirora.xdancesdk.render;

import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.IOException;

public class CameraHelper implements SurfaceHolder.Callback {

    private final static String TAG = CameraHelper.class.getSimpleName();

    private int mCameraId;
    private Camera mCamera;
    private GLSurfaceView mSurfaceView;
    /**
     * Default preview size; setWidth and setHeight take effect only at the next startPreview.
     */
    public int width = 640;
    public int height = 480;


    public CameraHelper(int cameraId, GLSurfaceView glSurfaceView) {
        Log.e(TAG,"CameraHelper: ");
        this.mCameraId = cameraId;
        this.mSurfaceView = glSurfaceView;
        glSurfaceView.setKeepScreenOn(true);
    }

    /**
     *  获取尺寸
     * @param minWidth
     * @param minHeight
     */
    public Camera.Size getBestPreviewSize(int minWidth, int minHeight){
        Camera.Size bestSize = null;
        Camera.Parameters parameters = mCamera.getParameters();
        
        float mRequestRatio = (float) Math.max(minWidth, minHeight) / Math.min(minWidth, minHeight);
        float minOffsetRatio = -1;
        for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
            float currentRatio = (float) Math.max(size.width, size.height) / Math.min(size.width, size.height);
            float offsetRatio = Math.abs(currentRatio - mRequestRatio);
            // The first size seeds the minimum, since -1 marks that nothing has been compared yet.
            if (minOffsetRatio < 0) {
                minOffsetRatio = offsetRatio;
                bestSize = size;
            }

            if (offsetRatio < minOffsetRatio) {
                minOffsetRatio = offsetRatio;
                bestSize = size;
            }
        }
        return bestSize;
    }
    public int getCameraId() {
        return mCameraId;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }
    public void startPreview() {
        Log.e(TAG, "startPreview: ");
        SurfaceHolder holder = mSurfaceView.getHolder();
        holder.addCallback(this);
        // The previous camera is released before Camera.open, which throws RuntimeException while
        // the camera is still held.
        stopPreview();
        mCamera = Camera.open(mCameraId);

        Camera.Parameters parameters = mCamera.getParameters();

        mCamera.setDisplayOrientation(90);
        // The preview size is taken as is from width and height.
        Camera.Size bestPreviewSize = mCamera.new Size(width, height);
        parameters.setPreviewSize(bestPreviewSize.width,bestPreviewSize.height);
        mCamera.setParameters(parameters);

        try {
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.e(TAG, "startPreview: end");
    }

    public void stopPreview(){
        if(null != mCamera){
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.e(TAG, "surfaceChanged: ");

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.e(TAG, "surfaceCreated: ");
        startPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if(null != mCamera){
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;

        }
    }

    public void switchCamera(){

        // Any id other than the back camera switches to the back camera; for example, front
        // becomes back and back becomes front.
        if (mCameraId == Camera.CameraInfo.CAMERA_FACING_BACK) {
            mCameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
        } else {
            mCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
        }
        stopPreview();
        startPreview();
    }
}
