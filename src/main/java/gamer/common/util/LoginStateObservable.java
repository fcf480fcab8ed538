/*
 * Single process-wide java.util.Observable that sends login states 0 to 3 to its observers as
 * Integer arguments. Each notify calls setChanged first, because notifyObservers sends nothing
 * otherwise. States 0, 1 and 3 refresh the AppID part of the Retrofit user agent before
 * validating, even when the check then fails. State 2 leaves it alone.
 */
package gamer.common.util;

import android.text.TextUtils;

import com.tencent.gamermm.comm.network.RetrofitManager;
import com.tencent.gamermm.interfaze.GamerProvider;

import java.util.Observable;

public class LoginStateObservable extends Observable {


    /**
     * The instance is built when the holder class is first initialised, and the JVM makes that
     * step thread-safe.
     */
    public static class InstanceHolder {

        public static final LoginStateObservable instance = new LoginStateObservable();

        public static LoginStateObservable getInstance() {
            return InstanceHolder.instance;
        }
    }

    public static LoginStateObservable getInstance() {
        return InstanceHolder.getInstance();
    }


    // 无条件通知状态0
    public void notifyStateZero() {
        RetrofitManager.onChangeUserAgentComponent("AppID", GamerProvider.provideAuth().getAppId());
        setChanged();
        notifyObservers(0);
    }

    // uid和token有效（uid不为"0"）时通知状态1
    public void notifyStateOne(String uid, String token) {
        RetrofitManager.onChangeUserAgentComponent("AppID", GamerProvider.provideAuth().getAppId());
        // A uid of "0" counts as invalid just like an empty uid or token.
        if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(token) && !uid.equals("0")) {
            setChanged();
            notifyObservers(1);
        }
    }

    // uid和token有效时通知状态2，不更新AppID
    public void notifyStateTwo(String uid, String token) {
        if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(token) && !uid.equals("0")) {
            setChanged();
            notifyObservers(2);
        }
    }

    // uid和token有效时通知状态3
    public void notifyStateThree(String uid, String token) {
        RetrofitManager.onChangeUserAgentComponent("AppID", GamerProvider.provideAuth().getAppId());
        if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(token) && !uid.equals("0")) {
            setChanged();
            notifyObservers(3);
        }
    }

}
