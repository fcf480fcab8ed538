/*
 * Holds a game entry with tags, subscription state, cloud info and a planned release time read
 * from szExtInfo. The tag split and release-time parsing work the same way as the matching methods
 * on the other game beans.
 */
package com.tencent.mirora.model.bean;

import android.text.TextUtils;

import com.tencent.gamematrix.gubase.util.util.JsonUtil;

public class OtherAppointmentBean {
    public long iGameID ;
    public String szGameName ;
    public String szGameIcon ;
    public String szGameBrief ;
    public String szGameTags ;
    public String szExtInfo = "";

    public int iScore ;
    public int iGameType ;
    public int iAllowDownload ;
    private ZennoRioInfoBean zennoRioInfo;
    /**
     * Defaults to 1, so isAppointed is true unless the loaded data sets another value.
     */
    public int iSubscribed = 1;
    public int iChildGuard; // 成长守护
    public int iHighFrame; // 支持60帧，只有为1时才算支持
    public int iSubscribeCnt;
    public ExtInfo extInfo;

    public QlGameStore gameStore;

    public String getPlanToReleaseTime() {
        // 返回的szExtInfo可能为"{}"或""，此时不解析
        if(!szExtInfo.equals("{}") && !szExtInfo.equals("")){
            extInfo = JsonUtil.fromJson(szExtInfo, ExtInfo.class);
            if (extInfo.downloadInfo != null) {
                return extInfo.downloadInfo.dtPlanToReleaseTime;
            }
        }
        return "";
    }

    public ZennoRioInfoBean getZennoRioInfo() {
        return zennoRioInfo;
    }

    public void setZennoRioInfo(ZennoRioInfoBean zennoRioInfo) {
        this.zennoRioInfo = zennoRioInfo;
    }

    public static class ZennoRioInfoBean{
        public int iEnableStatus;
        public int iCloudType;
    }

    public String[] getTags() {
        // The pipe is escaped for the regex: "a|b" gives two tags, and null or empty gives none.
        return TextUtils.isEmpty(szGameTags) ? new String[] {} : szGameTags.split("\\|");
    }

    public boolean isAppointed() {
        return iSubscribed == 1;
    }
}
