/*
 * Converts a Retrofit string response into a typed value inside an Rx map step, or throws
 * HttpRespError. Any status of 400 or above fails at once. Otherwise a present error body is
 * parsed for errCode, msg and sn. Without an error body, the JSON body's errCode is checked and
 * its "result" field is taken, optionally narrowed to the configured result name, then
 * deserialized with the TypeToken's type. Status failures and parse or I/O failures are reported
 * to the monitor provider before being thrown with fixed error codes.
 */
package com.tencent.gamermm.interfaze.comm.graphql;

import android.text.TextUtils;

import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.tencent.gamematrix.gubase.util.util.JsonUtil;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.comm.HttpRespError;
import com.tencent.gamermm.interfaze.monitor.IMonitorProvider;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Request;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

import rx.functions.Func1;

public class GqlResultCovert<T> implements Func1<Response<String>, T> {

    /**
     * Optional key inside the result object; when null or empty, the whole result is deserialized.
     */
    private String mResultName;

    private Type mType;

    public GqlResultCovert(String resultName, TypeToken<T> typeToken) {
        mResultName = resultName;
        mType = typeToken.getType();
    }

    /**
     * With no result name, call deserializes the entire "result" value.
     */
    public GqlResultCovert(TypeToken<T> typeToken) {
        mType = typeToken.getType();
    }

    @Override
    public T call(Response<String> response) {

        Request request = response.raw().request();
        String requestId = request.header("gamer-request-id");
        String url = request.url().toString();
        String method = request.method();
        int code = response.code();

        IMonitorProvider iMonitorProvider = GamerProvider.providerMonitor();
        // Statuses of 400 and above throw before any body is read.
        if (code >= 400) {
            String msg;
            msg = String.format("服务器端开小差 (%d)", code);
            iMonitorProvider.GUMonitorException("exception.http.invalid.status.code", url, String.valueOf(code));
            throw new HttpRespError(code, msg, url, method, requestId);
        }

        ResponseBody errBody = response.errorBody();
        // Starts as the HTTP status, so that value is used whenever the JSON carries no errCode.
        int errCode = code;
        String msg;
        if (errBody != null) {
            String errorBodyStr;
            try {
                errorBodyStr = errBody.string();
                JSONObject jsonObject = new JSONObject(errorBodyStr);
                errCode = jsonObject.has("errCode") ? jsonObject.getInt("errCode") : code;
                msg = jsonObject.has("msg") ? jsonObject.getString("msg") : "";
                String sn = jsonObject.has("sn") ? jsonObject.getString("sn") : "";
                throw new HttpRespError(errCode, msg, url, method, requestId, sn, errorBodyStr);
            } catch (JSONException e) {
                iMonitorProvider.GUMonitorException("exception.http.error.response", url, e.getMessage());
                throw new HttpRespError(-60001, TextUtils.isEmpty("数据格式非法") ? "" : "数据格式非法", url, method, requestId);
            } catch (IOException e) {
                iMonitorProvider.GUMonitorException("exception.http.error.response", url, e.getMessage());
                throw new HttpRespError(-60008, TextUtils.isEmpty("网络错误，请检查网络设置") ? "" : "网络错误，请检查网络设置", url, method, requestId);
            }
        } else {
            String str = response.body();
            try {
                // A null body is parsed as an empty string, which throws JSONException and ends as
                // error -60001.
                JSONObject jsonObject = new JSONObject(str == null ? "" : str);
                if (jsonObject.has("errCode")) {
                    errCode = jsonObject.getInt("errCode");
                    // An errCode of 0 counts as success, and parsing goes on.
                    if (errCode != 0) {
                        msg = jsonObject.has("msg") ? jsonObject.getString("msg") : "服务器端开小差";
                        String sn = jsonObject.has("sn") ? jsonObject.getString("sn") : "";
                        throw new HttpRespError(errCode, msg, url, method, requestId, sn, str);
                    }
                }
                // A body without "result" throws with the current errCode (0 or the HTTP status)
                // and an empty message.
                if (!jsonObject.has("result")) {
                    throw new HttpRespError(errCode, "", url, method, requestId, "", str);
                }
                // The result is read back as text and reparsed as an object, so a result that is
                // not a JSON object throws JSONException.
                String jsonStr = jsonObject.getString("result");

                JSONObject resultObject = new JSONObject(jsonStr);

                // If the name is set but absent from the result, the whole result object is
                // deserialized instead.
                if (!TextUtils.isEmpty(mResultName) && resultObject.has(mResultName)) {
                    jsonStr = resultObject.getString(mResultName);
                }

                // Example: the body {"errCode":0,"result":{"user":{...}}} with result name "user"
                // deserializes only the inner user object into mType.
                return JsonUtil.fromJson2(jsonStr, mType);
            } catch (JsonParseException | JSONException e) {
                iMonitorProvider.GUMonitorException("exception.http.error.response", url, e.getMessage());
                throw new HttpRespError(-60001, TextUtils.isEmpty("数据格式非法") ? "" : "数据格式非法", url, method, requestId);
            } catch (ClassCastException e) {
                iMonitorProvider.GUMonitorException("exception.http.error.response", url, e.getMessage());
                throw new HttpRespError(-69999, TextUtils.isEmpty("数据格式非法") ? "" : "数据格式非法", url, method, requestId);
            }
        }
    }
}
