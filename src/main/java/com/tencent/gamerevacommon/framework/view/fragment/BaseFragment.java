/*
 * Adds a generic findViewById to a reporting fragment base by searching getView(), so it only
 * works while the fragment's view exists.
 */
package com.tencent.gamerevacommon.framework.view.fragment;

import android.view.View;

import com.tencent.qqlive.module.videoreport.inject.fragment.ReportAndroidXFragment;

public class BaseFragment extends ReportAndroidXFragment {
    private static final String TAG = "BaseFragment";
    public <T extends View> T findViewById(int id) {
        return getView().findViewById(id);
    }
}
