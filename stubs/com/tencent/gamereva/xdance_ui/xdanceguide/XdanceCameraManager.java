// Stand-in for the Xdance SDK's camera manager (XdanceCameraManager): opens no camera and sends no
// frames to the AI server (not rebuilt); callbacks are kept and the settings are only remembered.
package com.tencent.gamereva.xdance_ui.xdanceguide;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.SurfaceHolder;

import com.tencent.xdance_ai.constants.HumanInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class XdanceCameraManager {

    private static final XdanceCameraManager INSTANCE = new XdanceCameraManager();

    private final List<CameraCallback> mCallbacks = new CopyOnWriteArrayList<>();
    private boolean mLocalDecode;
    private int mExposureLevel;
    private final float[] mGrysor = new float[3];

    public static XdanceCameraManager getInstance() {
        return INSTANCE;
    }

    public interface CameraCallback {
        void onCameraOpened();

        void onCameraClosed();

        void onCameraBitmapChanged(Bitmap bitmap);

        void onHumanPointsShow(HumanInfo[] infoMatrixF, float srcW, float srcH, float scale);
    }

    public void addCallback(CameraCallback callback) {
        if (callback != null && !mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    public void removeCallBack(CameraCallback callback) {
        mCallbacks.remove(callback);
    }

    public void setGrysor(float x, float y, float z) {
        mGrysor[0] = x;
        mGrysor[1] = y;
        mGrysor[2] = z;
    }

    public void enableLocalDecode() {
        mLocalDecode = true;
    }

    public void disableLocalDecode() {
        mLocalDecode = false;
    }

    public void changeCameraParams(int exposureLevel) {
        mExposureLevel = exposureLevel;
    }

    public void openInActivity(Activity activity) {
    }

    public void startPreview(SurfaceHolder holder) {
    }

    public void stopPreview() {
    }

    public void close() {
        for (CameraCallback callback : mCallbacks) {
            callback.onCameraClosed();
        }
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
