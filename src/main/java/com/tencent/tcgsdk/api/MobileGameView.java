/*
 * Turns Android touch input into JSON touch messages and passes each one, as a string, to the
 * SDK's sendKmEvents. setSDK stores the SDK and registers this view as its stats, reconnect and
 * Tcg listener. Detaching from the window unregisters all three. onTouchEvent maps press, move and
 * release to event types 0, 1 and 2. send filters or clamps each position to the view bounds
 * before building the message.
 */
package com.tencent.tcgsdk.api;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.tencent.tcgsdk.TLog;
import com.tencent.tcgsdk.a.r;

import org.json.JSONObject;

public class MobileGameView extends r {
    private static final String TAG = "MobileGameView";
    /**
     * Null until setSDK runs, which is why onDetachedFromWindow checks it before unregistering.
     */
    protected ITcgSdkBase mSDK;

    public MobileGameView(Context context) {
        super(context);
    }

    public MobileGameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MobileGameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Touches outside the view bounds are dropped here, except releases, which are clamped to the
     * edge, so the remote side only ever sees coordinates within width and height.
     */
    private void send(int eventType, int fingerId, float x, float y, long timestamp, float pressure) {
        if (!(x >= 0 && y >= 0 && x <= getWidth() && y <= getHeight())) {
            if (eventType != 2) {
                return;
            }
            // Example with width 1080: a release at x=1200, y=-5 is sent as x=1080, y=0.
            x = Math.max(0, Math.min(x, getWidth()));
            y = Math.max(0, Math.min(y, getHeight()));
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", "event_touch");
            // touch_id is always 0; fingers are told apart only by finger_id.
            jsonObject.put("touch_id", 0);
            jsonObject.put("finger_id", fingerId);
            jsonObject.put("event_type", eventType);
            jsonObject.put("x", x);
            jsonObject.put("y", y);
            // The view's current size goes with every message, since x and y are in view pixels.
            jsonObject.put("width", getWidth());
            jsonObject.put("height", getHeight());
            jsonObject.put("pressure", pressure);
            // MotionEvent event time, in the uptime milliseconds time base.
            jsonObject.put("timestamp", timestamp);
            mSDK.sendKmEvents(jsonObject.toString());
        } catch (Exception e) {
            // A failure while building or sending is only logged, and that touch is dropped.
            TLog.e(TAG, "game pause->" + e.getMessage());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Skipped when setSDK was never called, since there is nothing to unregister.
        if (mSDK != null) {
            mSDK.unRegisterTcgListener(this);
            mSDK.unRegisterStatsListener(this);
            mSDK.unRegisterReconnectListener(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every pointer is sent for each move, so a move with three fingers yields three messages
        // sharing one timestamp; a press or release sends only the pointer that changed.
        int count = event.getPointerCount();
        // One PointerProperties is reused and refilled for each pointer index.
        MotionEvent.PointerProperties pp = new MotionEvent.PointerProperties();
        float x = 0, y = 0, pressure = 0;
        for (int i = 0; i < count; ++i) {
            event.getPointerProperties(i, pp);
            // Coordinates are read by pointer index; pp.id is only the finger id.
            x = event.getX(i);
            y = event.getY(i);
            pressure = event.getPressure(i);
            // ACTION_DOWN is the first finger and ACTION_POINTER_DOWN is any later one; the action
            // index picks the pointer that went down.
            if ((event.getActionMasked() == MotionEvent.ACTION_DOWN || event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN)
                    && i == event.getActionIndex()) {
                send(0, pp.id, x, y, event.getEventTime(), pressure);
            }
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                send(1, pp.id, x, y, event.getEventTime(), pressure);
            }
            // ACTION_UP is the last finger lifting and ACTION_POINTER_UP is any other; only the
            // pointer at the action index is sent.
            if ((event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_POINTER_UP)
                    && i == event.getActionIndex()) {
                send(2, pp.id, x, y, event.getEventTime(), pressure);
            }
        }
        // The event is always consumed; without true on ACTION_DOWN, Android would not deliver the
        // later moves and releases to this view.
        return true;
    }

    /**
     * sdk must be non-null, because it is dereferenced right away to register this view.
     */
    public void setSDK(ITcgSdkBase sdk) {
        mSDK = sdk;
        mSDK.registerStatsListener(this);
        mSDK.registerReconnectListener(this);
        mSDK.registerTcgListener(this);
    }
}
