/*
 * Runs a game's gift-and-download page. requestGifts fetches the gift detail and has GiftHelper
 * load its gift groups into a GiftModel, which giftResultData publishes. It then starts the game's
 * download from the same detail. The download runs through an AppDistController, and a weakly held
 * observer forwards its state changes to stateData; a RemoveDownload state drops the controller
 * and rebuilds it from the cached detail. claimGift checks the detail's qualification type, and
 * sometimes a remote switch, before GiftHelper exchanges a gift and the outcome goes to
 * exchangeResultData. initGiftHelper must run before anything touches giftHelper.
 */
package com.tencent.mirora.gamedetail.single

import android.app.Activity

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.tencent.gamematrix.gubase.dist.controller.AppDistController
import com.tencent.gamematrix.gubase.dist.controller.AppDistManager
import com.tencent.gamematrix.gubase.dist.controller.AppDistProfile
import com.tencent.gamematrix.gubase.dist.controller.AppDistProfileParams
import com.tencent.gamematrix.gubase.dist.controller.AppDistState
import com.tencent.gamematrix.gubase.dist.controller.IStateObserver
import com.tencent.gamematrix.gubase.dist.transform.FileType
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper
import com.tencent.gamermm.interfaze.GamerProvider
import com.tencent.gamermm.interfaze.comm.HttpRespError
import com.tencent.gamermm.interfaze.comm.ResponseConvert
import com.tencent.gamermm.ui.life.AppLifeCycleObserver

import gamer.core.app.download.GiftDownloadAction
import gamer.core.app.detail.model.GiftExchangeData
import gamer.core.app.detail.model.GiftModel
import gamer.core.app.ui.arch.viewmodel.BaseViewModel
import gamer.core.app.api.GameModelFactory
import gamer.core.app.api.gift.GiftGroup
import gamer.core.app.api.gift.GiftHelper
import gamer.core.app.api.gift.GiftSwitchResult
import gamer.core.app.api.entity.Gift
import gamer.core.app.api.response.GiftDetailResponse
import gamer.core.app.api.response.Resource
import gamer.core.app.ui.page.detail.gift.group.GiftGroupInfo
import gamer.core.common.install.InstallCallbackImpl
import gamer.core.common.install.InstallInterceptor
import gamer.core.common.rx.observer.SimpleObserver

import java.lang.ref.WeakReference

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * gameId goes into the log tag, the switch query and GiftDownloadAction, while the id passed to
 * requestGifts selects which gift detail is fetched.
 */
class GameDownloadGiftViewModel(val gameId: Long) : BaseViewModel() {

    /**
     * Serves both as the key when requesting a controller and as the tag for clickDown, so both
     * calls share it.
     */
    private val logTag = "GameRecommendDetailPres@$gameId"

    /**
     * Written from background and main threads through postValue, and read back by
     * handleDistState, clickDownload, claimGift and refreshGiftGroups as the latest cached detail.
     */
    private val giftResult = MutableLiveData<Resource<GiftModel>>()
    val giftResultData: LiveData<Resource<GiftModel>> = giftResult

    private val exchangeResult = MutableLiveData<Resource<GiftExchangeData>>()
    val exchangeResultData: LiveData<Resource<GiftExchangeData>> = exchangeResult

    /**
     * Stays null until startDownload gets a controller, and becomes null again after
     * RemoveDownload; clickDownload treats null as the signal to build a new one.
     */
    private var distController: AppDistController? = null
    /**
     * Kept after the controller is dropped, so clickDownload can still hand the last profile to
     * clickDown.
     */
    private var distProfile: AppDistProfile? = null

    /**
     * Lazy and created once, so removeObserver in handleDistState and onCleared detaches the same
     * instance that addObserver registered.
     */
    private val stateObserver by lazy { ViewModelStateObserver(this) }

    private val stateLiveData =
        MutableLiveData<Pair<AppDistState, AppDistProfile>>()
    val stateData: LiveData<Pair<AppDistState, AppDistProfile>> = stateLiveData

    /**
     * Set only by initGiftHelper; any use before that throws UninitializedPropertyAccessException.
     */
    private lateinit var giftHelper: GiftHelper


    /**
     * Holds the view model weakly so a registered controller does not keep it reachable; callbacks
     * that arrive after it is collected are dropped.
     */
    class ViewModelStateObserver(viewModel: GameDownloadGiftViewModel) : IStateObserver {

        private val viewModelRef: WeakReference<GameDownloadGiftViewModel> =
            WeakReference(viewModel)

        /**
         * metaData must be an AppDistProfile; any other type makes the cast throw.
         */
        override fun onEnterState(appDistState: AppDistState, metaData: Any) {
            viewModelRef.get()?.apply {
                onDistStateChanged(appDistState, metaData as AppDistProfile)
            }
        }

        /**
         * Leaving a state needs no handling, and only entered states are forwarded.
         */
        override fun onLeaveState(appDistState: AppDistState?, metaData: Any?) {
        }
    }

    /**
     * The request, the response conversion and the gift-group loading run on the IO scheduler, and
     * only the subscriber callbacks run on the main thread.
     */
    fun requestGifts(id: Long) {
        val monitorProvider = GamerProvider.providerMonitor()
        GameModelFactory.getInstance().api.requestGiftDetail(
            monitorProvider.getMainChannel(),
            monitorProvider.getCompleteChannel(),
            id
        )
            .subscribeOn(Schedulers.io())
            .map(ResponseConvert())
            .flatMap { loadGiftObservable(this, it) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SimpleObserver<GiftModel>() {
                // A null error is swallowed, so the LiveData keeps its previous value.
                override fun onErrorHappen(httpRespError: HttpRespError?) {
                    super.onErrorHappen(httpRespError)
                    httpRespError?.apply {
                        getGiftResultLiveData(this@GameDownloadGiftViewModel).postValue(
                            Resource.Error(
                                httpRespError
                            )
                        )
                    }
                }

                override fun onNetworkError(throwable: Throwable, errorCode: Int) {
                    super.onNetworkError(throwable, errorCode)
                    getGiftResultLiveData(this@GameDownloadGiftViewModel).postValue(
                        Resource.Failure(
                            throwable
                        )
                    )
                }

                // A null model is reported as Error(null) rather than ignored.
                override fun onNext(t: GiftModel?) {
                    getGiftResultLiveData(this@GameDownloadGiftViewModel).postValue(
                        if (t != null) Resource.Success(
                            t
                        ) else Resource.Error(null)
                    )
                    // The download starts as soon as the detail arrives, without any click.
                    t?.detail?.apply {
                        triggerDownload(this@GameDownloadGiftViewModel, this)
                    }
                }
            })
    }

    private fun handleDistState(state: AppDistState, profile: AppDistProfile) {
        // Restarts a removed download. The old controller is detached and cleared first, so the
        // controller built by startDownload replaces it, and the cached successful detail is used
        // to build it; with no cached success the state is only posted.
        if (state === AppDistState.RemoveDownload) {
            distController?.removeObserver(getStateObserver())
            distController = null
            val giftResult = giftResult.value
            if (giftResult != null && giftResult is Resource.Success) {
                giftResult.data.detail?.apply {
                    startDownload(this)
                }
            }
        }
        stateLiveData.postValue(Pair(state, profile))
    }

    private fun startDownload(giftDetailResponse: GiftDetailResponse) {
        // A missing game detail or game info ends the call quietly, leaving distController and
        // distProfile as they were.
        val appUpgradeInfoBean = giftDetailResponse.gameDetail ?: return
        val gameDetailInfo = appUpgradeInfoBean.gameInfo ?: return
        val taskName =
            gameDetailInfo.szGameName
        val downloadUrl =
            gameDetailInfo.szDownloadURL
        // The save name is the package name plus the suffix FileType derives from the URL; for
        // example, package com.example.game with an apk suffix gives com.example.game.apk.
        val fileType = FileType.parseFilePath(downloadUrl)
        val profile = AppDistProfileParams.Builder()
            .setDownloadUrl(downloadUrl)
            .setSaveName("${gameDetailInfo.packageName}.${fileType.fileSuffix}")
            .setPackageName(gameDetailInfo.packageName)
            .setApkVersion(gameDetailInfo.apkVersion)
            .setFileMd5(gameDetailInfo.fileMd5)
            .setInstallMode(0)
            .setGameSize(gameDetailInfo.iGameSize.toLong())
            .setTaskName(taskName)
            .setGameIcon(gameDetailInfo.szGameIcon)
            .build()
        val appDistms = AppDistManager.get(LibraryHelper.getAppContext())
        // The manager's profile for these params is cached in distProfile and also handed to
        // requestController together with logTag.
        this.distProfile = appDistms.getProfile(profile)
        val controller = appDistms.requestController(logTag, distProfile)
        controller?.apply {
            // The starting state is published once before the observer is registered, so stateData
            // reflects it even if no transition follows.
            val currentState = currentState()
            if (currentState === AppDistState.RemoveDownload) {
                stateLiveData.postValue(Pair(currentState, appDistProfile))
            } else {
                handleDistState(currentState, appDistProfile)
            }
            addObserver(getStateObserver())
            // GiftDownloadAction is tied to DownloadFileReady for this game, and the interceptor
            // receives whichever activity is current at this moment.
            addStateExtraAction(AppDistState.DownloadFileReady, GiftDownloadAction(gameId))
            setInstallCallback(InstallCallbackImpl())
            setInterceptor(InstallInterceptor(AppLifeCycleObserver.getInstance().currentActivity))
            // action() is called last, after the observer, the extra action, the callback and the
            // interceptor are all set.
            action()
        }
        // A RemoveDownload current state here is only posted, so no nested startDownload runs and
        // this controller is the one kept.
        distController = controller
    }

    private fun onDistStateChanged(state: AppDistState, profile: AppDistProfile) {
        handleDistState(state, profile)
    }

    /**
     * Does nothing until a successful gift result exists. Qualification type 1 exchanges at once.
     * Type 0 first queries switch 10002 for this game and exchanges only if isSwitchOn(gameId,
     * 10002, 1) holds; otherwise it sets a NoQualification error whose message depends on whether
     * the controller is in InstalledReady. Other types do nothing, and a missing detail,
     * qualification info or type shows a toast.
     */
    fun claimGift(gift: Gift, cateId: Int, giftId: Int) {
        val giftResult = giftResult.value
        val giftData =
            if (giftResult is Resource.Success<*>) giftResult as Resource.Success<GiftModel> else null
        giftData?.apply {
            giftData.data?.apply {
                // For unhandled values apply returns the type itself, so only a null somewhere
                // along this chain reaches the toast.
                detail?.qualifyInfo?.qualifyType?.apply {
                    when (this) {
                        1 -> {
                            exchangeGift(
                                gift, cateId, giftId
                            )
                            return
                        }
                        0 -> {
                            GameModelFactory.getInstance().api
                                .querySwitches(GiftSwitchResult.Builder().apply {
                                    targetID = gameId
                                    switchTypeList = arrayListOf<Int>().apply {
                                        this.add(10002)
                                    }
                                }).subscribeOn(Schedulers.io())
                                .map(ResponseConvert())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(object : SimpleObserver<GiftSwitchResult>() {
                                    override fun onNext(t: GiftSwitchResult?) {
                                        t?.apply {
                                            if (this.isSwitchOn(
                                                    gameId,
                                                    10002,
                                                    1
                                                )
                                            ) {
                                                proceedClaim(gift, cateId, giftId)
                                            } else {
                                                val distController =
                                                    getDistController(this@GameDownloadGiftViewModel)
                                                val message =
                                                    if (distController != null && distController.inState(
                                                            AppDistState.InstalledReady
                                                        )
                                                    ) "请先卸载已安装的游戏包，重新在本页面下载完游戏包才可领取礼包" else "请先在本页面下载完游戏包才可领取该礼包"
                                                // Set directly rather than posted, since this
                                                // callback runs on the main thread.
                                                getExchangeResultLiveData(
                                                    this@GameDownloadGiftViewModel
                                                ).value =
                                                    Resource.Error(NoQualification(message))
                                            }
                                        }
                                    }
                                })
                            return
                        }
                        else -> {
                        }
                    }
                } ?: LibraryHelper.showToast("数据非法，请退出本页面重新进入")
            }
        }
    }

    private fun proceedClaim(gift: Gift, cateId: Int, giftId: Int) {
        exchangeGift(gift, cateId, giftId)
    }

    fun refreshGifts() {
        giftHelper.refresh()
    }

    /**
     * Detaches the observer so the controller stops calling into this view model; the controller
     * itself is not released here.
     */
    override fun onCleared() {
        distController?.removeObserver(getStateObserver())
    }

    /**
     * The callback always posts Success, even when isSuccess is false. The outcome is carried by
     * gift.status, which is set to 1 only on success, and by info.
     */
    fun exchangeGift(gift: Gift, cateId: Int, giftId: Int) {
        giftHelper.exchangeGift(gift) { isSuccess, info ->
            if (isSuccess) {
                gift.status = 1
            }
            exchangeResult.postValue(Resource.Success(GiftExchangeData(gift, cateId, giftId, info)))
        }
    }

    /**
     * With no controller, one is first built from the cached successful detail; clickDown then
     * runs on the latest profile, and with no profile nothing happens.
     */
    fun clickDownload() {
        if (distController == null) {
            val giftResult = giftResult.value
            if (giftResult != null && giftResult is Resource.Success) {
                giftResult.data.detail?.apply {
                    startDownload(this)
                }
            }
        }
        distProfile?.apply {
            AppDistManager.get(LibraryHelper.getAppContext()).clickDown(this, logTag)
        }
    }

    fun getStateObserver(): IStateObserver {
        return stateObserver
    }

    /**
     * A later call replaces the helper, which drops the game id, source and listeners set in
     * loadGiftObservable until the next requestGifts.
     */
    fun initGiftHelper(activity: Activity) {
        giftHelper = GiftHelper(activity, GameModelFactory.getInstance())
    }

    /**
     * Helpers that reach the view model's private state from inside the anonymous observers and
     * lambdas above.
     */
    companion object {

        private fun getDistController(model: GameDownloadGiftViewModel): AppDistController? {
            return model.distController
        }

        private fun getGiftResultLiveData(model: GameDownloadGiftViewModel): MutableLiveData<Resource<GiftModel>> {
            return model.giftResult
        }

        private fun getExchangeResultLiveData(model: GameDownloadGiftViewModel): MutableLiveData<Resource<GiftExchangeData>> {
            return model.exchangeResult
        }

        /**
         * Runs inside the flatMap of requestGifts on the IO scheduler. It configures the shared
         * GiftHelper with the game's id and name (defaulting to 0 and an empty string), the source
         * tag, a supplier of the response's gift groups and a sync-reward listener. It then loads
         * the groups and wraps them, together with the helper's group info, into a GiftModel.
         */
        private fun loadGiftObservable(
            model: GameDownloadGiftViewModel,
            giftDetailResponse: GiftDetailResponse?
        ): Observable<GiftModel> {
            val resourceInfo = giftDetailResponse?.gameDetail
            val gameInfo = resourceInfo?.gameInfo
            val gameId = resourceInfo?.gameId
            val giftHelper = model.giftHelper
            giftHelper.setGameId(gameInfo?.iGameID ?: 0L)
            giftHelper.setGameName(gameInfo?.szGameName ?: "")
            giftHelper.setSource("gift_download")
            giftHelper.setGiftGroupSupplier { getGiftList(giftDetailResponse) }
            giftHelper.setOnSyncRewardListener { isSyncReward, groupInfo ->
                refreshGiftGroups(model, isSyncReward, groupInfo)
            }
            return giftHelper.loadGiftGroups().map { combineGiftResult(giftDetailResponse, model, it) }
        }

        private fun getGiftList(giftDetailResponse: GiftDetailResponse?): MutableList<GiftGroup>? {
            // Asserts that the response is non-null, so a null response throws here when the
            // helper asks for its groups.
            return giftDetailResponse!!.giftGroups
        }

        private fun triggerDownload(
            model: GameDownloadGiftViewModel,
            response: GiftDetailResponse
        ) {
            model.startDownload(response)
        }

        private fun combineGiftResult(
            giftDetailResponse: GiftDetailResponse?,
            model: GameDownloadGiftViewModel,
            it: MutableList<GiftGroup>
        ): GiftModel {
            val groupInfoResult = model.giftHelper.giftGroupInfo
            return GiftModel(giftDetailResponse, it, groupInfoResult)
        }

        private fun refreshGiftGroups(
            model: GameDownloadGiftViewModel,
            isSyncReward: Boolean,
            groupInfo: GiftGroupInfo
        ) {
            if (isSyncReward) {
                // There is no observeOn, so these callbacks run on the IO thread and results leave
                // through postValue.
                model.giftHelper.loadGiftGroups().subscribeOn(Schedulers.io())
                    .subscribe(object : SimpleObserver<MutableList<GiftGroup>>() {
                        // Rebuilds from the current successful model: the new groups replace the
                        // old ones unless the emission is null, and groupInfo always comes from
                        // the event. Without a cached success nothing is posted.
                        override fun onNext(t: MutableList<GiftGroup>?) {
                            val giftResult = getGiftResultLiveData(model).value
                            val giftData =
                                if (giftResult is Resource.Success<*>) giftResult as Resource.Success<GiftModel> else null
                            giftData?.apply {
                                giftData.data?.apply {
                                    getGiftResultLiveData(model).postValue(
                                        Resource.Success(
                                            GiftModel(
                                                detail, t ?: giftGroups, groupInfo
                                            )
                                        )
                                    )
                                }
                            }
                        }

                        // On failure the old groups stay, but the event's groupInfo is still
                        // applied.
                        override fun onError(e: Throwable?) {
                            super.onError(e)
                            val giftResult = getGiftResultLiveData(model).value
                            val giftData =
                                if (giftResult is Resource.Success<*>) giftResult as Resource.Success<GiftModel> else null
                            giftData?.apply {
                                giftData.data?.apply {
                                    getGiftResultLiveData(model).postValue(
                                        Resource.Success(
                                            GiftModel(detail, giftGroups, groupInfo)
                                        )
                                    )
                                }
                            }
                        }
                    })
            }
        }
    }

}
