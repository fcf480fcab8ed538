/*
 * Lifecycle owner that also exposes its hosting FragmentActivity, which may be null.
 */
package com.tencent.xfcg.biz.ui

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner

interface ISessionContainer : LifecycleOwner {
    val activity: FragmentActivity?
}
