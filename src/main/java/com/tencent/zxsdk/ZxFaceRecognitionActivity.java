/*
 * Runs a face-capture screen. Each camera preview frame goes to the face-tracking SDK, and the
 * landmark points it returns decide whether the screen shows the prepare or the ready frame. When
 * a face stays inside the portrait frame on the ready page, a 1.5-second animation plays and then
 * a picture is taken, rotated, saved to a temporary file and shown on the confirm page. Using the
 * picture sends it, with the name and ID number from the launching intent, to a face-compare
 * service; the result screen or an error dialog then ends the flow with a callback. The preview
 * callback, posted runnables and click handlers all share mIsProcessing, mIsAnimRunning,
 * mIsInitState and mPageType.
 */
package com.tencent.zxsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.youtufacetrack.YoutuFaceTrack;
import com.tencent.zxsdk.util.LogUtil;
import com.tencent.zxsdk.util.ZxHttpEngine;
import com.tencent.zxsdk.util.ZxUtil;
import com.tencent.zxsdk.widget.ZxCameraView;
import com.tencent.zxsdk.widget.ZxCommonDialog;
import com.tencent.zxsdk.widget.ZxGuideDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * The preview, picture and click callbacks are all registered on this activity itself in onCreate.
 */
public class ZxFaceRecognitionActivity extends ZxBaseActivity implements Camera.PreviewCallback, Camera.PictureCallback, View.OnClickListener {

    private ZxCameraView mCameraView;

    private RelativeLayout mCameraPaddingLayout;
    private ImageView mAnimImage;
    private ImageView mDrawView;
    /**
     * Resource id of the frame drawable last applied to mDrawView; the frame processing compares
     * against it so the background is reset only when the state actually changes.
     */
    private int mDrawViewBgId;
    /**
     * The three bottom bars are shown one at a time by switchPage: this one for init and prepare,
     * the second for ready, the third for the confirm page.
     */
    private View mBottomLayout;
    private View mBottomLayout2;
    private View mBottomLayout3;
    private TextView mBottomNote;

    /**
     * Time the face first entered the frame, or -1 while it is not in the frame; set by
     * isInPortraitFrame and reset to -1 after each capture.
     */
    private long mFaceOkTime = -1;
    private double mAngle = 0.0;
    private String mImagePath;
    private String mName;
    private String mIdcard;

    /**
     * Latest preview buffer, handed from onPreviewFrame to DoImageProcessing.
     */
    private byte[] mFrameData = null;
    private YoutuFaceTrack.FaceStatus[] mFaceStatus = null;

    /**
     * Set while DoImageProcessing runs, so onPreviewFrame drops new frames instead of queuing more
     * work.
     */
    private boolean mIsProcessing = false;
    /**
     * Incremented on each retake and compared with mTryCount from the base class to decide when
     * the retake button is disabled.
     */
    private int curTryCount = 1; // 人脸识别从1开始

    //加速度传感器相关的参数
    private SensorManager mSensorManager;
    private Sensor mAcceleroMeter;

    private static final int CODE_RESULT_PAGE = 3;
    /**
     * True from the start of the countdown animation until it is cancelled or mPrepareRunnable
     * fires; it stops a second countdown from being scheduled.
     */
    private boolean mIsAnimRunning = false;
    /**
     * Fires 1500 ms after the countdown starts; the taken picture arrives later in onPictureTaken.
     */
    private Runnable mPrepareRunnable = new Runnable() {
        @Override
        public void run() {
            mAnimImage.setVisibility(View.GONE);
            if (mCameraView != null && mCameraView.isCameraOpened()) {
                mCameraView.takePicture();
            }
            mIsAnimRunning = false;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake while the user holds still for the capture.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Intent intent = getIntent();
        // Name and ID number are not used locally; they are only sent later in the face-compare
        // request.
        mName = intent.getStringExtra("name");
        mIdcard = intent.getStringExtra("idcard");

        setContentView(R.layout.zx_face_recognition_activity);

        mCameraPaddingLayout = (RelativeLayout)findViewById(R.id.layout_camera_padding);
        mCameraView = (ZxCameraView)findViewById(R.id.camera_preview);
        // Preview frames come back to onPreviewFrame and captured image bytes to onPictureTaken.
        mCameraView.setCameraPreviewCallback(this);
        mCameraView.setCameraPictureCallback(this);

        mDrawView = (ImageView)findViewById(R.id.draw_view);
        mDrawViewBgId = R.drawable.zx_portrait_frame_init;

        mAnimImage = (ImageView)findViewById(R.id.image_anim);
        mBottomLayout = findViewById(R.id.layout_bottom);
        mBottomLayout2 = findViewById(R.id.layout_bottom2);
        mBottomLayout3 = findViewById(R.id.layout_bottom3);
        mBottomNote = (TextView)findViewById(R.id.text_bottom_note);

        //初始化加速度传感器
        mSensorManager = (SensorManager) this.getSystemService(Context.SENSOR_SERVICE);
        mAcceleroMeter = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        findViewById(R.id.text_title_left).setOnClickListener(this);
        findViewById(R.id.retake_picture).setOnClickListener(this);
        findViewById(R.id.use_picture).setOnClickListener(this);

        //显示引导
        if(!ZxGuideDialog.checkAndShowDialog(this, ZxGuideDialog.GuideType.EFaceRecognition, new ZxGuideDialog.EventListener(){
            @Override
            public void onClose() {
                // mInitTime stays 0 while the guide is open, so onPreviewFrame ignores frames
                // until this runs.
                mInitTime = System.currentTimeMillis();
            }
        })){
            // No guide was shown, so detection may start at once.
            mInitTime = System.currentTimeMillis();//记录初始时间
        }

        //初始化人脸识别SDK
        YoutuFaceTrack.getInstance().init(this, getIntent().getStringExtra("license_name"), 0, true);
        // Loads the two bundled model files once the license init above has run.
        initModel();
    }

    /**
     * Reads each asset whole into a byte array sized by available() and passes both arrays to the
     * tracker. An IOException is only logged, and the screen stays open.
     */
    private void initModel() {
        try {
            //将模型文件数据读入到data字节数组中
            InputStream is = getAssets().open("ufdmtcc.bin");
            int s = is.available();
            byte[] data = new byte[s];
            is.read(data);
            is.close();

            is = getAssets().open("ufat.bin");
            s = is.available();
            byte []detData = new byte[s];
            is.read(detData);
            is.close();
            //调用YoutuSDK加载模型//
            YoutuFaceTrack.getInstance().Init(data, detData);
        } catch (IOException e) {
            LogUtil.e("FaceTrack", "initModel error");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The camera runs only while the activity is in the foreground, so preview frames stop
        // during pause.
        mCameraView.start();
    }

    @Override
    public void onPause() {
        mCameraView.stop();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if(mHandler != null) {
            // Drops a pending capture so mPrepareRunnable cannot fire after the activity is
            // destroyed.
            mHandler.removeCallbacks(mPrepareRunnable);
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        LogUtil.d("MyTag", "onBackPressed");
        // Reports code -1 with an empty bundle to the caller before closing.
        sendCallback(-1, new Bundle());
        finish();
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        LogUtil.d("MyTag", "onClick id = " + viewId);
        if (R.id.text_title_left == viewId) {
            // The title's left button behaves exactly like the back key.
            onBackPressed();
        } else if (R.id.take_picture == viewId) {
            // 点击拍照
            if (mCameraView != null && mCameraView.isCameraOpened()) {
                mCameraView.takePicture();
            }
        } else if (R.id.retake_picture == viewId) {
            // A retake resets the frame, returns to the init page, asks for a new sequence number
            // and restarts the camera, which was stopped after the picture.
            mDrawViewBgId = R.drawable.zx_portrait_frame_init;
            mDrawView.setBackgroundResource(mDrawViewBgId);
            switchPage(PageType.EInit);
            sendGetAppSeqReq(this);
            if(!mCameraView.isCameraOpened()) {
                mCameraView.start();
            }

            //将自增1放在判断里
            if (++curTryCount > mTryCount && mTryCount > 0) {
                //超过重试次数
                ((TextView)findViewById(R.id.retake_picture)).setTextColor(ZX_COMMON_TEXT_GRAY);
                ((TextView)findViewById(R.id.retake_picture)).setClickable(false);
            }
        } else if (R.id.use_picture == viewId) {
            //启动后台任务
            sendFaceCompareReq(this, mName, mIdcard, new File(mImagePath));
        }
    }

    /**
     * 拍摄每一帧预览回调
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera){
        // mInitTime is still 0 while the guide dialog is open.
        if(mInitTime <= 0){
            //引导图还未关闭，不进行人脸识别
            return ;
        }
        // Only the newest frame is kept. Work is posted to the handler rather than done in the
        // callback, and frames that arrive while a frame is being processed are dropped.
        if(!mIsProcessing){
            mFrameData = data;
            post(DoImageProcessing);
        }
    }

    /**
     * 开始播放动画
     */
    private void startFacePointAnim(boolean foundFace) {
        if (!foundFace) {
            //没有识别到人脸
            if(mIsAnimRunning) {
                // Face lost during the countdown: stop the animation, cancel the pending capture
                // and go back to the prepare page.
                AnimationDrawable animationDrawable = (AnimationDrawable)mAnimImage.getDrawable();
                if(animationDrawable.isRunning()) {
                    animationDrawable.stop();
                }
                mAnimImage.setVisibility(View.GONE);
                mIsAnimRunning = false;
                if(mHandler != null) {
                    mHandler.removeCallbacks(mPrepareRunnable);
                }
                switchPage(PageType.EPrepare);
            }
        } else {
            //识别到人脸
            if(!mIsAnimRunning && mPageType == PageType.EReady) {
                // The countdown starts only on the ready page and only once; mPrepareRunnable
                // takes the picture 1500 ms later unless a lost face cancels it first.
                mIsAnimRunning = true;
                mAnimImage.setVisibility(View.VISIBLE);
                AnimationDrawable animationDrawable = (AnimationDrawable)mAnimImage.getDrawable();
                if(!animationDrawable.isRunning()) {
                    animationDrawable.start();
                }
                postDelayed(mPrepareRunnable, 1500);
            }
        }
    }

    /**
     * Only the first face in status is checked. Its xys array holds x,y pairs. x must lie between
     * 20% and 80% of w, and y between 25% and 75% of h. Called with a 640x480 preview, w is 480
     * and h is 640, so x must be in (96, 384) and y in (160, 480).
     */
    private boolean isInPortraitFrame(YoutuFaceTrack.FaceStatus[] status, int w, int h) {
        //此处的w和h要反过来，才是真实的尺寸
        long marginX = Math.round(h * 0.25);
        long marginXR = Math.round(h * 0.75);
        long marginY = Math.round(w * 0.20);
        long marginYR = Math.round(w * 0.80);
        boolean foundFace = false;
        float[] faces = status[0].xys;
        int count = 0;
        for (int mi = 0; mi < faces.length; mi = mi + 2) {
            //遍历人脸关键点，判断是否都位于框内
            float x = faces[mi];
            float y = faces[mi + 1];
            if (x > marginY && x < marginYR && y >marginX && y < marginXR) {
                ++count;
            }
        }
        // Integer division first, then the 90% factor. With 180 floats, that is 90 points, so at
        // least 81 must be inside.
        if (count >= (faces.length /2) * 0.9f) {
            //90%原则，90%的关键点必须在框内
            foundFace = true;
        }
        if (foundFace) {
            long time = System.currentTimeMillis();
            if(mFaceOkTime <= 0) {
                //第一次识别到了人在框内，进行记录
                mFaceOkTime = time;
            }
        } else {
            mFaceOkTime = -1;
        }
        return foundFace;
    }

    /**
     * 开始处理当前帧
     */
    private long mInitTime = 0; //引导图结束后的系统时间
    /**
     * True until a face first enters the frame, or until more than 1000 ms pass after mInitTime.
     * Until then a missing face does not switch to the prepare frame.
     */
    private boolean mIsInitState = true;
    /**
     * Runs on the handler via post and reads the preview size on each run, so the size must be
     * current for mFrameData.
     */
    private Runnable DoImageProcessing = new Runnable(){
        @Override
        public void run() {
            boolean needUpdate = false;
            boolean findFace = false;
            mIsProcessing = true;
            Camera.Size cs = mCameraView.getCameraPreviewSize();
            int dataWidth = cs.width;
            int dataHeight = cs.height;
            if(mFrameData == null){
                mIsProcessing = false;
                return ;
            }
            // A null result is treated as no face in view.
            mFaceStatus = YoutuFaceTrack.getInstance().DoDetectionProcess(mFrameData, dataWidth, dataHeight);

             if (mFaceStatus == null) {
                LogUtil.d("MyTag", "mFaceStatus is null ");
                //没有找到人脸
                if(mIsInitState || mDrawViewBgId == R.drawable.zx_portrait_frame_prepare) {
                    //不需要更新
                } else {
                    //需要更新提示蓝框
                    mDrawViewBgId = R.drawable.zx_portrait_frame_prepare;
                    // Switches to the prepare frame only once; later null frames are skipped
                    // because the id already matches.
                    needUpdate = true;
                    switchPage(PageType.EPrepare);
                    startFacePointAnim(false);
                }
            } else {
                 LogUtil.d("MyTag", "mFaceStatus is not null ");
                // Height and width are passed swapped, matching the note in isInPortraitFrame.
                findFace = isInPortraitFrame(mFaceStatus, dataHeight, dataWidth);
                if(findFace) {
                    //已经进入框内
                    mIsInitState = false;
                    mBottomNote.setTextColor(ZX_WARNING_TEXT_RED);
                    if(mDrawViewBgId != R.drawable.zx_portrait_frame_ready) {
                        mDrawViewBgId = R.drawable.zx_portrait_frame_ready;
                        needUpdate = true;
                        switchPage(PageType.EReady);
                    }
                } else {
                    //没有进入框内
                    if(mIsInitState) {
                        // If the guide closed, for example, 1200 ms ago, the init state ends here.
                        long elapse = System.currentTimeMillis() - mInitTime;
                        if(elapse > 1000) {
                            mIsInitState = false;
                            mBottomNote.setTextColor(ZX_WARNING_TEXT_RED);
                        }
                    } else if(mDrawViewBgId != R.drawable.zx_portrait_frame_prepare) {
                        mDrawViewBgId = R.drawable.zx_portrait_frame_prepare;
                        needUpdate = true;
                        switchPage(PageType.EPrepare);
                    }
                }
                // Starts or cancels the countdown on every frame that has a face result; a null
                // result cancels it in the branch above instead.
                startFacePointAnim(findFace);
            }
            // The background is only reset when the frame id changed on this frame.
            if(needUpdate) {
                mDrawView.setBackgroundResource(mDrawViewBgId);
            }
            // Cleared last so the next preview frame can be taken.
            mIsProcessing = false;
        }
    };

    /* (non-Javadoc)
     * @see android.hardware.Camera.PictureCallback#onPictureTaken(byte[], android.hardware.Camera)
     */
    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        LogUtil.d("MyTag", "onPictureTaken ");
        Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
        LogUtil.d("MyTag", "width = " + bmp.getWidth());
        LogUtil.d("MyTag", "height = " + bmp.getHeight());

        LogUtil.d("MyTag", "getCameraInfo orientation = " + mCameraView.getCameraInfo().orientation);
        // The rotation depends only on the camera side and the bitmap's shape. For example, a
        // front-camera bitmap of 640x480 is wider than tall and gets 270 degrees, and a
        // back-camera bitmap of 480x640 gets 0.
        int degree = 0;
        if (mCameraView.isFrontCamera()) {
            if (bmp.getWidth() > bmp.getHeight()) {
                // 当宽度>高度时，表明是手机水平放置时的左90方式，旋转270度
                degree = 270;
            } else {
                // 当宽度<高度时，正常方式，旋转180度
                degree = 180;
            }
        } else {
            if (bmp.getWidth() > bmp.getHeight()) {
                // 当宽度>高度时，表明是手机水平放置时的右90方式，旋转90度
                degree = 90;
            } else {
                // 当宽度<高度时，正常方式，旋转0度
                degree = 0;
            }
        }
        // A rotation of 0 keeps the decoded bitmap as it is.
        if (degree != 0) {
            bmp = ZxUtil.rotateBitmap(bmp, degree);
        }

        // The same file name is used for every capture, so each picture overwrites the previous
        // one.
        mImagePath = ZxUtil.getPicFullPath("temp.bmp");
        File file = new File(mImagePath);
        LogUtil.d("MyTag", "path =  " + file.getAbsolutePath());

        FileOutputStream fos = null;
        boolean writeFailed = false;
        try {
            fos = new FileOutputStream(file);
            fos.write(ZxUtil.bitmap2Byte(bmp));
            fos.close();
        } catch (IOException e) {
            LogUtil.d("MyTag", "Cannot write to " + file, e);
            writeFailed = true;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }

        // The bitmap is no longer needed once its bytes have been written or the write has failed.
        bmp.recycle();

        if (writeFailed) {
            // The photo could not be saved, so the flow returns to the initial page and the
            // preview is restarted instead of showing the confirm page.
            post(new Runnable() {
                @Override
                public void run() {
                    mFaceOkTime = -1;
                    mDrawViewBgId = R.drawable.zx_portrait_frame_init;
                    mDrawView.setBackgroundResource(mDrawViewBgId);
                    switchPage(PageType.EInit);
                    // Stopped first so the restart begins from a closed camera.
                    if(mCameraView.isCameraOpened()) {
                        mCameraView.stop();
                    }
                    mCameraView.start();
                }
            });
            return;
        }

        //切换页面到“照片确认”
        post(new Runnable() {
            @Override
            public void run() {
                // The camera is stopped so no preview frames arrive while the confirm page is
                // shown; a retake starts it again.
                mFaceOkTime = -1;
                switchPage(PageType.EPictureOk);
                if(mCameraView.isCameraOpened()) {
                    mCameraView.stop();
                }
            }
        });

    }

    /**
     * Page states used by switchPage, and by startFacePointAnim to allow the countdown only in
     * EReady.
     */
    protected enum PageType {
        EInit,          //初始状态
        EPrepare,       //请对准采集区域
        EReady,         //已经进入框内
        EPictureOk      //照片拍摄结束
    }

    /**
     * Null until the first switchPage call.
     */
    private PageType mPageType;

    /**
     * 切换页面
     *
     * @param type
     */
    private void switchPage(PageType type) {
        // Only the bottom bars and mPageType change here; callers set the frame background
        // themselves.
        LogUtil.d("MyTag", "type=" + type);

        mPageType = type;

        switch (type) {
            case EInit:
            case EPrepare:
                mBottomLayout.setVisibility(View.VISIBLE);
                mBottomLayout2.setVisibility(View.GONE);
                mBottomLayout3.setVisibility(View.GONE);

                break;
            case EReady:
                mBottomLayout.setVisibility(View.GONE);
                mBottomLayout2.setVisibility(View.VISIBLE);
                mBottomLayout3.setVisibility(View.GONE);

                break;

            case EPictureOk:
                mBottomLayout.setVisibility(View.GONE);
                mBottomLayout2.setVisibility(View.GONE);
                mBottomLayout3.setVisibility(View.VISIBLE);

                break;
            default:
                break;
        }
    }

    /**
     * Response kept for the success callback in onActivityResult.
     */
    private String mRspData = null;
    /**
     * When more than one sequence number has been collected through retries, seq_no in the parsed
     * response is replaced with getSeqNoStr() before it is stored.
     */
    private void gotoResultPage(String data) {
        LogUtil.d("MyTag", "gotoResultPage data=" + data);

        //多次尝试时，需要替换掉seq_no
        if(mSeqNoList != null && mSeqNoList.size() > 1) {
            HashMap<String, String> map = ZxHttpEngine.parseRspData(data);
            map.put("seq_no", getSeqNoStr());
            mRspData = ZxHttpEngine.map2String(map);
        } else {
            mRspData = data;
        }

        Intent intent = new Intent(this, ZxResultActivity.class);
        intent.putExtra("from", 2);
        intent.putExtra("rsp_data", data);
        // The result screen's outcome comes back in onActivityResult under CODE_RESULT_PAGE.
        startActivityForResult(intent, CODE_RESULT_PAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.d("MyTag", "ZxIdcardOcrActivity onActivityResult");
        LogUtil.d("MyTag", "requestCode =" + requestCode);
        LogUtil.d("MyTag", "resultCode =" + resultCode);
        //success ,回调结果数据
        //fail ,调用sendGetAppSeqReq();
        if (CODE_RESULT_PAGE == requestCode) {
            // Success finishes this screen and passes the stored response with code 0. Any other
            // result requests a new sequence number so the user can try again.
            if (Activity.RESULT_OK == resultCode) {
                //成功
                finish();
                Bundle bundle = new Bundle();
                bundle.putString("rsp_data", mRspData);
                ZxFaceRecognitionActivity.this.sendCallback(0, bundle);
            } else {
                //失败
                sendGetAppSeqReq(this);
            }
        }
    }

    @Override
    protected void onAppSeqReady(final String seqno) {
        // Only closes the progress dialog; the sequence number itself is handled by the base
        // class.
        dismissProgressDialog();
    }

    /**
     * 活体检测+人脸比对
     */
    protected void sendFaceCompareReq(Context context, String name, String idcard, final File picFile) {
        // Builds a query string with account, time in seconds, type, name and ID number, encrypts
        // it with the app key and uploads the picture with it.
        LogUtil.d("MyTag", "sendFaceUniformReq type=16843169");
        showProgressDialog();

        String urlParam = getParamStr();

        long time = System.currentTimeMillis()/1000;
        String account = getIntent().getStringExtra("account");
        // Values are joined as they are, without URL encoding, before encryption.
        String reqData = "account=" + account
                + "&time=" + time
                + "&type=8"
                + "&name=" + name
                + "&creid_no=" + idcard;
        String appKey = getIntent().getStringExtra("app_key");
        reqData = ZxHttpEngine.encryptReqData(appKey, reqData);
        LogUtil.d("MyTag", "reqData=" + reqData);

        // The encrypted payload follows the shared query parameters from getParamStr.
        String url = "https://validate.verify-service.example/fcgi-bin/zx_sm_face_uniform.fcgi?" + urlParam +
                "&req_data=" + reqData;
        LogUtil.d("MyTag", "url=" + url);

        HashMap<String, Object> map = new HashMap<String, Object>();
        // The picture file is attached under the image_fn key.
        map.put("image_fn", picFile);
        ZxHttpEngine.getInstance().sendRequest(14, url, map,
                new ZxHttpEngine.BLCallbackListener() {
                    @Override
                    public void onBLCallbackSuccess(int statusCode, final JSONObject data) {
                        LogUtil.d("MyTag", "onBLCallbackSuccess data=" + data.toString());
                        // UI work is posted back to the handler; both branches close the progress
                        // dialog first.
                        post(new Runnable(){
                            @Override
                            public void run() {
                                dismissProgressDialog();
                                String resultStr = data.optString("rsp_data");
                                String appKey = getIntent().getStringExtra("app_key");
                                // The rsp_data field is decrypted with the same app key used for
                                // the request.
                                String rspData = ZxHttpEngine.decryptRspData(appKey, resultStr);
                                gotoResultPage(rspData);
                                // The picture path is added to the base-class media map on both
                                // success and failure.
                                addMutiMediaMap(picFile.getAbsolutePath(), 3);
                            }
                        });

                    }

                    @Override
                    public boolean onBLCallbackFailure(int statusCode, final JSONObject data) {
                        LogUtil.d("MyTag", "onBLCallbackFailure data=" + data);
                        post(new Runnable(){
                            @Override
                            public void run() {
                                dismissProgressDialog();
                                // Error code and message come from retcode and retmsg in the
                                // failure body.
                                final int errorCode = data.optInt("retcode");
                                final String errorMsg = data.optString("retmsg");
                                addMutiMediaMap(picFile.getAbsolutePath(), 3);
                                showErrorAlert(mContext, errorMsg, new ZxCommonDialog.CommonDialogListner() {
                                    @Override
                                    public void onConfirm() {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("retmsg", errorMsg);
                                        // Confirming the error returns its code and message to the
                                        // caller and closes the screen; cancelling leaves the
                                        // screen as it is.
                                        ZxFaceRecognitionActivity.this.sendCallback(errorCode, bundle);
                                        finish();
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
                            }
                        });
                        return false;
                    }
                });
    }
}
