/*
 * Lets a ViewModelProvider create ZennoRioPlayViewModel through its no-argument constructor; any
 * other requested class throws IllegalArgumentException.
 */
package com.tencent.pioneer.lite.play

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Makes the play screen's ZennoRioPlayViewModel (ZennoRioPlayViewModelFactoryProvider).
 */
internal class ZennoRioPlayViewModelFactory : ViewModelProvider.Factory {
    /**
     * The cast is unchecked, yet it holds because modelClass must accept a ZennoRioPlayViewModel
     * to reach it.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(ZennoRioPlayViewModel::class.java)) {
            return ZennoRioPlayViewModel() as T
        }
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
