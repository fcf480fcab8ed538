/*
 * Callbacks for the outcome of a live account check: no account, a creation error with its
 * message, an existing account, or a successful creation.
 */
package com.tencent.gamereva.zennorio.live.account;

import com.tencent.gamereva.zennorio.live.ZennoRioLiveAccountInfo;

public interface ZennoRioLiveAccountListener {
    void onZennoRioLiveNoAccount();
    void onZennoRioLiveAccountCreateError(String errMsg);
    void onZennoRioLiveAccountAlreadyExist(ZennoRioLiveAccountInfo accountInfo);
    void onZennoRioLiveAccountCreateSucceed(ZennoRioLiveAccountInfo accountInfo);
}
