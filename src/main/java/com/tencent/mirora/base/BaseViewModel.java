/*
 * Empty ViewModel base that adds no state or behaviour.
 */
package com.tencent.mirora.base;

import androidx.lifecycle.ViewModel;

public class BaseViewModel extends ViewModel {
    private static final String TAG = "BaseViewModel";
    public BaseViewModel() {
    }
}
