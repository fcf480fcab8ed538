/*
 * Fetches the about-us text through UserRequest and exposes it to the UI through mDescLivedata.
 * The request is asynchronous. A successful reply with a non-null result posts its content, while
 * a null reply, a null result or an error leaves the LiveData unchanged.
 */
package com.tencent.mirora.ui.viewmodel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.tencent.gamerevacommon.bussiness.user.UserRequest;
import com.tencent.gamerevacommon.bussiness.user.model.response.GetAboutUsResp;
import com.tencent.gamerevacommon.framework.callback.ITVCallBack;

public class AboutUsPageViewModel extends ViewModel {
    public MutableLiveData<String> mDescLivedata = new MutableLiveData<>();

    public void getUserAboutUsInfo() {
        UserRequest.getInstance().getUserAboutUs(new ITVCallBack<GetAboutUsResp>() {

            @Override
            public void onSuccess(@Nullable GetAboutUsResp response) {
                if (response == null) {
                    return;
                }
                GetAboutUsResp.Result result = response.getResult();
                if (result == null) {
                    return;
                }
                // postValue lets this callback run on any thread, and observers receive the
                // content on the main thread.
                mDescLivedata.postValue(result.content);
            }

            @Override
            public void onError(@NonNull com.tencent.gamerevacommon.framework.error.Error error) {

            }
        });
    }
}
