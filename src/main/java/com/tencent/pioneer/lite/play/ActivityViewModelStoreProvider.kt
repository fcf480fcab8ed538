/*
 * Adapts a ComponentActivity into a no-argument function that returns the activity's
 * ViewModelStore on every call.
 */
package com.tencent.pioneer.lite.play

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class ActivityViewModelStoreProvider(private val activity: ComponentActivity) :
    () -> ViewModelStore {
    override fun invoke() = activity.viewModelStore
}
