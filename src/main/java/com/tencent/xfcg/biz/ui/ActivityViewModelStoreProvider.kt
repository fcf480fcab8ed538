/*
 * Returns the host activity's ViewModelStore when invoked, so a fragment can share activity-scoped
 * ViewModels.
 */
package com.tencent.xfcg.biz.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProvider(
    private val fragment: Fragment,
): () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
