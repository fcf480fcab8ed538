/*
 * Callbacks the WeChat binding presenter drives: the loaded user profile, the bound state, loaded
 * WX info and short status messages.
 */
package app.home.wxbind;

import com.tencent.gamermm.auth.platform.wx.WXInfoBean;

import app.base.state.PageView;
import app.game.model.UserInfoAccessor;

/**
 * <p>
 * 我的微信
 */
public interface WxBindView extends PageView {

    void showUserInfo(UserInfoAccessor userInfoAccessor);

    /**
     * 绑定结果
     */
    void onBindResult(boolean bound);

    /**
     * 微信信息回调
     */
    void onWxInfoLoaded(WXInfoBean wxInfoBean);

    /**
     * 显示提示信息
     */
    void showLoadSuccFail(String msg);
}
