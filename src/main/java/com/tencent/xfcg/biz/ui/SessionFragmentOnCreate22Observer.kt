/*
 * Shows each non-null string it observes as a system toast; null values are ignored.
 */
package com.tencent.xfcg.biz.ui

import androidx.lifecycle.Observer
import com.tencent.xfcg.biz.util.ui.UIHelper

internal class SessionFragmentOnCreate22Observer : Observer<String> {

    override fun onChanged(toast: String?) {
        toast?.let { UIHelper.showSystemToast(it) }
    }

}
