/*
 * Describes a key input event using pooled instances: obtain pops a recycled event from a static
 * stack of up to 20 or allocates one, Builder writes its fields, and recycle clears it and pushes
 * it back.
 */
package com.tencent.gamematrix.gmcg.api;

/**
 * GmCg键盘操作事件类
 */
public class GmCgKeyEvent {
    private static final int POOL_SIZE = 20;
    private static final GmCgKeyEvent[] pool = new GmCgKeyEvent[POOL_SIZE];
    /**
     * Top index of the pool stack; -1 means empty.
     */
    private static int poolPointer = -1;

    private int pDeviceId;
    private GmCgInputDeviceSource pDeviceSource;
    private int pKeyAction;
    private int pKeyCode;
    private int pSource;

    private GmCgKeyEvent() {}

    /**
     * Resets every field so a reused event carries no values from its previous use.
     */
    private void clearState() {
        pKeyCode = 0;
        pKeyAction = 0;
        pDeviceSource = null;
        pSource = 0;
        pDeviceId = 0;
    }

    public static GmCgKeyEvent obtain() {
        if (poolPointer >= 0) {
            GmCgKeyEvent event = pool[poolPointer];
            // The slot is cleared so the pool no longer refers to an event the caller now holds.
            pool[poolPointer] = null;
            --poolPointer;
            return event;
        } else {
            return new GmCgKeyEvent();
        }
    }

    public int getDeviceId() {
        return pDeviceId;
    }

    public GmCgInputDeviceSource getDeviceSource() {
        return pDeviceSource;
    }

    public int getKeyAction() {
        return pKeyAction;
    }

    public int getKeyCode() {
        return pKeyCode;
    }

    public int getSource() {
        return pSource;
    }

    public void recycle() {
        // With the pool full (pointer 19), the event is dropped rather than stored.
        if (poolPointer < POOL_SIZE - 1) {
            ++poolPointer;
            clearState();
            pool[poolPointer] = this;
        }
    }

    public static class Builder {
        /**
         * The event is taken when the Builder is constructed, so repeated build calls return the
         * same instance.
         */
        private final GmCgKeyEvent event = GmCgKeyEvent.obtain();

        public GmCgKeyEvent build() {
            return event;
        }

        public Builder setDeviceId(int id) {
            event.pDeviceId = id;
            return this;
        }

        public Builder setDeviceSource(GmCgInputDeviceSource deviceSource) {
            event.pDeviceSource = deviceSource;
            return this;
        }

        public Builder setKeyAction(int keyAction) {
            event.pKeyAction = keyAction;
            return this;
        }

        public Builder setKeyCode(int keyCode) {
            event.pKeyCode = keyCode;
            return this;
        }

        public Builder setSource(int source) {
            event.pSource = source;
            return this;
        }
    }
}
