/*
 * Minimal game identity of ID, theme colour and name, extended by most game-info interfaces.
 */
package game.info.model;

import androidx.annotation.ColorInt;

public interface BaseGameInfo {

    Long getGameId();    //游戏ID

    @ColorInt
    int getColor();    //游戏主题色

    String getName();    //名称

}
