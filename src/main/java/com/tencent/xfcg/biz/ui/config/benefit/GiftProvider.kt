/*
 * Renders one ActivityMultiItem of view type 1 as a titled, horizontally scrolling row of gift
 * cards. onBindViewHolder reads the item's gift-list bean, picks VIP or normal colours and
 * background, and gets named gifts in sorted order from sortedGiftBeanList. It then sizes the list
 * and builds a new adapter whose cards take their button text and style from each gift's status. A
 * tap on a card's receive button copies the row's VIP flags onto that gift, hands it to giftFunc
 * and sends a tracking event, while the open-VIP link opens a web dialog.
 */
package com.tencent.xfcg.biz.ui.config.benefit

import android.content.Context
import android.os.Build
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.gamematrix.gubase.util.util.DisplayUtil
import com.tencent.gamematrix.gubase.util.util.StringUtil
import com.tencent.xfcg.biz.R
import com.tencent.xfcg.biz.bean.ActivityMultiItem
import com.tencent.xfcg.biz.bean.GameGift
import com.tencent.xfcg.biz.util.RouterManager
import com.tencent.xfcg.biz.util.data.TrackBuilder
import com.tencent.xfcg.biz.util.ui.BaseQuickAdapter
import com.tencent.xfcg.biz.util.ui.BasicProvide
import com.tencent.xfcg.biz.util.ui.CGThemeButton
import com.tencent.xfcg.biz.util.ui.GUThemeIndicator
import com.tencent.xfcg.biz.util.ui.UIHelper
import com.tencent.xfcg.biz.util.ui.ViewHolder
import java.util.ArrayList
import java.util.LinkedHashMap

class GiftProvider(
    context: Context,
    var giftFunc: (GameGift) -> Unit
) : BasicProvide<ActivityMultiItem>(context) {
    override fun getItemViewType(): Int {
        return 1
    }

    override fun getLayoutId(): Int {
        return R.layout.item_home_gamegift_item
    }

    override fun onBindViewHolder(helper: ViewHolder, item: ActivityMultiItem, position: Int) {
        helper.getRootView()?.let { rootView ->
            val context = rootView.context
            // An iOpenVip of 1, 2 or 3 marks a VIP row; any other value, 0 included, gives the
            // normal colours and background.
            val isVipGift = item.mGiftListBeans.iOpenVip == 1 ||
                    (item.mGiftListBeans.iOpenVip == 2 || item.mGiftListBeans.iOpenVip == 3)
            // This flag gives the rule text and the open-VIP link opposite visibility below, and
            // is copied onto each gift when its button is tapped.
            val orderVipButtonVisible = item.mGiftListBeans.shouldShowOpenVipButton()
            val recyclerView: RecyclerView = helper.getView(R.id.gamegift_rv)
            val indicator: GUThemeIndicator = helper.getView(R.id.indicator)
            val giftBackground: ConstraintLayout = helper.getView(R.id.gift_background)
            indicator.bindRecyclerView(recyclerView)
            if (isVipGift) {
                indicator.setIndicatorColor(UIHelper.getColor(R.color.gu_color_239))
                giftBackground.setBackgroundResource(R.mipmap.bg_game_gift_rv_vip)
            } else {
                indicator.setIndicatorColor(UIHelper.getColor(R.color.gu_color_000))
                giftBackground.setBackgroundResource(R.mipmap.bg_game_gift_rv)
            }

            // Read later by the card callback, so it must be set before the adapter binds; both
            // branches set it to 100dp.
            var itemWidth = 0
            val giftBeanMap = item.mGiftListBeans.giftBeanMap
            val list = sortedGiftBeanList(giftBeanMap)

            val layoutParams = recyclerView.layoutParams as ConstraintLayout.LayoutParams
            // With at most two gifts the list is exactly as wide as its cards, e.g. two gifts give
            // 200dp and no gifts give width 0; longer lists keep their layout width, get 7dp side
            // padding and scroll. The indicator is hidden in both cases.
            if (list.size <= 2) {
                indicator.visibility = View.GONE
                itemWidth = DisplayUtil.dip2px(context, 100f)
                layoutParams.width = itemWidth * list.size
                recyclerView.setPadding(0, 0, 0, 0)
            } else {
                indicator.visibility = View.GONE
                itemWidth = DisplayUtil.dip2px(context, 100f)
                recyclerView.setPadding(
                    DisplayUtil.dip2px(context,7f), 0,
                    DisplayUtil.dip2px(context,7f), 0
                )
            }
            // The subtitle is shown as " / subtitle" after the title, or as an empty string when
            // it is empty.
            helper.setText(R.id.game_gift_title, item.mGiftListBeans.mainTitle)
                .setText(
                    R.id.game_gift_rule,
                    if (StringUtil.isEmpty(item.mGiftListBeans.subTitle)) "" else " / " + item.mGiftListBeans.subTitle
                )
                .setTextColor(
                    R.id.game_gift_rule, if (isVipGift) UIHelper.getColor(R.color.gu_color_239) else UIHelper.getColor(
                        R.color.gu_skin_color_302
                    )
                )
                .setGone(R.id.game_gift_rule, !orderVipButtonVisible)
                .setGone(R.id.gift_open_vip, orderVipButtonVisible)
                .setOnClickListener(R.id.gift_open_vip) {
                    val url = RouterManager.buildVipDialogUrl(9, "giftlist")
                    val dialog = RouterManager.openWebView(url)
                    // Assumes the row's context is an AppCompatActivity, which is needed for its
                    // fragment manager.
                    val supportFragmentManager = (rootView.context as AppCompatActivity).supportFragmentManager
                    dialog.show(supportFragmentManager, "giftlist")
                }

            recyclerView.setLayoutParams(layoutParams)

            // A fresh adapter is made on every bind, so each card's callback captures this row's
            // itemWidth and VIP flags.
            val gifBeanAdapter = BaseQuickAdapter<GameGift>(
                R.layout.item_game_gift,
                context = context,
                callBack = { _, data, helper ->
                    helper.getRootView()?.let { holderView ->
                        val cardParams = holderView.layoutParams
                        // Every card is forced to itemWidth so that n cards fill the n × itemWidth
                        // list width set above.
                        cardParams.width = itemWidth
                        holderView.layoutParams = cardParams
                        helper.setText(R.id.gift_name_tv, data.name)
                            .displayImageWithRoundCornerAndPlaceholder(
                                holderView.context,
                                R.id.gift_image_iv, data.icon, 22, 15, R.mipmap.img_my_test_empty
                            ).setOnClickListener(R.id.gift_recive_btn) {
                                // Stamped just before the callback so giftFunc sees the state of
                                // the row the gift was tapped in.
                                data.orderVipButtonVisible = orderVipButtonVisible
                                data.isVipGift = isVipGift
                                giftFunc(data)
                                TrackBuilder("game_float", "1")
                                    .eventArg("action", "26")
                                    .eventArg("extra_info", data.name)
                                    .eventArg("extra2_info", data.content)
                                    .track()
                            }

                        val btnGiftRecive = helper.getView<CGThemeButton>(R.id.gift_recive_btn)
                        // Status 0 shows the claim label with style 16 for VIP or 3 otherwise; 1
                        // (claimed) and 2 (not reached) both use style 17 for VIP or 14 otherwise;
                        // any other value leaves the button's text and style as they were.
                        val status = data.status
                        if (status != 0) {
                            if (status != 1) {
                                if (status == 2) {
                                    //未达标
                                    btnGiftRecive.text = "未达标"
                                    btnGiftRecive.setButtonStyle(
                                        if (!isVipGift) 14 else 17
                                    )
                                }
                            } else {
                                // 已领取
                                btnGiftRecive.text = "已领取"
                                btnGiftRecive.setButtonStyle(
                                    (if (!isVipGift) 14 else 17)
                                )
                            }
                        } else {
                            // 领取
                            btnGiftRecive.text = "领取"
                            btnGiftRecive.setButtonStyle(
                                (if (isVipGift) 16 else 3)
                            )
                        }
                        holderView
                    }
                }).apply {
                    this.setItemData(list)
                }
            // Orientation 0 is horizontal, not reversed.
            recyclerView.setLayoutManager(LinearLayoutManager(context, 0, false))
            recyclerView.setAdapter(gifBeanAdapter)
        }
    }

    /**
     * Keeps only gifts with a non-empty name, so null gifts and null or empty names are dropped,
     * then sorts them by GameGift's own ordering; GameGift must therefore be comparable.
     */
    fun sortedGiftBeanList(giftBeanMap: LinkedHashMap<String, GameGift>): List<GameGift> {
        val gifBeanList = ArrayList<GameGift>()
        giftBeanMap.entries.forEach { entry ->
            if ((entry.value?.name?.length ?: 0) > 0) gifBeanList.add(entry.value)
        }
        // Both branches give the same ascending order; gifts that compare equal keep the map's
        // insertion order.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            gifBeanList.sort()
        } else {
            // Sort a copy as an array, then refill the list in sorted order
            val giftCount = gifBeanList.size
            val gifts = gifBeanList.toTypedArray()
            gifts.sort()
            gifBeanList.clear()
            for (i in 0 until giftCount) {
                // Nothing null was added above, so every gift is put back and the count stays the
                // same.
                gifts[i]?.let { gifBeanList.add(it) }
            }
        }
        return gifBeanList
    }
}
