/*
 * Copies the long value under "game_id" from the activity's launch intent extras into its gameId
 * field; if there are no extras or no such key, gameId keeps its current value.
 */
package com.tencent.mirora.gamedetail.single

import com.tencent.gamematrix.gubase.router.template.ParamInjector

/**
 * 注意：这是一个自动生成的文件
 */
class `GameDownloadGiftActivity$$Router$$ParamInjector` : ParamInjector {

	override fun inject(target: Any) {
		val activity = target as GameDownloadGiftActivity
		val extras = activity.intent.extras ?: return
		//noinspection ResourceType
		activity.gameId = extras.getLong("game_id", activity.gameId)
	}

}
