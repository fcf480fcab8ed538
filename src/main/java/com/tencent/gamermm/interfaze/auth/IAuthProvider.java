/*
 * Declares onCreate() itself rather than extending IBaseProvider, alongside queries for login
 * state, QQ or WX sign-in, account identifiers, tokens and cookies, plus logout.
 */
package com.tencent.gamermm.interfaze.auth;

import android.content.Context;
import android.util.Pair;

import java.util.List;

public interface IAuthProvider {

    void onCreate();

    boolean isAlreadyLogin();

    boolean isAlreadyLoginWithQQ();

    boolean isAlreadyLoginWithWX();


    String getAccountId();

    String getAccountKey();

    String getAccountUniKey();


    String getQQConnectAppId();

    String getAuthToken();

    String getCookiesForLoginAuth();

    String getAppId();

    void logout();

    void releaseShareContext(Context applicationContext);

    List<Pair<String, String>> getCookiesForWebView(String url);
}
