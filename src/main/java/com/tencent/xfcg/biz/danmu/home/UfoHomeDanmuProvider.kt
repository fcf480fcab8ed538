/*
 * Binds one home-feed article item into a ViewHolder: title and summary text, an optional topic
 * icon, an optional rounded background image and an optional video cover. Every value is read from
 * data.articleBean, so an item without it is left untouched. Each image is requested only when its
 * URL is present. The icon's end margin is set in both branches, so a reused view never keeps the
 * previous item's value.
 */
package com.tencent.xfcg.biz.danmu.home

import android.content.Context
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.tencent.gamematrix.gubase.imageloader.GUImageLoader
import com.tencent.gamematrix.gubase.log.api.GULog
import com.tencent.gamematrix.gubase.util.util.DisplayUtil
import com.tencent.gamematrix.gubase.util.util.StringUtil
import com.tencent.xfcg.biz.R
import com.tencent.xfcg.biz.util.ui.ViewHolder

/**
 * 描述: 首页，弹幕文章样式
 */
class UfoHomeDanmuProvider {

    fun convert(
            helper: ViewHolder,
            mContext: Context,
            data: DanmuGroupMultiItem,
            position: Int,
    ) {
        // Returning early clears nothing, so the holder keeps whatever it showed before.
        if (data.articleBean == null) {
            return
        }
        helper.setText(R.id.danmu_group_title, data.articleBean.baseArticle?.articleTitle)
        helper.setText(R.id.group_desc, data.articleBean.baseArticle?.artilceSummary)
        // 图标
        helper.setGone(R.id.danmu_tip_iv, data.articleBean.app_article?.topic_foreground != null)
        data.articleBean.app_article?.topic_foreground?.let {
            helper.displayImage(mContext, R.id.danmu_tip_iv, it)
        }
        // 手动设置文本与图标的间隔
        val tipIV = helper.getView<View>(R.id.danmu_tip_iv)
        val layoutParams = tipIV.layoutParams
        val params = layoutParams as ConstraintLayout.LayoutParams
        // With an icon the margin is 0; without one it is 16dp converted to pixels.
        params.marginEnd = if (data.articleBean.app_article?.topic_foreground != null) 0 else DisplayUtil.dip2px(mContext, 16f)
        tipIV.layoutParams = params

        // 背景图，仅在有地址时加载
        data.articleBean.app_article?.topic_background?.let {
            // The thumbnail width is integer math from left to right: a 1080px screen gives 1080 *
            // 3 / 4 = 810px. The rounded draw below uses a 12dp corner radius.
            val bgUrl = GUImageLoader.Builder(it)
                .setFormat("webp")
                .setThumbnail(3, DisplayUtil.getScreenWidth(mContext) * 3/4).setQuality(0, 70).build()
            helper.displayRounderCenterImage(mContext, R.id.image_bg, bgUrl, DisplayUtil.dip2px(mContext, 12f))
        }

        // When there is no background URL, this logs the string "null".
        GULog.i("linlog", data.articleBean.app_article?.topic_background.toString())

        val coverImgUrl = data.articleBean.baseArticle?.videoCover
        if (StringUtil.isEmpty(coverImgUrl)) {
            helper.setGone(R.id.group_image_cv, false)
        } else {
            // The cover uses the same webp and thumbnail settings as the background but loads
            // straight into group_image_iv without rounding. Its card gets the opposite flag to
            // the empty branch above.
            GUImageLoader.get().load(mContext,  GUImageLoader.Builder(coverImgUrl!!).setFormat("webp")
                .setThumbnail(3, DisplayUtil.getScreenWidth(mContext) * 3/4).setQuality(0, 70), helper.getView(R.id.group_image_iv))
            helper.setGone(R.id.group_image_cv, true)
        }
    }

}
