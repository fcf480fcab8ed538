/*
 * Builds the app's user-agent string from a fixed client and package prefix, an optional AppID,
 * the current complete channel and the SDK level; component calls read or write appId whatever
 * name is given, logging an error for names other than AppID.
 */
package app.core;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamermm.comm.network.IComponentable;
import com.tencent.gamermm.interfaze.GamerProvider;

public class UserAgent implements IComponentable {

    public String appId;

    public UserAgent(@NonNull String appId) {
        this.appId = appId;
    }

    public static UserAgent createFromAuth() {
        return new UserAgent(GamerProvider.provideAuth().getAppId());
    }

    @Override
    public IComponentable component(@Nullable String name, @Nullable String value) {
        if (name == null) {
            return this;
        }
        if (!name.equals("AppID")) {
            GULog.e("AppUserAgent", "App的UserAgent仅能修改AppID");
        }
        appId = value;
        return this;
    }

    @Override
    public String toString() {
        // The channel is read on every call; appId "42" adds " AppID/42", while a null or empty
        // appId drops that segment entirely.
        String userAgent = "Android/Gamer-7.10.0.7012001"
                + " Pkg/com.tencent.mirora"
                + (TextUtils.isEmpty(appId) ? "" : (" AppID/" + appId))
                + " Channel/" + GamerProvider.providerMonitor().getCompleteChannel()
                + " OS/Android-" + Build.VERSION.SDK_INT;
        return userAgent;
    }

    @Override
    public String component(String name) {
        if (!"AppID".equals(name)) {
            GULog.e("AppUserAgent", "仅能查看App的UserAgent的AppID");
        }
        return appId;
    }

}
