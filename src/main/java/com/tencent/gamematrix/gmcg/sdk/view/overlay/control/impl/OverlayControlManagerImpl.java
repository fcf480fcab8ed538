/*
 * Owns a full-size overlay view inside a caller's FrameLayout and a WidgetsManager that builds the
 * control widgets. The outer message sender and listeners are wrapped in delegates, so the widgets
 * manager only ever sees the delegates and release can clear them. When a valid config arrives,
 * the widgets manager is given the container and overlay sizes and then the config. It reports
 * back through a listener: widget lists are pushed into the overlay view, and start and finish of
 * input go to the input-event delegate. Show and dismiss only toggle the overlay view's
 * visibility, and each change is posted to the view's queue.
 */
package com.tencent.gamematrix.gmcg.sdk.view.overlay.control.impl;

import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.gamematrix.gmcg.base.log.CGLog;
import com.tencent.gamematrix.gmcg.sdk.event.DcMsgSender;
import com.tencent.gamematrix.gmcg.sdk.event.DcMsgSenderDelegate;
import com.tencent.gamematrix.gmcg.sdk.event.VirtualInputEventListener;
import com.tencent.gamematrix.gmcg.sdk.event.VirtualInputEventListenerDelegate;
import com.tencent.gamematrix.gmcg.sdk.event.VirtualMouseMovementListener;
import com.tencent.gamematrix.gmcg.sdk.event.VirtualMouseMovementListenerDelegate;
import com.tencent.gamematrix.gmcg.sdk.service.CGOverlayControlConfig;
import com.tencent.gamematrix.gmcg.sdk.view.overlay.control.OverlayControlManager;
import com.tencent.gamematrix.gmcg.sdk.view.overlay.control.view.OverlayControlView;
import com.tencent.gamematrix.gmcg.sdk.view.overlay.control.widget.WidgetsManager;

import java.util.List;

public class OverlayControlManagerImpl implements OverlayControlManager {
    private static final String TAG = OverlayControlManagerImpl.class.getSimpleName();
    /**
     * Becomes true on the first valid config and is never reset here. It is set before the posted
     * widget setup has run.
     */
    private boolean mIsGotValidControlConfig = false;

    /**
     * Delegates are created with the object and filled in the constructor before WidgetsManager is
     * built. The widgets manager therefore gets stable references that stay valid after release
     * clears their targets.
     */
    private final DcMsgSenderDelegate mDcMsgSenderDelegate = new DcMsgSenderDelegate();
    private final VirtualMouseMovementListenerDelegate mVirtualMouseMovementListenerDelegate = new VirtualMouseMovementListenerDelegate();
    private final VirtualInputEventListenerDelegate mVirtualInputEventListenerDelegate = new VirtualInputEventListenerDelegate();

    private final FrameLayout mContainerView;
    private final OverlayControlView mOverlayControlView;
    private final WidgetsManager mWidgetsManager;

    public OverlayControlManagerImpl(FrameLayout containerView,
                                     boolean isVibrateEnabled,
                                     DcMsgSender dcMsgSender,
                                     VirtualMouseMovementListener virtualMouseMovementListener,
                                     VirtualInputEventListener virtualInputEventListener) {
        mContainerView = containerView;

        mDcMsgSenderDelegate.setupDelegate(dcMsgSender);
        mVirtualMouseMovementListenerDelegate.setupDelegate(virtualMouseMovementListener);
        mVirtualInputEventListenerDelegate.setupDelegate(virtualInputEventListener);

        mOverlayControlView = new OverlayControlView(containerView.getContext());
        // Setting INVISIBLE directly makes the view start hidden before it is attached. As a
        // result, the hideOverlay call below finds it already INVISIBLE and posts nothing.
        mOverlayControlView.setVisibility(View.INVISIBLE);
        setupOverlayControlView();
        hideOverlay();

        mWidgetsManager = new WidgetsManager(containerView.getContext(),
                isVibrateEnabled,
                mDcMsgSenderDelegate,
                mVirtualMouseMovementListenerDelegate);
        // Everything WidgetsManager reports back comes through this listener, which is a field
        // initialised before the constructor body runs.
        mWidgetsManager.setWidgetsUpdateListener(mWidgetsUpdateListener);

    }

    /**
     * Widget lists go to the overlay view, and start or finish of text input is forwarded to the
     * outer input listener through its delegate.
     */
    private final WidgetsManager.WidgetsUpdateListener mWidgetsUpdateListener = new WidgetsManager.WidgetsUpdateListener() {
        @Override
        public void onWidgetsUpdate(List<Pair<View, FrameLayout.LayoutParams>> widgets) {
            CGLog.i(TAG, "onWidgetsUpdate");
            onUpdateWidgets(widgets);
        }

        @Override
        public void onStartInput() {
            CGLog.i(TAG, "onStartInput");
            mVirtualInputEventListenerDelegate.onEventStartInput();
        }

        @Override
        public void onFinishInput() {
            CGLog.i(TAG, "onFinishInput");
            mVirtualInputEventListenerDelegate.onEventFinishInput();
        }
    };

    private void hideOverlay() {
        CGLog.i(TAG, "hideOverlay");
        // The check reads the current visibility, not a pending posted change. For example, show
        // then dismiss in the same pass both post, and the last posted runnable decides the final
        // state.
        if (mOverlayControlView.getVisibility() != View.INVISIBLE) {
            mOverlayControlView.post(() -> mOverlayControlView.setVisibility(View.INVISIBLE));
        }
    }

    private void onUpdateWidgets(List<Pair<View, FrameLayout.LayoutParams>> widgets) {
        CGLog.i(TAG, "onUpdateWidgets");
        if (widgets != null) {
            mOverlayControlView.updateWidgets(widgets);
        } else {
            CGLog.w(TAG, "onUpdateWidgets with null widgets");
        }
    }

    private void setupOverlayControlView() {
        // Only the first existing OverlayControlView child is removed, at once, because the loop
        // breaks after one removal. The new view is added later by the posted runnable.
        for (int i = 0; i < mContainerView.getChildCount(); i++) {
            View childAt = mContainerView.getChildAt(i);
            if (childAt instanceof OverlayControlView) {
                mContainerView.removeViewAt(i);
                break;
            }
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Adding is deferred to the container's queue, so the overlay view is attached on a later
        // pass. Runnables posted to it before then wait until it is attached.
        mContainerView.post(() -> {
                    CGLog.i(TAG, "addView of OverlayControlView");
                    mContainerView.addView(mOverlayControlView, layoutParams);
                }
        );
    }

    private void showOverlay() {
        CGLog.i(TAG, "showOverlay");
        if (mOverlayControlView.getVisibility() != View.VISIBLE) {
            mOverlayControlView.post(() -> mOverlayControlView.setVisibility(View.VISIBLE));
        }
    }

    @Override
    public void dismiss() {
        hideOverlay();
    }

    @Override
    public boolean isGotValidControlConfig() {
        CGLog.i(TAG, "isGotValidControlConfig with " + mIsGotValidControlConfig);
        return mIsGotValidControlConfig;
    }

    @Override
    public void onGameSceneChanged(int gameScene) {
        CGLog.i(TAG, "onGameSceneChanged scene:" + gameScene);
        mWidgetsManager.onGameSceneChanged(gameScene);
    }

    @Override
    public void onGotControlConfig(CGOverlayControlConfig config) {
        CGLog.i(TAG, "onGotControlConfig");
        // An invalid config is only logged. It leaves the flag and the widgets untouched, so an
        // earlier valid config stays in effect.
        if (config.isValid()) {
            mIsGotValidControlConfig = true;
            // Because this is posted to the overlay view, it runs once that view is attached. The
            // sizes read here come from its attached state, and setSize must run before the config
            // is handed over.
            mOverlayControlView.post(() -> {
                mWidgetsManager.setSize(mContainerView.getWidth(),
                        mContainerView.getHeight(),
                        mOverlayControlView.getWidth(),
                        mOverlayControlView.getHeight());
                mWidgetsManager.onGotControlConfig(config);
            });
        } else {
            CGLog.i(TAG, "onGotControlConfig with invalid CGOverlayControlConfig");
        }
    }

    @Override
    public void release() {
        CGLog.i(TAG, "release called");
        // Only the three delegates are cleared. The overlay view stays in the container and the
        // widgets manager is left as it is.
        mDcMsgSenderDelegate.clearDelegate();
        mVirtualMouseMovementListenerDelegate.clearDelegate();
        mVirtualInputEventListenerDelegate.clearDelegate();
    }

    @Override
    public void setGamepadPlayerId(int playerId) {
        CGLog.i(TAG, "setGamepadPlayerId" + playerId);
        // Passed straight through. Nothing here checks the range of the id.
        mWidgetsManager.setGamepadPlayerId(playerId);
    }

    @Override
    public void show() {
        showOverlay();
    }
}
