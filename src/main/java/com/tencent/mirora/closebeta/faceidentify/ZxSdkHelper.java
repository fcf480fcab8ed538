/*
 * Runs a two-stage face identification with the zxsdk library. startLiveAuth first authorises the
 * SDK using credentials built from the FaceKeyBean and the signed-in account. On success it passes
 * the returned sequence number into a living-detection run. Both stages use one shared parameter
 * builder, and the detection stage adds the user's name, ID number and that sequence number. Raw
 * SDK results become Bundles, parsed as key=value text on success and as JSON on failure, and
 * outcomes are reported through the optional AuthenticationResultListener.
 */
package com.tencent.mirora.closebeta.faceidentify;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.gamematrix.gubase.util.helper.NativeHelper;
import com.tencent.mirora.model.bean.FaceKeyBean;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.zxsdk.BusinessType;
import com.tencent.zxsdk.FaceIdentify;
import com.tencent.zxsdk.SdkAuthCallback;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ZxSdkHelper {

    /**
     * Read once from native code when the class loads, and sent as ent_no in every parameter map
     * built here.
     */
    private static final String ENV_NO = NativeHelper.nativeGetZxEnvNo(true);

    private static final String LICENSE_NAME = "mirora_zx_sdk.license";
    private static final String VERSION = "1";
    private static final String TAG = "ZxSdkHelper";

    public static final int ZX_LIVE_AUTH_FAIL_CODE = -3345;             // 活体检测失败错误码

    // json中的字段
    public static final String ZX_RET_CODE = "retcode";             // json key，错误码
    public static final String ZX_RET_MSG = "retmsg";              // json key，失败返回错误信息
    public static final String ZX_RSP_DATA = "rsp_data";            // json key，返回的整体结果集
    public static final String ZX_RESULT_RET_MSG = "zx_result_ret_msg";

    // 活体检测中的业务字段
    public static final String ZX_STATUS = "status";
    public static final String ZX_NAME = "name";
    public static final String ZX_CREID_NO = "creid_no";
    public static final String ZX_SCORE = "score";


    private Activity mActivity;
    private FaceKeyBean mFaceKey;

    /**
     * Name and ID number must both be non-empty before startLiveAuth, set by the four-argument
     * constructor or by setUserInfo; otherwise the detection step reports onFatalError.
     */
    private String mName;
    private String mIdNo;

    public ZxSdkHelper(Activity activity, FaceKeyBean faceKey) {
        mActivity = activity;
        mFaceKey = faceKey;
    }

    public ZxSdkHelper(Activity activity, FaceKeyBean faceKey, String name, String idNo) {
        mActivity = activity;
        mFaceKey = faceKey;
        mName = name;
        mIdNo = idNo;
    }

    /**
     * May stay null; every callback site checks for null, so without a listener all results and
     * errors are dropped.
     */
    private AuthenticationResultListener mListener;

    public void setListener(AuthenticationResultListener listener) {
        mListener = listener;
    }

    public void setUserInfo(String name, String idNo) {
        mName = name;
        mIdNo = idNo;
    }

    /**
     * liveAuth needs the seq returned by SDK authorisation, so it only runs inside the auth
     * callback when authRet is 0; any other code goes to onSdkAuthError along with that seq.
     */
    public void startLiveAuth() {
        authSdk((authRet, seq) -> {
            if (authRet != 0) {
                if (mListener != null) {
                    mListener.onSdkAuthError(authRet, seq);
                }
            } else {
                liveAuth(seq);
            }
        });
    }


    /*** 活体检测。*****************************************************************************************************************************/

    static final int REQ_BIND_PHONE = 4354;
    static final int REQ_INPUT_USER_INFO = 0x1108;
    static final int REQ_PHONE_AUTH_CODE = 0x1109;

    private void liveAuth(String seq) {
        HashMap<String, String> params = getFaceIdentifyParams(seq, mName, mIdNo);
        // The shared builder yields 7 entries, and the user-info overload adds 3 more only when
        // seq, name and ID are all non-empty, so 10 is the full set; for example, an empty ID
        // leaves 7 and stops here before the SDK starts.
        if (params.size() < 10) {
            if (mListener != null) {
                mListener.onFatalError("活体检测参数非法，请重试");
            }
            return;
        }
        // The callback sorts outcomes: a wrong business type is fatal, -1 is a user cancel, any
        // other non-zero code is parsed as a JSON failure, and 0 is parsed as key=value success
        // text.
        FaceIdentify.startFaceIdentityWithType(mActivity, BusinessType.ELivingDetection, params, 3, (retCode, retData, faceType) -> {
            if (faceType != BusinessType.ELivingDetection) {
                if (mListener != null) {
                    mListener.onFatalError("error type: EFaceRecognition ");
                }
                return;
            }

            if (retCode == -1) {
                if (mListener != null) {
                    mListener.onLiveAuthCancel();
                }
                return;
            } else if (retCode != 0) {
                Bundle bundle = parseFailedRspData(retData);
                if (mListener != null) {
                    mListener.onLiveAuthError(retCode, seq, bundle);
                }
                return;
            } else {
                Bundle bundle = parseSuccessRspData(retData);
                String status = bundle.getString(ZX_STATUS);
                // Success needs the parsed status to be exactly the string "1"; a missing status,
                // as when retData is null and the bundle is empty, gives false even though retCode
                // was 0.
                boolean result = status != null && status.equals("1");
                if (mListener != null) {
                    mListener.onLiveAuthResult(result, seq, bundle);
                }
            }
        });
    }


    /*****************************************************************************************************************************************/


    private void authSdk(com.tencent.zxsdk.SdkAuthCallback authCallback) {
        // With a null FaceKey the map is empty and onFatalError has already been sent, so the SDK
        // is never called and authCallback never fires.
        HashMap<String, String> params = getFaceIdentifyParams();
        if (params.isEmpty()) {
            return;
        }
        FaceIdentify.authSDK(mActivity, params, authCallback);
    }

    private HashMap<String, String> getFaceIdentifyParams() {
        // A null key reports onFatalError and yields an empty map.
        if (mFaceKey == null) {
            if (mListener != null) {
                mListener.onFatalError("无法获取FaceKey, 请重试");
            }
            return new HashMap<>();
        }
        // 配置用户身份认证信息，一般需要设置以下内容
        HashMap<String, String> params = new HashMap<>();
        params.put("app_key", mFaceKey.szFaceKey);                       // faceKey, 必须字段
        // The account ID is fetched from the provided auth service each time the map is built, so
        // it reflects the account current at that moment.
        params.put("account", GamerProvider.provideAuth().getAccountId());            // 账号ID, 必须字段
        params.put("s_time", mFaceKey.iTimeNow);     // FaceKey生成时间，必须字段
        params.put("e_time", mFaceKey.iTimeExpire);  // FaceKey过期时间，必须字段
        params.put("ent_no", ENV_NO);                      // 企业编号，必须字段
        params.put("version", VERSION);                               // SDK版本，必须字段
        params.put("license_name", LICENSE_NAME);                                             // license的名称，必须字段
        return params;
    }

    /**
     * Adds the three user fields together or not at all, so liveAuth can detect an incomplete set
     * from the map size alone.
     */
    private HashMap<String, String> getFaceIdentifyParams(String seq, String name, String idNo) {
        HashMap<String, String> params = getFaceIdentifyParams();
        if (!TextUtils.isEmpty(seq) && !TextUtils.isEmpty(name) && !TextUtils.isEmpty(idNo)) {
            params.put(ZX_NAME, name);           // 用户姓名
            params.put(ZX_CREID_NO, idNo);         // 用户身份证号码
            params.put("seq_no", seq);          // 用户的认证订单号
        }
        return params;
    }



    /**
     * Returns an empty Bundle for null input; otherwise the bundle holds the raw rsp_data text
     * plus one entry per pair, e.g. "status=1&score=90" gives status "1" and score "90".
     */
    private Bundle parseSuccessRspData(Bundle retData) {
        Bundle bundle = new Bundle();
        if (retData == null) {
            return bundle;
        }

        try {
            String rspData = retData.getString(ZX_RSP_DATA);

            bundle.putString(ZX_RSP_DATA, rspData);
            // The text is parsed as "k1=v1&k2=v2"; a pair with no value is stored as an empty
            // string.
            if (!TextUtils.isEmpty(rspData) && rspData != null) {
                //rspData是一个由&连接的拼接字符串
                String[] strArray = rspData.split("&");
                for (String kv : strArray) {
                    String[] arr = kv.split("=");
                    // Only the text between the first and second '=' is kept, so "a=b=c" stores a
                    // as "b"; an empty segment from "&&" stores an empty key. Any exception keeps
                    // the pairs already stored.
                    bundle.putString(arr[0], arr.length > 1 ? arr[1] : "");
                }
            }
        } catch (Exception ignored) {
        }
        return bundle;
    }

    /**
     * Reads rsp_data as JSON and copies retcode as an int and retmsg as a string when present;
     * absent keys are left out of the Bundle.
     */
    private Bundle parseFailedRspData(Bundle retData) {
        Bundle bundle = new Bundle();
        if (retData == null) {
            return bundle;
        }

        try {
            String rspData = retData.getString(ZX_RSP_DATA);

            bundle.putString(ZX_RSP_DATA, rspData);

            if (!TextUtils.isEmpty(rspData) && rspData != null) {
                JSONObject jsonObject = new JSONObject(rspData);

                if (jsonObject.has(ZX_RET_CODE)) {
                    // 返回错误码
                    bundle.putInt(ZX_RET_CODE, jsonObject.getInt(ZX_RET_CODE));
                }

                if (jsonObject.has(ZX_RET_MSG)) {
                    // 返回错误文字信息
                    bundle.putString(ZX_RET_MSG, jsonObject.getString(ZX_RET_MSG));
                }
            }
        } catch (JSONException ex) {
            // Text that is not JSON, or a retcode that is not numeric, ends parsing here; the
            // bundle keeps the raw rsp_data and whatever was copied before the failure.
            return bundle;
        }

        return bundle;
    }



    /**
     * Receives the outcome of startLiveAuth: onSdkAuthError for the authorisation stage,
     * onFatalError for a missing key, bad parameters or a wrong type, and the three onLiveAuth
     * methods for the detection result, failure and cancel.
     */
    public interface AuthenticationResultListener {
        void onSdkAuthError(int code, String seq_no);

        void onLiveAuthResult(boolean isSuccess, String seq_no, Bundle resultBundle);

        void onFatalError(String message);

        void onLiveAuthError(int retCode, String seq, Bundle resultBundle);

        void onLiveAuthCancel();
    }
}
