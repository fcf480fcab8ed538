/*
 * Builds the activity and gift list for one game's benefit page, and lets the user claim a gift.
 * init turns the configured gift groups into GiftListBean entries whose GameGift maps hold only
 * ids. getActivityById then zips three sources into one ActivityMultiItem list posted to
 * giftLiveData: activity banners, the next batch of gift groups and VIP info. Gift groups are
 * fetched in batches of about 24 ids, tracked by startPosition and endPosition; each batch is
 * filled from a detail request and, when possible, a status request. pickUpGift claims a gift for
 * the current role and reloads from the first batch, so init must run before either load.
 */
package com.tencent.xfcg.biz.ui.config.benefit

import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import com.tencent.gamematrix.gubase.util.helper.LibraryHelper
import com.tencent.gamematrix.gubase.util.util.StringUtil
import com.tencent.gamematrix.gubase.util.util.utilcode.util.GsonUtils
import com.tencent.xfcg.biz.api.ApiService
import com.tencent.xfcg.biz.auth.XfCgAuthInfo
import com.tencent.xfcg.biz.base.RoleInfoManager
import com.tencent.xfcg.biz.base.UfoAttentionH5GiftRoleInfoBean
import com.tencent.xfcg.biz.bean.ActivityInfo
import com.tencent.xfcg.biz.bean.ActivityMultiItem
import com.tencent.xfcg.biz.bean.GameGift
import com.tencent.xfcg.biz.bean.GiftGroupBean
import com.tencent.xfcg.biz.bean.GiftListBean
import com.tencent.xfcg.biz.bean.GiftLotteryRequestBean
import com.tencent.xfcg.biz.bean.GiftLotteryResponseBean
import com.tencent.xfcg.biz.bean.GiftStatusListBean
import com.tencent.xfcg.biz.ui.config.BannerCommonBean
import com.tencent.xfcg.biz.ui.config.GameAttentionBannerBaseBean
import com.tencent.xfcg.biz.ui.config.setting.BaseViewModel
import com.tencent.xfcg.biz.util.XfCgHostInfo
import com.tencent.xfcg.biz.util.model.PayInfoRepBean
import com.tencent.xfcg.biz.util.model.PayInfoReqBean
import com.tencent.xfcg.biz.util.model.VipInfoBean
import com.tencent.xfcg.biz.util.network.CommonRespSubscriber
import com.tencent.xfcg.biz.util.network.ResponseConvert

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class ActivityViewModel : BaseViewModel() {

    /**
     * One list reused by every load: getActivityById clears it and the zip returns this same
     * instance, so giftLiveData observers receive the same object each time.
     */
    private val activityMultiItems: MutableList<ActivityMultiItem> = mutableListOf()
    private var mGameID: Long = 0

    private var mActivityInfo: Array<ActivityInfo>? = null
    var mActivityList: List<GameAttentionBannerBaseBean>? = null
    private var mGiftListBeanList: List<GiftListBean>? = null
    var giftLiveData: MutableLiveData<List<ActivityMultiItem>> = MutableLiveData()
    /**
     * startPosition and endPosition form a half-open range into mGiftListBeanList for the batch
     * last requested; endPosition becomes the next batch's start.
     */
    private var startPosition = 0
    private var endPosition = 0
    var mBizCode: String? = null
    /**
     * Only the first pay info response is kept, and gift status requests are made only once it is
     * set.
     */
    private var mLoginInfoBean: PayInfoRepBean? = null
    /**
     * Set by the detail merge of the most recently requested batch; the zip in getActivityById
     * adds gift rows only when it is true.
     */
    private var isValidGiftExist = false

    /**
     * 保存活动列表和游戏ID，并将礼包配置解析为礼包列表
     */
    fun init(
        activityList: List<GameAttentionBannerBaseBean>?,
        giftList: List<BannerCommonBean?>?,
        gameID: Long
    ) {
        val giftListBeanList = mutableListOf<GiftListBean>()
        if (!giftList.isNullOrEmpty()) {
            giftList.forEach {
                if (!TextUtils.isEmpty(it?.content)) {
                    val giftGroupBean = getGiftContent(it?.content)
                    if (giftGroupBean != null) {
                        val giftListBean = GiftListBean()
                        giftListBean.mainTitle = giftGroupBean.szGiftTitle
                        giftListBean.subTitle = giftGroupBean.szGiftTxt
                        giftListBean.giftIds = giftGroupBean.giftIDs
                        giftListBean.iOpenVip = giftGroupBean.openVip
                        // giftSize counts every split piece, duplicates included, while the map
                        // keeps one entry per distinct id; an empty id string splits into a single
                        // empty id.
                        val giftSplitIds = giftListBean.giftIds.split(",")
                        // A linked map keeps the configured gift order; its entries get details
                        // and status later from completeGiftListContentByPosition and
                        // completeGiftStatus.
                        val mutableMapOf = linkedMapOf<String, GameGift>()
                        // 初始化礼包Map
                        giftSplitIds.forEach { giftId -> mutableMapOf[giftId] = GameGift(giftId) }
                        giftListBean.giftBeanMap = mutableMapOf
                        giftListBean.giftSize = giftSplitIds.size
                        giftListBeanList.add(giftListBean)
                    }
                }
            }

        }
        this.mGiftListBeanList = giftListBeanList
        this.mActivityList = activityList
        this.mGameID = gameID
    }

    /**
     * 加载活动和礼包列表，loadMore 为 true 时只追加下一批礼包
     */
    fun getActivityById(loadMore: Boolean = false) {
        // A fresh load restarts batching at the first gift group; with loadMore the old
        // endPosition stays, so getGiftListBeanListObservable continues after the last batch.
        if (loadMore.not()) {
            startPosition = 0
            endPosition = 0
        }
        val roleInfo = RoleInfoManager.getRoleInfo(mGameID)
        val activityObservable = getActivityObservable()
        val giftListBeanListObservable = getGiftListBeanListObservable()
        val vipInfoObservable = getUserVipInfoObservable()
        // Cleared on loadMore too, so a load-more emission holds only the newly fetched gift
        // groups, with no section headers.
        activityMultiItems.clear()
        // zip waits for one item from each source; the VIP source emits null when there is no user
        // id, so the zip still runs.
        val subscribe = Observable.zip(
            activityObservable,
            giftListBeanListObservable,
            vipInfoObservable
        ) { activityBanners, giftLists, vipInfo ->
            // 加载更多时只追加礼包部分
            if (!loadMore) {
                val activityInfoList = getActivityInfoList(activityBanners)
                if (activityInfoList.isNotEmpty()) {
                    activityMultiItems.add(ActivityMultiItem("近期活动", "", "", false))
                    // With more than ten activities, only the first ten are shown.
                    if (activityInfoList.size > 10) {
                        activityMultiItems.add(ActivityMultiItem(activityInfoList.subList(0, 10)))
                    } else {
                        activityMultiItems.add(ActivityMultiItem(activityInfoList))
                    }
                }
            }
            // isValidGiftExist was written by the gift observable's merge step before zip combined
            // its result, so it reflects this batch.
            if (giftLists?.isNotEmpty() == true && isValidGiftExist) {
                // 角色信息
                val szPartitionName: String = if (roleInfo != null) roleInfo.szPartitionName else ""
                val szRoleName: String = if (roleInfo != null) roleInfo.szRoleName else ""
                if (!loadMore) {
                    activityMultiItems.add(
                        ActivityMultiItem(
                            "游戏礼包",
                            "",
                            if (StringUtil.isEmpty(szRoleName)) "" else "$szRoleName | $szPartitionName",
                            true
                        )
                    )
                }
                giftLists.forEach {
                    // A group is shown only if at least one of its gifts matched the detail
                    // response, which is what set shouldShow.
                    if (it.giftBeanMap?.isNotEmpty() == true && it.shouldShow) {
                        if (vipInfo != null) {
                            it.isPubAppVip = vipInfo.isPubAppVip
                            // isSvip is true only when svipInfo.isSvip equals 1; a missing
                            // svipInfo gives false.
                            it.isSvip = vipInfo.svipInfo?.isSvip == 1
                        }
                        activityMultiItems.add(ActivityMultiItem(it))
                    }
                }
            }
            activityMultiItems
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CommonRespSubscriber<List<ActivityMultiItem>>() {
                override fun onNext(t: List<ActivityMultiItem>?) {
                    giftLiveData.postValue(t)
                }
            })
        subscribe?.let { addSubscription(it) }
    }

    fun pickUpGift(giftBean: GameGift) {
        val roleInfo = RoleInfoManager.getRoleInfo(mGameID)
        // Without a role for this game, no claim request is made and nothing is shown.
        if (roleInfo == null) {
            return
        }
        // The claim needs the account openid from pay info, so pay info is fetched first and the
        // claim is chained in flatMap.
        val giftPurchaseModelSubscriber = req().getPayInfo(
            PayInfoReqBean(
                XfCgAuthInfo.getAppId(),
                XfCgAuthInfo.getUserId()
            )
        ).map(ResponseConvert())
            .flatMap {
                val request = GiftLotteryRequestBean.GiftRequestBean()
                // A non-numeric or missing area, or a non-numeric gift id, is sent as 0.
                request.area = roleInfo.iAreaID?.toIntOrNull() ?: 0
                request.client_type = 1
                request.game_open_id = roleInfo.szGOpenID
                request.gift_id = giftBean.id.toIntOrNull() ?: 0
                // Gifts of type 2 are sent with is_auto 0; every other type is sent with 1.
                request.is_auto = if (giftBean.type == 2) 0 else 1
                request.open_app_id = it.openid
                request.partition = roleInfo.szPartitionID.toString()
                request.plat_id = "${roleInfo.iPlatID}"
                request.role_id = roleInfo.szRoleID
                req().pickUpGift(request).map(ResponseConvert())
                    .onErrorReturn {
                        GiftLotteryResponseBean(it.message)
                    }
            }
        addSubscription(
            giftPurchaseModelSubscriber.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : CommonRespSubscriber<GiftLotteryResponseBean>() {
                    override fun onNext(t: GiftLotteryResponseBean?) {
                        // Reloads from the first batch so the claimed gift's status is fetched
                        // again.
                        getActivityById()
                        LibraryHelper.showToast(t?.msg)
                    }
                })
        )

    }

    fun getActivityObservable(): Observable<List<GameAttentionBannerBaseBean>> {
        // A non-null mActivityList is used as is; otherwise banners are parsed from mActivityInfo,
        // and a null array gives an empty list.
        return if (mActivityList == null) Observable.just(mActivityInfo)
            .flatMap { Observable.just(getActivityList(it)) } else Observable.just(mActivityList)
    }

    fun getActivityList(activityInfo: Array<ActivityInfo>?): List<GameAttentionBannerBaseBean> {
        val list: MutableList<GameAttentionBannerBaseBean> = mutableListOf()
        if (activityInfo?.isNotEmpty() == true) {
            activityInfo.forEach {
                val activityBean = getRecommendBannerBean(it.content)
                if (activityBean != null) {
                    list.add(activityBean)
                }
            }
        }
        return list
    }

    fun getRecommendBannerBean(bannerContent: String?): GameAttentionBannerBaseBean? {
        // A null value or the literal "{}" yields null without calling Gson.
        return if (bannerContent != null && bannerContent != "{}") {
            GsonUtils.getGson().fromJson(
                bannerContent,
                GameAttentionBannerBaseBean::class.java
            )
        } else null
    }

    fun getUserVipInfoObservable(): Observable<VipInfoBean?> {
        // Emits one null when there is no user id, so getActivityById sets no VIP flags but its
        // zip still gets an item.
        val vipInfoObservable = Observable.just<VipInfoBean?>(null)
        return if (XfCgAuthInfo.getUserId() != null)
            req().getVipInfo(XfCgHostInfo.mainChannel).map(ResponseConvert())
        else vipInfoObservable
    }


    /**
     * Copies each returned gift's details onto the matching map entry in every group of the batch
     * and marks that group shouldShow. Returns true if any id matched. An id present in several
     * groups fills each of them. shouldShow is only ever set to true here, never cleared.
     */
    fun completeGiftListContentByPosition(
        giftListBeanList: List<GiftListBean>,
        giftListBean: GiftListBean?
    ): Boolean {
        var isValidGiftExist = false
        if (giftListBean?.lists != null && giftListBean.lists.size > 0) {
            giftListBeanList.forEach {
                if (it.giftBeanMap != null) {
                    giftListBean.lists.forEach { resultGiftListBean ->
                        if (it.giftBeanMap.containsKey(resultGiftListBean.id)) {
                            val giftBean = it.giftBeanMap[resultGiftListBean.id]
                            if (giftBean != null) {
                                giftBean.amsActivityID = resultGiftListBean.amsActivityID
                                giftBean.conditionDesc = resultGiftListBean.conditionDesc
                                giftBean.content = resultGiftListBean.content
                                giftBean.icon = resultGiftListBean.icon
                                giftBean.moduleID = resultGiftListBean.moduleID
                                giftBean.name = resultGiftListBean.name
                                giftBean.pkgGroupID = resultGiftListBean.pkgGroupID
                                giftBean.serviceType = resultGiftListBean.serviceType
                                giftBean.tag = resultGiftListBean.tag
                                giftBean.type = resultGiftListBean.type
                                isValidGiftExist = true
                                it.shouldShow = true
                            }
                        }
                    }
                }
            }
        }
        return isValidGiftExist
    }

    fun getGiftListBeanListObservableByIds(
        ids: String?,
        tempList: List<GiftListBean>
    ): Observable<List<GiftListBean>> {
        // Detail request, then merge into the batch, then zip with pay info, then an optional
        // status request; the result emitted is tempList, the batch, not the whole group list.
        return req().getGiftDetailList(
            ids
        ).map(ResponseConvert())
            .map { giftListBean ->
                isValidGiftExist = completeGiftListContentByPosition(tempList, giftListBean)
                giftListBean
            }
            .zipWith(
                ApiService.req()
                    .getPayInfo(PayInfoReqBean(XfCgAuthInfo.getAppId(), XfCgAuthInfo.getUserId()))
                    .map(ResponseConvert())
            ) { giftInfos, payInfo ->
                if (mLoginInfoBean == null) mLoginInfoBean = payInfo
                if (TextUtils.isEmpty(mBizCode)) {
                    // The business code comes from the first returned gift's serviceType, only
                    // while mBizCode is still empty.
                    mBizCode = giftInfos?.lists?.getOrNull(0)?.serviceType
                }
                giftInfos
            }
            .flatMap { giftListBean ->
                val roleInfo = RoleInfoManager.getRoleInfo(mGameID)
                // The status lookup runs only for a role with a name once pay info is cached;
                // otherwise the batch is emitted with details but no status.
                if (roleInfo != null && !TextUtils.isEmpty(roleInfo.szRoleName) && mLoginInfoBean != null) {
                    val stateRequestBean = GiftLotteryRequestBean.GiftStateRequestBean()
                    stateRequestBean.app_id = XfCgAuthInfo.getAppId()
                    stateRequestBean.area = roleInfo.iAreaID.toInt()
                    stateRequestBean.open_id = roleInfo.szGOpenID
                    stateRequestBean.plat_id = roleInfo.iPlatID.toString()
                    // id_list uses the same comma string sent for details, e.g. "101,102" becomes
                    // [101, 102].
                    ids.toString().split(",").forEach {
                        stateRequestBean.id_list.add(it.toInt())
                    }
                    req().getGiftStatusListNew(stateRequestBean)
                        .map(ResponseConvert())
                        .map { statusListBean ->
                            completeGiftStatus(statusListBean, tempList)
                            tempList
                        }.onErrorReturn { tempList }
                } else {
                    Observable.just(tempList)
                }
            }
    }


    /**
     * Writes each returned status onto the gift with the same id, compared as strings, in every
     * group that holds it; a null response or an empty GiftList changes nothing.
     */
    fun completeGiftStatus(
        giftStatusListBean: GiftStatusListBean.GiftStatusReponseBean?,
        giftListBeanList: List<GiftListBean>
    ) {
        if (giftStatusListBean != null && giftStatusListBean?.GiftList != null) {
            val temp = giftStatusListBean.GiftList
            if (temp?.size ?: 0 > 0) {
                for (i in 0 until giftListBeanList.size) {
                    if (giftListBeanList[i].giftBeanMap != null) {
                        temp.forEach {
                            if (giftListBeanList[i].giftBeanMap.containsKey(it.id.toString())) {
                                val giftBean = giftListBeanList[i].giftBeanMap[it.id.toString()]
                                if (giftBean != null) {
                                    giftBean.status = it.status
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private fun getGiftContent(content: String?): GiftGroupBean? {
        // Same "{}" and null rule as getRecommendBannerBean, but parsed into a gift group.
        return if (content != null && content != "{}") {
            GsonUtils.getGson().fromJson(
                content,
                GiftGroupBean::class.java
            )
        } else null
    }

    fun getGiftListBeanListObservable(): Observable<List<GiftListBean>> {
        // Picks the next batch from endPosition onward. With group sizes [10, 10, 8, 5], the first
        // call sums 10, 20, then 28, so it takes groups 0–1. The next call starts at 2, sums 8 and
        // 13, and takes groups 2–3.
        return Observable.just<List<GiftListBean>>(mGiftListBeanList)
            .flatMap { giftListBeanList ->
                if (giftListBeanList.isEmpty()) {
                    Observable.just(giftListBeanList)
                } else {
                    var sumSize = 0
                    val giftStringBuffer = StringBuilder()
                    startPosition = endPosition
                    // 每次最多请求 24 个礼包，单个礼包组超出时单独请求
                    for (i in startPosition until giftListBeanList.size) {
                        sumSize += giftListBeanList[i].giftSize
                        endPosition++
                        if (sumSize <= 24 || i == startPosition) {
                            if (!TextUtils.isEmpty(giftStringBuffer.toString())) {
                                giftStringBuffer.append(",")
                                giftStringBuffer.append(giftListBeanList[i].giftIds)
                            } else giftStringBuffer.append(giftListBeanList[i].giftIds)
                        } else {
                            // The group that pushed the sum past 24 is left out and becomes the
                            // start of the next batch.
                            endPosition -= 1
                            break
                        }
                    }
                    // Once endPosition reaches the list size the loop does not run, so both the
                    // batch and the id string are empty.
                    val tempList = giftListBeanList.subList(startPosition, endPosition)
                    getGiftListBeanListObservableByIds(giftStringBuffer.toString(), tempList)
                }
            }
    }

    /**
     * Keeps only non-null banners that have both an image URL and a link URL.
     */
    fun getActivityInfoList(gameAttentionBannerBaseBeans: List<GameAttentionBannerBaseBean?>): List<GameAttentionBannerBaseBean> {
        val list = mutableListOf<GameAttentionBannerBaseBean>()
        gameAttentionBannerBaseBeans.forEach {
            if (it != null && !TextUtils.isEmpty(it.szImgUrl) && !TextUtils.isEmpty(it.szUrl)) {
                list.add(it)
            }
        }
        return list
    }
}
