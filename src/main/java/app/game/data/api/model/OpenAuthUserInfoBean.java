package app.game.data.api.model;

/**
 * 开放授权用户信息（/v1/user/GetOpenAuthUserInfo）的返回
 */
public class OpenAuthUserInfoBean {
}
