/*
 * Turns XfCg plugin lifecycle callbacks into user toasts and log lines. Install progress shows a
 * percentage, manager errors show one of two failure messages, and both not-ready states show a
 * try-later message.
 */
package app.dalrovia;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.shadow.dynamic.host.FailedException;
import com.tencent.xfcg.loader.XfCgPluginEnterAdapter;

public class PluginEnterCallback extends XfCgPluginEnterAdapter {
    @Override
    public void onPluginInstalling(String pluginName, int percentage) {
        super.onPluginInstalling(pluginName, percentage);
        GamerProvider.provideLib().showToastMessage("插件更新中 " + percentage + "%");
    }

    @Override
    public void onPluginManagerError(Throwable e) {
        // A null error skips the log but still reaches the generic failure toast below.
        if (e != null) {
            GULog.e("XfCgPluginEnterCallback", "onPluginManagerError: " + e.getMessage(), e);
        }
        if (e instanceof FailedException) {
            FailedException fe = (FailedException) e;
            // Only error codes 10 and 11 get the restart-the-app hint and return early; every
            // other code, and any error that is not a FailedException, falls through to the
            // generic init-failure toast.
            switch (fe.errorCode) {
                case 10:
                case 11:
                    GamerProvider.provideLib().showToastMessage("云游戏加载异常，请尝试重启当前应用");
                    return;
            }
        }
        GamerProvider.provideLib().showToastMessage("云游戏初始化失败");
    }

    @Override
    public void onPluginManagerInstalling() {
        GamerProvider.provideLib().showToastMessage("云游戏正在准备中，请稍后再试");
        GULog.i("XfCgPluginEnterCallback", "onPluginManagerInstalling");
    }

    @Override
    public void onXfCgPluginServiceNotBind(int bindCount) {
        GamerProvider.provideLib().showToastMessage("云游戏正在准备中, 请稍后再试");
        GULog.i("XfCgPluginEnterCallback", "onXfCgPluginServiceNotBind(" + bindCount + ")");
    }
}
