/*
 * Holds hot search words, starting with an empty mutable list.
 */
package com.tencent.mirora.model.bean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RecommendSearchHotwordsBean {
    public List<String > szHotWords = new ArrayList<>();

    /**
     * Fallback of seven genre words; Arrays.asList is fixed-size, so add or remove on this list
     * throws UnsupportedOperationException.
     */
    public static RecommendSearchHotwordsBean creatDefault() {
        RecommendSearchHotwordsBean bean = new RecommendSearchHotwordsBean();
        bean.szHotWords = Arrays.asList("休闲","动作","策略","冒险","益智", "体育", "角色扮演");
        return bean;
    }
}
