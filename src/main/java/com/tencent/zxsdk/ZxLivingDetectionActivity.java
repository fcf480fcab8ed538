/*
 * Runs a liveness check in which the user reads a server-issued PIN on camera. It asks the server
 * for the PIN, feeds camera preview frames through the face tracker until the face sits inside a
 * portrait frame, and then records video while the lip-word view shows the PIN. The user can
 * replay or retake the video, or upload it for verification. Frames flow from onPreviewFrame into
 * DoImageProcessing, which updates mDrawViewBgId and mPageType through switchPage and starts a
 * 1.5-second animation whose end calls startVideoRecord. Nothing is processed until mPin is set by
 * sendPinReq's response and mInitTime is set once the guide dialog is gone.
 */
package com.tencent.zxsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.youtufacetrack.YoutuFaceTrack;
import com.tencent.zxsdk.util.LogUtil;
import com.tencent.zxsdk.util.ZxHttpEngine;
import com.tencent.zxsdk.util.ZxUtil;
import com.tencent.zxsdk.widget.ZxCameraView;
import com.tencent.zxsdk.widget.ZxCommonDialog;
import com.tencent.zxsdk.widget.ZxGuideDialog;
import com.tencent.zxsdk.widget.ZxLipWordView;
import com.tencent.zxsdk.widget.ZxMediaRecorder;
import com.tencent.zxsdk.widget.ZxVideoView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Implements Camera.PreviewCallback so the camera view hands every preview frame to
 * onPreviewFrame, and OnClickListener so one onClick handles the title, retake, use, play and
 * pause buttons.
 */
public class ZxLivingDetectionActivity extends ZxBaseActivity implements
        Camera.PreviewCallback, View.OnClickListener {

    private static final String TAG = "MyTag";

    private ZxCameraView mCameraView;
    private ZxMediaRecorder mMediaRecorder;

    private ImageView mDrawView;
    /**
     * Drawable id last applied to mDrawView's background. DoImageProcessing compares against it so
     * that switchPage and the background reset run only when the frame state actually changes
     * between init, prepare and ready.
     */
    private int mDrawViewBgId;
    private ImageView mAnimImage;
    private SensorManager mSensorManager;
    private Sensor mAcceleroMeter;
    private View mBottomLayout2;
    private TextView mBottomTitleText2;
    private View mBottomLayout3;
    private View mPreviewLayout;

    private View mBottomLayout;
    private TextView mBottomNote;
    private ZxVideoView mVideoView;
    private ZxLipWordView mZxLipWordView;
    private ImageView mVideoThumbnail;
    private ImageView mVideoPlayImage;
    private ImageView mVideoPauseImage;
    /**
     * Request code for ZxResultActivity, also sent as its "from" extra; onActivityResult matches
     * on it.
     */
    private static final int CODE_RESULT_PAGE = 3;

    /**
     * Start time of the current unbroken in-frame run, or -1 after the face leaves the frame or
     * recording stops; isInPortraitFrame sets it only on the first in-frame check after a reset.
     */
    private long mFaceOkTime = -1;
    private double mAngle = 0.0;

    /**
     * Latest preview buffer handed from onPreviewFrame to DoImageProcessing; it is replaced only
     * while mIsProcessing is false.
     */
    private byte[] mFrameData = null;
    private YoutuFaceTrack.FaceStatus[] mFaceStatus = null;
    /**
     * While true, onPreviewFrame drops incoming frames; DoImageProcessing sets it on entry and
     * clears it on both of its exit paths.
     */
    private boolean mIsProcessing = false;

    private String mName;
    private String mIdcard;
    private String mPin;
    /**
     * Counts takes starting at 1; each retake click adds one, and once it passes a positive
     * mTryCount the retake button is disabled. A value of 0 or less means no limit.
     */
    private int curTryCount = 1;
    /**
     * True from the moment the countdown animation starts until mPrepareRunnable runs or the face
     * leaves the frame; it keeps startFacePointAnim from restarting the animation on every frame.
     */
    private boolean mIsAnimRunning = false;
    /**
     * True from the start of recording setup until the recorder starts in onReady or the stop
     * runnable runs; it makes a second startVideoRecord call return early.
     */
    private boolean mIsPreparing = false;

    /**
     * Posted 1500 ms after the animation starts. It clears mIsAnimRunning before calling
     * startVideoRecord, because that method returns early while the flag is still set.
     */
    private Runnable mPrepareRunnable = new Runnable() {
        @Override
        public void run() {
            mAnimImage.setVisibility(View.GONE);
            mIsAnimRunning = false;
            startVideoRecord();
        }
    };

    private String mVideoPath;

    /**
     * Stays 0 until the guide dialog is closed or was never shown, and onPreviewFrame ignores
     * frames until then; it also marks the start of the 1-second grace period in
     * DoImageProcessing.
     */
    private long mInitTime = 0;
    /**
     * True until the face first enters the frame or one second passes after mInitTime; while true,
     * a missing or misplaced face does not switch the page to prepare.
     */
    private boolean mIsInitState = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on for the whole check, since the user may not touch it while holding
        // still.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.zx_living_detection_activity);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Name and idcard from the launching intent are used only in the PIN request.
        Intent intent = getIntent();
        mName = intent.getStringExtra("name");
        mIdcard = intent.getStringExtra("idcard");

        mPreviewLayout = findViewById(R.id.layout_preview);
        mCameraView = (ZxCameraView) findViewById(R.id.camera_preview);
        // Registers this activity for preview frames; they start arriving once onResume calls
        // mCameraView.start.
        mCameraView.setCameraPreviewCallback(this);

        mZxLipWordView = (ZxLipWordView) findViewById(R.id.lipword_view);
        mVideoView = (ZxVideoView) findViewById(R.id.video_view);
        mVideoView.setOnCompletionListener(mOnCompletionListener);

        mVideoThumbnail = (ImageView) findViewById(R.id.video_thumbnail);

        mDrawView = (ImageView) findViewById(R.id.draw_view);
        // Starts from the init frame drawable; only DoImageProcessing and retakeVideoRecord change
        // it later.
        mDrawViewBgId = R.drawable.zx_portrait_frame_init;

        mAnimImage = (ImageView) findViewById(R.id.image_anim);

        mBottomLayout = findViewById(R.id.layout_bottom);
        mBottomLayout2 = findViewById(R.id.layout_bottom2);
        mBottomLayout3 = findViewById(R.id.layout_bottom3);
        mBottomTitleText2 = (TextView) findViewById(R.id.text_bottom_title2);
        mBottomNote = (TextView) findViewById(R.id.text_bottom_note);
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

        mAcceleroMeter = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        findViewById(R.id.text_title_left).setOnClickListener(this);

        findViewById(R.id.retake_video).setOnClickListener(this);
        findViewById(R.id.use_video).setOnClickListener(this);
        mVideoPlayImage = (ImageView) findViewById(R.id.play_video);
        mVideoPauseImage = (ImageView) findViewById(R.id.pause_video);
        mVideoPlayImage.setOnClickListener(this);
        mVideoPauseImage.setOnClickListener(this);

        // checkAndShowDialog returns whether it showed the guide. If it did, mInitTime is set only
        // when the user closes the guide, so frame checks wait for it; otherwise mInitTime is set
        // at once.
        if (!ZxGuideDialog.checkAndShowDialog(ZxLivingDetectionActivity.this,
                ZxGuideDialog.GuideType.ELivingDetection,
                new ZxGuideDialog.EventListener() {
                    @Override
                    public void onClose() {
                        mInitTime = System.currentTimeMillis();
                    }
                })) {
            mInitTime = System.currentTimeMillis();
        }

        // The tracker is initialised with the intent's license name before initModel loads its
        // model data, and only then does sendPinReq start fetching the PIN.
        YoutuFaceTrack.getInstance().init(this, getIntent().getStringExtra("license_name"), 0, true);
        initModel();
        sendPinReq(this, mName, mIdcard);
    }

    /**
     * Reads two model assets whole into byte arrays, sizing each by available() and reading it
     * with a single read(), and passes both to the tracker's Init. On an IOException it only logs,
     * so the tracker is left without these models.
     */
    private void initModel() {
        try {
            InputStream is = getAssets().open("ufdmtcc.bin");
            int lenght = is.available();
            byte[]  buffer = new byte[lenght];
            is.read(buffer);
            is.close();
            InputStream is2 = getAssets().open("ufat.bin");
            int lenght2 = is2.available();
            byte[]  buffer2 = new byte[lenght2];
            is2.read(buffer2);
            is2.close();
            YoutuFaceTrack.getInstance().Init(buffer, buffer2);
        } catch (IOException e) {
            LogUtil.e("FaceTrack", "initModel error");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Opening the camera here and stopping it in onPause ties preview frames to the activity
        // being in the foreground.
        mCameraView.start();
    }

    @Override
    public void onPause() {
        mCameraView.stop();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Passes isDestroy true so that no page switch or playback setup runs, and the recorder
        // reference is dropped. It also cancels a pending mPrepareRunnable so that recording
        // cannot start after destruction.
        mZxLipWordView.stopTimer();
        stopVideoRecord(true);
        if (mHandler != null) {
            mHandler.removeCallbacks(mPrepareRunnable);
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        LogUtil.d(TAG, "onBackPressed");
        // Reports code -1 with an empty bundle to the caller before closing; the title's left
        // button goes through this same path.
        sendCallback(-1, new Bundle());
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        LogUtil.d(TAG, "onClick id = " + id);
        if (R.id.text_title_left == id) {
            onBackPressed();

        } else if (R.id.retake_video == id) {
            // The retake runs before the count is checked. With mTryCount 3, clicks one to three
            // raise curTryCount to 2, 3 and 4, and the third click disables the button, so the
            // user gets three retakes.
            retakeVideoRecord();
            curTryCount++;
            if (curTryCount > mTryCount && mTryCount > 0) {
                TextView tv = (TextView) findViewById(R.id.retake_picture);
                if (tv != null) {
                    tv.setTextColor(ZX_COMMON_TEXT_GRAY);
                }
                v.setClickable(false);
            }
        } else if (R.id.use_video == id) {
            // mVideoPath is set by startVideoRecord; the use button sits in mBottomLayout3, which
            // switchPage shows only for EVideoOk after a recording.
            File file = new File(mVideoPath);
            sendBiospyReq(this, file);
        } else if (R.id.play_video == id) {
            playVideo();
        } else if (R.id.pause_video == id) {
            pauseVideo();
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        LogUtil.d(TAG, "## onPreviewFrame");
        // Frames are dropped before the guide is dismissed, while recording, before the PIN
        // arrives, once a video is done, and while a frame is still being processed.
        if (mInitTime <= 0) {
            return;
        }
        if (mMediaRecorder != null && mMediaRecorder.isRecording()) {
            return;
        }
        if (TextUtils.isEmpty(mPin)) {
            return;
        }
        if (mPageType == PageType.EVideoOk) {
            return;
        }
        if (mIsProcessing) {
            return;
        }

        // Only the buffer reference is stored; DoImageProcessing reads mFrameData when it runs,
        // not the value at the time of posting.
        mFrameData = data;
        post(DoImageProcessing);
    }

    /**
     * Runs face detection on the newest frame, then picks the frame drawable and page from the
     * result and starts or cancels the countdown animation.
     */
    private Runnable DoImageProcessing = new Runnable()
    {
        @Override
        public void run() {
            mIsProcessing = true;
            // The preview size gives the frame width and height that the detector needs to read
            // the raw buffer.
            Camera.Size size = mCameraView.getCameraPreviewSize();
            int dw = size.width;
            int dh = size.height;

            boolean draw = false;
            if(mFrameData == null) {
                mIsProcessing = false;
                return;
            }

            // A null result is treated as no face found.
            mFaceStatus = YoutuFaceTrack.getInstance().DoDetectionProcess(mFrameData, dw, dh);;
            if (mFaceStatus == null) {
                LogUtil.d(TAG, "mFaceStatus is null ");
                // With no face, nothing changes during the init state or when the prepare frame is
                // already showing; otherwise the page drops back to prepare and any running
                // countdown is cancelled.
                if (mIsInitState || mDrawViewBgId == R.drawable.zx_portrait_frame_prepare) {

                } else {
                    draw = true;
                    mDrawViewBgId = R.drawable.zx_portrait_frame_prepare;
                    switchPage(PageType.EPrepare);
                    startFacePointAnim(false);
                }

            } else {
                // Height and width are passed in the order (dh, dw), which matches the (h, w)
                // order of isInPortraitFrame's parameters.
                boolean isInFrame = isInPortraitFrame(mFaceStatus, dh, dw);
                if (isInFrame) {
                    LogUtil.d(TAG, "isInFrame");
                    // Entering the frame ends the init state at once, without waiting for the
                    // one-second grace period.
                    mIsInitState = false;
                    mBottomNote.setTextColor(ZX_WARNING_TEXT_RED);
                    if (mIsInitState || mDrawViewBgId == R.drawable.zx_portrait_frame_ready) {

                    } else {
                        draw = true;
                        mDrawViewBgId = R.drawable.zx_portrait_frame_ready;
                        switchPage(PageType.EReady);
                    }
                } else {
                    // Grace period: with init at t=0, an off-frame face at t=800 ms leaves the
                    // init state on, while one at t=1200 ms ends it, so the next off-frame frame
                    // switches to prepare.
                    if (mIsInitState) {
                        long currentTime = System.currentTimeMillis();
                        if (currentTime - mInitTime > 1000) {
                            mIsInitState = false;
                            mBottomNote.setTextColor(ZX_WARNING_TEXT_RED);
                        }
                    } else {
                        if (mDrawViewBgId == R.drawable.zx_portrait_frame_prepare) {

                        } else {
                            draw = true;
                            mDrawViewBgId = R.drawable.zx_portrait_frame_prepare;
                            switchPage(PageType.EPrepare);
                        }
                    }
                }
                // Called for every frame with a face, in frame or not, so the countdown starts or
                // cancels frame by frame.
                startFacePointAnim(isInFrame);
            }

            // only redraw the frame when its state changed
            if(draw) {
                mDrawView.setBackgroundResource(mDrawViewBgId);
            }

            mIsProcessing = false;
        }
    };

    /**
     * Page states: EInit and EPrepare show the live camera with the first bottom bar, EReady shows
     * the reading bar, and EVideoOk shows the recorded video with the replay, retake and use
     * controls.
     */
    protected enum PageType {
        EInit,
        EPrepare,
        EReady,
        EVideoOk,
    }

    private PageType mPageType = PageType.EInit;

    /**
     * Out of frame, it pauses the lip-word prepare timer and cancels a running animation along
     * with its pending mPrepareRunnable. In frame, it resumes the timer and, only on EReady with a
     * PIN set and no recording running, starts the animation and schedules recording 1500 ms
     * later, so the face must stay in frame for that whole time.
     */
    private void startFacePointAnim(boolean isInFrame) {
        LogUtil.d(TAG, "startFacePointAnim  isInFrame = " + isInFrame);
        LogUtil.d(TAG, "mIsAnimRunning = " + mIsAnimRunning);
        LogUtil.d(TAG, "mPageType = " + mPageType);

        if (!isInFrame) {
            mZxLipWordView.pausePrepareTimer();
            if (mIsAnimRunning) {
                // The cast requires the image view's drawable to be an AnimationDrawable; any
                // other drawable throws ClassCastException.
                AnimationDrawable drawable = (AnimationDrawable) mAnimImage.getDrawable();
                if (drawable.isRunning()) {
                    drawable.stop();
                }
                mAnimImage.setVisibility(View.GONE);
                mIsAnimRunning = false;
                if (mHandler != null) {
                    mHandler.removeCallbacks(mPrepareRunnable);
                }
            }
        } else {
            mZxLipWordView.resumePrepareTimer();
            if (!mIsAnimRunning) {
                if (mMediaRecorder != null && mMediaRecorder.isRecording()) {
                    return;
                }
                if (TextUtils.isEmpty(mPin)) {
                    return;
                }
                // EReady is set by DoImageProcessing just before this call, at the moment the face
                // first enters the frame.
                if (mPageType == PageType.EReady) {

                } else {
                    return;
                }

                mIsAnimRunning = true;
                mAnimImage.setVisibility(View.VISIBLE);
                AnimationDrawable drawable = (AnimationDrawable) mAnimImage.getDrawable();
                if (!drawable.isRunning()) {
                    drawable.start();
                }

                postDelayed(mPrepareRunnable, 1500);
            }
        }
    }

    // The face counts as in frame when at least 90% of its points lie inside the portrait frame.
    private boolean isInPortraitFrame(YoutuFaceTrack.FaceStatus[] faces, int h, int w) {
        boolean isInFrame = false;
        // Builds the bounds from the middle half of w and from 20% to 80% of h; with h=480 and
        // w=640 these are 160 to 480 and 96 to 384. Only the first face's points are checked.
        long portraitFrameX = Math.round(w * 0.25);
        long portraitFrameRX = Math.round(w * 0.75);
        long portraitFrameY = Math.round(h * 0.2);
        long portraitFrameBY = Math.round(h * 0.8);
        int inPointNum = 0;

        YoutuFaceTrack.FaceStatus face0 = faces[0];
        float[] pointArr = face0.xys;
        // xys holds interleaved x, y pairs, so the loop steps by two. Each x is tested against the
        // bounds built from h, and each y against the bounds built from w.
        for (int i = 0; i < pointArr.length; i += 2) {
            float x = pointArr[i];
            float y = pointArr[i + 1];
            if (x > portraitFrameY && x < portraitFrameBY && y > portraitFrameX && y < portraitFrameRX) {
                inPointNum++;
            }
        }

        // pointArr.length / 2 is integer division and gives the point count; with 180 floats (90
        // points), at least 81 points must pass.
        if (inPointNum >= pointArr.length / 2 * 0.9f) {
            isInFrame = true;
        }

        if (isInFrame) {
            long currentTime = System.currentTimeMillis();
            if (mFaceOkTime <= 0) {
                mFaceOkTime = currentTime;
            }
        } else {
            mFaceOkTime = -1;
        }

        return isInFrame;
    }

    /**
     * mPageType is set before the views change so that the frame checks see the new page. Each
     * case sets all three bottom layouts; EReady leaves the camera and video views as they were.
     */
    private void switchPage(final PageType type) {
        LogUtil.d(TAG, "switchPage type=" + type);
        mPageType = type;

        switch (type) {
            case EInit:
            case EPrepare: {
                mBottomLayout.setVisibility(View.VISIBLE);
                mBottomLayout2.setVisibility(View.GONE);
                mBottomLayout3.setVisibility(View.GONE);

                mCameraView.setVisibility(View.VISIBLE);
                mDrawView.setVisibility(View.VISIBLE);

                mVideoView.setVisibility(View.GONE);
                mVideoThumbnail.setVisibility(View.GONE);
                mVideoPlayImage.setVisibility(View.VISIBLE);
                mVideoPauseImage.setVisibility(View.GONE);
            }
            break;

            case EReady: {
                mBottomLayout.setVisibility(View.GONE);
                mBottomLayout2.setVisibility(View.VISIBLE);
                // Sets the reading-stage title; onReady later replaces it once recording begins.
                mBottomTitleText2.setText("\u51c6\u5907\u8bfb\u6570");
                mBottomLayout3.setVisibility(View.GONE);
            }
            break;

            case EVideoOk: {
                mBottomLayout.setVisibility(View.GONE);
                mBottomLayout2.setVisibility(View.GONE);
                mBottomLayout3.setVisibility(View.VISIBLE);

                mCameraView.setVisibility(View.GONE);
                mDrawView.setVisibility(View.GONE);

                mVideoThumbnail.setVisibility(View.VISIBLE);
            }
            break;
        }
    }

    /**
     * Reopens the camera if stopVideoRecord closed it, which restarts preview frames. Leaving
     * EVideoOk lets onPreviewFrame accept frames again. mIsInitState stays false, so a retake gets
     * no grace period. It then asks for a new app sequence.
     */
    private void retakeVideoRecord() {
        LogUtil.d(TAG, "retakeVideoRecord()");
        if (!mCameraView.isCameraOpened()) {
            mCameraView.start();
        }

        switchPage(PageType.EInit);
        mDrawViewBgId = R.drawable.zx_portrait_frame_init;
        mDrawView.setBackgroundResource(mDrawViewBgId);
        sendGetAppSeqReq(this);
    }

    @Override
    protected void onAppSeqReady(String appSeq) {
    }

    /**
     * The recorder is created before the guards, so it exists even when the method returns early.
     * Each take deletes and then reuses the same video.mp4 in the cache directory, so a retake
     * overwrites the previous video.
     */
    private void startVideoRecord() {
        LogUtil.d(TAG, "startVideoRecord()");
        LogUtil.d(TAG, "mPageType =" + mPageType);
        LogUtil.d(TAG, "mPin =" + mPin);

        if (mMediaRecorder == null) {
            mMediaRecorder = new ZxMediaRecorder();
        }

        if (mIsAnimRunning || mIsPreparing) {
            return;
        }
        if (mMediaRecorder != null && mMediaRecorder.isRecording()) {
            return;
        }
        if (TextUtils.isEmpty(mPin)) {
            return;
        }
        if (mPageType == PageType.EVideoOk) {
            return;
        }

        // Set before the post so that a second call arriving before onReady returns early.
        mIsPreparing = true;

        mVideoPath = mContext.getCacheDir() + File.separator + "video.mp4";
        final File file = new File(mVideoPath);
        if (file.exists()) {
            file.delete();
        }

        ZxLivingDetectionActivity.this.post(new Runnable() {
            @Override
            public void run() {
                // Runs the page switch and the lip-word start through post, so these UI changes
                // happen in the activity's queued runnable instead of inside this call.
                switchPage(PageType.EReady);

                LogUtil.d(TAG, "startWordSpeak()");
                ZxLivingDetectionActivity.this.mZxLipWordView.startWordSpeak(
                        mPin, new ZxLipWordView.OnEventListener() {
                            @Override
                            public void onReady() {
                                mBottomTitleText2.setText("\u62cd\u6444\u4e2d");
                                // Recording begins only when the lip-word view reports that it is
                                // ready, not when startVideoRecord runs.
                                mMediaRecorder.startVideoRecord(mCameraView.getCamera(),
                                        mCameraView.getCameraPreviewSize(), mVideoPath);
                                mIsPreparing = false;
                            }

                            @Override
                            public void onStop(int delayTime) {
                                LogUtil.d(TAG, "onStop() interval=" + delayTime);

                                // delayTime comes from the lip-word view. After that delay the
                                // view is hidden and recording stops with isDestroy false, which
                                // switches to EVideoOk and loads playback.
                                ZxLivingDetectionActivity.this.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        LogUtil.d(TAG, "run()");
                                        mZxLipWordView.setVisibility(View.GONE);
                                        stopVideoRecord(false);
                                        mIsPreparing = false;
                                    }
                                }, delayTime);

                            }
                        });

                mZxLipWordView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * With isDestroy true (from onDestroy), it drops the recorder and changes no page. With false
     * (after the PIN is read), it keeps the recorder for reuse, stops the camera so no more frames
     * arrive, shows the video page and prepares playback.
     */
    private void stopVideoRecord(boolean isDestroy) {
        LogUtil.d(TAG, "stopVideoRecord()");
        if (mMediaRecorder != null) {
            mMediaRecorder.stopVideoRecord();
            if (isDestroy) {
                mMediaRecorder = null;
            }
        }

        if (mCameraView != null && mCameraView.isCameraOpened()) {
            mCameraView.stop();
        }
        mFaceOkTime = -1;

        LogUtil.d(TAG, "1");
        if (!isDestroy) {
            switchPage(PageType.EVideoOk);
            prepareVideo();
        }

    }

    /**
     * Sizes the video view to the preview size, points it at the recorded file, and shows a
     * thumbnail cut to the preview layout's aspect ratio until the video is played.
     */
    private void prepareVideo() {
        LogUtil.d(TAG, "prepareVideo()");
        if (mMediaRecorder == null) {
            mMediaRecorder = new ZxMediaRecorder();
        }

        Camera.Size size = mCameraView.getCameraPreviewSize();
        LogUtil.d(TAG, "size.width = " + size.width);
        LogUtil.d(TAG, "size.height = " + size.height);
        mVideoView.setSize(size.width, size.height);

        mCameraView.setVisibility(View.GONE);
        mDrawView.setVisibility(View.GONE);
        mVideoView.setVisibility(View.VISIBLE);
        mVideoView.setVideoPath(mVideoPath);
        mVideoThumbnail.setVisibility(View.VISIBLE);

        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(mVideoPath, MediaStore.Images.Thumbnails.MINI_KIND);
        if (bitmap != null && bitmap.getHeight() > 0 && bitmap.getWidth() > 0) {
            // For example, a 512x384 thumbnail in a 1080x720 layout gives height 512*720/1080=341
            // and paddingY (384-341)/2=21, so rows 21 to 361 are kept. If the layout is relatively
            // taller, paddingY is not positive and the thumbnail is used as is.
            int height = bitmap.getWidth() * mPreviewLayout.getHeight() / mPreviewLayout.getWidth();
            int paddingY = (bitmap.getHeight() - height) / 2;
            if (paddingY > 0) {
                bitmap = ZxUtil.cropBitmap(bitmap, 0, paddingY, bitmap.getWidth(), height);
            }
            byte[] imageData = ZxUtil.bitmap2Byte(bitmap);

            // The drawable is decoded from the encoded bytes into its own bitmap, so recycling the
            // source bitmap afterwards does not affect it.
            Drawable drawable = Drawable.createFromStream(new ByteArrayInputStream(imageData), null);
            mVideoThumbnail.setImageDrawable(drawable);
            bitmap.recycle();
        } else {
            // A missing or empty thumbnail is taken to mean the recording failed; confirming the
            // alert closes the activity.
            showErrorAlert(mContext, "\u89c6\u9891\u5f55\u5236\u51fa\u9519", new ZxCommonDialog.CommonDialogListner() {
                @Override
                public void onConfirm() {
                    finish();
                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

    /**
     * The thumbnail stays hidden after a pause and is shown again only by prepareVideo.
     */
    private void playVideo() {
        LogUtil.d(TAG, "playVideo()");
        mVideoView.start();
        mVideoThumbnail.setVisibility(View.GONE);
        mVideoPlayImage.setVisibility(View.GONE);
        mVideoPauseImage.setVisibility(View.VISIBLE);
    }

    private void pauseVideo() {
        LogUtil.d(TAG, "pauseVideo()");
        mVideoView.pause();
        mVideoPlayImage.setVisibility(View.VISIBLE);
        mVideoPauseImage.setVisibility(View.GONE);
    }

    /**
     * When playback ends, the buttons return to the play state so the video can be replayed.
     */
    MediaPlayer.OnCompletionListener mOnCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            mVideoPlayImage.setVisibility(View.VISIBLE);
            mVideoPauseImage.setVisibility(View.GONE);
        }
    };

    /**
     * Response reported through sendCallback when the result page returns RESULT_OK; set in
     * gotoResultPage.
     */
    private String mRspData = null;
    private void gotoResultPage(String rspData) {
        LogUtil.d(TAG, "gotoResultPage data=" + rspData);
        // When mSeqNoList holds more than one entry, the parsed response gets a seq_no field from
        // getSeqNoStr and is serialised back to a string.
        if (mSeqNoList != null && mSeqNoList.size() > 1) {
            HashMap<String, String> map = ZxHttpEngine.parseRspData(rspData);
            map.put("seq_no", getSeqNoStr());
            mRspData = ZxHttpEngine.map2String(map);
        } else {
            mRspData = rspData;
        }

        Intent intent = new Intent(ZxLivingDetectionActivity.this, ZxResultActivity.class);
        intent.putExtra("from", CODE_RESULT_PAGE);
        intent.putExtra("rsp_data", rspData);
        startActivityForResult(intent, CODE_RESULT_PAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.d(TAG, "ZxIdcardOcrActivity onActivityResult");
        LogUtil.d(TAG, "requestCode =" + requestCode);
        LogUtil.d(TAG, "resultCode =" + resultCode);

        switch (requestCode) {
            case CODE_RESULT_PAGE:
                // RESULT_OK finishes the activity and reports code 0 with mRspData; any other
                // result, including backing out of the result page, starts a new take.
                if (resultCode == Activity.RESULT_OK) {
                    finish();

                    Bundle resultData = new Bundle();
                    resultData.putString("rsp_data", mRspData);
                    sendCallback(0, resultData);
                } else {
                    retakeVideoRecord();
                }
                break;
        }
    }

    /**
     * Builds a query with account, time, type=16, mode=1, name and creid_no, encrypts it with the
     * intent's app_key, and sends it as req_data alongside getParamStr's parameters under request
     * id 15. A success reply decides whether the rest of the flow can proceed, because it carries
     * the PIN.
     */
    protected void sendPinReq(Context context, String name, String idcard) {
        showProgressDialog();

        String paramStr = getParamStr();
        // Time is sent in whole seconds, so 1234567 ms becomes 1234.
        final long time = System.currentTimeMillis() / 1000;
        String account = getIntent().getStringExtra("account");
        String reqData = "account=" + account
                + "&time=" + time
                + "&type=16"
                + "&mode=1"
                + "&name=" + name
                + "&creid_no=" + idcard;

        reqData = ZxHttpEngine.encryptReqData(getIntent().getStringExtra("app_key"), reqData);
        LogUtil.d(TAG, "reqData=" + reqData);

        String url = "https://validate.example/fcgi-bin/zx_sm_face_uniform.fcgi?"
                +paramStr+ "&req_data="+reqData;

        ZxHttpEngine.getInstance().sendRequest(15, url,
                new ZxHttpEngine.BLCallbackListener() {
            @Override
            public void onBLCallbackSuccess(int errno, final JSONObject data) {
                LogUtil.d(TAG, "onBLCallbackSuccess data=" + data.toString());

                // Both callbacks hand their work to the activity through post before dismissing
                // the dialog or touching views.
                ZxLivingDetectionActivity.this.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        HashMap<String, String> rspData = ZxHttpEngine.decryptAndParseRspData(
                                getIntent().getStringExtra("app_key"), data.optString("rsp_data"));

                        // Until this assignment gives a non-empty PIN, frame processing and
                        // recording stay idle; an empty PIN only shows an alert.
                        mPin = rspData.get("pin");
                        LogUtil.d(TAG, "mPin = " + mPin);

                        if (TextUtils.isEmpty(mPin)) {
                            showErrorAlert(mContext, "\u521d\u59cb\u5316\u5931\u8d25\uff0c\u70b9\u51fb\u786e\u5b9a\u9000\u51fa\u3002", null);
                        }
                    }
                });
            }

            @Override
            public boolean onBLCallbackFailure(int errno, final JSONObject data) {
                LogUtil.d(TAG, "onBLCallbackFailure data=" + data);
                ZxLivingDetectionActivity.this.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        showErrorAlert(mContext, data.optString("retmsg"), null);
                    }
                });
                return false;
            }
        });
    }

    /**
     * Uploads the recorded video as the multipart file field video_fn with an encrypted type=32
     * query under request id 16. Success decrypts rsp_data and opens the result page. Failure
     * reports -1005 for retcode 191328008 and -1006 for any other retcode, with retmsg in
     * rsp_data, then closes the activity. Both paths record the video path with addMutiMediaMap.
     */
    protected void sendBiospyReq(final Context context, final File videoFile) {
        LogUtil.d(TAG, "sendBiospyReq");
        showProgressDialog();

        String paramStr = getParamStr();
        long time = System.currentTimeMillis() / 1000;
        String account = getIntent().getStringExtra("account");
        String reqData = "account=" + account
                + "&time=" + time
                + "&type=32";

        reqData = ZxHttpEngine.encryptReqData(getIntent().getStringExtra("app_key"), reqData);
        LogUtil.d(TAG, "reqData=" + reqData);

        String url = "https://validate.example/fcgi-bin/zx_sm_face_uniform.fcgi?"
                +paramStr+"&req_data="+reqData;

        HashMap fileMap = new HashMap();
        fileMap.put("video_fn", videoFile);

        ZxHttpEngine.getInstance().sendRequest(16, url, fileMap,
                new ZxHttpEngine.BLCallbackListener() {
            @Override
            public void onBLCallbackSuccess(int errno, final JSONObject data) {
                LogUtil.d(TAG, "onBLCallbackSuccess data=" + data.toString());

                ZxLivingDetectionActivity.this.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        String rspDataStr = ZxHttpEngine.decryptRspData(
                                getIntent().getStringExtra("app_key"), data.optString("rsp_data"));

                        gotoResultPage(rspDataStr);
                        addMutiMediaMap(videoFile.getAbsolutePath(), 4);
                    }
                });
            }

            @Override
            public boolean onBLCallbackFailure(int errno, final JSONObject data) {
                LogUtil.d(TAG, "onBLCallbackFailure data=" + data);
                ZxLivingDetectionActivity.this.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        int retCode = data.optInt("retcode");
                        String retMsg = data.optString("retmsg");
                        addMutiMediaMap(videoFile.getAbsolutePath(), 4);
                        Bundle resultData = new Bundle();
                        resultData.putString("rsp_data", retMsg);
                        if (retCode == 191328008) {
                            sendCallback(-1005, resultData);
                        } else {
                            sendCallback(-1006, resultData);
                        }

                        finish();
                    }
                });
                return false;
            }
        });
    }
}
