package app.core;

import androidx.annotation.DrawableRes;
import androidx.annotation.RawRes;

/**
 * One tab of the bottom navigation: its title and its icons for the selected and normal states,
 * from resources or from URLs.
 */
public class MenuItem {

    public final String title;
    @DrawableRes
    public final int selectedIconRes;
    @DrawableRes
    public final int normalIconRes;
    /** The animation played when the tab is tapped, 0 for none. */
    @RawRes
    public final int clickAnimRes;
    public final String selectedIconUrl;
    public final String normalIconUrl;
    /** 1 marks the middle action tab, which shows its icon only. */
    public int progress;

    public MenuItem(String title, @DrawableRes int selectedIconRes, @DrawableRes int normalIconRes, @RawRes int clickAnimRes) {
        this.title = title;
        this.selectedIconRes = selectedIconRes;
        this.normalIconRes = normalIconRes;
        this.clickAnimRes = clickAnimRes;
        this.selectedIconUrl = null;
        this.normalIconUrl = null;
    }

    public MenuItem(String title, String selectedIconUrl, String normalIconUrl) {
        this.title = title;
        this.selectedIconRes = 0;
        this.normalIconRes = 0;
        this.clickAnimRes = 0;
        this.selectedIconUrl = selectedIconUrl;
        this.normalIconUrl = normalIconUrl;
    }
}
