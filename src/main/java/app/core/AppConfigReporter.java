/*
 * Fills the configuration returned for the android platform and appConf.json with environment,
 * version, channel, timeout and account, then calls loadCache as the last step of the chain.
 */
package app.core;

import android.content.Context;

import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.util.util.SystemUtil;
import com.tencent.gamermm.interfaze.GamerProvider;

import app.config.GUConfiguration;

public class AppConfigReporter {

    public static GUConfiguration loadAppConfig() {
        return GUConfiguration.getInstance("android", "appConf.json");
    }

    public static void reportAppConfig(Context context) {
        String encryptEnv;
        // Environment 1 maps to test, 2 maps to tiyan, and any other value, including 0, maps to
        // prod.
        switch (GamerProvider.provideLib().getEnv()) {
            case 1:
                encryptEnv = "test";
                break;
            case 2:
                encryptEnv = "tiyan";
                break;
            default:
                encryptEnv = "prod";
                break;
        }
        // The account id fills both the user id and the hash id; version comes from the library's
        // app context, while channel comes from the passed context.
        loadAppConfig()
            .setEnv(encryptEnv)
            .setVersion(SystemUtil.getVersion(LibraryHelper.getAppContext()))
            .setChannel(ChannelUtil.readChannel(context))
            .setTimeout(5L)
            .setUserId(GamerProvider.provideAuth().getAccountId())
            .setHashId(GamerProvider.provideAuth().getAccountId())
            .loadCache();
    }

}
