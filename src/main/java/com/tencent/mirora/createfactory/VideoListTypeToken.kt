/*
 * Gson TypeToken that keeps List<Type1041Bean> for decoding in loadGameInfo.
 */
package com.tencent.mirora.createfactory

import app.game.model.Type1041Bean
import com.google.gson.reflect.TypeToken

class VideoListTypeToken : TypeToken<List<Type1041Bean>>() {
}
