/*
 * Receives decoded video frames and draws them in a SurfaceViewRenderer placed in a caller's
 * FrameLayout. createRenderView posts the renderer's setup and insertion onto the container's UI
 * thread. onFrame passes each frame to the renderer, and when the rotated frame size changes it
 * sends a loadedmetadata JSON to the listener and posts reshapeWindow. reshapeWindow fits the
 * video inside the screen with its aspect ratio kept and centres it with margins, and
 * getDisplayRect returns that rectangle as JSON; destroy removes and releases the renderer.
 */
package com.tencent.tcgsdk;

import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

import org.json.JSONObject;
import org.twebrtc.EglBase;
import org.twebrtc.RendererCommon;
import org.twebrtc.SurfaceViewRenderer;
import org.twebrtc.VideoFrame;
import org.twebrtc.VideoSink;

public class TcgVideoSink implements VideoSink {
    private static final String TAG = "TcgVideoSink";
    private SurfaceViewRenderer mRenderView;
    /**
     * Weak so the sink does not keep the container alive; null before createRenderView and after
     * destroy.
     */
    private WeakReference<FrameLayout> mContainer;
    private int mVideoWidth = 0;
    private int mVideoHeight = 0;
    private int mDisplayWidth = 0;
    private int mDisplayHeight = 0;
    private int mDisplayLeft = 0;
    private int mDisplayTop = 0;
    private MetaDataListener mMetaDataListener;

    protected interface MetaDataListener {
        void OnMetaData(String metaData);
    }

    public TcgVideoSink(Context context) {
        mRenderView = new SurfaceViewRenderer(context);
    }

    public void destroy() {
        try {
            if (null != mContainer && null != mContainer.get()) {
                mContainer.get().removeView(mRenderView);
                mContainer = null;
            }
            if (mRenderView != null) {
                mRenderView.release();
                mRenderView = null;
            }
        } catch (Exception e) {
            TLog.w(TAG, "destroy raise exception:", e.getMessage());
        }
    }

    public void setMetaDataListener(MetaDataListener listener) {
        mMetaDataListener = listener;
    }

    /**
     * index is the child position given to addView, and egl is read only inside the posted
     * runnable when init runs on the UI thread.
     */
    public void createRenderView(final FrameLayout container, final int index, final EglBase egl) {
        try {
            mContainer = new WeakReference<>(container);
            mContainer.get().post(new Runnable() {
                @Override
                public void run() {
                    // Skips all setup if the container was collected before the runnable ran.
                    if (mContainer.get() != null) {
                        mRenderView.init(egl.getEglBaseContext(), null);
                        mRenderView.setEnableHardwareScaler(true);
                        mRenderView.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_BALANCED);
                        mContainer.get().addView(mRenderView, index);
                    }
                }
            });
        } catch (Exception e) {
            TLog.w(TAG, "createRenderView raise exception:", e.getMessage());
        }
    }

    @Override
    public void onFrame(VideoFrame frame) {
        try {
            // Sizes start at 0, so the first frame with a nonzero size takes this branch and
            // announces that size.
            if (mVideoWidth != frame.getRotatedWidth() || mVideoHeight != frame.getRotatedHeight()) {
                mVideoWidth = frame.getRotatedWidth();
                mVideoHeight = frame.getRotatedHeight();
                TLog.d(TAG, "video size has changed", Integer.toString(mVideoWidth), Integer.toString(mVideoHeight));

                JSONObject metaDataObj = new JSONObject();
                JSONObject targetObj = new JSONObject();
                targetObj.put("offsetWidth", mVideoWidth);
                targetObj.put("offsetHeight", mVideoHeight);
                metaDataObj.put("target", targetObj);
                metaDataObj.put("type", "loadedmetadata");
                if (mMetaDataListener != null) {
                    mMetaDataListener.OnMetaData(metaDataObj.toString());
                }

                // The relayout runs on the container's UI thread, queued after the runnable that
                // adds the view, so the view's layout params exist when it runs.
                final FrameLayout container = mContainer != null ? mContainer.get() : null;
                if (container != null) {
                    container.post(new Runnable() {
                        @Override
                        public void run() {
                            reshapeWindow();
                        }
                    });
                }
            }
            mRenderView.onFrame(frame);
        } catch (Exception e) {
            TLog.w(TAG, "onFrame raise exception:", e.getMessage());
        }
    }

    /**
     * Reads the screen size from the container's display metrics and needs a known video size; any
     * failure is caught and logged, so the layout params are not updated.
     */
    public void reshapeWindow() {
        try {
            DisplayMetrics dm = mContainer.get().getResources().getDisplayMetrics();
            int screenWidth = dm.widthPixels;
            int screenHeight = dm.heightPixels;
            double rateX =  1.0 * screenWidth / mVideoWidth;
            double rateY = 1.0 * screenHeight / mVideoHeight;
            // A larger rateX means the video is relatively narrower than the screen, so height
            // fills the screen and the width is centred: screen 2400x1080 with video 1280x720
            // gives rateX 1.875 and rateY 1.5, so height 1080, width 1080*1280/720 = 1920, left
            // (2400-1920)/2 = 240.
            if (rateX >= rateY) {
                mDisplayHeight = screenHeight;
                mDisplayWidth = screenHeight * mVideoWidth / mVideoHeight;
                mDisplayLeft = (screenWidth - mDisplayWidth) / 2;
                mDisplayTop = 0;
                TLog.d(TAG, "rateX>=rateY reshapeWindow use->" + rateX +" " + rateY);

            } else {
                // Here width fills the screen and height is centred: screen 1080x2400 with video
                // 1280x720 gives rateX 0.84375 and rateY 3.33, so height 1080*720/1280 = 607 after
                // integer division, top (2400-607)/2 = 896.
                mDisplayHeight = screenWidth * mVideoHeight / mVideoWidth;
                mDisplayWidth = screenWidth;
                mDisplayLeft = 0;
                mDisplayTop = (screenHeight - mDisplayHeight) / 2;
                TLog.d(TAG, "rateX<rateY reshapeWindow use->" + rateX +" " + rateY);

            }
            TLog.d(TAG, "reshapeWindow->w:" + mDisplayWidth + ",h:" + mDisplayHeight + ",l:" + mDisplayLeft + ",t:" + mDisplayTop);
            // The cast holds once the posted addView has put the renderer into the FrameLayout.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mRenderView.getLayoutParams();
            params.setMargins(mDisplayLeft,mDisplayTop,0,0);
            params.width = mDisplayWidth;
            params.height = mDisplayHeight;
            mRenderView.setLayoutParams(params);
        } catch (Exception e) {
            TLog.w(TAG, "reshapeWindow raise exception:", e.getMessage());
        }
    }

    /**
     * Returns the rectangle from the last reshapeWindow, all zeros if it has not run.
     */
    public String getDisplayRect() {
        try {
            JSONObject rectObj = new JSONObject();
            rectObj.put("left", mDisplayLeft);
            rectObj.put("top", mDisplayTop);
            rectObj.put("width", mDisplayWidth);
            rectObj.put("height", mDisplayHeight);
            return rectObj.toString();
        } catch (Exception e) {
            TLog.w(TAG, "getDisplayRect raise exception:", e.getMessage());
        }
        return null;
    }

}
