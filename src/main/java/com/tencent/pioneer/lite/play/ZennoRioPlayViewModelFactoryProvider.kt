/*
 * Supplies a new ZennoRioPlayViewModelFactory each time the object is invoked.
 */
package com.tencent.pioneer.lite.play

import androidx.lifecycle.ViewModelProvider

internal object ZennoRioPlayViewModelFactoryProvider : () -> ViewModelProvider.Factory {
    override fun invoke() = ZennoRioPlayViewModelFactory()
}
