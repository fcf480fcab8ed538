/*
 * Hooks for the shown, dismissed and recycled stages of an XToast, each given the toast's
 * OnLifecycle callback; none of them calls the callback.
 */
package app.toast;

import com.hjq.xtoast.XToast;

public final class ToastLifecycleHooks {

    public static void onToastShown(XToast.OnLifecycle onLifecycle, XToast xToast) {
    }

    public static void onToastDismissed(XToast.OnLifecycle onLifecycle, XToast xToast) {
    }

    public static void onToastRecycled(XToast.OnLifecycle onLifecycle, XToast xToast) {
    }
}
