/*
 * Fetches a played-game list over HTTP and hands the parsed result to listeners on the main
 * thread. fetchPlayedList builds a GET URL with paging parameters and an hourly MD5 token,
 * attaches the key as a cookie and sends it with AsyncHttpURLConnection. The response callbacks
 * turn JSON into UfoTvGameInfo objects or an error string, wrap it in a Message, and send it to
 * mMainThreadNotifier. That Handler runs on the main looper and dispatches by message code to
 * whichever of the three listeners is set. Listeners come from a constructor or a setter, and a
 * message whose listener is null is dropped.
 */
package com.tencent.mirora.info;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;

import com.tencent.gamematrix.gmcg.sdk.service.CGGetMyWaitQueueResp;
import com.tencent.gamerevacommon.bussiness.sdk.GmCgSDKConfig;
import com.tencent.gamerevacommon.framework.log.UfoLog;
import com.tencent.gamerevacommon.framework.utils.AsyncHttpURLConnection;
import com.tencent.gamerevacommon.framework.utils.UfoTvMD5;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class UfoTvFetcher {
    public static final String TAG = "UfoTvFetcher";
    /**
     * Rebuilt from scratch by every fetchPlayedList call, so it holds the URL of the most recent
     * request.
     */
    private String mFetchUrl = "";

    /**
     * Game-list callbacks; the GameInfoType argument tells the listener which kind of list
     * arrived, since one listener receives all three.
     */
    public interface IGameInfoFetchListener {
        enum GameInfoType {
            GameInfo_Banner,
            GameInfo_Category,
            GameInfo_Record,
        }

        void onFetchGameInfo(ArrayList<UfoTvGameInfo> results, GameInfoType type);

        void onFetchGameInfoError(String desc);
    }

    public interface IUserInfoFetchListener {
        void onFetchUserInfo(UfoTvUserInfo result);

        void onFetchUserError(String desc);
    }

    public interface IWaitInfoFetchListener {
        void onFetchUserWaitInfo(CGGetMyWaitQueueResp info);

        void onFetchUserWaitInfoFailed(String desc);
    }

    /**
     * Message codes understood by mMainThreadNotifier; OK messages carry a result object in
     * msg.obj and ERROR messages carry a String description.
     */
    private static final int MSG_FETCH_BANNER_GAME_INFO_OK = 1;
    private static final int MSG_FETCH_BANNER_GAME_INFO_ERROR = 2;
    private static final int MSG_FETCH_USER_INFO_OK = 3;
    private static final int MSG_FETCH_USER_INFO_ERROR = 4;
    private static final int MSG_FETCH_USER_WAIT_INFO_OK = 5;
    private static final int MSG_FETCH_USER_WAIT_INFO_ERROR = 6;
    private static final int MSG_FETCH_CATEGOREY_GAME_INFO_OK = 7;
    private static final int MSG_FETCH_CATEGOREY_GAME_INFO_ERROR = 8;
    private static final int MSG_FETCH_RECORD_GAME_INFO_OK = 9;
    private static final int MSG_FETCH_RECORD_GAME_INFO_ERROR = 10;

    /**
     * Bound to the main looper, so listener callbacks always run on the main thread, whatever
     * thread the HTTP callbacks fire on.
     */
    private Handler mMainThreadNotifier = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(@NonNull Message msg) {
            // Each case reads the listener field at dispatch time, so a listener replaced after a
            // request was sent receives that request's result.
            switch (msg.what) {
                case MSG_FETCH_BANNER_GAME_INFO_OK:
                    if (UfoTvFetcher.this.mGameInfoListener != null) {
                        UfoTvFetcher.this.mGameInfoListener.onFetchGameInfo((ArrayList<UfoTvGameInfo>) msg.obj, IGameInfoFetchListener.GameInfoType.GameInfo_Banner);
                    }
                    break;
                case MSG_FETCH_BANNER_GAME_INFO_ERROR:
                    if (UfoTvFetcher.this.mGameInfoListener != null) {
                        UfoTvFetcher.this.mGameInfoListener.onFetchGameInfoError((String) msg.obj);
                    }
                    break;
                case MSG_FETCH_CATEGOREY_GAME_INFO_OK:
                    if (UfoTvFetcher.this.mGameInfoListener != null) {
                        UfoTvFetcher.this.mGameInfoListener.onFetchGameInfo((ArrayList<UfoTvGameInfo>) msg.obj, IGameInfoFetchListener.GameInfoType.GameInfo_Category);
                    }
                    break;
                case MSG_FETCH_CATEGOREY_GAME_INFO_ERROR:
                    if (UfoTvFetcher.this.mGameInfoListener != null) {
                        UfoTvFetcher.this.mGameInfoListener.onFetchGameInfoError((String) msg.obj);
                    }
                    break;
                case MSG_FETCH_RECORD_GAME_INFO_OK:
                    if (UfoTvFetcher.this.mGameInfoListener != null) {
                        UfoTvFetcher.this.mGameInfoListener.onFetchGameInfo((ArrayList<UfoTvGameInfo>) msg.obj, IGameInfoFetchListener.GameInfoType.GameInfo_Record);
                    }
                    break;
                case MSG_FETCH_RECORD_GAME_INFO_ERROR:
                    if (UfoTvFetcher.this.mGameInfoListener != null) {
                        UfoTvFetcher.this.mGameInfoListener.onFetchGameInfoError((String) msg.obj);
                    }
                    break;
                case MSG_FETCH_USER_INFO_OK:
                    if (UfoTvFetcher.this.mUserInfoListener != null) {
                        UfoTvFetcher.this.mUserInfoListener.onFetchUserInfo((UfoTvUserInfo) msg.obj);
                    }
                    break;
                // Wait-info errors are delivered to the user-info listener's onFetchUserError, not
                // to mWaitInfoListener.
                case MSG_FETCH_USER_INFO_ERROR:
                case MSG_FETCH_USER_WAIT_INFO_ERROR:
                    if (UfoTvFetcher.this.mUserInfoListener != null) {
                        UfoTvFetcher.this.mUserInfoListener.onFetchUserError((String) msg.obj);
                    }
                    break;
                case MSG_FETCH_USER_WAIT_INFO_OK:
                    if (UfoTvFetcher.this.mWaitInfoListener != null) {
                        // A wait-info OK message with a non-response payload is treated as a
                        // failure and its obj is cast to String; any other type there would throw
                        // ClassCastException.
                        if (msg.obj instanceof CGGetMyWaitQueueResp) {
                            UfoTvFetcher.this.mWaitInfoListener.onFetchUserWaitInfo((CGGetMyWaitQueueResp) msg.obj);
                        } else {
                            UfoTvFetcher.this.mWaitInfoListener.onFetchUserWaitInfoFailed((String) msg.obj);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * All three are optional; each constructor sets at most one, and the setters can fill or
     * replace the others at any time.
     */
    private IGameInfoFetchListener mGameInfoListener;
    private IUserInfoFetchListener mUserInfoListener;
    private IWaitInfoFetchListener mWaitInfoListener;

    public UfoTvFetcher(IUserInfoFetchListener listener) {
        mUserInfoListener = listener;
    }

    public UfoTvFetcher(IGameInfoFetchListener listener) {
        mGameInfoListener = listener;
    }

    public UfoTvFetcher() {
    }

    public void setWaitInfoFetchListener(IWaitInfoFetchListener listener) {
        mWaitInfoListener = listener;
    }

    public void setGameInfoListener(IGameInfoFetchListener listener) {
        mGameInfoListener = listener;
    }

    public void setUserInfoListener(IUserInfoFetchListener listener) {
        mUserInfoListener = listener;
    }

    /**
     * Requests the played list for userId; key is sent as a cookie and iPageNum/iPageSize go into
     * the query string. Results arrive only as RECORD messages, as GameInfo_Record on success or
     * onFetchGameInfoError on failure.
     */
    public void fetchPlayedList(String userId, String key, int iPageNum, int iPageSize) {
        mFetchUrl = GmCgSDKConfig.getDemoServerHost() + "/user/gamestore/tvplayedlist";

        // token is bound to the current hour
        String timeStamp = String.valueOf(System.currentTimeMillis() / (3600 * 1000));
        // The hour index is epoch milliseconds divided by 3,600,000, so any time from 7,200,000 to
        // 10,799,999 ms gives "2"; the token therefore changes at each full hour and must be
        // computed with the same userId the server expects.
        String originText = "<TOKEN_SALT>" + userId + timeStamp;
        String sMD5Text = UfoTvMD5.stringToMD5(originText);
        // Values are concatenated as given; the resulting URL has the form
        // host/user/gamestore/tvplayedlist?iPageNum=N&iPageSize=M&tk=hash.
        mFetchUrl += "?iPageNum=" + iPageNum + "&iPageSize=" + iPageSize + "&tk=" + sMD5Text;

        UfoLog.i(TAG, "fetch url: " + mFetchUrl);
        AsyncHttpURLConnection httpConnection =
                new AsyncHttpURLConnection("GET", mFetchUrl, new AsyncHttpURLConnection.AsyncHttpEvents() {
                    @Override
                    public void onHttpError(String errorMessage, String responseString) {
                        Log.e(TAG, "connection error: " + errorMessage + " reponse: " + responseString);
                        Message message = mMainThreadNotifier.obtainMessage(MSG_FETCH_RECORD_GAME_INFO_ERROR);
                        message.obj = errorMessage;
                        message.sendToTarget();
                    }

                    @Override
                    public void onHttpComplete(String responseString) {
                        try {
                            JSONObject jsonObject = new JSONObject(responseString);
                            // optInt returns 0 when "errcode" is missing, so a body without that
                            // field is handled as success.
                            int errorCode = jsonObject.optInt("errcode");

                            UfoLog.i(TAG, "获取游戏记录 respone string " + responseString + "errcode " + errorCode);
                            if (errorCode == 0) {
                                ArrayList<UfoTvGameInfo> result = new ArrayList();
                                // "result" and "rows" are read as strings and parsed again; if
                                // either is missing, optString gives "" and the new parse throws,
                                // which lands in the catch block below.
                                JSONObject jsonResults = new JSONObject(jsonObject.optString("result"));
                                JSONArray jsonArray = new JSONArray(jsonResults.optString("rows"));
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject resultRow = jsonArray.getJSONObject(i);
                                    UfoLog.i(TAG, "resultRow string " + resultRow.toString());

                                    UfoTvGameInfo gameInfo = new UfoTvGameInfo();
                                    // Only guide flag, guide image list and direction are filled
                                    // here, with defaults 0, empty string and 1 when absent; name,
                                    // ids and the other fields stay null or 0.
                                    gameInfo.setEnableGuide(resultRow.optInt("iEnableGuide", 0));
                                    gameInfo.setSzGuideImgList(resultRow.optString("szGuideImgList"));
                                    gameInfo.setDirection(resultRow.optInt("iDirection", 1));
                                    result.add(gameInfo);
                                }
                                Message message = mMainThreadNotifier.obtainMessage(MSG_FETCH_RECORD_GAME_INFO_OK);
                                message.obj = result;
                                message.sendToTarget();
                            } else {
                                Message message = mMainThreadNotifier.obtainMessage(MSG_FETCH_RECORD_GAME_INFO_ERROR);
                                message.obj = "errcode: " + errorCode;
                                message.sendToTarget();
                            }
                        } catch (JSONException e) {
                            UfoLog.i(TAG, "response JSON parsing error: " + e.toString());
                            Message message = mMainThreadNotifier.obtainMessage(MSG_FETCH_RECORD_GAME_INFO_ERROR);
                            message.obj = e.toString();
                            message.sendToTarget();
                            return;
                        }

                    }
                });
        // The cookie must be added before send() so it is part of the outgoing request.
        httpConnection.addCookie("key=" + key);
        httpConnection.send();
    }

}
