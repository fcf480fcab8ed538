/*
 * Plain menu entry pairing an icon resource and a label with a numeric action id.
 */
package video.manager.menu;

public class MenuItem {
    public int iconRes;
    public String label;
    public int actionId;

    public MenuItem(int iconRes, String label, int actionId) {
        this.iconRes = iconRes;
        this.label = label;
        this.actionId = actionId;
    }
}
