// Stand-in for the QQ open SDK's com.tencent.connect.UserInfo: asks QQ for the signed-in user's profile.
// QQ is not rebuilt here: the answer is always an error saying QQ is not installed.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class UserInfo {

    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        Tencent.answerNotInstalled(listener);
    }
}
