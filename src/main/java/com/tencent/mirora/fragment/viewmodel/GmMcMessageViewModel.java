package com.tencent.mirora.fragment.viewmodel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModel;

import com.tencent.gamerevacommon.bussiness.user.UserModule;
import com.tencent.gamerevacommon.bussiness.user.UserRequest;
import com.tencent.gamerevacommon.bussiness.user.model.response.GetMsgInfoResp;
import com.tencent.gamerevacommon.framework.cache.CacheModule;
import com.tencent.gamerevacommon.framework.callback.ITVCallBack;
import com.tencent.gamerevacommon.framework.callback.TVCallBackLiveData;
import com.tencent.gamerevacommon.framework.error.Error;

import java.util.List;
import java.util.Map;

/**
 * Loads the user's message list and clears the user's unread-dot count.
 */
public class GmMcMessageViewModel extends ViewModel {

    private static final String TAG = "GmMcMessageViewModel";
    public TVCallBackLiveData<List<GetMsgInfoResp.Msg>> mMessagesLiveData = new TVCallBackLiveData<>();

    /**
     * Without a logged-in user id this posts a failure straight away and sends no request.
     */
    public void getAllMsg() {
        if (UserModule.getInstance().getUser() == null || UserModule.getInstance().getUser().getUserId() == null) {
                mMessagesLiveData.postFailure(new Error());
                return;
        }

        // Requests up to 30 messages starting at offset 0. A null result and an empty list are
        // both posted as a plain failure.
        UserRequest.getInstance().getMsgList(0, 30, new ITVCallBack<GetMsgInfoResp>() {
            @Override
            public void onSuccess(@Nullable GetMsgInfoResp getMsgInfoResp) {
                if (getMsgInfoResp == null || getMsgInfoResp.getResult() == null) {
                    mMessagesLiveData.postFailure(new Error());
                    return;
                }
                if (getMsgInfoResp.getResult().msgList == null || getMsgInfoResp.getResult().msgList.size() <= 0) {
                    mMessagesLiveData.postFailure(new Error());
                    return;
                }
                // The unread count for this user is set to 0 before the messages are posted, so
                // opening the list clears the dot.
                Map<String, Integer> data = CacheModule.getInstance().getMessageInfos();
                //说明有红点，点击后红点清空
                data.put(UserModule.getInstance().getUser().getUserId(), 0);
                CacheModule.getInstance().setMessageInfos(data);
                List<GetMsgInfoResp.Msg> msgList = getMsgInfoResp.getResult().msgList;
                mMessagesLiveData.postSuccess(msgList);
            }

            @Override
            public void onError(@NonNull Error error) {
                mMessagesLiveData.postFailure(error);
            }
        });
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }
}
