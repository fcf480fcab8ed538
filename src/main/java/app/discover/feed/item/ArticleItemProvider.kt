/*
 * Binds video and article cards (TYPE_VIDEO): title, author, cover, badge and like count. It also
 * switches the cover's aspect ratio on the article's vertical flag. A like tap goes through
 * onLikeClicked, which checks a provider-wide busy flag and login, then calls
 * GameButtonBuildUtil2.toggleGameLike. The result lands in onLikeResult, which updates the bean.
 * It redraws only if the holder still shows that same bean, which it checks through a view tag set
 * during binding.
 */
package app.discover.feed.item

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.discover.feed.DiscoverFeedItem
import d.g.d.u0.b0.widget.VideoHelper
import app.text.span.GamerViewHolder
import ui.recycler.provider.HostedItemProvider
import com.tencent.gamematrix.gubase.util.util.DisplayUtil
import com.tencent.mirora.R
import com.tencent.mirora.model.bean.VideoBaseArticleBean
import game.button.util.GameButtonBuildUtil2

/**
 * 功能：视频文章 Provider
 */
class ArticleItemProvider : HostedItemProvider<DiscoverFeedItem, GamerViewHolder>() {

    //标记是否正在执行点赞操作
    private var isLiking = false

    override fun convert(helper: GamerViewHolder?, data: DiscoverFeedItem?, position: Int) {
        super.convert(helper, data, position)
        val item = data ?: return
        if (helper == null) return
        val vo = item.article ?: return
        // Records which bean this recycled row shows; onLikeResult compares by identity so a late
        // result is not drawn onto a row now bound to another article.
        helper.itemView.setTag(R.id.like_layout, vo)

        // A missing count becomes 0, which later shows as empty text.
        val likeNum = vo.cnt?.heartCnt ?: 0
        val oldvo = vo.baseArticle
        helper?.setText(R.id.title_name_tv, oldvo?.simpleArticleTitle)
        // 昵称
        val nickname = vo.baseArticle?.user?.baseInfo?.nickname ?: ""
        helper?.setText(R.id.user_name, nickname)
        // 封面图
        val coverUrl = vo.baseArticle?.coverUrl
        // The cover is cropped to a third of the screen width, for example 1080 → 360 px. The
        // chained call shows the video tag according to item.video.
        helper?.loadImageCropped(mContext, R.id.game_cover, coverUrl, DisplayUtil.getScreenWidth(mContext) / 3 ) ?.setGone(R.id.video_tag_iv, item.video)
     val app_article =   vo.app_article
        val is_prime = app_article?.is_prime
        // The badge depends only on is_prime == 1; a null app_article counts as not equal.
        helper?.setGone(R.id.recommend_iv, is_prime == 1)

        //头像
        val headerIcon =  vo.baseArticle?.user?.baseInfo?.headerUrl

        // The count shows only when positive: 12 shows "12", and 0 shows "". The icon reflects
        // hasHeart == 1. item_bg is registered as a child click for the adapter's own listener,
        // while like_layout gets its own handler.
        helper?.loadImageCropped(helper.itemView.context, R.id.game_icon_iv, headerIcon, DisplayUtil.dip2px(mContext, 24f)) ?.setText(R.id.article_like_num_tv, if (likeNum > 0) {
                "" + likeNum
            } else {
                ""
            })?.setImageResource(R.id.article_like_iv, if (vo.hasHeart == 1) {
            R.mipmap.app_discover_addlike_select
        } else {
            R.mipmap.app_discover_addlike_mormal
        })?.addOnClickListener(R.id.item_bg)?.setOnClickListener(R.id.like_layout) {
            onLikeClicked(this@ArticleItemProvider, vo, helper, it)
        }

        //动态切换item的宽高比
         val constraintSet = ConstraintSet()
         val baseConstraintLayout = helper.getView<ConstraintLayout>(R.id.base_layout)


         // Cloning copies the layout's current constraints, so applying the set changes only the
         // ratio.
         constraintSet.clone(baseConstraintLayout)

         // For a vertical cover, 180:208 makes the height about 1.16× the width. Otherwise 180:115
         // gives about 0.64×. At 360 px wide that is 416 vs 230 px.
         constraintSet.setDimensionRatio(R.id.game_cover,  if (app_article?.is_vertical_cover == 1) "180:208"  else  "180:115")

         constraintSet.applyTo(baseConstraintLayout)



        // A separate set is cloned after the first one is applied, so it keeps the cover ratio and
        // gives the video container the same ratio.
        val videoUfoConstraintSet = ConstraintSet()

        videoUfoConstraintSet.clone(baseConstraintLayout)

        videoUfoConstraintSet.setDimensionRatio(R.id.video_ufo_container,  if (app_article?.is_vertical_cover == 1) "180:208"  else  "180:115")

        videoUfoConstraintSet.applyTo(baseConstraintLayout)

    }
    // 点赞
    private fun onLikeClicked(
        provider: ArticleItemProvider,
        articleBean: VideoBaseArticleBean,
        helper: GamerViewHolder?,
        view: View
    ) {
        // The provider has one isLiking flag, so while a request is pending, taps on every card it
        // binds are ignored.
        if (provider.isLiking) {
            return //阻止重复点赞
        }

        // 点赞时的操作
        provider.isLiking = true //标记开始点赞

        // The flag is reset on a failed login check; otherwise no later tap could ever start a
        // like.
        if (!VideoHelper.checkLoginOrGo(provider.mContext)) {
            // 用户没有登录，终止逻辑
            provider.isLiking = false
            return
        }
        // 用户已登录，继续执行点赞操作
        GameButtonBuildUtil2.toggleGameLike(articleBean.hasHeart,articleBean?.baseArticle?.simpleArticleID?.toLongOrNull() ?: 0L, 0L) { isSuccess, hasHeart ->
            onLikeResult(provider, articleBean, helper, isSuccess, hasHeart )
        }
    }

    // 处理点赞结果
    private fun onLikeResult(
        provider: ArticleItemProvider,
        articleBean: VideoBaseArticleBean,
        helper: GamerViewHolder?,
        isSuccess: Boolean,
        hasHeart: Int
    ) {
        // Cleared before checking success, so a failed request still allows a retry.
        provider.isLiking = false  // 标记结束点赞

        if (isSuccess && provider.mContext != null) {
            // 更新点赞状态
            articleBean.hasHeart = hasHeart
            val cnt = articleBean.cnt
            if (cnt != null) {
                // The count changes locally by one without a reload, for example 5 → 6 on like and
                // 5 → 4 on unlike.
                if (hasHeart == 1) {
                    cnt.heartCnt += 1
                } else {
                    cnt.heartCnt -= 1
                }
            }

            val likeNum = cnt?.heartCnt ?: 0

            // The bean is already updated even when the row was recycled, so rebinding that
            // article later shows the new state.
            if (helper?.itemView?.getTag(R.id.like_layout) !== articleBean) return
            helper?.setText(R.id.article_like_num_tv, if (likeNum > 0) {
                "" + likeNum
            } else {
                ""
            })
            helper?.setImageResource(R.id.article_like_iv, if (articleBean.hasHeart == 1) {
                R.mipmap.app_discover_addlike_select
            } else {
                R.mipmap.app_discover_addlike_mormal
            })
        }
    }

    override fun viewType(): Int = DiscoverFeedItem.TYPE_VIDEO

    override fun layout(): Int = R.layout.item_discover_news_article_item_layout
}
