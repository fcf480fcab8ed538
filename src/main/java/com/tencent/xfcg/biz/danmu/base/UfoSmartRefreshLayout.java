/*
 * SmartRefreshLayout subclass that fixes the header height whether the view is built from code or
 * from XML.
 */
package com.tencent.xfcg.biz.danmu.base;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class UfoSmartRefreshLayout extends SmartRefreshLayout {
    public UfoSmartRefreshLayout(Context context) {
        super(context);
        init(context);
    }

    public UfoSmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void init(Context context) {
        // This library's setHeaderHeight takes dp, so the pixel height scales with screen density.
        setHeaderHeight(120f);
    }
}
