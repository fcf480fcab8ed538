/*
 * Static helper that takes an edge listener, toast and gravity, and whose body performs no action.
 */
package app.ui.toast;

import com.hjq.xtoast.XToast;

public final class ToastUtil {
    public static void notifyEdgeSnapped(DraggableToast.EdgeListener listener, XToast toast, int gravity) {
    }
}
