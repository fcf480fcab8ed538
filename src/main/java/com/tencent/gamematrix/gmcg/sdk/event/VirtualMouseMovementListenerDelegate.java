/*
 * Forwards onMove to a swappable listener that starts as, and reverts to, the no-op NULL listener,
 * so the real listener can be attached and detached without callers changing their reference.
 */
package com.tencent.gamematrix.gmcg.sdk.event;

public class VirtualMouseMovementListenerDelegate implements VirtualMouseMovementListener {

    private VirtualMouseMovementListener actualVirtualMouseMovementListener = VirtualMouseMovementListener.NULL;

    public void setupDelegate(VirtualMouseMovementListener delegate) {
        actualVirtualMouseMovementListener = delegate;
    }

    public void clearDelegate() {
        actualVirtualMouseMovementListener = VirtualMouseMovementListener.NULL;
    }

    @Override
    public void onMove(float xRate, float yRate) {
        actualVirtualMouseMovementListener.onMove(xRate, yRate);
    }
}
