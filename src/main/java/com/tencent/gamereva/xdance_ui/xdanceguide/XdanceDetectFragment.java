/*
 * Runs the pose-detection guide screen: it shows the camera preview and tells the player whether
 * their body is inside the detection frame. onCreateView inflates a 9:16 or 3:4 layout according
 * to the SDK config. onActivityCreated then clones both constraint sets, binds the views, and
 * registers a camera callback and an SDK link-status listener. Pose notifications switch the ring
 * between green and red and show guide images. AI connect re-applies the other constraint set if
 * the resolution changed and restarts the camera on the saved surface; pause and AI disconnect
 * stop the camera, and onDestroy unregisters both listeners.
 */
package com.tencent.gamereva.xdance_ui.xdanceguide;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.tencent.gamereva.xdance_ui.R;
import com.tencent.gamereva.xdancesdk.CgXdanceTriger;
import com.tencent.mirora.xdancesdk.GmCgXdanceError;
import com.tencent.mirora.xdancesdk.GmcgXdanceLinkStatusListener;
import com.tencent.mirora.xdancesdk.GmcgXdanceSdk;
import com.tencent.mirora.xdancesdk.UfoLog;
import com.tencent.mirora.xdancesdk.invoke.GmcgXdanceModule;
import com.tencent.mirora.xdancesdk.model.CgXdanceAiServerAddress;
import com.tencent.gamereva.xdancesdk.utils.CgHandlerUtils;
import com.tencent.xdance_ai.constants.HumanInfo;

import androidx.constraintlayout.widget.ConstraintSet;

import java.util.concurrent.atomic.AtomicBoolean;

import xdance.XdanceAiserver;

public class XdanceDetectFragment extends Fragment {
    private static final String TAG = XdanceDetectFragment.class.getSimpleName();
    private ConstraintLayout mRootView;
    private ImageView mIvBitmap, mIvDetectRing;
    private HumanPointsView mHumanPoints;
    private TextView mTvDebugFps, mTvDebugFrameId, mTvDebugInfo;
    private LinearLayout mLlDebug;
    private RelativeLayout mPreviewLayout;
    private SurfaceView mSurfaceView;
    private ImageView mIvGuideLeaveOrReturn, mIvDetetedSuccess;
    private View mTopShadowy;
    private View mHumanBody;
    /**
     * Records which layout is currently applied. It starts from the SDK config at inflate time and
     * is flipped in onAiConnect when the config differs. It selects both the ring drawables and
     * the constraint set to apply.
     */
    private boolean is720P = true;
    /**
     * Both sets are cloned from their layouts in initData, so onAiConnect can switch the root view
     * between aspect ratios without inflating again.
     */
    public ConstraintSet m34Set = new ConstraintSet();
    public ConstraintSet m916Set = new ConstraintSet();
    private XdanceCameraManager.CameraCallback mCameraCallBack;
    private GmcgXdanceLinkStatusListener mLinkStatusListener;
    private XdanceTipsDialog mTipDialog;
    /**
     * Kept so that a pending hide of the success image can be cancelled by GUIDE,
     * GUIDE_PLAYER_LEAVE, LOST and onDestroy.
     */
    private Runnable mDetecteSuccessDisapperRunnable = null;
    /**
     * Set by GUIDE_PLAYER_IN and cleared by DETECTED. The success image appears only when DETECTED
     * follows a GUIDE_PLAYER_IN.
     */
    private AtomicBoolean mIsFromLeaveOrReturnCmd = new AtomicBoolean(false);
    private XdanceDialog mExitDialog;
    /**
     * Saved in surfaceCreated so onAiConnect can reopen the camera on the same surface. It stays
     * null until the surface exists, and then onAiConnect skips reopening.
     */
    private SurfaceHolder mSurfaceHolder = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        is720P = GmcgXdanceSdk.Config.is720p;
        // With is720p true the 916 layout is used; otherwise the 34 layout is used.
        mRootView = (ConstraintLayout) inflater.inflate(is720P ? R.layout.xdance_detect_fragment_916 : R.layout.xdance_detect_fragment_34, container, false);
        return mRootView;
    }

    /**
     * Needs an attached activity to read the layouts, which is why it is called from
     * onActivityCreated and not from a constructor.
     */
    private void initData() {
        m34Set.clone(getActivity(), R.layout.xdance_detect_fragment_34);
        m916Set.clone(getActivity(), R.layout.xdance_detect_fragment_916);
    }

    private void initView() {
        mPreviewLayout = mRootView.findViewById(R.id.preview_layout);
        mSurfaceView = mRootView.findViewById(R.id.glSurfaceView);
        mTvDebugFps = mRootView.findViewById(R.id.tv_debug_fps);
        mTvDebugFrameId = mRootView.findViewById(R.id.tv_debug_frame_id);
        mLlDebug = mRootView.findViewById(R.id.ll_debug);
        mIvBitmap = mRootView.findViewById(R.id.iv_bitmap);
        mIvDetectRing = mRootView.findViewById(R.id.iv_detect_ring);
        mHumanBody = mRootView.findViewById(R.id.v_human_body);
        mIvGuideLeaveOrReturn = mRootView.findViewById(R.id.iv_guide_to_leave_or_return);
        mIvDetetedSuccess = mRootView.findViewById(R.id.iv_guide_detected);
        mHumanPoints = mRootView.findViewById(R.id.human_points);
        mTvDebugInfo = mRootView.findViewById(R.id.tv_debug_info);
        // The skeleton-point overlay is forced visible only when this flag is on; otherwise it
        // keeps the visibility set in the layout.
        if (CgXdanceTriger.isAiShowPoints) {
            mHumanPoints.setVisibility(View.VISIBLE);
        }
        // The camera opens only once the surface exists. The changed and destroyed callbacks do
        // nothing, so the camera is stopped through onPause or onAiDisconnect.
        mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                mSurfaceHolder = holder;
                openCamera(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {

            }
        });
    }

    public static XdanceDetectFragment newInstance() {
        XdanceDetectFragment fragment = new XdanceDetectFragment();
        return fragment;
    }

    /**
     * Must run after initView, because the callbacks registered here touch views bound there.
     */
    private void initListener() {
        // The initial decode mode comes from the config; onAiConnect may switch it later when the
        // resolution changes.
        if (GmcgXdanceSdk.Config.useLocalDecode) {
            XdanceCameraManager.getInstance().enableLocalDecode();
        } else {
            XdanceCameraManager.getInstance().disableLocalDecode();
        }
        // 初始化事件监听
        XdanceCameraManager.getInstance().addCallback(mCameraCallBack = new XdanceCameraManager.CameraCallback() {
            @Override
            public void onCameraOpened() {

            }

            @Override
            public void onCameraClosed() {

            }

            @Override
            public void onCameraBitmapChanged(Bitmap bitmap) {
                // The bitmap is applied through a Runnable posted with CgHandlerUtils rather than
                // inside the callback itself.
                CgHandlerUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        mIvBitmap.setImageBitmap(bitmap);
                    }
                });
            }

            @Override
            public void onHumanPointsShow(HumanInfo[] infoMatrixF, float srcW, float srcH, float scale) {
                // The points go straight to the overlay together with the source size and scale;
                // unlike the bitmap, this call is not posted.
                mHumanPoints.addHumanRect(infoMatrixF, srcW, srcH, scale);
            }
        });
        GmcgXdanceSdk.getInstance().registerXdanceLinkStatusListener(mLinkStatusListener = new GmcgXdanceLinkStatusListener() {
            // Drives the guide UI from pose status. Every branch sets the ring, and every branch
            // except DETECTED cancels any pending hide of the success image.
            @Override
            public void onPoseDetected(XdanceAiserver.PoseStatusNotify detected) {
                UfoLog.d(TAG, "XdanceDetectFragment/onPoseDetected: detected = " + detected);
                // For example, GUIDE_PLAYER_IN followed by DETECTED shows the success image for
                // 2000 ms. A DETECTED without a preceding GUIDE_PLAYER_IN only turns the ring
                // green.
                if (detected == XdanceAiserver.PoseStatusNotify.DETECTED) {
                    UfoLog.d(TAG, "XdanceDetectFragment/onPoseDetected: DETECTED");
                    mIvGuideLeaveOrReturn.setVisibility(View.GONE);
                    mIvDetectRing.setImageResource(is720P ? R.drawable.xdance_detect_green_916 : R.drawable.xdance_detect_green_34);
                    if (mIsFromLeaveOrReturnCmd.get()) {
                        mIvDetetedSuccess.setVisibility(View.VISIBLE);
                        mDetecteSuccessDisapperRunnable = new Runnable() {
                            @Override
                            public void run() {
                                mIvDetetedSuccess.setVisibility(View.GONE);
                            }
                        };
                        CgHandlerUtils.postDelay(mDetecteSuccessDisapperRunnable, 2000);
                    }
                    // Cleared so that a repeated DETECTED does not show the success image again.
                    mIsFromLeaveOrReturnCmd.set(false);
                } else if (detected == XdanceAiserver.PoseStatusNotify.GUIDE) {
                    UfoLog.d(TAG, "XdanceDetectFragment/onPoseDetected: GUIDE");
                    mIvGuideLeaveOrReturn.setVisibility(View.GONE);
                    mIvDetetedSuccess.setVisibility(View.GONE);
                    mIvDetectRing.setImageResource(is720P ? R.drawable.xdance_detect_red_916 : R.drawable.xdance_detect_red_34);
                    if (mDetecteSuccessDisapperRunnable != null) {
                        CgHandlerUtils.removeCallbacks(mDetecteSuccessDisapperRunnable);
                    }
                } else if (detected == XdanceAiserver.PoseStatusNotify.GUIDE_PLAYER_IN) {
                    UfoLog.d(TAG, "XdanceDetectFragment/onPoseDetected: GUIDE_PLAYER_IN");
                    // The guide image is shown only if an Activity is found by unwrapping the
                    // context; otherwise it is cleared and hidden.
                    Activity activity = findGlideUsableActivity(getActivity());
                    if (activity != null) {
                        GmcgXdanceModule.iMethodInvoke iMethodInvoke = GmcgXdanceModule.getInstance().getMethodInvoke();
                        // When the module supplies a method invoker, the animated drawable is
                        // played through it; otherwise the drawable is set as a static resource.
                        if (iMethodInvoke != null) {
                            iMethodInvoke.showGif(mIvGuideLeaveOrReturn, R.drawable.human_guide_in);
                        } else {
                            mIvGuideLeaveOrReturn.setImageResource(R.drawable.human_guide_in);
                        }
                        mIvGuideLeaveOrReturn.setVisibility(View.VISIBLE);
                    } else {
                        mIvGuideLeaveOrReturn.setImageDrawable(null);
                        mIvGuideLeaveOrReturn.setVisibility(View.GONE);
                    }
                    mIvDetectRing.setImageResource(is720P ? R.drawable.xdance_detect_red_916 : R.drawable.xdance_detect_red_34);
                    mIvDetetedSuccess.setVisibility(View.GONE);
                    if (mDetecteSuccessDisapperRunnable != null) {
                        CgHandlerUtils.removeCallbacks(mDetecteSuccessDisapperRunnable);
                    }
                    // Makes the next DETECTED show the success image.
                    mIsFromLeaveOrReturnCmd.set(true);
                } else if (detected == XdanceAiserver.PoseStatusNotify.GUIDE_PLAYER_LEAVE) {
                    UfoLog.d(TAG, "XdanceDetectFragment/onPoseDetected: GUIDE_PLAYER_LEAVE");
                    Activity activity = findGlideUsableActivity(getActivity());
                    if (activity != null) {
                        GmcgXdanceModule.iMethodInvoke iMethodInvoke = GmcgXdanceModule.getInstance().getMethodInvoke();
                        if (iMethodInvoke != null) {
                            iMethodInvoke.showGif(mIvGuideLeaveOrReturn, R.drawable.human_guide_leave);
                        } else {
                            mIvGuideLeaveOrReturn.setImageResource(R.drawable.guide_to_leave);
                        }
                        mIvGuideLeaveOrReturn.setVisibility(View.VISIBLE);
                    } else {
                        mIvGuideLeaveOrReturn.setImageDrawable(null);
                        mIvGuideLeaveOrReturn.setVisibility(View.GONE);
                    }
                    mIvDetetedSuccess.setVisibility(View.GONE);
                    if (mDetecteSuccessDisapperRunnable != null) {
                        CgHandlerUtils.removeCallbacks(mDetecteSuccessDisapperRunnable);
                    }
                    mIvDetectRing.setImageResource(is720P ? R.drawable.xdance_detect_red_916 : R.drawable.xdance_detect_red_34);
                } else if (detected == XdanceAiserver.PoseStatusNotify.LOST) {
                    UfoLog.d(TAG, "XdanceDetectFragment/onPoseDetected: LOST");
                    mIvGuideLeaveOrReturn.setVisibility(View.GONE);
                    mIvDetectRing.setImageResource(is720P ? R.drawable.xdance_detect_red_916 : R.drawable.xdance_detect_red_34);
                    mIvDetetedSuccess.setVisibility(View.GONE);
                    if (mDetecteSuccessDisapperRunnable != null) {
                        CgHandlerUtils.removeCallbacks(mDetecteSuccessDisapperRunnable);
                    }
                }
            }

            @Override
            public void onProgressChange(CgXdanceAiServerAddress.CgXdancePercent percent) {
            }

            @Override
            public void onGameLinkAiComplete() {
                UfoLog.d(TAG, "XdanceDetectFragment/onGameLinkAiComplete: ");
                // A tip dialog shown after a disconnect is closed once the link completes again.
                if (mTipDialog != null && mTipDialog.isShowing()) {
                    mTipDialog.dismiss();
                }
            }

            @Override
            public void onExposureChange(int exposureLevel) {
                // Forwards the exposure level to the camera manager unchanged.
                XdanceCameraManager.getInstance().changeCameraParams(exposureLevel);
            }

            @Override
            public void onAiConnect(Runnable runnable) {
                UfoLog.d(TAG, "XdanceDetectFragment/onAiConnect: " + GmcgXdanceSdk.Config.is720p);
                // Compares the layout currently applied with the current config. Example: the 916
                // layout was inflated (is720P true) and the config is now false, so the 3:4 set is
                // applied, the body outline changes, and local decode is enabled. The reverse case
                // applies the 9:16 set and disables local decode.
                if (is720P && !GmcgXdanceSdk.Config.is720p) {
                    m34Set.applyTo(mRootView);
                    mHumanBody.setBackgroundResource(R.drawable.human_body_34);
                    is720P = false;
                    mHumanBody.setBackgroundResource(R.drawable.human_body_34);
                    XdanceCameraManager.getInstance().enableLocalDecode();
                } else if (!is720P && GmcgXdanceSdk.Config.is720p) {
                    m916Set.applyTo(mRootView);
                    mHumanBody.setBackgroundResource(R.drawable.human_body_916);
                    is720P = true;
                    XdanceCameraManager.getInstance().disableLocalDecode();
                }
                // The confirm event is sent and the runnable is run on every connect, whether or
                // not the layout switched.
                GmcgXdanceSdk.getInstance().sendConfirmClickEvent();
                if (runnable != null) {
                    runnable.run();
                }
                // The camera is reopened only when a surface has already been created; before
                // that, surfaceCreated opens it.
                if (mSurfaceHolder != null) {
                    openCamera(mSurfaceHolder);
                    XdanceCameraManager.getInstance().onResume();
                }
            }

            @Override
            public void onAiDisconnect() {
                // The dialog is created once and reused for later disconnects. The camera is
                // stopped after the dialog is shown.
                if (mTipDialog == null) {
                    mTipDialog = new XdanceTipsDialog(getActivity());
                }
                mTipDialog.setContent("再跳一首吧").show();
                stopCamera();
            }

            @Override
            public void onGameServerClose1002() {

            }

            @Override
            public void onAiConnectFailure() {

            }

            @Override
            public void prepareToUseLocalDecoded() {

            }

            @Override
            public void prepareToUserCloudDecoded() {

            }

            @Override
            public void onError(GmCgXdanceError error) {
                // Shows the error message as a short toast using the host activity as context.
                Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAiserverAddressQueryError(GmCgXdanceError error) {

            }

            @Override
            public void onQrCodeQueryError(GmCgXdanceError error) {

            }

            @Override
            public void onExit(int triggerCode) {

            }

            @Override
            public void onServerLowLoad() {

            }
        });
        // The back area delegates to the host's back handling. The cast assumes the fragment is
        // hosted by XdanceActivity.
        mRootView.findViewById(R.id.v_btn_back_click_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XdanceActivity activity = (XdanceActivity) getActivity();
                if (activity != null) {
                    activity.onBackPressed();
                }
            }
        });
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    /**
     * The init order matters: constraint sets first, then view lookups, then the listeners that
     * use those views. mRootView is already set because onCreateView runs earlier.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
        initView();
        initListener();
    }

    /**
     * Detaches this fragment from the shared camera manager and the SDK, so their callbacks no
     * longer reach its views. It also closes the tip dialog and drops the pending hide task.
     */
    @Override
    public void onDestroy() {
        if (mCameraCallBack != null) {
            XdanceCameraManager.getInstance().removeCallBack(mCameraCallBack);
        }
        if (mLinkStatusListener != null) {
            GmcgXdanceSdk.getInstance().unRegisterXdanceLinkStatusListener(mLinkStatusListener);
        }
        if (mTipDialog != null && mTipDialog.isShowing()) {
            mTipDialog.dismiss();
        }
        if (mDetecteSuccessDisapperRunnable != null) {
            CgHandlerUtils.removeCallbacks(mDetecteSuccessDisapperRunnable);
        }
        super.onDestroy();
    }

    /**
     * Opens the camera for the host activity before starting the preview on the given surface.
     */
    private void openCamera(SurfaceHolder holder) {
        XdanceCameraManager.getInstance().openInActivity(getActivity());
        XdanceCameraManager.getInstance().startPreview(holder);
    }

    /**
     * Stops in the order pause, stop preview, close, so a later openCamera starts from a closed
     * camera.
     */
    private void stopCamera() {
        XdanceCameraManager.getInstance().onPause();
        XdanceCameraManager.getInstance().stopPreview();
        XdanceCameraManager.getInstance().close();
    }

    /**
     * Only resumes the camera manager; opening the camera is left to surfaceCreated or
     * onAiConnect.
     */
    @Override
    public void onResume() {
        super.onResume();
        initRenderer();
        XdanceCameraManager.getInstance().onResume();
    }

    /**
     * Pausing closes the camera completely rather than only suspending the preview.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopCamera();
    }

    /**
     * Walks the ContextWrapper chain until it reaches an Activity. It returns null for a null
     * context or for one that is neither an Activity nor a wrapper, for example when getActivity()
     * is null after detach.
     */
    public Activity findGlideUsableActivity(Context context) {
        if (context == null) return null;
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ContextWrapper) {
            return findGlideUsableActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    /**
     * Sizes the preview at 16:9 against the shorter screen side. It calls getActivity() without a
     * null check, so it must be called while the fragment is attached.
     */
    public void updatePreviewSize() {
        if (mPreviewLayout != null) {
            ConstraintLayout.LayoutParams surfaceViewLayoutParams = (ConstraintLayout.LayoutParams) mPreviewLayout.getLayoutParams();
            Point point = new Point();
            getActivity().getWindowManager().getDefaultDisplay().getSize(point);
            int screenWidth = point.x;
            int screenHeight = point.y;
            // Portrait 1080x2340 gives width 1080 and height 1080/9*16 = 1920. Landscape 2340x1080
            // gives height 1080 and width 1920.
            if (screenWidth < screenHeight) {
                surfaceViewLayoutParams.width = screenWidth;
                surfaceViewLayoutParams.height = (int) (screenWidth / 9f * 16f);
            } else {
                surfaceViewLayoutParams.height = screenHeight;
                surfaceViewLayoutParams.width = (int) (screenHeight / 9f * 16f);
            }
            mPreviewLayout.setLayoutParams(surfaceViewLayoutParams);
        }
    }

    private void initRenderer() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
