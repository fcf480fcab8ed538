/*
 * Fills the shared app configuration with an environment name, the app version, channel, timeout
 * and account id, then asks it to load its cache.
 */
package com.tencent.pioneer.lite.util;

import android.content.Context;

import com.tencent.gamematrix.gubase.util.util.SystemUtil;
import com.tencent.pioneer.lite.provider.GamerProvider;

import app.config.GUConfiguration;

public class GUConfigurationHelper {

    public static GUConfiguration getMainGUConfiguration() {
        // The configuration is always looked up by the fixed pair "android" and "appConf.json".
        return GUConfiguration.getInstance("android", "appConf.json");
    }

    public static void init(Context context, String channel, int accountEnvType) {
        String env;
        // Maps the account environment code: 1 gives "test", 2 gives "tiyan", and any other value,
        // including 0 or a negative, gives "prod".
        switch (accountEnvType) {
            case 1:
                env = "test";
                break;
            case 2:
                env = "tiyan";
                break;
            default:
                env = "prod";
                break;
        }
        String userId = GamerProvider.provideAuth().getAccountId();

        long timeoutSec = 5;
        String version = SystemUtil.getVersion(context);

        // The account id is passed as both user id and hash id, and loadCache is called last,
        // after every setter in the chain.
        GUConfigurationHelper.getMainGUConfiguration()
                .setEnv(env)
                .setVersion(version)
                .setChannel(channel)
                .setTimeout(timeoutSec)
                .setUserId(userId)
                .setHashId(userId)
                .loadCache();
    }
}
