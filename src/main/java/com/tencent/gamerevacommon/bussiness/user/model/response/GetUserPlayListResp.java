/*
 * Response envelope for a play list whose result.rows holds GameInfo entries bound by
 * @SerializedName onto private fields. Besides plain getters, GameInfo derives data in two ways.
 * toTVLoadingGuideMap parses the szExtInfo JSON string into four loading-list strings. The
 * support* methods run fixed Chinese keyword substring tests on the control text bound from
 * szTVGamePeripheral into mControlType. The no-argument support methods check that mControlType is
 * non-empty and delegate to the String overloads, which callers may also apply to any other
 * control string.
 */
package com.tencent.gamerevacommon.bussiness.user.model.response;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.tencent.gamerevacommon.framework.request.model.BaseRequestResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GetUserPlayListResp extends BaseRequestResult {
    @SerializedName("result")
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        @SerializedName("rows")
        private List<GameInfo> rows;

        public List<GameInfo> getRows() {
            return rows;
        }
    }

    /**
     * szExtInfo is the only field with a setter, so it can be replaced before toTVLoadingGuideMap
     * reads it.
     */
    public static class GameInfo {

        @SerializedName("szExtInfo")
        private String szExtInfo;
        @SerializedName("iDirection")
        private int iDirection;
        /**
         * Several Java names differ from their keys: mGameType binds szGameTags, mSzImgCover binds
         * szGameCover and mControlType binds szTVGamePeripheral. Binding follows the annotation,
         * so change the key there, not by renaming the field.
         */
        @SerializedName("szGameMatrixID")
        private String mGameMatrixId;
        @SerializedName("szGameIcon")
        private String mGameIcon;
        @SerializedName("szGameCover")
        private String mSzImgCover;
        @SerializedName("szDownloadUrl")
        private String szDownloadUrl;

        /**
         * The game id is a long, unlike the int ids in other models.
         */
        @SerializedName("iGameID")
        private long mGameId;
        @SerializedName("szGameName")
        private String mGameName;
        @SerializedName("szGamePics")
        private String szGamePics;
        @SerializedName("szGameTags")
        private String mGameType;
        @SerializedName("szGameBrief")
        private String mGameDescription;

        /**
         * iTencent, iForceOffline and iActionType are plain ints that their getters return
         * unchanged.
         */
        @SerializedName("iTencent")
        private int iTencent;
        @SerializedName("iForceOffline")
        private int iForceOffline;

        @SerializedName("iActionType")
        private int iActionType;


        /**
         * Free text naming the control methods. Every support* check below is a substring test on
         * this value.
         */
        @SerializedName("szTVGamePeripheral")
        private String mControlType;


        @SerializedName("iEnableGuide")
        private int iEnableGuide;

        @SerializedName("szGuideImgList")
        private String szGuideImgList;

        @SerializedName("szTVPlayPics")
        private String mTVPlayPics;

        @SerializedName("szTVBackgroudPics")
        private String szTVBackgroudPics;

        @SerializedName("iTVGuideType")
        private int iTVGuideType;

        @SerializedName("szTVAdvancedGuide")
        private String szTVAdvancedGuide;

        public String getSzExtInfo() {
            return szExtInfo;
        }

        public void setSzExtInfo(String szExtInfo) {
            this.szExtInfo = szExtInfo;
        }

        public long getGameId() {
            return mGameId;
        }

        public String getGameName() {
            return mGameName;
        }

        public String getGameIcon() {
            return mGameIcon;
        }

        public String getSzImgCover() {
            return mSzImgCover;
        }

        public String getSzGamePics() {
            return szGamePics;
        }

        public String getGameType() {
            return mGameType;
        }

        public String getSzDownloadUrl() {
            return szDownloadUrl;
        }

        public String getGameDescription() {
            return mGameDescription;
        }

        public int getiTencent() {
            return iTencent;
        }

        public int getiForceOffline() {
            return iForceOffline;
        }

        public int getiActionType() {
            return iActionType;
        }

        public String getGameMatrixId() {
            return mGameMatrixId;
        }

        //控制方式，用于识别支持的操作方式
        public String getControlType() {
            return mControlType;
        }

        //是否支持操作引导
        public int getiEnableGuide() {
            return iEnableGuide;
        }

        //游戏操作引导链接
        public String getSzGuideImgList() {
            return szGuideImgList;
        }

        //屏幕方向
        public int getiDirection() {
            return iDirection;
        }

        public String getTVPlayPics() {
            return mTVPlayPics;
        }

        //Loading背景图
        public String getSzTVBackgroudPics() {
            return szTVBackgroudPics;
        }

        //Loading页的弹框类型
        public int getiTVGuideType() {
            return iTVGuideType;
        }

        //Loading的操作提示图片链接
        public String getSzTVAdvancedGuide() {
            return szTVAdvancedGuide;
        }

        /**
         * Always returns a non-null map. It is empty when szExtInfo is empty, is not JSON, or
         * lacks any of the four keys, because all four getString calls run before the first put.
         * For example,
         * {"customTvLoadList":"a","commonTvLoadList":"b","remoteTvLoadList":"c","virtualTvLoadList":"d"}
         * yields four entries, while dropping remoteTvLoadList yields none.
         */
        public Map<String, String> toTVLoadingGuideMap() {
            Map<String, String> seqConMap = new HashMap<>();
            if (TextUtils.isEmpty(szExtInfo)) {
                return seqConMap;
            }
            try {
                // A new HashMap is built on each call, so callers may modify the result without
                // affecting later calls.
                JSONObject szExtObj = new JSONObject(szExtInfo);
                String customTvLoadList = szExtObj.getString("customTvLoadList");
                String commonTvLoadList = szExtObj.getString("commonTvLoadList");
                String remoteTvLoadList = szExtObj.getString("remoteTvLoadList");
                String virtualTvLoadList = szExtObj.getString("virtualTvLoadList");
                seqConMap.put("customTvLoadList", customTvLoadList);
                seqConMap.put("commonTvLoadList", commonTvLoadList);
                seqConMap.put("remoteTvLoadList", remoteTvLoadList);
                // The virtual list is stored under the key virtualTvTvLoadList, so readers of this
                // map must use that exact spelling rather than the JSON key it was read from.
                seqConMap.put("virtualTvTvLoadList", virtualTvLoadList);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return seqConMap;
        }

        /**
         * Null or empty control text means no support. Otherwise it defers to the String overload.
         */
        public boolean supportHandle() {
            if (TextUtils.isEmpty(mControlType)) {
                return false;
            }
            return supportHandle(mControlType);
        }

        /**
         * Same empty check, then the remote control keyword test on mControlType.
         */
        public boolean supportRemoteController() {
            if (TextUtils.isEmpty(mControlType)) {
                return false;
            }
            return supportRemoteController(mControlType);
        }

        /**
         * Same empty check, then the virtual gamepad keyword test on mControlType.
         */
        public boolean supportVirtualController() {
            if (TextUtils.isEmpty(mControlType)) {
                return false;
            }
            return supportVirtualController(mControlType);
        }

        /**
         * Delegates to supportDoublePlayer, so it tests for the two-player phrase, not the virtual
         * gamepad keyword.
         */
        public boolean supportVirtualDoubleController() {
            if (TextUtils.isEmpty(mControlType)) {
                return false;
            }
            return supportDoublePlayer(mControlType);
        }

        /**
         * Every "虚拟手柄" (virtual gamepad) is stripped first so that only a plain "手柄" (gamepad)
         * counts. "手柄,虚拟手柄" leaves "手柄," and gives true, while "遥控器,虚拟手柄" leaves "遥控器," and gives
         * false.
         */
        public boolean supportHandle(String controlType) {
            if (TextUtils.isEmpty(controlType)) {
                return false;
            }
            String str = controlType.replace("虚拟手柄", "");
            return str.contains("手柄");
        }

        /**
         * True when "遥控器" (remote control) appears anywhere in the text. Separators and position
         * do not matter.
         */
        public boolean supportRemoteController(String controlType) {
            if (TextUtils.isEmpty(controlType)) {
                return false;
            }
            return controlType.contains("遥控器");
        }

        /**
         * True when "虚拟手柄" appears. Such text does not by itself make supportHandle true, because
         * that check strips this keyword.
         */
        public boolean supportVirtualController(String controlType) {
            if (TextUtils.isEmpty(controlType)) {
                return false;
            }
            return controlType.contains("虚拟手柄");
        }

        /**
         * True only when the full phrase "支持双人游戏" (supports two-player games) appears unbroken in
         * the text.
         */
        public boolean supportDoublePlayer(String controlType) {
            if (TextUtils.isEmpty(controlType)) {
                return false;
            }
            return controlType.contains("支持双人游戏");
        }


    }
}
