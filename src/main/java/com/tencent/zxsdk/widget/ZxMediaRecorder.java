/*
 * Wraps one MediaRecorder that records MP4 video and audio from an already opened camera into a
 * file. startVideoRecord unlocks the camera, configures the recorder and starts it. On any failure
 * it releases the recorder, locks the camera again and clears the recording flag. stopVideoRecord
 * stops and releases the recorder, and the error listener also calls it, so a recorder error ends
 * the recording. A released recorder is recreated on the next start.
 */
package com.tencent.zxsdk.widget;

import android.hardware.Camera;
import android.media.MediaRecorder;

import com.tencent.zxsdk.util.LogUtil;

public class ZxMediaRecorder {
    private MediaRecorder mMediaRecorder;
    private boolean mIsRecording;

    /**
     * A recorder error ends the recording through the same path as an explicit stop.
     */
    private MediaRecorder.OnErrorListener mOnErrorListener = new MediaRecorder.OnErrorListener() {
        public void onError(MediaRecorder mr, int what, int extra) {
            LogUtil.d("MyTag", "startVideoRecord onError");
            stopVideoRecord();
        }
    };

    public ZxMediaRecorder() {
        mMediaRecorder = new MediaRecorder();
    }

    public boolean isRecording() {
        return mIsRecording;
    }

    public void startVideoRecord(Camera camera, Camera.Size videoSize, String videoFile) {
        LogUtil.d("MyTag", "startVideoRecord");
        LogUtil.d("MyTag", "size.width = " + videoSize.width);
        LogUtil.d("MyTag", "size.height = " + videoSize.height);

        // Set before setup so a failure below can reset it; a failed start releases the recorder
        // and locks the camera again.
        mIsRecording = true;
        try {
            if (mMediaRecorder == null) {
                mMediaRecorder = new MediaRecorder();
            }
            mMediaRecorder.reset();
            // The camera must be unlocked before MediaRecorder can use it; it is locked again
            // only when setup fails.
            camera.unlock();
            mMediaRecorder.setCamera(camera);

            // MediaRecorder requires the sources before the output format, and the encoders and
            // size after it; in another order these setters throw.
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);

            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);

            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
            mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.DEFAULT);
            mMediaRecorder.setVideoSize(videoSize.width, videoSize.height);

            mMediaRecorder.setOutputFile(videoFile);

            mMediaRecorder.setOnErrorListener(mOnErrorListener);
            // Stores a 270-degree rotation in the file's metadata for players to apply; the frames
            // themselves are not rotated.
            mMediaRecorder.setOrientationHint(270);
            mMediaRecorder.prepare();
            mMediaRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.d("MyTag", "Exception e=" + e.getMessage());
            if (mMediaRecorder != null) {
                mMediaRecorder.release();
                mMediaRecorder = null;
            }
            try {
                camera.lock();
            } catch (Exception lockError) {
                LogUtil.d("MyTag", "lock e=" + lockError.getMessage());
            }
            mIsRecording = false;
        }
    }

    public void stopVideoRecord() {
        LogUtil.d("MyTag", "ZxMediaRecorder stopVideoRecord()");
        // With no recording started, or with the recorder already released, only the flag is
        // cleared. Exceptions from stop are ignored so that release still runs.
        if (mIsRecording && mMediaRecorder != null) {
            try {
                mMediaRecorder.setOnErrorListener(null);
                mMediaRecorder.setOnInfoListener(null);
                mMediaRecorder.setPreviewDisplay(null);
                mMediaRecorder.stop();
            } catch (Exception e) {

            }
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
        mIsRecording = false;
    }
}
