/*
 * Contract between the identity-verification page and its presenter. The view exposes permission
 * checking, the retry UI, navigation, and final success or failure. The presenter starts
 * authentication and receives the results of pages the view opened.
 */
package com.tencent.gamereva.closebeta.faceidentify;

import android.content.Intent;

import com.tencent.gamermm.ui.mvp.IGamerMvpPresenter;
import com.tencent.gamermm.ui.mvp.IGamerMvpView;

public interface VersionUserAuthContract {

    interface View extends IGamerMvpView {

        void checkPermissions();

        void showRetryView(String reason);

        void gotoUserInfoInputPage();

        void gotoPhoneAuthCodePage();

        void gotoPhoneBindPage();

        void success();

        void failed(String msg);
    }

    interface Presenter extends IGamerMvpPresenter {

        void startUserAuth();

        void onPageResult(int requestCode, int resultCode, Intent data);
    }
}
