/*
 * Declares the client's HTTP endpoints as a Retrofit interface: each annotated method stands for
 * one request, and Retrofit builds the implementation from the annotations, so the server only
 * ever sees the path, query, form fields and body, never the Java method name. Each call returns
 * an RxJava 1 Observable that sends nothing until subscribed and sends the request again on every
 * new subscription. Most replies are typed Response<HttpResp<T>>, so a non-2xx status arrives as
 * an ordinary value for the caller to inspect, while failures to connect or to decode end the
 * stream with an error. Several paths are declared twice with different reply or body types, and
 * the default methods at the end build no request of their own; they only forward to annotated
 * methods, and the interface holds no shared state.
 */
package app.api;

import androidx.annotation.Nullable;

import com.tencent.mirora.zennorio.model.ZennoRioInfoBean;
import com.tencent.xfcg.biz.danmu.bean.AddCommentResponeBean;
import com.tencent.mirora.model.bean.AppointmentLibraryGameBean;
import com.tencent.xfcg.biz.util.model.AppointmentStateBean;
import com.tencent.mirora.model.bean.DetailCommentBaseBean;
import com.tencent.mirora.model.bean.GameRecordBean;
import com.tencent.mirora.model.bean.HuyaLiveInfoBaseBean;
import com.tencent.mirora.model.bean.LibraryGameBean;
import com.tencent.mirora.model.bean.SortOneGameBean;
import com.tencent.mirora.model.bean.TestCommentPublishBean;
import com.tencent.mirora.model.bean.TestRedDotBaseBean;
import com.tencent.mirora.model.bean.VideoBaseArticleBean;
import com.tencent.mirora.model.bean.VideoBaseListBean;
import com.tencent.mirora.model.bean.VideoCommentListBean;
import com.tencent.mirora.model.bean.VideoCommentPublishBean;
import com.tencent.mirora.model.bean.VideoDetailArticleBean;
import com.tencent.mirora.model.bean.VideoManagerBaseBean;
import com.tencent.mirora.model.bean.VideoManagerUrlBean;
import com.tencent.mirora.model.graphql.V1Banner;
import com.tencent.gamermm.auth.account.LoginInfoBean;
import com.tencent.gamermm.auth.account.LoginResBean;
import com.tencent.gamermm.auth.account.ThirdLoginInfoManager;
import com.tencent.gamermm.auth.account.WxAuthoUserInfoBean;
import com.tencent.gamermm.interfaze.comm.GamerListRows;
import com.tencent.gamermm.interfaze.comm.HttpResp;

import app.game.model.AccessPermissions;
import app.game.model.ContentResponse;
import app.game.model.AccessTokenBean;
import app.game.model.ActivityResponse;
import app.game.model.AdShareConfig;
import app.game.model.ApiEnvelope;
import app.game.model.AppIdHolder2;
import app.game.model.AppUpgradeInfo;
import app.game.model.AppUserBean;
import app.game.model.ApplyInfo;
import app.game.model.ArticleBanner;
import app.game.model.ArticleInfo;
import app.game.model.ArticleStatusBean;
import app.game.model.AuthResult;
import com.tencent.mirora.model.bean.UfoBanner2Bean;
import app.game.model.BannerConfigBean;
import app.game.model.BannerResponse;
import app.game.model.BattleRequestBean;
import app.game.model.ChannelInfo;
import app.game.model.ChannelInfoBean;
import app.game.model.ClearStatus;
import app.game.model.ClientInfo;
import app.game.data.api.model.ZennoRioCommentBean;
import app.game.data.api.model.ZennoRioCommentRequest;
import app.game.model.CollectionResponse;
import app.game.model.CommentBean;
import app.game.model.CommentIdsRequest;
import com.tencent.xfcg.biz.danmu.bean.DanmuCommentBaseBean;
import app.game.model.CommentPostBean;
import app.game.model.CommentTopInfo;
import app.game.model.CpsMiniGameWrapper;
import com.tencent.mirora.model.bean.RetBean;
import app.game.model.ScoreBean;
import com.tencent.mirora.model.bean.DeeplinkDetailBean;
import app.game.model.DeviceInfoBean;
import app.game.data.api.model.EndgameMakeRequest;
import app.game.model.ErrorResultWrapper;
import app.game.model.FailedImages;
import com.tencent.mirora.model.bean.FavListResponseBean;
import com.tencent.mirora.model.bean.FavListRequestBean;
import app.game.data.api.model.FavoriteActionRequest;
import app.game.model.HomeBean;
import app.game.model.HomeFeedConfig;
import app.game.model.FocusAccountBean;
import app.game.model.FocusGameData;
import app.game.model.FocusGameListBean;
import app.game.model.ForceUpdateConfig;
import app.game.model.GameArticleItem;
import app.game.model.GameArticleListBean;
import app.game.data.api.model.GameCategoryListBean;
import app.game.model.GameDetailData;
import app.game.model.GameHighlightData;
import app.game.model.GameIdsRequest;
import app.game.model.GameInfo;
import app.game.model.GameInfo2;
import app.game.model.GameInfoBean;
import app.game.model.GameLaunchInfo;
import app.game.model.GameReserveDetail;
import app.game.model.GameStoreBean;
import app.game.model.GameScoreRecord;
import app.game.model.GameScoreWrapper;
import app.game.model.GameSearchResult;
import com.tencent.xfcg.biz.bean.SwitchRequestBean;
import app.game.model.GameTestVersion;
import app.game.model.GameVersionInfo;
import app.game.model.GiftListBean2;
import app.game.model.GiftListBean3;
import com.tencent.xfcg.biz.bean.GiftLotteryRequestBean;
import app.game.model.GiftLotteryRequest;
import app.game.model.GiftLotteryResponse;
import app.game.model.GroupPermissionBean;
import app.game.model.PushMessage;
import app.game.model.HomeCardResponse;
import app.game.model.HomeConfig;
import app.game.model.HomeData;
import app.game.model.HomeDataBean;
import app.game.model.HomePageBean;
import app.game.model.HotWordsBean;
import app.game.model.HomePageData;
import app.game.model.HuyaLiveResponse;
import app.game.model.HuyaSubscribeInfo;
import app.game.model.IdListRequest;
import app.game.model.InStatus;
import com.tencent.xfcg.biz.util.model.MasterConfigBean;
import app.game.model.InstructionResult;
import com.tencent.mirora.model.bean.VersionJoinApplyBean;
import app.game.model.LiveBannerResponse;
import app.game.data.api.model.LiveHomeBean;
import app.game.model.MessageListResult;
import app.game.model.NcVersionBean;
import app.game.model.NewUserGameBean;
import app.game.model.NonageConfigBean;
import app.game.model.OfflineDevice;
import app.game.data.api.model.OpenAuthUserInfoBean;
import app.game.data.api.model.OpenAuthUserInfoRequest;
import app.game.model.PageCollBean;
import app.game.model.PageRequest;
import app.game.model.PageResult;
import app.game.model.PagedQueryRequest;
import app.game.model.PagedUidQuery;
import app.game.model.PersonalRecordSettings;
import com.tencent.mirora.model.bean.ElsaViaRestTime;
import app.game.model.PopSearchBean;
import app.game.model.PrivacySetting;
import app.game.model.QqGroupResponse;
import app.game.model.QuestionnaireBean;
import app.game.model.RecentlyGameListResponse;
import app.game.model.GameListResponse;
import app.game.model.RecommendBean;
import app.game.model.RedBagResponseBean;
import app.game.model.ReportBean;
import app.game.model.ResultCodeHolder;
import app.game.model.RspResult;
import app.game.model.ScoreStatBean;
import app.game.model.SignatureBean;
import app.game.model.SimpleArticleBean;
import app.game.model.StatusTypePair;
import app.game.data.api.model.SubGameIdListBean;
import app.game.data.api.model.SubGameIdListRequest;
import app.game.model.GameInfo3;
import app.game.model.GameTestInfo;
import app.game.model.SwitchConfig;
import app.game.model.SwitchResult;
import app.game.model.SwitchTypeTarget;
import app.game.model.TaskBean;
import app.game.model.TaskItem;
import app.game.model.TimedRows;
import app.game.model.TokenResponse;
import app.game.model.TypeListRequest;
import app.game.model.UfoZoneDetailBean;
import com.tencent.mirora.model.bean.UserActionReportBean;
import app.game.model.UserAuthGameList;
import app.game.model.UserBrief;
import com.tencent.mirora.model.bean.UserGameScoreBean;
import app.game.model.UserIdentityInfo;
import app.game.model.UserInfoAccessor;
import app.game.model.UserProfile2;
import app.privacy.auth.UserProfile;
import app.game.model.UserSigBean;
import com.tencent.mirora.model.bean.TestProductBean;
import com.tencent.mirora.model.bean.VersionTaskBean;
import com.tencent.mirora.model.bean.VideoTimeReportBean;
import app.game.model.VipGiftData;
import app.game.model.VipInfo;
import app.game.data.api.model.VodCheckRequest;
import app.game.model.VodResponse;
import app.game.model.VodVidRequest;
import app.game.model.GameIdListRequest;
import app.game.model.SubscribedGames;
import app.zennorio.popup.MultiGameCollListRequest2;
import app.zennorio.popup.ZennoRioPopup;
import com.tencent.xfcg.biz.util.model.MultiGameCollListRequest;
import app.privacy.auth.AppInfo;
import app.privacy.auth.BatchPrivacyReq;
import app.game.data.api.request.LiveRecordedRequest;
import app.privacy.auth.WxAccessTokenReq;
import d.g.d.a1.reserve.ReserveGameHolder;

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
 * The interface holds no fields or state, so every method is independent and no call order is
 * enforced here; any sequencing, such as asking for a token before using it, is up to the callers.
 */
public interface GameApiService {

    @GET("/graph/app/home/PlayedGame")
    Observable<Response<HttpResp<NewUserGameBean>>> getPlayedGame(@Query("iTargetUID") @Nullable String uid);

    /**
     * The request object goes out as the POST body through whichever converter the Retrofit
     * instance was built with; getWxAccessToken at the end forwards here, so both names send this
     * same request.
     */
    @POST("/graph/app/GetAccessTokenByCode")
    Observable<Response<HttpResp<TokenResponse>>> getAccessTokenByCode(@Body WxAccessTokenReq wxTokenIns);

    /**
     * getWxUserInfo at the end forwards to this method unchanged, so changing the path or body
     * type here changes both names.
     */
    @POST("/v1/user/GetOpenAuthUserInfoByCode")
    Observable<Response<HttpResp<WxAuthoUserInfoBean>>> getOpenAuthUserInfoByCode(@Body ThirdLoginInfoManager.WxAccessTokenRequestBean wxAccessTokenRequestBean);

    /**
     * The reply is a LoginInfoBean, unlike loginByCode and loginByOpenId below, which return
     * LoginResBean from GET requests with query parameters instead of a body.
     */
    @POST("/v1/auth/GetAccessToken")
    Observable<Response<HttpResp<LoginInfoBean>>> getAccessToken(@Body AppUserBean appUserBean);

    @GET("/graph/app/home/GetUserInfoV3")
    Observable<Response<HttpResp<NewUserGameBean>>> getUserInfo();

    /**
     * Every int argument is always sent, since a primitive cannot be null; only a null channel is
     * left out. For example, pageNum 2 and pageSize 20 produce page_num=2&page_size=20 in the
     * query string.
     */
    @GET("/graph/app/home/CollListV13")
    Observable<Response<HttpResp<HomeDataBean>>> getHomeCollList(@Query("page_num") int pageNum, @Query("page_size") int pageSize, @Query("version") int version, @Query("channel") String channel);

    @GET("/graph/app/home/BannerPopV2")
    Observable<Response<HttpResp<LiveBannerResponse>>> getBannerPop(@Query("channel") String channel);

    /**
     * Parameter spelling differs between endpoints (iPageNum here, page_num and pageNum
     * elsewhere), and Retrofit sends each key exactly as written in the annotation, so a copied
     * signature must keep its own endpoint's key names.
     */
    @GET("/graph/app/game/GetReserveList")
    Observable<Response<HttpResp<ReserveGameHolder>>> getReserveList(@Query("iPageNum") int pageNum, @Query("iPageSize") int pageSize);

    /**
     * The path has no leading slash, so Retrofit resolves it against the base URL's own path
     * instead of the host root used by the slash-led paths; the two only land on the same URL when
     * the base URL has no path segment. szVersion takes the version string and version takes the
     * int code.
     */
    @GET("graph/app/home/GetRecentlyGameList")
    Observable<Response<HttpResp<RecentlyGameListResponse>>> getRecentlyGameList(@Query("appID") String appID, @Query("iChannel") int iChannel, @Query("iGameID") long iGameID, @Query("szChannel") String szChannel, @Query("szVersion") String version, @Query("version") int versionCode);

    /**
     * All five values are primitives, so each one is always present in the query; order and filter
     * are sent as their decimal text.
     */
    @GET("/graph/app/game/GetGameScoreList")
    Observable<Response<HttpResp<DetailCommentBaseBean>>> getGameScoreList(@Query("game_id") long gameId, @Query("page_num") int pageNum, @Query("page_size") int pageSize, @Query("order") int order, @Query("filter") int filter);

    @GET("/v1/user/auth/login")
    Observable<Response<HttpResp<LoginResBean>>> loginByCode(@Query("szCode") String code, @Query("szRedirectUrl") @Nullable String redirectUrl);

    /**
     * All five credentials travel as query parameters of a GET; any argument passed as null is
     * omitted rather than sent as an empty value.
     */
    @GET("/v1/user/auth/loginbyopenid")
    Observable<Response<HttpResp<LoginResBean>>> loginByOpenId(@Query("szAccessToken") String accessToken, @Query("szOpenID") String openId, @Query("szPayToken") String payToken, @Query("szPf") String pf, @Query("szPfKey") String pfKey);

    /**
     * Relative path (no leading slash), resolved against the base URL's path as described for
     * getRecentlyGameList.
     */
    @GET("user/version/signsecret")
    Observable<Response<HttpResp<InStatus>>> getVersionInStatus(@Query("iVerID") long verId);

    /**
     * The channel is sent twice under two keys: the int as channel and the string as s_channel.
     */
    @GET("/graph/app/neice/HomeInfoV3")
    Observable<Response<HttpResp<ActivityResponse>>> getHomeInfo(@Query("channel") int channel, @Query("s_channel") String sChannel);

    /**
     * Same channel pair as getHomeInfo, plus the app version as a string.
     */
    @GET("/graph/app/neice/GetRedDotInfo")
    Observable<Response<HttpResp<TestRedDotBaseBean>>> getTestRedDotInfo(@Query("channel") int channel, @Query("s_channel") String sChannel, @Query("version") String version);

    /**
     * Relative path; the product id and version id both go into the query as decimal text.
     */
    @GET("user/version/get")
    Observable<Response<HttpResp<GameVersionInfo>>> getVersionDetail(@Query("iProductID") long productId, @Query("iVerID") long verId);

    /**
     * publishGameVideo and deleteGameVideo send the same GameArticleItem body and differ only in
     * path, so which one a caller picks decides whether the item is published or deleted.
     */
    @POST("/v1/goodtime/video/publish")
    Observable<Response<HttpResp<String>>> publishGameVideo(@Body GameArticleItem gameArticleItem);

    @POST("/v1/goodtime/video/delete")
    Observable<Response<HttpResp<String>>> deleteGameVideo(@Body GameArticleItem gameArticleItem);

    /**
     * Unlike most game-id parameters in this interface, gameID is passed as a String, so the
     * caller formats it.
     */
    @GET("/graph/app/GetGameGoodVideoList")
    Observable<Response<HttpResp<VideoManagerBaseBean>>> getGameGoodVideoList(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize, @Query("gameID") String gameId);

    @GET("/v1/goodtime/video/vodurl")
    Observable<Response<HttpResp<VideoManagerUrlBean>>> getGameVodUrl(@Query("id") long id);

    /**
     * The reply payload is typed String, so any result the server returns beyond the envelope
     * arrives as raw text.
     */
    @POST("/v1/goodtime/video/userstatus/set")
    Observable<Response<HttpResp<String>>> setVideoUserStatus(@Body ArticleStatusBean articleStatusBean);

    /**
     * getBattleRecordList and generateBattleVideo take the same BattleRequestBean body and return
     * the same paged VideoEntry result; only the path differs.
     */
    @POST("/v1/goodtime/battle/list")
    Observable<Response<HttpResp<PageResult<GameRecordBean.VideoEntry>>>> getBattleRecordList(@Body BattleRequestBean battleRequestBean);

    @POST("/v1/goodtime/video/generate")
    Observable<Response<HttpResp<PageResult<GameRecordBean.VideoEntry>>>> generateBattleVideo(@Body BattleRequestBean battleRequestBean);

    /**
     * getArticleInfo below hits this same path with the id as a String; both produce the same
     * articleID query key, so the server cannot tell which overload was used.
     */
    @GET("/graph/app/find/VideoRecV2")
    Observable<Response<HttpResp<VideoDetailArticleBean>>> getVideoRecDetail(@Query("articleID") long articleId);

    /** The same article detail, for callers that hold the article id as text. */
    @GET("/graph/app/find/VideoRecV2")
    Observable<Response<HttpResp<VideoDetailArticleBean>>> getArticleInfo(@Query("articleID") String articleId);

    @GET("/graph/app/find/VideoRecListV2")
    Observable<Response<HttpResp<VideoBaseListBean>>> getVideoRecList(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * pid is a plain String; a null pid is omitted from the query, while id, idType, pageNum and
     * pageSize are always sent.
     */
    @GET("/graph/app/video/CommentV1")
    Observable<Response<HttpResp<VideoCommentListBean>>> getVideoComments(@Query("id") long id, @Query("idType") int idType, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize, @Query("pid") String pid);

    /**
     * The same id, idType and pid keys as getVideoComments, without paging.
     */
    @GET("/graph/app/video/SelfNotAuditCommentV1")
    Observable<Response<HttpResp<VideoCommentListBean>>> getVideoSelfNotAuditComment(@Query("id") long id, @Query("idType") int idType, @Query("pid") String pid);

    /**
     * The reply type AddCommentResponeBean is used as named; the body is the publish bean,
     * serialized by the configured converter.
     */
    @POST("/v1/comment/AddArticleComment")
    Observable<Response<HttpResp<AddCommentResponeBean>>> addVideoComment(@Body VideoCommentPublishBean playVideoCommentPublishBean);

    /**
     * The body and the reply are nested types of ErrorResultWrapper, as is the body of checkText
     * below.
     */
    @POST("/graph/app/topic/CheckPicture")
    Observable<Response<HttpResp<ErrorResultWrapper.ErrorListResult>>> checkPicture(@Body ErrorResultWrapper.IdUrlListResult idUrlListResult);

    @POST("/graph/app/topic/CheckTextV2")
    Observable<Response<HttpResp<ErrorResultWrapper>>> checkText(@Body ErrorResultWrapper.NickTextItem nickTextItem);

    /**
     * The body is declared as Object, so the declared type fixes no shape; whatever the caller
     * passes is serialized by the configured converter as it stands.
     */
    @POST("/graph/app/ClearNewGoodVideoList")
    Observable<Response<HttpResp<String>>> clearNewGoodVideoList(@Body Object body);

    @GET("/graph/app/vod/Sig")
    Observable<Response<HttpResp<SignatureBean>>> getSig();

    /**
     * The stream lookup is a POST carrying a VodVidRequest body, while getGameVodUrl above looks
     * up by id with a GET query.
     */
    @POST("/graph/app/vod/GetStreamV2")
    Observable<Response<HttpResp<VodResponse>>> getVodUrl(@Body VodVidRequest vodVidRequest);

    /**
     * Relative path; the payload is a plain String array, unlike getHotWordsList, which reads a
     * HotWordsBean from a different path.
     */
    @GET("v1/gamestore/hotwords")
    Observable<Response<HttpResp<String[]>>> getHotWords();

    /**
     * gameId is a long sent under iGameID; page keys use the pageNum/pageSize spelling.
     */
    @GET("/graph/app/GetGameArticleList")
    Observable<Response<HttpResp<GameArticleListBean>>> getGameArticleList(@Query("iGameID") long gameId, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * setpubtest and setjointest share the same shape: one version id in the query of a GET, a
     * relative path and a payload typed Void, so only the envelope is read.
     */
    @GET("user/version/setpubtest")
    Observable<Response<HttpResp<Void>>> addPublicTest(@Query("iVerID") long verId);

    @GET("user/version/setjointest")
    Observable<Response<HttpResp<Void>>> addJointTest(@Query("iVerID") long verId);

    @GET("/graph/app/neice/GetVersion")
    Observable<Response<HttpResp<NcVersionBean>>> getNcVersion(@Query("ver_id") long verId);

    /**
     * The payload is a map of string keys to Boolean flags; which keys appear is decided by the
     * server.
     */
    @GET("/v1/gamescore/GetAccess")
    Observable<Response<HttpResp<Map<String, Boolean>>>> getGameScoreAccess();

    /**
     * The three task calls use relative paths under task/misc; the first returns a list of
     * TaskBean for one task id.
     */
    @GET("task/misc/gettask2")
    Observable<Response<HttpResp<List<TaskBean>>>> getTaskList(@Query("iTaskID") long taskId);

    /**
     * The qq value goes in the query as text; a null value would drop iQQ from the request.
     */
    @GET("task/misc/grobtask2")
    Observable<Response<HttpResp<Void>>> grabTask(@Query("iTaskID") long taskId, @Query("iQQ") String qq);

    /**
     * Several task ids travel as one String in the single iTaskID key; joining them is the
     * caller's job, since Retrofit sends the string unchanged apart from URL encoding.
     */
    @GET("task/misc/isfronttaskfinishbatch")
    Observable<Response<HttpResp<List<TaskItem>>>> getFrontTaskList(@Query("iTaskID") String taskIds, @Query("iQQ") String qq);

    /**
     * Sets the authorization for a recent game with an AppIdHolder2 body; getAuthRecentlyGameList
     * below reads the resulting list.
     */
    @POST("/v1/recentlygame/AuthSet")
    Observable<Response<HttpResp<AuthResult>>> authRecentlyGame(@Body AppIdHolder2 appIdHolder);

    @GET("/v1/recentlygame/AuthList")
    Observable<Response<HttpResp<UserAuthGameList>>> getAuthRecentlyGameList();

    /**
     * A null profileUid drops profile_uid from the query.
     */
    @GET("/graph/app/live/Info")
    Observable<Response<HttpResp<HuyaLiveInfoBaseBean>>> getLiveInfo(@Query("profile_uid") String profileUid);

    /**
     * Subscribe, cancel, list and check all post the same subscribe-info body type, so the caller
     * fills only the fields that each path reads; the list and check replies are nested types of
     * that same class.
     */
    @POST("/graph/app/live/Subscribe")
    Observable<Response<HttpResp<String>>> subscribeLive(@Body HuyaSubscribeInfo huyaSubscribeInfo);

    @POST("/graph/app/live/CancelSubscribe")
    Observable<Response<HttpResp<String>>> cancelSubscribeLive(@Body HuyaSubscribeInfo huyaSubscribeInfo);

    @POST("/graph/app/live/SubscribeList")
    Observable<Response<HttpResp<HuyaSubscribeInfo.SubscribeList>>> getSubscribeListLive(@Body HuyaSubscribeInfo huyaSubscribeInfo);

    @POST("/graph/app/live/CheckSubscribe")
    Observable<Response<HttpResp<HuyaSubscribeInfo.SubscribeCheck>>> checkSubscribeLive(@Body HuyaSubscribeInfo huyaSubscribeInfo);

    /**
     * gid is text; page_num and page_size are always sent.
     */
    @GET("/graph/app/live/List")
    Observable<Response<HttpResp<HuyaLiveResponse>>> getLiveList(@Query("gid") String gid, @Query("page_num") int pageNum, @Query("page_size") int pageSize);

    @GET("/graph/app/zennorio/ReserveStatus")
    Observable<Response<HttpResp<AppointmentStateBean>>> getReserveStatus();

    /**
     * The wxminigame group uses snake_case page keys; getWxGamerList and getWxRankList share the
     * HomeCardResponse reply, one with a channel and one with no parameters.
     */
    @GET("/graph/app/wxminigame/HomeV2")
    Observable<Response<HttpResp<HomeCardResponse>>> getWxGamerList(@Query("channel") String channel);

    @GET("/graph/app/wxminigame/RankList")
    Observable<Response<HttpResp<HomeCardResponse>>> getWxRankList();

    @GET("/graph/app/wxminigame/CollListV2")
    Observable<Response<HttpResp<HomeDataBean>>> getWxCollListV2(@Query("channel") String channel, @Query("page_num") int pageNum, @Query("page_size") int pageSize);

    /**
     * The collection id is a long; getWxRecList below returns the nested CollectionContent instead
     * of the whole CollectionResponse.
     */
    @GET("/graph/app/wxminigame/Coll")
    Observable<Response<HttpResp<CollectionResponse>>> getWxColl(@Query("id") long id, @Query("page_num") int pageNum, @Query("page_size") int pageSize);

    @POST("/graph/app/wxminigame/Rec")
    Observable<Response<HttpResp<CollectionResponse.CollectionContent>>> getWxRecList(@Body PagedQueryRequest pagedQueryRequest);

    /**
     * Reports a played app by posting an AppInfo body; the reply payload is a String.
     */
    @POST("/graph/app/wxminigame/Played")
    Observable<Response<HttpResp<String>>> reportWxAppPlayed(@Body AppInfo appInfo);

    /**
     * app_id is text; a null appId omits it.
     */
    @GET("/graph/app/wxminigame/Detail")
    Observable<Response<HttpResp<CpsMiniGameWrapper>>> getWxGameDetailV2(@Query("app_id") String appId);

    /**
     * getRandomOfHotRankList shares this path but sends rand instead of iNeedHighFrameGame, so
     * each overload sends exactly one of the two keys.
     */
    @GET("/graph/game/GetAppHotRankList")
    Observable<Response<HttpResp<List<GameInfoBean>>>> getGameHotRankList(@Query("iNeedHighFrameGame") int needHighFrameGame);

    /**
     * The guest variant below adds iTargetUID and sends it to a different path; both return
     * FocusGameListBean.
     */
    @GET("/graph/app/center/FocusGameList")
    Observable<Response<HttpResp<FocusGameListBean>>> getCollectionList(@Query("iPageNum") int pageNum, @Query("iPageSize") int pageSize);

    @GET("/graph/app/center/FocusGameList4Guest")
    Observable<Response<HttpResp<FocusGameListBean>>> getCollectionListForGuest(@Query("iPageNum") int pageNum, @Query("iPageSize") int pageSize, @Query("iTargetUID") String targetUid);

    /**
     * getUserConfigSwitch further down posts to this same SwitchGet path with a SwitchTypeTarget
     * body and reads a paged SwitchResult, so the reply shape depends on which method is called.
     */
    @POST("/v1/userconfig/SwitchGet")
    Observable<Response<HttpResp<SwitchConfig>>> getSwitch(@Body SwitchConfig.SwitchTargetConfig switchTargetConfig);

    /**
     * setSwitchValue at the end forwards here; setUserConfigSwitch posts to the same SwitchSet
     * path with a SwitchResult body and a payload typed Void.
     */
    @POST("/v1/userconfig/SwitchSet")
    Observable<Response<HttpResp<String>>> setSwitch(@Body SwitchConfig.SwitchValueItem switchValueItem);

    /**
     * The device info goes up as the body; the payload is typed Void.
     */
    @POST("/v1/tglog/playerlogin")
    Observable<Response<HttpResp<Void>>> TGLogPlayerLogin(@Body DeviceInfoBean deviceInfoBean);

    /**
     * Overloaded: getMyGameList with two ints and a String calls this singlegame path, while
     * getMyGameList with two ints calls user/gamestore/actionlist; Java picks by argument count,
     * so dropping the uid silently changes the endpoint.
     */
    @GET("/graph/app/singlegame/GetFocusGame")
    Observable<Response<HttpResp<FocusGameData>>> getMyGameList(@Query("iPageNum") int pageNum, @Query("iPageSize") int pageSize, @Query("iTargetUID") String uid);

    /**
     * A paged list fetched with POST; the paging travels in the UserPageRequest body, not the
     * query.
     */
    @POST("/graph/app/endgame/GetEndgameList4Guest")
    Observable<Response<HttpResp<GameHighlightData.EndgameList>>> getEndgameList(@Body PageRequest.UserPageRequest userPageRequest);

    /**
     * The uid key here is uid, not the iTargetUID used by the other guest calls.
     */
    @GET("/graph/app/center/Home4GuestV3")
    Observable<Response<HttpResp<HomeData>>> getHomeGuest(@Query("uid") String uid);

    @GET("/graph/app/GetUserBaseInfo")
    Observable<Response<HttpResp<UserInfoAccessor>>> getUserBaseInfo();

    /**
     * The RequestBody is sent as given, without the converter, so the caller fixes both its bytes
     * and its media type.
     */
    @POST("/graph/app/center/UserInfo")
    Observable<Response<HttpResp<UserInfoAccessor>>> getUserInfoAccessor(@Body RequestBody requestBody);

    /**
     * getCenterHomeDataV6 takes no parameters and returns the same HomeData shape as getHomeGuest,
     * while getSettingList reads a nested list type of that class.
     */
    @GET("/graph/app/center/HomeV6")
    Observable<Response<HttpResp<HomeData>>> getCenterHomeDataV6();

    @GET("/graph/app/center/More")
    Observable<Response<HttpResp<HomeData.MoreSettingList>>> getSettingList();

    /**
     * Up, cancel-up and add are GET requests with relative paths that carry their data in the
     * query; the payload is typed Void.
     */
    @GET("user/simplecomment/up")
    Observable<Response<HttpResp<Void>>> upComment(@Query("iID") long id, @Query("iType") int type, @Query("iCommentID") long commentId);

    @GET("user/simplecomment/cancelup")
    Observable<Response<HttpResp<Void>>> cancelCommentUp(@Query("iID") long id, @Query("iType") int type, @Query("iCommentID") long commentId);

    /**
     * The comment text travels URL-encoded in the query; a null comment drops szComment.
     */
    @GET("user/simplecomment/add")
    Observable<Response<HttpResp<Void>>> addSimpleComment(@Query("iID") long id, @Query("iCommentID") long commentId, @Query("szComment") String comment);

    @GET("/graph/game/GetSessionTime")
    Observable<Response<HttpResp<List<OfflineDevice>>>> getSessionTime(@Query("szSession") @Nullable String sessionToken);

    @GET("/user/simplearticle/getzonedetail")
    Observable<Response<HttpResp<UfoZoneDetailBean>>> getUfoZoneDetail(@Query("iZoneID") int iZoneID);

    /**
     * viewUid is a long, while most user ids elsewhere in this interface are Strings.
     */
    @GET("/user/simplearticle/getuserarticle")
    Observable<Response<HttpResp<PageResult<ArticleInfo>>>> getUserArticles(@Query("iViewUID") long viewUid, @Query("iPageNum") int pageNum, @Query("iPageSize") int pageSize);

    @GET("/user/simplearticle/search")
    Observable<Response<HttpResp<PageResult<SimpleArticleBean>>>> getSearchUFOList(@Query("szSearch") String search, @Query("iPageNum") int pageNum, @Query("iPageSize") int pageSize);

    /**
     * A form POST whose reply is typed as a plain String rather than HttpResp, so unwrapping and
     * parsing are the caller's; each int is always sent as a form field.
     */
    @FormUrlEncoded
    @POST("/graphql/user/search")
    Observable<Response<String>> getSearchUserList(@Field("szSearch") String search, @Field("iPageNum") int pageNum, @Field("iPageSize") int pageSize, @Field("iMobileType") int mobileType, @Field("iNeedZennoRio") int needZennoRio);

    /**
     * reportBug at the end forwards here; a null description or log url leaves that form field
     * out.
     */
    @FormUrlEncoded
    @POST("/gamer/bugreport")
    Observable<Response<HttpResp<Void>>> uploadBugWithLog(@Field("szBugDesc") String bugDesc, @Field("szLogUrl") String logUrl);

    /**
     * targetQq is text; both paging values are always sent.
     */
    @GET("/user/relationship/getmyfriendslist")
    Observable<Response<HttpResp<PageResult<FocusAccountBean>>>> getMyFocusAccountList(@Query("iPageNum") int pageNum, @Query("iPageSize") int pageSize, @Query("iTargetQQ") String targetQq);

    /**
     * Follow and unfollow are form POSTs on relative paths that send only iTargetQQ and read only
     * the envelope.
     */
    @FormUrlEncoded
    @POST("user/relationship/follow")
    Observable<Response<HttpResp<Void>>> followUser(@Field("iTargetQQ") String targetQq);

    @FormUrlEncoded
    @POST("user/relationship/unfollow")
    Observable<Response<HttpResp<Void>>> unfollowUser(@Field("iTargetQQ") String targetQq);

    /**
     * Relative path, distinct from v1/gamestore/hotwords, with a HotWordsBean reply.
     */
    @GET("user/gamestore/hotwords")
    Observable<Response<HttpResp<HotWordsBean>>> getHotWordsList();

    @GET("/graph/game/GetAppHotRankList")
    Observable<Response<HttpResp<List<GameInfoBean>>>> getRandomOfHotRankList(@Query("rand") int rand);

    /**
     * The new-rank list mirrors getGameHotRankList: same parameter key, same List<GameInfoBean>
     * reply, different path.
     */
    @GET("/graph/game/GetAppNewRankList")
    Observable<Response<HttpResp<List<GameInfoBean>>>> getGameNewRankList(@Query("iNeedHighFrameGame") int needHighFrameGame);

    @POST("/v1/userconfig/SwitchGet")
    Observable<Response<HttpResp<PageResult<SwitchResult>>>> getUserConfigSwitch(@Body SwitchTypeTarget target);

    @POST("/v1/userconfig/SwitchSet")
    Observable<Response<HttpResp<Void>>> setUserConfigSwitch(@Body SwitchResult switchResult);

    /**
     * Despite the name, this request takes a game id, not an article id, and returns a
     * VideoBaseArticleBean.
     */
    @GET("/graph/app/find/GetGameDetail")
    Observable<Response<HttpResp<VideoBaseArticleBean>>> getVideoRecDetailByGameId(@Query("iGameID") long gameId);

    /**
     * The game ids travel in the GameIdsRequest body; the reply payload is a String.
     */
    @POST("/v1/focus/SpecialFocus")
    Observable<Response<HttpResp<String>>> setSubGame(@Body GameIdsRequest gameIdsRequest);

    /**
     * commentUpTop and deleteComment post the same CommentTopInfo body and differ only in path.
     */
    @POST("/v1/comment/UpdateTop")
    Observable<Response<HttpResp<Void>>> commentUpTop(@Body CommentTopInfo commentTopInfo);

    @POST("/v1/comment/Delete")
    Observable<Response<HttpResp<Void>>> deleteComment(@Body CommentTopInfo commentTopInfo);

    /**
     * The ver_id/page_num/page_size keys follow snake_case, while pid keeps its short name;
     * getSelfNotAuditComment uses the same ver_id and pid without paging.
     */
    @GET("/graph/app/neice/GetCommentPage")
    Observable<Response<HttpResp<VideoCommentListBean>>> getCommentPage(@Query("ver_id") long verId, @Query("page_num") int pageNum, @Query("page_size") int pageSize, @Query("pid") String pid);

    @GET("/graph/app/neice/SelfNotAuditComment")
    Observable<Response<HttpResp<VideoCommentListBean>>> getSelfNotAuditComment(@Query("ver_id") long verId, @Query("pid") String pid);

    /**
     * The reply FailedImages is also returned by addGameScore and modifyGameScore.
     */
    @POST("/graph/app/neice/AddComment")
    Observable<Response<HttpResp<FailedImages>>> addTestComment(@Body TestCommentPublishBean testCommentPublishBean);

    /**
     * All four ints are always sent, so a caller that wants no filtering must still pass a value
     * for iIncludeLimitPublicTest.
     */
    @GET("/user/version/getjoinedalltestnew")
    Observable<Response<HttpResp<PageResult<GameTestVersion>>>> getJoinedTestVersionList(@Query("iPageNum") int pageNum, @Query("iPageSize") int pageSize, @Query("iMobileType") int mobileType, @Query("iIncludeLimitPublicTest") int includeLimitPublicTest);

    /**
     * The rows come in the GamerListRows wrapper rather than PageResult, and the request takes no
     * paging parameters.
     */
    @GET("/user/version/getendtestlist")
    Observable<Response<HttpResp<GamerListRows<GameReserveDetail>>>> getEndTestVersionList();

    /**
     * Paging, order and mobile type are all primitives and always present in the query.
     */
    @GET("/user/gamestore/subscribelist")
    Observable<Response<HttpResp<PageResult<GameInfo>>>> getSubGameAllList(@Query("iPageNum") int pageNum, @Query("iPageSize") int pageSize, @Query("iOrder") int order, @Query("iMobileType") int mobileType);

    /**
     * Both channel and version are text; either one omitted when null.
     */
    @GET("/graph/app/home/V5")
    Observable<Response<HttpResp<HomePageBean>>> getHome5(@Query("channel") String channel, @Query("version") String version);

    @GET("/graph/app/neice/GetQQGroup")
    Observable<Response<HttpResp<QqGroupResponse>>> getQQGroup(@Query("iPageSize") int pageSize);

    /**
     * Posts an AccessTokenBean body and reads an RspResult payload.
     */
    @POST("/v1/qqgroup/Join")
    Observable<Response<HttpResp<RspResult>>> qqGroupJoin(@Body AccessTokenBean accessTokenBean);

    /**
     * The path starts /graph/app/neice, while the two calls below start /graph/neice without app;
     * each one must keep its own prefix.
     */
    @GET("/graph/app/neice/GetTestVersionList")
    Observable<Response<HttpResp<List<GameTestVersion>>>> getAllPublicVersionList(@Query("iMobileType") int mobileType, @Query("iIncludeLimitPublicTest") int includeLimitPublicTest);

    @GET("/graph/neice/GetEndTestVersionList")
    Observable<Response<HttpResp<List<GameTestVersion>>>> getAllEndApplyTestVersionList();

    @GET("/graph/neice/GetEndApplyVersionList")
    Observable<Response<HttpResp<GamerListRows<ApplyInfo>>>> getEndApplyVersionList();

    /**
     * action, page_num and page_size are always present; the result comes as GamerListRows of
     * ApplyInfo, like getEndApplyVersionList.
     */
    @GET("/graph/app/neice/GetUserVersionActionList")
    Observable<Response<HttpResp<GamerListRows<ApplyInfo>>>> getUserVersionActionList(@Query("action") int action, @Query("page_num") int pageNum, @Query("page_size") int pageSize);

    @GET("/user/testuser/myinfo")
    Observable<Response<HttpResp<UserIdentityInfo>>> getUserIdentityInfo();

    /**
     * Both values are always sent; the payload is typed Void.
     */
    @GET("/user/version/startdownload")
    Observable<Response<HttpResp<Void>>> reportStartDownload(@Query("iVerID") long verId, @Query("iSupportLimitPublicTest") int supportLimitPublicTest);

    /**
     * needZennoRio is sent as its decimal value under iNeedZennoRio.
     */
    @GET("/user/gamestore/detail")
    Observable<Response<HttpResp<ZennoRioInfoBean>>> getZennoRioDetail(@Query("iGameID") long gameId, @Query("iNeedZennoRio") int needZennoRio);

    /** The game library tab's first page: the game categories (the games of one category come from getCategoryGameListV3). */
    @GET("/graph/app/game/GetHomeLibrary")
    Observable<Response<HttpResp<HomeBean>>> getHomeLibrary();

    /** The game library tab's banners and the article shown with them, for a channel. */
    @POST("/graph/app/game/GetHomeLibraryBanner")
    Observable<Response<HttpResp<ArticleBanner>>> getHomeBanner(@Body ChannelInfo channelInfo);

    /**
     * getCategoryGameListV3 and getCategoryGameList send identical query keys and values but to
     * different paths, returning a LibraryGameBean versus a List<SortOneGameBean>.
     */
    @GET("/graph/app/game/GetAppCategoryGameListV3")
    Observable<Response<HttpResp<LibraryGameBean>>> getCategoryGameListV3(@Query("iCategoryID") int categoryId, @Query("iOrder") int order, @Query("iNeedZennoRio") int needZennoRio, @Query("iNeedHighFrameGame") int needHighFrameGame);

    @GET("/user/gamestore/getcategorygamelist")
    Observable<Response<HttpResp<List<SortOneGameBean>>>> getCategoryGameList(@Query("iCategoryID") int categoryId, @Query("iOrder") int order, @Query("iNeedZennoRio") int needZennoRio, @Query("iNeedHighFrameGame") int needHighFrameGame);

    /**
     * Focus and unfocus are form POSTs on relative paths with the same two fields and only the
     * envelope to read.
     */
    @FormUrlEncoded
    @POST("user/gamestore/focus")
    Observable<Response<HttpResp<Void>>> focusGame(@Field("iGameID") long gameId, @Field("iMobileType") int mobileType);

    @FormUrlEncoded
    @POST("user/gamestore/unfocus")
    Observable<Response<HttpResp<Void>>> unfocusGame(@Field("iGameID") long gameId, @Field("iMobileType") int mobileType);

    /**
     * increaseDownloadCount at the end forwards here; the relative path ends in download while the
     * method name speaks of exposure, so callers of either name hit the same request.
     */
    @FormUrlEncoded
    @POST("user/gamestore/download")
    Observable<Response<HttpResp<Void>>> reportExposedGame(@Field("iGameID") long gameId);

    /**
     * Takes no parameters and returns a NonageConfigBean.
     */
    @GET("/v1/childguard/queryAge")
    Observable<Response<HttpResp<NonageConfigBean>>> getIsChildrenLock();

    /**
     * The whole query text goes in one form field; the reply is a plain String with no HttpResp
     * envelope, so the caller parses it.
     */
    @FormUrlEncoded
    @POST("/graphql")
    Observable<Response<String>> query(@Field("query") String query);

    /**
     * Also answers as a plain String; iStart is a long, while page size and order are ints.
     */
    @FormUrlEncoded
    @POST("/graphql/guidecomment/v2")
    Observable<Response<String>> getGuideCommentList(@Field("iID") long id, @Field("iType") int type, @Field("iStart") long start, @Field("iPageSize") int pageSize, @Field("iOrder") int order);

    /**
     * Ten form fields; any String passed as null is left out of the form rather than sent empty,
     * while productId, taskId and costTime are always present.
     */
    @FormUrlEncoded
    @POST("/task/bug/add")
    Observable<Response<HttpResp<Void>>> addBugTask(@Field("iQQ") String qq, @Field("iProductID") int productId, @Field("iTaskID") int taskId, @Field("szTitle") String title, @Field("szDesc") String desc, @Field("szAnnexUrl") String annexUrl, @Field("szImgUrl") String imgUrl, @Field("szVideo") String video, @Field("iCostTime") long costTime, @Field("szLocalVideo") String localVideo);

    /**
     * Mirrors addBugTask but identifies the bug by iBugID and sends no product, task or cost-time
     * fields.
     */
    @FormUrlEncoded
    @POST("/task/bug/modify")
    Observable<Response<HttpResp<Void>>> modifyBugTask(@Field("iQQ") String qq, @Field("iBugID") long bugId, @Field("szTitle") String title, @Field("szDesc") String desc, @Field("szAnnexUrl") String annexUrl, @Field("szImgUrl") String imgUrl, @Field("szVideo") String video, @Field("szLocalVideo") String localVideo);

    /**
     * Several gift ids travel as one String in ids; the caller joins them.
     */
    @GET("/v1/gift/detail")
    Observable<Response<HttpResp<GiftListBean2>>> getGiftDetail(@Query("ids") String ids);

    /**
     * The Cache-Control: no-cache header asks any HTTP cache in the chain to revalidate rather
     * than reuse a stored answer; the path is relative.
     */
    @GET("graph/version/GetLatestVersion")
    @Headers("Cache-Control: no-cache")
    Observable<Response<HttpResp<AppUpgradeInfo>>> getApkUpdateInfo(@Query("iApkChannel") int apkChannel, @Query("szAppVersion") String appVersion, @Query("iMobileType") int mobileType, @Query("szChannel") String channel);

    @GET("/graph/app/version/PluginExt")
    Observable<Response<HttpResp<ForceUpdateConfig>>> getForceUpdateConfig(@Query("channel") String channel);

    /**
     * getMyGameList with two ints calls this same path and parameters but reads the list as
     * GameStoreBean instead of GameInfo2.
     */
    @GET("/user/gamestore/actionlist")
    Observable<Response<HttpResp<List<GameInfo2>>>> getFollowedOrDownloadGameList(@Query("iActionType") int actionType, @Query("iMobileType") int mobileType);

    /** The games of one action type (5: the closed-beta reminders of the user), as store beans. */
    @GET("/user/gamestore/actionlist")
    Observable<Response<HttpResp<List<GameStoreBean>>>> getMyGameList(@Query("iActionType") int actionType, @Query("iMobileType") int mobileType);

    /**
     * The method name keeps its spelling; the reply PageCollBean is also returned by
     * getCollListV3.
     */
    @GET("/graph/app/zennorio/CollList")
    Observable<Response<HttpResp<PageCollBean>>> getCloudColletionList(@Query("page_num") int pageNum, @Query("page_size") int pageSize, @Query("channel") String channel);

    /**
     * getLibraryGameSearch below adds the keyword; both return AppointmentLibraryGameBean.
     */
    @GET("/graph/app/zennorio/ReserveGameList")
    Observable<Response<HttpResp<AppointmentLibraryGameBean>>> getLibraryGameList(@Query("tag") String tag, @Query("channel") String channel, @Query("page_num") int pageNum, @Query("page_size") int pageSize);

    @GET("/graph/app/zennorio/ReserveGameSearch")
    Observable<Response<HttpResp<AppointmentLibraryGameBean>>> getLibraryGameSearch(@Query("keyword") String keyword, @Query("tag") String tag, @Query("channel") String channel, @Query("page_num") int pageNum, @Query("page_size") int pageSize);

    /**
     * Reserve and cancel send the same ReserveInfo body and return the same ReserveResult; only
     * the path differs.
     */
    @POST("/graph/app/zennorio/Reserve")
    Observable<Response<HttpResp<AppointmentLibraryGameBean.ReserveResult>>> libraryGameReserve(@Body AppointmentLibraryGameBean.ReserveInfo reserveInfo);

    @POST("/graph/app/zennorio/CancelReserve")
    Observable<Response<HttpResp<AppointmentLibraryGameBean.ReserveResult>>> libraryGameCancelReserve(@Body AppointmentLibraryGameBean.ReserveInfo reserveInfo);

    /**
     * getMultiGameCollList posts to this same path with MultiGameCollListRequest2; both read a
     * ZennoRioPopup.
     */
    @POST("/graph/app/MultiGameCollList")
    Observable<Response<HttpResp<ZennoRioPopup>>> getZennoRioPopup(@Body MultiGameCollListRequest multiGameCollListRequest);

    /** The same collection list, asked with the request body of the device prefetch. */
    @POST("/graph/app/MultiGameCollList")
    Observable<Response<HttpResp<ZennoRioPopup>>> getMultiGameCollList(@Body MultiGameCollListRequest2 multiGameCollListRequest);

    /**
     * The ids go in an IdListRequest body.
     */
    @POST("/graph/app/GetVIPGiftList")
    Observable<Response<HttpResp<VipGiftData>>> getVipGiftList(@Body IdListRequest idListRequest);

    @GET("/graph/app/user/GetVipInfo")
    Observable<Response<HttpResp<VipInfo>>> getVipInfo(@Query("szChannel") String channel);

    /**
     * A POST whose GameScoreRecord body selects the score; the reply is a GameScoreWrapper.
     */
    @POST("/graph/game/GetGameScore")
    Observable<Response<HttpResp<GameScoreWrapper>>> getGameScore(@Body GameScoreRecord gameScoreRecord);

    /**
     * addComment at the end forwards here unchanged.
     */
    @POST("/graph/app/topic/Comment")
    Observable<Response<HttpResp<CommentPostBean.AddCommentResult>>> addTopicComment(@Body CommentPostBean commentPostBean);

    @POST("/graph/app/topic/GetCommentListV2")
    Observable<Response<HttpResp<DanmuCommentBaseBean>>> getCommentListV2(@Body CommentIdsRequest commentIdsRequest);

    /**
     * Body and reply are nested ErrorResultWrapper types; focusTopic below returns the outer
     * ErrorResultWrapper.
     */
    @POST("/graph/app/topic/GetFocusList")
    Observable<Response<HttpResp<ErrorResultWrapper.ActionRecordResult>>> getTopicFocusList(@Body ErrorResultWrapper.PageRequest pageRequest);

    @POST("/graph/app/topic/Focus")
    Observable<Response<HttpResp<ErrorResultWrapper>>> focusTopic(@Body ErrorResultWrapper.ActionRequest actionRequest);

    /**
     * All four values are sent; sub_type is an int.
     */
    @GET("/graph/app/find/CollListV3")
    Observable<Response<HttpResp<PageCollBean>>> getCollListV3(@Query("channel") String channel, @Query("page_num") int pageNum, @Query("page_size") int pageSize, @Query("sub_type") int subType);

    @GET("/graph/app/singlegame/GetEditDetail")
    Observable<Response<HttpResp<HomeConfig>>> getEditDetail(@Query("iChannel") int channel);

    /**
     * The gift status list, lottery and receive calls each take a different body type; the last
     * two both return GiftLotteryResponse.
     */
    @POST("/graph/app/gift/GameGiftStatusList")
    Observable<Response<HttpResp<GiftListBean3.GiftGroup>>> getGameGiftStatusList(@Body GiftLotteryRequest.OpenIdQuery openIdQuery);

    @POST("/v1/gift/lottery")
    Observable<Response<HttpResp<GiftLotteryResponse>>> getGiftLottery(@Body GiftLotteryRequest giftLotteryRequest);

    @POST("/graph/app/gift/ReceiveGift")
    Observable<Response<HttpResp<GiftLotteryResponse>>> receiveGift(@Body GiftLotteryRequest.RoleInfoRequest roleInfoRequest);

    /**
     * The body is a TypeListRequest; the reply type ScoreStatBean is used as named.
     */
    @POST("/v1/msg/GetMsgNum")
    Observable<Response<HttpResp<ScoreStatBean>>> getScoreStat(@Body TypeListRequest typeListRequest);

    /**
     * Marks an article read with a GET; the payload is typed Void.
     */
    @GET("/v1/article/Read")
    Observable<Response<HttpResp<Void>>> readArticle(@Query("articleID") long articleId);

    /** An action (1: watched) on a short article; the path is a guess beside /v1/article/Read. */
    @POST("/v1/article/Action")
    Observable<Response<HttpResp<String>>> articleAction(@Body app.game.model.ArticleActionBean articleActionBean);

    /**
     * The argument named appId is sent under szChannel, so the value passed there must be what the
     * server expects for a channel.
     */
    @GET("/graph/app/home/TopBanner")
    Observable<Response<HttpResp<HomePageBean>>> getTopBanner(@Query("iChannel") int channel, @Query("szChannel") String appId, @Query("szVersion") String version);

    /**
     * The paging and user id travel in a PagedUidQuery body.
     */
    @POST("/v1/msg/GetMsgList")
    Observable<Response<HttpResp<MessageListResult>>> getMsgList(@Body PagedUidQuery pagedUidQuery);

    /**
     * The reply is a list of profiles even though one qq value is asked for.
     */
    @GET("/user/misc/myinfo")
    Observable<Response<HttpResp<List<UserProfile2>>>> getUserProfiles(@Query("iQQ") String qq);

    @POST("/graph/app/zennorio/GetGameComment")
    Observable<Response<HttpResp<ZennoRioCommentBean>>> getZennoRioComment(@Body ZennoRioCommentRequest zennoRioCommentRequest);

    @POST("/graph/app/endgame/GetHighLightList")
    Observable<Response<HttpResp<GameHighlightData>>> getHighLightList(@Body PageRequest pageRequest);

    /**
     * The argument named platform is sent under the key plat; gameId is a long.
     */
    @GET("/v1/banner/GetBannerList")
    Observable<Response<HttpResp<BannerResponse>>> getBannerList(@Query("location") int location, @Query("plat") int platform, @Query("type") int type, @Query("gameID") long gameId);

    @GET("/v2/api/client-info")
    Observable<Response<HttpResp<ClientInfo>>> getClientInfo();

    /**
     * The argument named szSearch is sent under szSearchWord.
     */
    @GET("/v1/search/synonym")
    Observable<Response<HttpResp<PopSearchBean>>> getPopSearch(@Query("szSearchWord") String szSearch);

    /**
     * SetOne posts a single PrivacySetting, SetList a BatchPrivacyReq; both read only the
     * envelope.
     */
    @POST("/v1/user/privacy/SetOne")
    Observable<Response<HttpResp<Void>>> setPrivacy(@Body PrivacySetting privacySetting);

    @POST("/v1/user/privacy/SetList")
    Observable<Response<HttpResp<Void>>> setPrivacyList(@Body BatchPrivacyReq batchPrivacyReq);

    /**
     * The uid is text under iUID.
     */
    @GET("/v1/user/IsClear")
    Observable<Response<HttpResp<ClearStatus>>> getClearStatus(@Query("iUID") String uid);

    @GET("/v1/user/privacy/GetAllSet")
    Observable<Response<HttpResp<PersonalRecordSettings>>> getPrivacyAllSet();

    /**
     * detail and set share the StatusTypePair shape, so a value read here can be posted back
     * through submitStatusTypePair.
     */
    @GET("/v1/user/private/switch/detail")
    Observable<Response<HttpResp<StatusTypePair>>> getStatusTypePair(@Query("type") int type);

    @POST("/v1/user/private/switch/set")
    Observable<Response<HttpResp<Void>>> submitStatusTypePair(@Body StatusTypePair statusTypePair);

    /**
     * iDuration is a boxed Integer, so passing null leaves that form field out while iFactType is
     * always sent.
     */
    @FormUrlEncoded
    @POST("/v1/user/heartbeatProxy")
    Observable<Response<HttpResp<InstructionResult>>> heartbeatProxy(@Field("iFactType") int iFactType, @Field("iDuration") Integer iDuration);

    /**
     * A null trace id or rule name omits that field from the form.
     */
    @FormUrlEncoded
    @POST("/v1/user/reportExecute")
    Observable<Response<HttpResp<Void>>> reportExecute(@Field("szInstrTraceId") String instrTraceId, @Field("szRuleName") String ruleName);

    /**
     * channel and completeChannel are both text; a null one is omitted, while the game id is
     * always sent.
     */
    @GET("/graph/app/GetGameDetailV8")
    Observable<Response<HttpResp<GameDetailData>>> getGameDetailV8(@Query("channel") String channel, @Query("completeChannel") String completeChannel, @Query("iGameID") long gameId);

    /**
     * The appid query key is lower-case, unlike the appID key in getRecentlyGameList.
     */
    @GET("/graph/app/xfoauth/authorize")
    Observable<Response<HttpResp<ResultCodeHolder>>> getIsAuthorization(@Query("appid") String appId);

    /**
     * All six ints are always sent; a caller must supply every flag even when it has no
     * preference.
     */
    @GET("/graph/app/game/GetAppAllGameList")
    Observable<Response<HttpResp<PageResult<GameInfo2>>>> getAllGameList(@Query("iPageNum") int pageNum, @Query("iPageSize") int pageSize, @Query("iNeedZennoRio") int needZennoRio, @Query("iChannel") int channel, @Query("iCloudType") int cloudType, @Query("iNeedHighFrameGame") int iNeedHighFrameGame);

    @GET("/graph/app/advertise/Config")
    Observable<Response<HttpResp<AdShareConfig>>> getAdShareConfig(@Query("channel") String channel);

    /**
     * Prepare and Reward take different nested ApiEnvelope bodies (TaskKeyInfo and SignedRequest)
     * and return different shapes.
     */
    @POST("/graph/app/advertise/Prepare")
    Observable<Response<HttpResp<ApiEnvelope>>> getAdvertisePrepare(@Body ApiEnvelope.TaskKeyInfo taskKeyInfo);

    @POST("/graph/app/advertise/Reward")
    Observable<Response<HttpResp<ApiEnvelope.ResultWrapper>>> getAdvertiseReward(@Body ApiEnvelope.SignedRequest signedRequest);

    /**
     * Five query keys, all present except a null key string; the reply is a paged GameInfo2 list.
     */
    @GET("/user/gamestore/searchLimit")
    Observable<Response<HttpResp<PageResult<GameInfo2>>>> getSearchLimitGame(@Query("szSearch") String key, @Query("iPageNum") int pageNum, @Query("iPageSize") int pageSize, @Query("iNeedZennoRio") int needZennoRio, @Query("iNeedHighFrameGame") int needHighFrameGame);

    /**
     * searchGame and searchGames at the end both forward here with their four arguments in the
     * same order.
     */
    @GET("/graph/app/game/Search")
    Observable<Response<HttpResp<GameSearchResult>>> getSearchResultV2(@Query("key_word") String key, @Query("page_num") int pageNum, @Query("page_size") int pageSize, @Query("iNeedHighFrameGame") int iNeedHighFrameGame);

    /**
     * The tim group: the two moderation posts send and return a GroupMember, while getUserSig and
     * accountImport use other types.
     */
    @GET("/graph/app/tim/CheckBanPermission")
    Observable<Response<HttpResp<GroupPermissionBean>>> checkBanPermission();

    @POST("/graph/app/tim/SetNoSpeaking")
    Observable<Response<HttpResp<GroupPermissionBean.GroupMember>>> setNoSpeaking(@Body GroupPermissionBean.GroupMember groupMember);

    @POST("/graph/app/tim/DelGroupMsgBySender")
    Observable<Response<HttpResp<GroupPermissionBean.GroupMember>>> delGroupMsgBySender(@Body GroupPermissionBean.GroupMember groupMember);

    @GET("/graph/app/tim/UserSig")
    Observable<Response<HttpResp<UserSigBean>>> getUserSig();

    /**
     * The UserBrief body is sent as is; the reply is ErrorResultWrapper.ActionRecordResult.
     */
    @POST("/graph/app/tim/AccountImport")
    Observable<Response<HttpResp<ErrorResultWrapper.ActionRecordResult>>> accountImport(@Body UserBrief userBrief);

    /** Asks the server to review a video sent in a group or one-to-one chat (DanmuGroupViewModel.groupVideoCheck). */
    @POST("/graph/app/tim/CheckGroupVideo")
    Observable<Response<HttpResp<ErrorResultWrapper>>> checkGroupVideo(@Body PushMessage pushMessage);

    /**
     * Reserve and unreserve are form POSTs with the same two fields; the paths differ only in the
     * un prefix.
     */
    @FormUrlEncoded
    @POST("/user/gamestore/reserve")
    Observable<Response<HttpResp<Void>>> reserveGame(@Field("iGameID") long gameId, @Field("iMobileType") int mobileType);

    /**
     * Posts a VodCheckRequest; the payload is a String.
     */
    @POST("/graph/app/vod/Check")
    Observable<Response<HttpResp<String>>> checkVod(@Body VodCheckRequest vodCheckRequest);

    /**
     * Reports a search term by GET; the term is URL-encoded in szSearch.
     */
    @GET("/gamer/search/report")
    Observable<Response<HttpResp<Void>>> reportSearch(@Query("szSearch") String search);

    /**
     * Sends a nested request bean from GiftLotteryRequestBean and reads a GiftLotteryResponse.
     */
    @POST("/graph/app/ios/gift/LotteryGameGift")
    Observable<Response<HttpResp<GiftLotteryResponse>>> lotteryGameGift(@Body GiftLotteryRequestBean.GiftRequestBean gameGiftRequest);

    @GET("/graph/app/find/Home")
    Observable<Response<HttpResp<HomeFeedConfig>>> getFindHome(@Query("channel") String channel);

    /**
     * The three credit-score queries all read app.game.model.ScoreBean: by token, as config, or by
     * the current user.
     */
    @GET("/v1/creditscore/QueryCreditByToken")
    Observable<Response<HttpResp<app.game.model.ScoreBean>>> queryCreditByToken(@Query("szAccessToken") String accessToken);

    /**
     * Returns the same HomeDataBean shape as getHomeCollList from a different path.
     */
    @GET("/graph/app/find/Topic")
    Observable<Response<HttpResp<HomeDataBean>>> getFindTopic(@Query("channel") String channel, @Query("page_num") int pageNum, @Query("page_size") int pageSize);

    @FormUrlEncoded
    @POST("/user/gamestore/unreserve")
    Observable<Response<HttpResp<Void>>> unreserveGame(@Field("iGameID") long gameId, @Field("iMobileType") int mobileType);

    @GET("/v1/creditscore/QueryCreditConfig")
    Observable<Response<HttpResp<app.game.model.ScoreBean>>> queryCreditConfig();

    /**
     * getBannerConfig at the end forwards here, passing all five arguments in order.
     */
    @GET("/v1/banner/list")
    Observable<Response<HttpResp<List<V1Banner>>>> getV1BannerList(@Query("iChannel") int channel, @Query("szChannel") String channelName, @Query("szLocation") String location, @Query("szVersion") String version, @Query("iNeedHighFrameGame") int needHighFrameGame);

    /**
     * The game ids go in a GameIdListRequest body; the reply is SubscribedGames.
     */
    @POST("/graph/app/home/GetSubGameIDList")
    Observable<Response<HttpResp<SubscribedGames>>> getSubGameIdList(@Body GameIdListRequest gameIdListRequest);

    /**
     * The reply is typed VideoManagerBaseBean, the same type as getGameGoodVideoList.
     */
    @POST("/v1/user/game/switch/set")
    Observable<Response<HttpResp<VideoManagerBaseBean>>> setUserGameSwitch(@Body SwitchRequestBean gameSwitchRequest);

    /**
     * searchTestGames calls the same path and keys but reads GameTestInfo instead of
     * TestProductBean.
     */
    @GET("/user/version/searchTest")
    Observable<Response<HttpResp<List<TestProductBean>>>> searchTestVersion(@Query("iMobileType") int mobileType, @Query("szFuzzyGameName") String fuzzyGameName);

    /** The same search as searchTestVersion, read as test versions of the search page. */
    @GET("/user/version/searchTest")
    Observable<Response<HttpResp<List<GameTestInfo>>>> searchTestGames(@Query("iMobileType") int mobileType, @Query("szFuzzyGameName") String fuzzyGameName);

    /** The same search as searchApplyVersion, read as test versions of the search page. */
    @GET("/user/version/searchApply")
    Observable<Response<HttpResp<List<GameTestInfo>>>> searchApplyGames(@Query("iMobileType") int mobileType, @Query("szFuzzyGameName") String fuzzyGameName);

    /**
     * Relative path; the ReportBean is posted and a String payload comes back.
     */
    @POST("v1/user/AddReport")
    Observable<Response<HttpResp<String>>> addReport(@Body ReportBean reportBean);

    @GET("/graph/app/topic/ArticleV3")
    Observable<Response<HttpResp<VideoDetailArticleBean>>> getTopicArticle(@Query("id") String id);

    /**
     * The body is app.game.model.BattleRecord, and the reply is a GameHighlightData, as from
     * getHighLightList.
     */
    @POST("/graph/app/endgame/Make")
    Observable<Response<HttpResp<GameHighlightData>>> makeEndgame(@Body app.game.model.BattleRecord battleRecord);

    @GET("/v1/creditscore/QueryCreditByUID")
    Observable<Response<HttpResp<app.game.model.ScoreBean>>> queryCreditByUid();

    /**
     * The qq value is text; paging and the flag are always sent.
     */
    @GET("/graph/game/GetAppSubsRankList")
    Observable<Response<HttpResp<PageResult<GameInfo3>>>> getGameSubsRankList(@Query("iPageNum") int pageNum, @Query("iPageSize") int pageSize, @Query("iQQ") String qq, @Query("iNeedHighFrameGame") int needHighFrameGame);

    @GET("/v1/cloudgame/GetPlayTimeRest")
    Observable<Response<HttpResp<ElsaViaRestTime>>> getPlayTimeRest();

    /**
     * deleteFavorite posts to this same path with an ActionRecord body instead of a
     * FavoriteActionRequest.
     */
    @POST("/v1/favorite/Action")
    Observable<Response<HttpResp<Void>>> favoriteAction(@Body FavoriteActionRequest favoriteActionRequest);

    /**
     * Both binding calls are GETs under /wx; the access token travels in the query.
     */
    @GET("/wx/bindqqbytoken")
    Observable<Response<HttpResp<Void>>> bindQQ2WX(@Query("szAccessToken") String accessToken);

    @GET("/wx/bindwxqq")
    Observable<Response<HttpResp<Void>>> bindWX2QQ(@Query("iQQ") String qq, @Query("szOpenID") String openId, @Query("szAccessToken") String accessToken);

    /**
     * The only endpoint here typed as a bare String with no Response wrapper, so a non-2xx status
     * ends the stream with an error instead of arriving as a value.
     */
    @GET("/v1/djc/order/list")
    Observable<String> getDjcOrderList(@Query("iOrderStatus") int orderStatus, @Query("iPageNum") int pageNum, @Query("iPageSize") int pageSize);

    /**
     * Returns a HomePageData for a channel.
     */
    @GET("/graph/app/live/Home")
    Observable<Response<HttpResp<HomePageData>>> getLiveHome(@Query("channel") String channel);

    /**
     * The images travel as one text field; the caller joins them.
     */
    @FormUrlEncoded
    @POST("user/gamescore/add")
    Observable<Response<HttpResp<FailedImages>>> addGameScore(@Field("iGameID") long gameId, @Field("iScore") long score, @Field("szComment") String comment, @Field("szTitle") String title, @Field("szImages") String images);

    /**
     * Mirrors addGameScore but identifies the entry by iGameScoreID instead of iGameID.
     */
    @FormUrlEncoded
    @POST("user/gamescore/modify")
    Observable<Response<HttpResp<FailedImages>>> modifyGameScore(@Field("iGameScoreID") long gameScoreId, @Field("iScore") long score, @Field("szComment") String comment, @Field("szTitle") String title, @Field("szImages") String images);

    /**
     * The payload is an untyped map, so the caller casts each value it reads.
     */
    @GET("/graph/app/version/GetPluginLatestVersion")
    Observable<Response<HttpResp<Map<String, Object>>>> getPluginLatestVersion(@Query("channel") String channel, @Query("host_version") String hostVersion, @Query("version") String version);

    @GET("/graph/app/GetGameCategoryListV2")
    Observable<Response<HttpResp<GameCategoryListBean>>> getGameCategoryList();

    /**
     * Posts a UserProfile; the payload is a String.
     */
    @POST("/graph/app/live/Recorded")
    Observable<Response<HttpResp<String>>> reportLiveRecorded(@Body UserProfile userProfile);

    /**
     * getBannerListV2 calls the same path and keys but reads a BannerConfigBean instead of a
     * UfoBanner2Bean.
     */
    @GET("/v1/banner/list2")
    Observable<Response<HttpResp<UfoBanner2Bean>>> getBannerList2(@Query("iChannel") int channel, @Query("szChannel") String channelName, @Query("szLocation") String location, @Query("szVersion") String version);

    /** The banner lists of list2 read as V1Banner entries (the launch screen's startList). */
    @GET("/v1/banner/list2")
    Observable<Response<HttpResp<BannerConfigBean>>> getBannerListV2(@Query("iChannel") int channel, @Query("szChannel") String channelName, @Query("szLocation") String location, @Query("szVersion") String version);

    /** The landing link configured for a channel (first launch after install). */
    @GET("/v1/deeplink/detail")
    Observable<Response<HttpResp<ChannelInfoBean>>> getDeeplinkDetail(@Query("channel") String channel);

    /**
     * joinRecruit posts the same single field to this path but reads a QuestionnaireBean instead
     * of a VersionJoinApplyBean.
     */
    @FormUrlEncoded
    @POST("/user/version/setjoinapply")
    Observable<Response<HttpResp<VersionJoinApplyBean>>> setJoinApply(@Field("iVerID") long verId);

    /** The same recruit apply as setJoinApply, read as the questionnaire of the version detail page. */
    @FormUrlEncoded
    @POST("/user/version/setjoinapply")
    Observable<Response<HttpResp<QuestionnaireBean>>> joinRecruit(@Field("iVerID") long verId);

    /**
     * Relative path; the reply is a map of relationship flags.
     */
    @GET("graph/user/GetRelationshipStatus")
    Observable<Response<HttpResp<Map<String, Boolean>>>> getRelationshipStatus(@Query("iTargetQQ") String targetQq);

    // Streams the file at the given url, starting from the requested byte range
    @GET
    @Streaming
    Observable<Response<ResponseBody>> download(@Url String url, @Header("Range") String range);

    /**
     * getTasks sends the same three keys to this path and reads TimedRows instead.
     */
    @GET("/v2/user/version/getvertask")
    Observable<Response<HttpResp<VersionTaskBean>>> getVersionTask(@Query("iVerID") long verId, @Query("iPageNum") int pageNum, @Query("iPageSize") int pageSize);

    /** The same page of a version's tasks as getVersionTask, read as rows with the server time. */
    @GET("/v2/user/version/getvertask")
    Observable<Response<HttpResp<TimedRows>>> getTasks(@Query("iVerID") long verId, @Query("iPageNum") int pageNum, @Query("iPageSize") int pageSize);

    /**
     * No parameters; returns a RedBagResponseBean.
     */
    @GET("/v1/creditscore/gift/querylimit")
    Observable<Response<HttpResp<RedBagResponseBean>>> getRedBag();

    /**
     * getZoneArticles calls this path with identical keys but reads RecommendBean rows.
     */
    @GET("/user/simplearticle/list")
    Observable<Response<HttpResp<PageResult<SimpleArticleBean>>>> getSimpleArticleList(@Query("iChannel") int channel, @Query("iChannelID") int channelId, @Query("iSubChannelID") int subChannelId, @Query("iPageNum") int pageNum, @Query("iPageSize") int pageSize);

    /** The same list as getSimpleArticleList, read as the recommend cards of a zone's tab (channel 3: zone, channel id: zone id, sub channel: tab). */
    @GET("/user/simplearticle/list")
    Observable<Response<HttpResp<PageResult<RecommendBean>>>> getZoneArticles(@Query("iChannel") int channel, @Query("iChannelID") int channelId, @Query("iSubChannelID") int subChannelId, @Query("iPageNum") int pageNum, @Query("iPageSize") int pageSize);

    /**
     * The body is typed VideoTimeReportBean.
     */
    @POST("/v1/videorec/Report")
    Observable<Response<HttpResp<String>>> reportVideoRec(@Body VideoTimeReportBean videoRecReportBean);

    @GET("/graph/app/game/GetRecommendGameList")
    Observable<Response<HttpResp<GameListResponse>>> getRecommendGameList();

    /**
     * A GET whose two ids select what is rejected; the payload is typed Void.
     */
    @GET("/v1/gamescore/Reject")
    Observable<Response<HttpResp<Void>>> rejectGameScore(@Query("iGameScoreID") long gameScoreId, @Query("iCommentID") long commentId);

    /**
     * getUserGameScores reads the same path as CommentBean rows instead of UserGameScoreBean.
     */
    @GET("/graph/user/GetGameScoreList")
    Observable<Response<HttpResp<List<UserGameScoreBean>>>> getUserGameScoreList(@Query("iViewQQ") String viewQq);

    /** The same list as getUserGameScoreList, read as comment rows (the user's comments page). */
    @GET("/graph/user/GetGameScoreList")
    Observable<Response<HttpResp<List<CommentBean>>>> getUserGameScores(@Query("iViewQQ") String viewQq);

    /**
     * The game id is a long; a null channel is omitted.
     */
    @GET("/graph/app/launch/GetGameDetailV4")
    Observable<Response<HttpResp<GameLaunchInfo>>> getLaunchGameDetail(@Query("iGameID") long gameId, @Query("channel") String channel);

    /**
     * The report travels as the POST body; only the envelope comes back.
     */
    @POST("/v1/user/action/count")
    Observable<Response<HttpResp<Void>>> reportUserActionCount(@Body UserActionReportBean userActionCountRequest);

    /**
     * Unsubscribe and subscribe are form POSTs with the same two fields, mirroring the reserve
     * pair.
     */
    @FormUrlEncoded
    @POST("/user/gamestore/unsubscribe")
    Observable<Response<HttpResp<Void>>> unsubscribeGame(@Field("iGameID") long gameId, @Field("iMobileType") int mobileType);

    /**
     * getTypeContent reads this same path as a ContentResponse instead of a MasterConfigBean.
     */
    @GET("/graph/indexconfig/GetDetail")
    Observable<Response<HttpResp<MasterConfigBean>>> getIndexConfigDetail(@Query("iType") int type);

    /** The same config detail read as a ContentResponse (iType, iStatus, szContent, dtTime). */
    @GET("/graph/indexconfig/GetDetail")
    Observable<Response<HttpResp<ContentResponse>>> getTypeContent(@Query("iType") int type);

    /**
     * searchApplyGames calls this path with the same keys but reads GameTestInfo.
     */
    @GET("/user/version/searchApply")
    Observable<Response<HttpResp<List<TestProductBean>>>> searchApplyVersion(@Query("iMobileType") int mobileType, @Query("szFuzzyGameName") String fuzzyGameName);

    @FormUrlEncoded
    @POST("/user/gamestore/subscribe")
    Observable<Response<HttpResp<Void>>> subscribeGame(@Field("iGameID") long gameId, @Field("iMobileType") int mobileType);

    /**
     * Returns Observable<Void> with no Response wrapper, so the body is discarded and a non-2xx
     * status surfaces as a stream error; ram and platform are always sent, any null String field
     * is omitted.
     */
    @FormUrlEncoded
    @POST("user/testuser/updateapp")
    Observable<Void> updateTestUserApp(@Field("szApp") String app, @Field("szTime") String time, @Field("szFirstTime") String firstTime, @Field("szUseTime") String useTime, @Field("szLocation") String location, @Field("szLandmark") String landmark, @Field("szPhoneInfo") String phoneInfo, @Field("iPlatform") int platform, @Field("szModel") String model, @Field("iRam") int ram);

    /**
     * getUserArticleFavList posts the same request body here but reads an ArticleFavList.
     */
    @POST("/graph/app/FavList")
    Observable<Response<HttpResp<FavListResponseBean>>> getFavList(@Body FavListRequestBean favListRequest);

    /** The same favourites list read as ArticleFavList, the rows of the my-favourites page. */
    @POST("/graph/app/FavList")
    Observable<Response<HttpResp<app.game.model.ArticleFavList>>> getUserArticleFavList(@Body FavListRequestBean favListRequest);

    /** Removes (action 2) a favourite, with the same body as other favourite actions. */
    @POST("/v1/favorite/Action")
    Observable<Response<HttpResp<Void>>> deleteFavorite(@Body app.game.model.ActionRecord actionRecord);

    /**
     * Sets the header value by GET query; the payload is a Boolean.
     */
    @GET("/user/header/setheader")
    Observable<Response<HttpResp<Boolean>>> setHeader(@Query("szHeader") String header);

    /**
     * The target uid is text; null omits iTargetUID.
     */
    @GET("/v1/user/privacy/GetAccessInfo")
    Observable<Response<HttpResp<AccessPermissions>>> getPrivacyAccessInfo(@Query("iTargetUID") String targetUid);

    /**
     * Posts an OpenAuthUserInfoRequest, unlike the by-code variant near the top, which takes the
     * access-token request bean.
     */
    @POST("/v1/user/GetOpenAuthUserInfo")
    Observable<Response<HttpResp<OpenAuthUserInfoBean>>> getOpenAuthUserInfo(@Body OpenAuthUserInfoRequest openAuthUserInfoRequest);

    /**
     * getDeeplinkDetail hits this same path with the same key but reads ChannelInfoBean; the two
     * names differ only in case, so a typo selects a different reply type.
     */
    @GET("/v1/deeplink/detail")
    Observable<Response<HttpResp<DeeplinkDetailBean>>> getDeepLinkDetail(@Query("channel") String channel);

    // The names below are the ones some callers use for requests declared above.

    default Observable<Response<HttpResp<GameSearchResult>>> searchGame(String key, int pageNum, int pageSize, int needHighFrameGame) {
        // searchGame and searchGames are interchangeable; both pass their arguments in the same
        // order to getSearchResultV2, so only that method's annotations decide the request.
        return getSearchResultV2(key, pageNum, pageSize, needHighFrameGame);
    }

    default Observable<Response<HttpResp<GameSearchResult>>> searchGames(String key, int pageNum, int pageSize, int needHighFrameGame) {
        return getSearchResultV2(key, pageNum, pageSize, needHighFrameGame);
    }

    default Observable<Response<HttpResp<CommentPostBean.AddCommentResult>>> addComment(CommentPostBean commentPostBean) {
        // Forwards the body unchanged, so the request is the topic-comment POST.
        return addTopicComment(commentPostBean);
    }

    default Observable<Response<HttpResp<WxAuthoUserInfoBean>>> getWxUserInfo(ThirdLoginInfoManager.WxAccessTokenRequestBean request) {
        // Returns the same Observable the by-code user-info call would, with no extra handling.
        return getOpenAuthUserInfoByCode(request);
    }

    default Observable<Response<HttpResp<TokenResponse>>> getWxAccessToken(WxAccessTokenReq request) {
        // A rename only; the token request goes to the code-exchange path declared near the top.
        return getAccessTokenByCode(request);
    }

    default Observable<Response<HttpResp<VipInfo>>> getChannelVip(String channel) {
        // Forwards the channel to getVipInfo, which sends it as szChannel.
        return getVipInfo(channel);
    }

    default Observable<Response<HttpResp<List<V1Banner>>>> getBannerConfig(int channel, String channelName, String location, String version, int needHighFrameGame) {
        // Forwards all five arguments in order to getV1BannerList.
        return getV1BannerList(channel, channelName, location, version, needHighFrameGame);
    }

    default Observable<Response<HttpResp<String>>> setSwitchValue(SwitchConfig.SwitchValueItem switchValueItem) {
        // Forwards to setSwitch, so the SwitchSet path and String reply apply.
        return setSwitch(switchValueItem);
    }

    default Observable<Response<HttpResp<Void>>> reportBug(String bugDesc, String logUrl) {
        // Sends the description and log url as the two form fields of the bug report POST.
        return uploadBugWithLog(bugDesc, logUrl);
    }

    /** Counts one more download of the game. */
    default Observable<Response<HttpResp<Void>>> increaseDownloadCount(long gameId) {
        // Forwards to reportExposedGame, which posts the game id as the only form field.
        return reportExposedGame(gameId);
    }
}
