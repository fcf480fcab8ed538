/*
 * Runs the real-name and age step of a chain of start-game checks. handler stores the activity and
 * game, links the next step, then fetches a remote switch config. When real-name auth is on, it
 * fetches verification instructions that may show a blocking dialog or a notice, or lead to an age
 * query. Only an adult result on the entry flow passes the same activity and game to the next
 * handler. checkUserAge and getVerifiedAddress called with isEnterFlow false show no age or
 * verification dialog and never advance the chain themselves; they only refresh the user's flags
 * and the live data.
 */
package com.tencent.mirora.base.startGameCheck;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.tencent.gamematrix.gubase.util.util.utilcode.util.ToastUtils;
import com.tencent.mirora.R;
import com.tencent.mirora.liveData.UserAgeLiveData;
import com.tencent.mirora.liveData.VerifiedLiveData;
import com.tencent.mirora.ui.widget.VerifiedDialog;
import com.tencent.mirora.utils.listener.RealNameListener;
import com.tencent.gamerevacommon.bussiness.config.ConfigRequest;
import com.tencent.gamerevacommon.bussiness.config.model.GetVerifiedSwitchResp;
import com.tencent.gamerevacommon.bussiness.config.model.MenuChatInfo;
import com.tencent.gamerevacommon.bussiness.config.model.VerifiedResp;
import com.tencent.gamerevacommon.bussiness.game.model.BannerGameInfo;
import com.tencent.gamerevacommon.bussiness.game.player.LineUpManager;
import com.tencent.gamerevacommon.bussiness.report.TrackBuilder;
import com.tencent.gamerevacommon.bussiness.user.UserModule;
import com.tencent.gamerevacommon.bussiness.user.UserRequest;
import com.tencent.gamerevacommon.bussiness.user.model.response.GetUserAgeResp;
import com.tencent.gamerevacommon.bussiness.widget.GmMcTopToast;
import com.tencent.gamerevacommon.framework.callback.ITVCallBack;
import com.tencent.gamerevacommon.framework.error.Error;
import com.tencent.gamerevacommon.framework.log.UfoLog;
import com.tencent.gamerevacommon.framework.utils.TVToastUtils;
import com.tencent.gamerevacommon.framework.view.OnMultiClickListener;
import com.tencent.gamerevacommon.framework.view.dialog.TvDialog;

import java.util.List;

/**
 * Every field is written by handler or by a response callback and read later by other callbacks,
 * so one instance carries one start attempt; calling handler again overwrites the stored activity
 * and game.
 */
public class CheckVertifiedSwitchHandler extends CheckBaseHandler{

    private static final String TAG = "CheckVertifiedSwitchHandler";

    private BannerGameInfo mCurrentGame;
    /**
     * Web address of the verification page, taken from the last type 3 "xg_smrz" instruction of a
     * response; it stays null until one arrives, and showVerifiedDialog does nothing while it is
     * empty.
     */
    private String mVerifiedUrl;
    private TvDialog mGmMcDialog;
    /**
     * Created on the first showVerifiedDialog call and reused afterwards, so it keeps the address
     * it was built with.
     */
    private VerifiedDialog mVerifiedDialog;
    /**
     * Read by both dialogs and passed on with the game when the chain advances.
     */
    private Activity mActivity;

    @Override
    public void handler(Activity activity, Object data) {
        mActivity = activity;
        mCurrentGame = (BannerGameInfo) data;
        // The next step is linked before any request starts because the age callback reads
        // nextHandler later; it is only invoked when an adult passes the age check on the entry
        // flow.
        setNextHandler(new CheckUserPlayTimeRemainHandler());
        checkVertifiedSwitch();
    }

    /**
     * 获取实名认证开关项
     */
    private void checkVertifiedSwitch() {
        /********实名认证开关，是否开启*********/
        UfoLog.d("tv_tag_user_check" ,"GmMcBaseActivity/checkVertifiedSwitch: 开始进行用户实名校验" );
        // Entry flow: true makes a pending verification dialog and the minor dialog visible to the
        // user.
        getVerifiedSwitch(true, new RealNameListener() {
            @Override
            public void startGame(VerifiedResp.VerifiedResult.Instruction instruction) {
                // Null arrives both when the switch is off and when the instruction list is empty,
                // and both go straight to the age query.
                if (instruction == null) {
                    //说明，不运行开启实名认证，或者该用户无需进行实名认证
                    //这个instructions为空，代表已绑定身份信息，没有封禁，这时候检验用户年龄
                    UfoLog.d("tv_tag_user_check" ,"GmMcBaseActivity/startGame: 该用户instructions为空，代表已绑定身份信息，进行未成年校验");
                    checkUserAge(true);
                    return;
                }
                // Types 1, 3 and any other value all end in checkUserAge(true); only type 2 stops
                // here, so the chain does not advance after a forced-offline notice.
                switch (instruction.getType()) {
                    case 1: //需要Toast提示
                        UfoLog.d("tv_tag_user_check" ,"GmMcBaseActivity/startGame: 该用户instructions type是1，代表需要弹提示" + instruction.getMsg()  + ",之后开始进行未成年认证");
                        if (!TextUtils.isEmpty(instruction.getMsg())) {
                            GmMcTopToast.showToast(instruction.getMsg());
                        }
                        checkUserAge(true);
                        break;
                    case 2: //需要强制下线
                        UfoLog.d("tv_tag_user_check" ,"GmMcBaseActivity/startGame: 该用户instructions type是2，代表需要执行登出或强制下线，msg = " + instruction.getMsg() + ",title = " + instruction.getTitle());
                        //强制下线，弹出系统提示框
                        if (!TextUtils.isEmpty(instruction.getMsg())
                                && !TextUtils.isEmpty(instruction.getTitle())) {
                            // When the title or the message is empty no dialog appears and nothing
                            // further runs, so the start flow ends without any prompt.
                            showRealNameDialog(instruction.getTitle(), instruction.getMsg());
                        }
                        break;
                    case 3: //需要实名认证
                        UfoLog.d("tv_tag_user_check" ,"GmMcBaseActivity/startGame: 该用户instructions type是3，如果到这边，表示当前用户已经实名了，因此只需要检查年龄");
                        checkUserAge(true);
                        break;
                    default://啥啥都不是，直接进行未成年认证
                        UfoLog.d("tv_tag_user_check" ,"GmMcBaseActivity/startGame: 该用户instructions type 为default，直接进行未成年认证" );
                        checkUserAge(true);
                        break;
                }
            }
        });
    }

    /**
     * 获取实名认证开关项
     * @param realNameListener    只用于第一次进入游戏的判断，非第一次的主动拉取，无需传递
     */
    public void getVerifiedSwitch(boolean isEnterFlow, RealNameListener realNameListener) {
        UfoLog.d("tv_tag_user_check" ,"GmMcBaseActivity/getVerifiedSwitch: 开始拉取实名认证配置项" );
        // The result's content string is parsed as JSON into MenuChatInfo, and both switches are
        // read from that one parsed list; the forced-offline flag is pushed to LineUpManager
        // whatever the real-name result is.
        ConfigRequest.getInstance().getVerifiedSwitch(new ITVCallBack<GetVerifiedSwitchResp>() {
            @Override
            public void onSuccess(@Nullable GetVerifiedSwitchResp object) {
                // A null response or result neither calls the listener nor shows a toast, so the
                // chain stops without a message.
                if (object!=null && object.getResult()!=null) {
                    GetVerifiedSwitchResp.Result result = object.getResult();
                    // If parsing yields null, both checks below return false: forced offline is
                    // turned off and the listener receives null.
                    MenuChatInfo menuChatInfo = new Gson().fromJson(result.getSzContent(), MenuChatInfo.class);

                    LineUpManager.getInstance().setForcedOffline(isOpenForcedOffline(menuChatInfo));

                    if(isOpenRealNameAuth(menuChatInfo)){
                        UfoLog.d("tv_tag_user_check" ,"GmMcBaseActivity/onSuccess: 实名认证配置项确认需要实名认证，开始进行实名认证拉取" );
                        getVerifiedAddress(isEnterFlow, realNameListener);
                    }
                    else{
                        UfoLog.d("tv_tag_user_check" ,"GmMcBaseActivity/onSuccess: 实名认证开关关闭，不需要实名认证" );
                        // The listener may be null when called outside the entry flow; then a
                        // disabled switch has no further effect.
                        if (realNameListener != null) {
                            realNameListener.startGame(null);
                        }
                    }
                }
            }

            @Override
            public void onError(Error error) {
                // A failed fetch ends the flow with a short toast; nothing is retried and the
                // listener is never called.
                UfoLog.d("tv_tag_user_check" ,"GmMcBaseActivity/onError: 实名认证配置项拉取失败，流程终止" );
                UfoLog.d(TAG, "GmMcBaseActivity/getVerifiedSwitch onError: " + error);
                TVToastUtils.showToastShort("获取实名认证配置失败");
            }
        });
    }

    /**
     * 获取用户是否为未成年信息
     * @param isEnterFlow     只用于第一次进入游戏的判断，非第一次的主动拉取，无需传递
     */
    public void checkUserAge(boolean isEnterFlow) {
        UfoLog.d("tv_tag_user_check" ,"GmMcBaseActivity/checkUserAge: 开始进行未成年认证" );
        UserRequest.getInstance().getUserAgeInfo(new ITVCallBack<GetUserAgeResp>() {
            @Override
            public void onSuccess(@Nullable GetUserAgeResp getUserAgeResp) {
                // A null body is dropped: no flag changes and the chain does not move.
                if (getUserAgeResp == null) {
                    return;
                }
                if (getUserAgeResp.isChild()) {
                    UfoLog.d("tv_tag_user_check" ,"GmMcBaseActivity/onSuccess: 该用户是未成年，禁止玩游戏");
                    // The flag and the live data change only when a user object exists; without
                    // one, the age result still decides the entry flow.
                    if (UserModule.getInstance().getUser() != null) {
                        UserModule.getInstance().getUser().setIsChild(true);
                        UserAgeLiveData.get().postValue(true);
                    }

                    // On the entry flow a minor sees a blocking dialog and nextHandler is never
                    // called, so the game does not start.
                    if (isEnterFlow) {
                        showRealNameDialog("未成年验证","为维护未成年人上网环境，本平台暂不支持实名认证18岁以下的用户登录体验");
                    }
                }
                else {
                    UfoLog.d("tv_tag_user_check" ,"GmMcBaseActivity/onSuccess: 该用户不是未成年，进入游戏");
                    if (UserModule.getInstance().getUser() != null) {
                        UserModule.getInstance().getUser().setIsChild(false);
                        UserAgeLiveData.get().postValue(false);
                    }

                    if (isEnterFlow) {
                        // Passes on the activity and game kept by handler; this is the only place
                        // this step advances the chain.
                        nextHandler.handler(mActivity, mCurrentGame);
                    }
                }
            }
            @Override
            public void onError(Error error) {
                UfoLog.d("tv_tag_user_check" ,"GmMcBaseActivity/onError: 未成年验证失败，code = "
                        + error.getStatus() + ",msg = "
                        + error.getMessage());
                UfoLog.d(TAG, "GmMcBaseActivity/getUserAgeInfo onError: " + error);
                TVToastUtils.showToastShort("未成年检验失败code = "
                        + error.getStatus() + ",msg = "
                        + error.getMessage());
            }
        });
    }

    /**
     * 获取实名认证网页链接地址，并准备进行展示
     * @param isEnterFlow      只用于第一次进入游戏的判断，非第一次的主动拉取，无需传递
     */
    public void getVerifiedAddress(boolean isEnterFlow,  RealNameListener realNameListener){
        ConfigRequest.getInstance().getVerifiedAddress(new ITVCallBack<VerifiedResp>() {
            @Override
            public void onSuccess(@Nullable VerifiedResp verifiedResp) {
                if (verifiedResp != null && verifiedResp.getResult() != null) {
                    // Every instruction in the list is handled in turn, but the listener is
                    // called once per response for the first type 1, type 2 or non-"xg_smrz"
                    // type 3 entry, and again only for a later type 2 (forced offline).
                    if (verifiedResp.getResult().getInstructions() != null && !verifiedResp.getResult().getInstructions().isEmpty()) {
                        List<VerifiedResp.VerifiedResult.Instruction> instructions = verifiedResp.getResult().getInstructions();
                        // isVerified starts true and only an "xg_smrz" type 3 entry clears it, so
                        // a list without one counts as verified. Trace for [type 1, type 3
                        // "xg_smrz", type 2]: the listener gets the type 1 entry, isVerified turns
                        // false and the address is stored (with the dialog shown on the entry
                        // flow), then the listener gets the type 2 entry as well; false is
                        // published at the end.
                        boolean isVerified = true;
                        boolean notified = false;
                        for (VerifiedResp.VerifiedResult.Instruction instruction : instructions) {
                            UfoLog.i(TAG, "instructions" + instruction.toString());
                            int type = instruction.getType();
                            // Types other than 1, 2 and 3 match no case and are only logged.
                            switch (type) {
                                case 1:
                                case 2:{
                                    UfoLog.d("tv_tag_user_check" ,"GmMcBaseActivity/onSuccess: 获取实名信息type是1或者2，传出处理" );
                                    if (realNameListener != null && (!notified || type == 2)) {
                                        notified = true;
                                        realNameListener.startGame(instruction);
                                    }
                                    break;
                                }
                                case 3:{
                                    UfoLog.d("tv_tag_user_check" ,"GmMcBaseActivity/onSuccess: 获取实名信息type是3，准备进行认证提示，instruction = "+ instruction );
                                    String ruleFamily = instruction.getRuleFamily();
                                    if (TextUtils.equals(ruleFamily, "xg_smrz")) {
                                        isVerified = false;
                                        // A later "xg_smrz" entry overwrites the address taken
                                        // from an earlier one.
                                        mVerifiedUrl = instruction.getUrl();

                                        if (isEnterFlow) {
                                            // When the list holds only this entry the listener is
                                            // never called, so the start flow waits on the user;
                                            // the dialog's buttons re-fetch without a listener,
                                            // which updates state but does not resume the chain.
                                            showVerifiedDialog();
                                        }
                                    }
                                    else {
                                        UfoLog.d("tv_tag_user_check" ,"GmMcBaseActivity/onSuccess:  获取实名信息type是3，但不是实名认证提示，传出处理");
                                        if (realNameListener != null && !notified) {
                                            notified = true;
                                            realNameListener.startGame(instruction);
                                        }
                                    }
                                    break;
                                }
                            }
                        }
                        UfoLog.i(TAG, "VerifiedLiveData setValue" + isVerified);
                        // The verified state is written after the whole list has been walked, so
                        // it reflects every entry rather than only the last.
                        if (UserModule.getInstance().getUser() != null) {
                            UserModule.getInstance().getUser().setIsVerified(isVerified);
                        }
                        VerifiedLiveData.get().setValue(isVerified);
                    }
                    else {
                        // An empty or null list means nothing is demanded: the user is marked
                        // verified and the listener receives null, which the entry flow treats
                        // like a disabled switch.
                        UfoLog.d("tv_tag_user_check" ,"GmMcBaseActivity/onSuccess: 获取实名信息instructions为空，传出处理");
                        if (UserModule.getInstance().getUser() != null) {
                            UserModule.getInstance().getUser().setIsVerified(true);
                        }
                        VerifiedLiveData.get().setValue(true);
                        if (realNameListener != null) {
                            realNameListener.startGame(null);
                        }
                    }
                }
            }

            @Override
            public void onError(Error error) {
                // On error the verified flag and live data keep their old values and the listener
                // is not called.
                ToastUtils.showShort("获取实名认证失败");
            }
        });
    }

    // 游戏强制下线
    private void showRealNameDialog(String titile, String content){
        // A lambda cannot refer to the variable being initialised, so the one-element array lets
        // the OK button reach the dialog once show() has returned and filled the slot.
        final TvDialog[] dialogHolder = new TvDialog[1];
        // The dialog cannot be cancelled, so the OK button is the only way to close it; closing it
        // does not resume the chain.
        mGmMcDialog = dialogHolder[0] = new TvDialog.Builder(mActivity)
                .setCancelable(false)//参数是否可以取消
                .setWidth((int) mActivity.getResources().getDimension(R.dimen.w_746))
                .setHeight((int) mActivity.getResources().getDimension(R.dimen.h_460))
                .setDialogView(R.layout.layout_dialog_with_title)//传入Dialog布局layout
                .setBuildChildListener((dialog, contentView, variable) -> {
                    TextView tv_title = contentView.findViewById(R.id.tv_title);
                    TextView tv_message = contentView.findViewById(R.id.tv_message);
                    Button btn_ok = contentView.findViewById(R.id.btn_ok);

                    tv_title.setText(titile);
                    tv_message.setText(content);

                    btn_ok.setVisibility(View.VISIBLE);
                    btn_ok.setOnClickListener(new OnMultiClickListener() {
                        @Override
                        public void onMultiClick(View v) {
                            dialogHolder[0].dismiss();
                        }
                    });
                })//布局中的View操作，可以是一个监听器
                .show();

        // A popup-show event is tracked each time this dialog opens, both for forced offline and
        // for the minor notice.
        new TrackBuilder("frame_popupshow", "2").eventArg("action", "6").track();
    }

    /**
     * 查询是否开启强制下线功能
     */
    public boolean isOpenForcedOffline(MenuChatInfo menuChatInfo) {
        // Returns true at the first entry whose id is "nonage" with status 1; for
        // [{realNameAuth,1},{nonage,0}] it gives false while isOpenRealNameAuth gives true.
        if (menuChatInfo == null || menuChatInfo.result == null) {
            return false;
        }
        List<MenuChatInfo.MenuChatBean> result = menuChatInfo.result;

        for (MenuChatInfo.MenuChatBean bean : result) {
            UfoLog.i(TAG, "isOpenForcedOffline " + bean.toString());
            if("nonage".equals(bean.szID) && bean.iStatus == 1){
                return true;
            }
        }
        return false;
    }

    /**
     * 查询是否开启实名认证功能
     */
    public boolean isOpenRealNameAuth(MenuChatInfo menuChatInfo) {
        // Same scan as isOpenForcedOffline but for the "realNameAuth" id; a missing entry or any
        // status other than 1 means disabled.
        if (menuChatInfo == null || menuChatInfo.result == null) {
            return false;
        }
        List<MenuChatInfo.MenuChatBean> result = menuChatInfo.result;

        for (MenuChatInfo.MenuChatBean bean : result) {
            if("realNameAuth".equals(bean.szID) && bean.iStatus == 1){
                return true;
            }
        }
        return false;
    }

    /**
     * Reached on the entry flow after a type 3 "xg_smrz" instruction has stored the address.
     */
    public void showVerifiedDialog() {
        UfoLog.i(TAG, "VerifiedLiveData showVerifiedDialog mVerifiedUrl: " + mVerifiedUrl);
        // Without an address no dialog is built, so the user gets no prompt and the start flow
        // does not continue from here.
        if (TextUtils.isEmpty(mVerifiedUrl)) {
            return;
        }
        // Built only once; later calls reuse this instance instead of passing the current address
        // again.
        if (mVerifiedDialog == null) {
            mVerifiedDialog = new VerifiedDialog(mActivity, mVerifiedUrl, new VerifiedDialog.IDialogClickListener() {
                @Override
                public void onFinishVerifiedClick(Dialog dialog) {
                    dialog.dismiss();
                    // Both close paths re-fetch with isEnterFlow false and no listener, so the
                    // result only refreshes the verified flag and live data; the dialog is not
                    // reopened even if the user is still unverified.
                    getVerifiedAddress(false, null);
                }

                @Override
                public void onKeyUpBackClick(Dialog dialog) {
                    dialog.dismiss();
                    getVerifiedAddress(false, null);
                }
            });
            mVerifiedDialog.show();
        }
        else {
            // Showing only while hidden avoids calling show on a dialog that is already visible.
            if (!mVerifiedDialog.isShowing()) {
                mVerifiedDialog.show();
            }
        }
    }
}
