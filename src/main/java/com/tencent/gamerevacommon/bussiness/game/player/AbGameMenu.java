/*
 * Sets the base for an in-game menu drawn as a RelativeLayout. Subclasses receive the list of
 * stream quality configs and can show the menu, redraw the quality panel and apply a quality
 * chosen elsewhere. They also show remaining play time, either as ready text or as seconds. The
 * int constants identify menu entries: 1–6 at the top level, 21–25 for settings and 51–57 for
 * quality, so one switch can tell them all apart.
 */
package com.tencent.gamerevacommon.bussiness.game.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.tencent.gamematrix.gmcg.api.model.GmCgGameStreamQualityCfg;

import java.util.List;

public abstract class AbGameMenu extends RelativeLayout {

    private static final String TAG = "AbGameMenu";

    /**
     * These top-level ids do not overlap with the sub-menu ranges below, so one id value always
     * names a single entry.
     */
    public static final int MENU_ID_BACK = 1;
    public static final int MENU_ID_SETTING = 2;
    public static final int MENU_ID_VIRTUAL_CONTROLLER = 3;
    public static final int MENU_ID_QUALITY = 4;
    public static final int MENU_ID_INSTRUCTION = 5;
    public static final int MENU_ID_EXIT = 6;

    /**
     * Setting sub-entries are numbered 21–25.
     */
    public static final int SUB_MENU_ID_SETTING_NETWORK = 21;
    public static final int SUB_MENU_ID_SETTING_KEYMAP = 22;
    public static final int SUB_MENU_ID_SETTING_MOUSE = 23;
    public static final int SUB_MENU_ID_SETTING_GAMEPAD = 24;
    public static final int SUB_MENU_ID_SETTING_DETAIL_LOG = 25;

    /**
     * Quality sub-entries are numbered 51–57.
     */
    public static final int SUB_MENU_ID_QUALITY_SD = 51;
    public static final int SUB_MENU_ID_QUALITY_HD = 52;
    public static final int SUB_MENU_ID_QUALITY_6M = 53;
    public static final int SUB_MENU_ID_QUALITY_7M = 54;
    public static final int SUB_MENU_ID_QUALITY_8M = 55;
    public static final int SUB_MENU_ID_QUALITY_9M = 56;
    public static final int SUB_MENU_ID_QUALITY_FHD = 57;

    /**
     * The three constructors match the standard View constructors, so subclasses can be built in
     * code or inflated from XML with or without a default style.
     */
    public AbGameMenu(Context context) {
        super(context);
    }

    public AbGameMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbGameMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Takes the quality list this menu offers. The other quality methods act on the list given
     * here.
     */
    public abstract void setQualities(List<GmCgGameStreamQualityCfg> qualities);

    public abstract void refreshRightQualityView();

    /**
     * 由远端选择清晰度
     */
    public abstract void selectQualityByRemote(int videoQuality);

    public abstract void showMenu();

    /**
     * Takes remaining time already formatted as text. The overload below takes a raw count of
     * seconds and leaves the formatting to the subclass.
     */
    public abstract void updateRestGameTime(String restStr);
    public abstract void updateRestGameTime(int restGameTimeSec);
}
