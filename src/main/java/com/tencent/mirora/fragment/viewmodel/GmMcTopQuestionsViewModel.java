/*
 * Fetches help entries for a top-questions help view and posts them, or a failure, to a single
 * callback LiveData.
 */
package com.tencent.mirora.fragment.viewmodel;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModel;

import com.tencent.gamerevacommon.bussiness.user.UserRequest;
import com.tencent.gamerevacommon.bussiness.user.model.GetHelpInfoResp;
import com.tencent.gamerevacommon.framework.callback.ITVCallBack;
import com.tencent.gamerevacommon.framework.callback.TVCallBackLiveData;
import com.tencent.gamerevacommon.framework.error.Error;
import com.tencent.gamerevacommon.framework.log.UfoLog;

import java.util.List;

public class GmMcTopQuestionsViewModel extends ViewModel {
    private static final String TAG = GmMcTopQuestionsViewModel.class.getSimpleName();

    public TVCallBackLiveData<List<GetHelpInfoResp.HelpInfoResult>> mUserHelpInfoLiveData = new TVCallBackLiveData<>();

    public void refreshUserInfo() {
        UserRequest.getInstance().getUserHelpInfo(new ITVCallBack<GetHelpInfoResp>() {
            @Override
            public void onSuccess(@Nullable GetHelpInfoResp getHelpInfoResp) {
                // A response without a result posts a failure built from a default Error.
                // Observers thus see the same failure path as for a request error, which is logged
                // before posting.
                if (getHelpInfoResp == null || getHelpInfoResp.getResult() == null ) {
                    mUserHelpInfoLiveData.postFailure(new Error());
                    return;
                }

                mUserHelpInfoLiveData.postSuccess(getHelpInfoResp.getResult());
            }

            @Override
            public void onError(Error error) {
                UfoLog.d(TAG, "GmMcHelpActivity/getUserHelpInfo onError: " + error);
                mUserHelpInfoLiveData.postFailure(error);
            }
        });
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }
}
