/*
 * Provides a listener dispatch method with an empty body, so calling it has no effect.
 */
package app.dist.event;

import com.tencent.gamematrix.gubase.dist.controller.AppDistController;
import com.tencent.gamematrix.gubase.dist.controller.AppDistManager;

public final class AppDistEvents {

    public static void dispatchListener(AppDistManager.Listener dispatchTo, AppDistController mgr) {
        // 空实现
    }

}
