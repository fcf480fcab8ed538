/*
 * Shows either the account-cancellation QR code or a login prompt, depending on whether a user is
 * logged in. The base fragment's hooks run in this order: setupView binds the views, then
 * initParam builds the QR code and wires the login button. onResume picks which of the two view
 * groups is visible on every return to the screen, so a login done elsewhere is picked up the next
 * time the fragment resumes. It also sends a "mine_show" tracking event each time.
 */
package com.tencent.mirora.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;

import com.tencent.gamereva.R;
import com.tencent.mirora.base.GmMcBaseFrament;
import com.tencent.mirora.ui.activity.GmMcQRCodeActivity;
import com.tencent.mirora.utils.QRCode;
import com.tencent.gamerevacommon.bussiness.Provide.GmMcHttpServerProvider;
import com.tencent.gamerevacommon.bussiness.report.TrackBuilder;
import com.tencent.gamerevacommon.bussiness.user.UserModule;
import com.tencent.gamerevacommon.bussiness.user.model.User;
import com.tencent.gamerevacommon.bussiness.widget.UfoTvButton;
import com.tencent.gamerevacommon.framework.image.TvImageView;
import com.tencent.gamerevacommon.framework.view.OnMultiClickListener;

/**
 * 注销账号
 */
public class AccountCancellationFragment extends GmMcBaseFrament {
    private static final String TAG = "AccountCancellationFragment";

    private Group mGroupLogin;
    private Group mGroupCanclelation;
    private TvImageView mIvQrcode;
    private UfoTvButton mBtnLogin;

    @Override
    protected int provideLayoutId() {
        return R.layout.fragment_canceleation;
    }

    @Override
    protected void preSuperOnCreate() {

    }

    @Override
    protected void initParam() {
        // The QR bitmap is generated once, whatever the login state; later only the groups'
        // visibility changes. Because this uses mIvQrcode and mBtnLogin, setupView must have run
        // first.
        loadData();
        mBtnLogin.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {

                Intent intent = new Intent(getActivity(), GmMcQRCodeActivity.class);
                // Request code 4 goes with the launch. When the login screen closes, this fragment
                // resumes and onResume re-checks the user to switch from the login group to the QR
                // group.
                startActivityForResult(intent, 4);
            }
        });
    }

    @Override
    protected void setupView(View view, Bundle savedInstanceState) {
        mGroupLogin = view.findViewById(R.id.group_login);
        mGroupCanclelation = view.findViewById(R.id.group_canclelation);
        mBtnLogin = view.findViewById(R.id.id_btn_login);
        mIvQrcode = view.findViewById(R.id.iv_qrcode);
    }

    @Override
    protected void afterActivityCreated(@Nullable Bundle savedInstanceState) {

    }


    private void loadData() {

        //请求地址
        String AccountCancellationUrl = GmMcHttpServerProvider.get().urlofCancellation();

        //加载二维码
        Bitmap bitmap = QRCode.createQRCode(AccountCancellationUrl);

        mIvQrcode.setImageBitmap(bitmap);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Counts as logged in only when the user exists and both id and key are non-empty. For
        // example, a user with an id but an empty key still gets the login group.
        User user = UserModule.getInstance().getUser();
        //已登录，显示二维码注销地址
        if (user != null &&
                !TextUtils.isEmpty(user.getUserId()) &&
                !TextUtils.isEmpty(user.getKey())) {
            mGroupCanclelation.setVisibility(View.VISIBLE);
            mGroupLogin.setVisibility(View.GONE);
        } else {
            //未登录，显示登录
            mGroupCanclelation.setVisibility(View.GONE);
            mGroupLogin.setVisibility(View.VISIBLE);
        }
        // The event carries action "1", the same arguments GameTimeRecordFragment sends when it
        // resumes.
        new TrackBuilder("mine_show", "2")
                .eventArg("action", "1")
                .track();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
