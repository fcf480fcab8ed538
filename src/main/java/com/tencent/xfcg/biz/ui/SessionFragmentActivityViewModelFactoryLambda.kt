/*
 * Returns, when invoked, the default ViewModel factory of the activity that hosts the given
 * fragment.
 */
package com.tencent.xfcg.biz.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import kotlin.jvm.functions.Function0

internal class SessionFragmentActivityViewModelFactoryLambda(
    private val fragment: Fragment
) : Function0<ViewModelProvider.Factory> {

    override fun invoke(): ViewModelProvider.Factory {
        // requireActivity throws IllegalStateException while the fragment is detached, so invoke
        // this only while it is attached.
        return fragment.requireActivity().defaultViewModelProviderFactory
    }

}
