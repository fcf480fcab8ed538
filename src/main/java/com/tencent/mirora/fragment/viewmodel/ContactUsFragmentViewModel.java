/*
 * Reads the menu switch config for the key tv-wx-group and parses the first entry's content as
 * JSON into ChatGroupInfo. Its qrCodeUrl is then posted to qRcodeLinkLivedata.
 */
package com.tencent.mirora.fragment.viewmodel;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.tencent.gamerevacommon.bussiness.config.ConfigRequest;
import com.tencent.gamerevacommon.bussiness.config.model.ChatGroupInfo;
import com.tencent.gamerevacommon.bussiness.config.model.GetChatGrourpResp;
import com.tencent.gamerevacommon.framework.callback.ITVCallBack;
import com.tencent.gamerevacommon.framework.callback.TVCallBackLiveData;
import com.tencent.gamerevacommon.framework.error.Error;

public class ContactUsFragmentViewModel extends ViewModel {
  public TVCallBackLiveData<String> qRcodeLinkLivedata = new TVCallBackLiveData<>();

  public ContactUsFragmentViewModel() {
  }

  public void refreshWechatGroup() {
    ConfigRequest.getInstance().GetMenuSwitch("tv-wx-group", new ITVCallBack<GetChatGrourpResp>() {
      @Override
      public void onSuccess(@Nullable GetChatGrourpResp rsp) {
        GetChatGrourpResp response = rsp;
        String qRcodeLink = null;

        if (response != null && response.getResult() != null && !response.getResult().isEmpty()) {
          // Only the first entry in the result list is used; any others are ignored.
          GetChatGrourpResp.Result result = response.getResult().get(0);
          String content = result.getSzContent();
          qRcodeLink = new Gson().fromJson(content, ChatGroupInfo.class).qrCodeUrl;
        }


        // An empty or missing link is not posted, and the error callback posts nothing, so
        // observers get no update when the lookup fails.
        if (!TextUtils.isEmpty(qRcodeLink)) {
          qRcodeLinkLivedata.postSuccess(qRcodeLink);
        }
      }

      @Override
      public void onError(@NonNull Error error) {

      }
    });
  }
}
