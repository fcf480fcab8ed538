package com.tencent.gamermm.ui.base;

import android.content.Context;

public interface BaseMvpView {

    Context getContext();
}
