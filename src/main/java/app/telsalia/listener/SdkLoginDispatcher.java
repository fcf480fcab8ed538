/*
 * Entry point for handing a login token to a GmCgSdkLoginListener; the token is neither stored nor
 * passed on.
 */
package app.telsalia.listener;

import com.tencent.gamematrix.gmcg.api.GmCgSdkLoginListener;

public final class SdkLoginDispatcher {

    public static void onLoginTokenReceived(GmCgSdkLoginListener gmCgSdkLoginListener, String token) {
    }
}
