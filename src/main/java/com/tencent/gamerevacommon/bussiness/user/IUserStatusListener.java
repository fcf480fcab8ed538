/*
 * Callbacks for login state and user data changes; every method has an empty default, so listeners
 * override only what they need.
 */
package com.tencent.gamerevacommon.bussiness.user;

public interface IUserStatusListener {

    default void onLoginSuccess() {}

    default void onLoginFailure(int errorCode, String msg) {}

    default void onLogout() {}

    default void onRefreshBitmap(String loginUrl) {}

    default void onUserExpire() {}

    default void onUserPlayTimeRefresh(int second) {}

    default void onUserNameIconRefresh() {}

    default void onUserVipInfoRefresh() {}

}
