/*
 * Drives identity verification. The constructor decides from the given values whether this is a
 * first-time run, decrypts the stored name and ID for returning users, and registers itself as the
 * SDK helper's listener. First-time users enter name and ID on a separate page before live
 * authentication; returning users go straight to it. SDK callbacks hide the progress indicator and
 * route to success, retry, SMS verification or failure. First-time or phone-changed users get
 * their encrypted details uploaded before success.
 */
package com.tencent.gamereva.closebeta.faceidentify;

import com.tencent.mirora.closebeta.faceidentify.ZxSdkHelper;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.util.AESUtil;
import com.tencent.mirora.model.UfoModel;
import com.tencent.mirora.model.bean.FaceKeyBean;
import com.tencent.gamermm.baselib.exclude.CommonRespSubscriber;
import com.tencent.gamermm.interfaze.comm.HttpRespError;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;
import com.tencent.gamermm.ui.mvp.GamerMvpDelegate;
import com.tencent.gamermm.ui.mvp.GamerPresenter;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VersionUserAuthPresenter extends GamerPresenter implements VersionUserAuthContract.Presenter,
        ZxSdkHelper.AuthenticationResultListener {

    private static final String TAG = "VersionUserAuthPresent";

    GamerMvpDelegate<UfoModel, VersionUserAuthContract.View, VersionUserAuthContract.Presenter> mMvpDelegate;

    private ZxSdkHelper mZxSdkHelper;
    private boolean mIsFirstAuth; // 是否首次实名认证

    /**
     * Set when the passed phone number is exactly "0". Like a first-time run, it forces the upload
     * after success and the retry view after failure.
     */
    private boolean mHasChangedPhoneNumber;

    private String mName; // 姓名
    private String mIdNo;

    public VersionUserAuthPresenter(Activity activity, FaceKeyBean faceKey, String name, String idNo, String phoneNumber) {
        mZxSdkHelper = new ZxSdkHelper(activity, faceKey);
        mZxSdkHelper.setListener(this);

        // 有任何一项为空，就认为是第一次实名认证
        mIsFirstAuth = TextUtils.isEmpty(name) || TextUtils.isEmpty(idNo) || TextUtils.isEmpty(phoneNumber);
        mHasChangedPhoneNumber = !TextUtils.isEmpty(phoneNumber) && phoneNumber.equals("0");

        if (!mIsFirstAuth) {
            // Only a returning user's values are decrypted; a first-time user supplies name and ID
            // later from the input page.
            mName = AESUtil.zxDecrypt(name, 1);
            mIdNo = AESUtil.zxDecrypt(idNo, 1);
            mZxSdkHelper.setUserInfo(mName, mIdNo);
        }
    }

    @Override
    public void connect(GamerMvpDelegate mvpDelegate) {
        mMvpDelegate = mvpDelegate;
    }

    @Override
    public void subscribe() {
        // Starting the presenter only asks the view to check permissions; the view calls
        // startUserAuth once all are granted.
        mMvpDelegate.queryView().checkPermissions();
    }

    @Override
    public void startUserAuth() {
        // First-time users are sent to the ID input page, and live authentication starts later
        // from onPageResult.
        if (mIsFirstAuth) {
            mMvpDelegate.queryView().gotoUserInfoInputPage();
        } else {
            mMvpDelegate.queryView().showLoadProgress(true);
            mZxSdkHelper.startLiveAuth();
        }
    }

    @Override
    public void onPageResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 4360) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // The keys name and creid_no match the extras set by VersionUserIdInfoActivity.
                mName = data.getStringExtra("name");
                mIdNo = data.getStringExtra("creid_no");
                mZxSdkHelper.setUserInfo(mName, mIdNo);
                mZxSdkHelper.startLiveAuth();
            } else {
                // Backing out of the input page closes verification silently with RESULT_CANCELED.
                mMvpDelegate.queryView().failed(null);
            }
        } else if (requestCode == 4361) {
            if (resultCode == Activity.RESULT_OK) {
                authSuccess();
            } else if (resultCode == 4354) {
                mMvpDelegate.queryView().gotoPhoneBindPage();
            } else {
                mMvpDelegate.queryView().failed(null);
            }
        }
    }

    @Override
    public void onSdkAuthError(int errorCode, String errorMsg) {
        mMvpDelegate.queryView().showLoadProgress(false);
        // The SDK's own code and message are not shown; the user sees a fixed message and can
        // retry.
        mMvpDelegate.queryView().showRetryView("授权失败，请稍后重试");
    }

    @Override
    public void onLiveAuthResult(boolean authSuccess, String errorMessage, Bundle payload) {
        mMvpDelegate.queryView().showLoadProgress(false);
        if (authSuccess) { // 认证成功
            authSuccess();
        } else { // 身份信息不匹配
            authFailedAndRetry("身份信息不匹配");
        }
    }

    @Override
    public void onLiveAuthCancel() {
        mMvpDelegate.queryView().showLoadProgress(false);
        mMvpDelegate.queryView().failed(null);
    }

    @Override
    public void onLiveAuthError(int errorCode, String errorMessage, Bundle payload) {
        mMvpDelegate.queryView().showLoadProgress(false);

        int retCode = payload.getInt("retcode", 0);
        String retMsg = payload.getString("retmsg", payload.getString("rsp_data", ""));

        // The payload's retmsg takes precedence. Otherwise the SDK code is mapped, so -1005 gives
        // the low-volume message.
        authFailedAndRetry(payload.getString("retmsg", FaceIdentifyError.msg(errorCode)));
    }

    @Override
    public void onFatalError(String msg) {
        mMvpDelegate.queryView().showLoadProgress(false);
        mMvpDelegate.queryView().failed(msg);
    }

    // 认证成功之后的处理

    private void authSuccess() {

        // Returning users with an unchanged phone finish immediately; everyone else first uploads
        // the re-encrypted name and ID.
        if (!mIsFirstAuth && !mHasChangedPhoneNumber) {
            mMvpDelegate.queryView().success();
            return;
        }

        // 需要将实名信息加密上传
        mMvpDelegate.queryView().showLoadProgress(true);
        addSubscription(mMvpDelegate.queryModel().req()
                .setZxUserInfo(AESUtil.zxEncrypt(mName, 1),
                        AESUtil.zxEncrypt(mIdNo, 1))
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonRespSubscriber<Void>() {

                    @Override
                    public void onErrorHappen(HttpRespError error) {
                        super.onErrorHappen(error);
                        if (error == null) {
                            GULog.e(TAG, "保存征信信息失败");
                        }
                        // An upload failure does not block verification: the view still receives
                        // success.
                        mMvpDelegate.queryView().showLoadProgress(false);
                        // 接口失败也继续后续流程
                        mMvpDelegate.queryView().success();
                    }

                    @Override
                    public void onNext(Void data) {
                        GULog.i(TAG, "保存征信信息成功");
                        mMvpDelegate.queryView().showLoadProgress(false);
                        mMvpDelegate.queryView().success();
                    }
                }));
    }

    private void authFailedAndRetry(String msg) {

        // Returning users with an unchanged phone get SMS verification instead of a retry; an OK
        // result there reaches authSuccess through onPageResult.
        if (!mIsFirstAuth && !mHasChangedPhoneNumber) {
            mMvpDelegate.queryView().gotoPhoneAuthCodePage();
            return;
        }

        mMvpDelegate.queryView().showRetryView(msg);
    }
}
