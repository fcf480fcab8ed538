/*
 * Shows VIP purchase instructions. Each onResume logs a show event, subscribes to the view model's
 * vipDocsLiveData and asks it to fetch the text, which is written into one TextView.
 */
package com.tencent.mirora.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.tencent.mirora.R;
import com.tencent.mirora.base.GmMcBaseFrament;
import com.tencent.mirora.fragment.viewmodel.OpenVipInstructionFragmentViewModel;
import com.tencent.gamerevacommon.bussiness.report.TrackBuilder;

public class GmMcOpenVipInstructionFragment extends GmMcBaseFrament {

    private TextView mTvContent;
    private OpenVipInstructionFragmentViewModel mViewModel;

    @Override
    protected int provideLayoutId() {
        return R.layout.fragment_gm_mc_open_vip_instruction;
    }

    @Override
    protected void preSuperOnCreate() {

    }

    @Override
    protected void setupView(View rootView, Bundle savedInstanceState) {
        mTvContent = rootView.findViewById(R.id.id_tv_content);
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
        new TrackBuilder("mine_show", "2")
                .eventArg("action", "7").track();

        // The view model is scoped to the fragment, so repeated resumes get the same instance.
        mViewModel = new ViewModelProvider(this).get(OpenVipInstructionFragmentViewModel.class);
        mViewModel.vipDocsLiveData.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // An empty or null value leaves the text already shown in place instead of
                // blanking it.
                if (!TextUtils.isEmpty(s)) {
                    mTvContent.setText(s);
                }
            }
        });
        // The fetch is requested after observe is called, so the loaded text reaches the observer
        // registered just above.
        mViewModel.getUserBuyVipDocs();
    }
}
