/*
 * Offers one app-wide LiveData plus six int flags, 0 through 5, that callers can set to tell
 * observers which page or tab area a change targets.
 */
package com.tencent.mirora.liveData;

import androidx.lifecycle.MutableLiveData;

public class SwitchTabFlag<T> extends MutableLiveData<T> {
    public static final int MY_PAGE_FLAG = 0;//个人页面逻辑
    public static final int RECOMMEND_PAGE_FLAG = 1;//推荐页面逻辑
    public static final int HISTORY_FLAG = 2;//玩过的(游戏列表)
    public static final int ACTIVIRY_COLLECTION_FLAG = 3;//活动与收藏
    public static final int MY_PAGE_TOP_FLAG = 4;//个人界面的top顶部的tab标签
    public static final int RECOMMEND_PAGE_TOP_FLAG = 5;//推荐页面的top顶部的tab标签

    /**
     * Returns the single instance built when the holder first loads. The raw type means values
     * posted here are not type-checked.
     */
    public static SwitchTabFlag get() {
        return StaticSingletonHolder.DEFAULT_BUS;
    }

    private static class StaticSingletonHolder {
        private static final SwitchTabFlag DEFAULT_BUS = new SwitchTabFlag();
    }
}
