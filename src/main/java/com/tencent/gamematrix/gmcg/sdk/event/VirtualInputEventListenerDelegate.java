/*
 * Relays input start and finish callbacks to a replaceable listener that starts as, and resets to,
 * EMPTY, so callbacks with no listener attached are dropped.
 */
package com.tencent.gamematrix.gmcg.sdk.event;

public class VirtualInputEventListenerDelegate implements VirtualInputEventListener {

    private VirtualInputEventListener actualListener = VirtualInputEventListener.EMPTY;

    /**
     * A null argument makes the next callback throw, so use clearDelegate to detach.
     */
    public void setupDelegate(VirtualInputEventListener virtualInputEventListener) {
        actualListener = virtualInputEventListener;
    }

    public void clearDelegate() {
        actualListener = VirtualInputEventListener.EMPTY;
    }

    @Override
    public void onEventStartInput() {
        actualListener.onEventStartInput();
    }

    @Override
    public void onEventFinishInput() {
        actualListener.onEventFinishInput();
    }
}
