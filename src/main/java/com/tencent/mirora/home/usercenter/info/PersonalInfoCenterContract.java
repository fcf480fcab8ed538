/*
 * Declares the view and presenter roles for the personal info screen. The presenter loads the
 * user's info, binds QQ or WeChat accounts, reads and sets the credit-score authorization switch,
 * uploads a new avatar and forwards page results. The view shows what comes back: merged user
 * info, toast-style messages, the switch state and a WeChat bind dialog.
 */
package com.tencent.mirora.home.usercenter.info;

import android.content.Intent;

import com.tencent.mirora.model.bean.MyInfoBean;
import com.tencent.gamermm.auth.platform.qq.QQInfoBean;
import com.tencent.gamermm.auth.platform.wx.WXInfoBean;
import com.tencent.gamermm.ui.mvp.IGamerMvpPresenter;
import com.tencent.gamermm.ui.mvp.IGamerMvpView;

public interface PersonalInfoCenterContract {

    /**
     * Receives results only; the presenter decides what to show and when, including progress from
     * the base view.
     */
    interface View extends IGamerMvpView {
        /**
         * 展示加载成功或失败的文本提示，弹窗
         */
        void showLoadSuccFail(String message);

        /**
         * 展示我的信息
         */
        void showMyInfo(MyInfoBean myInfoBean);

        /**
         * 展示信用分积分开关状态
         *
         * @param syncStatus 当前的授权状态
         */
        void showSwitchCreditScoreStatus(boolean syncStatus);

        /**
         * 展示绑定微信的弹窗
         */
        void showBindWXDialog(WXInfoBean wxInfoBean);
    }

    /**
     * Starts each request; results arrive asynchronously through the View methods.
     */
    interface Presenter extends IGamerMvpPresenter {
        /**
         * 获取我的信息
         */
        void getMyInfo();

        /**
         * 处理绑定QQ
         */
        void doBindQQ(QQInfoBean qqInfoBean);

        /**
         * 处理绑定微信，此处QQ id 绑定 微信的open id
         */
        void doBindWX(WXInfoBean wxInfoBean);

        /**
         * 根据code获取微信信息
         */
        void getWXInfo(String code);

        /**
         * 获取信用分积分授权状态
         *
         * @param bindPlatform 绑定平台
         */
        void getPrivacyBindStatus(int bindPlatform);

        /**
         * 设置信用分积分授权开关
         *
         * @param status       信用分授权开关状态
         * @param bindPlatform 绑定平台
         */
        void setPrivacySwitch(int status, int bindPlatform);

        /**
         * @param headUrl 设置用户头像
         */
        void setUserHead(String headUrl);

        /**
         * 页面回调
         */
        void onPageResult(int requestCode, int resultCode, Intent data);
    }
}
