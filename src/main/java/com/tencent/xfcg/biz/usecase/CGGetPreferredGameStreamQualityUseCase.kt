package com.tencent.xfcg.biz.usecase

import androidx.lifecycle.LiveData
import com.tencent.gamematrix.gmcg.api.model.GmCgGameStreamQualityCfg
import com.tencent.xfcg.biz.auth.XfCgAuthInfo
import com.tencent.xfcg.biz.util.lifecycle.SafeLiveData
import com.tencent.xfcg.biz.util.model.CGPrepareParams
import com.tencent.xfcg.biz.util.system.Storage

/**
 * A list whose [GmCgGameStreamQualityCfg.pForVip] equals true means such stream-quality required vip user,
 * as ordinary user we should avoid fetching those streams.
 */
class CGGetPreferredGameStreamQualityUseCase :
    UseCase<Triple<String, List<GmCgGameStreamQualityCfg>, CGPrepareParams>, GmCgGameStreamQualityCfg?> {

    private val _preferredGameStreamQualityLiveData = SafeLiveData<Pair<List<GmCgGameStreamQualityCfg>, GmCgGameStreamQualityCfg>>()
    val preferredGameStreamQualityLiveData: LiveData<Pair<List<GmCgGameStreamQualityCfg>, GmCgGameStreamQualityCfg>> =
        _preferredGameStreamQualityLiveData

    override fun execute(input: Triple<String, List<GmCgGameStreamQualityCfg>, CGPrepareParams>): GmCgGameStreamQualityCfg? {
        // The same userId is the storage key suffix here, while the storage owner is always the
        // current XfCgAuthInfo user.
        val (userId, gmcgGameStreamQualityCfgList, prepareParams) = input

        val loadedGameStreamQuality = loadPreferred(gmcgGameStreamQualityCfgList, userId)

        // identity profile type 1 may use vip-only stream qualities
        val preferredGameStreamQuality = loadedGameStreamQuality
            .run {
                // A stored vip-only quality is dropped for any identity profile other than 1, so
                // the default below is used instead.
                if (prepareParams.identityProfileType != 1 && this != null && this.pForVip) null else this
            }

        // Picks the last default entry; if the profile is not 1, vip-only defaults are skipped, and
        // so are all defaults when the loaded quality is vip-only. Falls back to the last non-vip
        // entry, or null on an empty list or when every entry is vip-only.
        val potentialGameStreamQuality = gmcgGameStreamQualityCfgList.lastOrNull {
            if (it.pIsDefault) {
                prepareParams.identityProfileType == 1 || (!it.pForVip && loadedGameStreamQuality?.pForVip != true)
            } else {
                false
            }
        } ?: gmcgGameStreamQualityCfgList.lastOrNull { !it.pForVip }

        val finalGameStreamQuality = preferredGameStreamQuality ?: potentialGameStreamQuality

        if (finalGameStreamQuality != null) {
            _preferredGameStreamQualityLiveData.setValue(
                Pair(
                    gmcgGameStreamQualityCfgList,
                    finalGameStreamQuality
                )
            )
        }

        // Returns the loaded value before the vip filter; observers of the LiveData get the
        // filtered final choice instead.
        return loadedGameStreamQuality
    }

    private fun loadPreferred(
        gmcgGameStreamQualityCfgList: List<GmCgGameStreamQualityCfg>,
        gameMatrixId: String
    ): GmCgGameStreamQualityCfg? {
        if (gmcgGameStreamQualityCfgList.isEmpty()) {
            return null
        }

        val preferredId = Storage.persistenceGet(
            XfCgAuthInfo.getUserId(),
            "${gameMatrixId}_bitrate_id",
            -1
        )

        // With no stored id (-1), the first default entry wins, else the middle one: for 5
        // entries, index 2.
        return if (preferredId == -1) {
            gmcgGameStreamQualityCfgList.firstOrNull { it.pIsDefault }
                ?: gmcgGameStreamQualityCfgList[gmcgGameStreamQualityCfgList.size / 2]
        } else {
            // A stored id that no longer matches any entry gives null, so the caller falls back to
            // the default.
            gmcgGameStreamQualityCfgList.firstOrNull { it.pId == preferredId }
        }
    }

    override fun onCleared() {
        // do nothing
    }

}
