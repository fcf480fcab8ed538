/*
 * Hosts a web page in a slide-in panel with a lock toggle, a hide area and a back button, and acts
 * as the bridge host that lets page scripts finish the owning activity, set its result or change
 * its orientation. newInstance stores the URL in the arguments and setupParam copies it into mUrl.
 * setupContentView then wires the click handlers, and setupWebView configures the page and starts
 * loading it, so mUrl must be set before setupContentView runs. Each resume slides the panel in,
 * and a hide-area click slides it out and tells the listener once the animation ends. mLocked is
 * shared by the toggle handler, the hide-area state and the listener.
 */
package com.tencent.pioneer.lite.webview;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.pioneer.lite.R;
import com.tencent.pioneer.lite.base.BaseFragment;
import com.tencent.pioneer.lite.webview.bridge.JsBridgeHost;
import com.tencent.pioneer.lite.webview.bridge.LiteGamerJsBridgeHelper;
import com.tencent.pioneer.lite.webview.client.LiteWebChromeClient;
import com.tencent.pioneer.lite.webview.client.LiteWebViewClient;

import lib.gamer.webview.jsbridge.JsBridgeSupport;

public class LiteAssistantHelper extends BaseFragment implements JsBridgeHost {
    public static final String TAG = "LiteAssistantHelper";

    /**
     * Optional callback. Every call site checks it for null, so leaving it unset only drops the
     * notifications.
     */
    private OnListener mOnListener;

    /**
     * Page address read from the "url" argument in setupParam. It stays null if the fragment was
     * built without arguments.
     */
    public String mUrl;
    /**
     * Lock state flipped by the lock area click. It drives the lock icon level, the label text and
     * the hide area's gone state.
     */
    public boolean mLocked = false;

    private LiteGamerJsBridgeHelper mJsBridgeHelper;

    /**
     * Builds a 100 ms translation measured in multiples of the view's own size. In landscape the
     * view moves horizontally between one full width to the right and its resting place, and in
     * portrait vertically between one full height below and its resting place. For example, a 400
     * px wide panel in landscape starts 400 px to the right when sliding in. isIn picks the
     * direction. needAnimateLock matters only when sliding out, where it changes the hide area for
     * the length of the slide and calls onHideAssistantAreaClick at the end.
     */
    private void animate(final View targetView, boolean isIn, boolean needAnimateLock) {
        TranslateAnimation animation;
        if (isIn) {
            if (isLandscape()) {
                animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f,
                        Animation.RELATIVE_TO_SELF, 0f,
                        Animation.RELATIVE_TO_SELF, 0f,
                        Animation.RELATIVE_TO_SELF, 0f);
            } else {
                animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                        Animation.RELATIVE_TO_SELF, 0f,
                        Animation.RELATIVE_TO_SELF, 1.0f,
                        Animation.RELATIVE_TO_SELF, 0f);
            }
            animation.setDuration(100);
        } else {
            if (isLandscape()) {
                animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                        Animation.RELATIVE_TO_SELF, 1.0f,
                        Animation.RELATIVE_TO_SELF, 0f,
                        Animation.RELATIVE_TO_SELF, 0f);
            } else {
                animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                        Animation.RELATIVE_TO_SELF, 0f,
                        Animation.RELATIVE_TO_SELF, 0f,
                        Animation.RELATIVE_TO_SELF, 1.0f);
            }
            animation.setDuration(100);
            if (needAnimateLock) {
                // Set before the animation starts so the hide area's state differs while the slide
                // runs. The listener below sets it back.
                VH().setGone(R.id.assistant_hide_area, false);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Runs once the slide-out finishes, so the listener hears about the hide
                        // only after the panel has left its place.
                        VH().setGone(R.id.assistant_hide_area, true);
                        if (mOnListener != null) {
                            mOnListener.onHideAssistantAreaClick();
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                        // No repeat count is set on these animations, so this only restores the
                        // same state onAnimationEnd would.
                        VH().setGone(R.id.assistant_hide_area, true);
                    }
                });
            }
        }
        targetView.startAnimation(animation);
    }

    /**
     * Reads the current resource configuration, so the answer follows the orientation at call
     * time.
     */
    private boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Stores the URL under the same "url" key that setupParam reads back.
     */
    public static LiteAssistantHelper newInstance(String url) {
        Bundle args = new Bundle();
        args.putString("url", url);
        LiteAssistantHelper fragment = new LiteAssistantHelper();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * configWebView calls onConfigDone synchronously after applying its settings, so the clients
     * are attached and the load begins before the layout params below are touched. The casts
     * require the web view's context to be an Activity.
     */
    private void setupWebView(final BridgeWebView webView) {
        LiteGamerWebViewUtil.configWebView(webView, mUrl, true, new LiteGamerWebViewUtil.WebConfigCallback() {
            @Override
            public void onConfigDone() {
                webView.setWebViewClient(new LiteWebViewClient((Activity) webView.getContext(), webView, false));
                webView.setWebChromeClient(new LiteWebChromeClient((Activity) webView.getContext(), false));
                webView.loadUrl(mUrl);
            }
        });

        // A width of 0 with matchConstraintPercentWidth 0.4 asks ConstraintLayout for 40 percent
        // of the parent width, for example 800 px in a 2000 px wide parent. Fresh params are
        // created when the view has none.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) webView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.MATCH_PARENT);
        }
        layoutParams.matchConstraintPercentWidth = 0.4f;
        webView.setLayoutParams(layoutParams);

        // onActivityResult forwards to this helper, so it relies on setupWebView having run first.
        mJsBridgeHelper = new LiteGamerJsBridgeHelper(this, webView);
    }

    @Override
    public void finish() {
        // getActivity returns null while the fragment is not attached. The host callbacks check
        // for that and then do nothing.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public Activity getOwnActivity() {
        return getActivity();
    }

    @Override
    public void showLoadProgress(boolean show) {
    }

    public boolean isLocked() {
        return mLocked;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Passes each result on to the bridge helper after the superclass has handled it.
        mJsBridgeHelper.onWebPageResult(requestCode, resultCode, data);
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();

        // Runs on every resume, so both views slide in again each time the fragment comes back.
        // needAnimateLock has no effect when sliding in.
        animate(VH().getView(R.id.assistant_web_view), true, true);
        animate(VH().getView(R.id.assistant_lock_area), true, false);
    }

    @Override
    public int provideContentLayoutId() {
        // The layout is chosen once, when the content is inflated, while animate queries the
        // orientation again on each call.
        return isLandscape() ? R.layout.lite_game_play_assistant_landscape : R.layout.lite_game_play_assistant_portrait;
    }

    @Override
    public void requestOrientation(int orientation) {
        if (getActivity() != null) {
            getActivity().setRequestedOrientation(orientation);
        }
    }

    public void setOnListener(OnListener mOnListener) {
        this.mOnListener = mOnListener;
    }

    @Override
    public void setResult(int resultCode) {
        if (getActivity() != null) {
            getActivity().setResult(resultCode);
        }
    }

    @Override
    public void setupContentView(View rootView) {
        GULog.i(TAG, "url=" + mUrl);
        final BridgeWebView webView = rootView.findViewById(R.id.assistant_web_view);
        final View assistantLockArea = rootView.findViewById(R.id.assistant_lock_area);
        // The hide-area click slides out both the web view and the lock area, but only the web
        // view's animation carries the listener, so onHideAssistantAreaClick fires once per click.
        // After the handlers, the chain applies the view state for the current mLocked, which is
        // false on a fresh instance. It then binds the back button.
        VH().setOnClickListener(R.id.assistant_hide_area, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animate(webView, false, true);
                animate(assistantLockArea, false, false);
            }
        }).setOnClickListener(R.id.assistant_lock_area, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the lock, then updates the icon level (1 locked, 0 unlocked), the hide
                // area and the label together so they match mLocked before the listener receives
                // the new state.
                mLocked = !mLocked;
                VH().setImageLevel(R.id.assistant_lock, mLocked ? 1 : 0)
                        .setGone(R.id.assistant_hide_area, !mLocked)
                        .setText(R.id.assistant_lock_label, mLocked ? "辅助助手已锁定" : "辅助助手已解锁");
                if (mOnListener != null) {
                    mOnListener.onAssistantPinClick(mLocked);
                }
            }
        }).setImageLevel(R.id.assistant_lock, mLocked ? 1 : 0)
                .setGone(R.id.assistant_hide_area, !mLocked)
                .setText(R.id.assistant_lock_label, mLocked ? "辅助助手已锁定" : "辅助助手已解锁")
                .setOnClickListener(R.id.assistant_back, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Steps back through the page's own history rather than closing the
                        // fragment.
                        webView.goBack();
                    }
                });

        // Called after the click handlers are bound, and it starts the page load.
        setupWebView(webView);
    }

    @Override
    public void setupParam() {
        // Without arguments mUrl keeps its previous value, which is null on a fresh instance.
        if (getArguments() != null) {
            mUrl = getArguments().getString("url");
        }
    }

    @Override
    public Object getSystemService(String name) {
        // This and the two bridge methods below delegate to JsBridgeSupport with this fragment as
        // the host.
        return JsBridgeSupport.getService(this, name);
    }

    @Override
    public void loadUrlOrData(String webImplType, String url) {
        JsBridgeSupport.loadUrlOrData(this, webImplType, url);
    }

    @Override
    public void onMidasH5Enable(boolean result) {
        JsBridgeSupport.onMidasH5Enable(this, result);
    }

    public interface OnListener {
        /**
         * Receives the new lock state after each toggle.
         */
        void onAssistantPinClick(boolean isPin);
        /**
         * Called after the slide-out animation ends, not at the moment of the click.
         */
        void onHideAssistantAreaClick();
    }
}
