/*
 * Declares Retrofit GET endpoints that page through subscribed games, one for signed-in users and
 * one for guests, each taking uid, pageNum and pageSize and emitting an RxJava Observable of the
 * raw Response wrapping HttpResp<SubscriptionData>.
 */
package app.appointment

import app.game.model.SubscriptionData
import com.tencent.gamermm.interfaze.comm.HttpResp
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query
import rx.Observable

interface AppointmentApi {

    @GET("/graph/app/center/SubsGameList")
    fun getSubscribedGames(
        @Query("uid") uid: String,
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int
    ): Observable<Response<HttpResp<SubscriptionData>>>

    @GET("/graph/app/center/SubsGameList4Guest")
    fun getGuestSubscribedGames(
        @Query("uid") uid: String,
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int
    ): Observable<Response<HttpResp<SubscriptionData>>>
}
