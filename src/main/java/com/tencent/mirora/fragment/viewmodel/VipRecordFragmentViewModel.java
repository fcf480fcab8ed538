/*
 * Loads the user's VIP payment records and publishes them through mPayRecordLiveData. A single
 * request is made with fixed arguments 0 and 100. A non-empty row list is posted as success. A
 * null response, null rows, an empty list or a request error all post failure with a new, empty
 * Error, so observers cannot tell "no records" from a failed call.
 */
package com.tencent.mirora.fragment.viewmodel;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModel;

import com.tencent.gamerevacommon.bussiness.user.UserRequest;
import com.tencent.gamerevacommon.bussiness.user.model.response.GetUserPayRecordResp;
import com.tencent.gamerevacommon.framework.callback.ITVCallBack;
import com.tencent.gamerevacommon.framework.callback.TVCallBackLiveData;
import com.tencent.gamerevacommon.framework.error.Error;

import java.util.List;

public class VipRecordFragmentViewModel extends ViewModel {
    private static final String TAG = VipRecordFragmentViewModel.class.getSimpleName();
    
    public TVCallBackLiveData<List<GetUserPayRecordResp.PayRecordInfo>> mPayRecordLiveData = new TVCallBackLiveData<>();

    public void getVipPayList() {
        UserRequest.getInstance().getVipPayList(0, 100, new ITVCallBack<GetUserPayRecordResp>() {
            @Override
            public void onSuccess(@Nullable GetUserPayRecordResp resp) {
                if (resp == null || resp.getResult() == null || resp.getResult().getRows() == null) {
                    // The request's own error detail is not passed on; every failure path posts a
                    // fresh Error instance.
                    mPayRecordLiveData.postFailure(new Error());
                    return;
                }
                List<GetUserPayRecordResp.PayRecordInfo> payRecordInfoList = resp.getResult().getRows();
                // An empty list is reported as failure, not as an empty success.
                if (payRecordInfoList != null && payRecordInfoList.size() > 0) {
                    mPayRecordLiveData.postSuccess(payRecordInfoList);
                } else {
                    mPayRecordLiveData.postFailure(new Error());
                }
            }

            @Override
            public void onError(Error error) {
                mPayRecordLiveData.postFailure(new Error());
            }
        });
    }
}
