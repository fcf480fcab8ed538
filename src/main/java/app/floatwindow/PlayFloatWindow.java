/*
 * Floating-window subclass adding nothing; its constructor passes a null context to the base.
 */
package app.floatwindow;

public class PlayFloatWindow extends BaseFloatWindow<PlayFloatWindow> {

    protected PlayFloatWindow() {
        super(null);
    }
}
