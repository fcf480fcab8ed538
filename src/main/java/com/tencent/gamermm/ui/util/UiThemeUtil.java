package com.tencent.gamermm.ui.util;

import com.tencent.pioneer.lite.webview.LiteUiThemeUtil;

/**
 * Night and grey modes and theme colours, under the name the app's pages import: LiteUiThemeUtil.
 */
public class UiThemeUtil extends LiteUiThemeUtil {
}
