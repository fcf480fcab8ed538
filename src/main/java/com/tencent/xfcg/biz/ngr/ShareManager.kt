/*
 * Turns a ShareDetailBean into a share-config Bundle and hands it to the host's share behaviour.
 * shareImage copies the title, content, image URLs and target link under fixed SHARE_CONFIG_ keys.
 * share then passes the bundle, the share type and a listener to XfCgHostBehaviorProxy.
 */
package com.tencent.xfcg.biz.ngr

import android.content.Context
import android.os.Bundle
import com.tencent.xfcg.loader.api.XfCgHostBehavior
import com.tencent.xfcg.loader.api.XfCgHostBehaviorProxy
import com.tencent.xfcg.loader.api.XfCgShareType

object ShareManager {

    /**
     * 分享图片
     */
    fun shareImage(share: ShareDetailBean, context: Context) {
        val shareConfig = Bundle()
        shareConfig.putCharSequence("SHARE_CONFIG_TITLE", share.shareTile)
        // The content goes in as a CharSequence; appending a null shareContent puts the text
        // "null" into it.
        shareConfig.putCharSequence("SHARE_CONFIG_CONTENT", StringBuilder().apply {
            append(share.shareContent)
        })
        shareConfig.putString("SHARE_CONFIG_IMAGE_URL", share.shareImage)
        shareConfig.putString("SHARE_CONFIG_TARGET_URL", share.shareLink)
        shareConfig.putString("SHARE_CONFIG_BIG_IMAGE_URL", share.shareBigImage)
        share(share.shareType, context, shareConfig)
    }

    /**
     * 分享类型、分享内容等参数，在应用中使用自己的数据结构封装
     */
    fun share(@XfCgShareType shareType: Int, context: Context, shareConfig: Bundle) {
        // These callbacks receive the share outcome but take no action on it.
        val callbackListener = object : XfCgHostBehavior.OnShareListener {
            override fun onSuccess(shareType: Int) {
            }

            override fun onCanceled(shareType: Int) {

            }

            override fun onFailed(shareType: Int, errorMsg: String?) {
            }

        }
        XfCgHostBehaviorProxy.get().share(context, shareType, shareConfig, callbackListener)
    }
}
