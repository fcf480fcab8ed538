// Stand-in for the DT report SDK's reporting base fragment (com.tencent.qqlive.module.videoreport):
// a plain androidx Fragment, as the report service is not rebuilt.
package com.tencent.qqlive.module.videoreport.inject.fragment;

import androidx.fragment.app.Fragment;

public class ReportAndroidXFragment extends Fragment {
}
