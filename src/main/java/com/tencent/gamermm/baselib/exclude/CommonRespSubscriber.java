package com.tencent.gamermm.baselib.exclude;

import gamer.common.util.ErrorHandlingSubscriber;

/**
 * The request subscriber under the name the app's pages import: ErrorHandlingSubscriber (maps
 * failures to error codes, toasts and reports).
 */
public abstract class CommonRespSubscriber<T> extends ErrorHandlingSubscriber<T> {

    public CommonRespSubscriber() {
    }

    public CommonRespSubscriber(boolean showToast) {
        super(showToast);
    }
}
