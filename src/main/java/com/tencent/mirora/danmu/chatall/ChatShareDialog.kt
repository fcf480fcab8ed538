/*
 * Shows a full-screen dialog that previews a ShareBean2 and, on confirm, sends it as a custom IM
 * message to a group or to a single user. The caller must set shareBean, and may set
 * shareSuccessCallback, before the view is created, because onViewCreated reads shareBean once to
 * fill the layout and attach the button listeners. Confirm copies the bean into a ShareBean, turns
 * it into JSON with Gson and passes it to TCloudImUtils. Only a successful send dismisses the
 * dialog, runs the callback and sets the DanmuGroupFragment refresh flag.
 */
package com.tencent.mirora.danmu.chatall

import android.os.Bundle
import android.view.View
import app.game.model.ShareBean
import app.game.model.ShareBean2
import ui.page.base.BaseDialogFragment2
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper
import com.tencent.gamematrix.gubase.util.util.DisplayUtil
import com.tencent.gamematrix.gubase.util.util.StringUtil
import com.tencent.gamematrix.gubase.util.util.utilcode.util.GsonUtils
import com.tencent.mirora.R
import com.tencent.mirora.danmu.TCloudImUtils
import com.tencent.mirora.danmu.group.DanmuGroupFragment
import com.tencent.imsdk.v2.V2TIMMessage

class ChatShareDialog : BaseDialogFragment2() {

    /**
     * Runs after a successful send, right after dismiss(). When it is null, the dialog is simply
     * closed.
     */
    var shareSuccessCallback: (() -> Unit)? = null

    var shareBean: ShareBean2? = null

    override fun provideContentLayoutId() = R.layout.layout_chatall_share_dlg

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.Dialog_Fullscreen4)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val context = context ?: return
        // Without a shareBean the layout stays empty and neither button gets a listener, so even
        // cancel does nothing.
        val shareBean = this.shareBean ?: return

        VH().setText(R.id.share_name_tv, shareBean.shareName)
            .loadRoundImage(context, R.id.share_icon_iv, shareBean.shareIcon, DisplayUtil.dip2px(context, 28f))
        // The user block and the test block get opposite flags from the same type == 0 test, so
        // type 0 selects one setup and any other type selects the reverse.
        VH().setGone(R.id.share_user, shareBean.type == 0)
        VH().setGone(R.id.share_test, shareBean.type != 0)

        // Types other than 0, 1 and 2 fill neither block. Only the share name and icon above are
        // set for them.
        when (shareBean.type) {
            0 -> {
                VH().setText(R.id.user_name_tv, shareBean.title)
                    .loadRoundImage(context, R.id.user_icon_iv, shareBean.icon, DisplayUtil.dip2px(context, 20f))
            }
            1, 2 -> {
                VH().setText(R.id.test_title_tv, shareBean.title)
                    .setText(R.id.test_content_tv, shareBean.content)
                    .setVisible(R.id.share_type_test, shareBean.type == 2)
                    .setVisible(R.id.share_type_activity, shareBean.type == 1)
                    .loadRoundImage(context, R.id.test_icon_iv, shareBean.icon, DisplayUtil.dip2px(context, 6f))
            }
        }

        VH().setOnClickListener(R.id.confirm_btn) {
            sendShareToChat(shareBean)
        }

        VH().setOnClickListener(R.id.cancel_btn) {
            dismiss()
        }
    }

    private fun sendShareToChat(shareBean: ShareBean2) {
        val shareBeanTxt: ShareBean = ShareBean()
        shareBeanTxt.typeId = 3
        shareBeanTxt.shareTitle = shareBean.title
        shareBeanTxt.shareContent = shareBean.content
        shareBeanTxt.shareIcon = shareBean.icon
        shareBeanTxt.shareLink = shareBean.link
        // Type 1 and any unknown type both become "activity". typeId is always 3, whatever the
        // type.
        shareBeanTxt.shareType = when (shareBean.type) {
            0 -> "user"
            2 -> "test"
            else -> "activity"
        }

        // A non-empty shareGroupId takes priority: the message goes to that group and shareUserId
        // is ignored. Otherwise the message goes one-to-one to shareUserId.
        if (!StringUtil.isEmpty(shareBean.shareGroupId)) {
            val groupId = shareBean.shareGroupId
            TCloudImUtils.sendGroupCustomMessage(
                groupId,
                GsonUtils.toJson(shareBeanTxt)
            ) { success: Boolean, _: V2TIMMessage? ->
                if (!success) return@sendGroupCustomMessage
                LibraryHelper.showToast("分享成功")
                dismiss()
                shareSuccessCallback?.invoke()
                DanmuGroupFragment.setNeedRefresh(true)

            }
        } else {
            val id = shareBean.shareUserId
            TCloudImUtils.sendC2CCustomMessage(
                id,
                GsonUtils.toJson(shareBeanTxt)
            ) { success: Boolean, _: V2TIMMessage? ->
                if (!success) return@sendC2CCustomMessage
                LibraryHelper.showToast("分享成功")
                dismiss()
                shareSuccessCallback?.invoke()
                DanmuGroupFragment.setNeedRefresh(true)
            }

        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
