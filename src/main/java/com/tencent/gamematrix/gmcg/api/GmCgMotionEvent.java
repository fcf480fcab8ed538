/*
 * Describes a pointer or controller motion event using pooled instances. The event carries an
 * action, a button type, four axes, two offsets, a wheel delta and device info. obtain pops from a
 * static stack of up to 20 recycled events or allocates a new one, Builder fills the fields, and
 * recycle resets the event and pushes it back. Because obtain may hand back an event that was used
 * before, the clearing in recycle is what makes any field the Builder does not set read as zero or
 * null.
 */
package com.tencent.gamematrix.gmcg.api;

public class GmCgMotionEvent {
    private static final int POOL_SIZE = 20;
    private static final GmCgMotionEvent[] pool = new GmCgMotionEvent[POOL_SIZE];
    /**
     * Index of the top occupied slot; starts at -1 (empty) and never exceeds POOL_SIZE - 1 = 19.
     */
    private static int poolPointer = -1;

    private int pMotionAction;
    private int pMotionButtonType;
    private float pAxisX;
    private float pAxisY;
    private float pAxisZ;
    private float pAxisRZ;
    private float pOffsetX;
    private float pOffsetY;
    private int pWheelDelta;
    private GmCgInputDeviceSource pDeviceSource;
    private int pSource;
    private int pDeviceId;


    private GmCgMotionEvent(){}

    /**
     * Zeroes all twelve fields so a recycled event starts from the same state as a new one.
     */
    private void clearState() {
        pMotionAction = 0;
        pMotionButtonType = 0;
        pAxisX = 0f;
        pAxisY = 0f;
        pAxisZ = 0f;
        pAxisRZ = 0f;
        pOffsetX = 0f;
        pOffsetY = 0f;
        pWheelDelta = 0;
        pDeviceSource = null;
        pSource = 0;
        pDeviceId = 0;
    }

    public static GmCgMotionEvent obtain() {
        // Pops the last recycled event; for example, after three recycles the pointer is 2, so
        // this returns pool[2] and leaves the pointer at 1.
        if (poolPointer >= 0) {
            GmCgMotionEvent event = pool[poolPointer];
            pool[poolPointer] = null;
            --poolPointer;
            return event;
        } else {
            return new GmCgMotionEvent();
        }
    }

    public float getAxisRZ() {
        return pAxisRZ;
    }

    public float getAxisX() {
        return pAxisX;
    }

    public float getAxisY() {
        return pAxisY;
    }

    public float getAxisZ() {
        return pAxisZ;
    }

    public int getDeviceId() {
        return pDeviceId;
    }

    public GmCgInputDeviceSource getDeviceSource() {
        return pDeviceSource;
    }

    public int getMotionAction() {
        return pMotionAction;
    }

    public int getMotionButtonType() {
        return pMotionButtonType;
    }

    public float getOffsetX() {
        return pOffsetX;
    }

    public float getOffsetY() {
        return pOffsetY;
    }

    public int getSource() {
        return pSource;
    }

    public int getWheelDelta() {
        return pWheelDelta;
    }

    public void recycle() {
        // Only stores the event while a slot is free; at pointer 19 the event is discarded and
        // left to the garbage collector.
        if (poolPointer < POOL_SIZE - 1) {
            ++poolPointer;
            // The state is cleared before the event becomes reachable from the pool again.
            clearState();
            pool[poolPointer] = this;
        }
    }

    public static class Builder {
        /**
         * The event is obtained when the Builder is created, so one Builder yields one event and
         * build returns it unchanged each time.
         */
        private final GmCgMotionEvent event = GmCgMotionEvent.obtain();
        public GmCgMotionEvent build() {
            return event;
        }

        public Builder setAxisRZ(float axisRZ) {
            event.pAxisRZ = axisRZ;
            return this;
        }

        public Builder setAxisX(float axisX) {
            event.pAxisX = axisX;
            return this;
        }

        public Builder setAxisY(float axisY) {
            event.pAxisY = axisY;
            return this;
        }

        public Builder setAxisZ(float axisZ) {
            event.pAxisZ = axisZ;
            return this;
        }

        public Builder setDeviceId(int deviceId) {
            event.pDeviceId = deviceId;
            return this;
        }

        public Builder setDeviceSource(GmCgInputDeviceSource deviceSource) {
            event.pDeviceSource = deviceSource;
            return this;
        }

        public Builder setMotionAction(int motionAction) {
            event.pMotionAction = motionAction;
            return this;
        }

        public Builder setMotionButtonType(int motionButtonType) {
            event.pMotionButtonType = motionButtonType;
            return this;
        }

        public Builder setOffsetX(float offsetX) {
            event.pOffsetX = offsetX;
            return this;
        }

        public Builder setOffsetY(float offsetY) {
            event.pOffsetY = offsetY;
            return this;
        }

        public Builder setSource(int source) {
            event.pSource = source;
            return this;
        }

        public Builder setWheelDelta(int wheelDelta) {
            event.pWheelDelta = wheelDelta;
            return this;
        }
    }
}
