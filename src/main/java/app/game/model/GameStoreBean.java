/*
 * Holds one game's fields as read from a response, reached through getters, while iReserved is a
 * public field; splitGameTags turns the pipe-separated tag text into an array.
 */
package app.game.model;

import android.text.TextUtils;

/**
 * 游戏库中的一款游戏（上新提醒列表、首页游戏列表的一项）
 */
public class GameStoreBean {
    private int iGameID;
    private String szGameName;
    private String szGameIcon;
    private String szGameTags; //标签，多个以 | 分隔
    private int iHotScore;
    public int iReserved; //是否已开启上新提醒，1 为已开启

    public int getGameId() {
        return iGameID;
    }

    public String getGameName() {
        return szGameName;
    }

    public String getGameIcon() {
        return szGameIcon;
    }

    public int getHotScore() {
        return iHotScore;
    }

    public String[] splitGameTags() {
        // Null or empty text gives an empty array, so callers can loop without a null check. "a|b"
        // gives two tags, and trailing empty parts are dropped, so "a|b|" also gives two.
        return TextUtils.isEmpty(szGameTags) ? new String[0] : szGameTags.split("\\|");
    }
}
