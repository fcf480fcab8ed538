// Stand-in for the DT report SDK's fragment hook (com.tencent.qqlive.module.videoreport): the
// report service is not rebuilt, so a fragment's new view is not recorded.
package com.tencent.qqlive.module.videoreport.inject.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;

public class AndroidXFragmentCollector {

    public static void onAndroidXFragmentViewCreated(Fragment fragment, View view) {
    }
}
