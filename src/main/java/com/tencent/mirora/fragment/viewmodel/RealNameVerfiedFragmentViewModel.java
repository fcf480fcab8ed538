/*
 * Decides whether the current user must complete real-name verification and publishes the outcome
 * through verfiedLivedata. getVerifiedSwitch fetches a config entry whose szContent JSON is parsed
 * into a MenuChatInfo. Only when isOpenRealNameAuth finds the switch on does it call
 * getVerifiedAddress. That call reads the server's instructions, stores the result on the
 * logged-in user, and posts a verfiedInfo carrying either an empty qrcode or the verification URL.
 * Both requests are asynchronous, and the second is started only from the first one's success
 * callback.
 */
package com.tencent.mirora.fragment.viewmodel;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.tencent.gamematrix.gubase.util.util.utilcode.util.ToastUtils;
import com.tencent.gamerevacommon.bussiness.config.ConfigRequest;
import com.tencent.gamerevacommon.bussiness.config.model.GetVerifiedSwitchResp;
import com.tencent.gamerevacommon.bussiness.config.model.MenuChatInfo;
import com.tencent.gamerevacommon.bussiness.config.model.VerifiedResp;
import com.tencent.gamerevacommon.bussiness.user.UserModule;
import com.tencent.gamerevacommon.framework.callback.ITVCallBack;
import com.tencent.gamerevacommon.framework.callback.TVCallBackLiveData;
import com.tencent.gamerevacommon.framework.error.Error;
import com.tencent.gamerevacommon.framework.log.UfoLog;

import java.util.List;

public class RealNameVerfiedFragmentViewModel extends ViewModel {
    private static final String TAG = RealNameVerfiedFragmentViewModel.class.getSimpleName();
    /**
     * URL from the last matching instruction; it is only read in the same callback that sets it,
     * so a value left from an earlier call is never posted.
     */
    private String mVerifiedUrl;

    /**
     * Payload posted to observers: isVerified true means no verification is needed and qrcode is
     * then an empty string; false means qrcode holds the URL to show.
     */
    public static class verfiedInfo{
        public boolean isVerified;
        public String qrcode;

        public verfiedInfo(boolean isVerified, String qrcode) {
            this.isVerified = isVerified;
            this.qrcode = qrcode;
        }
    }
    /**
     * Receives a value only from getVerifiedAddress's success path with a non-null result;
     * failures and a closed switch post nothing here.
     */
    public TVCallBackLiveData<verfiedInfo> verfiedLivedata = new TVCallBackLiveData<>();

    public void getVerifiedSwitch() {
        UfoLog.d("tv_tag_user_check", "RealNameVerfiedFragment/getVerifiedSwitch: 开始拉取实名认证配置项");
        ConfigRequest.getInstance().getVerifiedSwitch(new ITVCallBack<GetVerifiedSwitchResp>() {
            @Override
            public void onSuccess(@Nullable GetVerifiedSwitchResp resp) {
                // A null response or result ends the flow silently, so observers get no value at
                // all in that case.
                if (resp == null || resp.getResult() == null) {
                    return;
                }
                GetVerifiedSwitchResp.Result result = resp.getResult();
                // szContent is itself a JSON string, so it takes a second Gson parse; a null parse
                // result makes isOpenRealNameAuth return false.
                MenuChatInfo menuChatInfo = new Gson().fromJson(result.getSzContent(), MenuChatInfo.class);
                if (isOpenRealNameAuth(menuChatInfo)) {
                    UfoLog.d("tv_tag_user_check", "RealNameVerfiedFragment/onSuccess: 实名认证配置项确认需要实名认证，开始进行实名认证拉取");
                    getVerifiedAddress();
                }
            }

            @Override
            public void onError(Error error) {
                UfoLog.d("tv_tag_user_check", "RealNameVerfiedFragment/onError: 实名认证配置项拉取失败，流程终止");
                UfoLog.d(TAG, "RealNameVerfiedFragment/getVerifiedSwitch onError: " + error);
            }
        });
    }

    /**
     * Returns true as soon as any entry has szID "realNameAuth" with iStatus exactly 1; a null
     * object, a null list or no such entry gives false.
     */
    public boolean isOpenRealNameAuth(MenuChatInfo menuChatInfo) {
        if (menuChatInfo != null && menuChatInfo.result != null) {
            for (MenuChatInfo.MenuChatBean chatBean : menuChatInfo.result) {
                if ("realNameAuth".equals(chatBean.szID) && chatBean.iStatus == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Derives the verification state from the instruction list: it starts as "no verification
     * needed" and flips only on an instruction with type 3 and rule family "xg_smrz".
     */
    public void getVerifiedAddress() {
        ConfigRequest.getInstance().getVerifiedAddress(new ITVCallBack<VerifiedResp>() {
            @Override
            public void onSuccess(@Nullable VerifiedResp resp) {
                if (resp != null && resp.getResult() != null) {
                    boolean isNoNeedVerified = true;
                    // A null or empty list takes the else branch and counts as verified.
                    if (resp.getResult().getInstructions() != null && !resp.getResult().getInstructions().isEmpty()) {
                        List<VerifiedResp.VerifiedResult.Instruction> instructions = resp.getResult().getInstructions();
                        for (VerifiedResp.VerifiedResult.Instruction instruction : instructions) {
                            UfoLog.i(TAG, "instructions" + instruction.toString());
                            if (instruction.getType() == 3) {
                                UfoLog.d("tv_tag_user_check", "RealNameVerfiedFragment/onSuccess: 获取实名信息type是3，准备进行认证提示，instruction = " + instruction);

                                // Example: type 3 with rule family "xg_smrz" and url U posts
                                // (false, U); type 3 with any other family leaves the flag true
                                // and posts (true, "").
                                if (TextUtils.equals(instruction.getRuleFamily(), "xg_smrz")) {
                                    isNoNeedVerified = false;
                                    mVerifiedUrl = instruction.getUrl();
                                }
                            }
                        }
                        UfoLog.i(TAG, "VerifiedLiveData setValue" + isNoNeedVerified);
                        // The user record is updated only when a user is present, but the LiveData
                        // post below happens either way.
                        if ( UserModule.getInstance().getUser()!=null) {
                            UserModule.getInstance().getUser().setIsVerified(isNoNeedVerified);
                        }
                    } else { // 不需要实名
                        UfoLog.i("tv_tag_user_check", "RealNameVerfiedFragment/onSuccess: 获取实名信息instructions为空，传出处理");
                        if ( UserModule.getInstance().getUser()!=null) {
                            UserModule.getInstance().getUser().setIsVerified(true);
                        }
                    }
                    if (isNoNeedVerified) {
                        verfiedLivedata.postSuccess(new verfiedInfo(isNoNeedVerified,""));
                    } else {
                        verfiedLivedata.postSuccess(new verfiedInfo(isNoNeedVerified,mVerifiedUrl));
                    }

                }
            }

            @Override
            public void onError(Error error) {
                // Only a toast is shown; verfiedLivedata gets no failure post, so observers keep
                // their previous state.
                ToastUtils.showShort("获取实名认证失败");
            }
        });
    }
}
