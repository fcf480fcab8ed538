/*
 * Fetches popup data for a game and caches it in memory under a device id. fetchDeviceInfo sends
 * the multi-game collection request on the IO scheduler, converts the response and delivers it on
 * the main thread to a FetchSubscriber. The subscriber stamps the game id on a non-null popup,
 * stores it in the shared cache, and then tells the caller whether a popup arrived. The cache is a
 * single shared instance reached through LazyHolder.
 */
package d.g.d.d0.prefetch

import android.os.Handler
import android.os.Looper
import app.api.GamerApi
import app.zennorio.popup.ZennoRioPopup
import app.zennorio.popup.MultiGameCollListRequest2
import com.tencent.gamermm.interfaze.GamerProvider
import com.tencent.gamermm.interfaze.comm.ResponseConvert
import core.lazy.LazyHolder
import gamer.common.util.ErrorHandlingSubscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class RemoteDeviceCache {

    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Keyed by device id: a later successful fetch for the same device replaces the entry, while a
     * null result leaves any earlier entry in place.
     */
    private val deviceCache = mutableMapOf<String, ZennoRioPopup>()

    companion object : LazyHolder<RemoteDeviceCache>() {
        override fun create(): RemoteDeviceCache {
            return RemoteDeviceCache()
        }

        @JvmStatic
        fun getInstance() = get()
    }

    class FetchSubscriber(
        private val onFetched: (Boolean) -> Unit,
        private val gameId: Long,
        private val cache: RemoteDeviceCache,
        private val deviceId: String
    ) : ErrorHandlingSubscriber<ZennoRioPopup?>() {
        /**
         * Runs on the main thread because of observeOn, which is where the cache map is written.
         */
        override fun onNext(popup: ZennoRioPopup?) {
            popup?.let {
                it.setGameId(gameId)
                cache.deviceCache[deviceId] = it
            }
            onFetched(popup != null)
        }

        /**
         * The base class handles the error first, then the callback reports false so callers never
         * wait without an answer.
         */
        override fun onError(t: Throwable?) {
            super.onError(t)
            onFetched(false)
        }
    }

    /**
     * The same gameId goes into the request and, through the subscriber, onto the cached popup;
     * the deviceId serves only as the cache key.
     */
    fun fetchDeviceInfo(gameId: Long, deviceId: String, onFetched: (Boolean) -> Unit) {
        val mainChannel = GamerProvider.providerMonitor().mainChannel
        GamerApi.getInstance().newReq().getMultiGameCollList(
            MultiGameCollListRequest2(mainChannel, gameId,
                intArrayOf(2, 3, 4)
            )
        )
            .subscribeOn(Schedulers.io())
            .map(ResponseConvert())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                FetchSubscriber(onFetched, gameId, this, deviceId)
            )
    }
}
