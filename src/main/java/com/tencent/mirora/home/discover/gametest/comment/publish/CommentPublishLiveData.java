/*
 * An app-wide BaseLiveData of Integer events, reached through get(). The holder class creates the
 * single instance when it is first used. EVT_PUBLISH_SUCCESS and EVT_PUBLISH_FAIL are the two
 * event codes it defines.
 */
package com.tencent.mirora.home.discover.gametest.comment.publish;

import com.tencent.gamematrix.gubase.util.LocalBus.BaseLiveData;

public class CommentPublishLiveData extends BaseLiveData<Integer> {

    public static class StaticSingletonHolder {
        private static final CommentPublishLiveData DEFAULT_BUS = new CommentPublishLiveData();

        private StaticSingletonHolder() {
        }
    }

    public static CommentPublishLiveData get() {
        return CommentPublishLiveData.StaticSingletonHolder.DEFAULT_BUS;
    }

    public static final int EVT_PUBLISH_SUCCESS = 1;

    public static final int EVT_PUBLISH_FAIL = 2;
}
