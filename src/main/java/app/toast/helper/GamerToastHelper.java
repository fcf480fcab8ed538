/*
 * Offers static shown and dismissed hooks for a toast listener and XToast; both bodies are empty.
 */
package app.toast.helper;

import com.hjq.xtoast.XToast;
import com.tencent.gamermm.interfaze.ui.OnGamerToastListener;

/**
 * 具体实现函数设置为空
 */
public final class GamerToastHelper {

    public static void notifyShown(OnGamerToastListener listener, XToast toast) {
    }

    public static void notifyDismissed(OnGamerToastListener listener, XToast toast) {
    }
}
