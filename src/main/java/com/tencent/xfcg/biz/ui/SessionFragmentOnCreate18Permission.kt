/*
 * Reacts to the same two EasyPermissions outcomes with the same toasts as
 * SessionFragmentOnCreate17Permission.
 */
package com.tencent.xfcg.biz.ui

import com.tencent.gamematrix.gubase.util.easypermissions.EasyPermissions
import com.tencent.xfcg.biz.R
import com.tencent.xfcg.biz.util.ui.UIHelper

internal class SessionFragmentOnCreate18Permission(
    private val fragment: SessionFragment
) : EasyPermissions.RequestPermissionsListener {

    /**
     * The perms list is not read; the message does not depend on which permissions are hidden.
     */
    override fun onExistHiddenPermissions(vararg perms: String) {
        UIHelper.showSystemToast(fragment.getString(R.string.label_reject_permission), 1)
    }

    /**
     * Only shows the 48-hour label; no permission request is retried.
     */
    override fun onPermissionDeniedWithIn48Hours() {
        UIHelper.showSystemToast(fragment.getString(R.string.label_once_request_permission_48h), 1)
    }

}
