/*
 * Sign-in callback with a success method each for QQ and WeChat and one shared failure.
 */
package com.tencent.gamematrix.gubase.auth;

import com.tencent.gamematrix.gubase.auth.qq.CGQQInfoBean;

public interface GmCgOpenSdkAuthListener {

     void onQQPlatformAuthOk(int id, CGQQInfoBean info);

     void onWXPlatformAuthOk(int id, String appId);

     void onPlatformAuthFail(String msg);

}
