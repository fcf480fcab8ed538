/*
 * Refresh layout whose constructor sets a fixed header height after the base constructor has run,
 * so this value replaces any header height given through XML attributes.
 */
package com.tencent.gamermm.ui.smartRefresh;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

@SuppressLint("RestrictedApi")
public class UfoSmartRefreshLayout extends SmartRefreshLayout {
    public UfoSmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeader(context);
    }

    public void initHeader(Context context) {
        // 设置header的高度 dp单位
        setHeaderHeight(80);
    }
}
