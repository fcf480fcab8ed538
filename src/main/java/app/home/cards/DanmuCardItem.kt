/*
 * Binds a home-feed group-chat card: title, summary, an optional tip image, a background picture,
 * a cover picture and a scrolling strip of chat messages. convert does nothing when the HomeItem
 * has no videoItem; otherwise it sets every view on the recycled holder, so the previous card's
 * content is overwritten. Message bubbles are built only while showDanmu is true. Each bind
 * reports an exposure, and the click listener reports a chat-show and a click before opening the
 * group through TCloudImUtils.
 */
package app.home.cards

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.tencent.gamematrix.gubase.log.api.GULog
import com.tencent.gamematrix.gubase.util.util.DisplayUtil
import com.tencent.gamematrix.gubase.util.util.StringUtil
import com.tencent.mirora.R
import com.tencent.mirora.danmu.TCloudImUtils
import com.tencent.mirora.danmu.view.DanmuBaseLayout
import app.danmu.GroupCardTracker
import app.danmu2.CircleIconLoader
import app.home.card.HomeItem
import app.image.ImageLoader2
import app.image.ImageLoader2.ImageUrlBuilder
import app.text.span.GamerViewHolder
import ui.recycler.provider.HostedItemProvider

/**
 * showDanmu is a var, so the host can switch the message strip on or off; the change takes effect
 * at the next bind.
 */
class DanmuCardItem(
        var showDanmu: Boolean
) : HostedItemProvider<HomeItem, GamerViewHolder>() {

    override fun viewType(): Int {
        return 40
    }

    override fun layout(): Int {
        return R.layout.item_home_danmu_card
    }

    override fun convert(helper: GamerViewHolder, data: HomeItem, i: Int) {
        super.convert(helper, data, i)
        val item = data.videoItem ?: return
        val baseArticle = item.baseArticle
        helper.setText(R.id.danmu_group_title, baseArticle?.articleTitle)
        helper.setText(R.id.group_desc, baseArticle?.artilceSummary)

        // The tip view is shown and loaded only when topic_foreground exists.
        val showGroupTip = item.app_article?.topic_foreground != null
        helper.setGone(R.id.danmu_tip_iv, showGroupTip)
        item.app_article?.topic_foreground?.let {
            helper.loadImageDefault(mContext, R.id.danmu_tip_iv, it)
        }
        val dangmuTip = helper.getView<View>(R.id.danmu_tip_iv)
        // The cast requires the tip view's parent to be a ConstraintLayout; any other parent
        // throws ClassCastException.
        val lp = dangmuTip.layoutParams as ConstraintLayout.LayoutParams
        // 有 topic_foreground 的时候 margin 设置为0
        lp.marginEnd = if (item.app_article?.topic_foreground != null) 0
        else DisplayUtil.dip2px(mContext, 16f)
        dangmuTip.layoutParams = lp
        item.app_article?.topic_background?.let {
            // The thumbnail width is three quarters of the screen: a 1080 px screen asks for 810
            // px.
            var imgUrl = ImageUrlBuilder(it)
                    .setFormat("webp")
                    .setThumbnail(3, DisplayUtil.getScreenWidth(mContext) * 3 / 4)
                    .setQuality(0, 70)
                    .build()
            helper.loadImageCenterCrop(
                    mContext,
                    R.id.image_bg,
                    imgUrl,
                    DisplayUtil.dip2px(mContext, 12f)
            )
        }
        GULog.i("devlog", item.app_article?.topic_background.toString())

        val coverUrl = baseArticle?.videoCover
        // If the cover URL is empty, the cover container is hidden and no load starts.
        if (StringUtil.isEmpty(coverUrl)) {
            helper.setGone(R.id.group_image_cv, false)
        } else {
            var imgUrl = ImageUrlBuilder(coverUrl)
                    .setFormat("webp")
                    .setThumbnail(3, DisplayUtil.getScreenWidth(mContext) * 3 / 4)
                    .setQuality(0, 70)
            ImageLoader2.getInstance().loadWithOptions(
                    helper.itemView.context, imgUrl, helper.getView<ImageView>(R.id.group_image_iv)
            )
            helper.setGone(R.id.group_image_cv, true)
        }
        val onCardClick = onCardClick(data, this)
        val gDanmuList = mutableListOf<CircleIconLoader>()
        if (showDanmu) {
            val danmuList = item.app_article?.group_msg?.rsp_msg_list
            // Only messages whose is_place_msg is 0 are kept. For each one, only the first body
            // element is read, and only when its type is TIMTextElem; other elements are skipped.
            danmuList?.filter {
                it.is_place_msg == 0
            }?.forEach {
                val msgElem = (it.msg_body?.getOrNull(0))
                if (msgElem != null && msgElem.msg_type == "TIMTextElem") {
                    msgElem.msg_content?.let { content ->
                        gDanmuList.add(
                                CircleIconLoader(
                                        content.text,
                                        it.user?.baseInfo?.headerUrl
                                )
                        )
                    }
                }
            }
        }
        // With an empty list the strip is hidden, but it is still laid out and started below.
        helper.setGone(R.id.danmu_base_layout, gDanmuList.size > 0)
        // The view may be reused from another card, so scrolling stops before the new lines are
        // laid out and restarts afterwards. The width is the screen minus 64 dp; at density 3 that
        // is 1080 - 192 = 888 px.
        helper.getView<DanmuBaseLayout>(R.id.danmu_base_layout).apply {
            stopScroll()
            layoutLines(gDanmuList, DisplayUtil.getScreenWidth(mContext) - DisplayUtil.dip2px(mContext, 64f))
            startScroll()
        }

        helper.rootView().setOnClickListener(onCardClick)
        // 上报曝光
        GroupCardTracker.reportGroupShow(if (data.extraIndex != 0) 3 else 1, item.id.toString())
    }

    private fun onCardClick(data: HomeItem, provider: DanmuCardItem): View.OnClickListener {
        return View.OnClickListener {
            val item = data.videoItem ?: return@OnClickListener
            val communityId = item.app_article?.community_id ?: ""
            // This uses the same 1/3 mapping as the click report, written with the condition
            // inverted.
            GroupCardTracker.reportGroupChatShow(if (data.extraIndex == 0) 1 else 3, item.id.toString())
            GroupCardTracker.reportGroupClick(if (data.extraIndex != 0) 3 else 1, item.id.toString())
            TCloudImUtils.openGroup(
                    provider.mContext,
                    communityId,
                    item.id.toString(),
                    item.baseArticle?.articleTitle
            )
        }
    }
}
