/*
 * Declares the backend HTTP endpoints as a Retrofit interface, whose implementation is the proxy
 * ApiService.req() gets through RetrofitManager. Each method pairs a GET or POST path with its
 * inputs, sent as query parameters, form fields, multipart parts or a serialized body. Each one
 * returns an RxJava 1 Observable of Response<HttpResp<T>>, and with Retrofit's RxJava adapter the
 * request goes out when that Observable is subscribed, not when the method is called. Because the
 * element type is Response, an HTTP error status still reaches onNext as a Response whose
 * isSuccessful() is false, so callers check both the status and the HttpResp contents; only
 * network or conversion failures reach onError.
 */
package com.tencent.xfcg.biz.api

import com.tencent.xfcg.biz.base.GameBattleRequestBean
import com.tencent.xfcg.biz.bean.ExpireVipBaseBean
import com.tencent.xfcg.biz.bean.GiftListBean
import com.tencent.xfcg.biz.bean.GiftLotteryRequestBean
import com.tencent.xfcg.biz.bean.GiftLotteryResponseBean
import com.tencent.xfcg.biz.bean.GiftStatusListBean
import com.tencent.xfcg.biz.bean.SwitchRequestBean
import com.tencent.xfcg.biz.bean.VideoManagerBaseBean
import com.tencent.xfcg.biz.danmu.bean.AddCommentResponeBean
import com.tencent.xfcg.biz.danmu.bean.CheckCommentTextBean
import com.tencent.xfcg.biz.danmu.bean.CommentTopBean
import com.tencent.xfcg.biz.danmu.bean.DanmuCommentBaseBean
import com.tencent.xfcg.biz.danmu.bean.GroupCommentRequestBean
import com.tencent.xfcg.biz.danmu.bean.HomeCollectionResponseBean
import com.tencent.xfcg.biz.danmu.bean.ImUserSigBaseBean
import com.tencent.xfcg.biz.danmu.bean.TimAccountBean
import com.tencent.xfcg.biz.danmu.bean.VideoCommentListBean
import com.tencent.xfcg.biz.danmu.bean.VideoCommentPublishBean
import com.tencent.xfcg.biz.danmu.bean.VideoDetailArticleBean
import com.tencent.xfcg.biz.danmu.bean.X86PayResult
import com.tencent.xfcg.biz.ui.config.ZennoRioTimeBaseInfo
import com.tencent.xfcg.biz.ui.config.UfoFloatConfigBaseBean
import com.tencent.xfcg.biz.ui.config.UfoHuangyeAccountBean
import com.tencent.xfcg.biz.util.model.Ad1001ConfigBean
import com.tencent.xfcg.biz.util.model.Ad1009ConfigBean
import com.tencent.xfcg.biz.util.model.AppointmentStateBean
import com.tencent.xfcg.biz.util.model.CertInfoRepBean
import com.tencent.xfcg.biz.util.model.CertInfoReqBean
import com.tencent.xfcg.biz.util.model.ZennoRioHeartbeatBean
import com.tencent.xfcg.biz.util.model.ZennoRioTotalTime
import com.tencent.xfcg.biz.util.model.GamePlayedRequest
import com.tencent.xfcg.biz.util.model.LoginCode
import com.tencent.xfcg.biz.util.model.MasterConfigBean
import com.tencent.xfcg.biz.util.model.MultiGameCollListRequest
import com.tencent.xfcg.biz.util.model.PayInfoRepBean
import com.tencent.xfcg.biz.util.model.PayInfoReqBean
import com.tencent.xfcg.biz.util.model.PrepareZennoRioGraphBean
import com.tencent.xfcg.biz.util.model.QQLoginToken
import com.tencent.xfcg.biz.util.model.SettleInfoBean
import com.tencent.xfcg.biz.util.model.UserAgeBean
import com.tencent.xfcg.biz.util.model.VipInfoBean
import com.tencent.xfcg.biz.util.model.WxFaceIdentifyBean
import com.tencent.xfcg.biz.util.model.XfCgPopupBean
import com.tencent.xfcg.biz.util.network.HttpResp

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

import rx.Observable

/**
 * Paths with a leading slash replace the base URL's path, while the two simplecomment paths have
 * none and are appended to it: with a base path of /api/, "/v1/gift/detail" goes to
 * /v1/gift/detail but "user/simplecomment/up" goes to /api/user/simplecomment/up. getAd1001 and
 * getAd1009 share GetBannerList and differ only in the default location, and getZennoRioTimeInfo
 * and getTimeInfo share GetTimeInfoV2 but parse the reply into different types. Parameter defaults
 * apply only to Kotlin callers; Java callers pass every argument.
 */
interface IApiService {
    /**
     * Sends type as the iType query value, so getIndexConfig(3) asks for
     * /graph/indexconfig/GetDetail?iType=3, and expects a MasterConfigBean inside the HttpResp
     * envelope.
     */
    @GET("/graph/indexconfig/GetDetail")
    fun getIndexConfig(@Query("iType") type: Int): Observable<Response<HttpResp<MasterConfigBean>>>

    /**
     * Retrofit leaves out a query parameter whose value is null, so with the default appVersion of
     * null only game_id and channel are sent, as in game_id=42&channel=x, and passing a version
     * adds a version parameter.
     */
    @GET("/graph/app/launch/GetGameDetailV9")
    fun getLaunchZennoRioInfo(@Query("game_id") gameId: Long, @Query("channel") channel: String, @Query("version") appVersion: String? = null
    ): Observable<Response<HttpResp<PrepareZennoRioGraphBean>>>

    /**
     * 游戏中的体验和秒付 活动浮窗
     */
    @GET("/graph/app/GetCGFloatV6")
    fun getFloatBannerList(@Query("game_id") iGameID: Long, @Query("version") appVersion: String,
                           @Query("channel") channel: String): Observable<Response<HttpResp<UfoFloatConfigBaseBean>>>

    /**
     * 获取游戏里程碑截屏
     */
    @GET("/v1/banner/GetBannerList")
    fun getAd1001(@Query("location") location: Int = 1001, @Query("plat") plat: Int = 1,
                  @Query("type") type: Int = 2, @Query("gameID") gameID: Long): Observable<Response<HttpResp<Ad1001ConfigBean>>>

    /**
     * 获取swipe出的横屏弹窗
     */
    @GET("/v1/banner/GetBannerList")
    fun getAd1009(@Query("location") location: Int = 1009, @Query("plat") plat: Int = 1,
                  @Query("type") type: Int = 2, @Query("gameID") gameID: Long): Observable<Response<HttpResp<Ad1009ConfigBean>>>

    /**
     * 获取授权Code接口
     */
    @POST("/v1/auth/getcode")
    fun getLoginCode(): Observable<Response<HttpResp<LoginCode>>>

    /**
     * 中播视频轮询
     */
    @POST("/v1/goodtime/video/create")
    fun createVideoCreate(@Body publishRequestBean: GameBattleRequestBean): Observable<Response<HttpResp<String>>>

    /**
     * 中播多人轮询
     */
    @POST("/graph/app/MultiGameCollList")
    fun getMultiGameCollList(@Body request: MultiGameCollListRequest): Observable<Response<HttpResp<XfCgPopupBean>>>

    /**
     * 老的获取授权Token接口
     */
    @POST("/v1/auth/GetAccessToken")
    fun getPayInfo(@Body body: PayInfoReqBean): Observable<Response<HttpResp<PayInfoRepBean>>>

    /**
     *  获取用户游戏预约统计信息
     */
    @GET("/graph/app/zennorio/ReserveStatus")
    fun getReserveStatus(): Observable<Response<HttpResp<AppointmentStateBean>>>

    /**
     * 标记游戏为已玩
     */
    @POST("/v1/action/GamePlayed")
    fun markGamePlayed(@Body gamePlayedRequestBean: GamePlayedRequest): Observable<Response<HttpResp<Void>>>

    /**
     * 视频会员的方案
     */
    @GET("/graph/app/user/GetVipInfo")
    fun getVipInfo(@Query("szChannel") channel: String): Observable<Response<HttpResp<VipInfoBean>>>

    /**
     * 到期时间
     */
    @GET("/graph/user/GetUserPlayTimeValid")
    fun getExpireVipBean(@Query("iPageNum") pageNum: Int, @Query("iPageSize") pageSize: Int): Observable<Response<HttpResp<ExpireVipBaseBean>>>

    /**
     * 获取最新的结算时间和充值引导页
     */
    @GET("/graph/app/GetUserBaseInfo")
    fun getUserBaseInfo(): Observable<Response<HttpResp<SettleInfoBean>>>

    /**
     * appid迁移后, 需要重新关联的接口
     */
    @GET("/graph/app/auth/GetClientageToken")
    fun getClientageToken(@Query("src_app_id") appId: String, @Query("dst_app_id") gameAppId: String
    ): Observable<Response<HttpResp<QQLoginToken>>>
    /**
     * 获取支付的信息
     */
    @POST("/graph/app/ios/midas/UnifiedBuyGoods")
    fun doUnifiedBuyGoods(@Body bean: RequestBody): Observable<Response<HttpResp<X86PayResult>>>

    /**
     * 获取云游戏时间
     */
    @GET("/graph/app/float/GetTimeInfoV2")
    fun getZennoRioTimeInfo(@Query("iGameID") iGameID: Long): Observable<Response<HttpResp<ZennoRioTotalTime>>>

    /**
     * 获取云游戏的免费时间
     */
    @GET("/graph/app/float/GetTimeInfoV2")
    fun getTimeInfo(@Query("iGameID") iGameID: Long): Observable<Response<HttpResp<ZennoRioTimeBaseInfo>>>

    /**
     * 获取IM用户签名
     */
    @GET("/graph/app/tim/UserSig")
    fun getImUserSig(): Observable<Response<HttpResp<ImUserSigBaseBean>>>

    /**
     * 云游戏心跳
     */
    @FormUrlEncoded
    @POST("/v1/user/heartbeatProxy")
    fun zennoRioHeartbeat(@Field("iFactType") factType: Int, @Field("iDuration") duration: Int?
    ): Observable<Response<HttpResp<ZennoRioHeartbeatBean>>>

    /**
     * 上报日志地址
     */
    @FormUrlEncoded
    @POST("/gamer/bugreport")
    fun uploadLogReport(@Field("szBugDesc") szBugDesc: String,
                        @Field("szLogUrl") szLogUrl: String): Observable<Response<HttpResp<Void>>>

    /**
     * 上传图片接口
     */
    @Multipart
    @POST("/upload/image")
    fun uploadPic(@Part("from") from: RequestBody, @Part("iwater") iwater: RequestBody, @Part("icompress") icompress: RequestBody, @Part filePart: MultipartBody.Part
    ): Observable<Response<HttpResp<String>>>

    /**
     * 实名认证接口
     */
    @POST("/v1/childguard/JudgeLogin")
    fun getCertInfo(@Body param: CertInfoReqBean): Observable<Response<HttpResp<CertInfoRepBean>>>

    /**
     * The topic id goes as a String query value, unlike the Long ids of the comment endpoints, and
     * the reply is parsed as a VideoDetailArticleBean.
     */
    @GET("/graph/app/topic/ArticleV2")
    fun getTopicArticle(@Query("id") id: String): Observable<Response<HttpResp<VideoDetailArticleBean>>>

    /**
     * ids is nullable, and a null value drops the parameter, so the request reaches
     * /v1/gift/detail with no query at all; how several ids are joined into one string is up to
     * the caller.
     */
    @GET("/v1/gift/detail")
    fun getGiftDetailList(@Query("ids") ids: String?): Observable<Response<HttpResp<GiftListBean>>>

    /**
     * All eight parameters are non-null, so each one is always put in the query, in declaration
     * order from area to xyOpenID.
     */
    @GET("/v1/gift/lottery/status")
    fun getGiftStatusList(@Query("area") area: Int, @Query("ids") ids: String,
                          @Query("isAutoGetGameOpenID") isAutoGetGameOpenID: Int, @Query("openID") openID: String,
                          @Query("platID") platID: String, @Query("srvType") srvType: String,
                          @Query("xyAccessToken") xyAccessToken: String, @Query("xyOpenID") xyOpenID: String
    ): Observable<Response<HttpResp<GiftStatusListBean>>>

    /**
     * Passes the app id as szAppID and parses the reply as a UserAgeBean.
     */
    @GET("/v1/childguard/queryAge")
    fun queryUserAge(@Query("szAppID") appId: String): Observable<Response<HttpResp<UserAgeBean>>>

    /**
     * 上报点击量,现金活动
     */
    @FormUrlEncoded
    @POST("/v1/user/reportExecute")
    fun reportExecute(@Field("szInstrTraceId") instrTraceId: String, @Field("szRuleName") ruleName: String): Observable<Response<HttpResp<Void>>>

    /**
     * 根据动态id获取评论评论列表包含精彩和热门评论不包含自己的评论
     *   id: id
     *   idType // 1:视频 5:话题  6:文章
     *   pid 用于拉取列表翻页，第一页传空字符串
     */
    @GET("/graph/app/video/SelfNotAuditCommentV1")
    fun getSelfSimpleCommentList(@Query("id") id: Long, @Query("idType") idType: Int, @Query("pid") pid: String): Observable<Response<HttpResp<VideoCommentListBean>>>

    /**
     * Takes the same id, idType and pid as getSelfSimpleCommentList and adds pageNum and pageSize;
     * every parameter is non-null and always sent.
     */
    @GET("/graph/app/video/CommentV1")
    fun getVideoComment(@Query("id") id: Long, @Query("idType") idType: Int,
                        @Query("pageNum") pageNum: Int, @Query("pageSize") pageSize: Int,
                        @Query("pid") pid: String): Observable<Response<HttpResp<VideoCommentListBean>>>

    /**
     * 支持某个评论或回复
     *  iID // id 在idtype=1,5时表示视频id或topic视频id/在idtype=6时表示文章id
     *  iType(数字) // 1:视频 5:话题 6:文章
     *  iCommentID // 评论id
     */
    @GET("user/simplecomment/up")
    fun supportCommentOrReply(@Query("iID") id: Long, @Query("iType") type: Int,
                              @Query("iCommentID") commentID: Long): Observable<Response<HttpResp<Void>>>

    /**
     * 取消支持某个评论或回复
     *  iID // id 在idtype=1、5时表示视频id或topic视频id,在idtype=6时表示文章id
     *  iType(数字) // 1:视频 5:话题 6:文章
     *  iCommentID // 评论id
     */
    @GET("user/simplecomment/cancelup")
    fun unsupportCommentOrReply(@Query("iID") id: Long, @Query("iType") type: Int, @Query("iCommentID") commentID: Long): Observable<Response<HttpResp<Void>>>

    //获取云游奖励
    @GET("/graph/app/settle/InfoV2")
    fun getSettleInfo(@Query("game_id") gameId: Long, @Query("session_id") sessionId: String): Observable<Response<HttpResp<SettleInfoBean>>>

    //领取奖励
    @POST("/graph/app/ios/gift/LotteryGameGift")
    fun pickUpGift(@Body body: GiftLotteryRequestBean.GiftRequestBean): Observable<Response<HttpResp<GiftLotteryResponseBean>>>

    /**
     * 拍脸获取微信跳转URL
     */
    @GET("/v1/user/queryFaceJumpWxUrl")
    fun getWXFaceIdentify(@Query("guideURL") rawUrl: String?): Observable<Response<HttpResp<WxFaceIdentifyBean>>>

    /**
     * Serializes the VideoCommentPublishBean as the request body with the converter the Retrofit
     * instance was built with, and reads the reply as AddCommentResponeBean.
     */
    @POST("/v1/comment/AddArticleComment")
    fun addArticleComment(@Body body: VideoCommentPublishBean): Observable<Response<HttpResp<AddCommentResponeBean>>>

    /**
     * Posts the TimAccountBean as the body, and the reply is read as the nested
     * CheckCommentTextBean.TopicFocusListBaseBean.
     */
    @POST("/graph/app/tim/AccountImport")
    fun timAccountImport(@Body req: TimAccountBean): Observable<Response<HttpResp<CheckCommentTextBean.TopicFocusListBaseBean>>>

    /**
     * Body-based counterpart of getGiftStatusList: the request fields go in a GiftStateRequestBean
     * body instead of eight query parameters, and the reply type is the nested
     * GiftStatusReponseBean, not GiftStatusListBean itself.
     */
    @POST("/graph/app/gift/GameGiftStatusList")
    fun getGiftStatusListNew(@Body body: GiftLotteryRequestBean.GiftStateRequestBean): Observable<Response<HttpResp<GiftStatusListBean.GiftStatusReponseBean>>>

    /**
     * Pages with the snake_case names page_num and page_size, unlike the pageNum and pageSize of
     * getVideoComment.
     */
    @GET("/graph/app/find/Topic")
    fun getFindTopic(@Query("channel") channel: String, @Query("page_num") pageNum: Int, @Query("page_size") pageSize: Int): Observable<Response<HttpResp<HomeCollectionResponseBean>>>

    /**
     * This call and topicFocus both return a CheckCommentTextBean, so code reading the result has
     * to know which call produced it.
     */
    @POST("/graph/app/topic/CheckText")
    fun checkCommentText(@Body req: CheckCommentTextBean.CheckCommentPublishBean): Observable<Response<HttpResp<CheckCommentTextBean>>>

    /**
     * Posts a TopicFocusRequestBean and reuses CheckCommentTextBean as the reply type.
     */
    @POST("/graph/app/topic/Focus")
    fun topicFocus(@Body req: CheckCommentTextBean.TopicFocusRequestBean): Observable<Response<HttpResp<CheckCommentTextBean>>>

    /**
     * Uses POST for a list read, so paging and filter fields live in the GroupCommentRequestBean
     * body, not the URL; the reply is a DanmuCommentBaseBean.
     */
    @POST("/graph/app/topic/GetCommentListV2")
    fun getTopicCommentList(@Body req: GroupCommentRequestBean): Observable<Response<HttpResp<DanmuCommentBaseBean>>>

    /**
     * The data is a plain Map<String, Boolean> whose keys are chosen by the server, so a caller
     * looks a key up and handles it being absent; map[key] == true treats a missing key as false.
     */
    @GET("/v1/collection/CheckLimiter")
    fun checkLimiter(@Query("channel") channel: String, @Query("game_id") gameId: Long, @Query("id") limitId: Long): Observable<Response<HttpResp<Map<String, Boolean>>>>

    /**
     * HttpResp<Void> means no data object is expected, so success is judged from the Response
     * status and the envelope alone.
     */
    @POST("/v1/comment/Delete")
    fun commentDelete(@Body bean: CommentTopBean): Observable<Response<HttpResp<Void>>>

    /**
     * Posts a SwitchRequestBean, so the switch setting travels only in the body, and reads the
     * reply as VideoManagerBaseBean.
     */
    @POST("/v1/user/game/switch/set")
    fun gameConfigSwitch(@Body switchRequestBean: SwitchRequestBean): Observable<Response<HttpResp<VideoManagerBaseBean>>>

    /**
     * Sends uid as a query parameter to the only /v2 path in this interface and parses the result
     * as UfoHuangyeAccountBean.
     */
    @GET("/v2/api/brawlstarsToken")
    fun getHuangyeAccount(@Query("uid") uid: String): Observable<Response<HttpResp<UfoHuangyeAccountBean>>>
}
