/*
 * Exposes user login success to the main screen as LiveData, fed by a listener registered with
 * UserModule for the ViewModel's lifetime.
 */
package com.tencent.mirora;

import androidx.lifecycle.MutableLiveData;

import com.tencent.mirora.base.BaseViewModel;
import com.tencent.gamerevacommon.bussiness.user.IUserStatusListener;
import com.tencent.gamerevacommon.bussiness.user.UserModule;

public class MainAcViewModel extends BaseViewModel {
    protected MutableLiveData<Boolean> mMainAcLoginSuccessLiveModel = new MutableLiveData<>();
    private static final String TAG = "MainAcViewModel";

    public MainAcViewModel() {
        UserModule.getInstance().addListener(mUserStatusListener);
    }

    IUserStatusListener mUserStatusListener = new IUserStatusListener() {
        @Override
        public void onLoginSuccess() {
            // setValue must run on the main thread, so UserModule must deliver this callback
            // there.
            mMainAcLoginSuccessLiveModel.setValue(true);
        }

        @Override
        public void onUserVipInfoRefresh() {

        }

        @Override
        public void onUserNameIconRefresh() {

        }
    };

    @Override
    protected void onCleared() {
        super.onCleared();
        // Unregisters the listener so UserModule stops holding this ViewModel after it is cleared.
        UserModule.getInstance().removeListener(mUserStatusListener);
    }
}
