/*
 * Gson model for the user's played-game list reply, nested as result, then playedGameList, then
 * rows of GameList. Each GameList wraps a GameInfo, which holds a GameStore (store data and a
 * numeric game id) and a ZennoRio (cloud-game settings). ZennoRio reads its szExtInfo JSON string
 * on demand to get loading-guide keys, picture fields and a QQ-login flag. It also searches the
 * szTVGamePeripheral text for fixed control-type phrases. Each szExtInfo helper parses the string
 * again on every call, catches parse errors and returns its default value instead.
 */
package com.tencent.gamerevacommon.bussiness.user.model.response;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.tencent.gamerevacommon.framework.log.UfoLog;
import com.tencent.gamerevacommon.framework.request.model.BaseRequestResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUserPlayListRespNew extends BaseRequestResult{

    public static final String TAG = "GetUserPlayListRespNew";

    @SerializedName("result")
    private Result result;
    public Result getResult() {
        return result;
    }

    public static class Result{

        @SerializedName("playedGameList")
        PlayedGameList playedGameList;

        public PlayedGameList getPlayedGameList() {
            return playedGameList;
        }
    }

    public static class PlayedGameList{
        @SerializedName("rows")
        public List<GameList> rows;
    }

    /**
     * equals treats a GameInfo argument as equal when both sides have a non-null gameStore with
     * the same mGameId. This lets a list of GameList be searched with a GameInfo. Any other
     * argument falls back to the identity comparison inherited from Object.
     */
    public static class GameList{
        @SerializedName("game")
        public GameInfo game;

        @Override
        public boolean equals(@Nullable Object obj) {
            if(obj instanceof GameInfo){
                GameInfo gameInfo = (GameInfo) obj;
                return gameInfo.gameStore != null && game != null && game.gameStore != null && gameInfo.gameStore.mGameId == game.gameStore.mGameId;
            }
            return super.equals(obj);
        }
    }

    public static class GameInfo{
        @SerializedName("gameStore")
        public GameStore gameStore; //游戏信息

        @SerializedName("zennoRioInfo")
        public ZennoRio zennoRio;   //云游戏
    }

    public static class GameStore{
        @SerializedName("szGameName")
        public String mGameName;
        @SerializedName("szGameIcon")
        public String mGameIcon;

        @SerializedName("szGameCover")
        public String mSzImgCover;
        @SerializedName("iTencent")
        public int iTencent;
        @SerializedName("iGameID")
        public long mGameId;

        @SerializedName("iForceOffline")
        public int iForceOffline;
    }

    public static class ZennoRio{
        @SerializedName("iEnableStatus")
        public int iEnableStatus;

        @SerializedName("iLimitType")
        private int iLimitType;

        @SerializedName("szGameMatrixID")
        public String mGameMatrixId; //云游戏GameMatrix ID

        @SerializedName("szExtInfo")
        public String szExtInfo;  //JSON扩展信息：加载引导图 customTvLoadList commonTvLoadList remoteTvLoadList virtualTvLoadList bazhuayuTvLoadList yihuTvLoadList，图片 szTVPlayPics szTVBackgroudPics verImgUrl，iSupQQLogin
        @SerializedName("szGuideImgList")
        public String szGuideImgList;

        @SerializedName("iDirection")
        public int iDirection;
        @SerializedName("iEnableGuide")
        public int iEnableGuide;

        /**
         * Free text naming the supported controllers. The support* methods below search it for
         * fixed phrases rather than parsing it.
         */
        @SerializedName("szTVGamePeripheral")
        public String mControlType;

        @SerializedName("is_in_whitelist")
        private boolean is_in_whitelist;

        public int getiLimitType() {
            return iLimitType;
        }

        public boolean isIs_in_whitelist() {
            return is_in_whitelist;
        }

        /**
         * Builds a six-entry map from szExtInfo, and any missing JSON key becomes an empty string.
         * The last three map keys differ from the JSON keys they are read from; for example,
         * bazhuayuTvLoadList is stored under flydigiTvLoadkey. Callers must therefore look values
         * up by the keys written here. An empty szExtInfo or unparsable JSON gives an empty map.
         */
        public Map<String, String> toTVLoadingGuideMap() {
            Map<String, String> loadGuideMap = new HashMap<>();
            if (!TextUtils.isEmpty(szExtInfo)){
                try {
                    JSONObject extObj = new JSONObject(szExtInfo);
                    String customTvLoadKey = extObj.optString("customTvLoadList","");
                    String commonTvLoadKey = extObj.optString("commonTvLoadList","");
                    String remoteTvLoadkey = extObj.optString("remoteTvLoadList","");
                    String virtualTvTvLoadkey = extObj.optString("virtualTvLoadList","");

                    String flydigiTvLoadkey = extObj.optString("bazhuayuTvLoadList","");
                    String foxTvLoadkey = extObj.optString("yihuTvLoadList","");
                    loadGuideMap.put("customTvLoadList", customTvLoadKey);
                    loadGuideMap.put("commonTvLoadList", commonTvLoadKey);
                    loadGuideMap.put("remoteTvLoadList", remoteTvLoadkey);
                    loadGuideMap.put("virtualTvTvLoadList", virtualTvTvLoadkey);
                    loadGuideMap.put("flydigiTvLoadkey", flydigiTvLoadkey);
                    loadGuideMap.put("FoxTvLoadkey", foxTvLoadkey);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            return loadGuideMap;
        }

        /**
         * getString throws when szTVPlayPics is absent. A missing key therefore gives an empty
         * string, the same as an empty or unparsable szExtInfo.
         */
        public String toTVPlayPics(){
            String tvPlayPic = "";
            if (!TextUtils.isEmpty(szExtInfo)){
                try {
                    JSONObject extObj = new JSONObject(szExtInfo);
                    tvPlayPic = extObj.getString("szTVPlayPics");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return tvPlayPic;
        }

        /**
         * Reads the verImgUrl key and gives an empty string when it is missing or szExtInfo cannot
         * be parsed.
         */
        public String toTVPlayBackgroundPic(){
            String tvPlayBackgroundPic = "";
            if (!TextUtils.isEmpty(szExtInfo)){
                try {
                    JSONObject extObj = new JSONObject(szExtInfo);
                    UfoLog.i(TAG, "toTVPlayBackgroundPic : " + extObj.toString());
                    tvPlayBackgroundPic = extObj.optString("verImgUrl","");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return tvPlayBackgroundPic;
        }

        /**
         * The default depends on the path taken. An empty szExtInfo or unparsable JSON gives 1,
         * while parsed JSON without iSupQQLogin gives 0.
         */
        public int toSupportQQLogin(){
            int iSupQQLogin = 1;
            if (!TextUtils.isEmpty(szExtInfo)){
                try {
                    JSONObject extObj = new JSONObject(szExtInfo);
                    UfoLog.i(TAG, "toSupportQQLogin(): " + extObj.toString());
                    iSupQQLogin = extObj.optInt("iSupQQLogin",0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return iSupQQLogin;
        }

        /**
         * The key is read as spelled, szTVBackgroudPics. A missing key, like an empty or
         * unparsable szExtInfo, gives an empty string.
         */
        public String toTVBackgroundPics(){
            String tvBackgroundPics = "";
            if (!TextUtils.isEmpty(szExtInfo)){
                try {
                    JSONObject extObj = new JSONObject(szExtInfo);
                    UfoLog.i(TAG, "ttoTVBackgroundPics: " + extObj.toString());
                    tvBackgroundPics = extObj.getString("szTVBackgroudPics");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return tvBackgroundPics;
        }

        /**
         * The ZennoRio.this qualifier only selects the String overload, which receives
         * mControlType.
         */
        public boolean supportHandle() {
            if (TextUtils.isEmpty(mControlType)) {
                return false;
            }

            return ZennoRio.this.supportHandle(mControlType);
        }

        public boolean supportRemoteController() {
            if (TextUtils.isEmpty(mControlType)) {
                return false;
            }

            return supportRemoteController(mControlType);
        }

        public boolean supportVirtualController() {
            if (TextUtils.isEmpty(mControlType)) {
                return false;
            }
            return supportVirtualController(mControlType);
        }

        public boolean supportVirtualDoubleController() {
            if (TextUtils.isEmpty(mControlType)) {
                return false;
            }
            return supportDoublePlayer(mControlType);
        }

        /**
         * Every "虚拟手柄" phrase is removed first, so that phrase alone does not count as a handle.
         * For example, "虚拟手柄,遥控器" becomes ",遥控器" and returns false. "手柄,虚拟手柄" keeps "手柄," and
         * returns true.
         */
        public boolean supportHandle(String controlType) {
            if (TextUtils.isEmpty(controlType)) {
                return false;
            }

            return controlType.replace("虚拟手柄", "").contains("手柄");
        }

        public boolean supportRemoteController(String controlType) {
            if (TextUtils.isEmpty(controlType)) {
                return false;
            }

            return controlType.contains("遥控器");
        }

        public boolean supportVirtualController(String controlType) {
            if (TextUtils.isEmpty(controlType)) {
                return false;
            }
            return controlType.contains("虚拟手柄");
        }

        public boolean supportDoublePlayer(String controlType){
            if (TextUtils.isEmpty(controlType)) {
                return false;
            }

            return controlType.contains("支持双人游戏");
        }
    }
}
