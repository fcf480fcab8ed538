/*
 * Holds the WebRTC objects of one connection: peer connection, video sink, audio track and named
 * data channels. close tears them down in order: each data channel is unregistered and disposed,
 * then the map is cleared, the peer connection is disposed and the sink destroyed, and the fields
 * are nulled so a second close skips them.
 */
package com.tencent.tcgsdk;

import java.util.HashMap;
import java.util.Iterator;

import org.twebrtc.AudioTrack;
import org.twebrtc.DataChannel;
import org.twebrtc.PeerConnection;

public class TcgClient {
    private static final String TAG = "TcgClient";
    protected PeerConnection mPeerConnection;
    protected TcgVideoSink mVideoSink;
    protected AudioTrack mAudioTrack;
    protected HashMap<String, DataChannel> mDataChannels = new HashMap<>();
    protected float mAudioVolume = 1.0f;

    public void close() {
        try {
            mAudioTrack = null;
            Iterator iter = mDataChannels.keySet().iterator();
            while (iter.hasNext()) {
                String key = (String) iter.next();
                DataChannel dc = this.mDataChannels.get(key);
                dc.unregisterObserver();
                dc.dispose();
            }

            this.mDataChannels.clear();
            if (mPeerConnection != null) {
                mPeerConnection.dispose();
                mPeerConnection = null;
            }

            if (null != mVideoSink) {
                mVideoSink.destroy();
                mVideoSink = null;
            }
            
        } catch (Exception e) {
            TLog.w(TAG, "close raise exception: "+e.getMessage());
        }
    }
}
