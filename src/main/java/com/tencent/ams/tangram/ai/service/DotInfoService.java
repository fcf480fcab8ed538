/*
 * Fetches dot information from a remote AI service and delivers it to an AiCallbackWrapper through
 * onDotSuccess or onDotFailed. getDotInfo starts from AiServiceBase's common body, adds
 * context_info and content_dot_request_infos from the request, and posts it to an endpoint read
 * from settings. The reply must pass three checks in order: HTTP status 200, a non-empty body, and
 * a ret field of 0. Only then are msg, dot_info and passthrough_info read. The flow matches the
 * creative service apart from these response keys.
 */
package com.tencent.ams.tangram.ai.service;

import static com.tencent.ams.tangram.ai.service.RetCode.EXCEPTION_MAKE_REQ;
import static com.tencent.ams.tangram.ai.service.RetCode.EXCEPTION_RESPONSE_EMPTY;
import static com.tencent.ams.tangram.ai.service.RetCode.NETWORK_EXCEPTION;
import static com.tencent.ams.tangram.ai.service.RetCode.RET_CODE_UNKNOWN;

import android.text.TextUtils;

import com.qq.e.comm.net.NetworkCallBack;
import com.qq.e.comm.net.rr.Request;
import com.qq.e.comm.net.rr.Response;
import com.qq.e.comm.plugin.settings.SettingsManager;
import com.qq.e.comm.plugin.util.JsonUtil2;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.tg.ai.dot.DotInfoRequest;
import com.qq.e.tg.ai.dot.DotInfoResponse;
import com.tencent.ams.tangram.ai.AiCallbackWrapper;

import org.json.JSONObject;

public class DotInfoService extends AiServiceBase {

    /**
     * Prefix for every log line in this class; it ends in a space so that messages can be appended
     * directly.
     */
    public static String logTag = "AIDotService ";

    /**
     * 获取点位信息
     *
     * @param req      打点信息请求对象
     * @param callback 打点信息回调
     */
    public static void getDotInfo(final DotInfoRequest req, final AiCallbackWrapper callback) {
        // Nothing is reported when either argument is null, since the callback is the only channel
        // back to the caller.
        if (req == null || callback == null) {
            GDTLogger.i(logTag + " req or callback is null");
            return;
        }

        JSONObject reqJsonObj = JsonUtil2.newJsonObject();
        try {
            // A throw while building is only logged; the request still goes out with whatever the
            // body held, at worst the empty object above.
            reqJsonObj = buildRequestJson(req.getSourceId(), req.getUserInfo());

            JsonUtil2.put(reqJsonObj, "context_info", req.getContextInfo());
            JsonUtil2.put(reqJsonObj, "content_dot_request_infos", req.getDotContentInfoList());
        } catch (Throwable e) {
            GDTLogger.e("getDotInfo error", e);
        }


        NetworkCallBack callbackNet = new NetworkCallBack() {
            @Override
            public void onResponse(Request request, Response response) {
                // A null response returns silently, so the caller receives neither success nor
                // failure for this request.
                if (response == null) {
                    return;
                }
                int statusCode = response.getStatusCode();
                GDTLogger.i(logTag + "get status code = " + statusCode);
                if (statusCode == 200) {
                    String respStr = "";
                    try {
                        respStr = response.getStringContent();
                    } catch (Throwable e) {
                        GDTLogger.e(logTag + "getDotInfo error", e);
                    }
                    // An unreadable body leaves respStr as "", so it is reported as
                    // EXCEPTION_RESPONSE_EMPTY (code 11), the same as an empty one.
                    if (TextUtils.isEmpty(respStr)) {
                        callback.onDotFailed(EXCEPTION_RESPONSE_EMPTY.getCode(), EXCEPTION_RESPONSE_EMPTY.getDescription());
                    } else {
                        JSONObject jsonObject = JsonUtil2.parseJsonObject(respStr);
                        // This response uses the key ret, not the ret_code key that the creative
                        // service reads.
                        int retCode = JsonUtil2.getInt(jsonObject, "ret");
                        if (retCode != 0) {
                            //以下错误码，会返回errCode错误码和msg描述错误信息
                            RetCode errCode = RetCode.fromCode(retCode);
                            // Either branch forwards the raw server number. A listed value such as
                            // 6 gets its enum description; an unlisted one such as 50, or -999,
                            // gets "undefined ret code".
                            if (errCode != RET_CODE_UNKNOWN) {
                                callback.onDotFailed(errCode.getCode(), errCode.getDescription());
                            } else {
                                callback.onDotFailed(retCode, "undefined ret code");
                            }
                        } else {

                            String msg = JsonUtil2.getString(jsonObject, "msg");
                            // dot_info and passthrough_info are read as plain strings and handed
                            // over without further parsing.
                            String dot_info = JsonUtil2.getString(jsonObject, "dot_info");
                            String passthrough_info = JsonUtil2.getString(jsonObject, "passthrough_info");

                            callback.onDotSuccess(new DotInfoResponse(retCode, msg, dot_info, passthrough_info));
                        }
                    }
                } else {
                    // A non-200 status is passed on as the error code itself; for example, 503
                    // becomes onDotFailed(503, "error http status code").
                    callback.onDotFailed(statusCode, "error http status code");
                }
            }

            @Override
            public void onException(Exception e) {
                // All transport exceptions map to NETWORK_EXCEPTION (code 12), and the exception
                // is dropped.
                callback.onDotFailed(NETWORK_EXCEPTION.getCode(), NETWORK_EXCEPTION.getDescription());
            }
        };
        try {
            GDTLogger.i(logTag + "reqJson: \n" + reqJsonObj.toString());
            // The aiDotServiceUrl setting overrides the built-in endpoint when present.
            String url = SettingsManager.getString(null, "aiDotServiceUrl", "https://ai.service.example/dot_ad/get_dot_info");
            GDTLogger.i(logTag + "url: \n" + url);
            sendRequest(url, reqJsonObj, callbackNet);
        } catch (Throwable e) {
            // Any failure while logging, resolving the URL, encoding or submitting ends as
            // EXCEPTION_MAKE_REQ (code 10).
            GDTLogger.e(logTag + "response error: ", e);
            callback.onDotFailed(EXCEPTION_MAKE_REQ.getCode(), EXCEPTION_MAKE_REQ.getDescription());
        }
    }
}
