/*
 * Returns, when invoked, the ViewModelStore of the fragment's host activity, so view models kept
 * in it are scoped to the activity rather than the fragment.
 */
package com.tencent.xfcg.biz.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore
import kotlin.jvm.functions.Function0

internal class SessionFragmentActivityViewModelStoreLambda(
    private val fragment: Fragment
) : Function0<ViewModelStore> {

    override fun invoke(): ViewModelStore {
        // requireActivity throws if the fragment is detached.
        return fragment.requireActivity().viewModelStore
    }
}
