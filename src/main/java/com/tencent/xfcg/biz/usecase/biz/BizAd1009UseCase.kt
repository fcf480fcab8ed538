/*
 * Fetches the Ad1009 configuration for a game ID, picks one banner item from it, and decides
 * whether to emit that item's toast text. The request runs on the io scheduler and is delivered on
 * the Android main thread. onNext picks the highest-weight enabled template whose parsed content
 * fits the host app version. It then compares the pick with a per-user stored copy keyed by game
 * ID, which throttles repeats and records when the toast was last shown.
 */
package com.tencent.xfcg.biz.usecase.biz

import androidx.lifecycle.LiveData
import com.tencent.gamematrix.gubase.util.util.JsonUtil
import com.tencent.gamematrix.gubase.util.util.StringUtil
import com.tencent.xfcg.biz.api.ApiService
import com.tencent.xfcg.biz.auth.XfCgAuthInfo
import com.tencent.xfcg.biz.usecase.UseCase
import com.tencent.xfcg.biz.util.Constants
import com.tencent.xfcg.biz.util.lifecycle.SafeLiveData
import com.tencent.xfcg.biz.util.model.Ad1009ConfigBean
import com.tencent.xfcg.biz.util.network.CommonRespSubscriber
import com.tencent.xfcg.biz.util.network.ResponseConvert
import com.tencent.xfcg.biz.util.system.Storage
import com.tencent.xfcg.loader.api.XfCgHostBehaviorProxy
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Ad1009 配置
 */
class BizAd1009UseCase : UseCase<Long, Unit> {

    private val _toastAd1009LiveData = SafeLiveData<String>()
    val toastAd1009LiveData: LiveData<String> = _toastAd1009LiveData

    override fun execute(input: Long) {
        // 前三个参数使用默认值
        ApiService.req().getAd1009(gameID = input)
            .map(ResponseConvert()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CommonRespSubscriber<Ad1009ConfigBean>() {
                override fun onNext(t: Ad1009ConfigBean?) {
                    if (t == null || t.banner2List == null) {
                        return
                    }
                    // Holds the highest weight seen so far. Because it starts at 0, a template
                    // needs a weight above 0 to count, and with the strict comparison the first of
                    // several equally weighted templates wins.
                    var weight = 0
                    var ad1009ConfigBeanItem: Ad1009ConfigBean.Item? = null
                    for (i in 0 until t.banner2List.size) {
                        val template = t.banner2List[i]
                        if (template != null && template.enable == 1) {
                            if (weight < template.weight) {
                                weight = template.weight
                                // The weight is raised before parsing and the version check, so an
                                // entry that fails either one still sets the bar. For example,
                                // weights 5 (out of version range) then 3 (valid) leave no item
                                // selected.
                                val ad1009ConfigItem = JsonUtil.fromJson(
                                    template.content, Ad1009ConfigBean.Item::class.java
                                )
                                if (ad1009ConfigItem != null && StringUtil.versionIn(
                                        XfCgHostBehaviorProxy.get().getAppVersion(),
                                        ad1009ConfigItem.szMinVersion,
                                        ad1009ConfigItem.szMaxVersion
                                    )
                                ) {
                                    ad1009ConfigBeanItem = ad1009ConfigItem
                                }
                            }
                        }
                    }
                    if (ad1009ConfigBeanItem == null) return
                    // The game ID suffix and getUserId together scope the stored copy, so the same
                    // banner is throttled separately for each user and game pair.
                    val key = "${Constants.KEY_AD_1009_TOAST_PREFIX}$input"
                    val cache = JsonUtil.fromJson(
                        Storage.persistenceGet(XfCgAuthInfo.getUserId(), key, ""),
                        Ad1009ConfigBean.Item::class.java
                    )
                    if (cache != null && cache.bannerId == ad1009ConfigBeanItem.bannerId) {
                        // For a banner already stored, the toast is re-shown only when it is
                        // interval-based and szTimeInterval hours have passed: 2 gives 2 × 3600000
                        // = 7,200,000 ms. The stored copy's text is shown and only its timestamp
                        // is refreshed.
                        if (cache.isInterval && System.currentTimeMillis() - cache.timestamp >= cache.szTimeInterval.toLong() * 3600000) {
                            cache.timestamp = System.currentTimeMillis()
                            Storage.persistencePut(
                                XfCgAuthInfo.getUserId(), key, JsonUtil.toJson(cache)
                            )
                            _toastAd1009LiveData.setValue(cache.txt)
                        }
                    } else {
                        // For a new banner or an empty store, the fresh item overwrites the stored
                        // one and is shown at once.
                        ad1009ConfigBeanItem.timestamp = System.currentTimeMillis()
                        Storage.persistencePut(
                            XfCgAuthInfo.getUserId(), key, JsonUtil.toJson(ad1009ConfigBeanItem)
                        )
                        _toastAd1009LiveData.setValue(ad1009ConfigBeanItem.txt)
                    }
                }
            })
    }

    override fun onCleared() {
    }
}
