/*
 * Single-method callback that takes no arguments and returns nothing.
 */
package app.zennorio.allocate;

public interface ReleaseCallback {
    void onRelease();
}
