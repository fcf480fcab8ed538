/*
 * Shows two contact QR codes: the chat code is loaded straight from ConfigModule's menu-switch
 * link, while the WeChat group code arrives asynchronously from ContactUsFragmentViewModel through
 * qRcodeLinkLivedata. setupView binds the views, asks the view model to refresh, subscribes to the
 * result and then loads the config link. onResume reports a show event.
 */
package com.tencent.mirora.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.tencent.mirora.R;
import com.tencent.mirora.base.GmMcBaseFrament;
import com.tencent.mirora.fragment.viewmodel.ContactUsFragmentViewModel;
import com.tencent.gamerevacommon.bussiness.config.ConfigModule;
import com.tencent.gamerevacommon.bussiness.report.TrackBuilder;
import com.tencent.gamerevacommon.framework.callback.TVCallBackLiveData;
import com.tencent.gamerevacommon.framework.image.TvImageView;
import com.tencent.gamerevacommon.framework.log.UfoLog;

public class GmMcContactUsFragment extends GmMcBaseFrament {
    private static final String TAG = GmMcContactUsFragment.class.getSimpleName();
    private TvImageView mIvQQqrcode;
    private TextView mTvQQchat;
    /**
     * The WeChat label and code image are shown or hidden together. Until the first LiveData value
     * arrives, they keep the visibility set in the layout.
     */
    private Group mGroupWechat;
    private TvImageView mIvWechatQrcode;
    private ContactUsFragmentViewModel mViewModel;

    @Override
    protected int provideLayoutId() {
        return R.layout.fragment_gm_mc_contact_us;
    }

    @Override
    protected void preSuperOnCreate() {

    }

    @Override
    protected void setupView(View rootView, Bundle savedInstanceState) {
        mIvQQqrcode = (TvImageView) rootView.findViewById(R.id.iv_qrcode);
        mTvQQchat = (TextView) rootView.findViewById(R.id.id_tv_qq_chat);
        mGroupWechat = rootView.findViewById(R.id.group_wechat);
        mIvWechatQrcode = rootView.findViewById(R.id.iv_wechat_qrcode);

        mViewModel = new ViewModelProvider(this).get(ContactUsFragmentViewModel.class);
        // The refresh is requested before observing. LiveData gives its latest value to an
        // observer when that observer becomes active, so a result that arrives quickly is not
        // lost.
        mViewModel.refreshWechatGroup();
        // The observer is tied to the view lifecycle. It goes away with the view, and a rebuilt
        // view adds only its own observer.
        mViewModel.qRcodeLinkLivedata.observe(getViewLifecycleOwner(), new Observer<TVCallBackLiveData.StateFulLiveData<String>>() {
            @Override
            public void onChanged(TVCallBackLiveData.StateFulLiveData<String> data) {
                UfoLog.d(TAG, "GmMcContactUsFragment/onChanged: 获取连接成功");
                // Only a success with a non-empty link shows the group. An empty link or a failed
                // result hides it.
                if (data.isSuccess()) {
                    if (!TextUtils.isEmpty(data.getData())) {
                        mGroupWechat.setVisibility(View.VISIBLE);
                        mIvWechatQrcode.loadNetRes(data.getData()).show();
                    } else {
                        mGroupWechat.setVisibility(View.GONE);
                    }
                } else {
                    UfoLog.d(TAG, "GmMcContactUsFragment onChanged: fail " + data.getError());
                    mGroupWechat.setVisibility(View.GONE);
                }
            }
        });

        // A missing chat link returns early here. The observer is already attached by this point,
        // so the WeChat code can still appear.
        if (TextUtils.isEmpty(ConfigModule.getInstance().mMenuSwitchChat.link)) {
            UfoLog.d(TAG, "GmMcContactUsFragment onChanged: fail no chat link");
            return;
        }
        mIvQQqrcode.loadNetRes(ConfigModule.getInstance().mMenuSwitchChat.link).show();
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
        // This is sent on every resume, not only on the first display.
        new TrackBuilder("frame_qrcode_show",
                "2")
                .track();
    }
}
