/*
 * Reacts to two outcomes of an EasyPermissions request by showing a system toast, each with its
 * own string resource.
 */
package com.tencent.xfcg.biz.ui

import com.tencent.gamematrix.gubase.util.easypermissions.EasyPermissions
import com.tencent.xfcg.biz.R
import com.tencent.xfcg.biz.util.ui.UIHelper

internal class SessionFragmentOnCreate17Permission(
    private val fragment: SessionFragment
) : EasyPermissions.RequestPermissionsListener {

    /**
     * The perms list is not read; the same rejection message is shown whichever permissions are
     * hidden.
     */
    override fun onExistHiddenPermissions(vararg perms: String) {
        UIHelper.showSystemToast(fragment.getString(R.string.label_reject_permission), 1)
    }

    /**
     * Only a toast with the 48-hour label is shown; no new permission request is made here.
     */
    override fun onPermissionDeniedWithIn48Hours() {
        UIHelper.showSystemToast(fragment.getString(R.string.label_once_request_permission_48h), 1)
    }

}
