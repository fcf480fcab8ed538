package com.norveza.danmuku.view;

import com.norveza.danmuku.model.DanMuModel;

/** Stand-in: danmaku library's touch callback. */
public interface OnDanMuTouchCallBackListener {
    void callBack(DanMuModel model);
}
