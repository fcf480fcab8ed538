/*
 * Renders the activity row of the benefit list, item view type 0, from an ActivityMultiItem's
 * banner beans. One banner becomes a single rounded image card; any other count, including null or
 * empty, switches to a horizontal lane whose rows use their own BaseQuickAdapter. Every tap on a
 * banner passes its URL to openWebFunc, which the hosting fragment supplies, and records a
 * tracking event with action 24 and the banner text.
 */
package com.tencent.xfcg.biz.ui.config.benefit

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tencent.gamematrix.gubase.util.util.DisplayUtil
import com.tencent.xfcg.biz.R
import com.tencent.xfcg.biz.bean.ActivityMultiItem
import com.tencent.xfcg.biz.ui.config.GameAttentionBannerBaseBean
import com.tencent.xfcg.biz.util.data.TrackBuilder
import com.tencent.xfcg.biz.util.ui.BaseQuickAdapter
import com.tencent.xfcg.biz.util.ui.BasicProvide
import com.tencent.xfcg.biz.util.ui.GamerSpaceItemDecoration
import com.tencent.xfcg.biz.util.ui.ViewHolder
import com.tencent.xfcg.biz.util.ui.ViewPagerRecyclerView

/**
 * 游戏福利的活动
 */
class ActivityProvider(context: Context, var openWebFunc: (url: String) -> Unit)
    : BasicProvide<ActivityMultiItem>(context) {

    override fun getLayoutId(): Int {
        return R.layout.item_benefit_lane
    }

    override fun getItemViewType(): Int {
        return 0
    }

    override fun onBindViewHolder(helper: ViewHolder, item: ActivityMultiItem, position: Int) {
        // Without a root view nothing is bound.
        val vRoot = helper.getRootView() ?: return
        val theContext = vRoot.context
        val activities = item.bannerBaseBeans
        // 只有1个活动时显示单张卡片，否则显示横向列表
        if (null != activities && activities.size == 1) {
            // Both views are toggled on every bind because a recycled holder may have shown the
            // other layout before.
            helper.setGone(R.id.card_lane, false)
                .setGone(R.id.card_single, true)
                .displayImageWithRoundCorners(theContext, R.id.card_single, activities[0].szImgUrl, 22, 15)
                .setOnClickListener(R.id.card_single) {
                    val url = activities[0].szUrl
                    openWebFunc(url)
                    TrackBuilder("game_float", "1")
                        .eventArg("action", "24")
                        .eventArg("extra_info", activities[0].txt)
                        .track()
                }
        } else {
            helper.setGone(R.id.card_single, false)
                .setGone(R.id.card_lane, true)

            val rv = helper.getView<ViewPagerRecyclerView>(R.id.card_lane)
            // A new horizontal layout manager is set on every bind.
            rv.layoutManager = LinearLayoutManager(theContext, RecyclerView.HORIZONTAL, false)
            // The spacing decoration is added only once, so a recycled holder keeps a single one.
            if ((0 until rv.itemDecorationCount).none { rv.getItemDecorationAt(it) is GamerSpaceItemDecoration }) {
                rv.addItemDecoration(GamerSpaceItemDecoration(1, DisplayUtil.DP2PX(10f)))
            }
            rv.limitLeft(true)
            rv.limitRight(true)

            // A fresh adapter is built for each bind; inside the lambda, item and helper shadow
            // the outer names and refer to one banner bean and its own row holder.
            val adapter = BaseQuickAdapter<GameAttentionBannerBaseBean>(R.layout.item_game_benefit_relative_activity, theContext) { _, item, helper ->
                helper.getRootView()?.apply {
                    helper.displayImageWithRoundCorners(this.context, R.id.img_activity, item.szImgUrl, 22, 15)
                    setOnClickListener {
                        val url = item.szUrl
                        openWebFunc(url)
                        TrackBuilder("game_float", "1")
                            .eventArg("action", "24")
                            .eventArg("extra_info", item.txt)
                            .track()
                    }
                }
            }
            // activities may be null or empty here, since the else branch also covers those cases.
            adapter.setItemData(activities)
            rv.adapter = adapter
        }
    }
}
