/*
 * Callbacks that receive the XToast when a gamer toast is shown or dismissed.
 */
package com.tencent.gamermm.interfaze.ui;

import com.hjq.xtoast.XToast;

public interface OnGamerToastListener {
    void onShow(XToast<?> xToast);
    void onDismiss(XToast<?> xToast);
}
