/*
 * A model for one discovery-feed row. Its fixed type code is what the multi-type adapter uses to
 * choose a provider. A row carries either a live-line payload or an article payload. The factories
 * here build only danmu and ad rows and put the bean into article; other types are made through
 * the constructor.
 */
package app.discover.feed

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.tencent.mirora.model.bean.HuyaLiveInfoBaseBean
import com.tencent.mirora.model.bean.VideoBaseArticleBean

/**
 * 功能：发现页信息流条目模型
 */
class DiscoverFeedItem(type: Int) : MultiItemEntity {

    /**
     * Some type codes are private, so outside code can only reference the public ones, such as
     * TYPE_VIDEO and TYPE_DANMU, which the providers register.
     */
    companion object FACTORY {
        private val TYPE_LIVE = 101 // 单条直播
        private val TYPE_TOP  = 102
        val TYPE_NEWS = 103 // 新闻
        val TYPE_VIDEO= 104 // 视频
        private val TYPE_GROUP= 105 // 群聊
        val TYPE_DANMU= 106 // 弹幕群
        val TYPE_AD   = 107 // 广告

        fun createDanmuItem(appArticleBean: VideoBaseArticleBean): DiscoverFeedItem {
            val item = DiscoverFeedItem(TYPE_DANMU)
            item.article = appArticleBean
            return item
        }

        fun createAdItem(appArticleBean: VideoBaseArticleBean): DiscoverFeedItem {
            val item = DiscoverFeedItem(TYPE_AD)
            item.article = appArticleBean
            return item
        }
    }

    private val itemType = type

    // 单条直播数据
    var liveLine: HuyaLiveInfoBaseBean.HuyaLiveLineBean? = null

    // 视频/文章/群聊数据（弹幕群复用 article）
    var article: VideoBaseArticleBean? = null
    /**
     * ArticleItemProvider reads this flag to toggle the video tag icon on the cover.
     */
    var video: Boolean = false

    override fun getItemType(): Int = itemType
}
