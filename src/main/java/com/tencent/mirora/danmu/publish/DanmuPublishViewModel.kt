/*
 * Backs the publish page with three LiveData outputs: the article, game search results and the
 * send outcome. loadArticleInfo caches the article's games in articleGames, and searchGameList
 * offers them only for an empty query, so the article must load before an empty search can include
 * them. Non-empty queries go to the server search instead. sendComment first posts the comment and
 * then relays its id to the IM group; it reports true only when both steps succeed.
 */
package com.tencent.mirora.danmu.publish

import androidx.lifecycle.MutableLiveData

import com.tencent.gamematrix.gubase.util.helper.LibraryHelper
import com.tencent.gamematrix.gubase.util.util.StringUtil
import com.tencent.mirora.danmu.TCloudImUtils
import com.tencent.mirora.model.bean.VideoDetailArticleBean
import com.tencent.gamermm.interfaze.GamerProvider
import com.tencent.gamermm.interfaze.comm.HttpRespError
import com.tencent.gamermm.interfaze.comm.ResponseConvert

import app.api.GamerApi
import app.game.model.GameBriefBean
import app.game.model.CommentPostBean
import d.g.d.u0.b0.page.BaseViewModel2
import d.g.d.u0.b0.page.RequestHelper
import gamer.common.util.ErrorHandlingSubscriber

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class DanmuPublishViewModel : BaseViewModel2() {

    val searchResults = MutableLiveData<List<GameBriefBean>>()
    val sendResult = MutableLiveData<Boolean>()
    val articleInfo = MutableLiveData<VideoDetailArticleBean>()

    /**
     * Filled only by loadArticleInfo and read only by the empty-query branch of searchGameList.
     */
    private val articleGames = mutableListOf<GameBriefBean>()

    fun loadArticleInfo(articleId: String) {
        addSubscription(RequestHelper.request(
            GamerApi.getInstance().newReq()
                .getArticleInfo(articleId)
                .map(ResponseConvert()),
            {
                // Clearing before the refill makes a repeated load replace the cached games
                // instead of duplicating them.
                articleGames.clear()
                // Only the first collection is used. A null response, a missing collList or an
                // empty collList leaves articleGames empty. The game's subtitle is stored as
                // gameIcon and its tagsSlash as gameDesc.
                it?.collList?.getOrNull(0)?.gameList?.forEach { game ->
                    articleGames.add(GameBriefBean().apply {
                        gameName = game.title
                        gameDesc = game.tagsSlash
                        gameIcon = game.subtitle
                        iGameId = game.iGameID
                    })
                }

                articleInfo.postValue(it)
            },
            {}
        ))
    }

    fun searchGameList(text: String?) {
        val games = mutableListOf<GameBriefBean>()
        // A null or empty query builds the list locally with no network call. The order is a
        // custom-topic entry (iGameId 0), then the last chosen group (iGameId -1) if one is
        // stored, then the article games. For example, a stored group plus two article games gives
        // four entries.
        if (text.isNullOrEmpty()) {
            GameBriefBean().apply {
                gameName = "自定义主题"
                gameDesc = "自定义"
                iGameId = 0
            }.run {
                games.add(this)
            }
            // The stored string itself becomes the entry's displayed gameName.
            val lastGroupId =
                GamerProvider.provideStorage().getStringStorage(null, "last_group_choose_key", "")
            if (!StringUtil.isEmpty(lastGroupId)) {
                GameBriefBean().apply {
                    gameName = lastGroupId
                    gameDesc = "上次选择"
                    iGameId = -1
                }.run {
                    games.add(this)
                }
            }
            games.addAll(articleGames)
            searchResults.postValue(games)
            return
        }

        addSubscription(
            RequestHelper.request(
                GamerApi.getInstance().newReq()
                    .searchGame(text, 0, 10, 1)
                    .map(ResponseConvert()),
                {
                    // games starts empty on each call, so the posted list holds only this search's
                    // rows. A null response posts an empty list.
                    it?.apply {
                        game_search?.rows?.forEach { game ->
                            games.add(GameBriefBean().apply {
                                gameName = game.title
                                gameDesc = game.tagsSlash
                                gameIcon = game.subtitle
                                iGameId = game.iGameID
                            })
                        }
                    }
                    searchResults.postValue(games)
                },
                { searchResults.postValue(games) }
            )
        )
    }

    fun sendComment(publishBean: CommentPostBean, groupId: String) {
        // The request runs on the IO scheduler, and the callbacks are delivered on the main
        // thread.
        GamerApi.getInstance().newReq()
            .addComment(publishBean)
            .map(ResponseConvert())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : ErrorHandlingSubscriber<CommentPostBean.AddCommentResult>() {
                override fun onNext(t: CommentPostBean.AddCommentResult) {
                    // The server's add_comment_v2 value from the result is sent to the group.
                    // sendResult then mirrors the IM callback's boolean.
                    TCloudImUtils.sendGroupCommentIdMessage(groupId, t.add_comment_v2) {
                        if (it) {
                            sendResult.postValue(true)
                        } else {
                            sendResult.postValue(false)
                        }
                    }
                }
                override fun onErrorHappen(e: HttpRespError?) {
                    // Error code -48 also shows a sensitive-word toast. Every error, including
                    // -48, posts false.
                    if (e?.errCode==-48) {
                        LibraryHelper.showToast("内容包含敏感词,请修改内容")
                    }
                    sendResult.postValue(false)
                }
            })
    }

}
