/*
 * Read-only view of a game version's reservation details, with a setter only for the reserved
 * flag. Tags are derived from szApplyTag on demand.
 */
package app.game.model;

import android.text.TextUtils;

public class GameReserveDetail {
    private int iReserved;
    private int iReservedIOS;
    private int iGameID;
    private int iVerID;
    private int iAllowReserve;
    private int iDirection;
    private int iUseCreditPoint;
    private int iPlatform;
    private int iClassID;
    private int iMobileType;
    private int iProductID;
    private String szVerName;
    private String szVerPic;
    private String dtTestStart;
    private String dtTestEnd;
    private String szApplyTag;
    private String[] gameTags;

    public int getAllowReserve() {
        return iAllowReserve;
    }

    public int getGameId() {
        return iGameID;
    }

    public int getVerId() {
        return iVerID;
    }

    /**
     * Splits szApplyTag on '|' and caches the array. Null or empty tag text returns a fresh
     * zero-length array without caching it. Example: "a|b" gives [a, b], and since split drops
     * trailing empty parts, "a|" gives [a].
     */
    public String[] getGameTags() {
        if (gameTags == null) {
            if (TextUtils.isEmpty(szApplyTag)) {
                return new String[0];
            } else {
                gameTags = szApplyTag.split("\\|");
                return gameTags;
            }
        } else {
            return gameTags;
        }
    }

    public String getVerName() {
        return szVerName;
    }

    public String getVerPic() {
        return szVerPic;
    }

    public void setReserved(int reserved) {
        this.iReserved = reserved;
    }
}
