/*
 * Fragment base that fixes the order of its subclass hooks. preSuperOnCreate runs before
 * super.onCreate. onCreateView inflates provideLayoutId's layout, calls setupView and then
 * initParam, and reports the view to AndroidXFragmentCollector. afterActivityCreated runs after
 * super.onActivityCreated. When the attached context is a GmMcBaseActivity, resuming calls its
 * checkMsg and stopping calls removeMessagePopWindowRunable. Every fragment except
 * GameListFragement clears the static GameListFragement.isHistoryClick flag on resume.
 */
package com.tencent.mirora.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.tencent.mirora.fragment.GameListFragement;
import com.tencent.gamerevacommon.framework.log.UfoLog;
import com.tencent.qqlive.module.videoreport.inject.fragment.AndroidXFragmentCollector;
import com.tencent.qqlive.module.videoreport.inject.fragment.ReportAndroidXFragment;

public abstract class GmMcBaseFrament extends ReportAndroidXFragment {
    private static final String TAG = "GmMcBaseFrament";
    /**
     * Set in onAttach and used only for the GmMcBaseActivity callbacks in onResume and onStop.
     */
    private Context mContext;
    /**
     * Holds the inflated layout; it is null until onCreateView runs.
     */
    public View mRootView;

    /**
     * 该方法用于在onCreate之前的一些必要操作的初始化工作
     */
    protected abstract void preSuperOnCreate();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The subclass hook runs before the base fragment's own creation, so its setup is already
        // done when super.onCreate executes.
        preSuperOnCreate();
        super.onCreate(savedInstanceState);
    }

    /**
     * 该方法用于在onActivityCreated中执行，该方法将在该fragment中的view被初始化以后执行
     */
    protected abstract void afterActivityCreated(Bundle savedInstanceState);

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        afterActivityCreated(savedInstanceState);
        UfoLog.i(TAG, "onActivityCreated " + getClass().getSimpleName());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; container only supplies layout parameters.
        mRootView = inflater.inflate(provideLayoutId(), container, false);
        // mRootView is already assigned here, so both setupView and initParam can use it.
        // setupView always runs first.
        setupView(mRootView, savedInstanceState);
        initParam();
        View view = mRootView;
        // The collector receives exactly the view that is returned to the framework.
        AndroidXFragmentCollector.onAndroidXFragmentViewCreated(this, view);
        return view;
    }

    /**
     * 该抽象方法用于在Fragment中提供布局
     *
     * @return 该Fragment的布局
     */
    protected abstract @LayoutRes
    int provideLayoutId();

    /**
     * 该抽象方法用于在onCreateView中初始化Controller
     *
     * @param view
     * @param savedInstanceState
     */
    protected abstract void setupView(View view, @Nullable Bundle savedInstanceState);

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.i(TAG, "onHiddenChanged " + getClass().getSimpleName() + ", hidden: " + hidden);
    }

    /**
     * 该方法用于在onCreateView中执行，在该方法内部可以初始化实现了View.onClickListener接口的View
     */
    protected abstract void initParam();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        UfoLog.i(TAG, "onAttach: " + this.getClass().getSimpleName());
        mContext = context;
    }

    @Override
    public void onStart() {
        super.onStart();
        UfoLog.i(TAG, "onStart " + getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        UfoLog.i(TAG, "onResume " + getClass().getSimpleName());
        if (mContext instanceof GmMcBaseActivity) {
            UfoLog.i(TAG, "onResume fragment update");
            ((GmMcBaseActivity) mContext).checkMsg();
        }
        // Matches by simple class name. GameListFragement keeps the flag as it is, while any other
        // fragment resets it to false each time it resumes.
        if(!TextUtils.equals(this.getClass().getSimpleName(),"GameListFragement")) {
            GameListFragement.isHistoryClick = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        UfoLog.i(TAG, "onPause " + getClass().getSimpleName());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pending message pop-up work is removed only when the host is a GmMcBaseActivity.
        if (mContext instanceof GmMcBaseActivity) {
            ((GmMcBaseActivity) mContext).removeMessagePopWindowRunable();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UfoLog.i(TAG, "onDestroy " + getClass().getSimpleName());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
