/*
 * Drives a QQ authorization and binding flow gated by a credit score. doQQLogin shows a
 * confirmation dialog and, on confirm, starts platform auth with request code 243. The host must
 * forward onActivityResult so that a successful QQ-channel auth reaches onQQPlatformAuthOk. That
 * method opens a second dialog whose show callback fetches the user's score and the pass
 * threshold, then switches the dialog to a pass or fail step. Confirming the pass step calls
 * doBindQQ, and the outcome goes to the listener set with setBindSuccessListener. Every request is
 * added to one CompositeSubscription, which distroy or unsubscribe clears.
 */
package com.tencent.mirora.home.discover.gametest.mytest.credit;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.login.GUBizAuthBuilder;
import com.tencent.gamematrix.gubase.login.GUBizAuthHelper;
import com.tencent.gamematrix.gubase.login.GUBizAuthResult;
import com.tencent.gamematrix.gubase.util.util.AESUtil;
import com.tencent.mirora.closebeta.version.dialog.GameButtonTestDialog;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.comm.HttpRespError;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;

import app.api.GameApiService;
import app.api.GamerApi;
import app.credit.task.notice.CreditNoticeBuilder;
import app.credit.task.notice.NoticeItem;
import app.game.model.ScoreBean;
import gamer.common.util.ErrorHandlingSubscriber;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class QQCreditCheckManager {
    private Activity mActivity;

    /**
     * Collects every in-flight request so that unsubscribe can cancel them together; clear()
     * leaves the composite usable for later adds.
     */
    private CompositeSubscription mSubscription = new CompositeSubscription();
    private BindSuccessListener mBindQQListener;

    //是否需要弹绑定成功
    public boolean showBindSuccess = true;

    /**
     * Serves as the zip combiner in queryCreditScore: it writes the config's iMinCredit into the
     * score object and returns that same object, so the result carries both the score and the
     * threshold. If either argument is null, creditScore is returned untouched.
     */
    public static ScoreBean mergeCreditScore(ScoreBean creditScore, ScoreBean creditConfig) {
        if (creditScore != null && creditConfig != null) {
            creditScore.iMinCredit = creditConfig.iMinCredit;
        }
        return creditScore;
    }

    public QQCreditCheckManager(Activity activity) {
        this.mActivity = activity;
    }

    public void addSubscription(Subscription subscription) {
        mSubscription.add(subscription);
    }

    public void distroy() {
        unsubscribe();
    }


    /**
     * 绑定QQ
     *
     * @param res
     */
    public void doBindQQ(final GUBizAuthResult res, BindSuccessListener listener) {
        // Encrypts the QQ user token with AESUtil.zxEncrypt before sending it. The result is
        // observed on the main thread, so the listener callbacks can touch UI. The listener is
        // called without a null check, so callers must pass one.
        addSubscription(GamerProvider.provideComm().newReq(GameApiService.class)
                .bindQQ2WX(AESUtil.zxEncrypt(res.pQQUserToken, 1))
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<Void>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingSubscriber<Void>() {
                    @Override
                    public void onErrorHappen(HttpRespError e) {
                        // The parameter is already typed HttpRespError, so only a null error
                        // reaches the else branch. Both branches call onBindFail.
                        if (e instanceof HttpRespError) {
                            // Error code -88 gets a fixed toast saying this QQ account is already
                            // bound; any other code shows the server's message.
                            if (e.getErrCode() == -88) {
                                GamerProvider.provideLib().showToastMessage("该QQ账号已被绑定，请登录其它QQ账号进行绑定");
                            } else {
                                GamerProvider.provideLib().showToastMessage(e.getMessage());
                            }
                            listener.onBindFail();
                        } else {
                            GamerProvider.provideLib().showToastMessage("绑定QQ失败");
                            listener.onBindFail();
                        }
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        // Fires once the response converts without error; the Void payload carries
                        // nothing.
                        listener.onBindSuccess();
                    }

                }));
    }


    public void doQQLogin(Fragment fragment) {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        // Does nothing if the activity is gone, because the dialog needs a live window.
        CreditNoticeBuilder infoCreator = CreditNoticeBuilder.createCreditAuthNotice(mActivity);

        GameButtonTestDialog commonDialog = new GameButtonTestDialog(mActivity);
        commonDialog.setDialogInfo(infoCreator);
        commonDialog.setListener(new GameButtonTestDialog.ActionListener() {
            @Override
            public void onCancleClick(GameButtonTestDialog dialog, NoticeItem noticeItem, CreditNoticeBuilder creditNoticeBuilder) {
                dialog.dismiss();
            }

            @Override
            public void onSureClick(GameButtonTestDialog dialog, NoticeItem noticeItem, CreditNoticeBuilder creditNoticeBuilder) {
                // The activity is checked again because the click can arrive after the activity
                // has started finishing; in that case the dialog stays open.
                if (mActivity != null && !mActivity.isFinishing()) {
                    // Auth starts from the fragment when one is given, otherwise from the
                    // activity. In both branches the request code 243 matches the one
                    // onActivityResult checks.
                    if (fragment != null) {
                        new GUBizAuthBuilder(fragment)
                                .setQQAppId(GamerProvider.provideAuth().getQQConnectAppId())
                                .setWxAppId("YOUR_WX_APP_ID")
                                .setAuthPlatformType(1)
                                .setAuthChannelType(2)
                                .start(243);
                    } else {
                        new GUBizAuthBuilder(mActivity)
                                .setQQAppId(GamerProvider.provideAuth().getQQConnectAppId())
                                .setWxAppId("YOUR_WX_APP_ID")
                                .setAuthPlatformType(1)
                                .setAuthChannelType(2)
                                .start(243);
                    }
                    dialog.dismiss();
                }

            }

            @Override
            public void onCloseClick(GameButtonTestDialog dialog, NoticeItem noticeItem, CreditNoticeBuilder creditNoticeBuilder) {

            }
        });
        commonDialog.show();
    }


    /**
     * resultCode is not read; success is judged only from the auth result carried in data.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 243) {
            //快速授权返回数据
            final GUBizAuthResult res = GUBizAuthHelper.getBizAuthResult(data);
            final String msg = GUBizAuthHelper.getBizAuthFailedMessage(data);

            // A missing result shows the failure message from data, or a default "binding failed"
            // text when that message is empty.
            if (res == null) {
                GamerProvider.provideLib().showToastMessage(TextUtils.isEmpty(msg) ? "绑定失败" : msg);
                return;
            }

            // A result that is not a platform auth is dropped silently, and so is any channel type
            // other than 2, the type doQQLogin requests.
            if (!res.pIsPlatAuth) {
                return;
            }

            if (res.pChannelType == 2) {
                onQQPlatformAuthOk(res);
            }


        }
    }

    public void onQQPlatformAuthOk(final GUBizAuthResult res) {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        // The first notice is built with a null score. It is replaced once the score query
        // returns.
        CreditNoticeBuilder infoCreator = CreditNoticeBuilder.createBindNotice(null, res, mActivity);

        GameButtonTestDialog commonDialog = new GameButtonTestDialog(mActivity);
        commonDialog.setDialogInfo(infoCreator);
        commonDialog.setCurrentStatus(3);
        // The score query runs only after the dialog is shown, so the dialog is on screen while
        // the network call is pending.
        commonDialog.setShowCallback(() ->

                queryCreditScore(res.pQQUserToken, new CreditScoreListener() {
                    @Override
                    public void onCrediResult(ScoreBean creditScore) {
                        commonDialog.setDialogInfo(CreditNoticeBuilder.createBindNotice(creditScore, res, mActivity));
                        // For example, a score of 650 against a minimum of 600 moves the dialog to
                        // step 7 (can bind), while 550 moves it to step 5.
                        if (creditScore.iScore >= creditScore.iMinCredit) {
                            commonDialog.showStep(7);
                        } else {
                            commonDialog.showStep(5);
                        }
                    }
                })

        );
        commonDialog.setListener(new GameButtonTestDialog.ActionListener() {

            @Override
            public void onCancleClick(GameButtonTestDialog dialog, NoticeItem noticeItem, CreditNoticeBuilder creditNoticeBuilder) {
                dialog.dismiss();
            }

            @Override
            public void onSureClick(GameButtonTestDialog dialog, NoticeItem noticeItem, CreditNoticeBuilder creditNoticeBuilder) {
                // The action depends on the step the dialog is on: kind 7 starts the bind, kind 8
                // (bind succeeded) notifies and closes, and kind 5 only closes. Any other kind
                // does nothing.
                if (noticeItem.kind == 7) {
                    doBindQQ(res, new BindSuccessListener() {
                        @Override
                        public void onBindFail() {
                            // On failure the external listener is told first, then the dialog
                            // closes. doBindQQ has already shown the error toast.
                            if (mBindQQListener != null) {
                                mBindQQListener.onBindFail();
                            }
                            dialog.dismiss();
                        }

                        @Override
                        public void onBindSuccess() {
                            if (showBindSuccess) {
                                dialog.showStep(8);
                            } else {
                                if (mBindQQListener != null) {
                                    mBindQQListener.onBindSuccess();
                                }
                                dialog.dismiss();
                            }
                        }
                    });
                } else if (noticeItem.kind == 8) {
                    if (mBindQQListener != null) {
                        mBindQQListener.onBindSuccess();
                    }
                    dialog.dismiss();

                } else if (noticeItem.kind == 5) {
                    dialog.dismiss();
                }

            }

            @Override
            public void onCloseClick(GameButtonTestDialog dialog, NoticeItem noticeItem, CreditNoticeBuilder creditNoticeBuilder) {

            }
        });
        commonDialog.show();
    }

    /**
     * 获取信用分数和合格分数
     */
    public void queryCreditScore(String token, CreditScoreListener listener) {
        // zip sends both requests on io threads at once and waits for both before mergeCreditScore
        // runs. If either request fails, zip fails as a whole and onNext, and so the listener, is
        // never reached.
        addSubscription(
                Observable.zip(
                        GamerApi.getInstance().newReq().queryCreditByToken(token)
                                .subscribeOn(Schedulers.io())
                                .map(new ResponseConvert<ScoreBean>()),
                        GamerApi.getInstance().newReq().queryCreditConfig()
                                .subscribeOn(Schedulers.io())
                                .map(new ResponseConvert<ScoreBean>()),
                        QQCreditCheckManager::mergeCreditScore)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ErrorHandlingSubscriber<ScoreBean>() {
                            @Override
                            public void onNext(ScoreBean scoreBean) {
                                if (listener != null) {
                                    listener.onCrediResult(scoreBean);
                                }
                            }
                        })
        );
    }







    /**
     * Set this before the user confirms a dialog step, because the bind callbacks read the field
     * at the moment they fire.
     */
    public void setBindSuccessListener(BindSuccessListener listener) {
        this.mBindQQListener = listener;
    }


    /**
     * Cancels all pending bind and score requests, so their callbacks no longer reach listeners or
     * dialogs.
     */
    public void unsubscribe() {
        GULog.d("ufo", this + " unsubscribe");
        if (mSubscription != null) {
            mSubscription.clear();
        }
    }


    /**
     * Receives the result of a bind started from the step-7 dialog.
     */
    public interface BindSuccessListener {

        void onBindSuccess();

        void onBindFail();
    }

    /**
     * Receives the score already merged with the minimum from the credit config.
     */
    public interface CreditScoreListener {

        void onCrediResult(ScoreBean scoreBean);
    }
}
