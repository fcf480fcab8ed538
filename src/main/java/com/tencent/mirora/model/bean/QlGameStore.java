/*
 * Game store entry with ID, name, icon, frame-rate and youth-guard flags, plus a raw JSON
 * extension string decoded on demand into extInfo.
 */
package com.tencent.mirora.model.bean;

import com.tencent.gamematrix.gubase.util.util.JsonUtil;

public class QlGameStore {
    public String szExtInfo;
    public ExtInfo extInfo;
    public long iGameID; // 游戏ID
    public String szGameName; // 游戏名
    public String szGameIcon; // 游戏图标
    public int iHighFrame;//是否支持高帧率 1 3

    public int iChildGuard;// 青少年防沉迷

    /**
     * Parses szExtInfo with JsonUtil on every call and overwrites extInfo; returns "" for "{}", an
     * empty string or a missing downloadInfo, otherwise dtPlanToReleaseTime.
     */
    public String getPlanToReleaseTime() {
        if(szExtInfo.equals("{}") || szExtInfo.equals(""))
            return "";
        extInfo = JsonUtil.fromJson(szExtInfo, ExtInfo.class);
        if(extInfo.downloadInfo == null)
            return "";
        else
            return extInfo.downloadInfo.dtPlanToReleaseTime;
    }

}
