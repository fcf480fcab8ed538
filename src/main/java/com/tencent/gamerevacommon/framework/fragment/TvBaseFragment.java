/*
 * Base fragment whose subclasses supply only a layout resource id. onCreateView inflates that
 * layout, keeps the root view and the host activity in protected fields for subclasses, and passes
 * the new view to AndroidXFragmentCollector before returning it.
 */
package com.tencent.gamerevacommon.framework.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqlive.module.videoreport.inject.fragment.AndroidXFragmentCollector;
import com.tencent.qqlive.module.videoreport.inject.fragment.ReportAndroidXFragment;

/**
 * activity中的fragment基类
 */
public abstract class TvBaseFragment extends ReportAndroidXFragment {
    private static final String TAG = "TvBaseFragment";
    protected Context mContext;
    protected View mRootView;

    /**
     * 获取页面布局id
     */
    protected abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself; the container is still passed so the layout root's params resolve
        // against it.
        mRootView = inflater.inflate(getLayoutId(), container, false);
        mContext = getActivity();
        View view = mRootView;
        AndroidXFragmentCollector.onAndroidXFragmentViewCreated(this, view);
        return view;
    }
}
