/*
 * Gson model of an older, flat game detail response, in which one GameDetailResult holds store
 * metadata and TV settings side by side. TV values such as background pictures, guide type and the
 * advanced guide are plain fields here, not values read from szExtInfo. szExtInfo only feeds the
 * loading guide map. toTVAdvancedGuideList and the static peripheral splitter turn raw strings
 * into lists and never throw, returning empty or partial lists instead.
 */
package com.tencent.gamerevacommon.bussiness.game.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.tencent.gamerevacommon.framework.request.model.BaseRequestResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameDetailResp extends BaseRequestResult {

    /**
     * Null when the response has no "result" key.
     */
    @SerializedName("result")
    private GameDetailResult result;

    public GameDetailResult getResult() {
        return result;
    }

    /**
     * All game fields sit at one level here, unlike GameDetailNewResp, which splits them into
     * gameStore and zennoRioInfo.
     */
    public static class GameDetailResult {
        /**
         * Map keys for toTVLoadingGuideMap. VIRTUAL_TV_LOAD_KEY differs from the JSON key
         * "virtualTvLoadList" that its value comes from.
         */
        public static final String CUSTOM_TV_LOAD_KEY = "customTvLoadList";
        public static final String COMMON_TV_LOAD_KEY = "commonTvLoadList";
        public static final String REMOTE_TV_LOAD_KEY = "remoteTvLoadList";
        public static final String VIRTUAL_TV_LOAD_KEY = "virtualTvTvLoadList";
        public static final String FLYDIGI_TV_LOAD_KEY = "flydigiTvLoadkey";
        public static final String FOX_TV_LOAD_KEY = "FoxTvLoadkey";

        // 游戏ID
        @SerializedName("iGameID")
        private String iGameID;
        // 游戏icon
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

        @SerializedName("szTVBackgroudPics")
        private String szTVBackgroudPics;

        /**
         * 用于控制1080P竖屏视频播放的背景
         */
        @SerializedName("szTVPlayPics")
        private String szTVPlayPics;

        @SerializedName("iTVGuideType")
        private int iTVGuideType;

        /**
         * JSON array text that toTVAdvancedGuideList parses; the getter returns it unparsed.
         */
        @SerializedName("szTVAdvancedGuide")
        private String szTVAdvancedGuide;

        // 当前游戏所在矩阵
        @SerializedName("szGameMatrixID")
        private String szGameMatrixID;
        // 游戏封面
        @SerializedName("szGameCover")
        private String szGameCover;
        // 游戏所允许的用户类型，1:IOS原生，2:安卓原生，3: PC
        @SerializedName("iAllowUserType")
        private int iAllowUserType;
        // 是否腾讯游戏，0：非腾讯游戏，1：腾讯游戏
        @SerializedName("iTencent")
        private int iTencent;
        // 是否强制下线 1:强制下线，0:非强制
        @SerializedName("iForceOffline")
        private int iForceOffline;
        // 游戏指南是否开启引导：0关闭，1开启
        @SerializedName("iEnableGuide")
        private int iEnableGuide;
        // 游戏引导图（多个地址之间通过|符号进行分隔）
        @SerializedName("szGuideImgList")
        private String szGuideImgList;

        @SerializedName("szTVGamePeripheral")
        private String szTVGamePeripheral;
        /**
         * In this class only toTVLoadingGuideMap reads this text.
         */
        @SerializedName("szExtInfo")
        private String szExtInfo;
        // 横竖屏，1：横屏，2：竖屏
        @SerializedName("iDirection")
        private int iDirection;


        /**
         * Unlike the optString version in GameDetailNewResp, getString throws on any missing key,
         * and every read runs before any put. So all four keys must be present or the map is
         * empty. For example, ext with only customTvLoadList and commonTvLoadList gives an empty
         * map, not two entries.
         */
        public Map<String, String> toTVLoadingGuideMap() {
            Map<String, String> maps = new HashMap<>();
            if (!TextUtils.isEmpty(szExtInfo)) {
                try {
                    JSONObject extObj = new JSONObject(szExtInfo);
                    String customTvLoadList = extObj.getString(CUSTOM_TV_LOAD_KEY);
                    String commonTvLoadList = extObj.getString(COMMON_TV_LOAD_KEY);
                    String remoteTvLoadList = extObj.getString(REMOTE_TV_LOAD_KEY);
                    String virtualTvTvLoadList = extObj.getString("virtualTvLoadList");
                    maps.put(CUSTOM_TV_LOAD_KEY, customTvLoadList);
                    maps.put(COMMON_TV_LOAD_KEY, commonTvLoadList);
                    maps.put(REMOTE_TV_LOAD_KEY, remoteTvLoadList);
                    maps.put(VIRTUAL_TV_LOAD_KEY, virtualTvTvLoadList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return maps;
        }

        public String getiGameID() {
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

        public String getSzTVBackgroudPics() {
            return szTVBackgroudPics;
        }

        public String getSzTVGamePeripheral() {
            return szTVGamePeripheral;
        }

        public String getSzTVGameLoadUrl() {
            return szTVGameLoadUrl;
        }

        /**
         * Declared after its getter; Gson maps fields by name, so the position makes no
         * difference.
         */
        @SerializedName("szTVGameLoadUrl")
        private String szTVGameLoadUrl;

        public String getSzTVPlayPics() {
            return szTVPlayPics;
        }


        public String getSzGameMatrixID() {
            return szGameMatrixID;
        }

        public String getSzGameCover() {
            return szGameCover;
        }

        public int getiAllowUserType() {
            return iAllowUserType;
        }

        public int getiTencent() {
            return iTencent;
        }

        public int getiForceOffline() {
            return iForceOffline;
        }


        public int getiEnableGuide() {
            return iEnableGuide;
        }

        public String getSzGuideImgList() {
            return szGuideImgList;
        }

        public String getSzExtInfo() {
            return szExtInfo;
        }


        public int getiDirection() {
            return iDirection;
        }

        public int getiTVGuideType() {
            return iTVGuideType;
        }


        public String getSzTVAdvancedGuide() {
            return szTVAdvancedGuide;
        }

        /**
         * Parses the szTVAdvancedGuide field directly, in array order. A null or empty field gives
         * an empty list, and a bad element stops the loop but keeps the guides already added.
         */
        public ArrayList<TVAdvancedGuide> toTVAdvancedGuideList() {
            ArrayList<TVAdvancedGuide> guideList = new ArrayList<>();
            if (!TextUtils.isEmpty(szTVAdvancedGuide)) {
                try {
                    // 将数组字符串转换为 JSON 数组对象
                    JSONArray jsonArray = new JSONArray(szTVAdvancedGuide);

                    // 遍历 JSON 数组中的每个对象并进行解析
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // 获取数组中的 JSON 对象
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        // 将 JSON 对象解析为 TVAdvancedGuide 对象
                        Gson gson = new Gson();
                        // A fresh Gson maps each element's title and url; other keys are ignored,
                        // and missing ones stay null.
                        TVAdvancedGuide guide = gson.fromJson(String.valueOf(jsonObject), TVAdvancedGuide.class);

                        guideList.add(guide);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return guideList;
        }

        /**
         * Static, so it works on any peripheral string, not only this object's field. It returns a
         * new list of non-empty type codes in input order, and an empty list for null or "".
         */
        public static List<String> TVGamePeripheralToSzType(String szTVGamePeripheral) {
            final List<String> szTypes = new ArrayList<>();
            if (!TextUtils.isEmpty(szTVGamePeripheral)) {
                // split takes a regex and a bare | means alternation, so it is escaped to match
                // the literal bar.
                String[] split = szTVGamePeripheral.split("\\|");
                for (String s : split) {
                    // Empty segments are dropped: "a||b|" yields ["a","b"].
                    if (!TextUtils.isEmpty(s)) {
                        szTypes.add(s);
                    }
                }
            }
            return szTypes;
        }

        /**
         * Prints only a subset of fields and leaves out szExtInfo, szTVAdvancedGuide and the image
         * lists.
         */
        @Override
        public String toString() {
            return "GameDetailResult{" +
                    "szGameIcon=" + szGameIcon +
                    ", iGameID='" + iGameID + '\'' +
                    ", szGameMatrixID='" + szGameMatrixID + '\'' +
                    ", szGameName='" + szGameName + '\'' +
                    ", szTVBackgroudPics='" + szTVBackgroudPics + '\'' +
                    ", szTVPlayPicsl='" + szTVPlayPics + '\'' +
                    ", iTencent='" + iTencent + '\'' +
                    ", iForceOffline='" + iForceOffline + '\'' +
                    ", iAllowUserType=" + iAllowUserType +
                    ", szTVGamePeripheral=" + szTVGamePeripheral +
                    '}';
        }

        /**
         * Separate from GameDetailNewResp.TVAdvancedGuide despite the identical fields, so the two
         * list types are not interchangeable.
         */
        public static class TVAdvancedGuide implements Serializable {
            public String title;
            public String url;
        }
    }
}
