/*
 * Holds danmu settings; the defaults are open, size 16, alpha 100 and state 0.
 */
package app.game.model;

public class DanmuConfigBean {

    public boolean danmuOpen = true;
    public int danmuState;
    public int danmuSize = 16;
    public int danmuAlpha = 100;

}
