/*
 * Reacts to the buttons of the app-distribution download dialog for the prepare fragment. Play
 * starts the held launch request. Download sets the fragment's download flag, starts the package
 * download, and then either closes the activity or launches. Cancel stops the download for the
 * stored profile, and dismiss does nothing.
 */
package com.tencent.mirora.zennorio.v2

import app.modules.cloudapp.cloud.dist.AppDistDownloadDialog
import app.modules.cloudapp.cloud.dist.AppDistHelper
import app.modules.cloudapp.model.bean.GameInfoWrapper
import com.tencent.gamematrix.gubase.dist.controller.AppDistProfile
import com.tencent.gamematrix.gubase.dist.controller.AppDistState

class AppDistCallback(private val fragment: ZennoRioPrepareFragment,
                      private val state: AppDistState,
                      private val launcherAction: ZennoRioLauncher.LaunchRequest,
                      private val gameInfo: GameInfoWrapper?,
                      private val profile: AppDistProfile) : AppDistDownloadDialog.Callback {

    override fun onPlay() {
        fragment.startLaunch(launcherAction)
    }

    override fun onDownload() {
        fragment.setDownloadDone(true)
        if (fragment.getGameInfo() != null) {
            if (fragment.getSafeActivity() != null) {
                AppDistHelper.startDownload(fragment.getSafeActivity(), gameInfo)
            }
        }

        // The state is the one captured when the dialog was built. If the package file is already
        // ready, the activity is closed instead of launching; any other state still starts the
        // cloud launch.
        if (state == AppDistState.AppFileReady) {
            fragment.finishActivity()
        } else {
            fragment.startLaunch(launcherAction)
        }
    }

    override fun onCancelDownload() {
        AppDistHelper.cancelDownload(profile)
    }

    override fun onDismiss() {
    }
}
