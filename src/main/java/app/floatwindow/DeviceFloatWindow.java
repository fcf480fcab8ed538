/*
 * Floating-window subclass adding nothing; its constructor passes a null context to the base.
 */
package app.floatwindow;

public class DeviceFloatWindow extends BaseFloatWindow<DeviceFloatWindow> {

    protected DeviceFloatWindow() {
        super(null);
    }
}
