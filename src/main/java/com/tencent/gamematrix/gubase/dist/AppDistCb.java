/*
 * Outer interface that only nests IPushNotify, the callback that receives a profile, a progress
 * value and the current state code for download notifications.
 */
package com.tencent.gamematrix.gubase.dist;

import com.tencent.gamematrix.gubase.dist.controller.AppDistProfile;

public interface AppDistCb
{
    interface IPushNotify
    {
        /**
         * 推送消息通知
         *
         * @param profile
         * @param progress
         * @param stateCurr
         */
        void onShowDownLoadNotify(AppDistProfile profile, int progress, int stateCurr);
    }
}
