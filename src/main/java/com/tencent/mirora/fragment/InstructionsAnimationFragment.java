/*
 * Shows a guide animation image loaded with Glide, with buttons to go back or to start a game.
 * onAttach reads the game and the image URL from the "game_info" and "animal_url" arguments.
 * setupView wires the buttons and a global focus logger, and initParam loads the image and watches
 * DeviceStatusLiveData. The button area is hidden while an input device is reported connected and
 * shown otherwise. onResume re-checks this directly through the SDK's TV input manager, and
 * starting the game is delegated to the hosting GmMcBaseActivity.
 */
package com.tencent.mirora.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.gamematrix.gmcg.sdk.GmCgSdk;
import com.tencent.gamematrix.gmcg.webrtc.gamepad.api.ITVInputManager;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.mirora.R;
import com.tencent.mirora.base.GmMcBaseActivity;
import com.tencent.mirora.base.GmMcBaseFrament;
import com.tencent.mirora.liveData.DeviceStatusLiveData;
import com.tencent.gamerevacommon.bussiness.game.model.BannerGameInfo;
import com.tencent.gamerevacommon.framework.image.TvImageView;
import com.tencent.gamerevacommon.framework.log.UfoLog;
import com.tencent.gamerevacommon.framework.view.OnMultiClickListener;

/**
 * 页面名称    InstructionsAnimationFragment.java
 * 引导界面的动画页面
 */
public class InstructionsAnimationFragment extends GmMcBaseFrament {
    public static final String TAG = InstructionsAnimationFragment.class.getSimpleName();

    private TvImageView mImageAnimal;
    private String mUrl;
    private View mBtnEnterGame;
    private View mAreaParent;
    /**
     * Context captured in onAttach and used as the Glide request owner in initParam.
     */
    private Context mContext;
    /**
     * Null when the arguments carry no "game_info"; the enter button then ignores clicks.
     */
    private BannerGameInfo mCurrentGame;
    private Button mBtnBack;
    private View mAreaButton;
    /**
     * Kept so that the same instance can be removed in onDestroyView; without removal the listener
     * would stay on the view tree.
     */
    private ViewTreeObserver.OnGlobalFocusChangeListener mFocusChangeListener;

    @Override
    protected void preSuperOnCreate() {

    }

    @Override
    protected int provideLayoutId() {
        return R.layout.fragment_instrction;
    }

    @Override
    protected void setupView(View view, Bundle savedInstanceState) {
        mImageAnimal = (TvImageView) view.findViewById(R.id.id_img);
        mBtnBack = (Button) view.findViewById(R.id.id_button_back);
        mBtnEnterGame = view.findViewById(R.id.id_button_enter_game);
        mAreaButton = view.findViewById(R.id.id_area_button);
        mAreaParent = view.findViewById(R.id.id_area_parent);
        mBtnEnterGame.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Clicks do nothing when no game was passed in.
                if (mCurrentGame != null) {
                    UfoLog.d(TAG, "gameid=" + mCurrentGame.iGameID);
                    startGame();
                }
            }
        });

        mBtnBack.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                getActivity().finish();
            }
        });
        mFocusChangeListener = new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                // When focus enters or leaves the view hierarchy, one side is null, and those
                // events are not logged.
                if (oldFocus == null || newFocus == null) {
                    return;
                }
                UfoLog.d(TAG, "rootView onGlobalFocusChanged oldFocus: " + oldFocus.getClass().getSimpleName()
                        + "  newFocus: " + newFocus.getClass().getSimpleName());
            }
        };
        mAreaParent.getViewTreeObserver().addOnGlobalFocusChangeListener(mFocusChangeListener);
    }

    private void startGame() {
        // The host activity must be a GmMcBaseActivity, otherwise this cast throws
        // ClassCastException.
        GmMcBaseActivity gmMcBaseActivity = (GmMcBaseActivity) getActivity();
        gmMcBaseActivity.setGameInfo(mCurrentGame);
        gmMcBaseActivity.doStartGame();
    }

    @Override
    protected void initParam() {
        DeviceStatusLiveData.get().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                // The emitted value is unboxed as a boolean: true hides the button area and false
                // shows it.
                boolean connected = (boolean) o;
                if (connected) {
                    mAreaButton.setVisibility(View.GONE);
                } else {
                    mAreaButton.setVisibility(View.VISIBLE);
                }
            }
        });
        UfoLog.d(TAG, "InstructionsAnimationFragment/initParam: " + mUrl);
        // DiskCacheStrategy.RESOURCE stores the decoded result on disk, not the original
        // downloaded data.
        RequestOptions mRequestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        // Depends on mContext and mUrl, which are both assigned in onAttach.
        Glide.with(mContext)
                .load(mUrl)
                .apply(mRequestOptions)
                .into(mImageAnimal);
    }

    @Override
    protected void afterActivityCreated(Bundle savedInstanceState) {
    }

    @Override
    public void onDestroyView() {
        // ViewTreeObserver throws once it is no longer alive, so removal is attempted only while
        // it is alive; the field is cleared in either case.
        if (mAreaParent != null && mFocusChangeListener != null
                && mAreaParent.getViewTreeObserver().isAlive()) {
            mAreaParent.getViewTreeObserver().removeOnGlobalFocusChangeListener(mFocusChangeListener);
        }
        mFocusChangeListener = null;
        super.onDestroyView();
    }

    public void setData() {

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
        // getArguments() is dereferenced directly, so the fragment must be created with an
        // arguments bundle.
        mCurrentGame = (BannerGameInfo) getArguments().getSerializable("game_info");
        mUrl = getArguments().getString("animal_url");
        GULog.i(TAG, "url=" + mUrl);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new input manager is created on each resume; a null manager is treated like no
        // connected device, which shows the buttons.
        ITVInputManager itvInputManager = GmCgSdk.createTVInputManager(getActivity().getApplicationContext());
        // The logging call runs only after the null check.
        if (itvInputManager != null) {
            UfoLog.i(TAG, "onResume DeviceStatus=" + itvInputManager.hasInputDeviceConnected(5));
            if (itvInputManager.hasInputDeviceConnected(5)) {
                mAreaButton.setVisibility(View.GONE);
            } else {
                mAreaButton.setVisibility(View.VISIBLE);
            }
        } else {
            mAreaButton.setVisibility(View.VISIBLE);
        }

    }
}
