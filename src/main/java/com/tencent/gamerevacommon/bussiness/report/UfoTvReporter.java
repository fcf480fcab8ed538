/*
 * Sends one asynchronous POST to the server's GamePlayed endpoint to record that a user played a
 * game. The request carries a JSON body with the game id, two fixed type values and a token, plus
 * a cookie that holds the caller's key. The token is an MD5 of a salt, the uid and the current
 * hour count. The callbacks only log, so the caller gets no result back. mReportUrl is overwritten
 * on every call.
 */
package com.tencent.gamerevacommon.bussiness.report;

import android.util.Log;

import com.google.gson.Gson;
import com.tencent.gamerevacommon.bussiness.sdk.GmCgSDKConfig;
import com.tencent.gamerevacommon.framework.log.UfoLog;
import com.tencent.gamerevacommon.framework.utils.AsyncHttpURLConnection;
import com.tencent.gamerevacommon.framework.utils.UfoTvMD5;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UfoTvReporter {
    public static final String TAG = "UfoTvReporter";
    String mReportUrl;
    public void reportPlayedInfo(String uid, String key, long gameid) {
        UfoLog.i(TAG, "report uid: "+uid + " gameId:" + gameid);
        String urlBase = GmCgSDKConfig.getDemoServerHost() + "/v1/action/GamePlayed";
        String salt = "SALT_PLACEHOLDER";
        long timestamp = System.currentTimeMillis();
        // Dividing milliseconds by 3,600,000 gives whole hours since the epoch (e.g. 7,250,000 ms
        // gives 2), so the token stays the same within an hour and changes at each hour boundary.
        String tk = UfoTvMD5.stringToMD5(salt + uid + (timestamp / (1000 * 60 * 60)));

        mReportUrl = urlBase;

        UfoLog.i(TAG,"report url: "+mReportUrl);
        AsyncHttpURLConnection urlConnection = new AsyncHttpURLConnection("POST", mReportUrl, new AsyncHttpURLConnection.AsyncHttpEvents() {
            @Override
            public void onHttpError(String errorMessage, String httpResponse) {
                Log.e(TAG, "connection error: "+errorMessage + " reponse: "+httpResponse);
            }

            @Override
            public void onHttpComplete(String httpResponse) {
                try {
                    JSONObject jsonObject = new JSONObject(httpResponse);
                    // optInt yields 0 when the response has no errcode field; a body that is not
                    // JSON ends in the catch branch and is only logged.
                    UfoLog.i(TAG, "游戏记录上报 respone string " + httpResponse + "errcode " + jsonObject.optInt("errcode"));
                } catch (JSONException e) {
                    UfoLog.i(TAG, "response JSON parsing error: " + e.toString());
                }
            }
        });
        // This string is only written to the debug log below; the values actually sent travel in
        // the JSON body built next.
        String queryParams = "iGameID=" + gameid + "&iMobileType=" + 2 + "&iCouldType=" + 2 + "&tk=" + tk;

        Map<String, Object> params = new HashMap<>();
        params.put("iGameID", gameid);
        params.put("iMobileType", 2);
        params.put("iCouldType", 2);
        params.put("tk", tk);

        urlConnection.addMessage(new Gson().toJson(params), "application/json");
        Log.d(TAG, queryParams);
        // The key goes only into the cookie header, and the following log line prints it masked.
        urlConnection.addCookie("key=" + key);
        Log.d(TAG, "key=***");
        urlConnection.send();
    }
}
