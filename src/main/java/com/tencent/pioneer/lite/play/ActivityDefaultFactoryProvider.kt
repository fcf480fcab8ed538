/*
 * Adapts a ComponentActivity into a no-argument function that returns the activity's default
 * ViewModel factory on every call.
 */
package com.tencent.pioneer.lite.play

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

internal class ActivityDefaultFactoryProvider(private val activity: ComponentActivity) :
    () -> ViewModelProvider.Factory {
    override fun invoke() = activity.defaultViewModelProviderFactory
}
