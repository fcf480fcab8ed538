/*
 * An empty ViewModel for the guide screen that declares no state or methods.
 */
package com.tencent.gamereva.xdance_ui.xdanceguide;

import androidx.lifecycle.ViewModel;

public class XdanceGuideViewModel extends ViewModel {
}
