/*
 * Holds a game's score, name, icon and two flags, and reads a planned release time out of the JSON
 * text in szExtInfo.
 */
package com.tencent.mirora.model.bean;

import com.tencent.gamematrix.gubase.util.util.JsonUtil;

public class MyInfoGameBean {
    public String iScore;
    public long iGameID;
    public String szGameName;
    public String szGameIcon;
    public String szExtInfo = "";
    public int iChildGuard; // 成长守护
    public int iHighFrame; // 支持60帧，只有为1时才算支持
    public ExtInfo extInfo;

    /**
     * szExtInfo must be non-null, since equals is called on it. Each call parses again and
     * overwrites extInfo, and "" is returned when downloadInfo is missing.
     */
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

    public boolean isNonageProtect() {
        return iChildGuard == 1;
    }

    public boolean isSupport60Fps() {
        return iHighFrame == 1;
    }
}
