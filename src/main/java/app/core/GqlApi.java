package app.core;

import com.tencent.gamermm.interfaze.comm.graphql.DefGqlScheme;

import app.game.model.FollowList;
import app.game.model.MergedListBean;

public interface GqlApi {
    /**
     * Placeholders are filled in declaration order: page size, page number, target id. The Class
     * argument names the response type.
     */
    @DefGqlScheme("userFansList(iPageSize:%d, iPageNum:%d, iTargetQQ:%s)")
    String fetchFansList(int num, int num2, String userId, Class<FollowList> cls);
    /**
     * Arguments fill keyword, page number, then page size; the keyword is inserted inside quotes
     * with its backslashes and quotes escaped.
     */
    @DefGqlScheme("search(szSearch:\"%s\", iPageNum:%d, iPageSize:%d, iNeedZennoRio:1)")
    String search(String keyWord, int pageNo, int pageSize, Class<MergedListBean> cls);
}
