/*
 * An empty ViewModel with no state or behavior of its own.
 */
package com.tencent.gamereva.xdance_ui.xdanceguide;

import androidx.lifecycle.ViewModel;

public class XdanceDetectViewModel extends ViewModel {
}
