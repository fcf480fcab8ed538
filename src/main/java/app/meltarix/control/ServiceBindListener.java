/*
 * Callback interface that XfCgHostHandler calls on each registered listener once the service bind
 * succeeds.
 */
package app.meltarix.control;

public interface ServiceBindListener {
    void onServiceBindSuccess();
}
