/*
 * Declares a single no-argument refresh callback for implementers to act on.
 */
package app.ufo.attention;

public interface UfoExposureListener {
    void refresh();
}
