/*
 * Builds cold Rx streams for the game detail screen: one loads a page of score comments, the other
 * pairs gift batches with VIP status. Neither function subscribes, so callers choose threading and
 * when the requests start.
 */
package app.gamedetail

import app.api.GamerApi
import app.game.model.ActivityDataHelper
import app.game.model.GiftListBean2 as GiftListBean
import app.game.model.VipInfo
import com.tencent.mirora.model.bean.DetailCommentBaseBean
import com.tencent.mirora.model.bean.GameDetailBean
import com.tencent.mirora.model.bean.GameScoreCommentBean
import com.tencent.gamermm.interfaze.comm.ResponseConvert
import rx.Observable

/**
 * 游戏评论数据仓库，负责评论 list 和礼包（含 VIP 标记）数据的请求。
 */
object GameCommentRepository {

    /**
     * 获取游戏评分评论列表（分页）。
     *
     * @param gameId 游戏 ID
     * @param page   页码
     * @param pageSize 每页条数
     * @return 评论实体列表的 Observable
     */
    fun getGameScoreComments(
        gameId: Long,
        page: Int,
        pageSize: Int,
    ): Observable<List<GameScoreCommentBean>?> =
        GamerApi.getInstance()
            .newReq()
            .getGameScoreList(gameId, 0, 2, page, pageSize)
            .map(ResponseConvert<DetailCommentBaseBean>())
            .map { bean ->
                bean?.gamescore_list?.forEach { it.updateFromNested() }
                // Each comment is normalized with updateFromNested before the list is emitted. A
                // null response or a missing list emits null, not an empty list.
                bean?.gamescore_list
            }

    /**
     * 获取礼包列表（包含 VIP 标记）。
     *
     * 组合礼包列表与 VIP 状态信息，之后标记 isSVip / isPubAppVip。
     *
     * @param gameDetailBean 游戏详情 Bean
     * @return 带 VIP 标记的礼包列表 Observable
     */
    fun getGiftList(gameDetailBean: GameDetailBean): Observable<List<GiftListBean?>?> {
        // The helper is primed with the detail bean before both source observables are built from
        // it. The helper is also passed on to applyVipFlags, which reads hasValidGift and mBizCode
        // from it.
        val helper = ActivityDataHelper(GamerApi.getInstance())
        helper.initGiftList(gameDetailBean)
        // zip waits for one emission from each source and combines them in pairs. If either source
        // errors, the combined stream errors.
        return Observable.zip(
            helper.loadGiftBatch(),
            helper.fetchVipInfo(),
        ) { giftList, vipInfo -> applyVipFlags(helper, giftList, vipInfo) }
    }

    /**
     * 将 VIP 信息写入含礼包且需展示的元素，并为首个元素设置业务类型。
     *
     * 若无有效礼包数据则原样返回。
     */
    private fun applyVipFlags(
        helper: ActivityDataHelper,
        giftList: List<GiftListBean?>?,
        vipInfo: VipInfo?,
    ): List<GiftListBean?>? {
        // A null list, an empty list or one the helper rejects passes through unchanged, so no
        // flags or biz code get set.
        if (giftList == null || giftList.size <= 0 || !helper.hasValidGift()) return giftList
        for (item in giftList) {
            // Elvis binds tighter than <=, so a null giftBeanMap counts as size 0 and the item is
            // skipped. Hidden items are skipped too, and so is every item when vipInfo is null.
            if (item == null || item.giftBeanMap?.size ?: 0 <= 0 || !item.shouldShow || vipInfo == null) continue
            item.isPubAppVip = vipInfo.isPubVip()
            // isSVip changes only when svipInfo is present. Otherwise the item keeps whatever
            // value it had.
            vipInfo.svipInfo?.let { item.isSVip = it.isSvip == 1 }
        }
        // Only index 0 receives the biz code. For example, a three-item list gets srvType on its
        // first element alone.
        giftList.getOrNull(0)?.srvType = helper.mBizCode
        return giftList
    }
}
