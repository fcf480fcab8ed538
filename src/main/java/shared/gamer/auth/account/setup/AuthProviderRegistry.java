package shared.gamer.auth.account.setup;

import com.tencent.pioneer.lite.provider.IAuthProvider;

/**
 * Where the account provider of the running process registers itself when it is made: the last one
 * registered is the process's provider.
 */
public final class AuthProviderRegistry {

    private static volatile IAuthProvider sProvider;

    private AuthProviderRegistry() {
    }

    public static void register(IAuthProvider provider) {
        sProvider = provider;
    }
}
