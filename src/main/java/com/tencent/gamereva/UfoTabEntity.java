/*
 * Holds the title and icons of one tab, either as drawable resource ids or as URLs, and exposes
 * them through the CustomTabEntity getters. Each constructor sets only one icon form; the other
 * keeps its default, 0 for the ids and the empty string for the URLs. The three-argument
 * constructors delegate to the four-argument ones with enable set to true.
 */
package com.tencent.gamereva;

import com.tencent.gamermm.tablayout.listener.CustomTabEntity;

public class UfoTabEntity implements CustomTabEntity {
    public String title;
    public int selectIcon;
    public int unSelectIcon;
    /**
     * Returned by selectEnabled to tell the tab layout whether this tab can be selected.
     */
    public boolean enable;

    /**
     * Defaults to empty rather than null, so the URL getters return a non-null string when an
     * int-icon constructor was used.
     */
    public String selectIconUrl = "";
    public String unSelectIconUrl = "";

    public UfoTabEntity(String title, int selectIcon, int unSelectIcon, boolean enable) {
        this.title = title;
        this.selectIcon = selectIcon;
        this.unSelectIcon = unSelectIcon;
        this.enable = enable;
    }

    public UfoTabEntity(String title, String selectIconUrl, String unSelectIconUrl, boolean enable) {
        this.title = title;
        this.selectIconUrl = selectIconUrl;
        this.unSelectIconUrl = unSelectIconUrl;
        this.enable = enable;
    }

    public UfoTabEntity(String title, int selectIcon, int unSelectIcon) {
        this(title, selectIcon, unSelectIcon, true);
    }

    public UfoTabEntity(String title, String selectIconUrl, String unSelectIconUrl) {
        this(title, selectIconUrl, unSelectIconUrl, true);
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getTabSelectedIcon() {
        return selectIcon;
    }

    @Override
    public int getTabUnselectedIcon() {
        return unSelectIcon;
    }

    @Override
    public String getTabSelectedUrl() {
        return selectIconUrl;
    }

    @Override
    public String getTabUnselectedUrl() {
        return unSelectIconUrl;
    }

    @Override
    public boolean selectEnabled() {
        return enable;
    }
}
