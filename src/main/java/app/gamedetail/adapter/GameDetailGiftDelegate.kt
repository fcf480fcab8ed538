/*
 * Shows the gift section of a game detail page and lets the user claim a gift from it. The outer
 * provider binds one row and fills a horizontal GiftListAdapter with the sorted gifts. A tap on a
 * gift copies the row's VIP flags onto that gift and opens either a VIP dialog or a claim dialog
 * through showGiftDialog. Confirming the claim runs requestGift, which fetches an access token,
 * builds the lottery request from a role binding and sends it. GiftReceiveCallback then marks the
 * gift as claimed and refreshes the host row at the position the gift adapter was built with.
 */
package app.gamedetail.adapter

import android.text.TextUtils
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.tencent.gamematrix.gubase.router.Router
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper
import com.tencent.gamematrix.gubase.util.util.DisplayUtil
import com.tencent.gamematrix.gubase.util.util.StringUtil
import com.tencent.mirora.R
import com.tencent.mirora.detail.GameDetailViewModel
import com.tencent.gamermm.auth.account.LoginInfoBean
import com.tencent.gamermm.interfaze.GamerProvider
import com.tencent.gamermm.interfaze.comm.ResponseConvert
import com.tencent.gamermm.ui.widget.dialog.FocusGameGetGiftDialog
import com.tencent.gamermm.ui.widget.dialog.GameVipExpireDialog
import com.tencent.ui.button.GUThemeButton
import app.core.AppNavigation
import app.api.GamerApi
import app.feed.model.GameGift2
import app.game.model.ActivityDataHelper
import app.game.model.AppUserBean
import app.game.model.GiftLotteryRequest
import app.game.model.GiftLotteryResponse
import app.gamedetail.CommentItem
import app.ufo.attention.bean.RoleInfo
import game.rolebinding.RoleBindingStore
import d.g.d.u0.b0.widget.VideoHelper
import gamer.common.util.ErrorHandlingSubscriber
import gamer.common.util.EventTracker
import app.text.span.GamerViewHolder
import ui.recycler.provider.HostedItemProvider
import app.ui.system.ThemeUtils
import java.net.URLDecoder
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Host list provider for rows of viewType 6; viewModel supplies the page's role binding, app id
 * and loading state to the dialog and request paths.
 */
class GameDetailGiftDelegate(var viewModel: GameDetailViewModel) : HostedItemProvider<CommentItem, GamerViewHolder>() {

    /**
     * Rebuilds the inner gift list on every bind, so the item width, the flags and the row
     * position captured by GiftListAdapter always match the latest data.
     */
    override fun convert(helper: GamerViewHolder?, data: CommentItem?, position: Int) {
        super.convert(helper, data, position)
        helper?.let { gamerViewHolder ->
            val adapterPosition = gamerViewHolder.adapterPosition
            data?.let {
                it.giftInfo?.also {
                    // iOpenVip values 1, 2 and 3 count as VIP; any other value, including 0, does
                    // not.
                    val isOpenVip = it.iOpenVip == 1 || it.iOpenVip == 2 || it.iOpenVip == 3
                    val openVipEligible = it.isOpenVipEligible
                    // Usable width for a long list: the screen width less 30dp.
                    val largeGiftWidth = DisplayUtil.getScreenWidth(mContext) - DisplayUtil.dip2px(mContext, 30f)
                    val recyclerView = gamerViewHolder.getView<RecyclerView>(R.id.gamegift_rv)
                    val giftBackground = gamerViewHolder.getView<ConstraintLayout>(R.id.gift_background)

                    val giftBeanMap = it.giftBeanMap
                    val list = ActivityDataHelper.getSortedGifts(giftBeanMap)

                    var itemWidth = 0
                    val layoutParams = recyclerView.layoutParams as ConstraintLayout.LayoutParams
                    // With up to three gifts, each cell is a fixed 93dp and the list shrinks to
                    // fit them, so it does not stretch across the screen.
                    if(list.size <= 3) {
                        itemWidth = DisplayUtil.dip2px(mContext, 93f)
                        layoutParams.width = itemWidth * list.size
                        recyclerView.setPadding(0,0,0,0)

                    }else {
                        // With four or more gifts, the list takes the full width and each cell is
                        // two sevenths of it after 7dp, so about three and a half cells show. For
                        // example, with a 1080px screen at 3x density: 990px wide, (990 - 21) * 2
                        // / 7 = 276px per cell.
                        itemWidth = (largeGiftWidth - DisplayUtil.dip2px(mContext, 7f)) * 2 / 7
                        layoutParams.width = largeGiftWidth
                        recyclerView.setPadding(DisplayUtil.dip2px(mContext, 7f), 0, DisplayUtil.dip2px(mContext, 7f), 0)
                    }
                    // The visibility of the rule text and of the open-VIP button is driven by
                    // openVipEligible in opposite directions, so only one of the two shows.
                    gamerViewHolder.setText(R.id.game_gift_title, it.mainTitle)
                        .setText(R.id.game_gift_rule, if(!StringUtil.isEmpty(it.subTitle)) "${it.subTitle}" else "")
                        .setTextColor(R.id.game_gift_rule, ThemeUtils.getColorCompat(mContext, if(isOpenVip) R.color.gu_color_239 else R.color.gu_skin_color_302))
                        .setGone(R.id.game_gift_rule, !openVipEligible)
                        .setGone(R.id.gift_open_vip, openVipEligible)
                        .setOnClickListener(R.id.gift_open_vip) {
                           openVipPage(gamerViewHolder, it)
                        }
                    // The width changes made above take effect only once the params are assigned
                    // back here.
                    recyclerView.layoutParams = layoutParams
                    // adapterPosition is the host row's position; it travels with each gift click
                    // so a successful claim can refresh this row.
                    val adapter = GiftListAdapter(itemWidth, isOpenVip, openVipEligible, this, adapterPosition)
                    recyclerView.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL,false)
                    recyclerView.adapter = adapter
                    adapter.setNewData(list)
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Routes to the VIP page when logged in, otherwise to the login page, and tracks action 13 in
     * both cases.
     */
    fun openVipPage(holder: GamerViewHolder, view: View) {
        //跳转到开通会员的页面
        if (GamerProvider.provideAuth().isAlreadyLogin) {
            // Page code 9 is also used by the VIP expire dialog in showGiftDialog.
            val nextPage = AppNavigation.getUrlApi()
                .getVipPageUrl(9)
            val nextPageUrl = AppNavigation.getUrlApi().openWebPageWithBrowser(nextPage, "", true, false, true)

            // The request code is derived from the URL, so the result of the page can be matched
            // back to it.
            Router.build(nextPageUrl)
                .requestCode(Router.getRequestCode(nextPageUrl))
                .go(holder.itemView.context)
        } else {
            Router.build(AppNavigation.getUrlApi().getLoginUrl()).go(holder.itemView.context)
        }

        EventTracker("game_click", "1")
            .addParam("action", "13")
            .track()
    }

    /**
     * Resolves the role name and partition to display, then shows the VIP dialog when
     * orderVipButtonVisible is set, or otherwise the claim dialog with its tracking event.
     */
    fun showGiftDialog(data: GameGift2, position: Int) {
        var roleName = viewModel.distInfo?.binding?.roleName
        var partitionName = viewModel.distInfo?.binding?.szPartitionName
        val appId = viewModel.appId

        // Falls back to the stored binding when either value is empty, even if the other one was
        // already set.
        if (TextUtils.isEmpty(roleName) || TextUtils.isEmpty(partitionName)) {
            //没有页面选中的时候，拿标记的 roleName 和 partitionName
            val roleBinding = RoleBindingStore.getRoleBinding(appId)
            if (roleBinding != null) {
                // If decoding fails, roleName may already hold the stored name while partitionName
                // keeps its earlier value.
                try {
                    roleName = roleBinding.roleName
                    partitionName = URLDecoder.decode(roleBinding.szPartitionName, "UTF-8")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        // orderVipButtonVisible is set from openVipEligible in onGiftClick just before this call.
        if(data.orderVipButtonVisible) {
            // The VIP dialog opens only after the login check passes.
            if(VideoHelper.checkLoginOrGo(mContext))
                GameVipExpireDialog(mContext, 9).also {
                    it.show()
                }
        } else {
            // The role text is empty when there is no role name; otherwise it reads "role |
            // partition". The confirm button is labelled by status through getStatusText.
            FocusGameGetGiftDialog.Builder(mContext)
                .setTitle(data.name)
                .setIconUrl(data.icon)
                .setContentText(data.content)
                .setDescText(data.conditionDesc)
                .setHighlighted(data.isVipGift)
                .setRoleName("${if (StringUtil.isEmpty(roleName)) "" else {
                    "$roleName | $partitionName"
                }}")
                .setButtonState(getStatusText(data.status)) { dialog: FocusGameGetGiftDialog, o: Any? ->
                    onConfirmReceive(data, roleName, position, dialog, o)
                }
                .setBindRoleListener { dialog: FocusGameGetGiftDialog, o: Any? ->
                    onDismissRefresh(dialog, o)
                }
                .setShowCancel(true)
                .build()
                .show()

            // Action 15 records which gift's claim dialog was opened, together with the game id.
            EventTracker("game_click", "1")
                .addParam("action", "15")
                .addParam("game_id", appId.toString())
                .addParam("extra_info", data.id)
                .track()
        }
    }

    /**
     * Claims only gifts with status 0 (unclaimed); statuses 1 and 2 make the button do nothing. A
     * role must be bound before the request goes out.
     */
    private fun onConfirmReceive(
        data: GameGift2,
        mRoleName: String?,
        position: Int,
        dialog: FocusGameGetGiftDialog,
        o: Any?
    ) {
        // The login check runs first, so an anonymous user never reaches the status or role
        // checks.
        if (VideoHelper.checkLoginOrGo(mContext)) {
            if (data.status != 0) {
                return
            } else if (StringUtil.notEmpty(mRoleName)) {
                requestGift(data, position)
                // The dialog closes only after the request has been started; the toast branch
                // keeps it open so the user can bind a role.
                dialog.dismiss()
            } else {
                LibraryHelper.showToast("请先绑定角色后再领取礼包")
            }
        }
    }

    /**
     * Bound to the dialog's bind-role action; shows page loading and closes the dialog, but only
     * when the user is logged in.
     */
    private fun onDismissRefresh(dialog: FocusGameGetGiftDialog, o: Any?) {
        if (VideoHelper.checkLoginOrGo(mContext)) {
            viewModel.showLoading()
            dialog.dismiss()
        }
    }

    /**
     * Does nothing when logged out or when neither the page nor the store has a binding.
     */
    fun requestGift(giftBean: GameGift2, position: Int) {
        if (GamerProvider.provideAuth().isAlreadyLogin) {
            // The request is built from the page's bound role, or else from the stored binding
            // for this app id that the dialog showed.
            (viewModel.distInfo?.binding ?: RoleBindingStore.getRoleBinding(viewModel.appId))?.also { roleInfo ->
                val observable = GamerApi.getInstance().newReq()
                    .getAccessToken(AppUserBean(GamerProvider.provideAuth().appId, GamerProvider.provideAuth().accountId))
                    .map(ResponseConvert())
                    .flatMap { bean ->
                        buildReceiveRequest(roleInfo, giftBean, bean)
                    }
                // Network work runs on the IO scheduler; the callback runs on the main thread,
                // since it touches the adapter and shows toasts.
                observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(GiftReceiveCallback(giftBean, this, position))

            }
        }
    }

    /**
     * Handles the claim response. Failures of the receive call reach onNext through onErrorReturn,
     * while token failures go to the inherited error handling.
     */
    class GiftReceiveCallback(
        private val giftBean: GameGift2,
        private val delegate: GameDetailGiftDelegate,
        private val position: Int
    ) : ErrorHandlingSubscriber<GiftLotteryResponse>() {
        override fun onNext(giftLotteryResponseBean: GiftLotteryResponse) {
            val result = giftLotteryResponseBean.result
            // A result with ret "0" is a successful claim: the gift becomes status 1 and the host
            // row is rebound. The result message is shown whatever ret is.
            if (result != null) {
                if ("0" == result.ret) {
                    giftBean.status = 1
                    val adapter = delegate.recyclerView.adapter
                    adapter?.notifyItemChanged(position)
                }
                LibraryHelper.showToast(result.msg)
            } else {
                val msg = giftLotteryResponseBean.msg
                msg?.also {
                    LibraryHelper.showToast(msg)
                }
            }
        }
    }

    /**
     * Label for the dialog button: 1 is claimed, 2 is not eligible, and any other value is the
     * claim action.
     */
    fun getStatusText(status: Int): String {
        return when (status) {
            1 -> "已领取"
            2 -> "未达标"
            else -> "领取"
        }
    }

    /**
     * 构造请求领取礼包
     */
    fun buildReceiveRequest(
        roleInfo: RoleInfo,
        giftBean: GameGift2,
        bean: LoginInfoBean
    ): Observable<GiftLotteryResponse> {
        // Numeric fields that fail to parse fall back to 0 (area and gift id); is_auto is 0 only
        // for gift type 2.
        val request = GiftLotteryRequest.RoleInfoRequest()
        request.area = roleInfo.iAreaID?.toIntOrNull() ?: 0
        request.client_type = 1
        request.game_open_id = roleInfo.szGOpenID
        request.gift_id = giftBean.id.toIntOrNull() ?: 0
        request.is_auto =
            if (giftBean.type == 2) 0 else 1
        // The open id comes from the access-token response, not from the role binding.
        request.open_app_id = bean.openid
        request.partition = roleInfo.szPartitionID.toString()
        request.plat_id = roleInfo.iPlatID.toString()
        request.role_id = roleInfo.szRoleID
        // onErrorReturn applies only to this receive call, turning its failures into a normal
        // response.
        return GamerApi.getInstance().newReq().receiveGift(request)
            .map(ResponseConvert())
            .onErrorReturn { t: Throwable -> toErrorResponse(t) }
    }

    /**
     * Carries only the throwable's message, which may be null.
     */
    fun toErrorResponse(t: Throwable): GiftLotteryResponse {
        return GiftLotteryResponse(t.message)
    }

    /**
     * Must stay unique among the providers hosted in the same list.
     */
    override fun viewType(): Int {
        return 6
    }

    override fun layout(): Int {
        return R.layout.fragment_gdetail_adapter_gift
    }

    /**
     * Inner horizontal adapter; all cells share one width and the VIP flags of the row that
     * created it.
     */
    class GiftListAdapter(
        val itemWidth: Int,
        val isOpenVip: Boolean,
        val openVipEligible: Boolean,
        val delegate: GameDetailGiftDelegate,
        val adapterPosition: Int
    ): BaseQuickAdapter<GameGift2, GamerViewHolder>(R.layout.item_game_detail_gift) {
        override fun convert(helper: GamerViewHolder, data: GameGift2) {
            val itemView = helper.itemView
            val params = itemView.layoutParams
            // Each cell is given the width computed by the outer convert, whatever size the layout
            // file sets.
            params.width = itemWidth
            itemView.layoutParams = params
            helper.setText(R.id.gift_name_tv, data.name)
                .loadImageWithRounding(
                    helper.itemView.context,
                    R.id.gift_image_iv,
                    data.icon,
                    22,
                    15,
                    R.mipmap.img_my_test_empty
                )
                .setOnClickListener(R.id.gift_recive_btn) {
                    // The row's eligibility and VIP flags are passed as the gift's
                    // orderVipButtonVisible and isVipGift.
                    onGiftClick(data, openVipEligible, isOpenVip, delegate, adapterPosition, it)
                }
            val status = data.status
            val buttonReceive = helper.getView<GUThemeButton>(R.id.gift_recive_btn)
            // Statuses 1 and 2 share the muted styles 17/14, while status 0 uses 16/3; the first
            // of each pair is used when isOpenVip is true.
            when (status) {
                2 -> {
                    buttonReceive.setText("未达标")
                    buttonReceive.setButtonStyle(
                        if (isOpenVip) {
                            17
                        } else {
                            14
                        }
                    )
                }
                1 -> {
                    buttonReceive.setText("已领取")
                    buttonReceive.setButtonStyle(
                        if (isOpenVip) {
                            17
                        } else {
                            14
                        }
                    )
                }
                0 -> {
                    buttonReceive.setText("领取")
                    buttonReceive.setButtonStyle(
                        if (isOpenVip) {
                            16
                        } else {
                            3
                        }
                    )
                }
            }
        }

        /**
         * Writes the flags into the shared gift object before showGiftDialog reads them.
         */
        fun onGiftClick(data: GameGift2, orderVipButtonVisible: Boolean, isVipGift: Boolean, delegate: GameDetailGiftDelegate, adapterPosition: Int, view: View) {
            data.orderVipButtonVisible = orderVipButtonVisible
            data.isVipGift = isVipGift
            delegate.showGiftDialog(data, adapterPosition)
        }
    }
}
