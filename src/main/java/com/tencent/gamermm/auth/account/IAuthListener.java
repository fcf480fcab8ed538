/*
 * Receives platform authorization results: QQ success with profile info, WX success with a code,
 * or a failure message.
 */
package com.tencent.gamermm.auth.account;

import com.tencent.gamermm.auth.platform.qq.QQInfoBean;

public interface IAuthListener {
    void onQQPlatformAuthOk(int action, QQInfoBean info);

    void onWXPlatformAuthOk(int action, String wxCode);

    void onPlatformAuthFail(String err);

}
