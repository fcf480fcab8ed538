/*
 * Shows the signed-in user's VIP payment history as a column of VipRecordCard views, or a login
 * prompt, or a no-record text. Every onResume tracks a page view and calls loadData. loadData
 * registers a login listener and observes the pay-record LiveData. It then requests the list when
 * the user has both an id and a key, and otherwise switches straight to the login area. The login
 * button opens GmMcQRCodeActivity, and onLoginSuccess re-runs loadData. Each state change shows
 * one of the three areas (login, no-record text, scrolling card list) and hides the other two.
 */
package com.tencent.mirora.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.open.androidtvwidget.view.LinearMainLayout;
import com.tencent.mirora.R;
import com.tencent.mirora.base.GmMcBaseFrament;
import com.tencent.mirora.fragment.viewmodel.VipRecordFragmentViewModel;
import com.tencent.mirora.ui.activity.GmMcQRCodeActivity;
import com.tencent.mirora.ui.widget.VipRecordCard;
import com.tencent.gamerevacommon.bussiness.report.TrackBuilder;
import com.tencent.gamerevacommon.bussiness.user.IUserStatusListener;
import com.tencent.gamerevacommon.bussiness.user.UserModule;
import com.tencent.gamerevacommon.bussiness.user.model.User;
import com.tencent.gamerevacommon.bussiness.user.model.response.GetUserPayRecordResp;
import com.tencent.gamerevacommon.bussiness.widget.UfoTvButton;
import com.tencent.gamerevacommon.framework.callback.TVCallBackLiveData;
import com.tencent.gamerevacommon.framework.view.OnMultiClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面名称    GmMcVipRecordFragement.java  VIP记录
 */
public class GmMcVipRecordFragement extends GmMcBaseFrament {
    private static final String TAG = "GmMcVipRecordFragement";

    /**
     * Card container that addCards clears and refills on each successful result.
     */
    private LinearMainLayout mAreaCard;
    private VipRecordFragmentViewModel mViewModel;
    private ScrollView mScollView;
    private TextView mTvNoVipRecord;//没有充值记录的时候
    private View mAreaLogin;//登录部分
    private UfoTvButton mBtnLogin;

    @Override
    protected void preSuperOnCreate() {

    }

    @Override
    protected int provideLayoutId() {
        return R.layout.fragment_gm_mc_vip_record_fragement;
    }

    @Override
    protected void setupView(View view, Bundle savedInstanceState) {
        mTvNoVipRecord = view.findViewById(R.id.tv_no_vip_record);
        mAreaLogin = view.findViewById(R.id.id_area_login);
        mBtnLogin = (UfoTvButton) view.findViewById(R.id.id_btn_login);
        mAreaCard = (LinearMainLayout) view.findViewById(R.id.id_area_card);
        mScollView = view.findViewById(R.id.id_scroll);
    }

    @Override
    protected void initParam() {
        mBtnLogin.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent intent = new Intent(getActivity(), GmMcQRCodeActivity.class);
                // The records load after login through mUserStatusListener's onLoginSuccess, which
                // calls loadData again.
                startActivityForResult(intent, 13);
            }
        });
    }

    @Override
    protected void afterActivityCreated(Bundle savedInstanceState) {
    }

    @Override
    public void onResume() {
        super.onResume();
        new TrackBuilder("mine_show", "2").eventArg("action", "2").track();
        // Runs on every resume, so coming back from the QR screen re-checks login state and
        // refetches the records.
        loadData();
    }

    private void loadData() {
        // The same listener instance is passed each time, and onDestroy removes it.
        UserModule.getInstance().addListener(mUserStatusListener);
        mViewModel = new ViewModelProvider(this).get(VipRecordFragmentViewModel.class);
        mViewModel.mPayRecordLiveData.observe(this, new Observer<TVCallBackLiveData.StateFulLiveData<List<GetUserPayRecordResp.PayRecordInfo>>>() {
            @Override
            public void onChanged(TVCallBackLiveData.StateFulLiveData<List<GetUserPayRecordResp.PayRecordInfo>> listStateFulLiveData) {
                if (listStateFulLiveData.isSuccess()) {
                    // Success shows only the scrolling card area, hiding the login prompt and the
                    // no-record text.
                    mAreaLogin.setVisibility(View.GONE);
                    mTvNoVipRecord.setVisibility(View.GONE);
                    mScollView.setVisibility(View.VISIBLE);
                    // With null data, the card area is already visible and keeps whatever cards it
                    // held before.
                    if (listStateFulLiveData == null || listStateFulLiveData.getData() == null) return;
                    List<GetUserPayRecordResp.PayRecordInfo> data = listStateFulLiveData.getData();
                    addCards(mAreaCard, data);
                } else {
                    // Any failure is shown as the no-record text, not as a login prompt.
                    setDefeautLayout();
                }
            }
        });
        User user = UserModule.getInstance().getUser();
        // Both the user id and the key must be non-empty; a user object with an empty key is
        // treated as logged out and never triggers a request.
        if (user != null && !TextUtils.isEmpty(user.getUserId()) && !TextUtils.isEmpty(user.getKey())) {
            mViewModel.getVipPayList();
        } else {
            mAreaLogin.setVisibility(View.VISIBLE);
            mTvNoVipRecord.setVisibility(View.GONE);
            mScollView.setVisibility(View.GONE);
        }
    }


    /**
     * Created as a field initializer, so it exists before the first onResume registers it.
     */
    private IUserStatusListener mUserStatusListener = new IUserStatusListener() {
        @Override
        public void onLoginSuccess() {
            loadData();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the shared UserModule so that login events no longer call loadData on
        // this fragment after it is destroyed.
        UserModule.getInstance().removeListener(mUserStatusListener);
    }

    private void addCards(LinearLayout linearLayout, List<GetUserPayRecordResp.PayRecordInfo> payRecordInfos) {
        // Clears mAreaCard, not the passed layout; the only caller passes mAreaCard, so both refer
        // to the same container.
        mAreaCard.removeAllViews();
        List<View> views = new ArrayList<>();
        // All cards are built first and then added in list order; an empty list leaves the
        // container empty while the scroll area stays visible.
        for (GetUserPayRecordResp.PayRecordInfo payRecordInfo : payRecordInfos) {
            VipRecordCard card = new VipRecordCard(getActivity());
            card.setInfo(payRecordInfo);
            card.setClickable(true);
            card.setFocusable(true);
            card.setDuplicateParentStateEnabled(true);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // getDimension returns pixels as a float, which is truncated to int for each card's
            // bottom gap.
            params.bottomMargin = (int) getResources().getDimension(R.dimen.h_30);
            card.setLayoutParams(params);
            views.add(card);
        }
        for (int i = 0; i < views.size(); i++) {
            linearLayout.addView(views.get(i));
        }
    }

    private void setDefeautLayout() {
        mTvNoVipRecord.setVisibility(View.VISIBLE);
        mScollView.setVisibility(View.GONE);
        mAreaLogin.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
