/*
 * Holds one test-version entry whose public fields default to 0 or empty strings, and splits its
 * pipe-separated apply tag into an array.
 */
package com.tencent.mirora.model.bean;

import android.text.TextUtils;

public class GameTestListBean {
    public int iVerID = 0;
    public int iProductID = 0;
    public int iPlatform = 0;
    public int iClassID = 0;
    public String szVerName = "";
    public String szVerPic = "";
    public String dtApplyStart = "";
    public String dtApplyEnd = "";
    public int iUseCreditPoint = 0;
    public int iDirection = 0;
    public int iGameID = 0;
    public int iAllowReserve = 0;
    public int iReserved = 0;
    public int iReservedIOS = 0;
    public String szApplyTag = "";
    public String szApplyTitle = "";

    public String[] gameTags;

    public String[] getSzGameTags() {
        // The first non-empty split is cached in gameTags, so later changes to szApplyTag are
        // ignored. Empty text returns a fresh empty array without caching, so text set later is
        // still picked up.
        if (gameTags == null) {
            if (TextUtils.isEmpty(szApplyTag)) {
                return new String[0];
            }

            gameTags = szApplyTag.split("\\|");
        }
        return gameTags;
    }
}
