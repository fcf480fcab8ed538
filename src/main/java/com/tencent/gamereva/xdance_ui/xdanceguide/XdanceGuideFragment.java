/*
 * Shows the guide screen and reacts to the xdance SDK link status: a confirm button appears once
 * the SDK reports an AI connection, and tapping it sends a confirm event and runs the runnable the
 * SDK supplied. The link-status listener registered in onActivityCreated drives the screen.
 * onAiConnect stores the runnable and shows the button, and onAiDisconnect hides it.
 * onServerLowLoad marks the server ready, replaces this fragment with XdanceDetectFragment and
 * clears the backgrounds. The view fields are filled in onCreateView, which runs before
 * onActivityCreated. onDestroyView unregisters the listener and cancels any pending tip post.
 */
package com.tencent.gamereva.xdance_ui.xdanceguide;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tencent.gamereva.xdance_ui.R;
import com.tencent.mirora.xdancesdk.GmCgXdanceError;
import com.tencent.mirora.xdancesdk.GmcgXdanceLinkStatusListener;
import com.tencent.mirora.xdancesdk.GmcgXdanceSdk;
import com.tencent.mirora.xdancesdk.UfoLog;
import com.tencent.mirora.xdancesdk.model.CgXdanceAiServerAddress;
import com.tencent.gamereva.xdancesdk.utils.CgHandlerUtils;

import xdance.XdanceAiserver;

public class XdanceGuideFragment extends Fragment {
    private static final String TAG = XdanceGuideFragment.class.getSimpleName();

    private View mRootView;
    private View mVBg;
    private View mVContent;
    private View mVContent2;

    private int[] mIvList = new int[]{R.drawable.xdance_guide};
    private int mIndex = 0;
    private TextView mTvConfirm;
    /**
     * Action run on a confirm tap. It is taken from the SDK at start if a connection already
     * exists, or later from onAiConnect. While it is null a tap only logs.
     */
    private Runnable mClickConfirmRunnable = null;
    public GmcgXdanceLinkStatusListener listener;
    /**
     * Set to true only by onServerLowLoad. While it is false, every accepted confirm tap schedules
     * the tip dialog.
     */
    private boolean isAiConnect = false;
    /**
     * Holds the last posted tip runnable so that onServerLowLoad and onDestroyView can cancel it
     * before it runs.
     */
    private Runnable mDialogShowRunnable = null;

    /**
     * Time in milliseconds of the last accepted confirm tap, used for the 500 ms debounce.
     */
    private long time;

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_confirm) {
                // Ignores taps within 500 ms of the last accepted one. With a last tap at 10000
                // and a new one at 10400, the gap of 400 is at most 500, so the tap is dropped; at
                // 10501 it passes and time is reset. Because time starts at 0, the first tap
                // passes.
                if (System.currentTimeMillis() - time <= 500) {
                    return;
                }
                time = System.currentTimeMillis();
                UfoLog.d(TAG, "XdanceGuideFragment/onClick: ");

                if (!isAiConnect) {
                    // Show the placement tip while the AI server is not ready yet
                    mDialogShowRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // The runnable runs later on the handler, so the activity is checked
                            // again here because the fragment may have detached by then.
                            FragmentActivity activity = getActivity();
                            if (activity == null) {
                                return;
                            }

                            // The dialog is created on first use and reused for later taps.
                            if (mTipDialog == null) {
                                mTipDialog = new XdanceTipsDialog(activity);
                            }
                            mTipDialog.setContent("手机摆放好后\n千万不要轻易移动哦!")
                                    .show();
                        }
                    };
                    CgHandlerUtils.post(mDialogShowRunnable);
                }

                // The confirm event is sent on every accepted tap, whether or not a runnable is
                // present.
                GmcgXdanceSdk.getInstance().sendConfirmClickEvent();
                if (mClickConfirmRunnable != null) {
                    UfoLog.d(TAG, "XdanceGuideFragment/onClick: ");
                    mClickConfirmRunnable.run();
                } else {
                    UfoLog.d(TAG, "XdanceGuideFragment/onClick: this is null ");
                }
            }
        }
    };

    private XdanceTipsDialog mTipDialog;

    /**
     * Reads from mRootView, so it is only valid after inflation in onCreateView. Exceptions while
     * setting the backgrounds are caught and printed, so the view is still returned.
     */
    private void initView() {
        mVBg = mRootView.findViewById(R.id.v_bg);
        mVContent = mRootView.findViewById(R.id.v_content);
        mVContent2 = mRootView.findViewById(R.id.v_content2);

        try {
            mVBg.setBackgroundResource(R.drawable.xdance_tips_bg);
            mVContent.setBackgroundResource(R.drawable.xdance_tips_kuang);
            mVContent2.setBackgroundResource(R.drawable.xdance_tips_bg_2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the local flag under the key "local". onServerLowLoad reads it back through
     * getArguments and passes it to the next screen.
     */
    public static XdanceGuideFragment newInstance(boolean isLocal) {
        XdanceGuideFragment fragment = new XdanceGuideFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("local", isLocal);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        UfoLog.d(TAG, "XdanceGuideFragment/onActivityCreated: ");

        mTvConfirm = (TextView) mRootView.findViewById(R.id.tv_confirm);

        mRootView.findViewById(R.id.v_btn_back_click_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host activity is cast to XdanceActivity so its onBackPressed can be called.
                XdanceActivity activity =  (XdanceActivity) getActivity();
                if (activity != null) {
                    activity.onBackPressed();
                }
            }
        });

        mTvConfirm.setOnClickListener(mOnClickListener);

        // Covers a connection that already exists when the listener is registered: the button is
        // shown and the runnable is taken straight from the SDK instead of waiting for
        // onAiConnect.
        if (GmcgXdanceSdk.getInstance().hasAiConnect()) {
            UfoLog.d(TAG, "XdanceGuideFragment/onActivityCreated: hasAiConnection");

            mTvConfirm.setVisibility(View.VISIBLE);

            mClickConfirmRunnable = GmcgXdanceSdk.getInstance().getAiConnectRunnable();
            UfoLog.d(TAG, "XdanceGuideFragment/onActivityCreated: hashcode = " + mClickConfirmRunnable.hashCode());
        }

        // The listener is kept in a field so that onDestroyView can unregister the same instance.
        // Only a few callbacks act; the rest are empty.
        GmcgXdanceSdk.getInstance().registerXdanceLinkStatusListener(listener = new GmcgXdanceLinkStatusListener() {
            @Override
            public void prepareToUserCloudDecoded() {

            }

            @Override
            public void prepareToUseLocalDecoded() {

            }

            @Override
            public void onQrCodeQueryError(GmCgXdanceError error) {

            }

            @Override
            public void onProgressChange(CgXdanceAiServerAddress.CgXdancePercent loadProgress) {

            }

            @Override
            public void onServerLowLoad() {
                UfoLog.d(TAG, "XdanceGuideFragment/onServerLowLoad: ");
                isAiConnect = true;

                // Cancels a pending tip post so the tip does not open over the detect screen.
                if (mDialogShowRunnable != null) {
                    CgHandlerUtils.removeCallbacks(mDialogShowRunnable);
                }

                Fragment fragment = new XdanceDetectFragment();

                Bundle bundle = new Bundle();
                // Passes the local flag unchanged to the detect screen.
                bundle.putBoolean("local", getArguments().getBoolean("local"));
                fragment.setArguments(bundle);

                FragmentManager manager = getFragmentManager();
                FragmentTransaction tr = manager.beginTransaction();
                tr.replace(R.id.container, fragment);
                // commitAllowingStateLoss lets the replace go through even after the state has
                // been saved, at the cost of losing this transaction if the state is restored.
                tr.commitAllowingStateLoss();

                if (mTipDialog != null && mTipDialog.isShowing()) {
                    mTipDialog.dismiss();
                }

                // Clears the background drawables of the three views set in initView.
                mVBg.setBackground(null);
                mVContent.setBackground(null);
                mVContent2.setBackground(null);
            }

            @Override
            public void onAiserverAddressQueryError(GmCgXdanceError error) {

            }

            @Override
            public void onAiConnect(Runnable runnable) {
                UfoLog.d(TAG, "XdanceGuideFragment/onAiConnect: this is null? " + (runnable == null));
                mClickConfirmRunnable = runnable;

                // The visibility change is posted to the handler rather than made directly on
                // whatever thread delivers the callback.
                CgHandlerUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        mTvConfirm.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void onAiConnectFailure() {

            }

            @Override
            public void onGameLinkAiComplete() {
            }

            @Override
            public void onAiDisconnect() {
                UfoLog.d(TAG, "XdanceGuideFragment/onAiDisconnect: ");

                CgHandlerUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        mTvConfirm.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onExit(int i) {

            }

            @Override
            public void onError(GmCgXdanceError error) {
                // Shows the message of the SDK error as a short toast.
                Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onGameServerClose1002() {

            }

            @Override
            public void onExposureChange(int i) {

            }

            @Override
            public void onPoseDetected(XdanceAiserver.PoseStatusNotify poseNotify) {

            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.xdance_guide_fragment, container, false);

        // initView runs here so the backgrounds are set before the view is returned.
        initView();
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if(listener != null) {
            GmcgXdanceSdk.getInstance().unRegisterXdanceLinkStatusListener(listener);
        }

        // Removing the callback stops a queued tip from opening after the view is gone.
        if (mDialogShowRunnable != null) {
            CgHandlerUtils.removeCallbacks(mDialogShowRunnable);
        }
    }
}
