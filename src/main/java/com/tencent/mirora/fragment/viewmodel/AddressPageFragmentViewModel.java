/*
 * Fetches the user's address list through UserRequest and publishes it as LiveData for a fragment
 * to observe. Errors are only logged.
 */
package com.tencent.mirora.fragment.viewmodel;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.tencent.gamerevacommon.bussiness.user.UserRequest;
import com.tencent.gamerevacommon.bussiness.user.model.Address;
import com.tencent.gamerevacommon.bussiness.user.model.response.GetUserAddressResp;
import com.tencent.gamerevacommon.framework.callback.ITVCallBack;
import com.tencent.gamerevacommon.framework.error.Error;
import com.tencent.gamerevacommon.framework.log.UfoLog;

import java.util.List;

public class AddressPageFragmentViewModel extends ViewModel {
  private static final String TAG = "AddressPageFragmentViewModel";
  public MutableLiveData<List<Address>> addressInfoLiveData = new MutableLiveData<>();

  public void getUserAddress() {
    UserRequest.getInstance().getUserAddress(new ITVCallBack<GetUserAddressResp>() {
      @Override
      public void onSuccess(@Nullable GetUserAddressResp result) {
        // A null response or a null list posts nothing, so observers keep whatever value they last
        // received.
        if (result != null && result.getResult() != null) {
          List<Address> addressList = result.getResult();
          // postValue can be called from any thread, so the thread that runs the callback does not
          // matter.
          addressInfoLiveData.postValue(addressList);
        }
      }

      @Override
      public void onError(Error error) {
        UfoLog.d(TAG, "GmMcAddressPageFragment/getUserAddress onError: " + error);
      }
    });
  }

}
