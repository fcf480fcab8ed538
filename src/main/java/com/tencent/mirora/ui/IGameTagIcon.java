/*
 * Declares a game's tag flags as boolean queries, plus a method that returns a list of icon views
 * created with the given Context.
 */
package com.tencent.mirora.ui;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 *
 * @Description: 标签Icon
 */
public interface IGameTagIcon {
    boolean isVipGame();

    boolean isFreeAccountGame();

    boolean isSupportBot();

    boolean isSvipGame();

    boolean isSuppor1080();

    boolean isNonageProtect();

    boolean isSupport60Fps();

    boolean isEnableNonageProtectShow();

    List<View> getIconViews(Context context);
}
