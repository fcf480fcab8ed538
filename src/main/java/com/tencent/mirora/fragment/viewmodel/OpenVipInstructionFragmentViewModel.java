/*
 * Fetches the VIP purchase instructions text, unescapes it and posts it to a plain MutableLiveData
 * for display.
 */
package com.tencent.mirora.fragment.viewmodel;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.tencent.gamerevacommon.bussiness.user.UserRequest;
import com.tencent.gamerevacommon.bussiness.user.model.response.GetBuyVioDocsResp;
import com.tencent.gamerevacommon.framework.callback.ITVCallBack;
import com.tencent.gamerevacommon.framework.error.Error;

public class OpenVipInstructionFragmentViewModel extends ViewModel {
    private static final String TAG = OpenVipInstructionFragmentViewModel.class.getSimpleName();

    public MutableLiveData<String> vipDocsLiveData = new MutableLiveData<>();

    public void getUserBuyVipDocs() {
        UserRequest.getInstance().getUserBuyVipDocs(new ITVCallBack<GetBuyVioDocsResp>() {
            @Override
            public void onSuccess(@Nullable GetBuyVioDocsResp getBuyVioDocsResp) {
                if (getBuyVioDocsResp == null || TextUtils.isEmpty(getBuyVioDocsResp.getResult())) {
                    return;
                }
                // Turns each two-character backslash-n into a real newline, then drops every
                // remaining backslash, so the text a\nb as sent becomes two lines. The order
                // matters: stripping backslashes first would leave a bare n.
                String vipDocs = getBuyVioDocsResp.getResult().replace("\\n", "\n")
                                                   .replace("\\", "");
                // Text made only of backslashes ends up empty here and is not posted. Request
                // errors are ignored as well, so the LiveData keeps its last value.
                if (TextUtils.isEmpty(vipDocs)) {
                    return;
                }
                vipDocsLiveData.postValue(vipDocs);
            }

            @Override
            public void onError(@NonNull Error error) {

            }
        });
    }
}
