/*
 * Turns a cloud-game session and its game config into image URLs for the loading screen and the
 * end page. execute reads the device frame rate and identity type. Above 30 fps it picks an
 * enter-game picture and the fps tip picture, records a show event, and posts the pair to
 * imageUrls60FpsLiveData. At any frame rate it then requests the Ad1001 config, filters each
 * enabled entry with filterAd1001, and posts the image URL of the highest-weight match to
 * imageUrlAd1001EnaPageLiveData on the main thread.
 */
package com.tencent.xfcg.biz.usecase.biz

import android.text.TextUtils
import androidx.lifecycle.LiveData
import com.tencent.gamematrix.gmcg.api.model.GmCgGameConfigInfo
import com.tencent.gamematrix.gubase.util.util.JsonUtil
import com.tencent.xfcg.biz.api.ApiService
import com.tencent.xfcg.biz.usecase.UseCase
import com.tencent.xfcg.biz.util.data.TrackBuilder
import com.tencent.xfcg.biz.util.lifecycle.SafeLiveData
import com.tencent.xfcg.biz.util.model.Ad1001ConfigBean
import com.tencent.xfcg.biz.util.model.XfMasterConfigTemplate
import com.tencent.xfcg.biz.util.network.CommonRespSubscriber
import com.tencent.xfcg.biz.util.network.ResponseConvert
import com.tencent.xfcg.core.session.CGSession
import com.tencent.xfcg.core.util.CGLog
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

@Suppress("ConstantConditionIf")
/**
 * 收到配置后，对需要显示的数据进行加工
 */
class BizGmCgConfigGot60Fps : UseCase<Pair<CGSession?, GmCgGameConfigInfo?>, Unit> {

    override fun onCleared() {
    }

    private val _imageUrls60FpsLiveData =
        SafeLiveData<Pair<String?, String?>>()

    val imageUrls60FpsLiveData: LiveData<Pair<String?, String?>> = _imageUrls60FpsLiveData

    private val _imageUrlAd1001EndPageLiveData = SafeLiveData<String?>()

    val imageUrlAd1001EnaPageLiveData: LiveData<String?> = _imageUrlAd1001EndPageLiveData

    override fun execute(input: Pair<CGSession?, GmCgGameConfigInfo?>) {
        // A null session stops everything, including the ad request. A null config is allowed and
        // only yields null URLs, with support60Hz treated as false.
        val session = input.first ?: return
        val cgDeviceInfo = session.gmCgDeviceInfo
        val gameConfig = input.second

        val fps = cgDeviceInfo.deviceFps
        val isVip = cgDeviceInfo.identityProfType == 1;
        CGLog.i("FPS", "${cgDeviceInfo.deviceID}的fps是$fps")
        // At 30 fps or below nothing is posted here, but the ad request below still runs.
        if (fps > 30) {
            val identityProfType = cgDeviceInfo.identityProfType
            // identityProfType 1 takes the VIP picture and tracks action "1"; any other value
            // takes the regular picture and tracks "2".
            val imgUrlEnter =
                if (identityProfType != 1) {
                    gameConfig?.pLoadingViewCfg?.pEnterGamePicture
                } else {
                    if (isVip) {
                        gameConfig?.pLoadingViewCfg?.pEnterGamePictureForVip
                    } else {
                        null
                    }
                }
            if (identityProfType != 1) {
                trackImage("2")
            } else {
                if (isVip) {
                    trackImage("1")
                }
            }

            val imgUrlTips = gameConfig?.pLoadingViewCfg?.pFpsTipPicture

            _imageUrls60FpsLiveData.value = Pair(imgUrlEnter, imgUrlTips)
        }

        // fps splits three ways: exactly 30 sets is30Fps, above 30 sets is60Fps, and below 30
        // leaves both false, so only ads with iFrameType 1 can match.
        startAd1001(
            session.gameId,
            isVip,
            fps == 30,
            fps > 30,
            gameConfig?.support60Hz() ?: false
        )
    }

    /**
     * 开始请求广告
     */
    private fun startAd1001(
        gameId: Long,
        isVip: Boolean,
        is30Fps: Boolean,
        is60Fps: Boolean,
        support60Fps: Boolean
    ) {
        ApiService.req().getAd1001(gameID = gameId)
            .subscribeOn(Schedulers.io())
            .map(ResponseConvert())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CommonRespSubscriber<Ad1001ConfigBean?>() {
                override fun onNext(result: Ad1001ConfigBean?) {
                    if (result == null) {
                        return
                    }
                    val banner2List =
                        result.banner2List ?: return
                    // Starting at 0 with a strict less-than means entries of weight 0 or less are
                    // never chosen and ties keep the earlier entry; weights 3, 5, 5 select the
                    // first 5.
                    var currentWeight: Int = 0
                    var currentAd: Ad1001ConfigBean.Item? = null
                    for (i in banner2List.indices) {
                        val template: XfMasterConfigTemplate =
                            banner2List[i] ?: continue
                        if (template.enable != 1) {
                            continue
                        }
                        val content = template.content ?: continue
                        val ad: Ad1001ConfigBean.Item? =
                            JsonUtil.fromJson(
                                content,
                                Ad1001ConfigBean.Item::class.java
                            )
                        if (filterAd1001(ad, isVip, is30Fps, is60Fps, support60Fps)) {
                            if (currentWeight < template.weight) {
                                currentWeight = template.weight
                                currentAd = ad
                            }
                        }
                    }
                    // When no entry passes, nothing is posted and observers keep any earlier
                    // value.
                    if (currentAd != null) {
                        _imageUrlAd1001EndPageLiveData.value = currentAd.szImgUrl
                    }
                }
            })
    }

    /**
     * Accepts only endPage items with a non-empty image URL whose user type and frame type fit the
     * device.
     */
    private fun filterAd1001(
        item: Ad1001ConfigBean.Item?,
        isVip: Boolean,
        is30Fps: Boolean,
        is60Fps: Boolean,
        support60Fps: Boolean
    ): Boolean {
        if (item == null) return false
        if (item.szPopType != "endPage") return false

        val isForVip = item.iUserType == 1
        val isForNotVip = item.iUserType == 2
        val is30FpsAd = item.iFrameType == 30
        val is60FpsAd = item.iFrameType == 60
        val isFpsAll = item.iFrameType == 1
        val notSupport60Fps = item.iDeviceSupport == 0
        val supportOnly60Fps = item.iDeviceSupport == 1
        val supportAll = item.iDeviceSupport == 2

        // A VIP passes ads with iUserType 1 or 2; a non-VIP passes any ad except iUserType 1.
        if ((isVip && isForVip) // vip
            || (!isVip && !isForVip) // 普通设备
            || isForNotVip // 普通vip
        ) {
            // When both device and ad are 30 fps, this branch is taken even if the support check
            // fails, which then falls to return false without trying the else-if.
            if (is30Fps // 30帧设备
                && is30FpsAd // 30帧广告
            ) {
                // iDeviceSupport must fit the game: 0 when the game lacks 60 Hz, 1 when it has it,
                // or 2 for either.
                if ((!support60Fps && notSupport60Fps) // 不支持60帧游戏的设备支持不支持60帧广告
                    || (support60Fps && supportOnly60Fps) // 支持60帧游戏的设备支持60帧广告
                    || supportAll
                ) {
                    return !TextUtils.isEmpty(item.szImgUrl)
                }
            } else if (is60Fps // 60帧设备
                && is60FpsAd // 60帧广告
                || isFpsAll // 全帧率广告
            ) {
                // && binds tighter than ||, so the else-if reads (is60Fps && is60FpsAd) ||
                // isFpsAll; an iFrameType 1 ad passes on any device, e.g. a 30 fps device.
                return !TextUtils.isEmpty(item.szImgUrl)
            }
        }
        return false
    }

    private fun trackImage(action: String) {
        TrackBuilder("quality_game_show", "2").eventArg("action", action).track()
    }
}
