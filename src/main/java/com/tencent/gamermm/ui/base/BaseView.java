package com.tencent.gamermm.ui.base;

import android.content.Context;

public interface BaseView<T> {

    Context getContext();

    void setPresenter(T presenter);

}
