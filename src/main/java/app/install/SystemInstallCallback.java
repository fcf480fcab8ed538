/*
 * Handles a system-install request by routing to an in-app URL built from the token, package name
 * and version code; NEW_TASK is needed because it starts from the application context, not an
 * activity.
 */
package app.install;

import android.content.Intent;

import com.tencent.gamematrix.gubase.dist.install.InstallProcess;
import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;

import app.core.AppNavigation;

public class SystemInstallCallback implements InstallProcess.Callback {
    @Override
    public void onSystemInstall(String token, String packageName, long versionCode) {
        Router.build(AppNavigation.getUrlApi().buildSystemInstallUrl(
                token, packageName, versionCode
        )).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .go(LibraryHelper.getAppContext());
    }
}
