/*
 * Binds a live-room list row that shows a followed user's nickname and avatar and lets the user
 * unfollow them. convert fills the row from the item's lineInfo and wires the unfollow button to a
 * confirmation dialog. Confirming asks HuyaUtils to cancel the subscription for the room id. When
 * that call reports success, the item is removed from the LiveListAdapter behind this provider's
 * recyclerView.
 */
package com.tencent.mirora.huya.provider

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.tencent.gamematrix.gubase.util.util.DisplayUtil
import com.tencent.mirora.R
import com.tencent.mirora.huya.HuyaUtils
import com.tencent.gamermm.ui.widget.dialog.GameButtonCommonDialog
import app.game.model.HuyaSubscribeInfo
import app.image.transform.RoundCornersTransformation
import app.live.roomlist.LiveListAdapter
import app.live.roomlist.LiveRoomItem
import app.login.GlideColorLoader
import app.text.span.GamerViewHolder
import ui.recycler.provider.HostedItemProvider

class LiveListUnliveProvider : HostedItemProvider<LiveRoomItem, GamerViewHolder>() {

    override fun layout(): Int {
        return R.layout.huya_item_unlive_attention
    }

    override fun viewType(): Int {
        return 108
    }

    override fun convert(helper: GamerViewHolder?, item: LiveRoomItem?, positon: Int) {
        super.convert(helper, item, positon)

        if (helper == null || item == null) {
            return
        }

        // Items with no lineInfo get nothing beyond the super.convert call.
        val lineInfo = item.lineInfo ?: return
        helper.apply {
            setText(com.tencent.mirora.R.id.user_name, lineInfo.profile_nick)

            // The corner radius is 6dp converted to pixels for this context; the 15 is passed
            // through unchanged.
            val roundTransformation = RoundCornersTransformation(mContext, DisplayUtil.dip2px(mContext, 6f), 15)
            val options = MultiTransformation<Bitmap>(CenterCrop(), roundTransformation)
            val imgView = getView<View>(com.tencent.mirora.R.id.game_icon_iv)
            // The loader's callback puts the resulting bitmap on the view, which it casts to
            // ImageView.
            GlideColorLoader.loadPaletteDark(mContext, lineInfo.profile_avatar, imgView, options) { bitmap, _, _, _ ->
                (imgView as ImageView).setImageBitmap(bitmap)
            }
            // Listeners are set again on every bind, so a reused holder always points at the
            // current item.
            rootView().setOnClickListener {
                onViewClick(it)
            }

            setOnClickListener(com.tencent.mirora.R.id.attention_iv) {
                showUnfollowDialog(this@LiveListUnliveProvider, lineInfo, item, it)
            }
        }
    }

    // Item clicks are consumed without any action.
    private fun onViewClick(view: View) {

    }

    private fun showUnfollowDialog(
        provider: LiveListUnliveProvider,
        lineInfo: HuyaSubscribeInfo.SubscribeItem,
        item: LiveRoomItem,
        view: View
    ) {
        // With the close button hidden, the dialog is left through the sure or cancel buttons.
        GameButtonCommonDialog.Builder(provider.mContext)
            .setHideCloseButton(true)
            .setTitle("确认取消关注吗")
            .setSureText("取消关注") { dialog, extra ->
                unfollowRoom(lineInfo, provider, item, dialog, extra)
            }
            .setCancelText("放弃") { dialog, extra ->
                dismissDialog(dialog, extra)
            }
            .build()
            .show()
    }

    private fun unfollowRoom(
        lineInfo: HuyaSubscribeInfo.SubscribeItem,
        provider: LiveListUnliveProvider,
        item: LiveRoomItem,
        dialog: GameButtonCommonDialog,
        extra: Any?
    ) {
        // The row is removed only when the callback reports code 1. The adapter drops the item
        // from its data and then redraws the whole list.
        HuyaUtils.instance.cancelSubscribeUser(lineInfo.room_id) { code ->
            if (code == 1) {
               val adapter =  provider.recyclerView.adapter as? LiveListAdapter
                adapter?.apply {
                    data.remove(item)
                    notifyDataSetChanged()
                }
            }
        }

        // The dialog is dismissed without waiting for the unfollow callback.
        dialog.dismiss()
    }

    private fun dismissDialog(
        dialog: GameButtonCommonDialog,
        extra: Any?
    ) {
        dialog.dismiss()
    }


}
