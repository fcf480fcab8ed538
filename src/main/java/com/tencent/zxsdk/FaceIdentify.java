package com.tencent.zxsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

import com.tencent.zxsdk.util.LogUtil;

import java.util.Map;

/**
 * The verification SDK's entry: authSDK checks the SDK's licence, startFaceIdentityWithType opens
 * the screen of a kind of verification and hands its result to the callback.
 *
 * The licence is checked by the verification service, which is a stand-in here: the check always
 * refuses (RET_LICENSE_REFUSED, no order number).
 */
public class FaceIdentify {
    private static final String TAG = "FaceIdentify";

    /** authSDK's answer when the licence is not accepted. */
    public static final int RET_LICENSE_REFUSED = -1003;

    public interface FaceIdentifyCallback {
        void onResult(int retCode, Bundle retData, BusinessType type);
    }

    private FaceIdentify() {
    }

    public static void authSDK(Activity activity, Map<String, String> params, final SdkAuthCallback callback) {
        LogUtil.d(TAG, "authSDK license=" + (params != null ? params.get("license_name") : null));
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onAuthResult(RET_LICENSE_REFUSED, null);
            }
        });
    }

    /**
     * Opens the screen of this kind of verification with the params (app_key, account, s_time,
     * e_time, ent_no, version, license_name, seq_no, name, creid_no) and the number of tries.
     */
    public static void startFaceIdentityWithType(Activity activity, final BusinessType type,
                                                 Map<String, String> params, int tryCount,
                                                 final FaceIdentifyCallback callback) {
        Class<?> screen;
        switch (type) {
            case EIdcardOcr:
                screen = ZxIdcardOcrActivity.class;
                break;
            case EFaceRecognition:
                screen = ZxFaceRecognitionActivity.class;
                break;
            default:
                screen = ZxLivingDetectionActivity.class;
                break;
        }
        Intent intent = new Intent(activity, screen);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
            intent.putExtra("idcard", params.get("creid_no"));
        }
        intent.putExtra("try_count", tryCount);
        intent.putExtra("callback", new ResultReceiver(new Handler(Looper.getMainLooper())) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                if (callback != null) {
                    callback.onResult(resultCode, resultData, type);
                }
            }
        });
        activity.startActivity(intent);
    }
}
