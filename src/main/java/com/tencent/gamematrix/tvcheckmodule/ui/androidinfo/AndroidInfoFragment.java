/*
 * Screen that lists the device-info rows. On activity creation it gets its view model and attaches
 * an adapter that starts with no data. It then subscribes to the view model's list, and only after
 * that asks the view model to build the rows. Each posted list replaces the adapter contents.
 */
package com.tencent.gamematrix.tvcheckmodule.ui.androidinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.tencent.gamematrix.tvcheckmodule.R;
import com.tencent.gamematrix.tvcheckmodule.bean.AndroidInfo;
import com.tencent.gamerevacommon.framework.log.UfoLog;
import com.tencent.gamerevacommon.framework.view.fragment.BaseFragment;
import com.tencent.gamerevacommon.framework.view.recyclerview.TvRecyclerview;
import com.tencent.qqlive.module.videoreport.inject.fragment.AndroidXFragmentCollector;

import java.util.List;

/**
 * 手机信息详情展示类
 */
public class AndroidInfoFragment extends BaseFragment {

    private static final String TAG = "AndroidInfoFragment";

    private TvRecyclerview mGvList;
    private AndroidInfoAdapter mAdapter;
    private AndroidInfoViewModel mViewModel;

    public static AndroidInfoFragment newInstance() {
        return new AndroidInfoFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passes the inflated view to the report collector before returning it.
        View view = inflater.inflate(R.layout.fragment_androidinfo, container, false);
        AndroidXFragmentCollector.onAndroidXFragmentViewCreated(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        UfoLog.d(TAG, "AndroidInfoFragment/onActivityCreated: ");
        super.onActivityCreated(savedInstanceState);
        // Order matters: the view model and adapter must exist before initView attaches the
        // adapter and initListener subscribes.
        initData();
        initView();
        initListener();
        // Runs on every onActivityCreated, so each call rebuilds the rows and reports them again.
        mViewModel.prepareAndroidInfos();
    }

    private void initData() {
        // Scoped to this fragment, so repeated onActivityCreated calls on the same fragment get
        // the same view model instance.
        mViewModel = new ViewModelProvider(this).get(AndroidInfoViewModel.class);
        mAdapter = new AndroidInfoAdapter(null);
    }

    private void initView() {
        mGvList = (TvRecyclerview) findViewById(R.id.gv_list);
        mGvList.setAdapter(mAdapter);
    }

    private void initListener() {
        // The observer is tied to the fragment's view lifecycle. It is removed when the view is
        // destroyed, so it no longer holds this fragment and its adapter.
        mViewModel.mAndroidInfoListLiveData.observe(getViewLifecycleOwner(), new Observer<List<AndroidInfo>>() {
            @Override
            public void onChanged(List<AndroidInfo> androidInfos) {
                UfoLog.d(TAG, "AndroidInfoFragment/onChanged: ");
                // Replaces the whole list rather than appending to it, so a second post does not
                // duplicate rows.
                mAdapter.setNewData(androidInfos);
            }
        });
    }
}
