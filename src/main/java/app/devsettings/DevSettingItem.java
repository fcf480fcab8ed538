/*
 * Holds a menu row's numeric action type and its display title.
 */
package app.devsettings;

public class DevSettingItem {

    public int type;
    public String title;

    public DevSettingItem(int type, String title) {
        this.type = type;
        this.title = title;
    }

}
