/*
 * Gson model of a game detail response, nested as result, then game, then gameStore for store
 * metadata and zennoRioInfo for cloud play settings. ZennoRioInfo keeps szExtInfo as raw text, and
 * its to* methods pull single values out of it. Each to* method catches JSON errors, prints the
 * stack trace and returns a fallback value. These fallbacks are an empty map or list, "", 0 or 1.
 * Nothing needs a call order beyond Gson filling the object first, and any level of the chain may
 * be null when the server omits it.
 */
package com.tencent.gamerevacommon.bussiness.game.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.tencent.gamerevacommon.framework.log.UfoLog;
import com.tencent.gamerevacommon.framework.request.model.BaseRequestResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gson model of the game detail response. szExtInfo in ZennoRioInfo holds a second JSON document
 * as a string, and the to* methods parse it again on every call.
 */
public class GameDetailNewResp extends BaseRequestResult {

    /**
     * Stays null if the response has no "result" key, so callers must null-check before getGame().
     */
    @SerializedName("result")
    private DeatilGameInfoResult result;
    /**
     * Tag for the log lines written by getSupQQLogin and toSupportQQLogin.
     */
    public static final String TAG = "GameDetailNewResp";

    /**
     * These are the map keys that toTVLoadingGuideMap writes, and they are not always the JSON
     * keys it reads. The JSON key "virtualTvLoadList", for example, ends up under
     * "virtualTvTvLoadList".
     */
    public static final String CUSTOM_TV_LOAD_KEY = "customTvLoadList";
    public static final String COMMON_TV_LOAD_KEY = "commonTvLoadList";
    public static final String REMOTE_TV_LOAD_KEY = "remoteTvLoadList";
    public static final String VIRTUAL_TV_LOAD_KEY = "virtualTvTvLoadList";

    /**
     * Filled from the ext keys "bazhuayuTvLoadList" and "yihuTvLoadList" respectively, not from
     * keys spelled like these constants.
     */
    public static final String FLYDIGI_TV_LOAD_KEY = "flydigiTvLoadkey";
    public static final String FOX_TV_LOAD_KEY = "FoxTvLoadkey";

    public DeatilGameInfoResult getResult() {
        return result;
    }

    /**
     * Wraps the game object inside "result"; getGame returns null when the JSON lacks a "game"
     * key.
     */
    public static class DeatilGameInfoResult {
        private DeatilGameInfo game;

        public DeatilGameInfo getGame() {
            return game;
        }
    }

    /**
     * Gson fills title and url from each element of szTVAdvancedGuide. This is a separate type
     * from GameDetailResp.GameDetailResult.TVAdvancedGuide even though it has the same shape, so
     * lists of one cannot be assigned to the other.
     */
    public static class TVAdvancedGuide implements Serializable {
        public String title;
        public String url;
    }

    /**
     * Neither field is annotated, so Gson matches the keys "gameStore" and "zennoRioInfo" by field
     * name.
     */
    public static class DeatilGameInfo {
        private GameStoreInfo gameStore;
        private ZennoRioInfo zennoRioInfo;

        public GameStoreInfo getGameStore() {
            return gameStore;
        }

        public ZennoRioInfo getZennoRioInfo() {
            return zennoRioInfo;
        }
    }

    public static class GameStoreInfo {

        @SerializedName("iGameID")
        private String iGameID;
        @SerializedName("szGameIcon")
        private String szGameIcon;
        // 游戏名
        @SerializedName("szGameName")
        private String szGameName;
        // 游戏描述
        @SerializedName("szGameDesc")
        private String szGameDesc;
        // 游戏截图,多个地址之间通过|符号进行分隔
        @SerializedName("szGamePics")
        private String szGamePics;
        // 游戏封面
        @SerializedName("szGameCover")
        private String szGameCover;
        // 是否腾讯游戏，0：非腾讯游戏，1：腾讯游戏
        @SerializedName("iTencent")
        private int iTencent;
        // 是否强制下线 1:强制下线，0:非强制
        @SerializedName("iForceOffline")
        private int iForceOffline;

        @SerializedName("szGameVideo")
        private String szGameVideo;

        public String getGameID() {
            return iGameID;
        }

        public String getSzGameIcon() {
            return szGameIcon;
        }

        public String getSzGameName() {
            return szGameName;
        }

        public String getSzGameDesc() {
            return szGameDesc;
        }

        public String getSzGamePics() {
            return szGamePics;
        }

        public String getSzGameCover() {
            return szGameCover;
        }

        public int getiTencent() {
            return iTencent;
        }

        public int getForceOffline() {
            return iForceOffline;
        }

        public String getSzGameVideo() {
            return szGameVideo;
        }
    }

    /**
     * Cloud play settings for one game. The typed fields come straight from JSON, while the to*
     * methods read further values out of szExtInfo on demand.
     */
    public static class ZennoRioInfo {

        // 横竖屏，1：横屏，2：竖屏
        @SerializedName("iDirection")
        private int iDirection;
        // 当前游戏所在矩阵
        @SerializedName("szGameMatrixID")
        private String szGameMatrixID;
        // 游戏所允许的用户类型，1:IOS原生，2:安卓原生，3: PC
        @SerializedName("iAllowUserType")
        private int iAllowUserType;

        /**
         * 是否在白名单
         */
        @SerializedName("is_in_whitelist")
        private boolean is_in_whitelist;

        /**
         * 游戏限制类型，0：正常限制，1：可登有排，2：不可登有排
         */
        @SerializedName("iLimitType")
        private int iLimitType;

        // 游戏指南是否开启引导：0关闭，1开启
        @SerializedName("iEnableGuide")
        private int iEnableGuide;
        // 游戏引导图（多个地址之间通过|符号进行分隔）
        @SerializedName("szGuideImgList")
        private String szGuideImgList;

        /**
         * Raw JSON text read by the to* methods below, which look up the keys szTVAdvancedGuide,
         * szTVPlayPics, iTVGuideType, szTVBackgroudPics, verImgUrl and iSupQQLogin, plus the TV
         * load list keys.
         */
        @SerializedName("szExtInfo")
        private String szExtInfo;

        /**
         * TV加载游戏的地址
         */
        @SerializedName("szTVGameLoadUrl")
        private String szTVGameLoadUrl;

        /**
         * 支持的TV 游戏外设
         */
        @SerializedName("szTVGamePeripheral")
        private String szTVGamePeripheral;


        @SerializedName("iSupAnonymous")
        private int iSupAnonymous;

        @SerializedName("szAnonymousMatrixID")
        private String szAnonymousMatrixID;

        /**
         * 游客登录时长
         */
        private int iAnonymousTime;

        /**
         * Read from the top-level JSON, separately from the "iSupQQLogin" key inside szExtInfo
         * that toSupportQQLogin reads; the two values can differ.
         */
        @SerializedName("iSupQQLogin")
        private int iSupQQLogin;


        public int getiLimitType() {
            return iLimitType;
        }

        public boolean isIs_in_whitelist() {
            return is_in_whitelist;
        }

        public int getAllowUserType() {
            return iAllowUserType;
        }

        public int getDirection() {
            return iDirection;
        }


        public int getEnableGuide() {
            return iEnableGuide;
        }

        public String getSzExtInfo() {
            return szExtInfo;
        }

        public String getSzGameMatrixID() {
            return szGameMatrixID;
        }

        public String getSzGuideImgList() {
            return szGuideImgList;
        }

        public String getSzTVGameLoadUrl() {
            return szTVGameLoadUrl;
        }

        public String getSzTVGamePeripheral() {
            return szTVGamePeripheral;
        }


        public int getSupAnonymous() {
            return iSupAnonymous;
        }

        public String getSzAnonymousMatrixID() {
            return szAnonymousMatrixID;
        }

        public int getiAnonymousTime() {
            return iAnonymousTime;
        }

        public int getSupQQLogin() {
            // Logs on every call, so each read leaves a log line.
            UfoLog.i(TAG, "GameDetailNewResp isSupportQQLogin: " + iSupQQLogin);
            return iSupQQLogin;
        }

        /**
         * Builds the loading guide map from szExtInfo. With parseable JSON the map always holds
         * all six keys, and a missing key maps to "". For example, {"customTvLoadList":"a"} gives
         * customTvLoadList="a" and the other five empty. A null or empty szExtInfo, or text that
         * is not a JSON object, gives an empty map.
         */
        public Map<String, String> toTVLoadingGuideMap() {
            Map<String, String> maps = new HashMap<>();
            if (!TextUtils.isEmpty(szExtInfo)) {
                try {
                    // If this constructor throws, no put has run yet, so the map returned is empty
                    // rather than partly filled.
                    JSONObject extObj = new JSONObject(szExtInfo);
                    String customTvLoadList = extObj.optString(CUSTOM_TV_LOAD_KEY, "");
                    String commonTvLoadList = extObj.optString(COMMON_TV_LOAD_KEY, "");
                    String remoteTvLoadList = extObj.optString(REMOTE_TV_LOAD_KEY, "");
                    String virtualTvTvLoadList = extObj.optString("virtualTvLoadList", "");
                    String flydigiTvLoadkey = extObj.optString("bazhuayuTvLoadList", "");
                    String foxTvLoadkey = extObj.optString("yihuTvLoadList", "");
                    maps.put(CUSTOM_TV_LOAD_KEY, customTvLoadList);
                    maps.put(COMMON_TV_LOAD_KEY, commonTvLoadList);
                    maps.put(REMOTE_TV_LOAD_KEY, remoteTvLoadList);
                    maps.put(VIRTUAL_TV_LOAD_KEY, virtualTvTvLoadList);
                    maps.put(FLYDIGI_TV_LOAD_KEY, flydigiTvLoadkey);
                    maps.put(FOX_TV_LOAD_KEY, foxTvLoadkey);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return maps;
        }

        /**
         * Reads "szTVAdvancedGuide" from szExtInfo, which holds a JSON array in string form, and
         * turns each element into a TVAdvancedGuide in array order.
         */
        public ArrayList<TVAdvancedGuide> toTVAdvancedGuideList() {
            ArrayList<TVAdvancedGuide> guideList = new ArrayList<>();
            if (!TextUtils.isEmpty(szExtInfo)) {
                try {
                    JSONObject extObj = new JSONObject(szExtInfo);
                    // getString throws when the key is missing, and the outer catch then returns
                    // the empty list.
                    String szTVAdvancedGuideString = extObj.getString("szTVAdvancedGuide");
                    if (!TextUtils.isEmpty(szTVAdvancedGuideString)) {
                        try {
                            // 将数组字符串转换为 JSON 数组对象
                            JSONArray jsonArray = new JSONArray(szTVAdvancedGuideString);

                            // 遍历 JSON 数组中的每个对象并进行解析
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // 获取数组中的 JSON 对象
                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                // 将 JSON 对象解析为 TVAdvancedGuide 对象
                                Gson gson = new Gson();
                                // Each element is serialised back to text and mapped by a fresh
                                // Gson; keys other than title and url are ignored, and missing
                                // ones stay null.
                                TVAdvancedGuide guide = gson.fromJson(String.valueOf(jsonObject), TVAdvancedGuide.class);

                                guideList.add(guide);
                            }
                        } catch (JSONException e) {
                            // Guides added before the failing element stay in the list: for
                            // [{"title":"a"},5], getJSONObject(1) throws and the list holds one
                            // guide.
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return guideList;
        }


        /**
         * getString throws when "szTVPlayPics" is absent, so a missing key and unparseable ext
         * text both give "".
         */
        public String toTVPlayPics() {
            if (!TextUtils.isEmpty(szExtInfo)) {
                try {
                    JSONObject extObj = new JSONObject(szExtInfo);
                    return extObj.getString("szTVPlayPics");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return "";
        }

        /**
         * getInt throws when the key is absent or its value cannot be read as a number, and both
         * cases return 0.
         */
        public int toTVGuideType() {
            if (!TextUtils.isEmpty(szExtInfo)) {
                try {
                    JSONObject extObj = new JSONObject(szExtInfo);
                    return extObj.getInt("iTVGuideType");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return 0;
        }

        public String toTVBackgroundPics() {
            if (!TextUtils.isEmpty(szExtInfo)) {
                try {
                    JSONObject extObj = new JSONObject(szExtInfo);
                    // The key is matched exactly as spelled, "szTVBackgroudPics", and a missing
                    // key returns "".
                    return extObj.getString("szTVBackgroudPics");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return "";
        }

        /**
         * optString never throws for a missing key, so only unparseable ext text reaches the
         * catch; both cases give "".
         */
        public String toTVPlayBackgroundPic() {
            if (!TextUtils.isEmpty(szExtInfo)) {
                try {
                    JSONObject extObj = new JSONObject(szExtInfo);
                    return extObj.optString("verImgUrl", "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return "";
        }

        /**
         * The fallback depends on where the value is missing. An empty or unparseable szExtInfo
         * returns 1, while parseable ext JSON without "iSupQQLogin" returns 0. So null ext gives
         * 1, but "{}" gives 0.
         */
        public int toSupportQQLogin() {
            if (!TextUtils.isEmpty(szExtInfo)) {
                try {
                    JSONObject extObj = new JSONObject(szExtInfo);
                    // Writes the whole ext JSON to the log on each call.
                    UfoLog.i(TAG, "toSupportQQLogin(): " + extObj.toString());
                    return extObj.optInt("iSupQQLogin", 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return 1;
        }
    }
}
