/*
 * Chooses the presenter from the main channel: the cmcc channel gets a LogoutPresenter, every
 * other channel a LoginPresenterImpl.
 */
package app.login2;

import com.tencent.gamermm.interfaze.GamerProvider;

import app.channel.logout.LogoutPresenter;
import app.auth.ui.LoginPresenter;
import app.auth.ui.LoginPresenterImpl;

public class ChannelFactory {
    public static LoginPresenter createForChannel() {
        String channel = GamerProvider.providerMonitor().getMainChannel();
        // A String switch throws NullPointerException if getMainChannel returns null.
        switch (channel) {
            case "cmcc":
                return new LogoutPresenter();
            default:
                return new LoginPresenterImpl();
        }
    }
}
