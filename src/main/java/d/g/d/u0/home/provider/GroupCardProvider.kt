/*
 * Binds a popular group card row, view type 105, in the home list from the item's adInfo article.
 * A stored flag decides whether a scrolling strip of text messages with avatars is built. A tap on
 * the row opens the group when a community ID exists. The first two entries of the article's
 * comment list each fill their own block with avatar, title, text, emoji icons and nickname, and
 * the first block also shows a score. Each bind resets the state it sets, because rows are
 * recycled.
 */
package d.g.d.u0.home.provider

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.image.ImageLoader2
import app.danmu2.CircleIconLoader
import d.g.d.u0.home.HomeItem
import app.text.span.GamerViewHolder
import ui.recycler.provider.HostedItemProvider
import com.google.gson.reflect.TypeToken
import com.tencent.gamematrix.gubase.util.util.DisplayUtil
import com.tencent.gamematrix.gubase.util.util.utilcode.util.GsonUtils
import com.tencent.mirora.R
import com.tencent.mirora.danmu.TCloudImUtils
import com.tencent.mirora.danmu.view.DanmuBaseLayout
import com.tencent.gamermm.interfaze.GamerProvider

/**
 * description：人气交流群
 */
class GroupCardProvider : HostedItemProvider<HomeItem, GamerViewHolder>() {

    override fun viewType(): Int = 105
    override fun layout(): Int = R.layout.item_game_library_group

    override fun convert(helper: GamerViewHolder?, item: HomeItem?, position: Int) {
        super.convert(helper, item, position)
        if (helper == null || item == null) return
        val banner = item.adInfo ?: return

        // The flag is read from storage on every bind and defaults to false, so the message strip
        // is only built when it has been stored as true.
        val isFullCard = GamerProvider.provideStorage().getBooleanStorage(null, "show_group_danmu", false)
        helper.setGone(R.id.danmu_base_layout, isFullCard)
        if (isFullCard) {
            //弹幕数据
            val iconLoaders = mutableListOf<CircleIconLoader>()
            // A message yields a loader only when it is not a placeholder (is_place_msg is 0), its
            // first body is a TIMTextElem and that body has content; for example, three messages
            // where one is a placeholder and one is an image give one loader.
            banner.article?.app_article?.group_msg?.rsp_msg_list?.filter { it.is_place_msg == 0 }?.forEach { msgBean ->
                val firstMsgBody = msgBean.msg_body?.getOrNull(0)
                if (firstMsgBody?.msg_type == "TIMTextElem") {
                    firstMsgBody?.msg_content?.let { content ->
                        iconLoaders.add(CircleIconLoader(content.text, msgBean.user?.baseInfo?.headerUrl))
                    }
                }
            }
            // This overrides the toggle above, so the strip's visibility also depends on whether
            // any text message was found.
            helper.setGone(R.id.danmu_base_layout, iconLoaders.size > 0)

            val baseLayout = helper.getView<DanmuBaseLayout>(R.id.danmu_base_layout)
            // Scrolling is stopped before the lines are rebuilt and restarted afterwards. A
            // recycled row therefore never scrolls the previous item's lines.
            baseLayout.stopScroll()
            // The available width is the screen width minus 32 dp. On a 1080 px screen at density
            // 3 that is 1080 − 96 = 984 px.
            baseLayout.layoutLines(iconLoaders, DisplayUtil.getScreenWidth(mContext) - DisplayUtil.dip2px(mContext, 32f))
            baseLayout.startScroll()
        }
        val groupId = banner.article?.app_article?.community_id
        // The click listener is set only when community_id is present. Otherwise it is cleared,
        // so a recycled row does not keep the previous item's listener.
        if (groupId != null) {
            val articleBean = banner.article
            helper.rootView().setOnClickListener {
                TCloudImUtils.openGroup(mContext, groupId, articleBean.baseArticle?.articleID.toString(), articleBean.baseArticle?.articleTitle)
            }
        } else {
            helper.rootView().setOnClickListener(null)
        }
        //评论
        banner.article?.app_article?.comment_list?.getOrNull(0)?.let { bean ->
            helper.loadImageWithPlaceholder(mContext, R.id.user_icon_iv, bean.baseComment?.user?.baseInfo?.headerUrl, R.mipmap.app_user_center_icon_default_avatar)
            // The comment is a JSON object string. The "title" value fills the group title and
            // "content" fills the comment text, and a missing key leaves that view's text as it
            // was.
            bean.baseComment.comment?.let { comment ->
                val map = GsonUtils.fromJson<Map<String, String?>>(comment, object : TypeToken<Map<String, String?>>() {}.type)
                map["title"]?.let {
                    helper.setText(R.id.danmu_group_title, it)
                }
                map["content"]?.let {
                    helper.setText(R.id.comment_tv, it)
                }
            }
            val emojiImgView = helper.getView<LinearLayout>(R.id.emoji_layout)
            emojiImgView?.let { view ->
                view.removeAllViews()
                bean.app_comment.review_list?.filter { it != null && it.isNotEmpty() }?.forEachIndexed { index, emoji ->
                    if (index < 4) {
                        val resourceId = TCloudImUtils.getEmojiResources()[emoji]
                        if (resourceId != null && resourceId > 0) {
                            val item = LayoutInflater.from(mContext).inflate(R.layout.fragment_danmu_library_emotion_layout, view, false)
                            ImageLoader2.getInstance().loadResourceImage(mContext, resourceId, item.findViewById<ImageView>(R.id.emoji_iv))
                            view.addView(item)
                        }
                    }
                }
            }
            helper.setText(R.id.user_name_tv, bean.baseComment?.user?.baseInfo?.nickname)
            // The score block is hidden first and shown again only when the game store gives score
            // text.
            helper.getView<LinearLayout>(R.id.score_layout).visibility = View.GONE
            bean.app_comment.game?.gameStore?.getScoreText()?.let { score ->
                helper.getView<LinearLayout>(R.id.score_layout).visibility = View.VISIBLE
                helper.getView<TextView>(R.id.score_tv).text = score
                helper.getView<TextView>(R.id.score_tv).typeface = Typeface.createFromAsset(mContext?.assets, "BebasNeue-Regular.ttf")
            }
        }

        // Reset before the lookup so a recycled row does not keep the second block's earlier
        // visibility when the list has fewer than two comments.
        helper.setGone(R.id.comment2_layout, false)
        // The second comment is bound like the first, except that it uses its own views, has no
        // score block and allows at most two emoji indices.
        banner.article?.app_article?.comment_list?.getOrNull(1)?.let { bean ->
            helper.setGone(R.id.comment2_layout, true)
            helper.loadImageWithPlaceholder(mContext, R.id.user_icon_iv2, bean.baseComment?.user?.baseInfo?.headerUrl, R.mipmap.app_user_center_icon_default_avatar)
            bean.baseComment.comment?.let { comment ->
                val map = GsonUtils.fromJson<Map<String, String?>>(comment, object : TypeToken<Map<String, String?>>() {}.type)
                map["title"]?.let {
                    helper.setText(R.id.danmu_group_title2, it)
                }
                map["content"]?.let {
                    helper.setText(R.id.comment_tv2, it)
                }
            }
            val emojiImgView = helper.getView<LinearLayout>(R.id.emoji_layout2)
            emojiImgView?.let { view ->
                view.removeAllViews()
                bean.app_comment.review_list?.filter { it != null && it.isNotEmpty() }?.forEachIndexed { index, emoji ->
                    if (index < 2) {
                        val resourceId = TCloudImUtils.getEmojiResources()[emoji]
                        if (resourceId != null && resourceId > 0) {
                            val item = LayoutInflater.from(mContext).inflate(R.layout.fragment_danmu_library_emotion_layout, view, false)
                            ImageLoader2.getInstance().loadResourceImage(mContext, resourceId, item.findViewById<ImageView>(R.id.emoji_iv))
                            view.addView(item)
                        }
                    }
                }
            }
            helper.setText(R.id.user_name_tv2, bean.baseComment?.user?.baseInfo?.nickname)
        }
    }
}
