/*
 * Hosts the portrait body-capture flow. onCreate copies intent extras into fields and the static
 * CgXdanceTriger settings, builds the loading views and registers a link-status listener with
 * GmcgXdanceSdk. It then links with the token once camera permission is held. When the SDK reports
 * that local or cloud decoding is ready, a task delayed by 2 s hides the progress and back groups
 * and swaps an XdanceGuideFragment into the container. While the activity is resumed, gyroscope
 * rates are integrated into angles and handed to XdanceCameraManager. onDestroy cancels the
 * pending task, closes the dialogs, releases the SDK and unregisters the listener.
 */
package com.tencent.gamereva.xdance_ui.xdanceguide;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.tencent.gamereva.xdance_ui.R;
import com.tencent.gamereva.xdancesdk.CgXdanceTriger;
import com.tencent.mirora.xdancesdk.GmCgXdanceError;
import com.tencent.mirora.xdancesdk.GmcgXdanceLinkStatusListener;
import com.tencent.mirora.xdancesdk.GmcgXdanceSdk;
import com.tencent.mirora.xdancesdk.invoke.GmcgXdanceModule;
import com.tencent.mirora.xdancesdk.model.CgXdanceAiServerAddress;
import com.tencent.gamereva.xdancesdk.utils.CgHandlerUtils;

import androidx.fragment.app.FragmentTransaction;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import xdance.XdanceAiserver;

/**
 * XdanceActivity 作为竖屏页面做体感启动、页面展示的页面
 */
public class XdanceActivity extends androidx.appcompat.app.AppCompatActivity implements IXdanceContainer {

    private static final String TAG = XdanceActivity.class.getSimpleName();
    private ImageView mIvProcess;
    /*准备跳转的任务*/
    private Runnable mJumpRunnable = null;


    /**
     * 体感Token
     */
    private String mToken = "";



    //传感器
    private SensorManager mSensorMgr;

    /**
     * Stored as long so nanosecond timestamps keep full precision in dT.
     */
    private long mTimestamp;
    /**
     * Converts sensor timestamps from nanoseconds to seconds, so a 5,000,000 ns gap becomes 0.005
     * s.
     */
    private static final float NS2S = 1.0f / 1000000000.0f;
    /**
     * Holds the running sum of rate*dT for each axis, in radians. onResume resets mTimestamp but
     * not these totals, so the angles carry over across pauses within one instance.
     */
    private float[] mAngle = new float[3];//陀螺仪累计角度

    /**
     * 相机权限请求码
     */
    private static final int REQUEST_CODE_CAMERA = 1001;

    /**
     * Kept so that onDestroy can unregister the same instance that initListener registered.
     */
    private GmcgXdanceLinkStatusListener mLinkStatusListener;
    private TextView mTvProgress;
    private List<CgXdanceAiServerAddress.CgXdancePercent> mTips = new CopyOnWriteArrayList<>();
    private Group mGroupProgress;
    private Group mGroupBack;
    private XdanceTipsDialog mTipDialog = null;
    public XdanceDialog mExitDialog;
    private View mVBg;
    private static final String INTENT_TOKEN = "token";
    private static final String INTENT_MODEL = "model";
    private static final String INTENT_BROAD = "broad";
    private static final String INTENT_ANDROIDID = "androidId";
    /**
     * Set to true once a guide fragment has been committed. onGameServerClose1002 checks it so
     * that the QR-expired dialog does not appear over a running page.
     */
    private AtomicBoolean mHasShowPage = new AtomicBoolean(false);
    private static final String  INTENT_TESTENV= "testEnv";
    private boolean isTestEnv = false;
    /**
     * 陀螺仪监听
     */
    private SensorEventListener mSensorEventListener;
    private ConstraintLayout maxLayout;
    //tnn
    static {
        // Runs once, when the class is initialized, so the native library is loaded before any
        // instance exists. If the library is missing, class loading fails.
        System.loadLibrary("TNN");
    }

    /**
     * Only the camera grant is tested, but camera and storage are requested together. When the
     * camera grant is missing, linking waits for onRequestPermissionsResult.
     */
    private void checkPermission() {
        boolean permissionCamera = (androidx.core.content.ContextCompat.checkSelfPermission(XdanceActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);
        if (!permissionCamera) {
            androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CODE_CAMERA);
        } else {
            /*连接*/
            GmcgXdanceSdk.getInstance().link(mToken);
        }
    }

    /*是否使用端侧解码*/
    private boolean mUseLocal = false;

    /**
     * Must run before initView because it hands GmcgXdanceModule the application, which
     * ScreenUtils.getAdapterScreenWidth reads.
     */
    private void initData() {
        GmcgXdanceModule.getInstance().setApplication(this.getApplication());

        // Defaults to true when the extra is absent. start() never puts "useLocal", so activities
        // launched through it report local decoding.
        mUseLocal = getIntent().getBooleanExtra("useLocal", true);
        // Replaces the empty default. getStringExtra returns null when the extra is missing, and
        // that null is what link() later receives.
        mToken = getIntent().getStringExtra(INTENT_TOKEN);
        mSensorMgr = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

        isTestEnv = getIntent().getBooleanExtra(INTENT_TESTENV,false);
        // These are static fields, so each launch overwrites the values left by the previous one
        // in the same process.
        CgXdanceTriger.MODEL = getIntent().getStringExtra(INTENT_MODEL);
        CgXdanceTriger.BOARD = getIntent().getStringExtra(INTENT_BROAD);
        CgXdanceTriger.ANDROID_ID = getIntent().getStringExtra(INTENT_ANDROIDID);

        mHasShowPage.set(false);
        if (isTestEnv) {
            Toast.makeText(this,"测试环境，当前走测试域名",Toast.LENGTH_LONG).show();
            // Assigned only when the flag is true, so a later non-test launch in the same process
            // leaves isDebugHost as it was.
            CgXdanceTriger.isDebugHost = isTestEnv;
        }
    }

    /**
     * Registers one anonymous listener and keeps a reference to it. Most callbacks are empty; only
     * readiness, errors, exit and QR expiry change the UI.
     */
    private void initListener() {
        GmcgXdanceSdk.getInstance().registerXdanceLinkStatusListener(mLinkStatusListener = new GmcgXdanceLinkStatusListener() {
            @Override
            public void prepareToUseLocalDecoded() {
                Log.d(TAG, "XdanceActivity/prepareToUseLocalDecoded: ");
                /*等待视频消息到达*/
                mJumpRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // The task runs 2 s after scheduling, so it bails out if the activity is
                        // finishing or has been destroyed. The isDestroyed check is skipped below
                        // API 17, where that method does not exist.
                        if (!(XdanceActivity.this != null && !XdanceActivity.this.isFinishing() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !XdanceActivity.this.isDestroyed()))) {
                            return;
                        }

                            mGroupProgress.setVisibility(View.GONE);
                            mGroupBack.setVisibility(View.GONE);
                            /*代表AI准备好了 使用端侧解码*/
                            FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();

                            // true selects local decoding in the fragment; the cloud path passes
                            // false.
                            beginTransaction.replace(R.id.container, XdanceGuideFragment.newInstance(true));
                            // commitAllowingStateLoss lets the swap go through even if instance
                            // state was saved while the task waited.
                            beginTransaction.commitAllowingStateLoss();

                            mHasShowPage.set(true);

                        // Drops the loading background and the gif holder's background once the
                        // guide page is in place.
                        mVBg.setBackground(null);
                        mIvProcess.setBackground(null);

                    }
                };
                // Kept in mJumpRunnable so onDestroy can remove it. A second readiness callback
                // overwrites the field, so only the latest task stays removable.
                CgHandlerUtils.postDelay(mJumpRunnable,2000);;

            }

            @Override
            public void prepareToUserCloudDecoded() {
                Log.d(TAG, "XdanceActivity/prepareToUserCloudDecoded: ");
                /*等待视频消息到达*/
                mJumpRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if (!(XdanceActivity.this != null && !XdanceActivity.this.isFinishing() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !XdanceActivity.this.isDestroyed()))) {
                            return;
                        }

                            mGroupProgress.setVisibility(View.GONE);
                            mGroupBack.setVisibility(View.GONE);
                           FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
                            beginTransaction.replace(R.id.container, XdanceGuideFragment.newInstance(false));
                            beginTransaction.commitAllowingStateLoss();

                            mHasShowPage.set(true);

                        mVBg.setBackground(null);
                        mIvProcess.setBackground(null);

                    }
                };
                CgHandlerUtils.postDelay(mJumpRunnable,2000);




            }

            @Override
            public void onPoseDetected(XdanceAiserver.PoseStatusNotify poseStatusNotify) {

            }

            @Override
            public void onProgressChange(CgXdanceAiServerAddress.CgXdancePercent cgXdancePercent) {

            }

            @Override
            public void onError(GmCgXdanceError error) {
                CgHandlerUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(XdanceActivity.this, error.toString(), Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
             public void onExit(int reason) {
                // Only reason 1 closes the page; any other value is ignored.
                if (reason == 1) {
                    Toast.makeText(XdanceActivity.this, "与游戏断开链接，正在关闭采集画面", Toast.LENGTH_LONG).show();
                    finish();
                }
            }

            @Override
            public void onAiConnect(Runnable runnable) {

            }

            @Override
            public void onAiDisconnect() {

            }

            @Override
            public void onExposureChange(int rate) {

            }

            @Override
            public void onGameLinkAiComplete() {


            }

            @Override
            public void onServerLowLoad() {

            }

            @Override
            public void onGameServerClose1002() {
                // Suppressed once a guide page is shown. The dialog is created lazily, reused
                // afterwards and never shown twice at once.
                if (mHasShowPage.get()) {
                    return;
                }
                if (mTipDialog == null) {
                    mTipDialog = new XdanceTipsDialog(XdanceActivity.this);
                }
                if (mTipDialog.isShowing()) {
                    return;
                }
                SpannableString spannableString = new SpannableString("二维码已过期!\n请在电视上重新打开应用,扫码连接");
                // Indices 0 to 7 cover the seven characters of the first line, up to the newline,
                // at 1.2x. Everything from the newline onward is drawn at 0.8x.
                spannableString.setSpan(new RelativeSizeSpan(1.2f), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new RelativeSizeSpan(0.8f), 7, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mTipDialog.setContent(spannableString);
                mTipDialog.show();

            }

            @Override
            public void onQrCodeQueryError(GmCgXdanceError error) {
                    // Unlike onGameServerClose1002, this ignores mHasShowPage and does not check
                    // whether the dialog is already showing.
                    if (mTipDialog == null) {
                        mTipDialog = new XdanceTipsDialog(XdanceActivity.this);
                    }
                SpannableString spannableString = new SpannableString("二维码已过期!\n请在电视上重新打开应用,扫码连接");
                spannableString.setSpan(new RelativeSizeSpan(1.2f), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new RelativeSizeSpan(0.8f), 7, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mTipDialog.setContent(spannableString);
                    mTipDialog.show();
            }

            @Override
            public void onAiConnectFailure() {

            }

            @Override
            public void onAiserverAddressQueryError(GmCgXdanceError error) {
            }
        });
    }

    private void initView() {

        mGroupProgress = findViewById(R.id.group_progress);
        mGroupBack = findViewById(R.id.group_back);
        mTvProgress = findViewById(R.id.tv_progress);
        mIvProcess = findViewById(R.id.progress);
        mVBg = findViewById(R.id.v_bg);
        maxLayout = findViewById(R.id.maxlayout);
        // Uses LinearLayout params with CENTER gravity so the 9:16 width from ScreenUtils sits
        // centered, with full height.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtils.getAdapterScreenWidth(), ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        maxLayout.setLayoutParams(layoutParams);
        // A failure to set the background is printed and the page continues without it.
        try {
            mVBg.setBackgroundResource(R.drawable.xdance_tips_bg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        GmcgXdanceModule.iMethodInvoke infoHolder = GmcgXdanceModule.getInstance().getMethodInvoke();
        // The gif is shown only when a method-invoke holder is registered with GmcgXdanceModule;
        // otherwise the progress view stays empty.
        if (infoHolder != null) {
            infoHolder.showGif(mIvProcess, R.drawable.loading_gif);
        }
        // Routes the on-screen back area through the same exit confirmation as the system back
        // key.
        findViewById(R.id.v_btn_back_click_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    /**
     * Packs the launch arguments into extras under the keys initData reads. NEW_TASK is added
     * because starting an activity from a non-Activity context requires it.
     */
    public static void start(Context context, String token,boolean isTestEnv,String model,String broad,String androidId) {
        Intent intent = new Intent(context, XdanceActivity.class);
        intent.putExtra(INTENT_TOKEN, token);
        intent.putExtra(INTENT_TESTENV,isTestEnv);
        intent.putExtra(INTENT_MODEL, model);
        intent.putExtra(INTENT_BROAD, broad);
        intent.putExtra(INTENT_ANDROIDID, androidId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
            // Builds a new dialog on every press and overwrites mExitDialog. Confirming finishes
            // the activity, after which onDestroy releases the SDK; cancelling only dismisses the
            // dialog. The default back behavior is never invoked.
            mExitDialog = new XdanceDialog(this).showTitle("确认退出体感捕捉?")
                    .showContent("退出后，手机将断开与TV的连接，无法继续用手机进行体感捕捉").showConfirm("确定退出", new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    })
                    .showCancel("不退出", new Runnable() {
                        @Override
                        public void run() {
                            mExitDialog.dismiss();
                        }
                    });
            mExitDialog.show();
    }


    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recomputes the width after a configuration change, for example a rotation that swaps
        // width and height. maxLayout is null only before initView has run.
        if (maxLayout != null) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtils.getAdapterScreenWidth(), ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER;
            maxLayout.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_container_activity);
        // Order matters. initData sets the application that initView's width calculation needs,
        // and the listener is registered before checkPermission may call link(), so early link
        // callbacks are not missed.
        initData();
        initView();
        initListener();
        checkPermission();


    }


    @Override
    public void onDestroy() {
        // Removing the pending page swap keeps a fragment transaction from running after the
        // activity is gone.
        if (mJumpRunnable != null) {
            CgHandlerUtils.removeCallbacks(mJumpRunnable);
        }
        if (mTipDialog != null && mTipDialog.isShowing()) {
            mTipDialog.dismiss();
        }
        if (mExitDialog != null && mExitDialog.isShowing()) {
            mExitDialog.dismiss();
        }
        // Releases the SDK first, then unregisters the listener that initListener registered.
        GmcgXdanceSdk.getInstance().release();
        GmcgXdanceSdk.getInstance().unRegisterXdanceLinkStatusListener(mLinkStatusListener);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The listener is null when the device has no gyroscope. onResume registers a fresh one on
        // each resume and this call removes it again.
        if (mSensorEventListener != null) {
            mSensorMgr.unregisterListener(mSensorEventListener);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first result is checked, and it corresponds to CAMERA, the first requested
        // permission, so a storage denial does not stop linking. An empty result array, as when
        // the request is cancelled, is treated as a denial.
        if (requestCode == REQUEST_CODE_CAMERA) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                GmcgXdanceSdk.getInstance().link(mToken);
            } else {

                Toast.makeText(XdanceActivity.this, "请检查权限是否正常，并重新扫码", Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Zeroing the timestamp makes the first event after a resume only record its time, so no
        // dT spans the paused interval.
        mTimestamp = 0;
        List<Sensor> sensors = mSensorMgr.getSensorList(Sensor.TYPE_ALL);
        boolean isGrysor = false;
        for (Sensor sensor : sensors) {
            if (sensor.getType() == Sensor.TYPE_GYROSCOPE) {
                isGrysor = true;
                break;
            }
        }
        if (isGrysor) {
            // Registers at the fastest delivery rate; onPause unregisters it.
            mSensorMgr.registerListener(mSensorEventListener = new SensorEventListener() {
                @Override
                public void onSensorChanged(SensorEvent event) {
                    if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
                        float x = 0;
                        float y = 0;
                        float z = 0;
                        if (mTimestamp != 0) {
                            // Example: a rate of 0.5 rad/s with events 10,000,000 ns apart gives
                            // dT = 0.01 s, which adds 0.005 rad, about 0.29 degrees, to that axis.
                            final float dT = (event.timestamp - mTimestamp) * NS2S;


                            mAngle[0] += event.values[0] * dT;
                            mAngle[1] += event.values[1] * dT;
                            mAngle[2] += event.values[2] * dT;



                            // The accumulated radians are converted to degrees before they are
                            // passed to the camera.
                            x = (float) Math.toDegrees(mAngle[0]);
                            y = (float) Math.toDegrees(mAngle[1]);
                            z = (float) Math.toDegrees(mAngle[2]);

                            /*映射给相机*/
                            XdanceCameraManager.getInstance().setGrysor(x, y, z);
                        }
                        mTimestamp = event.timestamp;
                    }
                }

                @Override
                public void onAccuracyChanged(Sensor sensor, int accuracy) {

                }
            }, mSensorMgr.getDefaultSensor(Sensor.TYPE_GYROSCOPE), SensorManager.SENSOR_DELAY_FASTEST);
        } else {
            // Without a gyroscope, the camera receives zero angles on every resume.
            XdanceCameraManager.getInstance().setGrysor(0, 0, 0);
        }
    }

    @Override
    public boolean useLocal() {
        return mUseLocal;
    }
}
