/*
 * Holds the behavior shared by the video detail pages, which are fragments that play a game video
 * and show a game action button. setupContentView reads the page's arguments into the fields, and
 * connectMVP wires this view to a VideoDetailPagePresenter over UfoModel. While a video plays, a
 * one-second timer polls the player and passes the position to changeVideoTime, which each
 * subclass implements. The button's text comes from the game's reservation and cloud-game state,
 * and launchZennoRio starts the cloud game when that button applies.
 */
package com.tencent.mirora.home.video

import com.tencent.gamematrix.gubase.player.GUVideoPlayer
import com.tencent.mirora.ChannelConfig
import com.tencent.mirora.zennorio.ZennoRioEntry
import com.tencent.mirora.model.UfoModel
import com.tencent.mirora.model.bean.VideoBaseGameBean
import com.tencent.mirora.model.bean.VideoGameBean
import com.tencent.gamermm.baselib.exclude.CommonSubscriber
import com.tencent.gamermm.interfaze.GamerProvider
import com.tencent.gamermm.ui.base.GamerFragment
import com.tencent.gamermm.ui.mvp.GamerMvpDelegate
import com.tencent.gamermm.ui.mvp.IGamerMvpModel

import java.util.concurrent.TimeUnit

import com.tencent.mirora.R

import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

abstract class UfoVideoCommonFragment:GamerFragment(),VideoDetailPageContract.View {

    /**
     * Holds at most one progress timer: start replaces it and stop cancels it and clears it to
     * null.
     */
    protected var mProgressSubscription: Subscription? = null

    var selGameId = 0
    var currentVideoPos = 0//当前videoItem的postion位置
    var lastPlayPosition = 0

    protected var mGuPlayer=GUVideoPlayer()
    lateinit var videoBaseBean: VideoBaseGameBean
    var videoBean:VideoGameBean?=null
    lateinit var mMvpDelegate: GamerMvpDelegate<IGamerMvpModel, VideoDetailPageContract.View, VideoDetailPageContract.Presenter>
    lateinit var presenter: VideoDetailPagePresenter

    //根据游戏的预约和云游戏状态设置按钮文字和样式
    fun bindGameDetailBtn(game: VideoGameBean?) {
        if(null != game){
            // Example: if downloads are allowed, the reservation is valid, iSubscribed is 1 and
            // iEnableStatus is 1, the text is "抢先玩"; with a null zennoRioInfo it would be "已预约".
            val canPre = ChannelConfig.allowDownload() && game.isAppointmentValid
            var btnText:String? = null
            if(canPre){
                if(game.iSubscribed == 1){
                    btnText = if(null == game.zennoRioInfo || game.zennoRioInfo!!.iEnableStatus != 1) "已预约" else "抢先玩"
                }else{
                    btnText= "预约"
                }
            }else{
                if(null != game.zennoRioInfo){
                    btnText = "秒玩"
                }
            }
            // When neither branch sets text, btnText stays null, so the flag is false and the text
            // is empty.
            VH().setGone(R.id.videotab_play_btn, (btnText != null))
            VH().setText(R.id.videotab_play_btn, btnText ?: "")
            // Style 13 goes only with the "已预约" text, and every other case uses 3.
            VH().setButtonStyle(R.id.videotab_play_btn, if(btnText == "已预约") 13 else 3)
        }
    }

    //超过长度时截断并补上省略号
    fun getDisplayStr(str: String, len: Int): String {
        if (str.length <= len) {
            return str
        }
        // Keeps len - 1 characters and adds three dots, so "abcdef" with len 4 becomes "abc...".
        return "${str.subSequence(0, len - 1)}..."
    }

   protected fun launchZennoRio(item: VideoGameBean?) {
       // A null item returns without any toast.
       if(null == item) return
        val zennoRioInfo = item.getZennoRioInfo()
        if(null != zennoRioInfo) {
            // Status 2 shows a toast and stops before entering the game.
            if(zennoRioInfo.iEnableStatus == 2){
                GamerProvider.provideLib().showToastMessage("游戏版本更新中，请稍后重试")
                return
            }
            val gameId = item.iGameID
            ZennoRioEntry.enter(this, gameId, item.iGameType, zennoRioInfo.iCloudType, 0, "34")
        }else{
            GamerProvider.provideLib().showToastMessage("无效的云游戏配置")
        }
    }

    /**
     * 开始记录视频进度
     */
    protected fun startRecordVideoProgress() {
        // Cancels any earlier timer so that two timers never push positions at once.
        if (mProgressSubscription != null) {
            mProgressSubscription!!.unsubscribe()
        }
        // Observable.interval ticks on RxJava's computation scheduler, so the position is read
        // there and moved to the main thread before changeVideoTime runs.
        mProgressSubscription = Observable.interval(1000, TimeUnit.MILLISECONDS)
            .map { mGuPlayer.getCurrentPosition() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CommonSubscriber<Long>() {
                override fun onNext(currentPosition: Long?) {
                    // A null position is reported as 0.
                    changeVideoTime(currentPosition ?: 0L)
                }
            })
    }

    /**
     * 停止记录视频进度
     */
    protected fun stopRecordVideoProgress() {
        if (mProgressSubscription != null) {
            mProgressSubscription!!.unsubscribe()
        }
        mProgressSubscription = null
    }


    abstract fun changeVideoTime(currentPosition: Long)

    override fun setupContentView() {
        val arguments = arguments
        if(arguments != null){
            if(arguments!!.containsKey("videoBean")){
                val args = getArguments()
                if(args != null){
                    // videoBaseBean is set only when the "videoBean" key exists, so reading it
                    // later without that key throws. Missing int keys read as 0.
                    videoBaseBean = args.getSerializable("videoBean") as VideoBaseGameBean
                    videoBean =videoBaseBean.game
                    currentVideoPos = args.getInt("position")
                    lastPlayPosition = args.getInt("lastPlayPosition")

                    selGameId = args.getInt("iGameId")
                }
            }
        }
    }

    override fun connectMVP() {
        mMvpDelegate = GamerMvpDelegate<IGamerMvpModel, VideoDetailPageContract.View, VideoDetailPageContract.Presenter>(context)
        presenter = VideoDetailPagePresenter()
        // The presenter is created before it is handed to the delegate, so the field and the
        // delegate share one instance.
        mMvpDelegate.provideModel(UfoModel.get()).provideView(this).providePresenter(presenter!!).connect()
    }
}
