/*
 * Logs SDK initialization failure with its detail message. On success it logs and asks
 * ZennoRioQueueManager to query the user's wait queue.
 */
package app.update;

import com.tencent.gamematrix.gmcg.api.GmCgError;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamermm.zennorio.GmCgSdkListener;

import app.zennorio.allocate.ZennoRioQueueManager;

public class ZennoRioSdkListener implements GmCgSdkListener {

    @Override
    public void initFailed(GmCgError errorMsg) {
        GULog.e("ufo", "sdk初始化失败：" + errorMsg.getDetailErrorMsg());
    }

    @Override
    public void initSuccess() {
        GULog.i("ufo", "sdk初始化成功，查询排队信息");
        ZennoRioQueueManager.getInstance().queryMyWaitQueue();
    }
}
