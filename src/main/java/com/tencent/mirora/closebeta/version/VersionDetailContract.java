/*
 * Defines both halves of an MVP pairing for the version detail screen. The Presenter loads version
 * details, drives downloading and installing, and handles applying, phone binding, real-name, face
 * and special-test authorisation. The View's methods render panels, show dialogs, open the auth
 * and task pages and reflect each download state on the download button. Some methods carry Page
 * annotations that tag a PageState: subscribe with Loading, and the view's setup and task-list
 * methods with Normal.
 */
package com.tencent.mirora.closebeta.version;

import android.content.Intent;
import android.util.Pair;

import com.tencent.mirora.model.bean.FaceKeyBean;
import com.tencent.mirora.model.bean.VersionDetailBean;
import com.tencent.mirora.model.bean.VersionTaskBean;
import com.tencent.gamermm.ui.mvp.IGamerMvpPresenter;
import com.tencent.gamermm.ui.mvp.IGamerMvpView;
import com.tencent.gamermm.ui.mvp.Require;
import com.tencent.gamermm.ui.page.Page;
import com.tencent.gamermm.ui.page.PageState;
import com.tencent.gamermm.ui.widget.dialog.GamerCommonDialog;

import java.util.List;

public interface VersionDetailContract {
    interface Presenter extends IGamerMvpPresenter {

        /**
         * Takes the same requestCode, resultCode and Intent triple an activity result delivers,
         * which matches the int request codes defined in VersionConstants and the int reqType
         * passed to the View's go...Page methods.
         */
        void onPageResult(int requestCode, int resultCode, Intent data);

        VersionDetailBean provideVersionDetail();

        void prepareAppDist();

        @Override
        @Page(state = PageState.Loading)
        void subscribe();

        void getVersionDetailInfo();

        void downloadGameFile();

        void startDownload();

        //用来将前台刷新按钮的文案，刷新为最新的下载状态
        void refreshOnResume();

        void clear();
        void checkAppNewVersion();

        void submitTask(VersionTaskBean taskBean);

        @Require(1)
        void setJoinApply();

        void getZxUserInfo();

        //设置实名认证状态
        void setUserNameAuth(String imageUrl);
        //设置人脸识别
        void setFaceAuth();
        void getFaceKey(boolean needRecord);
        //设置专项测试状态
        void setUserSpecialAuth(String imageUrl);

        //获取审批状态
        void authUser();

        @Require(1)
        void signSecret();

        void focusGame();
    }

    interface View extends IGamerMvpView {
        //设置版本信息
        void setupVersionPanel(VersionDetailBean bean);

        /**
         * Every boolean arrives alongside the task list in a single call, so the view gets all its
         * flags for that list at once.
         */
        @Page(state = PageState.Normal)
        void showVersionTaskList(boolean experienceIsHigh, boolean viewLog, List<VersionTaskBean> data, boolean viewReprot, boolean canMark);

        @Page(state = PageState.Normal)
        void setupTestView(VersionDetailBean bean, boolean isPushAndCanTest);

        @Page(state = PageState.Normal)
        void setupRecruitView(VersionDetailBean bean, boolean isGetQualification, boolean isCreditOk, boolean isBindedPhoneNumber);

        @Page(state = PageState.Normal)
        void setupAuthView(VersionDetailBean bean);

        /**
         * Both exit and showRaceDownloadQualificationFail take needCloseGameDetail, so each exit
         * path states explicitly whether the game detail page closes too.
         */
        void prepareGrabDownloadQualification(VersionDetailBean info);
        void exit(boolean needCloseGameDetail);
        void showRaceDownloadQualificationFail(String msg, String btn, boolean needCloseGameDetail);

        //邀请码部分
        void showNeedBindPhoneInRecruit();

        void showNeedRecruitQualification();

        /**
         * 测试版本部分：绑定手机号（测试资格申请）
         */
        void showNeedBindPhoneInTest();

        /**
         * 再邀测试版本部分：绑定手机号（领取测试资格）
         */
        void goBindPhonePage(String newUid, int apply_flag);

        /**
         * 公开测试版本部分：确认手机号和获取白名单资格
         */
        void showConfirmPhoneNumberInPubApply(String context, String title, String desc, boolean needCancel);

        void noZxUserInfo();
        void showConfirmPhoneNumberInNotPubApply(String context, String title, String desc);
        void showNeedBindQQ();
        void showNeedCredit();

        void showUserAuthUI(VersionDetailBean bean, boolean show);

        void goSpecialAuthPickPage(int reqType);

        void goTaskExperiencePage(VersionTaskBean task);
        void goTaskBugPage(VersionTaskBean task);
        void goMyTaskExperiencePage(VersionTaskBean task);
        void goMyTaskBugPage(VersionTaskBean task);

        void setZennoRioVersionPlay(VersionDetailBean bean);
        /**
         * reqType is an int request code; for name auth, VersionConstants uses 8193 for picking
         * and 8194 for cropping.
         */
        void goNameAuthPickPage(int reqType);
        void goNameAuthEditPage(String url, int reqType);
        void goSpecialAuthEditPage(String url, int reqType);
        /**
         * Two overloads exist: one takes only the face key, the other adds a name, an identity
         * string and an image URL.
         */
        void goFaceIdentifyPage(FaceKeyBean beanBean);
        void goFaceIdentifyPage(FaceKeyBean faceKey, String name, String indeitiy, String imageUrl);

        /**
         * The two labels are shown on the buttons and a single GamerCommonDialog listener receives
         * the clicks.
         */
        void showTwoButtonDialog(String btn1, String btn2, GamerCommonDialog.OnButtonClickListener onButtonClickListener);
        void showOneButtonDialog(String title, String content);
        void goVersionUpdatePage();
        /**
         * Each setDownloadButton method puts one download, install or transform state on the
         * button; Pair arguments couple a Float with a String, and float doneSize carries a single
         * amount.
         */
        void setDownloadButtonInited(VersionDetailBean info);
        void setDownloadProgress(int percent, Pair<Float, String> speedPair, Pair<Float, String> doneSizePair, Pair<Float, String> progressPair);

        /**
         * Besides the speed and progress pairs, this paused state receives an int state value.
         */
        void setDownloadButtonPaused(Pair<Float, String> speedPair, Pair<Float, String> progressPair, int state);

        void setDownloadButtonInstalled(float doneSize);

        void setDownloadButtonInstalling();

        void setDownloadButtonLaunching();

        void setDownloadButtonWaitTransform(float doneSize);

        void setDownloadButtonProfiling();

        void setDownloadButtonTransforming(float doneSize);

        void setDownloadButtonTransformProcess(int percent);

        void setDownloadButtonRunning(Pair<Float, String> speedPair, Pair<Float, String> doneSizePair, Pair<Float, String> consumeTimePair);

        void setDownloadButtonWaiting(float doneSize);

        void setDownloadButtonTransformFailed(String toastMsg);

        void setDownloadButtonDownloadFailed(String toastMsg);

        void setDownloadButtonVerifyFailed(String toastMsg);

        /**
         * The public-apply case adds an autoAuth flag to the tips, while versionNotPubApply takes
         * only tips.
         */
        void versionIsPubApply(boolean autoAuth,String tips);

        void versionNotPubApply(String tips);

        void prepareDownloadButton(VersionDetailBean basicInfo);

        void setDownloadButtonCompleted(float doneSize);

        void setDownloadButtonDisabled();
    }
}
