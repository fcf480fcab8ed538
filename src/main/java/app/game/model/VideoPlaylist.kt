package app.game.model

import com.tencent.mirora.model.bean.VideoBaseArticleBean

/** 视频列表 */
class VideoPlaylist(
    val list: List<VideoBaseArticleBean>,
    val playPos: Int, // Position in the playlist
    var playNum: Int,
    val typeId: Int,
    var hasNext: Boolean
)
