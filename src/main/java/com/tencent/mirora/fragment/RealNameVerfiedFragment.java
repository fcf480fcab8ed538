/*
 * Shows the real-name verification state through three groups: a login prompt, a QR code for
 * completing verification, or a verified notice. Every onResume tracks a page view. For a user
 * with both an id and a key it asks the view model for the verification state, and otherwise it
 * shows only the login group. initParam registers the observer on verfiedLivedata. On success, the
 * result picks the verified group or the QR group and renders the QR bitmap from the returned
 * string. The login button opens GmMcQRCodeActivity.
 */
package com.tencent.mirora.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.tencent.mirora.R;
import com.tencent.mirora.base.GmMcBaseFrament;
import com.tencent.mirora.fragment.viewmodel.RealNameVerfiedFragmentViewModel;
import com.tencent.mirora.ui.activity.GmMcQRCodeActivity;
import com.tencent.mirora.utils.QRCode;
import com.tencent.gamerevacommon.bussiness.report.TrackBuilder;
import com.tencent.gamerevacommon.bussiness.user.UserModule;
import com.tencent.gamerevacommon.bussiness.user.model.User;
import com.tencent.gamerevacommon.bussiness.widget.UfoTvButton;
import com.tencent.gamerevacommon.framework.callback.TVCallBackLiveData;
import com.tencent.gamerevacommon.framework.image.TvImageView;
import com.tencent.gamerevacommon.framework.view.OnMultiClickListener;

public class RealNameVerfiedFragment extends GmMcBaseFrament {
    private static final String TAG = RealNameVerfiedFragment.class.getSimpleName();
    private Group mGroupLogin;
    private Group mGroupVer;
    private View mGroupVerfied;
    private UfoTvButton mBtnLogin;
    private TvImageView mIvVerfied;
    private RealNameVerfiedFragmentViewModel mViewModel;

    @Override
    protected void preSuperOnCreate() {

    }

    @Override
    protected int provideLayoutId() {
        return R.layout.fragment_real_verfied;
    }

    @Override
    protected void setupView(View view, Bundle savedInstanceState) {
        mGroupLogin = view.findViewById(R.id.group_login);
        mGroupVer = view.findViewById(R.id.group_ver);
        mBtnLogin = (UfoTvButton) view.findViewById(R.id.id_btn_login);
        mIvVerfied = (TvImageView) view.findViewById(R.id.iv_qrcode);
        mGroupVerfied = view.findViewById(R.id.group_verified);
        // Created here because loadData and onResume both dereference it, so it must exist before
        // either runs.
        mViewModel = new ViewModelProvider(this).get(RealNameVerfiedFragmentViewModel.class);
    }

    @Override
    protected void initParam() {
        loadData();
        mBtnLogin.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent intent = new Intent(getActivity(), GmMcQRCodeActivity.class);
                startActivityForResult(intent, 4);
            }
        });
    }

    @Override
    protected void afterActivityCreated(Bundle savedInstanceState) {
    }

    private void loadData() {
        // The observer is bound to the fragment lifecycle. A failed result changes nothing, so the
        // group shown last stays visible.
        mViewModel.verfiedLivedata.observe(this, new Observer<TVCallBackLiveData.StateFulLiveData<RealNameVerfiedFragmentViewModel.verfiedInfo>>() {
            @Override
            public void onChanged(TVCallBackLiveData.StateFulLiveData<RealNameVerfiedFragmentViewModel.verfiedInfo> stateFulLiveData) {
                if (stateFulLiveData.isSuccess()) {
                    // On success getData() is dereferenced without a null check; isVerified alone
                    // decides between the verified group and the QR group.
                    if (stateFulLiveData.getData().isVerified) {
                        mGroupVerfied.setVisibility(View.VISIBLE);
                        mGroupVer.setVisibility(View.GONE);
                        mGroupLogin.setVisibility(View.GONE);
                    } else {
                        mGroupVer.setVisibility(View.VISIBLE);
                        mGroupVerfied.setVisibility(View.GONE);
                        mGroupLogin.setVisibility(View.GONE);
                        // With an empty QR string, the QR group is still shown and the image view
                        // keeps whatever it held before.
                        if (!TextUtils.isEmpty(stateFulLiveData.getData().qrcode)) {
                            mIvVerfied.setImageBitmap(QRCode.createQRCode(stateFulLiveData.getData().qrcode));
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        new TrackBuilder("mine_show", "2").eventArg("action", "1").track();
        User user = UserModule.getInstance().getUser();
        // Same login rule as elsewhere: both the user id and the key must be non-empty, or the
        // request is skipped.
        if (user != null && !TextUtils.isEmpty(user.getUserId()) && !TextUtils.isEmpty(user.getKey())) {
            mViewModel.getVerifiedSwitch();
        } else {
            // Logged-out state shows only the login group and hides both verification groups.
            mGroupLogin.setVisibility(View.VISIBLE);
            mGroupVerfied.setVisibility(View.GONE);
            mGroupVer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
