/*
 * Fills a read-only info page with the TV brand, OS model, app version and build channel. All four
 * are read once in setupView from ApplicationUtils and UfoTvApplication.UFO_CHANNEL. Each resume
 * logs a page-show event.
 */
package com.tencent.mirora.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tencent.mirora.R;
import com.tencent.mirora.UfoTvApplication;
import com.tencent.mirora.base.GmMcBaseFrament;
import com.tencent.gamerevacommon.bussiness.report.TrackBuilder;
import com.tencent.gamerevacommon.framework.utils.ApplicationUtils;

public class GmMcDeviceInfoFragment extends GmMcBaseFrament {
    private TextView mTvBand;
    private TextView mTvMode;
    private TextView mTvVersion;
    private TextView mChannelInfo;

    @Override
    protected int provideLayoutId() {
        return R.layout.layout_device_info;
    }

    @Override
    protected void preSuperOnCreate() {

    }

    @Override
    protected void setupView(View rootView, Bundle savedInstanceState) {
        mTvBand = (TextView) rootView.findViewById(R.id.id_tv_brand);
        mTvMode = (TextView) rootView.findViewById(R.id.id_tv_mode);
        mTvVersion = (TextView) rootView.findViewById(R.id.id_tv_version);
        mChannelInfo = ((TextView) rootView.findViewById(R.id.id_tv_channel_info));
        // These texts are set once when the view is built. A later resume does not refresh them.
        mTvBand.setText(ApplicationUtils.getTVBrand());
        mTvMode.setText(ApplicationUtils.getTVOSModel());
        // The version text follows the installed package version.
        mTvVersion.setText(ApplicationUtils.getVersionName());
        // The channel comes from a static field, so it is the same on every display of this page.
        mChannelInfo.setText(UfoTvApplication.UFO_CHANNEL);
    }

    @Override
    protected void initParam() {

    }

    @Override
    protected void afterActivityCreated(Bundle savedInstanceState) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // This uses the same event name and action value that the feedback page sends on its
        // resume.
        new TrackBuilder("mine_show", "2")
                .eventArg("action", "4").track();
    }
}
