/*
 * Replays a recorded sequence of rotation angles to a rotate listener, so flip-card code can be
 * driven without real sensor input. start reads a JSON object from FlipMockCache, takes its "flip"
 * array, and queues one delayed Handler message per entry. Each message waits that entry's
 * timeFromStartMs and carries its degree. When a message fires, the handler callback passes the
 * degree, cast to float, to the listener's onDegreeYChanged. stop and destroy both drop every
 * still-pending message by their shared what code.
 */
package com.tencent.ams.music.widget.mock;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.tencent.ams.music.widget.flipcard.FlipCardRotateDetector;
import com.tencent.ams.music.widget.flipcard.IBaseDetector;
import com.tencent.ams.music.widget.flipcard.ILogProxy;

import org.json.JSONArray;
import org.json.JSONObject;

public class MockDetector implements IBaseDetector {

    public static final String TAG = "MockDetector";

    public static final String DEGREE = "degree";
    public static final String FLIP = "flip";
    public static final String TIME_FROM_START_MS = "timeFromStartMs";
    /**
     * This is the what code of every queued replay message, and stopCount removes pending messages
     * by this value alone.
     */
    public static final int MSG_START_COUNT = 1000;
    public FlipCardRotateDetector.RotateChangeListener mListener;
    public ILogProxy mLogProxy;

    /**
     * The Handler is built without a Looper argument, so it uses the looper of the thread that
     * constructs this detector, and listener calls arrive on that thread.
     */
    private final Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            Bundle data = msg.getData();
            double degree = data.getDouble(DEGREE);
            callDegreeChanged(degree);
            return false;
        }
    });

    public MockDetector(Context context, FlipCardRotateDetector.RotateChangeListener listener, ILogProxy logProxy) {
        mListener = listener;
        mLogProxy = logProxy;
    }

    private void callDegreeChanged(double degree) {
        if (mListener != null) {
            mListener.onDegreeYChanged((float) degree);
        }
    }

    private void startCount() {
        JSONObject mockJsonData = FlipMockCache.getMockJsonData();
        if (mockJsonData == null) {
            mLogProxy.e(TAG, "mockJsonData is null", null);
            return;
        }
        // Delays count from this call, e.g. entries at 0, 200 and 400 ms fire 200 ms apart.
        // Calling start again without stop queues a second full set.
        try {
            mLogProxy.i(TAG, "mockJsonData start:" + mockJsonData);
            JSONArray flipJSONArray = mockJsonData.getJSONArray(FLIP);
            for (int i = 0; i < flipJSONArray.length(); i++) {
                JSONObject flipJSONObject = flipJSONArray.getJSONObject(i);
                double degree = flipJSONObject.getDouble(DEGREE);
                int timeFromStartMs = flipJSONObject.getInt(TIME_FROM_START_MS);
                Log.d(TAG, "degree: " + degree + " delayTime: " + timeFromStartMs);
                Message msg = new Message();
                msg.what = MSG_START_COUNT;
                Bundle bundle = new Bundle();
                bundle.putDouble(DEGREE, degree);
                msg.setData(bundle);
                mHandler.sendMessageDelayed(msg, timeFromStartMs);
            }
        } catch (Exception e) {
            // If an entry lacks a field or has the wrong type, the loop ends here, but messages
            // already queued for earlier entries stay scheduled.
            mLogProxy.e(TAG, "mockJsonData error", e);
        }
    }

    private void stopCount() {
        mLogProxy.i(TAG, "mockJsonData stop");
        mHandler.removeMessages(MSG_START_COUNT);
    }

    @Override
    public void destroy() {
        stopCount();
    }

    @Override
    public void start() {
        startCount();
    }

    @Override
    public void stop() {
        stopCount();
    }
}
