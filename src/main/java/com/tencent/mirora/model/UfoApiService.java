/*
 * Declares, as a Retrofit service interface, the HTTP endpoints the app calls on its backend. Each
 * abstract method binds an HTTP verb and path to parameters that Retrofit writes into the query
 * string (@Query), into a form-encoded body (@Field with @FormUrlEncoded) or into a converted
 * request body (@Body). Retrofit generates the implementation, and each call returns an RxJava 1
 * Observable that sends its request when subscribed. Most endpoints wrap their payload in HttpResp
 * inside retrofit2.Response, so callers read the HTTP status and the wrapped data together. A few
 * return a raw String, a streamed ResponseBody or a bare Observable instead. The interface keeps
 * no state and imposes no order on its calls.
 */
package com.tencent.mirora.model;

import com.tencent.mirora.zennorio.elsavia.ZennoRioOfflineRecord;
import com.tencent.mirora.zennorio.model.ZennoRioInfoBean;
import com.tencent.gamereva.haowan.quickplay.LaterGameBean;
import com.tencent.mirora.haowan.secondfloor.DiscoverGameBean;
import com.tencent.mirora.home.topic.bean.UfoRecommendBean;
import com.tencent.mirora.home.topic.bean.UfoZoneDetailBean;
import com.tencent.mirora.model.bean.AcademyBean;
import com.tencent.mirora.model.bean.AccessTokenRequestBean;
import com.tencent.mirora.model.bean.ActiveValueBean;
import com.tencent.mirora.model.bean.AnchorInfoBean;
import com.tencent.mirora.model.bean.AnchorRequestBean;
import com.tencent.mirora.model.bean.AppUpdateBean;
import com.tencent.mirora.model.bean.ApplyProductBean;
import com.tencent.mirora.model.bean.AppointmentBean;
import com.tencent.mirora.model.bean.ArticleBean;
import com.tencent.mirora.model.bean.ArticleInfoBeanWrapper;
import com.tencent.mirora.model.bean.ArticleReadCntBean;
import com.tencent.mirora.model.bean.AssistiveToolBean;
import com.tencent.mirora.model.bean.BBSListArticleBeanWrapper;
import com.tencent.mirora.model.bean.BBSListClassBeanWrapper;
import com.tencent.mirora.model.bean.BannerBean;
import com.tencent.mirora.model.bean.CGActivityLeftTimesBean;
import com.tencent.mirora.model.bean.CGChallengeEndResultBean;
import com.tencent.mirora.model.bean.CanSpeedUpBean;
import com.tencent.mirora.model.bean.CgLiveAccountInfo;
import com.tencent.mirora.model.bean.ElsaViaRestTime;
import com.tencent.mirora.model.bean.ChannelGameApkInfoBean;
import com.tencent.mirora.model.bean.ClientIpInfoBean;
import com.tencent.mirora.model.bean.ZennoRioAnchorRequestBean;
import com.tencent.mirora.model.bean.ZennoRioHeartbeatBean;
import com.tencent.mirora.model.bean.ZennoRioNoQueueBean;
import com.tencent.mirora.model.bean.CloudTimeLimitBean;
import com.tencent.mirora.model.bean.CollectionGameInfoBean;
import com.tencent.mirora.model.bean.DailyCheckBean;
import com.tencent.mirora.model.bean.DailyCheckUserInfoBean;
import com.tencent.mirora.model.bean.DailyCommentResultBean;
import com.tencent.mirora.model.bean.DailyFindGameBean;
import com.tencent.mirora.model.bean.DeeplinkDetailBean;
import com.tencent.mirora.model.bean.DoingProductBean;
import com.tencent.mirora.model.bean.FaceKeyBean;
import com.tencent.mirora.model.bean.FavListRequestBean;
import com.tencent.mirora.model.bean.FavListResponseBean;
import com.tencent.mirora.model.bean.FocusAccountBean;
import com.tencent.mirora.model.bean.FocusGameRequestBean;
import com.tencent.mirora.model.bean.FocusGameResponseBean;
import com.tencent.mirora.model.bean.FollowNumBean;
import com.tencent.mirora.model.bean.GameAppointmentBean;
import com.tencent.mirora.model.bean.GameBannerReqBean;
import com.tencent.mirora.model.bean.GameBannerResBean;
import com.tencent.mirora.model.bean.GameCategoryBean;
import com.tencent.mirora.model.bean.GameContentBean;
import com.tencent.mirora.model.bean.GameContentZoneBean;
import com.tencent.mirora.model.bean.GameDetailRequestBean;
import com.tencent.mirora.model.bean.GameDetailResponseBean;
import com.tencent.mirora.model.bean.GameEndTestBean;
import com.tencent.mirora.model.bean.GameFavoriteBean;
import com.tencent.mirora.model.bean.GameLiveBean;
import com.tencent.mirora.model.bean.GamePlayedRequestBean;
import com.tencent.mirora.model.bean.GamePlayedTimeBean;
import com.tencent.mirora.model.bean.GameRankBean;
import com.tencent.mirora.model.bean.GameRecommendDetailBean;
import com.tencent.mirora.model.bean.GameRecommendScoreCommentBean;
import com.tencent.mirora.model.bean.GameRoleInfoBean;
import com.tencent.mirora.model.bean.GameStoreBean;
import com.tencent.mirora.model.bean.GameTestListBean;
import com.tencent.mirora.model.bean.GameTopArticleBean;
import com.tencent.mirora.model.bean.GameWantsBean;
import com.tencent.mirora.model.bean.GiftListBean;
import com.tencent.mirora.model.bean.GiftLotteryRequestBean;
import com.tencent.mirora.model.bean.GiftLotteryResponseBean;
import com.tencent.mirora.model.bean.GiftStatusListBean;
import com.tencent.mirora.model.bean.HaoWanBean;
import com.tencent.mirora.model.bean.HomeBannerBaseBean;
import com.tencent.mirora.model.bean.HomeNewsNumBean;
import com.tencent.mirora.model.bean.HomeTopBannerBean;
import com.tencent.mirora.model.bean.LiveStreamDataBean;
import com.tencent.mirora.model.bean.LivingRoomInfoBean;
import com.tencent.mirora.model.bean.LoginReportBean;
import com.tencent.mirora.model.bean.MsgReqBodyBean;
import com.tencent.mirora.model.bean.MyGamePlayedBean;
import com.tencent.mirora.model.bean.MyInfoBean;
import com.tencent.mirora.model.bean.MyLevelDetailBean;
import com.tencent.mirora.model.bean.MyPlayedGameBean;
import com.tencent.mirora.model.bean.NewsBean;
import com.tencent.mirora.model.bean.NonageProtectConfigBean;
import com.tencent.mirora.model.bean.OperatorInfoResponseAllBean;
import com.tencent.mirora.model.bean.OtherAppointmentBean;
import com.tencent.mirora.model.bean.PayRewardDescBean;
import com.tencent.mirora.model.bean.PayRewardTimeProcessBean;
import com.tencent.mirora.model.bean.PopSearchBean;
import com.tencent.mirora.model.bean.PrivacyOtherSetBean;
import com.tencent.mirora.model.bean.PrivacyRequestBean;
import com.tencent.mirora.model.bean.PrivacyRequestSetOneBean;
import com.tencent.mirora.model.bean.PrivacySetAllBean;
import com.tencent.mirora.model.bean.PublishResultBean;
import com.tencent.mirora.model.bean.QQGroupBean;
import com.tencent.mirora.model.bean.QQGroupJoinResultBean;
import com.tencent.mirora.model.bean.QueueStatusBean;
import com.tencent.mirora.model.bean.QuickPlayGameBean;
import com.tencent.mirora.model.bean.RecommendGameBean;
import com.tencent.mirora.model.bean.RecommendSearchHotwordsBean;
import com.tencent.mirora.model.bean.RedBagConfBean;
import com.tencent.mirora.model.bean.RetBean;
import com.tencent.mirora.model.bean.Rows;
import com.tencent.mirora.model.bean.ScoreCommentReplyBean;
import com.tencent.mirora.model.bean.SearchGlobalWrapperBean;
import com.tencent.mirora.model.bean.ShareToken;
import com.tencent.mirora.model.bean.ShopGoodsBean;
import com.tencent.mirora.model.bean.SimpleArticleBean;
import com.tencent.mirora.model.bean.SortOneCategoryBean;
import com.tencent.mirora.model.bean.SortOneGameBean;
import com.tencent.mirora.model.bean.TaskBugDetailBean;
import com.tencent.mirora.model.bean.TaskBugMyFeedbackBeanWrapper;
import com.tencent.mirora.model.bean.TaskBugValidFeedbackBean;
import com.tencent.mirora.model.bean.TaskCommentBeanWrapper;
import com.tencent.mirora.model.bean.TaskExperienceResultBeanWrapper;
import com.tencent.mirora.model.bean.TestProductBean;
import com.tencent.mirora.model.bean.UfoBanner2Bean;
import com.tencent.mirora.model.bean.UfoBannerCommonBaseBean;
import com.tencent.mirora.model.bean.UfoFloatConfigBaseBean;
import com.tencent.mirora.model.bean.UfoHomeBean;
import com.tencent.mirora.model.bean.UfoVipBean;
import com.tencent.mirora.model.bean.UfoVipTicketBean;
import com.tencent.mirora.model.bean.UserActionReportBean;
import com.tencent.mirora.model.bean.UserBaseInfoBean;
import com.tencent.mirora.model.bean.UserZennoRioInfoBean;
import com.tencent.mirora.model.bean.UserFriendsStatusBean;
import com.tencent.mirora.model.bean.UserGameScoreBean;
import com.tencent.mirora.model.bean.UserHeadProfileBean;
import com.tencent.mirora.model.bean.UserInfoArticleBean;
import com.tencent.mirora.model.bean.UserInfoBean;
import com.tencent.mirora.model.bean.UserIsClearBean;
import com.tencent.mirora.model.bean.UserMedalInfoBean;
import com.tencent.mirora.model.bean.UserVipInfoBean;
import com.tencent.mirora.model.bean.VerMyTaskBean;
import com.tencent.mirora.model.bean.VersionDetailBean;
import com.tencent.mirora.model.bean.VersionJoinApplyBean;
import com.tencent.mirora.model.bean.VersionPubApplyBean;
import com.tencent.mirora.model.bean.VersionTaskBean;
import com.tencent.mirora.model.bean.VersionTaskFinishBean;
import com.tencent.mirora.model.bean.VersionTaskRows;
import com.tencent.mirora.model.bean.VideoBaseListBean;
import com.tencent.mirora.model.bean.VideoTimeReportBean;
import com.tencent.mirora.model.bean.VipEntryBean;
import com.tencent.mirora.model.bean.VipPlayerBean;
import com.tencent.mirora.model.bean.WxFaceIdentifyBean;
import com.tencent.mirora.model.bean.ZXAuthBean;
import com.tencent.mirora.model.bean.ZxUserInfoBean;
import com.tencent.gamermm.auth.account.LoginInfoBean;
import com.tencent.gamermm.interfaze.comm.GamerListRows;
import com.tencent.gamermm.interfaze.comm.HttpResp;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

/**
 * Retrofit resolves each path against the base URL given when the service is created. A path that
 * starts with a slash, such as /user/misc/myinfo, replaces any path part of the base URL. A path
 * without one, such as user/article/articlelist, is appended to it, so the two forms reach the
 * same place only when the base URL has no path. Wrapping results in Response means a non-2xx
 * reply still arrives through onNext with its status code. Only transport or conversion failures
 * reach onError. Overloaded names such as getBannerList and getPlayedGameList are separate
 * endpoints, told apart by their parameter types.
 */
public interface UfoApiService {


    /**
     * 修改用户昵称
     */
    @FormUrlEncoded
    @POST("/user/misc/modifynickname")
    Observable<Response<HttpResp<String>>> editNickname(@Field("szNickName") String szNickName);

    /**
     * 上报应用使用信息
     *
     * @param app        软件名
     * @param time       时间
     * @param firstTime  第一次使用时间
     * @param useTime    使用时长
     * @param location   位置
     * @param landmark   地标
     * @param phoneInfo  手机信息
     */
    @FormUrlEncoded
    @POST("user/testuser/updateapp")
    Observable<Void> updateUserAppInfo(
            @Field("szApp") String app, @Field("szTime") String time,
            @Field("szFirstTime") String firstTime, @Field("szUseTime") String useTime,
            @Field("szLocation") String location, @Field("szLandmark") String landmark,
            @Field("szPhoneInfo") String phoneInfo, @Field("iPlatform") int platform,
            @Field("szModel") String model, @Field("iRam") int ram
    );

    @POST("/graph/app/home/GetGameListInfo")
    Observable<Response<HttpResp<GameBannerResBean>>> GetGameBanner(@Body GameBannerReqBean request);

    /**
     * 修改个人信息
     *
     * @param qq       QQ
     * @param email    邮箱
     * @param edu      学历
     * @param job      职位
     * @param age      年龄
     * @param gender   性别
     * @param szShouru 收入
     */
    @GET("/user/misc/update")
    Observable<Response<HttpResp<Void>>> updateUserInfo(
            @Query("iQQ") String qq, @Query("szMail") String email,
            @Query("szXueli") String edu, @Query("szZhiye") String job,
            @Query("iAge") int age, @Query("iSex") int gender,
            @Query("szShouru") String szShouru
    );

    /**
     * Reads profile rows for the account passed as iQQ and decodes them as a List of MyInfoBean,
     * so a reply can hold zero, one or several entries. The id is sent as a String. If the caller
     * passes null, Retrofit leaves iQQ out of the query string rather than sending the text null.
     * getUserInfo below reads a similar list from /user/misc/userinfo but under the key iUserQQ,
     * so the two calls are not interchangeable.
     */
    @GET("/user/misc/myinfo")
    Observable<Response<HttpResp<List<MyInfoBean>>>> getMyInfo(
            @Query("iQQ") String qq
    );

    /**
     * 获取通知消息
     *
     * @param iQQ       QQ
     * @param iType     类型
     * @param iMsgID    消息ID
     * @param iPageNum  页码
     * @param iPageSize 每页条数
     */
    @GET("/msg/getusermsg")
    Observable<Response<HttpResp<NewsBean>>> getMessageInfo(
            @Query("iQQ") String iQQ, @Query("iType") String iType,
            @Query("iMsgID") String iMsgID, @Query("iPageNum") int iPageNum,
            @Query("iPageSize") int iPageSize
    );

    /**
     * Posts MsgReqBodyBean as the converted body to /v1/msg/GetMsgNum and decodes the counts into
     * HomeNewsNumBean. The Rx suffix marks no difference in behaviour, since every method here
     * returns an Observable. Unlike getMessageInfo, which pages through messages with query
     * parameters, this call sends its request values inside the body object. The documentation
     * block that follows belongs to getArticleList, not to this method.
     */
    @POST("/v1/msg/GetMsgNum")
    Observable<Response<HttpResp<HomeNewsNumBean>>> getMessageNumberRx(@Body MsgReqBodyBean request);
    /**
     * 获取文章列表
     *
     * @param iProductID 产品ID
     * @param iClassID   分类ID
     * @param iPageNum   页码
     * @param iPageSize  每页条数
     * @param iArticleID 文章ID
     * @param iType      类型
     * @param iRefresh   iMasterArticle 参数
     * @param iFilterObj isContestants 参数
     * @param iOrder     排序
     */
    @GET("user/article/articlelist")
    Observable<Response<HttpResp<GamerListRows<ArticleBean>>>> getArticleList(@Query("iProductID") long iProductID,
                                                                              @Query("iClassID") long iClassID,
                                                                              @Query("iPageNum") int iPageNum,
                                                                              @Query("iPageSize") int iPageSize,
                                                                              @Query("iArticleID") long iArticleID,
                                                                              @Query("iType") int iType,
                                                                              @Query("iMasterArticle") int iRefresh,
                                                                              @Query("isContestants") int iFilterObj,
                                                                              @Query("iOrder") int iOrder
    );

    /**
     * 根据游戏ID获取文章列表
     */
    @GET("/user/simplearticle/getbygameid")
    Observable<Response<HttpResp<Rows<UfoRecommendBean>>>> getArticleListByGameID(@Query("iGameID") long iGameID,
                                                                                   @Query("iPageNum") int iPageNum,
                                                                                   @Query("iPageSize") int iPageSize
    );

    /**
     * 获取文章阅读数
     */
    @GET("user/article/getreadcnt")
    Observable<Response<HttpResp<List<ArticleReadCntBean>>>> getArticleReadCnt(
            @Query("iProductID") int iProductID, @Query("iArticleID") String iArticleID);


    /**
     * 辅助工具列表
     */
    @GET("user/aidtool/list")
    Observable<Response<HttpResp<GamerListRows<AssistiveToolBean>>>> getAssistiveToolList(
            @Query("iPageSize") int iPageSize, @Query("iPageNum") int iPageNum
    );

    /**
     * 关注/取关/获取关注状态
     *
     * @param iTargetQQ 目标QQ
     */
    @FormUrlEncoded
    @POST("user/relationship/follow")
    Observable<Response<HttpResp<Void>>> attentUser(@Field("iTargetQQ") String iTargetQQ
    );

    /**
     * Counterpart of attentUser: it posts the same single form field, iTargetQQ, to
     * user/relationship/unfollow, and getAttentionStatus reads the resulting state. The target id
     * is sent as text, so leading zeros or long ids pass through unchanged. The payload type is
     * Void, so success is judged only from the HTTP status and the HttpResp wrapper. The path has
     * no leading slash, so it is appended to the base URL's own path.
     */
    @FormUrlEncoded
    @POST("user/relationship/unfollow")
    Observable<Response<HttpResp<Void>>> unattentUser(@Field("iTargetQQ") String iTargetQQ
    );

    /**
     * Posts iGameID and iMobileType as form fields to user/gamestore/focus and gets back only the
     * HttpResp status, with a Void payload. Both values are primitives, so they are always written
     * into the body. For example, focusGame(1001, 1) sends iGameID=1001&iMobileType=1. unFocusGame
     * below takes the same two fields. Related reads sit under other paths, such as
     * getUserGameFavorites on /user/gamestore/focuslist and getFocuslistnum.
     */
    @FormUrlEncoded
    @POST("user/gamestore/focus")
    Observable<Response<HttpResp<Void>>> focusGame(@Field("iGameID") long gameId,
                                                   @Field("iMobileType") int iMobileType
    );

    /**
     * Reverse of focusGame, sending the identical pair of form fields to user/gamestore/unfocus.
     * Both methods use paths without a leading slash, so they resolve under the base URL's own
     * path. Changing one of them to a slash-prefixed path without the other would send the pair to
     * different places whenever that base URL has a path. submitIntention, which posts an
     * iQuitFocusGame flag to /user/gamestore/intention, is a separate call that this method does
     * not make.
     */
    @FormUrlEncoded
    @POST("user/gamestore/unfocus")
    Observable<Response<HttpResp<Void>>> unFocusGame(@Field("iGameID") long gameId,
                                                     @Field("iMobileType") int iMobileType
    );

    /**
     * Reads the follow state for iTargetQQ as a map from String keys to Boolean values. The key
     * names come from the server reply and are not fixed by this interface. A key the reply leaves
     * out gives null from Map.get, and unboxing that null into a primitive boolean throws
     * NullPointerException, so look values up with a default. getUserFriendsStatus instead reads a
     * typed UserFriendsStatusBean from /user/relationship/mystatus for the same kind of target id.
     */
    @GET("user/relationship/status")
    Observable<Response<HttpResp<Map<String, Boolean>>>> getAttentionStatus(
            @Query("iTargetQQ") String iTargetQQ
    );

    /**
     * 获取BBS文章
     *
     * @param iType        操作类型
     * @param iProductID   产品ID
     * @param iClassID     分类ID
     * @param iArticleID   最后一条文章ID
     * @param iPageNum     页码
     * @param iPageSize    每页条数
     * @param iRefresh     iMasterArticle 参数
     * @param iFilterObj   isContestants 参数
     * @param iOrder       排序
     * @param iUserQQ      过滤对象
     * @param iUserProfile 用户资料参数
     */
    @GET("user/article/articlelist2")
    Observable<Response<HttpResp<BBSListArticleBeanWrapper>>> getBBSArticle(
            @Query("iType") int iType, @Query("iProductID") int iProductID,
            @Query("iClassID") String iClassID, @Query("iArticleID") String iArticleID,
            @Query("iPageNum") int iPageNum, @Query("iPageSize") int iPageSize,
            @Query("iMasterArticle") String iRefresh, @Query("isContestants") int iFilterObj,
            @Query("iOrder") int iOrder, @Query("szFilterObj") String iUserQQ,
            @Query("iUserProfile") int iUserProfile
    );

    /**
     * 获取论坛精华文章
     *
     * @param iHotType          热门类型
     * @param iPageNum          数量
     * @param iArticleID        最后一条文章ID
     * @param iRefresh          分类ID
     * @param iProductFilterObj 产品ID
     */
    @GET("user/article/hotarticle")
    Observable<Response<HttpResp<ArticleInfoBeanWrapper>>> getBBSHotArticle(
            @Query("iHotType") int iHotType, @Query("iNum") String iPageNum,
            @Query("iArticleID") String iArticleID, @Query("iClassID") String iRefresh,
            @Query("iProductID") int iProductFilterObj
    );

    /**
     * 获取BBS分类列表
     *
     * @param iProductID 产品ID
     */
    @GET("user/article/listclass")
    Observable<Response<HttpResp<BBSListClassBeanWrapper>>> getBBSListClass(@Query("iProductID") int iProductID
    );

    /**
     * Pages through /v1/billboard/subscribegames and decodes a Rows of GameAppointmentBean. The
     * Java parameter iUID is written under the query key iQQ: the server sees the annotation key,
     * not the parameter name, and a null iUID drops that key entirely. The other three values are
     * primitive ints and are always sent. For example, getGameAppointmentList(1, 10, uid, 0)
     * requests iPageNum=1&iPageSize=10&iQQ=uid&iNeedHighFrameGame=0. No range check is made here
     * on the page values.
     */
    @GET("/v1/billboard/subscribegames")
    Observable<Response<HttpResp<Rows<GameAppointmentBean>>>> getGameAppointmentList(@Query("iPageNum") int pageNum,
                                                                                     @Query("iPageSize") int pageSize,
                                                                                     @Query("iQQ") String iUID,
                                                                                     @Query("iNeedHighFrameGame") int needHighFrameGame
    );

    /**
     * 游戏内容列表
     *
     * @param iChannel      频道
     * @param iChannelID    频道ID
     * @param iSubChannelID 子频道ID
     * @param iPageNum      页码
     * @param iPageSize     每页条数
     */
    @GET("/user/simplearticle/list")
    Observable<Response<HttpResp<Rows<GameContentBean>>>> getGameContentList(
            @Query("iChannel") int iChannel,
            @Query("iChannelID") int iChannelID, @Query("iSubChannelID") int iSubChannelID,
            @Query("iPageNum") int iPageNum, @Query("iPageSize") int iPageSize
    );


    /**
     * 获取小主推荐列表
     */
    @GET("user/gamestore/gamerrecom")
    Observable<Response<HttpResp<List<VipPlayerBean>>>> getGamerRecommend(@Query("iAll") int iAll);

    /**
     * 游戏点评 - 专区列表
     */
    @GET("/user/simplearticle/zonelist")
    Observable<Response<HttpResp<GamerListRows<GameContentZoneBean>>>> getGameContentZoneList(
            @Query("iPageNum") int iPageNum, @Query("iPageSize") int iPageSize
    );

    /**
     * 游戏评分
     *
     * @param requestID 评分ID
     */
    @FormUrlEncoded
    @POST("/graphql/gamescore/v2")
    Observable<Response<String>> gameScore(@Field("iGameScoreID") long requestID);

    /**
     * 首页banner
     */
    @GET("/news/indexgetone")
    Observable<Response<HttpResp<List<BannerBean>>>> getBannerProducts(@Query("iType") int iType);

    /**
     * banner列表
     */
    @GET("/v1/banner/GetBannerList")
    Observable<Response<HttpResp<UfoBannerCommonBaseBean>>> getBannerList(@Query("location") int location,
                                                                          @Query("plat") int palt,
                                                                          @Query("type") int type,
                                                                          @Query("gameID") long requestID
    );

    /**
     * Overload of getBannerList that also sends a version query value. Both overloads call
     * /v1/banner/GetBannerList, and the four-argument one leaves version out of the URL rather
     * than sending a default. Java picks between them by argument count at the call site. The Java
     * parameter palt fills the key plat and requestID fills gameID, so renaming Java parameters
     * changes nothing on the wire, while editing the annotation strings does. For example,
     * getBannerList(2, 1, 0, 5L, 3) requests location=2&plat=1&type=0&gameID=5&version=3.
     */
    @GET("/v1/banner/GetBannerList")
    Observable<Response<HttpResp<UfoBannerCommonBaseBean>>> getBannerList(@Query("location") int location,
                                                                          @Query("plat") int palt,
                                                                          @Query("type") int type,
                                                                          @Query("gameID") long requestID,
                                                                          @Query("version") int version
    );

    /**
     * 游戏点评 - 文章列表
     *
     * @param iFavQQ     查看用户QQ
     * @param iType      类型
     * @param iHotType   热度类型
     * @param iPageNum   页码
     * @param iPageSize  每页条数
     */
    @GET("/user/simplearticle/list")
    Observable<Response<HttpResp<GamerListRows<SimpleArticleBean>>>> getGameStrategyArticles(
            @Query("iLookQQ") String iFavQQ, @Query("iType") int iType,
            @Query("iHotType") int iHotType, @Query("iPageNum") int iPageNum,
            @Query("iPageSize") int iPageSize
    );


    /**
     * 游戏点评 - 收藏列表
     *
     * @param iUserQQ   用户QQ
     * @param iType     类型
     * @param iPageNum  页码
     * @param iPageSize 每页条数
     */
    @GET("/user/simplearticle/getfavorite")
    Observable<Response<HttpResp<GamerListRows<SimpleArticleBean>>>> getGameStrategyFavorites(
            @Query("iUserQQ") String iUserQQ,
            @Query("iType") int iType, @Query("iPageNum") int iPageNum,
            @Query("iPageSize") int iPageSize
    );

    /**
     * 游戏点评 - 获取推荐文章
     *
     * @param iPageNum  页码
     * @param iPageSize 每页条数
     */
    @GET("/user/simplearticle/recommendlist")
    Observable<Response<HttpResp<GamerListRows<SimpleArticleBean>>>> getGameStrategyRecommendList(
            @Query("iPageNum") int iPageNum, @Query("iPageSize") int iPageSize
    );

    /**
     * 获取视频列表
     *
     * @param iPageNum  页码
     * @param iPageSize 每页条数
     */
    @POST("/graphql/videorec/GetVideoList")
    @FormUrlEncoded
    Observable<Response<HttpResp<VideoBaseListBean>>> getGameVideoList(
            @Field("iPageNum") int iPageNum, @Field("iPageSize") int iPageSize
    );

    /**
     * 获取首页配置
     */
    @GET("/v1/indexconfig/detail")
    Observable<Response<HttpResp<BannerBean>>> getIndexConfig(@Query("iType") int iType);

    /**
     * 获取用户信息
     */
    @GET("/user/misc/userinfo")
    Observable<Response<HttpResp<List<UserInfoBean>>>> getUserInfo(@Query("iUserQQ") String iUserQQ);

    /**
     * 设置用户头像
     */
    @GET("/user/header/setheader")
    Observable<Response<HttpResp<Boolean>>> setHeader(@Query("szHeader") String szHeader);

    /**
     * 相关词搜索
     */
    @GET("/v1/search/synonym")
    Observable<Response<HttpResp<PopSearchBean>>> relatedWordsSearch(@Query("szSearchWord") String szSearch);

    /**
     * 搜索可申请的游戏
     */
    @GET("/user/version/searchApply")
    Observable<Response<HttpResp<List<TestProductBean>>>> searchApplyGame(@Query("iMobileType") int iMobileType,
                                                                          @Query("szFuzzyGameName") String szFuzzyGameName);

    /**
     * 搜索测试中的游戏
     */
    @GET("/user/version/searchTest")
    Observable<Response<HttpResp<List<TestProductBean>>>> searchTestGame(@Query("iMobileType") int iMobileType,
                                                                         @Query("szFuzzyGameName") String szFuzzyGameName);

    /**
     * 任务大厅 - 获取当前任务列表
     */
    @GET("task/misc/getfocustask")
    Observable<Response<HttpResp<List<VersionTaskBean>>>> getFocusTask(@Query("iQQ") String iQQ);

    /**
     * 获取游戏列表
     */
    @GET("user/gamestore/list")
    Observable<Response<HttpResp<DailyFindGameBean>>> getGameDailyFindList(@Query("iPageNum") int iPageNum,
                                                                           @Query("iPageSize") int iPageSize,
                                                                           @Query("iOrder") int iOrder,
                                                                           @Query("iNetGame") int iNetGame,
                                                                           @Query("szText") String szText,
                                                                           @Query("iNeedZennoRio") int needZennoRio
    );


    /**
     * 获取游戏信息
     */
    @GET("user/gamestore/detail")
    Observable<Response<HttpResp<GameRecommendDetailBean>>> getGameRecommendDetail(@Query("iGameID") long iGameID,
                                                                                   @Query("iNeedZennoRio") int needZennoRio
    );


    /**
     * 获取游戏测试流程和相关数据
     */
    @GET("user/version/get")
    Observable<Response<HttpResp<VersionDetailBean>>> getVersionRx(@Query("iProductID") long iProductID,
                                                                   @Query("iVerID") long iVerID
    );


    /**
     * 获取评论回复列表
     */
    @GET("user/simplecomment/list")
    Observable<Response<HttpResp<List<ScoreCommentReplyBean>>>> getGameRecommentScoreCommentReplies(@Query("iID") long iID,
                                                                                                    @Query("iType") int iType,
                                                                                                    @Query("iStart") long iStart,
                                                                                                    @Query("iPageSize") int iPageSize
    );

    /**
     * 获取公测申请信息
     */
    @GET("user/version/getpubapply")
    Observable<Response<HttpResp<VersionPubApplyBean>>> getPubApply(@Query("iVerID") int iVerID);

    /**
     * 添加回复
     */
    @GET("user/simplecomment/add")
    Observable<Response<HttpResp<Void>>> addReply(@Query("iID") long iID, @Query("iCommentID") long iCommentID,
                                                  @Query("szComment") String szComment
    );

    /**
     * 点赞评论或回复
     */
    @GET("user/simplecomment/up")
    Observable<Response<HttpResp<Void>>> supportCommentOrReply(@Query("iID") long iID,
                                                               @Query("iType") int iType, @Query("iCommentID") long iCommentID
    );

    /**
     * 取消点赞评论或回复
     */
    @GET("user/simplecomment/cancelup")
    Observable<Response<HttpResp<Void>>> unsupportCommentOrReply(@Query("iID") long iID,
                                                                 @Query("iType") int iType, @Query("iCommentID") long iCommentID
    );

    /**
     * 申请加入测试
     */
    @FormUrlEncoded
    @POST("/user/version/setjoinapply")
    Observable<Response<HttpResp<VersionJoinApplyBean>>> setJoinApply(@Field("iVerID") long iVerID);


    /**
     * 参加公测
     */
    @GET("user/version/setpubtest")
    Observable<Response<HttpResp<Void>>> setPubTest(@Query("iVerID") long iVerID);


    /**
     * 加入测试
     */
    @GET("user/version/setjointest")
    Observable<Response<HttpResp<Void>>> setJoinTest(@Query("iVerID") long iVerID);

    /**
     * 提交特殊认证
     */
    @GET("user/version/specauth")
    Observable<Response<HttpResp<Boolean>>> setUserSpecialAuth(@Query("iProductID") int iProductID,
                                                               @Query("iVerID") int iVerID, @Query("szPicUrl") String szPicUrl
    );


    /**
     * 更新特殊认证
     */
    @GET("user/version/respecauth")
    Observable<Response<HttpResp<Boolean>>> updateUserSpecialAuth(@Query("iProductID") int iProductID,
                                                                  @Query("iVerID") int iVerID, @Query("szPicUrl") String szPicUrl
    );


    /**
     * 人脸认证
     */
    @FormUrlEncoded
    @POST("user/version/faceauth")
    Observable<Response<HttpResp<Void>>> setFaceAuth(@Field("iProductID") long iProductID,
                                                     @Field("iVerID") long iVerID
    );

    /**
     * 获取用户游戏评分
     */
    @GET("/user/gamescore/getscoresbyqq")
    Observable<Response<HttpResp<List<UserGameScoreBean>>>> getUserGameScores(@Query("iViewQQ") String iViewQQ);


    /**
     * 签署保密协议
     */
    @GET("user/version/signsecret")
    Observable<Response<HttpResp<Void>>> signSecret(@Query("iVerID") long iVerID);


    /**
     * 查询保密协议签署状态
     */
    @GET("user/version/querysignsecret")
    Observable<Response<HttpResp<Boolean>>> querySignSecret(@Query("iVerID") int iVerID);


    /**
     * 获取最新版本信息
     */
    @Headers("Cache-Control: no-cache")
    @GET("gamer/getlasestapp")
    Observable<Response<HttpResp<AppUpdateBean>>> getLastestAppVersion
    (@Query("iApkChannel") int iApkChannel, @Query("szAppVersion") String szAppVersion,
     @Query("iMobileType") int iMobileType, @Query("szChannel") String szChannel
    );

    /**
     * 获取任务详情
     */
    @GET("task/misc/gettask2")
    Observable<Response<HttpResp<List<VersionTaskBean>>>> getTaskDetailByID(@Query("iTaskID") long iTaskID);

    /**
     * 获取任务详情
     */
    @GET("task/misc/gettask2")
    Observable<Response<HttpResp<List<VersionTaskBean>>>> getVersionTaskByID(@Query("iTaskID") long iTaskID);


    /**
     * 获取版本任务列表
     */
    @GET("/user/version/getvertask")
    Observable<Response<HttpResp<VersionTaskRows>>> getVersionTaskList(
            @Query("iVerID") long iVerID, @Query("iPageNum") int iPageNum,
            @Query("iPageSize") int iPageSize
    );

    /**
     * 获取版本任务列表
     */
    @GET("/v2/user/version/getvertask")
    Observable<Response<HttpResp<VersionTaskRows>>> getUserVersionTaskListV2(
            @Query("iVerID") long iVerID, @Query("iPageNum") int iPageNum,
            @Query("iPageSize") int iPageSize
    );


    /**
     * 用户抢任务
     */
    @GET("task/misc/grobtask2")
    Observable<Response<HttpResp<Void>>> grabTask(
            @Query("iTaskID") long iTaskID, @Query("iQQ") String iQQ
    );


    /**
     * 举报
     */
    @FormUrlEncoded
    @POST("/user/report/add")
    Observable<Response<HttpResp<List<Void>>>> addReport(
            @Field("iQQ") String iQQ, @Field("szName") String szName, @Field("szReason") String szReason,
            @Field("iTargetType") int iTargetType, @Field("iLevel1Type") int iLevel1Type,
            @Field("iProductID") long iProductID, @Field("iArticleID") long iArticleID,
            @Field("iCommentID") long iCommentID, @Field("szTarget") String szTarget, @Field("szLink") String szLink
    );

    /**
     * 查询是否为我的任务
     */
    @GET("user/misc/ismytask")
    Observable<Response<HttpResp<List<VerMyTaskBean>>>> isMyVerTaskRx(
            @Query("iQQ") String iQQ, @Query("iTaskID") String iTaskID
    );


    /**
     * 获取任务评论
     */
    @GET("user/comment/querycomment")
    Observable<Response<HttpResp<TaskCommentBeanWrapper>>> getTaskComment(
            @Query("iID") long iID, @Query("iType") int iType,
            @Query("iQQ") String iQQ, @Query("iPID") long iPID,
            @Query("iStart") long iStart, @Query("iNum") int iNum,
            @Query("iSortType") int iSortType
    );


    /**
     * 查询前置任务是否完成
     */
    @GET("task/misc/isfronttaskfinishbatch")
    Observable<Response<HttpResp<List<VersionTaskFinishBean>>>> getVerTaskFinish(
            @Query("iTaskID") String iID, @Query("iQQ") String iQQ
    );


    /**
     * 提交bug
     */
    @FormUrlEncoded
    @POST("/task/bug/add")
    Observable<Response<HttpResp<Void>>> addBug(
            @Field("iQQ") String iQQ, @Field("iProductID") int iProductID,
            @Field("iTaskID") int iTaskID, @Field("szTitle") String szTitle,
            @Field("szDesc") String szDesc, @Field("szAnnexUrl") String szAnnexUrl,
            @Field("szImgUrl") String szImgUrl, @Field("szVideo") String szVideo, @Field("iCostTime") long iCostTime,
            @Field("szLocalVideo") String szLocalVideo
    );


    /**
     * 修改bug
     */
    @FormUrlEncoded
    @POST("/task/bug/modify")
    Observable<Response<HttpResp<Void>>> modifyBug(
            @Field("iQQ") String iQQ, @Field("iBugID") long iBugID,
            @Field("szTitle") String szTitle, @Field("szDesc") String szDesc,
            @Field("szAnnexUrl") String szAnnexUrl, @Field("szImgUrl") String szImgUrl,
            @Field("szVideo") String szVideo, @Field("szLocalVideo") String szLocalVideo
    );

    /**
     * 获取我的反馈
     */
    @GET("task/bug/getmine")
    Observable<Response<HttpResp<TaskBugMyFeedbackBeanWrapper>>> getMyFeedback(
            @Query("iTaskID") long iTaskID, @Query("iQQ") String iQQ,
            @Query("iPageNum") int iPageNum, @Query("iPageSize") int iPageSize
    );

    /**
     * 获取有效反馈
     */
    @GET("task/bug/getpassed")
    Observable<Response<HttpResp<GamerListRows<TaskBugValidFeedbackBean>>>> getValidFeedback(
            @Query("iTaskID") long iTaskID, @Query("iPageNum") int iPageNum,
            @Query("iPageSize") int iPageSize
    );


    /**
     * 获取bug详情
     */
    @GET("task/bug/detail")
    Observable<Response<HttpResp<List<TaskBugDetailBean>>>> getBugDetail(@Query("iBugID") long iBugID);


    /**
     * 获取体验问卷结果
     */
    @GET("task/survey/getmine")
    Observable<Response<HttpResp<TaskExperienceResultBeanWrapper>>> getTaskExperienceResult(
            @Query("iQQ") String iQQ, @Query("iTaskID") long iTaskID
    );


    /**
     * 获取每日任务
     */
    @GET("task/daily/get")
    Observable<Response<HttpResp<DailyCheckBean>>> getDailyTask();

    /**
     * 获取任务状态
     */
    @GET("task/daily/getuserinfo")
    Observable<Response<HttpResp<DailyCheckUserInfoBean>>> getDailyTaskUserStatus();

    /**
     * 提交每日任务答案
     */
    @GET("task/daily/setanswer")
    Observable<Response<HttpResp<Boolean>>> setDailyTaskAnswer(
            @Query("iQQ") String iQQ, @Query("iAnsChoiceID") long iAnsChoiceID,
            @Query("szAnsContent") String szAnsContent, @Query("iDailyTaskID") long iDailyTaskID,
            @Query("szToken") String szToken
    );

    /**
     * 获取历史每日任务
     */
    @GET("task/daily/getotherday")
    Observable<Response<HttpResp<DailyCheckBean>>> getHistoryDailyTask(
            @Query("iQQ") String iQQ, @Query("dDay") String dDay
    );


    /**
     * 提交评论
     */
    @FormUrlEncoded
    @POST("user/comment/submitcomment")
    Observable<Response<HttpResp<Void>>> addDailyTaskComment(
            @Field("iID") String iID,
            @Field("iType") int iType,
            @Field("iQQ") String iQQ,
            @Field("iPID") String iPID,
            @Field("szComment") String szComment,
            @Field("szQuote") String szQuote,
            @Field("allowReply") int allowReply
    );


    /**
     * 点赞评论
     */
    @GET("user/comment/up")
    Observable<Response<HttpResp<Void>>> supportDailyTaskComment(
            @Query("iID") String iID,
            @Query("iType") int iType,
            @Query("iQQ") String iQQ,
            @Query("iCommentID") String iCommentID,
            @Query("iCommentQQ") String iCommentQQ,
            @Query("iHeartType") int iHeartType
    );

    /**
     * 取消点赞评论
     */
    @GET("user/comment/cancelup")
    Observable<Response<HttpResp<Void>>> cancelSupportDailyTaskComment(
            @Query("iID") String iID,
            @Query("iType") int iType,
            @Query("iQQ") String iQQ,
            @Query("iCommentID") String iCommentID
    );

    /**
     * 获取验证码
     */
    @GET("/common/sms/register")
    Observable<Response<HttpResp<String>>> requestVerifyCode(
            @Query("iPhoneNum") String iPhoneNum
    );


    /**
     * 校对验证码
     */
    @GET("/user/misc/updatephonenum")
    Observable<Response<HttpResp<String>>> checkVerifyCode(
            @Query("iQQ") String iQQ, @Query("iPhoneNum") String iPhoneNum,
            @Query("iSMSNum") String iSMSNum
    );


    /**
     * 获取关注列表
     */
    @GET("/user/relationship/getmyfriendslist")
    Observable<Response<HttpResp<Rows<FocusAccountBean>>>> getMyFocusAccountList(
            @Query("iPageNum") int iPageNum,
            @Query("iPageSize") int iPageSize,
            @Query("iTargetQQ") String targetQQ
    );

    /**
     * 获取关注状态
     */
    @GET("/user/relationship/mystatus")
    Observable<Response<HttpResp<UserFriendsStatusBean>>> getUserFriendsStatus(
            @Query("iTargetQQ") String targetQQ
    );


    /**
     * 获取分类列表
     */
    @GET("/user/gamestore/getcategorylist")
    Observable<Response<HttpResp<List<SortOneCategoryBean>>>> getCategoryList();

    /**
     * 获取分类游戏列表
     */
    @GET("/user/gamestore/getcategorygamelist")
    Observable<Response<HttpResp<List<SortOneGameBean>>>> getCategoryGameList(
            @Query("iCategoryID") int iCategoryID,
            @Query("iOrder") int iOrder,
            @Query("iNeedZennoRio") int iNeedZennoRio,
            @Query("iNeedHighFrameGame") int iNeedHighFrameGame
    );


    /**
     * 根据游戏ID获取游戏列表
     */
    @GET("/user/gamestore/getlist")
    Observable<Response<HttpResp<List<SortOneGameBean>>>> getListByGameIDs(
            @Query("szGameIDs") String szGameIDs,
            @Query("iNeedZennoRio") int iNeedZennoRio,
            @Query("iFilterChannel") int iFilterChannel,
            @Query("iFilterZennoRio") int iFilterZennoRio
    );

    /**
     * 获取游戏操作列表
     */
    @GET("/user/gamestore/actionlist")
    Observable<Response<HttpResp<List<GameStoreBean>>>> getActionList(@Query("iActionType") int iActionType,
                                                                      @Query("iMobileType") int iMobileType
    );

    /**
     * 获取稍后玩列表
     */
    @GET("/user/gamestore/laterlist")
    Observable<Response<HttpResp<List<GameStoreBean>>>> getLaterPlayList(@Query("iMobileType") int iMobileType);


    /**
     * 订阅游戏
     */
    @FormUrlEncoded
    @POST("/user/gamestore/subscribe")
    Observable<Response<HttpResp<Void>>> reverseGame(@Field("iGameID") long iGameID,
                                                     @Field("iMobileType") int iMobileType
    );

    /**
     * 取消订阅游戏
     */
    @FormUrlEncoded
    @POST("/user/gamestore/unsubscribe")
    Observable<Response<HttpResp<Void>>> cancelReverseGame(@Field("iGameID") long iGameID,
                                                           @Field("iMobileType") int iMobileType
    );

    /**
     * 隐藏游戏订阅记录
     */
    @FormUrlEncoded
    @POST("/user/gamestore/hidesubscriberecord")
    Observable<Response<HttpResp<Void>>> deleteAppointmentRecord(@Field("iGameID") long iGameID);


    /**
     * 获取云游戏信息
     */
    @GET("/user/gamestore/detail")
    Observable<Response<HttpResp<ZennoRioInfoBean>>> getZennoRioInfo(
            @Query("iGameID") long iGameID,
            @Query("iNeedZennoRio") int iNeedZennoRio
    );


    /**
     * 获取下线设备记录
     */
    @GET("/user/zennorio/getmyendleaserecord")
    Observable<Response<HttpResp<List<ZennoRioOfflineRecord>>>> getOfflineDeviceList(@Query("szSession") String szSession);


    /**
     * 删除下线设备记录
     */
    @FormUrlEncoded
    @POST("/user/zennorio/delmyendleaserecord")
    Observable<Response<HttpResp<Void>>> deleteOfflineDeviceRecord(@Field("szSession") String szSession);

    /**
     * 上报已看游戏介绍
     */
    @GET("/user/gamestore/havebeenseen")
    Observable<Response<HttpResp<Void>>> uploadSeenGame(@Query("iGameID") long iGameID);


    /**
     * 查询高级账号体验剩余次数
     */
    @GET("/user/zennorio/getadaexperiencetimesleft")
    Observable<Response<HttpResp<CGActivityLeftTimesBean>>> getAdvancedAccountPlayLeftTimes(@Query("iGameID") long iGameID);

    /**
     * 获取测试用户信息
     */
    @GET("/user/testuser/myinfo")
    Observable<Response<HttpResp<UserBaseInfoBean>>> getSmsStatus();

    /**
     * 设置短信订阅状态
     */
    @FormUrlEncoded
    @POST("/user/testuser/updatesms")
    Observable<Response<HttpResp<Void>>> quitSms(@Field("iQuitSubSMS") int status);

    /**
     * 获取周活跃信息
     */
    @GET("user/weekactive/getweekactive")
    Observable<Response<HttpResp<ActiveValueBean>>> getWeekActiveInfo(@Query("iViewQQ") String iViewQQ);


    /**
     * 上报玩过的游戏
     */
    @POST("/v1/action/GamePlayed")
    Observable<Response<HttpResp<Void>>> markGamePlayed(@Body GamePlayedRequestBean request);

    /**
     * 获取游戏时长
     */
    @GET("/v1/cloudgame/GetGamePlayTime")
    Observable<Response<HttpResp<GamePlayedTimeBean>>> getPlayTimeByGameId(@Query("iGameID") long iGameID);

    /**
     * 获取主播账号信息
     */
    @GET("/v1/kaihei/anchor/info")
    Observable<Response<HttpResp<CgLiveAccountInfo>>> getCgLiveAccountInfo(@Query("uid") String uid);

    /**
     * 保存主播账号信息
     */
    @FormUrlEncoded
    @POST("/v1/kaihei/anchor/save")
    Observable<Response<HttpResp<Void>>> saveCgLiveAccountInfo(@Field("iUID") String iUID,
                                                               @Field("szAnchorID") String szAnchorID,
                                                               @Field("szAnchorName") String szAnchorName,
                                                               @Field("szAnchorPic") String szAnchorPic,
                                                               @Field("szLiveLinkID") String szLiveLinkID,
                                                               @Field("szPlatID") String szPlatID
    );

    /**
     * 获取QQ群信息
     */
    @GET("/user/qqgroupmanager/list")
    Observable<Response<HttpResp<QQGroupBean>>> getQQGroupList(@Query("iPageNum") int iPageNum,
                                                               @Query("iPageSize") int iPageSize
    );

    /**
     * 加入QQ群
     */
    @FormUrlEncoded
    @POST("/user/qqgroupmanager/join")
    Observable<Response<HttpResp<QQGroupJoinResultBean>>> joinQQGroup(@Field("iIndexID") long iIndexID);

    /**
     * 加入QQ群
     */
    @FormUrlEncoded
    @POST("/user/qqgroupmanager/join2")
    Observable<Response<HttpResp<QQGroupJoinResultBean>>> joinQQGroup2(@Field("iIndexID") long iIndexID,
                                                                       @Field("szAccessToken") String szAccessToken
    );

    /**
     * 获取配置
     */
    @GET("/v1/common/conf")
    Observable<Response<HttpResp<RedBagConfBean>>> getConf(@Query("szConfKey") String szConfKey,
                                                           @Query("szApkChannel") String szApkChannel
    );

    /**
     * 搜索游戏
     */
    @GET("user/gamestore/search")
    Observable<Response<HttpResp<List<GameStoreBean>>>> searchGameDailyFind(@Query("szText") String szText);

    /**
     * 获取引导评论
     */
    @FormUrlEncoded
    @POST("/graphql/guidecomment/v2")
    Observable<Response<String>> guideComment(@Field("iID") long iID,
                                              @Field("iType") int iType,
                                              @Field("iStart") long iStart,
                                              @Field("iPageSize") int iPageSize,
                                              @Field("iOrder") int iOrder
    );

    /**
     * 获取热搜词
     */
    @GET("v1/gamestore/hotwords")
    Observable<Response<HttpResp<String[]>>> searchHotWords();


    /**
     * 跳转协议详情
     */
    @GET("/v1/deeplink/detail")
    Observable<Response<HttpResp<DeeplinkDetailBean>>> getDeeplinkDetail(@Query("channel") String channel);


    /**
     * 获取游戏直播列表
     */
    @GET("user/anchor/anchorlist")
    Observable<Response<HttpResp<List<GameLiveBean>>>> getGameLiveList();

    /**
     * 获取礼包详情
     */
    @GET("/v1/gift/detail")
    Observable<Response<HttpResp<GiftListBean>>> getGiftDetailList(@Query("ids") String ids);


    /**
     * 获取礼包领取状态
     */
    @GET("/v1/gift/lottery/status")
    Observable<Response<HttpResp<GiftStatusListBean>>> getGiftStatusList(@Query("area") int area,
                                                                         @Query("ids") String ids,
                                                                         @Query("isAutoGetGameOpenID") int isAutoGetGameOpenID,
                                                                         @Query("openID") String openID,
                                                                         @Query("platID") String platID,
                                                                         @Query("srvType") String srvType,
                                                                         @Query("xyAccessToken") String xyAccessToken,
                                                                         @Query("xyOpenID") String xyOpenID
    );


    /**
     * 获取主播列表
     */
    @POST("/v1/live/GetAnchorList")
    Observable<Response<HttpResp<LiveStreamDataBean>>> getAnchorList(@Body AnchorRequestBean request);

    /**
     * 领取礼包
     */
    @POST("/v1/gift/lottery")
    Observable<Response<HttpResp<GiftLotteryResponseBean>>> pickUpGift(@Body GiftLotteryRequestBean request);


    /**
     * 获取预约游戏列表
     */
    @GET("/user/gamestore/reservelist")
    Observable<Response<HttpResp<Rows<AppointmentBean>>>> getReserveGameList(@Query("iPageNum") int iPageNum,
                                                                             @Query("iPageSize") int iPageSize
    );

    /**
     * 搜索预约游戏
     */
    @GET("/user/gamestore/searchReserveLimit")
    Observable<Response<HttpResp<GamerListRows<AppointmentBean>>>> searchGameAppointment(
            @Query("szSearch") String szSearch,
            @Query("iPageNum") int iPageNum,
            @Query("iPageSize") int iPageSize
    );


    /**
     * 获取直播游戏列表
     */
    @GET("/v1/game/live_plat_list")
    Observable<Response<HttpResp<LiveStreamDataBean>>> getLiveStreamList(@Query("szPlatCode") String szPlatCode,
                                                                         @Query("szGameCode") String szGameCode,
                                                                         @Query("iPageNum") int iPageNum,
                                                                         @Query("iPageSize") int iPageSize
    );


    /**
     * 获取云游戏主播列表
     */
    @POST("/v1/live/GetCloudGameAnchorList")
    Observable<Response<HttpResp<LiveStreamDataBean>>> getZennoRioAnchorList(@Body ZennoRioAnchorRequestBean request);

    /**
     * 获取推荐商品
     */
    @GET("/user/exchange/getrecommgoods")
    Observable<Response<HttpResp<List<ShopGoodsBean>>>> getRecommendShopGoods();


    /**
     * 获取挑战剩余次数
     */
    @GET("/user/zennorio/getchallengelefttimes")
    Observable<Response<HttpResp<CGActivityLeftTimesBean>>> getCGChallengePlayLeftTimes();

    /**
     * 开始挑战
     */
    @GET("/user/zennorio/startchallenge")
    Observable<Response<HttpResp<Void>>> startCGChallengePlay();

    /**
     * 结束挑战
     */
    @FormUrlEncoded
    @POST("/user/zennorio/endchallenge")
    Observable<Response<HttpResp<CGChallengeEndResultBean>>> endCGChallengePlay(
            @Field("iChallengeResult") int iChallengeResult,
            @Field("iChallengeDuration") long iChallengeDuration,
            @Field("iTimeStamp") long iTimeStamp
    );

    /**
     * 获取个人中心数据
     */
    @GET("/graphql/center/v3")
    Observable<Response<String>> queryUserCenterData(@Query("uid") String userID);

    /**
     * 获取他人个人中心数据
     */
    @GET("/graphql/center/other")
    Observable<Response<String>> queryOtherUserCenterData(@Query("iTargetUID") String userID);

    /**
     * 获取他人个人中心数据
     */
    @GET("/graphql/center/other/v2")
    Observable<Response<String>> queryOtherUserCenterDataV2(@Query("iTargetUID") String userID);


    /**
     * 获取个人中心数据
     */
    @GET("/graphql/center/v4")
    Observable<Response<String>> queryUserCenterDataV4(@Query("uid") String userID);


    /**
     * 获取个人中心游戏数据
     */
    @GET("/graph/app/center/Home")
    Observable<Response<String>> queryUserCenterGamesData(@Query("uid") String userID);


    /**
     * 获取个人中心游戏数据（访客）
     */
    @GET("/graph/app/center/Home4Guest")
    Observable<Response<String>> queryUserCenterGamesData4Guest(@Query("uid") String userID);

    /**
     * 搜索全站数据
     */
    @FormUrlEncoded
    @POST("/graphql/user/search")
    Observable<Response<String>> searchGlobal(
            @Field("szSearch") String szSearch,
            @Field("iPageNum") int iPageNum,
            @Field("iPageSize") int iPageSize,
            @Field("iMobileType") int iMobileType,
            @Field("iNeedZennoRio") int iNeedZennoRio
    );


    /**
     * 反馈log
     */
    @FormUrlEncoded
    @POST("/gamer/bugreport")
    Observable<Response<HttpResp<Void>>> uploadLogReport(@Field("szBugDesc") String szBugDesc,
                                                         @Field("szLogUrl") String szLogUrl);


    /**
     * Requests /master/gamer/getbuglist with the two time strings written into dtStartTime and
     * dtEndTime exactly as given. Their format is set by the caller, and a null bound removes that
     * key from the query. The declared payload type is Void, so the subscriber works with the HTTP
     * status and the HttpResp wrapper rather than a typed list. The path differs in prefix from
     * uploadLogReport, which posts to /gamer/bugreport.
     */
    @GET("/master/gamer/getbuglist")
    Observable<Response<HttpResp<Void>>> queryLogReport(@Query("dtStartTime") String startTime,
                                                        @Query("dtEndTime") String endTime);

    /**
     * 启动云游戏
     */
    @FormUrlEncoded
    @POST("/user/zennorio/lanuchapp")
    Observable<Response<HttpResp<Void>>> zennoRioLaunchAppWithOptional(
            @Field("szVerID") String szVerID,
            @Field("szDeviceID") String szDeviceID,
            @Field("szControlKey") String szControlKey,
            @Field("iCloudType") int iCloudType,
            @Field("iCollectionID") Long iCollectionID,
            @Field("iSrcChannel") Integer iSrcChannel,
            @Field("szSrcOpenID") String szSrcOpenID,
            @Field("szSrcAccessToken") String szSrcAccessToken,
            @Field("iReduceTime") Integer iReduceTime
    );

    /**
     * 查询用户年龄
     */
    @GET("/v1/childguard/queryAge")
    Observable<Response<HttpResp<NonageProtectConfigBean>>> queryUserAge();

    /**
     * 查询是不是四川用户
     */
    @GET("/user/zennorio/isinsichuan")
    Observable<Response<HttpResp<Void>>> isInSiChuan();

    /**
     * 取消云游戏排队
     */
    @FormUrlEncoded
    @POST("/user/zennorio/cancelgamequeue")
    Observable<Response<HttpResp<Void>>> cancelCloudQueue(@Field("iGameID") long iGameID);

    /**
     * 加入云游戏排队
     */
    @FormUrlEncoded
    @POST("/user/zennorio/joingamequeue")
    Observable<Response<HttpResp<Void>>> joinCloudQueue(@Field("iGameID") long iGameID,
                                                        @Field("iCloudType") int iCloudType);

    /**
     * 查询排队状态
     */
    @GET("/user/zennorio/getqueuestatus")
    Observable<Response<HttpResp<QueueStatusBean>>> getCloudQueueStatus(@Query("iGameID") long iGameID,
                                                                        @Query("iCloudType") int iCloudType);

    /**
     * 获取云游戏列表
     */
    @GET("/user/gamestore/cloudgamelist")
    Observable<Response<HttpResp<Rows<GameStoreBean>>>> getZennoRioList(@Query("iPageNum") int iPageNum,
                                                                         @Query("iPageSize") int iPageSize,
                                                                         @Query("iNeedZennoRio") int iNeedZennoRio,
                                                                         @Query("iChannel") int iChannel,
                                                                         @Query("iCloudType") int iCloudType,
                                                                         @Query("iNeedHighFrameGame") int iNeedHighFrameGame);


    /**
     * 获取周热门游戏榜
     */
    @GET("/v1/billboard/weekgames")
    Observable<Response<HttpResp<List<GameRankBean>>>> getGameWeekHotList(@Query("iNeedHighFrameGame") int iNeedHighFrameGame);

    /**
     * Calls the same /v1/billboard/weekgames path as getGameWeekHotList but sends the query key
     * rand in place of iNeedHighFrameGame. The two requests therefore differ only in that one
     * parameter and decode into the same List of GameRankBean. iRand is a primitive and always
     * appears in the URL. For example, get4GamesInWeekHotList(7) requests
     * /v1/billboard/weekgames?rand=7. Neither method sends the other's key.
     */
    @GET("/v1/billboard/weekgames")
    Observable<Response<HttpResp<List<GameRankBean>>>> get4GamesInWeekHotList(@Query("rand") int iRand);


    /**
     * 获取新游榜
     */
    @GET("/v1/billboard/latestgames")
    Observable<Response<HttpResp<List<GameRankBean>>>> getGameNewRankList(@Query("iNeedHighFrameGame") int iNeedHighFrameGame);

    /**
     * 获取等级详情
     */
    @GET("/user/usercenter/getleveldetail")
    Observable<Response<HttpResp<MyLevelDetailBean>>> getMyLevelDetailInfo();

    /**
     * 获取推荐云游戏
     */
    @FormUrlEncoded
    @POST("/user/zennorio/recommend")
    Observable<Response<HttpResp<List<ZennoRioNoQueueBean>>>> getRecommendZennoRio(@Field("szSpeedTest") String szSpeedTest,
                                                                                     @Field("iGameID") Long iGameID);


    /**
     * 查询主播是否在线
     */
    @GET("/user/anchor/isonline")
    Observable<Response<HttpResp<AnchorInfoBean>>> getAnchorInfo(@Query("iChannelType") int iChannelType,
                                                                 @Query("iAnchorID") long iAnchorID);

    /**
     * 获取云游戏信息
     */
    @GET("/user/zennorio/getuserinfo")
    Observable<Response<HttpResp<UserZennoRioInfoBean>>> getUserZennoRioInfo(@Query("iUserUID") String iUserUID);

    /**
     * 获取云游戏限制时间
     */
    @GET("/v1/cloudgame/GetUserGameInterval")
    Observable<Response<HttpResp<CloudTimeLimitBean>>> getCloudTimeLimit(@Query("iGameID") long iGameID,
                                                                         @Query("iCloudType") int iCloudType);


    /**
     * 获取游戏合集信息
     */
    @GET("/user/zennorio/getcollectionstatus")
    Observable<Response<HttpResp<List<CollectionGameInfoBean>>>> getCollectionStatus(@Query("iCollectionID") long iCollectionID);

    /**
     * 跳过游戏合集
     */
    @FormUrlEncoded
    @POST("/user/zennorio/skipcollectiongame")
    Observable<Response<HttpResp<Void>>> skipCollectionGamePlay(@Field("iCollectionID") long iCollectionID,
                                                                @Field("iGameID") long iGameID);


    /**
     * 查询是否可以加速
     */
    @GET("/user/zennorio/canspeedup")
    Observable<Response<HttpResp<CanSpeedUpBean>>> queryCanSpeedUp();

    /**
     * 开启加速
     */
    @FormUrlEncoded
    @POST("/user/zennorio/speedup")
    Observable<Response<HttpResp<Void>>> cmccSpeedUp(@Field("szPackageName") String szPackageName,
                                                     @Field("iNetWorkType") int iNetWorkType,
                                                     @Field("szOSType") String szOSType,
                                                     @Field("szPrivateIPv4") String szPrivateIPv4,
                                                     @Field("szDestinationIPAddressList") String szDestinationIPAddressList,
                                                     @Field("iVerID") long iVerID,
                                                     @Field("iCloudType") int iCloudType
    );

    /**
     * 停止加速
     */
    @GET("/user/zennorio/stopspeedup")
    Observable<Response<HttpResp<Void>>> cmccStopSpeedUp();

    /**
     * 反馈云游戏
     */
    @FormUrlEncoded
    @POST("/v1/user/feedback")
    Observable<Response<HttpResp<Void>>> sendZennoRioFeedback(
            @Field("device_id") String device_id,
            @Field("iTimeStamp") long iTimeStamp,
            @Field("identity") long identity,
            @Field("szReason") String szReason,
            @Field("tag") String tag
    );

    /**
     * 云游戏心跳
     */
    @FormUrlEncoded
    @POST("/v1/user/heartbeat")
    Observable<Response<HttpResp<ZennoRioHeartbeatBean>>> zennoRioHeartbeat(@Field("iFactType") int iFactType,
                                                                              @Field("iDuration") Integer iDuration);

    /**
     * 云游戏心跳
     */
    @FormUrlEncoded
    @POST("/v1/user/heartbeatProxy")
    Observable<Response<HttpResp<ZennoRioHeartbeatBean>>> zennoRioHeartbeatProxy(@Field("iFactType") int iFactType,
                                                                               @Field("iDuration") Integer iDuration);

    /**
     * 获取会员入口
     */
    @GET("/user/zennorio/vipentry")
    Observable<Response<HttpResp<VipEntryBean>>> getVipEntry();


    /**
     * 获取会员信息
     *
     * @param channelID 渠道
     */
    @GET("/user/zennorio/getvipinfo")
    Observable<Response<HttpResp<UfoVipBean>>> getVipInfo(@Query("szChannel") String channelID);


    /**
     * 上报卡片点击
     *
     * @param id 卡片ID
     */
    @FormUrlEncoded
    @POST("/user/zennorio/feedcardclick")
    Observable<Response<HttpResp<Void>>> feedCardClick(@Field("iCardID") long id);

    /**
     * 获取好玩卡片详情
     *
     * @param iCardID 卡片ID
     */
    @GET("/user/zennorio/getfeedcarddetail")
    Observable<Response<HttpResp<HaoWanBean>>> getHaoWanCard(@Query("iCardID") long iCardID);

    /**
     * 获取剩余畅玩时间
     */
    @GET("/v1/cloudgame/GetPlayTimeRest")
    Observable<Response<HttpResp<ElsaViaRestTime>>> getElsaViaRestTime();


    /**
     * First of three overloads named getPlayedGameList, which Java tells apart by argument types:
     * (int, int, int, int) here, (int, int, String) next and (String) last. This one and the next
     * share /user/gamestore/playedlist and Rows of MyGamePlayedBean but send different keys. This
     * one sends iNeedZennoRio and iNeedHighFrameGame, and the next sends iTargetUID. The third
     * goes to /graph/app/home/PlayedGame and returns MyPlayedGameBean instead. For example,
     * getPlayedGameList(1, 20, 1, 0) requests
     * iPageNum=1&iPageSize=20&iNeedZennoRio=1&iNeedHighFrameGame=0.
     */
    @GET("/user/gamestore/playedlist")
    Observable<Response<HttpResp<Rows<MyGamePlayedBean>>>> getPlayedGameList(@Query("iPageNum") int iPageNum,
                                                                             @Query("iPageSize") int iPageSize,
                                                                             @Query("iNeedZennoRio") int iNeedZennoRio,
                                                                             @Query("iNeedHighFrameGame") int iNeedHighFrameGame
    );

    /**
     * 获取玩过的游戏
     */
    @GET("/user/gamestore/playedlist")
    Observable<Response<HttpResp<Rows<MyGamePlayedBean>>>> getPlayedGameList(
            @Query("iPageNum") int iPageNum,
            @Query("iPageSize") int iPageSize,
            @Query("iTargetUID") String iTargetUID
    );

    /**
     * 获取玩过的游戏
     */
    @GET("/graph/app/home/PlayedGame")
    Observable<Response<HttpResp<MyPlayedGameBean>>> getPlayedGameList(@Query("iTargetUID") String iTargetUID);

    /**
     * 通过token绑定QQ
     */
    @GET("/wx/bindqqbytoken")
    Observable<Response<HttpResp<Void>>> bindQQ2WX(@Query("szAccessToken") String szAccessToken);

    /**
     * 绑定微信
     */
    @GET("/wx/bindwxqq")
    Observable<Response<HttpResp<Void>>> bindWX2QQ(@Query("iQQ") String iQQ,
                                                   @Query("szOpenID") String szOpenID,
                                                   @Query("szAccessToken") String szAccessToken);

    /**
     * 获取隐私设置信息
     */
    @GET("/v1/user/privacy/GetAllSet")
    Observable<Response<HttpResp<PrivacySetAllBean>>> getAllSet();

    /**
     * 设置隐私设置信息
     */
    @POST("/v1/user/privacy/SetOne")
    Observable<Response<HttpResp<Void>>> setOneSet(@Body PrivacyRequestSetOneBean bean);

    /**
     * 查询别人信息
     *
     * @param targetUid 目标用户ID
     */
    @GET("/v1/user/privacy/GetAccessInfo")
    Observable<Response<HttpResp<PrivacyOtherSetBean>>> getAccessInfo(@Query("iTargetUID") String targetUid);

    /**
     * 查询隐私开关状态
     *
     * @param type 开关类型
     */
    @GET("/v1/user/private/switch/detail")
    Observable<Response<HttpResp<PrivacyRequestBean>>> getPrivacyBindStatus(@Query("type") int type);

    /**
     * 设置隐私开关
     */
    @POST("/v1/user/private/switch/set")
    Observable<Response<HttpResp<Void>>> privacySwitchSet(@Body PrivacyRequestBean bean);


    /**
     * Takes no parameters and reads /v1/user/coupon/fallings into HttpResp of UfoVipTicketBean.
     * Nothing in this declaration identifies a user, so any user context has to come from outside
     * it. The declared bean is the whole contract here: changing UfoVipTicketBean requires the
     * reply to keep matching its fields under the registered converter.
     */
    @GET("/v1/user/coupon/fallings")
    Observable<Response<HttpResp<UfoVipTicketBean>>> getVipTicketList();


    /**
     * 获取微信人脸识别跳转地址
     */
    @GET("/v1/user/queryFaceJumpWxUrl")
    Observable<Response<HttpResp<WxFaceIdentifyBean>>> getWXFaceIdentify(@Query("guideURL") String url);

    /**
     * 获取付费奖励时长进度
     */
    @GET("/user/zennorio/payrewardtimeprocess")
    Observable<Response<HttpResp<PayRewardTimeProcessBean>>> getPayRewardTimeProcess();


    /**
     * 获取付费奖励配置信息
     */
    @GET("/v1/common/payrewardconf")
    Observable<Response<HttpResp<PayRewardDescBean>>> getPayRewardDesc();


    /**
     * 上报执行结果
     */
    @FormUrlEncoded
    @POST("/v1/user/reportExecute")
    Observable<Response<HttpResp<Void>>> reportExecute(
            @Field("szInstrTraceId") String szInstrTraceId,
            @Field("szRuleName") String szRuleName
    );

    /**
     * 查询评论权限
     */
    @GET("/v1/gamescore/GetAccess")
    Observable<Response<HttpResp<Map<String, Boolean>>>> getCommentAccess();

    /**
     * Sends iGameScoreID and iCommentID as query values to /v1/gamescore/Reject with a GET request
     * and receives only the HttpResp status, with a Void payload. Both ids are primitive longs, so
     * both always appear. For example, rejectGameComment(42L, 7L) requests
     * iGameScoreID=42&iCommentID=7. getCommentAccess above reads a Boolean map from
     * /v1/gamescore/GetAccess, a separate request that this method does not make.
     */
    @GET("/v1/gamescore/Reject")
    Observable<Response<HttpResp<Void>>> rejectGameComment(@Query("iGameScoreID") long gameScoreID,
                                                           @Query("iCommentID") long commentID);

    // 获取分享token
    @GET("/v1/user/share/token")
    Observable<Response<HttpResp<ShareToken>>> getUserShareToken();

    // 查询信用分礼包限制
    @GET("/v1/creditscore/gift/querylimit")
    Observable<Response<HttpResp<RetBean>>> getCreditScore();

    // 查询收藏列表
    @POST("/graph/app/FavList")
    Observable<Response<HttpResp<FavListResponseBean>>> getUserArticleFavList(@Body FavListRequestBean requestBean);


    /**
     * 获取渠道游戏安装包信息
     */
    @GET("/v1/channel/GetGameChannelApkURL")
    Observable<Response<HttpResp<ChannelGameApkInfoBean>>> getChannelGameApkInfo(@Query("iCloudType") int iCloudType,
                                                                                 @Query("iDeviceType") int iDeviceType,
                                                                                 @Query("iGameID") long iGameID,
                                                                                 @Query("szChannelID") String szChannelID
    );


    /**
     * 获取用户真实ip
     */
    @GET("/v2/api/client-info")
    Observable<Response<HttpResp<ClientIpInfoBean>>> getClientIpInfo();

    /**
     * Reads /user/zennorio/feedcardlist as Rows of HaoWanBean. getHaoWanCard decodes the same bean
     * for a single card chosen by iCardID, and feedCardClick posts a card id under the same key.
     * iNeedHighFrameGame is the only parameter and, being a primitive int, is always sent; for
     * example, getHaoWanList(1) requests ?iNeedHighFrameGame=1. No page number or size is sent, so
     * how many rows come back is up to the reply.
     */
    @GET("/user/zennorio/feedcardlist")
    Observable<Response<HttpResp<Rows<HaoWanBean>>>> getHaoWanList(@Query("iNeedHighFrameGame") int iNeedHighFrameGame);

    /**
     * Looks up /v1/operator/GetOperatorInfo by the string spID and decodes
     * OperatorInfoResponseAllBean. Retrofit URL-encodes the value, so spaces or ampersands in spID
     * do not split the query. A null spID removes the key, and the request then carries no
     * parameters at all.
     */
    @GET("/v1/operator/GetOperatorInfo")
    Observable<Response<HttpResp<OperatorInfoResponseAllBean>>> getOperatorInfo(@Query("spID") String spID);


    /**
     * 获取云游戏浮窗配置
     */
    @GET("/graph/app/GetCGFloat")
    Observable<Response<HttpResp<UfoFloatConfigBaseBean>>> getFloatBannerList(@Query("iGameID") long iGameID,
                                                                 @Query("version") String version
    );


    /**
     * 获取文章列表
     */
    @GET("/user/simplearticle/list")
    Observable<Response<HttpResp<Rows<UfoRecommendBean>>>> getZonelist(@Query("iChannel") int iChannel,
                                                                       @Query("iChannelID") int iChannelID,
                                                                       @Query("iSubChannelID") int iSubChannelID,
                                                                       @Query("iPageNum") int iPageNum,
                                                                       @Query("iPageSize") int iPageSize
    );

    /**
     * 专区资讯
     */
    @GET("/user/simplearticle/zonelistbygameid")
    Observable<Response<HttpResp<Rows<UfoZoneDetailBean>>>> getZoneListByGameId(@Query("iPageNum") int iPageNum,
                                                                                @Query("iPageSize") int iPageSize,
                                                                                @Query("iGameIDs") String iGameIDs);


    /**
     * 获取专区详情
     */
    @GET("/user/simplearticle/getzonedetail")
    Observable<Response<HttpResp<UfoZoneDetailBean>>> getZoneDetail(@Query("iZoneID") int iZoneID);


    /**
     * 提交身份认证
     */
    @GET("/user/testuser/submitidentityauth")
    Observable<Response<HttpResp<Boolean>>> setUserNameAuth(@Query("szContent") String content);


    /**
     * 更新身份认证
     */
    @GET("/user/testuser/updateidentityauth")
    Observable<Response<HttpResp<Boolean>>> updateUserNameAuth(@Query("szContent") String content);

    /**
     * 获取短信验证码
     */
    @GET("/user/credit/sendsms")
    Observable<Response<HttpResp<Void>>> getPhoneVerifyCode();

    /**
     * 校验短信验证码
     */
    @GET("/user/credit/verifysms")
    Observable<Response<HttpResp<Void>>> checkPhoneVerifyCode(@Query("szSMSCode") String smsCode);


    /**
     * 获取认证url
     */
    @GET("/user/credit/getauthurl")
    Observable<Response<HttpResp<ZXAuthBean>>> getZxAuthUrl(@Query("szRealName") String szRealName,
                                                            @Query("szRealID") String szRealID,
                                                            @Query("szState") String szState
    );


    /**
     * 设置实名信息
     */
    @FormUrlEncoded
    @POST("/user/credit/setname")
    Observable<Response<HttpResp<Void>>> setZxUserInfo(@Field("szRealName") String szRealName,
                                                       @Field("szRealID") String szRealID
    );


    /**
     * 获取实名信息
     */
    @GET("/user/credit/getname")
    Observable<Response<HttpResp<ZxUserInfoBean>>> getZxUserInfo();

    /**
     * 获取用户全部勋章
     */
    @GET("/user/medal/getall")
    Observable<Response<HttpResp<List<UserMedalInfoBean>>>> getUserAllMedals(@Query("iQQ") String iQQ, @Query("iType") int iType);

    /**
     * 获取用户全部vip身份
     */
    @GET("/user/prerogative/userviplist")
    Observable<Response<HttpResp<List<UserVipInfoBean>>>> getUserVipListInfo(@Query("iUserUID") String iUserUID);

    /**
     * 获取用户头像框信息
     */
    @GET("/user/props/headerframe")
    Observable<Response<HttpResp<Map<String, UserHeadProfileBean>>>> getUserHeadProfileInfo(@Query("iQQ") String iQQ, @Query("iType") int iType);


    /**
     * 查询账号是否已注销
     */
    @GET("/user/usercenter/isclear")
    Observable<Response<HttpResp<UserIsClearBean>>> isUserAccountClear(@Query("iUID") String iUID);

    /**
     * 上传推送token
     */
    @FormUrlEncoded
    @POST("user/testuser/updatetoken")
    Observable<Response<HttpResp<Void>>> uploadXgToken(@Field("szToken") String szToken);

    /**
     * 新版举报
     */
    @FormUrlEncoded
    @POST("user/newreport/add")
    Observable<Response<HttpResp<List<Void>>>> addNewReport(@Field("iID") long iID,
                                                            @Field("iCommentID") long iCommentID,
                                                            @Field("iType") int iType,
                                                            @Field("iReportType") int iReportType,
                                                            @Field("szReason") String szReason);

    /**
     * 查询是否已答题
     */
    @GET("/user/question/isanswered")
    Observable<Response<HttpResp<String>>> checkIsAnswerdQuestionRx();

    /**
     * 下载文件，支持断点续传
     */
    @GET
    @Streaming
    Observable<Response<ResponseBody>> downloadFileWithUrlRx(@Url String url, @Header("Range") String range);

    /**
     * 预约游戏提醒
     */
    @FormUrlEncoded
    @POST("/user/gamestore/reserve")
    Observable<Response<HttpResp<Void>>> gameAppointmentReminder(@Field("iGameID") long iGameID,
                                                                 @Field("iMobileType") int iMobileType);

    /**
     * 上报游戏下载
     */
    @FormUrlEncoded
    @POST("user/gamestore/download")
    Observable<Response<HttpResp<Void>>> gameRecommendDownload(@Field("iGameID") long iGameID);

    /**
     * 取消预约游戏提醒
     */
    @FormUrlEncoded
    @POST("/user/gamestore/unreserve")
    Observable<Response<HttpResp<Void>>> gameUnappointmentReminder(@Field("iGameID") long iGameID,
                                                                   @Field("iMobileType") int iMobileType);

    /**
     * 获取学院信息
     */
    @GET("/user/classroom/getdetail")
    Observable<Response<HttpResp<AcademyBean>>> getAcademyInfo();

    /**
     * 领取学院任务奖励
     */
    @GET("/user/classroom/getreward")
    Observable<Response<HttpResp<Void>>> getAcademyTaskReward(@Query("iType") int iType);

    /**
     * 获取登录token
     */
    @POST("/v1/auth/GetAccessToken")
    Observable<Response<HttpResp<LoginInfoBean>>> getAccessToken(@Body AccessTokenRequestBean request);

    /**
     * 领取周活跃奖励
     */
    @POST("user/weekactive/getreward")
    Observable<Response<HttpResp<Void>>> getActiveReward();

    /**
     * Calls /user/gamestore/actionlist with the same iActionType and iMobileType keys as
     * getActionList and getLaterGameList. The three declarations differ only in the element type
     * the reply is decoded into, which here is AppointmentBean. Choosing among them changes only
     * how the reply is decoded, not what is requested, so the bean must match the list the given
     * iActionType value brings back.
     */
    @GET("/user/gamestore/actionlist")
    Observable<Response<HttpResp<List<AppointmentBean>>>> getAppointedList(@Query("iActionType") int iActionType,
                                                                           @Query("iMobileType") int iMobileType);

    /**
     * 获取预约游戏详情
     */
    @GET("user/gamestore/detail")
    Observable<Response<HttpResp<AppointmentBean>>> getAppointmentDetail(@Query("iGameID") long iGameID);

    /**
     * 获取预约游戏列表
     */
    @GET("/user/gamestore/subscribelist")
    Observable<Response<HttpResp<Rows<AppointmentBean>>>> getAppointmentList(@Query("iPageNum") int iPageNum,
                                                                             @Query("iPageSize") int iPageSize,
                                                                             @Query("iOrder") int iOrder,
                                                                             @Query("iMobileType") int iMobileType);

    /**
     * 获取认证主播列表
     */
    @POST("/v1/live/GetCertifAnchorList")
    Observable<Response<HttpResp<LiveStreamDataBean>>> getCertifAnchorList(@Body RequestBody requestBody);

    /**
     * 获取每日任务评论
     */
    @GET("user/comment/querycomment")
    Observable<Response<HttpResp<DailyCommentResultBean>>> getDailyTaskComments(@Query("iID") String iID,
                                                                               @Query("iType") int iType,
                                                                               @Query("iQQ") String iQQ,
                                                                               @Query("iPID") int iPID,
                                                                               @Query("iStart") int iStart,
                                                                               @Query("iNum") int iNum,
                                                                               @Query("iSortType") int iSortType);

    /**
     * 获取道具城订单列表
     */
    @GET("/v1/djc/order/list")
    Observable<String> getDaoJuChengList(@Query("iOrderStatus") int iOrderStatus,
                                         @Query("iPageNum") int iPageNum,
                                         @Query("iPageSize") int iPageSize);

    /**
     * 获取道具城订单数量
     */
    @GET("/v1/djc/order/count")
    Observable<Response<HttpResp<Integer>>> getDaoJuChengOrderCount(@Query("iOrderStatus") int iOrderStatus);

    /**
     * 获取已结束公测产品
     */
    @GET("/user/version/getendtestlist")
    Observable<Response<HttpResp<GamerListRows<GameEndTestBean>>>> getEndPublicTestProducts();

    /**
     * 获取人脸识别key
     */
    @GET("user/version/getfacekey")
    Observable<Response<HttpResp<FaceKeyBean>>> getFaceKey(@Query("iProductID") long iProductID,
                                                           @Query("iVerID") long iVerID);

    /**
     * 获取关注游戏详情
     */
    @GET("graph/app/GetFocusGameDetail")
    Observable<Response<HttpResp<GameDetailResponseBean>>> getFocusGameDetail(@Query("iGameID") long iGameID,
                                                                              @Query("version") int version);

    /**
     * 获取关注游戏列表
     */
    @POST("/graph/app/GetFocusGame")
    Observable<Response<HttpResp<FocusGameResponseBean>>> getFocusGameList(@Body FocusGameRequestBean request);

    /**
     * 获取关注数
     */
    @GET("/user/gamestore/focuslistnum")
    Observable<Response<HttpResp<FollowNumBean>>> getFocuslistnum(@Query("iTargetQQ") String iTargetQQ);

    /**
     * 获取游戏分类列表
     */
    @GET("/graph/app/GetGameCategoryList")
    Observable<Response<HttpResp<GameCategoryBean>>> getGameCategoryList();

    /**
     * 获取游戏详情
     */
    @GET("graph/app/GetGameDetail")
    Observable<Response<HttpResp<GameDetailRequestBean>>> getGameDetail(@Query("iGameID") long iGameID,
                                                                        @Query("version") int version);

    /**
     * 获取推荐游戏列表
     */
    @GET("user/gamestore/feedlist")
    Observable<Response<HttpResp<RecommendGameBean>>> getGameRecommendList(@Query("iQQ") String iQQ,
                                                                           @Query("iNeedZennoRio") int iNeedZennoRio);

    /**
     * 获取我的游戏评分
     */
    @GET("user/gamescore/getmine")
    Observable<Response<HttpResp<List<GameRecommendScoreCommentBean>>>> getGameRecommendMyComment(@Query("iGameID") long iGameID);

    /**
     * 获取游戏评分列表
     */
    @GET("user/gamescore/list")
    Observable<Response<HttpResp<List<GameRecommendScoreCommentBean>>>> getGameRecommendScoreComment(@Query("iGameID") long iGameID,
                                                                                                     @Query("iPageNum") int iPageNum,
                                                                                                     @Query("iPageSize") int iPageSize,
                                                                                                     @Query("iOrder") int iOrder,
                                                                                                     @Query("iScore") String iScore);

    /**
     * 根据ID获取游戏评分
     */
    @GET("user/gamescore/getone")
    Observable<Response<HttpResp<List<GameRecommendScoreCommentBean>>>> getGameRecommendScoreCommentByID(@Query("iGameScoreID") long iGameScoreID);

    /**
     * 获取带回复的游戏评分列表
     */
    @GET("/user/gamescore/list2")
    Observable<Response<HttpResp<List<GameRecommendScoreCommentBean>>>> getGameRecommendScoreCommentWithReplys(@Query("iGameID") long iGameID,
                                                                                                               @Query("iPageNum") int iPageNum,
                                                                                                               @Query("iPageSize") int iPageSize,
                                                                                                               @Query("iOrder") int iOrder,
                                                                                                               @Query("iScore") String iScore,
                                                                                                               @Query("iFilter") int iFilter,
                                                                                                               @Query("iNeedFollowStatus") int iNeedFollowStatus);

    /**
     * 获取游戏角色信息
     */
    @GET("/user/gamerole/getroledetail")
    Observable<Response<HttpResp<GameRoleInfoBean>>> getGameRoleInfo(@Query("iTargetUID") String iTargetUID,
                                                                      @Query("iGameID") long iGameID);

    /**
     * 获取游戏搜索热词
     */
    @GET("user/gamestore/hotwords")
    Observable<Response<HttpResp<RecommendSearchHotwordsBean>>> getGameSearchHotwords();

    /**
     * 获取游戏置顶文章
     */
    @GET("/user/simplearticle/gettoparticle")
    Observable<Response<HttpResp<List<GameTopArticleBean>>>> getGameTopArticle(@Query("iGameID") long iGameID);

    /**
     * 获取想玩游戏列表
     */
    @GET("user/gamestore/wantlist")
    Observable<Response<HttpResp<GameWantsBean>>> getGameWantsList(@Query("iPageNum") int iPageNum,
                                                                   @Query("iPageSize") int iPageSize);

    /**
     * 获取首页banner数据
     */
    @GET("/graph/app/home/v3")
    Observable<Response<HttpResp<HomeBannerBaseBean>>> getHomeBannerGraph(@Query("iChannel") int iChannel,
                                                                          @Query("szChannel") String szChannel,
                                                                          @Query("szVersion") String szVersion);

    /**
     * 获取首页banner列表
     */
    @GET("/v1/banner/list")
    Observable<Response<HttpResp<List<HomeTopBannerBean>>>> getHomeBannerList(@Query("iChannel") int iChannel,
                                                                              @Query("szChannel") String szChannel,
                                                                              @Query("szLocation") String szLocation,
                                                                              @Query("szVersion") String szVersion,
                                                                              @Query("iNeedHighFrameGame") int iNeedHighFrameGame);

    /**
     * 获取首页banner列表
     */
    @GET("/v1/banner/list2")
    Observable<Response<HttpResp<UfoBanner2Bean>>> getHomeBannerList2(@Query("iChannel") int iChannel,
                                                                      @Query("szChannel") String szChannel,
                                                                      @Query("szLocation") String szLocation,
                                                                      @Query("szVersion") String szVersion);

    /**
     * 获取首页数据
     */
    @GET("/user/banner/gethomedata")
    Observable<Response<HttpResp<Rows<UfoHomeBean>>>> getHomeDataList(@Query("iMobileType") int iMobileType,
                                                                      @Query("iPageNum") int iPageNum,
                                                                      @Query("iPageSize") int iPageSize,
                                                                      @Query("iNeedCollectionMod") int iNeedCollectionMod,
                                                                      @Query("iNeedHighFrameGame") int iNeedHighFrameGame,
                                                                      @Query("iNeedLiveMod") int iNeedLiveMod);

    /**
     * 获取已结束申请的产品
     */
    @GET("/user/version/getendapplylist")
    Observable<Response<HttpResp<GamerListRows<GameTestListBean>>>> getHomePageApplyEndProducts();

    /**
     * 获取申请中的产品
     */
    @GET("/user/version/getapplylist")
    Observable<Response<HttpResp<List<ApplyProductBean>>>> getHomePageApplyProducts();

    /**
     * 获取测试中的产品
     */
    @GET("/user/version/gettestlist")
    Observable<Response<HttpResp<List<DoingProductBean>>>> getHomePageDoingProducts(@Query("iMobileType") int iMobileType,
                                                                                    @Query("iIncludeLimitPublicTest") int iIncludeLimitPublicTest);

    /**
     * 获取已结束的产品
     */
    @GET("/user/version/getendlist")
    Observable<Response<HttpResp<List<DoingProductBean>>>> getHomePageDoneProducts();

    /**
     * 获取已参加的测试
     */
    @Deprecated
    @GET("/user/version/getjoinedalltest")
    Observable<Response<HttpResp<List<DoingProductBean>>>> getJoinedTest(@Query("iMobileType") int iMobileType,
                                                                         @Query("iIncludeLimitPublicTest") int iIncludeLimitPublicTest);

    /**
     * 分页获取已参加的测试
     */
    @GET("/user/version/getjoinedalltestnew")
    Observable<Response<HttpResp<Rows<DoingProductBean>>>> getJoinedTest(@Query("iPageNum") int iPageNum,
                                                                         @Query("iPageSize") int iPageSize,
                                                                         @Query("iMobileType") int iMobileType,
                                                                         @Query("iIncludeLimitPublicTest") int iIncludeLimitPublicTest);

    /**
     * Third declaration on /user/gamestore/actionlist with iActionType and iMobileType, decoding
     * the list as LaterGameBean; getActionList uses GameStoreBean and getAppointedList uses
     * AppointmentBean. Calling any of the three with the same arguments sends an identical
     * request. Likewise, getLaterPlayList and getLaterPlayGamList both call
     * /user/gamestore/laterlist with iMobileType alone. They decode into GameStoreBean and
     * QuickPlayGameBean respectively.
     */
    @GET("/user/gamestore/actionlist")
    Observable<Response<HttpResp<List<LaterGameBean>>>> getLaterGameList(@Query("iActionType") int iActionType,
                                                                         @Query("iMobileType") int iMobileType);

    /**
     * 获取稍后玩列表
     */
    @GET("/user/gamestore/laterlist")
    Observable<Response<HttpResp<List<QuickPlayGameBean>>>> getLaterPlayGamList(@Query("iMobileType") int iMobileType);

    /**
     * 获取开房信息
     */
    @GET("/user/zennorio/getcreateroominfo")
    Observable<Response<HttpResp<LivingRoomInfoBean>>> getLivingRoomInfo(@Query("iDeviceID") String iDeviceID);

    /**
     * 获取我的预约列表
     */
    @GET("/graph/app/MyReservedPage")
    Observable<Response<HttpResp<Rows<OtherAppointmentBean>>>> getMineAppointedList(@Query("iPageNum") int iPageNum,
                                                                                    @Query("iPageSize") int iPageSize);

    /**
     * 获取他人预约列表
     */
    @GET("/graph/app/OtherReservedPage")
    Observable<Response<HttpResp<Rows<OtherAppointmentBean>>>> getOtherAppointedList(@Query("iTargetUID") String iTargetUID,
                                                                                     @Query("iPageNum") int iPageNum,
                                                                                     @Query("iPageSize") int iPageSize);

    /**
     * Shares /user/gamestore/getlist with getListByGameIDs but sends iProductID and szGameIDs
     * instead of iNeedZennoRio, iFilterChannel and iFilterZennoRio. It also decodes the list as
     * LaterGameBean rather than SortOneGameBean. szGameIDs is one string, so the caller decides
     * how several ids are joined, and Retrofit writes it URL-encoded. iProductID is a primitive
     * int and always sent; for example, getQuickPlayGamList(3, ids) requests iProductID=3 followed
     * by szGameIDs with the encoded ids.
     */
    @GET("/user/gamestore/getlist")
    Observable<Response<HttpResp<List<LaterGameBean>>>> getQuickPlayGamList(@Query("iProductID") int iProductID,
                                                                            @Query("szGameIDs") String szGameIDs);

    /**
     * 获取推荐游戏
     */
    @GET("/user/gamestore/recommend")
    Observable<Response<HttpResp<List<DiscoverGameBean>>>> getRecommendGamList();

    /**
     * 获取攻略文章列表
     */
    @GET("/user/simplearticle/list")
    Observable<Response<HttpResp<GamerListRows<SimpleArticleBean>>>> getStrategy(@Query("iGameID") long iGameID,
                                                                                 @Query("iType") int iType,
                                                                                 @Query("iHotType") int iHotType,
                                                                                 @Query("iPageNum") int iPageNum,
                                                                                 @Query("iPageSize") int iPageSize);

    /**
     * 获取用户收藏文章
     */
    @GET("/user/article/getfavorite")
    Observable<Response<HttpResp<BBSListArticleBeanWrapper>>> getUserArticleFavorites(@Query("iUserQQ") String iUserQQ,
                                                                                      @Query("iType") int iType,
                                                                                      @Query("iPageNum") int iPageNum,
                                                                                      @Query("iPageSize") int iPageSize,
                                                                                      @Query("iIndex") int iIndex,
                                                                                      @Query("iProductID") int iProductID);

    /**
     * 获取用户发表的文章
     */
    @GET("/user/simplearticle/getuserarticle")
    Observable<Response<HttpResp<Rows<UserInfoArticleBean>>>> getUserCommentArticle(@Query("iViewUID") long iViewUID,
                                                                                    @Query("iPageNum") int iPageNum,
                                                                                    @Query("iPageSize") int iPageSize);

    /**
     * 获取用户关注的游戏
     */
    @GET("/user/gamestore/focuslist")
    Observable<Response<HttpResp<GamerListRows<GameFavoriteBean>>>> getUserGameFavorites(@Query("iTargetQQ") String iTargetQQ,
                                                                                         @Query("iPageNum") int iPageNum,
                                                                                         @Query("iPageSize") int iPageSize,
                                                                                         @Query("iNeedZennoRio") int iNeedZennoRio,
                                                                                         @Query("iNeedHighFrameGame") int iNeedHighFrameGame);

    /**
     * 获取用户键值
     */
    @GET("/user/userkv/get")
    Observable<Response<HttpResp<String>>> getUserKv(@Query("iKVType") int iKVType, @Query("szKey") String szKey);

    /**
     * 获取版本任务
     */
    @GET("master/misc/getvertask")
    Observable<Response<HttpResp<List<VersionTaskBean>>>> getVerTaskRx(@Query("iProductID") int iProductID,
                                                                       @Query("iVerID") int iVerID,
                                                                       @Query("iPageNum") int iPageNum,
                                                                       @Query("iPageSize") int iPageSize);

    /**
     * 获取版本任务
     */
    @GET("task/misc/getvertask")
    Observable<Response<HttpResp<VersionTaskRows>>> getVerTaskWrapperRx(@Query("iVerID") int iVerID,
                                                                        @Query("iPageNum") int iPageNum,
                                                                        @Query("iPageSize") int iPageSize);

    /**
     * 加入稍后玩
     */
    @FormUrlEncoded
    @POST("/user/gamestore/later")
    Observable<Response<HttpResp<Void>>> laterPlayGame(@Field("iGameID") long iGameID,
                                                       @Field("iMobileType") int iMobileType);

    /**
     * 修改我的游戏评分
     */
    @FormUrlEncoded
    @POST("user/gamescore/modify")
    Observable<Response<HttpResp<PublishResultBean>>> modifyMyComment(@Field("iGameScoreID") long iGameScoreID,
                                                                      @Field("iScore") long iScore,
                                                                      @Field("szComment") String szComment,
                                                                      @Field("szTitle") String szTitle,
                                                                      @Field("szImages") String szImages);

    /**
     * graphql查询
     */
    @FormUrlEncoded
    @POST("/graphql")
    Observable<Response<String>> query(@Field("query") String query);

    /**
     * 上报玩家登录
     */
    @POST("/v1/tglog/playerlogin")
    Observable<Response<HttpResp<Void>>> reportPlayerLogin(@Body LoginReportBean bean);

    /**
     * 上报玩家注册
     */
    @POST("/v1/tglog/playerregister")
    Observable<Response<HttpResp<Void>>> reportPlayerRegister(@Body LoginReportBean bean);

    /**
     * 上报用户行为次数
     */
    @POST("/v1/user/action/count")
    Observable<Response<HttpResp<Void>>> reportUserActionCount(@Body UserActionReportBean bean);

    /**
     * 上报搜索词
     */
    @GET("/gamer/search/report")
    Observable<Response<HttpResp<Void>>> reportUserSearchWords(@Query("szSearch") String szSearch);

    /**
     * 上报视频播放时长
     */
    @POST("/v1/videorec/Report")
    Observable<Response<HttpResp<String>>> reportVideoTime(@Body VideoTimeReportBean bean);

    /**
     * 抢学院任务
     */
    @GET("/task/misc/grobtask2")
    Observable<Response<HttpResp<Void>>> rushAcademyTask(@Query("iTaskID") long iTaskID, @Query("iQQ") String iQQ);

    /**
     * 全站搜索
     */
    @GET("/gamer/search")
    Observable<Response<HttpResp<SearchGlobalWrapperBean>>> searchGlobal(@Query("szSearch") String szSearch,
                                                                         @Query("iPageNum") int iPageNum,
                                                                         @Query("iPageSize") int iPageSize);

    /**
     * 搜索游戏
     */
    @GET("/user/gamestore/searchLimit")
    Observable<Response<HttpResp<Rows<GameStoreBean>>>> searchRecommendGame(@Query("szSearch") String szSearch,
                                                                            @Query("iPageNum") int iPageNum,
                                                                            @Query("iPageSize") int iPageSize,
                                                                            @Query("iNeedZennoRio") int iNeedZennoRio,
                                                                            @Query("iNeedHighFrameGame") int iNeedHighFrameGame);

    /**
     * 搜索文章
     */
    @GET("/user/simplearticle/search")
    Observable<Response<HttpResp<Rows<SimpleArticleBean>>>> searchSimpleArticle(@Query("szSearch") String szSearch,
                                                                                @Query("iPageNum") int iPageNum,
                                                                                @Query("iPageSize") int iPageSize);

    /**
     * 上报云游戏错误信息
     */
    @FormUrlEncoded
    @POST("/user/zennorio/senderrormsg")
    Observable<Response<HttpResp<Void>>> sendCGErrorMsg(@Field("iTimeStamp") long iTimeStamp,
                                                        @Field("szIdentity") String szIdentity,
                                                        @Field("szTag") String szTag,
                                                        @Field("szDeviceID") String szDeviceID,
                                                        @Field("szReason") String szReason);

    /**
     * 发表游戏评分
     */
    @FormUrlEncoded
    @POST("user/gamescore/add")
    Observable<Response<HttpResp<PublishResultBean>>> sendMyComment(@Field("iGameID") long iGameID,
                                                                    @Field("iScore") long iScore,
                                                                    @Field("szComment") String szComment,
                                                                    @Field("szTitle") String szTitle,
                                                                    @Field("szImages") String szImages);

    /**
     * 设置用户键值
     */
    @FormUrlEncoded
    @POST("/user/userkv/set")
    Observable<Response<HttpResp<Void>>> setUserKv(@Field("iKVType") int iKVType,
                                                   @Field("szKey") String szKey,
                                                   @Field("szContent") String szContent);

    /**
     * 上报开始下载
     */
    @GET("/user/version/startdownload")
    Observable<Response<HttpResp<Void>>> startDownload(@Query("iVerID") long iVerID,
                                                       @Query("iSupportLimitPublicTest") int iSupportLimitPublicTest);

    /**
     * 提交关注意向
     */
    @FormUrlEncoded
    @POST("/user/gamestore/intention")
    Observable<Response<HttpResp<Void>>> submitIntention(@Field("iGameID") long iGameID,
                                                         @Field("iAnchorIntention") int iAnchorIntention,
                                                         @Field("iWalkthroughIntention") int iWalkthroughIntention,
                                                         @Field("iVideoIntention") int iVideoIntention,
                                                         @Field("iGuildIntention") int iGuildIntention,
                                                         @Field("iQuitFocusGame") int iQuitFocusGame);

    /**
     * 想玩游戏
     */
    @FormUrlEncoded
    @POST("user/gamestore/support")
    Observable<Response<HttpResp<Void>>> supportGameWant(@Field("iGameID") int iGameID);

    /**
     * 取消想玩游戏
     */
    @FormUrlEncoded
    @POST("user/gamestore/unsupport")
    Observable<Response<HttpResp<Void>>> unsupportGameWant(@Field("iGameID") int iGameID);
}
