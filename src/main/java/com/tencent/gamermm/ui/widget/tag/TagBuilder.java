/*
 * Common contract: each implementation creates one tag view from its stored settings.
 */
package com.tencent.gamermm.ui.widget.tag;

import android.view.View;

/**
 * 标签创建者
 */
public interface TagBuilder {

    View build();

}
