/*
 * Declares GraphQL query schemes as interface methods, and UfoHelper.queryScheme obtains an
 * implementation from the comm provider. Each @DefGqlScheme template has one printf-style
 * placeholder per leading argument, in order, and the Class argument names the bean type of the
 * result. gameScore has no template and carries a Retrofit @Query annotation on its id instead.
 */
package com.tencent.gamereva;

import com.tencent.mirora.model.bean.GameCommentDetailQlBean;
import com.tencent.mirora.model.bean.GameCommentReplyQlBean;
import com.tencent.mirora.model.bean.GlobalSearchQlBean;
import com.tencent.gamermm.interfaze.comm.graphql.DefGqlScheme;

import retrofit2.http.Query;

/**
 * The comment-reply template fixes iType to 1, and the search template fixes iNeedZennoRio to 1,
 * so only the other fields vary. The search key goes inside quotes as %s, while ids, offsets and
 * page values use %d.
 */
public interface AppGqlSchemeDefine {


    /**
     * 查询游戏评论回复
     */
    @DefGqlScheme("guideCommentList(iID:%d iType:1 iStart:%d iPageSize:%d)")
    String schemeOfCommentReply(long eventId, long start, int pageSize, Class<GameCommentReplyQlBean> tClass);



    /**
     * 查詢游戏评论
     */
    String gameScore(
            @Query("iGameScoreID")
            long iGameScoreID,
            Class<GameCommentDetailQlBean> iClazz);


    /**
     * 搜索
     * szSearch	搜索关键词
     * iPageNum	页码
     * iPageSize	页数
     * iNeedZennoRio	是否需要云端游戏 1是需要
     */
    @DefGqlScheme("search(szSearch:\"%s\", iPageNum:%d, iPageSize:%d, iNeedZennoRio:1)")
    String schemeOfGlobalSearch(String key, int page, int pageSize, Class<GlobalSearchQlBean> tClass);

}
