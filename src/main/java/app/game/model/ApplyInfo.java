/*
 * Model of an apply/version entry whose numeric fields default to 0 and text fields to empty
 * strings. Only getGameTags has logic: it derives a tag array from szApplyTag.
 */
package app.game.model;

import android.text.TextUtils;

public class ApplyInfo {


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

    public String[] gameTags;

    public int iAllowReserve = 0;

    public int iReserved = 0;

    public int iReservedIOS = 0;

    public String szApplyTag = "";

    public String szApplyTitle = "";

    /**
     * Lazily splits szApplyTag on '|' and caches the array in gameTags, so 'FPS|MOBA' gives
     * {'FPS','MOBA'}; once cached, later changes to szApplyTag are not seen. An empty tag string
     * returns a fresh empty array without caching, so the split is tried again on the next call.
     */
    public String[] getGameTags() {
        if (gameTags == null) {
            if (TextUtils.isEmpty(szApplyTag)) {
                return new String[0];
            }
            gameTags = szApplyTag.split("\\|");
        }
        return gameTags;
    }
}
