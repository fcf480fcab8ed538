/*
 * Limits ints annotated with ToolbarStyle to the three toolbar style constants 0, 1 and 2.
 */
package com.tencent.gamermm.web;

import androidx.annotation.IntDef;

@IntDef({
    ToolbarStyle.Pin,
    ToolbarStyle.LightThemeDarkMode,
    ToolbarStyle.LightThemeLightMode

}) public @interface ToolbarStyle {
    int Pin = 0;
    int LightThemeDarkMode = 1;
    int LightThemeLightMode = 2;
}
