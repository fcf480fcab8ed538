// Stand-in: the Huya live SDK's app environment (hynb.env.AppEnv); holds the context set by HuyaSdk.setup.
package hynb.env;

import android.content.Context;

public class AppEnv {

    private static final AppEnv INSTANCE = new AppEnv();

    public Context context;

    public static AppEnv get() {
        return INSTANCE;
    }
}
