/*
 * Lets a host manage the game menu dialog: show it with the quality list, current quality, title
 * and layout flags, check whether it is showing, and hide it. It also empties the menu view and
 * pushes in the remaining time in seconds or a quality chosen remotely.
 */
package com.tencent.gamerevacommon.bussiness.game.player;

import com.tencent.gamematrix.gmcg.api.model.GmCgGameStreamQualityCfg;

import java.util.List;

public interface IGamePlayContainer {

    /**
     * The two boolean flags select full-screen and micro-container layouts. videoQuality is the
     * quality that is currently active.
     */
    void showMenuDialog(List<GmCgGameStreamQualityCfg> qualities, int videoQuality, String gameType, String title,
                        boolean fullScreen, boolean isMicroContainer);

    void setEmptyMenuView();

    void updateRestGameTime(int restSec);

    void selectQualityByRemote(int videoQuality);

    boolean isMenuDialogShow();

    void hideMenuDialog();


}
