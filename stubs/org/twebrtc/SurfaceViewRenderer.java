// Stand-in for the cloud-game SDK's WebRTC fork, org.twebrtc.SurfaceViewRenderer: a SurfaceView that shows the video frames it is given.
// The GL renderer is not rebuilt here: the view lays out like any SurfaceView and keeps its
// settings; each frame it is given is counted and released, not drawn.
package org.twebrtc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class SurfaceViewRenderer extends SurfaceView implements VideoSink {

    private RendererCommon.ScalingType scalingType = RendererCommon.ScalingType.SCALE_ASPECT_BALANCED;
    private boolean enableHardwareScaler;
    private boolean mirror;
    private RendererCommon.RendererEvents rendererEvents;
    private long framesReceived;

    public SurfaceViewRenderer(Context context) {
        super(context);
    }

    public SurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents events) {
        this.rendererEvents = events;
    }

    public void release() {
        rendererEvents = null;
    }

    public void setScalingType(RendererCommon.ScalingType scalingType) {
        this.scalingType = scalingType;
    }

    public void setEnableHardwareScaler(boolean enabled) {
        this.enableHardwareScaler = enabled;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    public long getFramesReceived() {
        return framesReceived;
    }

    @Override
    public void onFrame(VideoFrame frame) {
        framesReceived++;
    }
}
