/*
 * An Rx Func1 singleton that casts its argument to LoginInfoBean, passes it to
 * JsBridgeOperateMidas.decryptLoginInfo and returns the same object; any other input type throws
 * ClassCastException.
 */
package app.web.bridge.cmd;

import com.tencent.gamermm.auth.account.LoginInfoBean;
import com.tencent.gamermm.web.jsbridge.JsBridgeOperateMidas;

import rx.functions.Func1;

public final class LoginInfoMapper implements Func1 {
    public static final LoginInfoMapper INSTANCE = new LoginInfoMapper();

    @Override
    public final Object call(Object loginInfo) {
        LoginInfoBean bean = (LoginInfoBean) loginInfo;
        JsBridgeOperateMidas.decryptLoginInfo(bean);
        return bean;
    }
}
