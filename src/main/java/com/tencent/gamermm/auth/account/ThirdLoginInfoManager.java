/*
 * Turns a WeChat authorization code into WXInfoBean profile data with one backend call, whose
 * unwrapped WxAuthoUserInfoBean is copied field by field.
 */
package com.tencent.gamermm.auth.account;

import com.tencent.gamermm.auth.platform.wx.WXInfoBean;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;

import app.api.GameApiService;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ThirdLoginInfoManager {

    /**
     * The request body pairs the code with a fixed app id. ResponseConvert unwraps the reply, and
     * flatMap copies the avatar, nickname, open id and token. A null reply yields a WXInfoBean
     * with every field null. Although subscribeOn comes last, it still moves the whole chain,
     * including the request, onto the io scheduler.
     */
    public static Observable<WXInfoBean> getWXInfoByCode(String code) {
        //调用用户模块获取accessToken
        return GamerProvider.provideComm().newReq(GameApiService.class).getOpenAuthUserInfoByCode(new WxAccessTokenRequestBean(code, "YOUR_WX_APP_ID"))
                .map(new ResponseConvert<>())
                .flatMap(new Func1<WxAuthoUserInfoBean, Observable<WXInfoBean>>() {
                    @Override
                    public Observable<WXInfoBean> call(WxAuthoUserInfoBean userInfo) {
                        WXInfoBean wxInfo = new WXInfoBean();
                        if (userInfo != null) {
                            wxInfo.headimgurl = userInfo.headimgurl;
                            wxInfo.nickname = userInfo.nickname;
                            wxInfo.openid = userInfo.openid;
                            wxInfo.access_token = userInfo.accesstoken;
                        }
                        return Observable.just(wxInfo);
                    }
                }).subscribeOn(Schedulers.io());

    }

    public static class AppIdBean {
        public String szAppId;

        public AppIdBean(String szAppId) {
            this.szAppId = szAppId;
        }
    }

    /**
     * Request body for getOpenAuthUserInfoByCode.
     */
    public static class WxAccessTokenRequestBean {
        public String code;
        public String appId;

        public WxAccessTokenRequestBean(String code, String appId) {
            this.code = code;
            this.appId = appId;
        }
    }


}
