/*
 * Drives the home feed screen: on subscribe it fetches the unread-message count and a once-a-day
 * open report for logged-in users, loads the first feed page, and for channels containing "ctcc"
 * or "cmcc" fetches the red-packet config. getHomeCardList combines banner and notice data, the
 * paged card list and, when logged in, the played-game list on an io thread, flattens them into
 * UfoHomeMultiItem rows, then attaches activity, gift and subscription data to game cards through
 * a second request before the view gets the list on the main thread. mPageNum, hasBanner and
 * mFirstArticle carry state between these steps. connect must run first, because every path reads
 * mMvpDelegate.
 */
package com.tencent.mirora.home.ufohome;


import com.tencent.gamereva.home.ufohome.UfoHomeMultiItem;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.storage.GUStorageManager;
import com.tencent.gamematrix.gubase.util.base.BaseEnvBean;
import com.tencent.gamematrix.gubase.util.helper.LibraryHelper;
import com.tencent.gamematrix.gubase.util.util.JsonUtil;
import com.tencent.gamematrix.gubase.util.util.SystemUtil;
import com.tencent.gamematrix.gubase.util.util.TimeUtil;
import com.tencent.gamematrix.gubase.util.util.utilcode.util.GsonUtils;
import com.tencent.mirora.AppRouteDefine;
import com.tencent.mirora.ChannelConfig;
import com.tencent.mirora.R;
import com.tencent.gamereva.UfoAppConfig;
import com.tencent.gamereva.UfoHelper;
import com.tencent.mirora.appupdate.VersionUpdateDataSource;
import com.tencent.mirora.customize.CustomizeConstant;
import com.tencent.mirora.home.ufogame.GameButtonBuildUtil;
import com.tencent.mirora.launch.LocalResourceStore;
import com.tencent.mirora.model.UfoModel;
import com.tencent.mirora.model.bean.AppUpdateBean;
import com.tencent.xfcg.biz.ui.config.GameAttentionBannerBaseBean;
import com.tencent.mirora.model.bean.GameBannerReqBean;
import com.tencent.mirora.model.bean.GameBannerResBean;
import com.tencent.mirora.model.bean.GameListBean;
import com.tencent.mirora.model.bean.GiftContentBean;
import com.tencent.mirora.model.bean.HomeBannerBean;
import com.tencent.mirora.model.bean.HomeNewsNumBean;
import com.tencent.mirora.model.bean.NoticeBean;
import com.tencent.mirora.model.bean.RedBagConfBean;
import com.tencent.mirora.model.bean.Rows;
import com.tencent.mirora.model.bean.SingleNoticeBean;
import com.tencent.mirora.model.bean.TopicArticleListBean;
import com.tencent.mirora.model.bean.UfoHomeBean;
import com.tencent.mirora.model.bean.UserActionReportBean;
import com.tencent.mirora.userinfo.UserInfoModel;
import com.tencent.gamermm.baselib.exclude.CommonRespSubscriber;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.comm.GamerListRows;
import com.tencent.gamermm.interfaze.comm.HttpResp;
import com.tencent.gamermm.interfaze.comm.HttpRespError;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;
import com.tencent.gamermm.interfaze.monitor.IMonitorProvider;
import com.tencent.gamermm.ui.mvp.GamerMvpDelegate;
import com.tencent.gamermm.ui.mvp.GamerPresenter;
import com.tencent.gamermm.ui.util.UiThemeUtil;
import com.tencent.gamermm.upload.UploadTaskManager;
import com.tencent.gamermm.upload.bean.UploadBean;
import com.tencent.gamermm.upload.bean.UploadRequestBean;
import com.tencent.gamermm.upload.listener.UploadProgressListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import retrofit2.Response;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class UfoHomePresenter extends GamerPresenter implements UfoHomeContract.Presenter {
    /**
     * Log tag used by every GULog and Log call in this presenter.
     */
    private String TAG = "UfoHomePres";
    /**
     * Zero-based index of the next page to request; a first-page load resets it to 0 and each
     * successful onNext adds one, so after the first load a load-more asks for page 1, then page
     * 2, and so on.
     */
    private int mPageNum = 0;
    /**
     * Rows requested per page; a delivered list shorter than this tells the view that no further
     * page exists.
     */
    private static final int PAGE_SIZE = 30;
    /**
     * Set only by connect; every request chain reads the model and view through it, so nothing may
     * be called before connect.
     */
    protected GamerMvpDelegate<UfoModel, UfoHomeContract.View, UfoHomeContract.Presenter> mMvpDelegate;
    /**
     * Key passed to getConf from subscribe when the channel qualifies for the red-packet dialog.
     */
    private static final String CONF_KEY = "yysActivity";
    //专题里面的网络请求到的数据
    private TopicArticleListBean mTopicArticleListBeans;
    //精彩推荐创建的第一条
    private int mFirstArticle = 0;
    /**
     * Created lazily on the first log upload and reused by later uploads, so the listener built
     * then stays attached for the presenter's life.
     */
    private UploadTaskManager mExtrasUploadManager;
    /**
     * Path of the zipped log from the latest upload; uploadFinished reads it to find this file's
     * entry in the result map, so it must be set before startUpload runs.
     */
    private String mLogPath;
    /**
     * Reset to true at the start of every getHomeCardList call and cleared only inside the
     * first-page assembly when no valid banner survives; its value then goes to showHomeList, so a
     * load-more always reports true.
     */
    private boolean hasBanner = true;

    /**
     * Stores the delegate that links this presenter to its model and view; it must be called
     * before subscribe or any request method.
     */
    @Override
    public void connect(GamerMvpDelegate mvpDelegate) {
        mMvpDelegate = mvpDelegate;
    }

    /**
     * Entry point when the screen attaches: the two logged-in calls run only with a session, the
     * first feed page always loads, and the red-packet config is fetched only for carrier channels
     * whose first dialog has not yet been shown.
     */
    @Override
    public void subscribe() {
        //如果是已经登录，则请求用户未读消息数量
        if (GamerProvider.provideAuth().isAlreadyLogin()) {
            getMyUnreadMessageCount();
            reportUserActionCount();
        }
        getHomeCardList(false, false);
        String channelNo = GamerProvider.providerMonitor().getMainChannel();
        if ((channelNo.contains("ctcc") || channelNo.contains("cmcc")) && !UfoAppConfig.firstDialogShow()) {
            getConf(CONF_KEY, channelNo);
        }
    }

    /**
     * Requests the unread count on an io thread and passes getAllNum to the view on the main
     * thread; no error handling is added beyond what the subscriber base class provides.
     */
    @Override
    public void getMyUnreadMessageCount() {
        addSubscription(
                UserInfoModel.get().getUnreadMessageCount()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new CommonRespSubscriber<HomeNewsNumBean>() {
                            @Override
                            public void onNext(HomeNewsNumBean homeNewsNumBean) {
                                mMvpDelegate.queryView().showUnreadMessageCount(homeNewsNumBean.getAllNum());
                            }
                        })
        );
    }

    /**
     * Loads either the next page (loadMore true) or a full first page with banners; refreshBanner
     * is not read here, and the first-page path always refetches banners.
     */
    @Override
    public void getHomeCardList(boolean loadMore, boolean refreshBanner) {
        // A fresh load restarts paging, so the request below asks for page 0 and onNext moves
        // mPageNum to 1.
        if (!loadMore){
            mPageNum = 0;
        }
        // Cleared later only by the first-page assembly when the banner list ends up empty.
        hasBanner = true;

        Subscription subscription;
        // Load-more path: fetches only the next card page and shows every data bean of every
        // returned card as an information row with the fixed gu_color_214 background and style
        // argument 2, whatever the card kind.
        if (loadMore) {
            subscription = mMvpDelegate.queryModel()
                    .req()
                    .getHomeDataList(0, mPageNum,
                            PAGE_SIZE, 1, 1, 1)
                    .subscribeOn(Schedulers.io())
                    .map(new ResponseConvert<Rows<UfoHomeBean>>())
                    .map((Func1<Rows<UfoHomeBean>, List<UfoHomeBean>>) ufoHomeBeanRows -> {
                        Log.e(TAG, "call: ufoHomeBeanRows");
                        return ufoHomeBeanRows.rows;
                    })
                    .map((Func1<List<UfoHomeBean>, List<UfoHomeMultiItem>>) ufoHomeBeans -> {
                        // Flattens cards into rows one data bean at a time, so a page of 3 cards
                        // holding 4 beans each yields 12 rows.
                        List<UfoHomeMultiItem> itemList = new ArrayList<>();
                        for (UfoHomeBean ufoHomeBean : ufoHomeBeans) {
                            for (UfoHomeBean.DataBean dataBean : ufoHomeBean.getData()) {
                                dataBean.bgColor = UiThemeUtil.getColor(mMvpDelegate.queryView().getContext(),
                                        R.color.gu_color_214);
                                itemList.add(UfoHomeMultiItem.createTestOrInformationItem(dataBean, false, 2));
                            }
                        }
                        return itemList;
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommonRespSubscriber<List<UfoHomeMultiItem>>() {
                        @Override
                        public void onNext(List<UfoHomeMultiItem> ufoHomeBeans) {
                            // Advances paging only after a page has arrived; a failed request
                            // leaves mPageNum where it was, so the next load-more retries the same
                            // page.
                            mPageNum++;
                            mMvpDelegate.queryView().showHomeList(ufoHomeBeans, true, ufoHomeBeans.size() < PAGE_SIZE, hasBanner);
                        }
                    });
        } else {
            // First-page path: builds one combined observable whose shape depends on login state,
            // then subscribes to it once below.
            UfoModel mode = mMvpDelegate.queryModel();
            String channelId = GamerProvider.providerMonitor().getMainChannel();
            // The sub-channel sent with the banner request is the same main-channel string.
            String subChannelId = channelId;
            // Banner position code derived from the main channel and sent to getHomeBannerGraph.
            int bannerPost = CustomizeConstant.getChannelId(channelId);
            Observable<List<UfoHomeMultiItem>> homeObservable;
            // Logged-in users get a three-way zip that adds their played-game list; guests get the
            // two-way zip in the else branch.
            if (GamerProvider.provideAuth().isAlreadyLogin()) {
                // Observable.zip emits only once all three sources have emitted, so the feed waits
                // for the slowest request. A banner failure turns into a null value through
                // onErrorReturn and the feed still builds, while a failure of the card list or the
                // played-game list fails the whole zip and goes to the error callbacks below.
                homeObservable =
                    Observable.zip(mode.req()
                                    .getHomeBannerGraph(bannerPost, subChannelId, getVersionCode())
                                    .map(new ResponseConvert<>())
                                    .onErrorReturn(throwable -> null),
                            mode.req()
                                    .getHomeDataList(0, mPageNum,
                                            PAGE_SIZE, 1, 1, 1)
                                    .map(new ResponseConvert<>()),
                            mode.req().getPlayedGameList(GamerProvider.provideAuth().getAccountId())
                                    .map(new ResponseConvert<>()),
                            /*
                               首页组装banner数与部分元数据
                             */
                            (homeBannerBaseBean, homeDataList, playedGameList) -> {
                                // Rows are added in a fixed order: banner (or its placeholder),
                                // notices, fixed-position entries, played games, then the server
                                // cards in their given order.
                                List<UfoHomeMultiItem> listItem = new ArrayList<>();

                                //首页banner数据
                                List<HomeBannerBean> bannerList = new ArrayList<>();
                                // Each server banner is passed through initGame before isValid
                                // decides whether it is kept; rejected banners are reported to the
                                // monitor as JSON and dropped.
                                if (homeBannerBaseBean != null && homeBannerBaseBean.bannerList != null
                                        && homeBannerBaseBean.bannerList.size() > 0) {
                                    for (HomeBannerBean bannerBase : homeBannerBaseBean.bannerList) {
                                        bannerBase.initGame();
                                        if (bannerBase.isValid()) {
                                            bannerList.add(bannerBase);
                                        } else {
                                            GamerProvider.providerMonitor().GUMonitorException("exception.home.banner.invalid",
                                                    JsonUtil.toJson(bannerBase), "");
                                        }
                                    }
                                    // The advertising row is added whenever the server sent any
                                    // banners, even if none passed isValid; in that case the
                                    // empty-banner placeholder below is added as well.
                                    listItem.add(UfoHomeMultiItem.createAdvertisingBannerItem(bannerList));
                                }
                                //banner数据为空时
                                if (bannerList.size() == 0) {
                                    // Runs on the io thread inside the zip; the view reads the
                                    // flag afterwards in onNext on the main thread.
                                    hasBanner = false;
                                    listItem.add(UfoHomeMultiItem.createEmptyBannerItem());
                                }

                                //公告数据
                                if (homeBannerBaseBean != null && homeBannerBaseBean.noticeList != null &&
                                        homeBannerBaseBean.noticeList.size() > 0) {
                                    // Each notice's szContent is parsed as JSON by
                                    // getNoticeContent; content that is null or exactly "{}" adds
                                    // a null entry to the notice list.
                                    List<SingleNoticeBean> noticeList = new ArrayList<>();
                                    for (NoticeBean noticeBean : homeBannerBaseBean.noticeList) {
                                        noticeList.add(getNoticeContent(noticeBean.szContent));
                                    }
                                    listItem.add(UfoHomeMultiItem.createBulletinItem(noticeList));
                                }

                                //重要位置数据
                                if (homeBannerBaseBean != null && homeBannerBaseBean.kingKongList != null &&
                                        homeBannerBaseBean.kingKongList.size() > 1 && UfoAppConfig.enableHomeFixPosition()) {
                                    // Added only when the list has at least two entries and the
                                    // fixed-position feature is enabled in UfoAppConfig; a single
                                    // entry is not shown.
                                    listItem.add(UfoHomeMultiItem.createImportantPositionItem(homeBannerBaseBean.kingKongList));
                                }

                                //玩过的游戏
                                GamerListRows myPlayedGameList = playedGameList.getPlayedGameList();
                                // The played-games row is added only when the rows list is present
                                // and non-empty; total is passed along separately from the number
                                // of rows.
                                if (myPlayedGameList != null) {
                                    List myPlayedGames = myPlayedGameList.rows;
                                    int total = myPlayedGameList.total;
                                    if (myPlayedGames != null && myPlayedGames.size() > 0) {
                                        listItem.add(UfoHomeMultiItem.createPlayedItem(myPlayedGames, total));
                                    }
                                }

                                //主页后台数据

                                List<UfoHomeBean> homeCardList = (List<UfoHomeBean>) homeDataList.rows;
                                // Leaves mFirstArticle at one past the index of the last
                                // non-information card. For card kinds [game, info, game, info,
                                // info] it ends at 3. If every card is an information card, the
                                // field is 0.
                                mFirstArticle = 0;
                                // Computes the index where the trailing run of information cards
                                // begins, so the loop below can put a single recommendation header
                                // there.
                                for (int i = 0; i < homeCardList.size(); i++) {
                                    if (!homeCardList.get(i).isInformationItem()) {
                                        mFirstArticle = i + 1;
                                    }
                                }

                                // Holds the last title text added (a module name or topic
                                // collection name) so consecutive cards of the same module do not
                                // repeat their header.
                                String spareModuleName = "";
                                //其他数据
                                for (int i = 0; i < homeCardList.size(); i++) {
                                    //创建标题
                                    if (!"".equals(homeCardList.get(i).getTitle(homeCardList.get(i).iModuleType))) {
                                        // A title row is added only when getTitle for the card's
                                        // module type is non-empty and differs from the stored
                                        // name; an iModuleType of 5 gets the live-page title and
                                        // does not update spareModuleName, so the next card is
                                        // still compared with the older name.
                                        if (!spareModuleName.equals(homeCardList.get(i).getTitle(homeCardList.get(i).iModuleType))) {
                                            //Live的更多直播和直播列表第一个滑动框
                                            if (homeCardList.get(i).iModuleType == 5) {
                                                // The live title links to the live H5 page wrapped
                                                // as a gamer web page; the logged-in branch labels
                                                // it "更多" and passes an extra true flag that the
                                                // guest branch omits.
                                                AppRouteDefine router = UfoHelper.route();
                                                listItem.add(UfoHomeMultiItem.createTitleItem(homeCardList.get(i), homeCardList.get(i).szModuleName,
                                                        "", "更多",
                                                        router.urlOfGamerWebPage(router.urlOfLiveH5Page(), "", true),
                                                        true));
                                            } else {
                                                // Non-live titles all link to the same native home
                                                // route with the jingxuan scene.
                                                listItem.add(UfoHomeMultiItem.createTitleItem(homeCardList.get(i),
                                                        homeCardList.get(i).getTitle(homeCardList.get(i).iModuleType), "", "",
                                                        "mirora://native.page.UfoHome?scene=jingxuan"));
                                                // Stores szModuleName, while the comparison above
                                                // uses getTitle, so the two only suppress a header
                                                // when they yield the same text.
                                                spareModuleName = homeCardList.get(i).szModuleName;
                                            }
                                        }
                                    }
                                    // Test cards turn each data bean into a row with style
                                    // argument -1; this branch also colours rows by card position,
                                    // which the guest branch does not do.
                                    if (homeCardList.get(i).isTestItem()) {
                                        //内测条目
                                        for (UfoHomeBean.DataBean dataBean : homeCardList.get(i).getData()) {
                                            // UfoColorSelector maps the card index to a colour
                                            // resource, so beans from the same card share a
                                            // background.
                                            dataBean.bgColor = UiThemeUtil.getColor(mMvpDelegate.queryView().getContext(),
                                                    UfoColorSelector.getColorByPosition(i));
                                            listItem.add(UfoHomeMultiItem.createTestOrInformationItem(dataBean, true, -1));
                                        }
                                    } else if (homeCardList.get(i).isInformationItem()) {
                                        //资讯
                                        for (UfoHomeBean.DataBean dataBean : homeCardList.get(i).getData()) {
                                            //最后一个非资讯卡片之后的第一条资讯，前面添加标题
                                            if (i == mFirstArticle) {
                                                // Cards at exactly mFirstArticle get the "更多精彩推荐"
                                                // header and style argument 1; later cards use style
                                                // 2 with the fixed colour, and earlier information
                                                // cards keep the position colour with style 0. With
                                                // kinds [game, info, game, info, info], card 1 is
                                                // style 0, card 3 gets the header, and card 4 is
                                                // style 2.
                                                listItem.add(UfoHomeMultiItem.createTitleItem(homeCardList.get(i), "更多精彩推荐", "", "", ""));
                                                dataBean.bgColor = UiThemeUtil.getColor(mMvpDelegate.queryView().getContext(),
                                                        R.color.gu_color_214);
                                                listItem.add(UfoHomeMultiItem.createTestOrInformationItem(dataBean, false, 1));
                                            } else if (i > mFirstArticle) {
                                                // Information cards after the first trailing one all
                                                // share the plain gu_color_214 background.
                                                dataBean.bgColor = UiThemeUtil.getColor(mMvpDelegate.queryView().getContext(),
                                                        R.color.gu_color_214);
                                                listItem.add(UfoHomeMultiItem.createTestOrInformationItem(dataBean, false, 2));
                                            } else {
                                                // Information cards that appear before the last
                                                // non-information card are coloured by position like
                                                // the other mixed cards.
                                                dataBean.bgColor = UiThemeUtil.getColor(mMvpDelegate.queryView().getContext(),
                                                        UfoColorSelector.getColorByPosition(i));
                                                listItem.add(UfoHomeMultiItem.createTestOrInformationItem(dataBean, false, 0));
                                            }
                                        }
                                    }
                                    else if (homeCardList.get(i).isTopic()) {
                                        // Each topic data bean may add a collection title row,
                                        // then rows according to its iCardType: 1 gives video rows
                                        // per game, 7 gives article rows plus a change row, and
                                        // any other value gives one topic-or-appointment row.
                                        for (UfoHomeBean.DataBean dataBean : homeCardList.get(i).getData()) {
                                            String topicH5Page = UfoHelper.route().urlOfUfoHomeTopicGameH5Page(dataBean.iCollectionID);
                                            // A collection title is added only for a non-empty
                                            // name different from the last title, so consecutive
                                            // beans of the same collection share one header.
                                            if ((!"".equals(dataBean.szCollectionName)) &&
                                                    (!spareModuleName.equals(dataBean.szCollectionName))) {
                                                UfoHomeMultiItem item =
                                                        UfoHomeMultiItem.createTopicTitleItem(dataBean, "",
                                                                UfoHelper.route()
                                                                        .urlOfGamerWebPage(topicH5Page, "", false));
                                                listItem.add(item);
                                                // For iCardType 3 the title row is changed after it
                                                // is added: the small title is cleared and
                                                // isAppointmentClick is set.
                                                if (dataBean.iCardType == 3) {
                                                    item.smallTitle = "";
                                                    item.isAppointmentClick = true;
                                                }
                                                spareModuleName = dataBean.szCollectionName;
                                            }
                                            // Video rows are coloured by the index of the
                                            // enclosing card, so every game in one topic card
                                            // shares a background.
                                            if (dataBean.iCardType == 1) {
                                                for (GameListBean gameListBean : dataBean.gameList) {
                                                    gameListBean.bgColor = UiThemeUtil.getColor(mMvpDelegate.queryView().getContext(),
                                                            UfoColorSelector.getColorByPosition(i));
                                                    listItem.add(UfoHomeMultiItem.createTopicVideoItem(gameListBean));

                                                }
                                            } else if (dataBean.iCardType == 7) {
                                                // The field is overwritten by each type-7 bean, so
                                                // after assembly it holds the article list of the
                                                // last such bean seen.
                                                mTopicArticleListBeans = dataBean.getTopicArticleListBean();
                                                // A missing or empty article list adds nothing, not
                                                // even the change row.
                                                if (mTopicArticleListBeans != null && mTopicArticleListBeans.articleList != null
                                                        && mTopicArticleListBeans.articleList.size() > 0) {
                                                    for (int j = 0; j < mTopicArticleListBeans.articleList.size(); j++) {
                                                        UfoHomeBean.DataBean singleTopicBean
                                                                = new UfoHomeBean.DataBean(mTopicArticleListBeans.articleList.get(j));
                                                        singleTopicBean.bgColor = UiThemeUtil.getColor(mMvpDelegate.queryView().getContext(),
                                                                R.color.gu_color_214);
                                                        // The first article gets style argument 1 and the
                                                        // rest style 2; all use gu_color_214.
                                                        if (j == 0) {
                                                            listItem.add(UfoHomeMultiItem.createTestOrInformationItem(singleTopicBean, false, 1));
                                                        } else {
                                                            listItem.add(UfoHomeMultiItem.createTestOrInformationItem(singleTopicBean, false, 2));
                                                        }
                                                    }
                                                    //这里添加换一换的数据格式
                                                    listItem.add(UfoHomeMultiItem.createChangeItem(false));
                                                }
                                            }
                                            else {
                                                //专题或预约条目
                                                listItem.add(UfoHomeMultiItem.createTopicOrAppointmentItem(dataBean));
                                            }
                                        }
                                    } else if (homeCardList.get(i).isGameLive()) {
                                        //直播item，直播列表的滑动列表
                                        for (UfoHomeBean.DataBean dataBean : homeCardList.get(i).data) {
                                            // Live cards read the data field directly rather than
                                            // through getData, and each bean becomes one live row
                                            // coloured by card position.
                                            dataBean.bgColor = UiThemeUtil.getColor(mMvpDelegate.queryView().getContext(),
                                                    UfoColorSelector.getColorByPosition(i));
                                            listItem.add(UfoHomeMultiItem.createLiveItem(dataBean));
                                        }
                                    } else {
                                        //常规的游戏条目和广告条目
                                        listItem.add(UfoHomeMultiItem.createItem(homeCardList.get(i)));
                                    }
                                }
                                // This list goes to the flatMap below, which may annotate rows in
                                // place before the view receives it.
                                return listItem;
                            })
                            .flatMap((Func1<List<UfoHomeMultiItem>, Observable<List<UfoHomeMultiItem>>>) ufoHomeMultiItems -> {
                                // Gathers game IDs from rows of cardType 8, one game each through
                                // getGameListBean, and cardType 13, several games through
                                // mItemBean.gameList, for a single GetGameBanner request.
                                final List<Integer> gameIDListInRecList = new ArrayList<>();
                                final List<Integer> gameIDListInTopicList = new ArrayList<>();
                                for (UfoHomeMultiItem item : ufoHomeMultiItems) {
                                    if (item.cardType == 8) {
                                        gameIDListInRecList.add(item.getGameListBean().iGameID);
                                    } else if (item.cardType == 13) {
                                        for(GameListBean gameListBean : item.mItemBean.gameList) {
                                            gameIDListInTopicList.add(gameListBean.iGameID);
                                        }
                                    }
                                }
                                // With no such rows the list is passed through unchanged and no
                                // second request is made.
                                if (gameIDListInRecList.isEmpty() && gameIDListInTopicList.isEmpty()) {
                                    return Observable.just(ufoHomeMultiItems);
                                }
                                // Both ID lists go in one request together with the app version as
                                // an integer.
                                GameBannerReqBean gameBannerReqBean = new GameBannerReqBean(gameIDListInRecList, gameIDListInTopicList,
                                        SystemUtil.getVersionAsInt());
                                // Zipping with Observable.just(list) pairs the already built rows
                                // with the banner response; if GetGameBanner fails the whole
                                // first-page load fails, even though the rows were already built.
                                return Observable.zip(
                                        Observable.just(ufoHomeMultiItems),
                                        mMvpDelegate.queryModel().req().GetGameBanner(gameBannerReqBean)
                                                .map(new ResponseConvert<>()),
                                        (items, gameBannerResBean) -> {
                                            // Null lists in the response are replaced with empty
                                            // ones, so the loops below run zero times instead of
                                            // dereferencing null.
                                            List<GameBannerResBean.GameActivityListBean> gameActivityListBeanList =
                                                    gameBannerResBean.gameList == null ?
                                                            new ArrayList<>() : gameBannerResBean.gameList;
                                            // Filled in for cardType 13 rows below; contains on
                                            // List<Integer> compares boxed values by equality.
                                            List<Integer> subscribedGameIDList =
                                                    gameBannerResBean.subscribedGameIDList == null ?
                                                            new ArrayList<>() : gameBannerResBean.subscribedGameIDList;
                                            // Rows are changed in place: the same objects built
                                            // above are returned, now with activity or
                                            // subscription fields set.
                                            for (UfoHomeMultiItem item : items) {
                                                if (item.cardType == 8) {
                                                    for (GameBannerResBean.GameActivityListBean gameActivityListBean : gameActivityListBeanList) {
                                                        // Matches a response entry to the row by game ID;
                                                        // more than one entry with the same ID is visited in
                                                        // turn until a break.
                                                        if (gameActivityListBean.iGameID == item.mGameListBean.iGameID) {
                                                            List<GameBannerResBean.GameActivityBean> gameActivityBeanList = gameActivityListBean.activityList;
                                                            List<GameBannerResBean.GameActivityBean> giftBeanList = gameActivityListBean.giftList;
                                                            // A non-empty activity list takes precedence: the
                                                            // gift list of the same entry is never read, because
                                                            // the continue below moves on to the next response
                                                            // entry.
                                                            if (gameActivityBeanList != null && !gameActivityBeanList.isEmpty()) {
                                                                for (GameBannerResBean.GameActivityBean gameActivityBean : gameActivityBeanList) {
                                                                    if (!TextUtils.isEmpty(gameActivityBean.content)) {
                                                                        // Content that is null or exactly "{}" yields null
                                                                        // and the next activity is tried; malformed JSON
                                                                        // makes Gson throw, which inside the zip function
                                                                        // fails the whole home request.
                                                                        GameAttentionBannerBaseBean bannerBaseBean = getRecommendBannerBean(gameActivityBean.content);
                                                                        if (bannerBaseBean != null) {
                                                                            // An activity needs both an image URL and text to be
                                                                            // used; otherwise the next one is tried.
                                                                            if (TextUtils.isEmpty(bannerBaseBean.szImgUrl) || TextUtils.isEmpty(bannerBaseBean.txt))
                                                                                continue;
                                                                            item.mGameListBean.activityTitle = bannerBaseBean.txt;
                                                                            item.mGameListBean.activityType = "活动";
                                                                            // The first usable activity sets the title to its
                                                                            // text and the type to "活动", then leaves the
                                                                            // activity loop.
                                                                            break;
                                                                        }
                                                                    }
                                                                }
                                                                // Moves to the next response entry whether or not an
                                                                // activity was applied, which skips the gift
                                                                // handling for this entry.
                                                                continue;
                                                            }
                                                            // Reached only when the activity list is null or
                                                            // empty.
                                                            if (giftBeanList != null && !giftBeanList.isEmpty()) {
                                                                // Gift count is the number of comma-separated IDs
                                                                // summed over all gift entries; entries with iGiftID
                                                                // "11,12,13" and "20" give 4, so the title reads
                                                                // "4份先锋专属礼包，等待你的参与".
                                                                int giftNumber = 0;
                                                                for (GameBannerResBean.GameActivityBean gameGiftListBean : giftBeanList) {
                                                                    if (!TextUtils.isEmpty(gameGiftListBean.content)) {
                                                                        GiftContentBean contentBean = getGiftContent(gameGiftListBean.content);
                                                                        if (contentBean != null) {
                                                                            // Each comma-separated iGiftID value counts as one
                                                                            // gift toward the total.
                                                                            String[] tempList = contentBean.getiGiftID().split(",");
                                                                            giftNumber = giftNumber + tempList.length;
                                                                        }
                                                                    }
                                                                }
                                                                // The title is set even when no gift content parsed,
                                                                // in which case it starts with 0.
                                                                item.mGameListBean.activityTitle = giftNumber + "份先锋专属礼包，等待你的参与";
                                                                item.mGameListBean.activityType = "礼包";
                                                                // Leaves the response-entry loop, so later entries
                                                                // for the same game cannot overwrite the gift title.
                                                                break;
                                                            }
                                                        }
                                                    }
                                                } else if (item.cardType == 13) {
                                                    // A game is marked subscribed when its ID appears in
                                                    // the response list; games not listed keep whatever
                                                    // iSubscribed value they already had.
                                                    for(GameListBean gameListBean : item.mItemBean.gameList) {
                                                        if (subscribedGameIDList.contains(gameListBean.iGameID)) {
                                                            gameListBean.iSubscribed = 1;
                                                        }
                                                    }
                                                }
                                            }
                                            // Returns the same list object that went into the zip.
                                            return items;
                                        });
                            });
            } else {

                // Guest path: the same assembly without the played-games row; banner failures
                // again become null, while a card-list failure fails the whole zip.
                homeObservable = Observable.zip(
                    mode.req()
                            .getHomeBannerGraph(bannerPost, subChannelId, getVersionCode())
                            .map(new ResponseConvert<>())
                            .onErrorReturn(throwable -> null),
                    mode.req()
                            .getHomeDataList(0, mPageNum,
                                    PAGE_SIZE, 1, 1, 1)
                            .map(new ResponseConvert<>()),
                    /*
                        首页组装banner数与主页后台数据
                     */
                    (homeBannerBaseBean, homeDataList) -> {
                        // Row order matches the logged-in branch minus the played-games row.
                        List<UfoHomeMultiItem> listItem = new ArrayList<>();

                        //首页banner数据
                        List<HomeBannerBean> bannerList = new ArrayList<>();
                        // Same banner filtering as the logged-in branch: initGame, then isValid,
                        // with rejects reported to the monitor.
                        if (homeBannerBaseBean != null && homeBannerBaseBean.bannerList != null
                                && homeBannerBaseBean.bannerList.size() > 0) {
                            for (HomeBannerBean bannerBase : homeBannerBaseBean.bannerList) {
                                bannerBase.initGame();
                                if (bannerBase.isValid()) {
                                    bannerList.add(bannerBase);
                                } else {
                                    GamerProvider.providerMonitor().GUMonitorException("exception.home.banner.invalid",
                                            JsonUtil.toJson(bannerBase), "");
                                }
                            }
                            listItem.add(UfoHomeMultiItem.createAdvertisingBannerItem(bannerList));
                        }
                        //banner数据为空时
                        if (bannerList.size() == 0) {
                            // Also written on the io thread and read by onNext on the main thread.
                            hasBanner = false;
                            listItem.add(UfoHomeMultiItem.createEmptyBannerItem());
                        }

                        //公告数据
                        if (homeBannerBaseBean != null && homeBannerBaseBean.noticeList != null &&
                                homeBannerBaseBean.noticeList.size() > 0) {
                            List<SingleNoticeBean> noticeList = new ArrayList<>();
                            for (NoticeBean noticeBean : homeBannerBaseBean.noticeList) {
                                noticeList.add(getNoticeContent(noticeBean.szContent));
                            }
                            listItem.add(UfoHomeMultiItem.createBulletinItem(noticeList));
                        }

                        //重要位置数据
                        if (homeBannerBaseBean != null && homeBannerBaseBean.kingKongList != null &&
                                homeBannerBaseBean.kingKongList.size() > 1 && UfoAppConfig.enableHomeFixPosition()) {
                            listItem.add(UfoHomeMultiItem.createImportantPositionItem(homeBannerBaseBean.kingKongList));
                        }

                        //主页后台数据
                        List<UfoHomeBean> homeCardList = (List<UfoHomeBean>) homeDataList.rows;
                        // Same calculation as the logged-in branch: one past the index of the last
                        // non-information card.
                        mFirstArticle = 0;
                        for (int i = 0; i < homeCardList.size(); i++) {
                            if (!homeCardList.get(i).isInformationItem()) {
                                mFirstArticle = i + 1;
                            }
                        }

                        // Tracks the last title text to suppress repeated headers for consecutive
                        // cards of one module.
                        String spareModuleName = "";
                        //其他数据
                        for (int i = 0; i < homeCardList.size(); i++) {
                            //创建标题
                            if (!"".equals(homeCardList.get(i).getTitle(homeCardList.get(i).iModuleType))) {
                                // Title rule as in the logged-in branch, but the live title here
                                // uses the label "更多直播内容" and the five-argument createTitleItem.
                                if (!spareModuleName.equals(homeCardList.get(i).getTitle(homeCardList.get(i).iModuleType))) {
                                    //Live的更多直播和直播列表第一个滑动框
                                    if (homeCardList.get(i).iModuleType == 5) {
                                        // The link target is the live H5 page wrapped as a gamer
                                        // web page.
                                        AppRouteDefine router = UfoHelper.route();
                                        listItem.add(UfoHomeMultiItem.createTitleItem(homeCardList.get(i), homeCardList.get(i).szModuleName,
                                                "", "更多直播内容",
                                                router.urlOfGamerWebPage(router.urlOfLiveH5Page(), "", true)));
                                    } else {
                                        listItem.add(UfoHomeMultiItem.createTitleItem(homeCardList.get(i),
                                                homeCardList.get(i).getTitle(homeCardList.get(i).iModuleType), "", "",
                                                "mirora://native.page.UfoHome?scene=jingxuan"));
                                        spareModuleName = homeCardList.get(i).szModuleName;
                                    }
                                }
                            }
                            // Unlike the logged-in branch, test-card beans get no bgColor here, so
                            // they keep whatever value they arrived with.
                            if (homeCardList.get(i).isTestItem()) {
                                //内测条目
                                for (UfoHomeBean.DataBean dataBean : homeCardList.get(i).getData()) {
                                    // Style argument -1 marks these as test rows, the same value
                                    // the logged-in branch uses.
                                    listItem.add(UfoHomeMultiItem.createTestOrInformationItem(dataBean, true, -1));
                                }
                            } else if (homeCardList.get(i).isInformationItem()) {
                                //资讯
                                for (UfoHomeBean.DataBean dataBean : homeCardList.get(i).getData()) {
                                    //最后一个非资讯卡片之后的第一条资讯，前面添加标题
                                    if (i == mFirstArticle) {
                                        // Here the colour is set before the header row is added,
                                        // the reverse of the logged-in branch; the resulting rows
                                        // are the same.
                                        dataBean.bgColor = UiThemeUtil.getColor(mMvpDelegate.queryView().getContext(),
                                                R.color.gu_color_214);
                                        listItem.add(UfoHomeMultiItem.createTitleItem(homeCardList.get(i), "更多精彩推荐", "", "", ""));
                                        listItem.add(UfoHomeMultiItem.createTestOrInformationItem(dataBean, false, 1));
                                    } else if (i > mFirstArticle) {
                                        dataBean.bgColor = UiThemeUtil.getColor(mMvpDelegate.queryView().getContext(),
                                                R.color.gu_color_214);
                                        listItem.add(UfoHomeMultiItem.createTestOrInformationItem(dataBean, false, 2));
                                    } else {
                                        dataBean.bgColor = UiThemeUtil.getColor(mMvpDelegate.queryView().getContext(),
                                                UfoColorSelector.getColorByPosition(i));
                                        listItem.add(UfoHomeMultiItem.createTestOrInformationItem(dataBean, false, 0));
                                    }
                                }
                            }
                            else if (homeCardList.get(i).isTopic()) {
                                // Topic handling matches the logged-in branch: an optional
                                // collection title, then rows chosen by iCardType 1, 7 or other.
                                for (UfoHomeBean.DataBean dataBean : homeCardList.get(i).getData()) {
                                    String topicH5Page = UfoHelper.route().urlOfUfoHomeTopicGameH5Page(dataBean.iCollectionID);
                                    if ((!"".equals(dataBean.szCollectionName)) &&
                                            (!spareModuleName.equals(dataBean.szCollectionName))) {
                                        UfoHomeMultiItem item =
                                                UfoHomeMultiItem.createTopicTitleItem(dataBean, "",
                                                        UfoHelper.route()
                                                                .urlOfGamerWebPage(topicH5Page, "", false));
                                        listItem.add(item);
                                        if (dataBean.iCardType == 3) {
                                            item.smallTitle = "";
                                            item.isAppointmentClick = true;
                                        }
                                        spareModuleName = dataBean.szCollectionName;
                                    }
                                    // Video rows per game in the topic, coloured by the enclosing
                                    // card's index.
                                    if (dataBean.iCardType == 1) {
                                        for (GameListBean gameListBean : dataBean.gameList) {
                                            gameListBean.bgColor = UiThemeUtil.getColor(mMvpDelegate.queryView().getContext(),
                                                    UfoColorSelector.getColorByPosition(i));
                                            listItem.add(UfoHomeMultiItem.createTopicVideoItem(gameListBean));
                                        }
                                    } else if (dataBean.iCardType == 7) {
                                        // Overwrites the shared field with this bean's article
                                        // list, as in the logged-in branch.
                                        mTopicArticleListBeans = dataBean.getTopicArticleListBean();
                                        if (mTopicArticleListBeans != null && mTopicArticleListBeans.articleList != null
                                                && mTopicArticleListBeans.articleList.size() > 0) {
                                            for (int j = 0; j < mTopicArticleListBeans.articleList.size(); j++) {
                                                UfoHomeBean.DataBean singleTopicBean
                                                        = new UfoHomeBean.DataBean(mTopicArticleListBeans.articleList.get(j));
                                                singleTopicBean.bgColor = UiThemeUtil.getColor(mMvpDelegate.queryView().getContext(),
                                                        R.color.gu_color_214);
                                                if (j == 0) {
                                                    listItem.add(UfoHomeMultiItem.createTestOrInformationItem(singleTopicBean, false, 1));
                                                } else {
                                                    listItem.add(UfoHomeMultiItem.createTestOrInformationItem(singleTopicBean, false, 2));
                                                }
                                            }
                                            //这里添加换一换的数据格式
                                            listItem.add(UfoHomeMultiItem.createChangeItem(false));
                                        }
                                    }
                                    else {
                                        //专题或预约条目
                                        listItem.add(UfoHomeMultiItem.createTopicOrAppointmentItem(dataBean));
                                    }
                                }
                            } else if (homeCardList.get(i).isGameLive()) {
                                //直播item，直播列表的滑动列表
                                for (UfoHomeBean.DataBean dataBean : homeCardList.get(i).data) {
                                    dataBean.bgColor = UiThemeUtil.getColor(mMvpDelegate.queryView().getContext(),
                                            UfoColorSelector.getColorByPosition(i));
                                    listItem.add(UfoHomeMultiItem.createLiveItem(dataBean));
                                }
                            } else {
                                //常规的游戏条目和广告条目
                                listItem.add(UfoHomeMultiItem.createItem(homeCardList.get(i)));
                            }
                        }
                        return listItem;
                    })
                    .flatMap((Func1<List<UfoHomeMultiItem>, Observable<List<UfoHomeMultiItem>>>) ufoHomeMultiItems -> {
                        // Guests only gather cardType 8 game IDs; topic game lists are not
                        // checked, so no subscription marks are applied.
                        final List<Integer> gameIDList = new ArrayList<>();
                        for (UfoHomeMultiItem item : ufoHomeMultiItems) {
                            if (item.cardType == 8) {
                                gameIDList.add(item.getGameListBean().iGameID);
                            }
                        }
                        // No game rows means no second request and the list goes straight to the
                        // view.
                        if (gameIDList.isEmpty()) {
                            return Observable.just(ufoHomeMultiItems);
                        }
                        // The topic ID list is sent empty, so the response's subscribed list is
                        // not read in this branch.
                        GameBannerReqBean gameBannerReqBean = new GameBannerReqBean(gameIDList, new ArrayList<Integer>(),
                                SystemUtil.getVersionAsInt());
                        return Observable.zip(
                                Observable.just(ufoHomeMultiItems),
                                mMvpDelegate.queryModel().req().GetGameBanner(gameBannerReqBean)
                                        .map(new ResponseConvert<>()),
                                (items, gameBannerResBean) -> {
                                    // Unlike the logged-in branch, a null or empty gameList skips
                                    // annotation entirely instead of being replaced with an empty
                                    // list.
                                    List<GameBannerResBean.GameActivityListBean> gameActivityListBeanList =
                                            gameBannerResBean.gameList;
                                    // The if has no braces; its body is the whole for loop that
                                    // follows.
                                    if (gameActivityListBeanList != null && !gameActivityListBeanList.isEmpty())
                                        for (UfoHomeMultiItem item : items) {
                                            if (item.cardType == 8) {
                                                for (GameBannerResBean.GameActivityListBean gameActivityListBean : gameActivityListBeanList) {
                                                    // Matching and precedence rules are as above: a
                                                    // usable activity wins, otherwise gifts are counted.
                                                    if (gameActivityListBean.iGameID == item.mGameListBean.iGameID) {
                                                        List<GameBannerResBean.GameActivityBean> gameActivityBeanList = gameActivityListBean.activityList;
                                                        List<GameBannerResBean.GameActivityBean> giftBeanList = gameActivityListBean.giftList;
                                                        // A non-empty activity list means the gift list of
                                                        // this entry is never read.
                                                        if (gameActivityBeanList != null && !gameActivityBeanList.isEmpty()) {
                                                            for (GameBannerResBean.GameActivityBean gameActivityBean : gameActivityBeanList) {
                                                                if (!TextUtils.isEmpty(gameActivityBean.content)) {
                                                                    GameAttentionBannerBaseBean bannerBaseBean = getRecommendBannerBean(gameActivityBean.content);
                                                                    if (bannerBaseBean != null) {
                                                                        if (TextUtils.isEmpty(bannerBaseBean.szImgUrl) || TextUtils.isEmpty(bannerBaseBean.txt))
                                                                            continue;
                                                                        item.mGameListBean.activityTitle = bannerBaseBean.txt;
                                                                        item.mGameListBean.activityType = "活动";
                                                                        break;
                                                                    }
                                                                }
                                                            }
                                                            // Moves to the next response entry after the
                                                            // activity list, used or not.
                                                            continue;
                                                        }
                                                        // Gift IDs are counted across all parsed gift
                                                        // entries; each comma-separated value counts as one.
                                                        if (giftBeanList != null && !giftBeanList.isEmpty()) {
                                                            int giftNumber = 0;
                                                            for (GameBannerResBean.GameActivityBean gameGiftListBean : giftBeanList) {
                                                                if (!TextUtils.isEmpty(gameGiftListBean.content)) {
                                                                    GiftContentBean contentBean = getGiftContent(gameGiftListBean.content);
                                                                    if (contentBean != null) {
                                                                        String[] tempList = contentBean.getiGiftID().split(",");
                                                                        giftNumber = giftNumber + tempList.length;
                                                                    }
                                                                }
                                                            }
                                                            // Builds the same gift title as the logged-in
                                                            // branch.
                                                            item.mGameListBean.activityTitle = giftNumber + "份先锋专属礼包，等待你的参与";
                                                            item.mGameListBean.activityType = "礼包";
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    // Returns the same list object, now annotated in place.
                                    return items;
                                });
                    });
            }

            // Both branches share this subscriber: a server-side failure calls serverLogicError
            // and a transport failure calls networkError, each after the base class handling has
            // run.
            subscription = homeObservable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommonRespSubscriber<List<UfoHomeMultiItem>>() {
                        // Tells the view the server returned a logical error, so it can show its
                        // error state.
                        @Override
                        protected void onErrorHappen(HttpRespError respError) {
                            super.onErrorHappen(respError);
                            mMvpDelegate.queryView().serverLogicError();
                        }

                        // Called for transport-level failures; the HTTP code is passed to the base
                        // class only.
                        @Override
                        protected void onNetworkError(Throwable throwable, int httpCode) {
                            super.onNetworkError(throwable, httpCode);
                            mMvpDelegate.queryView().networkError();
                        }

                        // The last-page check counts assembled rows, including banner, notice and
                        // title rows, rather than server cards; a first page of 20 cards that
                        // expands to 40 rows is not treated as the last page.
                        @Override
                        public void onNext(List<UfoHomeMultiItem> ufoHomeBeans) {
                            // Moves paging to 1 after the first page, so the next load-more asks
                            // for the second page.
                            mPageNum++;
                            mMvpDelegate.queryView().showHomeList(ufoHomeBeans, false, ufoHomeBeans.size() < PAGE_SIZE, hasBanner);
                        }
                    });
        }

        // Registering the subscription lets the presenter base class manage it together with the
        // others.
        addSubscription(subscription);
    }

    /**
     * Fetches red-packet settings for the key and channel, stores them in memory storage, and
     * decides whether the view shows the red bag.
     */
    @Override
    public void getConf(String key, String channel) {
        addSubscription(UfoModel.get().req()
                .getConf(key, channel)
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<RedBagConfBean>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonRespSubscriber<RedBagConfBean>() {
                    @Override
                    public void onNext(RedBagConfBean bean) {
                        // Activity start and end strings are parsed with TimeUtil and compared
                        // with the current time in milliseconds.
                        long curTime = System.currentTimeMillis();
                        Date time1 = TimeUtil.getDateFromString(bean.szActivityStartTime);
                        Date time2 = TimeUtil.getDateFromString(bean.szActivityEndTime);
                        // All five values are stored before the time check, so they are saved
                        // whether or not the dialog is shown.
                        GamerProvider.provideStorage().putMemory("szActivityStartTime", bean.szActivityStartTime);
                        GamerProvider.provideStorage().putMemory("szActivityEndTime", bean.szActivityEndTime);
                        GamerProvider.provideStorage().putMemory("szRedPacketEndTime", bean.szRedPacketEndTime);
                        GamerProvider.provideStorage().putMemory("szRedPacketUrl", bean.url);
                        GamerProvider.provideStorage().putMemory("szRedPacketOpen", bean.open);
                        // Shows the dialog only strictly inside the window and with open equal to
                        // 1; with start 10:00, end 12:00 and now 11:00 it shows, while at exactly
                        // 12:00 it passes 3 instead.
                        if ((time1.getTime() < curTime &&
                                time2.getTime() > curTime) && bean.open == 1) {
                            mMvpDelegate.queryView().isShowRedBag(2);
                            mMvpDelegate.queryView().showRedEnvelopesDialog();
                        } else {
                            // Any other case passes 3 to isShowRedBag and shows no dialog.
                            mMvpDelegate.queryView().isShowRedBag(3);
                        }
                    }
                })
        );
    }

    /**
     * Drops the last dot-separated part of the app version for the banner request: "1.2.3" becomes
     * "1.2".
     */
    private String getVersionCode() {
        String version = SystemUtil.getVersion(LibraryHelper.getAppContext());
        // A version with no dot ("5") or whose only dot comes first (".5") returns an empty string
        // instead of a substring.
        if (TextUtils.isEmpty(version) || version.lastIndexOf(".") <= 0) {
            return "";
        }
        return version.substring(0, version.lastIndexOf("."));
    }

    /**
     * Toggles the appointment of a game row through GameButtonBuildUtil, passing the current
     * iSubscribed so the helper knows the starting state.
     */
    @Override
    public void appointGame(final int pos, final GameListBean item) {
        mMvpDelegate.queryView().showLoadProgress(true);
        addSubscription(
                GameButtonBuildUtil.appointGame(
                        item.iGameID,
                        item.iSubscribed,
                        mMvpDelegate.queryModel().req(),
                        new GameButtonBuildUtil.AppointGameListener() {
                            @Override
                            public void onAppointGameFinish(boolean subscribed) {
                                mMvpDelegate.queryView().showLoadProgress(false);
                                // Writes the result back onto the row's bean before the view
                                // refreshes position pos, so the adapter reads the new state.
                                item.iSubscribed = subscribed ? 1 : 0;
                                mMvpDelegate.queryView().showAppointmentItem(pos, subscribed);
                            }

                            @Override
                            public void onErrorHappen() {
                                mMvpDelegate.queryView().showLoadProgress(false);
                            }
                        }
                )
        );
    }

    /**
     * Same flow as the GameListBean overload, but updates a banner game's iSubscribed field.
     */
    @Override
    public void appointGame(final int pos, final HomeBannerBean.BannerGamer item) {
        mMvpDelegate.queryView().showLoadProgress(true);
        addSubscription(
                GameButtonBuildUtil.appointGame(
                        item.iGameID,
                        item.iSubscribed,
                        mMvpDelegate.queryModel().req(),
                        new GameButtonBuildUtil.AppointGameListener() {
                            @Override
                            public void onAppointGameFinish(boolean subscribed) {
                                mMvpDelegate.queryView().showLoadProgress(false);
                                item.iSubscribed = subscribed ? 1 : 0;
                                mMvpDelegate.queryView().showAppointmentItem(pos, subscribed);
                            }

                            @Override
                            public void onErrorHappen() {
                                mMvpDelegate.queryView().showLoadProgress(false);
                            }
                        }
                )
        );
    }

    /**
     * app升级信息
     */
    @Override
    public void checkAppUpdate() {
        // The current version, the install channel and the main channel are all sent so the server
        // can choose the update for this build.
        String curVersion = SystemUtil.getVersion(mMvpDelegate.queryView().getContext());
        IMonitorProvider monitor = GamerProvider.providerMonitor();
        addSubscription(
                mMvpDelegate.queryModel().req()
                        .getLastestAppVersion(monitor.getInstallChannelNo(), curVersion, 0, monitor.getMainChannel())
                        .subscribeOn(Schedulers.io())
                        .map(new ResponseConvert<AppUpdateBean>())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new CommonRespSubscriber<AppUpdateBean>() {
                            @Override
                            public void onNext(AppUpdateBean bean) {
                                // A null bean is ignored; otherwise the steps below run in order
                                // on the main thread.
                                if (bean != null) {
                                    // The download blacklist is set up from szTmpChannel before
                                    // the view sees the update info.
                                    ChannelConfig.initDownloadBlackList(bean.szTmpChannel);
                                    VersionUpdateDataSource.getInstance().setCachedVersionBean(bean);
                                    mMvpDelegate.queryView().showAppUpdateInfo(bean, bean.hasUpdateApp());
                                    LocalResourceStore.get().updateLaunchResource(
                                            bean.szLaunchImg, bean.getAds().szImgUrl, bean.getAds().szAdsUrl);
                                    // The remote-log flag is stored on every check, so a later
                                    // false turns it off in storage; an upload is scheduled only
                                    // when it is true.
                                    GamerProvider.provideStorage().putStorage(null, ".ufo.need.enable.remote.log", bean.shouldEnableRemoteLog());
                                    if (bean.shouldEnableRemoteLog()) {
                                        startUploadLog();
                                    }
                                }
                            }
                        })
        );
    }

    /**
     * Reports the first app open of each day for the current account, at most one successful
     * report per calendar day.
     */
    public void reportUserActionCount() {

        // The last reported date is stored per account ID; an empty default means the report
        // always runs for an account that has none stored.
        String sLastOpenApp = GamerProvider.provideStorage().getStringStorage(GamerProvider.provideAuth().getAccountId(),
                "key_user_open_app_date", "");

        // Today's date in yyyy-MM-dd format, compared as text with the stored value.
        String curDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Calendar.getInstance().getTime());

        // The date is stored only after a response with error code 0, so a failed report is tried
        // again on the next subscribe the same day.
        if (!sLastOpenApp.equals(curDate)) {
            addSubscription(
                    mMvpDelegate.queryModel().req()
                            .reportUserActionCount(new UserActionReportBean(1))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new CommonRespSubscriber<Response<HttpResp<Void>>>() {
                                @Override
                                public void onNext(Response<HttpResp<Void>> response) {
                                    // Response and body are both checked for null before
                                    // getErrCode is read.
                                    if (response != null && response.body() != null && response.body().getErrCode() == 0) {
                                        GamerProvider.provideStorage().putStorage(GamerProvider.provideAuth().getAccountId(),
                                                "key_user_open_app_date", curDate);
                                        GULog.i(TAG, "用户今日首次打开app上报成功！:" + curDate);

                                    }
                                }
                            })
            );
        }

    }

    /**
     * Waits 5 seconds on an io thread, then runs the upload check; the timer is registered so the
     * base class manages it with the other subscriptions.
     */
    private void startUploadLog() {
        // Runs off the main thread, so uploadNativeLogFile and the creation of the upload manager
        // happen on an io thread.
        addSubscription(Observable.timer(5, TimeUnit.SECONDS, Schedulers.io())
                .subscribe(aLong -> uploadNativeLogFile()));
    }

    /**
     * Uploads the zipped native log when the time gate allows, then reports the resulting URL
     * through the listener.
     */
    private void uploadNativeLogFile() {
        // Skips the upload while the last recorded upload is too recent.
        if (!needUploadLog()) {
            GULog.w(TAG, "uploadNativeLogFile not need!");
            return;
        }
        GULog.w(TAG, "uploadNativeLogFile");
        // The time is recorded before the upload starts, so a failed upload still blocks the next
        // one for the same interval.
        GamerProvider.provideStorage().putStorage(null, "UPLOAD_NATIVE_LOG_TIME", System.currentTimeMillis());
        // The path is kept in a field because the callback below looks up this file's result by
        // path.
        mLogPath = GULog.getZipLogPath();
        // The listener is built only once; later uploads reuse it and rely on mLogPath having been
        // updated.
        if (mExtrasUploadManager == null) {
            mExtrasUploadManager = new UploadTaskManager(new UploadProgressListener() {
                @Override
                public void progressUpdate(UploadBean request, int uploadPercent) {
                }

                @Override
                public void uploadFinished(UploadRequestBean requestBean) {
                    // The result map is keyed by file path, so the current mLogPath must match the
                    // path set on the request.
                    UploadBean uploadBean = requestBean.fileMap.get(mLogPath);
                    if (uploadBean != null && uploadBean.result != null) {
                        String logUrl = uploadBean.result;
                        reportNativeLogUrl(logUrl);
                        GULog.w(TAG, "uploadFinished logUrl: " + logUrl);
                    } else {
                        GULog.w(TAG, "uploadFinished logUrl is null");
                    }
                }

                @Override
                public void uploadError(UploadBean uploadBean, String error) {
                }
            });

        }
        // Each upload sends a new request holding just the current log path.
        UploadRequestBean bean = new UploadRequestBean();
        bean.setFilePath(mLogPath);
        mExtrasUploadManager.updateTasks(bean);
        mExtrasUploadManager.startUpload(true);
    }

    /**
     * Allows an upload when nothing has been recorded, or when at least three whole hours have
     * passed since the last recorded time.
     */
    private boolean needUploadLog() {
        long lastTime = GUStorageManager.getInstance().getStorageUtils().getLong("UPLOAD_NATIVE_LOG_TIME", 0);
        GULog.w(TAG, "lastUploadTime: " + lastTime);
        // Zero is the default when no time is stored, so the first run always uploads.
        if (lastTime == 0) {
            return true;
        }
        long nowTime = System.currentTimeMillis();
        // Integer division gives whole hours: 2 hours 59 minutes gives 2 and blocks the upload, 3
        // hours gives 3 and allows it.
        long intervalTime = (nowTime - lastTime) / (1000 * 60 * 60);
        GULog.w(TAG, "intervalTime: " + intervalTime);
        return intervalTime > 2;
    }

    /**
     * Sends the uploaded log URL to the server together with the environment JSON from
     * BaseEnvBean.
     */
    private void reportNativeLogUrl(String logUrl) {
        // No observeOn is applied, so both callbacks run on the io scheduler; they only write log
        // lines.
        addSubscription(mMvpDelegate.queryModel()
                .req()
                .uploadLogReport(BaseEnvBean.toJson(), logUrl)
                .subscribeOn(Schedulers.io())
                .map(new ResponseConvert<Void>())
                .subscribe(new CommonRespSubscriber<Void>() {
                    @Override
                    public void onNext(Void aVoid) {
                        GULog.w(TAG, "腾讯先锋日志回捞成功！");
                    }

                    @Override
                    public void onErrorHappen(HttpRespError e) {
                        GULog.w(TAG, "reportNativeLogUrl failed, " + e.getMessage());
                    }
                }));
    }

    /**
     * Returns null for null input or the exact text "{}", and otherwise parses the JSON with the
     * shared Gson; other forms such as " {}" still go to Gson.
     */
    public GiftContentBean getGiftContent(String conten) {
        // The "{}" check is an exact string match, so only that empty-object text is skipped
        // before parsing.
        if (conten == null || conten.equals("{}")){
            return null;
        }
        // Malformed JSON makes Gson throw; when called inside the home request this ends the
        // request with an error.
        return GsonUtils.getGson().fromJson(conten, GiftContentBean.class);
    }

    /**
     * Parses activity content for game rows; a null result makes the caller try the next activity.
     */
    public GameAttentionBannerBaseBean getRecommendBannerBean(String conten) {
        if (conten == null || conten.equals("{}")){
            return null;
        }
        return GsonUtils.getGson().fromJson(conten, GameAttentionBannerBaseBean.class);
    }

    /**
     * Parses a notice body; the caller adds the result to the notice list even when it is null.
     */
    public SingleNoticeBean getNoticeContent(String conten) {
        if (conten == null || conten.equals("{}")){
            return null;
        }
        return GsonUtils.getGson().fromJson(conten, SingleNoticeBean.class);
    }
}
