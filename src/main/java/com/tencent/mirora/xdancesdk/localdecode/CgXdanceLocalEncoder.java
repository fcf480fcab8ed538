/*
 * Runs on-device body-pose detection on camera frames through one shared XdanceBodyPose2d. The
 * first decode or isEnableUseLocalAiDetect call sets up the detector lazily, using the path from
 * AiModelDownLoader.getPath(), and caches the result so later calls reuse it. Before detecting,
 * decode turns the display rotation and camera orientation into a rotation tag via getVideoRotate,
 * getRotateTag and transBackFacingCameraRatateTag. release deinitialises the detector and clears
 * the init flag, so the next check initialises it again. verifySpeed times detection on a bundled
 * image.
 */
package com.tencent.mirora.xdancesdk.localdecode;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.text.TextUtils;
import android.view.Surface;
import android.view.WindowManager;

import com.tencent.mirora.xdancesdk.GmcgXdanceSdk;
import com.tencent.mirora.xdancesdk.UfoLog;
import com.tencent.mirora.xdancesdk.download.AiModelDownLoader;
import com.tencent.mirora.xdancesdk.invoke.GmcgXdanceModule;
import com.tencent.xdance_ai.constants.HumanInfo;
import com.tencent.xdance_ai.models.XdanceBodyPose2d;

import e.e.h.a.a_2;

@SuppressWarnings("unused")
public class CgXdanceLocalEncoder {
    private static final String TAG = "CgXdanceLocalEncoder";
    /**
     * Returned by initAiWithResult when the model path is empty; this result is not cached, so a
     * later call tries again.
     */
    public static final int INIT_AI_ERROR_NO_PATH = Integer.MIN_VALUE;
    public static final int INIT_AI_SUCCESS = 0;

    /**
     * Last detector init code; it only counts once mHasAiInit is true, and release leaves it as it
     * is.
     */
    private int initResult = -1;
    private final XdanceBodyPose2d mPoseDetectLandmark = new XdanceBodyPose2d();
    /**
     * Set by any init attempt that reached the detector, successful or not, and cleared by
     * release.
     */
    private boolean mHasAiInit = false;

    public static CgXdanceLocalEncoder getInstance() {
        return INNER.INSTANCE;
    }

    /**
     * 接收摄像头的数据.
     */
    public HumanInfo[] decode(byte[] data, int width, int height, int cameraId, int firstPixelIndex) {
        // The first call may run the full init; when init failed or no model path exists, decode
        // returns null, so callers must handle a null array.
        boolean isEnable = isEnableUseLocalAiDetect();
        if (!isEnable) {
            return null;
        }

        // Needs the Application to be set. cameraId drives the orientation query, while
        // GmcgXdanceSdk.Config.camerId only picks front or back handling in getRotateTag.
        int rotate = getRotate(GmcgXdanceModule.getInstance().getApplication(), cameraId, GmcgXdanceSdk.Config.camerId);
        HumanInfo humanInfo[] = mPoseDetectLandmark.detectFromStream(data, width, height, rotate, firstPixelIndex);
        return humanInfo;
    }

    /**
     * Degrees from getVideoRotate, turned into a tag by getRotateTag.
     */
    public int getRotate(Context context, int cameraId, int camera1Id) {
        int rotate = getVideoRotate(context, cameraId);
        rotate = getRotateTag(rotate, camera1Id);
        return rotate;
    }

    /**
     * Maps degrees to a tag: 0 gives 1, 90 gives 7, 180 gives 3, 270 gives 5, and any other value
     * gives 1. For a non-front id the tag is then swapped, e.g. 90 becomes 7 and then 6.
     */
    public int getRotateTag(int rotate, int camera1Id) {
        int landscape90 = 7;
        int landscape180 = 3;
        int landscape270 = 5;
        int landscape = 0;

        switch (rotate) {
            case 90:
                landscape = landscape90;
                break;

            case 180:
                landscape = landscape180;
                break;

            case 270:
                landscape = landscape270;
                break;

            case 0:
            default:
                landscape = 1;
                break;

        }


        // Only an id equal to CAMERA_FACING_FRONT keeps the odd tag; any other value takes the
        // swapped one.
        if (camera1Id == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return landscape;
        } else {
            landscape = transBackFacingCameraRatateTag(landscape);
            return landscape;
        }
    }

    /**
     * Combines the sensor orientation with the display rotation. For example, a front camera with
     * orientation 270 and ROTATION_90 gives (270+90)%360=0, then (360-0)%360=0. A back camera with
     * orientation 90 and ROTATION_0 gives 90.
     */
    public int getVideoRotate(Context context, int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        android.hardware.Camera.getCameraInfo(cameraId, info);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int rotate = windowManager.getDefaultDisplay().getRotation();
        int degrees = 0;
        // An unknown rotation value leaves degrees at 0.
        switch (rotate) {
            case Surface.ROTATION_0: {
                degrees = 0;
                break;
            }

            case Surface.ROTATION_90: {
                degrees = 90;
                break;
            }

            case Surface.ROTATION_180: {
                degrees = 180;
                break;
            }

            case Surface.ROTATION_270: {
                degrees = 270;
                break;
            }
        }
        rotate = degrees;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            rotate = (info.orientation + degrees) % 360;
            // compensate the mirror
            rotate = (360 - rotate) % 360;
        } else { // back-facing
            // Adding 360 keeps the value non-negative when degrees exceeds the orientation, e.g.
            // 0-270+360 = 90.
            rotate = (info.orientation - degrees + 360) % 360;
        }
        return rotate;
    }


    /**
     * Swaps tags in pairs, 1↔2, 3↔4, 5↔8 and 6↔7; any value outside 1..8 gives 0. From
     * getRotateTag it only receives 1, 3, 5 or 7.
     */
    public int transBackFacingCameraRatateTag(int value) {
        if (value == 1) {
            return 2;
        } else if (value == 2) {
            return 1;
        } else if (value == 3) {
            return 4;
        } else if (value == 4) {
            return 3;
        } else if (value == 5) {
            return 8;
        } else if (value == 6) {
            return 7;
        } else if (value == 7) {
            return 6;
        } else if (value == 8) {
            return 5;
        } else {
            return 0;
        }

    }

    /**
     * 进行智能检测初始化.
     *
     * @return 返回结果是否成功.
     */
    public int initAiWithResult() {
        //已初始化过则直接返回上次结果
        if (mHasAiInit) {
            return initResult;
        }

        String modelPath = AiModelDownLoader.getInstance().getPath();
        // Returns without setting mHasAiInit, so the next call retries once a path exists.
        if (TextUtils.isEmpty(modelPath)) {
            return INIT_AI_ERROR_NO_PATH;
        }
        // Runs on every attempt that has a path; the runtime ignores a repeated load of an already
        // loaded library.
        System.loadLibrary("tnn_wrapper");

        // The result is cached and marks init as done whether it succeeded or failed, so a failed
        // init is not retried until release clears the flag.
        int result = mPoseDetectLandmark.init(modelPath, 0);
        UfoLog.r(TAG, "CgXdanceLocalEncoder/initAiWithResult: 本地识别 ai 初始化结果" + result);
        initResult = result;
        mHasAiInit = true;
        return result;
    }

    /**
     * 判断是否可以进行本地智能检测
     */
    public boolean isEnableUseLocalAiDetect() {
        // After init, answers from the cached code without touching the detector.
        if (mHasAiInit) {
            return initResult == INIT_AI_SUCCESS;
        }
        return initAiWithResult() == INIT_AI_SUCCESS;
    }

    /**
     * 释放内存.
     */
    public void release() {
        // Deinitialises only after an init; clearing the flag makes the next decode or check
        // initialise again.
        if (mPoseDetectLandmark != null && mHasAiInit) {
            mPoseDetectLandmark.deinit();
        }
        mHasAiInit = false;
    }

    /**
     * 重置记录.
     */
    public void resetFromLastFrame() {
        // Does nothing before init.
        if (mPoseDetectLandmark != null && mHasAiInit) {
            mPoseDetectLandmark.reset();
        }
    }

    /**
     * 返回 0.3s 内识别帧数.
     */
    public int verifySpeed() {
        // Reads examples/one_person.jpg from the Application's assets through a_2.a, so the
        // Application must be set.
        Bitmap bitmap = a_2.a(GmcgXdanceModule.getInstance().getApplication().getAssets(), "examples/one_person.jpg");
        long time = System.currentTimeMillis();
        int total = 0;
        mPoseDetectLandmark.reset();
        // This first detection runs inside the 300 ms window but is not added to total.
        mPoseDetectLandmark.detectFromImage(bitmap, bitmap.getWidth(), bitmap.getHeight());
        // Counts the calls that start before 300 ms have passed. For example, about 10 ms per call
        // gives about 29 after the uncounted first one.
        while (System.currentTimeMillis() - time < 300) {
            mPoseDetectLandmark.detectFromImage(bitmap, bitmap.getWidth(), bitmap.getHeight());
            total++;
        }
        bitmap.recycle();
        // The reset before and after the timing loop keeps benchmark frames apart from later
        // camera frames.
        mPoseDetectLandmark.reset();
        return total;
    }

    public static class INNER {
        /**
         * Holder: INSTANCE is created when INNER is first loaded, normally on the first
         * getInstance call.
         */
        @SuppressLint("StaticFieldLeak")
        public static CgXdanceLocalEncoder INSTANCE = new CgXdanceLocalEncoder();

        private INNER() {
        }
    }

    private CgXdanceLocalEncoder() {
    }
}
