/*
 * Read-only accessors a tab supplies: title, subtitle, text color and size, normal and selected
 * icon drawables, and badge visibility, text and count.
 */
package app.tab.model;

import androidx.annotation.DrawableRes;

/**
 * Tab配置协议
 */
public interface TabConfig {

    int getTextColor();

    int getTextSize();

    @DrawableRes
    int getIconRes();

    @DrawableRes
    int getSelectedIconRes();

    boolean isBadgeVisible();

    String getBadgeText();

    String getTitle();

    String getSubtitle();

    int getBadgeCount();
}
