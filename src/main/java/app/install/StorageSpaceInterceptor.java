/*
 * Blocks a download click when free storage cannot hold the game plus a 20% margin, and shows a
 * warning dialog instead. Only a Download click while the profile is ready is checked; every other
 * event passes. The dialog is shown on the main thread, either directly or posted through a
 * main-looper handler.
 */
package app.install;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.gamematrix.gubase.dist.controller.AppDistController;
import com.tencent.gamematrix.gubase.dist.controller.AppDistEvent;
import com.tencent.gamematrix.gubase.dist.controller.AppDistState;
import com.tencent.gamematrix.gubase.util.util.FileUtil;
import com.tencent.gamermm.ui.widget.dialog.GamerCommonDialog;

import java.lang.ref.WeakReference;

/**
 * 检查存储空间是否足够
 */
public class StorageSpaceInterceptor implements AppDistController.Interceptor {
    /**
     * Weak, so the interceptor never keeps the context alive; once it is gone, the check lets the
     * click through.
     */
    public final WeakReference<Context> contextRef;
    public final Handler handler;

    public StorageSpaceInterceptor(Context context) {
        contextRef = new WeakReference<>(context);
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public boolean onInterceptClick(AppDistController controller, AppDistEvent event) {
        if (controller.currentState() == AppDistState.ProfileReady && event == AppDistEvent.ClickDownload) {
            return checkFreeSpace(controller.getProfile().gameSize);
        }
        return true;
    }

    /**
     * 检测剩余可用空间
     *
     * @param downloadSize 下载文件大小
     * @return 是否可用
     */
    public final boolean checkFreeSpace(float downloadSize) {
        // 预留20%
        long expectedSize = (long) Math.ceil(downloadSize * 1.2f);

        // expectedSize is ceil(size * 1.2): a size of 1001 gives about 1201.2, which rounds up to
        // 1202.
        if (FileUtil.checkFreeSpaceAfford(expectedSize)) {
            // 够用
            return true;
        }

        Context activity = contextRef.get();
        if (activity == null) {
            return true;
        }

        // 不够用，显示弹框提示清理
        if (Looper.myLooper() == Looper.getMainLooper()) {
            new GamerCommonDialog.GamerCommonDialogBuilder(activity)
                    .setLabelText("手机存储空间不足")
                    .setContentText("当前存储空间不满足处理下载文件所需空间，会导致无法游戏安装，请先清理手机存储空间。")
                    .setMainButtonText("确定")
                    .build().show();
        } else {
            // Off the main thread the dialog is posted to the main looper, and false is returned
            // before it appears.
            handler.post(() -> new GamerCommonDialog.GamerCommonDialogBuilder(activity)
                    .setLabelText("手机存储空间不足")
                    .setContentText("当前存储空间不满足处理下载文件所需空间，会导致无法游戏安装，请先清理手机存储空间。")
                    .setMainButtonText("确定")
                    .build().show());
        }
        return false;
    }
}
