/*
 * Sends follow, unfollow, reservation, cancel-reservation and video watch-time requests through
 * the model reached via mMvpDelegate. On success it changes the passed VideoGameBean in place and
 * hands it back to the view. connect must run before any other method, because every request path
 * reads the lateinit delegate. Which request a toggle method sends depends only on the bean's
 * current flag, and that flag is flipped only in the success callback, so the next call sends the
 * opposite request. Each Subscription is passed to addSubscription.
 */
package com.tencent.mirora.home.video

import com.tencent.gamematrix.gubase.util.helper.LibraryHelper
import com.tencent.mirora.model.UfoModel
import com.tencent.mirora.model.bean.VideoGameBean
import com.tencent.mirora.model.bean.VideoTimeReportBean
import com.tencent.gamermm.baselib.exclude.CommonRespSubscriber
import com.tencent.gamermm.baselib.exclude.TrackBuilder
import com.tencent.gamermm.interfaze.GamerProvider
import com.tencent.gamermm.interfaze.comm.HttpResp
import com.tencent.gamermm.interfaze.comm.HttpRespError
import com.tencent.gamermm.interfaze.comm.ResponseConvert
import com.tencent.gamermm.ui.mvp.GamerMvpDelegate
import com.tencent.gamermm.ui.mvp.GamerPresenter
import retrofit2.Response
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class VideoDetailPagePresenter : GamerPresenter(), VideoDetailPageContract.Presenter {
    companion object {
        private const val TAG = "VideoDetailPagePresenter"
    }
    /**
     * Reading this before connect has been called throws UninitializedPropertyAccessException.
     */
    lateinit var mMvpDelegate: GamerMvpDelegate<UfoModel, VideoDetailPageContract.View, VideoDetailPageContract.Presenter>
    override fun connect(mvpDelegate: GamerMvpDelegate<*, *, *>?) {
        // The cast checks only the raw GamerMvpDelegate type, since its type arguments are erased,
        // so mismatched arguments show up only where the model or view is used. A null argument
        // throws here because the target type is non-null.
        mMvpDelegate = mvpDelegate as GamerMvpDelegate<UfoModel, VideoDetailPageContract.View, VideoDetailPageContract.Presenter>
    }

    override fun focusOrUnFocusGame(games: VideoGameBean) {
        // Only 0 counts as not followed; any other value, for example 1, sends unFocusGame
        // instead.
        if (games.iFocused == 0) { //未关注，发起关注
            addSubscription(getCommonResp(mMvpDelegate.queryModel().req().focusGame(games.iGameID, 0), { response: Response<HttpResp<Void?>?> ->
                games.iFocused = 1
                // The count is adjusted locally instead of being reloaded, so 10 becomes 11 and
                // the view can show it at once.
                games.iFocusCnt = games.iFocusCnt + 1
                // The !! throws NullPointerException if queryView returns null when the response
                // arrives.
                mMvpDelegate.queryView()!!.setGameFocused(games)
                LibraryHelper.showToast("\u5173\u6ce8\u6210\u529f")
                // Action 1 marks a follow in both events; the unfollow branch sends the same two
                // events with action 2.
                TrackBuilder("frame_follow_recommend_click", "1")
                        .eventArg("action", "1")
                        .eventArg("game_id", games.iGameID.toString())
                        .track()
                TrackBuilder("game_follow", "4")
                        .eventArg("action", "1")
                        .eventArg("page_source", "1")
                        .eventArg("game_id", games.iGameID.toString())
                        .track()
            }, { error: HttpRespError? ->
                if (error is HttpRespError) {
                    // The toast is shown only for a non-null error, since the is check fails for
                    // null.
                    LibraryHelper.showToast("\u5173\u6ce8\u6e38\u620f\u5931\u8d25")
                }
            }))
        } else {//已关注，取消关注
            addSubscription(getCommonResp(mMvpDelegate.queryModel().req().unFocusGame(games.iGameID, 0), { response: Response<HttpResp<Void?>?> ->
                games.iFocused = 0
                // This mirrors the follow branch, so 11 becomes 10.
                games.iFocusCnt = games.iFocusCnt - 1
                mMvpDelegate.queryView()!!.setGameFocused(games)
                LibraryHelper.showToast("\u53d6\u6d88\u5173\u6ce8")
                TrackBuilder("frame_follow_recommend_click", "1")
                        .eventArg("action", "2")
                        .eventArg("game_id", games.iGameID.toString())
                        .track()
                TrackBuilder("game_follow", "4")
                        .eventArg("action", "2")
                        .eventArg("page_source", "1")
                        .eventArg("game_id", games.iGameID.toString())
                        .track()
            }, { error: HttpRespError? ->
                if (error is HttpRespError) {
                    LibraryHelper.showToast("\u53d6\u6d88\u5173\u6ce8\u6e38\u620f\u5931\u8d25")
                }
            }))
        }
    }

    override fun reportTime(simpleArticleID: String) {
        // onNext is empty, so the converted result is discarded and nothing in the view changes.
        addSubscription(mMvpDelegate.queryModel().req().reportVideoTime(VideoTimeReportBean(1, simpleArticleID))
                .subscribeOn(Schedulers.io())
                .map(ResponseConvert())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : CommonRespSubscriber<String>() {
                    override fun onNext(t: String) {
                    }
                })
        )
    }

    override fun appointGame(mGameListBean: VideoGameBean) {
        // The progress indicator is cleared in onNext and in doOnError, so it is hidden whether the
        // reservation request succeeds or fails.
        mMvpDelegate.queryView().showLoadProgress(true)
        val gameId = mGameListBean.iGameID
        val subscription: Subscription
        // 0 means not yet reserved and sends reverseGame; any other value sends cancelReverseGame.
        if (mGameListBean.iSubscribed == 0) {
            //用户未预约该游戏，则发起预约
            subscription = mMvpDelegate.queryModel().req().reverseGame(gameId, 0)
                    .subscribeOn(Schedulers.io())
                    .map(ResponseConvert<Void, HttpResp<Void>>())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnError { mMvpDelegate.queryView().showLoadProgress(false) }
                    .subscribe(object : CommonRespSubscriber<Void>() {
                        override fun onNext(aVoid: Void) {
                            GamerProvider.provideLib().showToastMessage("\u9884\u7ea6\u6210\u529f")
                            mMvpDelegate.queryView().showLoadProgress(false)
                            // The flag flips only on success, so a failed request leaves the bean
                            // as it was and showAppointmentItem is not called.
                            mGameListBean.iSubscribed = 1
                            mMvpDelegate.queryView().showAppointmentItem()
                        }
                    })
            // The event is tracked as soon as the request is subscribed, before any response, so
            // it records attempts, not outcomes. extra_info 0 marks a reservation and 1 a
            // cancellation.
            TrackBuilder("mine_reservation", "1")
                    .eventArg("page_source", "1")
                    .eventArg("game_id", gameId.toString() + "")
                    .eventArg("extra_info", "0")
                    .track()

        } else {
            //用户已经预约该游戏，则发起取消预约请求
            subscription = mMvpDelegate.queryModel().req().cancelReverseGame(gameId, 0)
                    .subscribeOn(Schedulers.io())
                    .map(ResponseConvert<Void, HttpResp<Void>>())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnError { mMvpDelegate.queryView().showLoadProgress(false) }
                    .subscribe(object : CommonRespSubscriber<Void>() {
                        override fun onNext(aVoid: Void) {
                            GamerProvider.provideLib().showToastMessage("\u5df2\u53d6\u6d88\u9884\u7ea6")
                            mMvpDelegate.queryView().showLoadProgress(false)
                            mGameListBean.iSubscribed = 0
                            mMvpDelegate.queryView().showAppointmentItem()
                        }
                    })
            TrackBuilder("mine_reservation", "1")
                    .eventArg("page_source", "1")
                    .eventArg("game_id", gameId.toString() + "")
                    .eventArg("extra_info", "1")
                    .track()
        }
        // The subscription is registered once after the branch, whichever request was built.
        addSubscription(subscription)
    }

    /**
     * Empty, so subscribing starts no request.
     */
    override fun subscribe() {
    }
}
