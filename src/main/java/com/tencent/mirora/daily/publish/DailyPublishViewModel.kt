/*
 * Backs a publish screen with two flows. searchGroups fills gameList with local entries when the
 * search text is empty, or with remote search results otherwise. sendComment first posts a comment
 * and then sends the returned comment id to an IM group, and reports the combined outcome in
 * sendResult. Results go out through postValue, so observers get them on the main thread whichever
 * thread posts them.
 */
package com.tencent.mirora.daily.publish

import androidx.lifecycle.MutableLiveData
import gamer.common.util.ErrorHandlingSubscriber
import app.api.GamerApi
import app.game.model.CommentPostBean
import app.game.model.GameBriefBean
import app.game.model.GameSearchResult
import d.g.d.u0.b0.page.BaseViewModel2
import d.g.d.u0.b0.page.RequestHelper
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper
import com.tencent.gamematrix.gubase.util.util.StringUtil
import com.tencent.mirora.danmu.TCloudImUtils
import com.tencent.mirora.model.bean.VideoDetailArticleBean
import com.tencent.gamermm.interfaze.GamerProvider
import com.tencent.gamermm.interfaze.comm.HttpRespError
import com.tencent.gamermm.interfaze.comm.ResponseConvert
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class DailyPublishViewModel : BaseViewModel2() {

    /**
     * Each searchGroups call posts a fresh list, so an observer can replace its whole adapter data
     * rather than merging.
     */
    var gameList = MutableLiveData<MutableList<GameBriefBean>>()
    var sendResult = MutableLiveData<Boolean>()
    var articleDetail = MutableLiveData<VideoDetailArticleBean>()
    /**
     * Filled by callers and appended as-is after the fixed entries when the search text is empty.
     */
    var recentGroups = mutableListOf<GameBriefBean>()


    fun searchGroups(search: String?) {
        val list = mutableListOf<GameBriefBean>()

        // Null and empty text both take this local path, with no network request.
        if (search.isNullOrEmpty()) {
            val customBean = GameBriefBean()
            customBean.gameName = "自定义主题"
            customBean.gameDesc = "自定义"
            // The ids tell the local entries apart: 0 for the custom item and -1 for the last
            // choice. For example, a stored key "A" and two recent groups give [custom(0), A(-1),
            // recent1, recent2].
            customBean.iGameId = 0
            list.add(customBean)

            // The default "" makes a missing key skip the last-choice entry.
            val lastChooseKey = GamerProvider.provideStorage().getStringStorage(null,
                "last_group_choose_key", "")
            if (!StringUtil.isEmpty(lastChooseKey)){
                val lastBean = GameBriefBean()
                lastBean.gameName = lastChooseKey
                lastBean.gameDesc = "上次选择"
                lastBean.iGameId = -1
                list.add(lastBean)
            }

            list.addAll(recentGroups)

            gameList.postValue(list)
        } else {
            val observable = GamerApi.getInstance().newReq().searchGames(
                search,
                0,
                10,
                1
            ).map(ResponseConvert())

            // Success and error both post the list, so observers always get an update. The list is
            // empty on error or when rows is null.
            addSubscription(RequestHelper.subscribe(observable,
                { result: GameSearchResult? ->
                    result?.game_search?.rows?.let {
                        for (itemGameInfo in it) {
                            val gameBean = GameBriefBean()
                            gameBean.gameName = itemGameInfo.title
                            gameBean.gameDesc = itemGameInfo.tagsSlash
                            // The search result's subtitle is used as the icon value.
                            gameBean.gameIcon = itemGameInfo.subtitle
                            gameBean.iGameId = itemGameInfo.iGameID
                            list.add(gameBean)
                        }
                    }
                    gameList.postValue(list)
                },
                { gameList.postValue(list) }))
        }
    }

    /**
     * sendResult becomes true only if both the comment request and the IM message succeed.
     */
    fun sendComment(publishBean: CommentPostBean, groupId: String) {
        GamerApi.getInstance().newReq()
            .addComment(publishBean).map(ResponseConvert())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object :
                ErrorHandlingSubscriber<CommentPostBean.AddCommentResult>() {
                override fun onNext(t: CommentPostBean.AddCommentResult) {
                    // The id returned by the server, not the posted bean, is what is sent to the
                    // group.
                    TCloudImUtils.sendGroupCommentIdMessage(groupId,
                        t.add_comment_v2,
                        { success: Boolean ->
                            if (success) {
                                sendResult.postValue(true)
                            } else {
                                sendResult.postValue(false)
                            }
                        })
                }

                override fun onErrorHappen(httpRespError: HttpRespError?) {
                    // -48: the content was rejected by the sensitive-word filter
                    if (httpRespError != null && httpRespError.errCode == -48){
                        LibraryHelper.showToast("内容包含敏感词,请修改内容");
                    }
                    // Every error, including -48, posts false; the toast is shown only in
                    // addition.
                    sendResult.postValue(false)
                }
            })
    }
}
