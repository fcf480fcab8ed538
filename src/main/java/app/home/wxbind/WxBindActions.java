/*
 * Actions the WeChat binding page calls on its presenter: changing a binding, binding WX to QQ,
 * forwarding activity results, refreshing the profile and uploading an avatar.
 */
package app.home.wxbind;

import android.content.Intent;

import com.tencent.gamermm.auth.platform.wx.WXInfoBean;

import app.base.state.PagePresenter;

/**
 * <p>
 * 微信
 */
public interface WxBindActions extends PagePresenter {
    /**
     * 更改绑定, 如：解绑
     */
    void changeBinding(int type, int status);

    void bindWechatToQQ(WXInfoBean wxInfo);

    void onPageResult(int request, int resultCode, Intent intent);

    void refreshUserInfo();

    public void uploadHeadImage(String imgUrl);
}
