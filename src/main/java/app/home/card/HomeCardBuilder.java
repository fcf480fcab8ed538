/*
 * Turns paged home-feed responses into a flat list of HomeItem rows for the home screen.
 * fetchHomeData requests one page of four collections. If the page holds games or video ids, it
 * zips two follow-up requests whose results are written back into the same HomeDataBean as
 * subscription flags and resolved play URLs. buildCards then merges banners, notices, the
 * kingKongList row, the played/recommended strip and each supported collection into items, and
 * advances pageIndex, which fetchHomeData reads to stop paging. Paging counters and the color
 * rotation live in public fields that reset() returns to their starting values.
 */
package app.home.card;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.gamematrix.gubase.util.util.JsonUtil;
import com.tencent.gamematrix.gubase.util.util.SystemUtil;
import com.tencent.gamematrix.gubase.util.util.utilcode.util.GsonUtils;
import com.tencent.mirora.R;
import com.tencent.mirora.model.bean.HuyaLiveInfoBaseBean;
import com.tencent.mirora.model.graphql.V1Banner;
import com.tencent.gamermm.interfaze.GamerProvider;
import com.tencent.gamermm.interfaze.comm.GamerListRows;
import com.tencent.gamermm.interfaze.comm.ResponseConvert;

import app.api.GamerApi;
import com.tencent.gamereva.UfoAppConfig;
import app.core.AppNavigation;
import app.core.AppUrls;
import app.feed.model.ArticleItem;
import app.feed.model.CardInfo;
import app.feed.model.GameInfo;
import app.feed.model.GameStore2;
import app.game.model.ActivityResponse;
import app.game.model.AnchorResponse;
import app.game.model.LiveInfo;
import app.game.model.ArticleMediaBean;
import app.game.model.BannerWrapperBean;
import app.game.model.GameCardInfo;
import app.game.model.GameIdListRequest;
import app.game.model.GameQaConfig;
import app.game.model.HomeCardResponse;
import app.game.model.HomeDataBean;
import app.game.model.HomePageBean;
import app.game.model.HuyaLiveResponse;
import app.game.model.NewUserGameBean;
import app.game.model.SubscribedGames;
import app.game.model.VodResponse;
import app.game.model.VodVidRequest;
import app.ui.system.ThemeUtils;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

public class HomeCardBuilder {

    /**
     * Both are set once by the constructor. apiService issues every request in fetchHomeData, and
     * context is used in this class only to resolve theme colors.
     */
    public final GamerApi apiService;
    public final Context context;

    ////////////////////////////////////////////////////////////////////////////////
    // LISTING

    public boolean dirty = false;
    /**
     * When false, buildCards pads a page with fewer than four items with an empty item; reset()
     * sets it back to true.
     */
    public boolean showFooter = true;
    /**
     * Read through isHasMore() and set back to true by reset(); nothing in this class sets it to
     * false.
     */
    public boolean hasMore = true;
    /**
     * 下一张卡片使用的颜色序号
     */
    public int colorIndex = 0;
    /**
     * 已请求的页数
     */
    public int pageIndex = 0;
    /**
     * Cleared by reset() and not otherwise changed in this class.
     */
    public int pendingCount = 0;
    /**
     * 实际列表项目个数<4
     */
    public boolean isShortList = false;
    /**
     * 是否新注册用户
     */
    public boolean hasGameRows = false;
    /**
     * Stored by setRequestTime exactly as given. reset() leaves this field untouched, along with
     * updateTime, goodVideoTotal and hasGameRows.
     */
    public long requestTime;
    /**
     * 注册时间（毫秒）
     */
    public long updateTime;
    /**
     * 好视频的总条目个数
     */
    public int goodVideoTotal;

    ////////////////////////////////////////////////////////////////////////////////
    // LIFE CYCLE

    public HomeCardBuilder(Context context, GamerApi apiService) {
        this.apiService = apiService;
        this.context = context;
    }

    /**
     * Once pageIndex passes 5, an empty bean is returned, so only pages 0 to 5 reach the server.
     * pageIndex advances only in buildCards, so calling this twice without buildCards in between
     * requests the same page again. Each request asks for 4 collections and passes the app version
     * and main channel.
     */
    public Observable<HomeDataBean> fetchHomeData() {
        if (pageIndex > 5) {
            return Observable.just(new HomeDataBean());
        }
        return apiService
                .newReq()
                .getHomeCollList(pageIndex, 4
                        , SystemUtil.getVersionAsInt(), GamerProvider.providerMonitor().getMainChannel())
                .map(new ResponseConvert<HomeDataBean>())
                .flatMap(new Func1<HomeDataBean, Observable<HomeDataBean>>() {
                    @Override
                    public Observable<HomeDataBean> call(HomeDataBean data) {
                        // Both collectors must run before the zip. selectPlayVids also writes each
                        // game's chosen vid into the data, which the URL step reads later, and it
                        // stores the rotation cursor.
                        List<Long> collectGameIds = collectGameIds(data);
                        Set<String> collectPlayVids = selectPlayVids(data);
                        if (!collectGameIds.isEmpty() || !collectPlayVids.isEmpty()) {
                            // A side with nothing to look up emits a single null instead of making
                            // a request. zip still pairs once, and the combiner below gets null
                            // for that side.
                            return Observable.zip(
                                    (collectPlayVids.size() == 0 ? Observable.just(null) :
                                            apiService
                                                    .newReq()
                                                    .getVodUrl(new VodVidRequest(new ArrayList<>(collectPlayVids)))
                                                    .map(new ResponseConvert<VodResponse>())
                                    ),
                                    (collectGameIds.size() == 0 ? Observable.just(null) :
                                            apiService
                                                    .newReq()
                                                    .getSubGameIdList(new GameIdListRequest(collectGameIds))
                                                    .map(new ResponseConvert<SubscribedGames>())
                                    ),
                                    new Func2<VodResponse, SubscribedGames, HomeDataBean>() {
                                        @Override
                                        public HomeDataBean call(VodResponse douyuVideos, SubscribedGames gameIds) {
                                            // Both results change the same data object in place,
                                            // so the bean returned is the original page with flags
                                            // and URLs filled in.
                                            if (gameIds != null) {
                                                markSubscribedGames(gameIds, data);
                                            }
                                            if (douyuVideos != null) {
                                                attachDouyuUrls(douyuVideos, data);
                                            }
                                            return data;
                                        }
                                    }
                            );
                        } else {
                            // No games or vids on this page, so no follow-up requests are made.
                            return Observable.just(data);
                        }
                    }
                });
    }

    /**
     * Builds one page of items in a fixed order: banners, notices, shortcuts, the played strip,
     * then a header plus body for each supported collection. position is the running index of this
     * page's first collection, and each collection's items carry it in pageState. The played list
     * inside newPlay is modified in place, and pageIndex is advanced at the end.
     */
    public List<HomeItem> buildCards(HomePageBean pageBean, NewUserGameBean newPlay, HomeDataBean carBean, int position) {
        List<HomeItem> cards = new ArrayList<>();
        List<V1Banner.BannerContent.GameItem> bannerGamers = new ArrayList<>();
        if (pageBean != null && pageBean.bannerList != null && pageBean.bannerList.size() > 0) {
            cards.add(HomeItem.ofSections(pageBean.bannerList));
        }
        if (pageBean != null && pageBean.noticeList != null && pageBean.noticeList.size() > 0) {
            List<ArticleMediaBean> articleList = new ArrayList<>();
            for (int i = 0; i < pageBean.noticeList.size(); i++) {
                // Each notice carries its article as JSON text in szContent; whatever fromJson2
                // returns is added as is.
                articleList.add(JsonUtil.fromJson2(pageBean.noticeList.get(i).szContent, ArticleMediaBean.class));
            }
            cards.add(HomeItem.ofCards(articleList));
        }
        // The shortcut row needs at least two entries and is added only when the fixed-position
        // config is on.
        if (pageBean != null && pageBean.kingKongList != null && pageBean.kingKongList.size() > 1) {
            if (UfoAppConfig.enableHomeFixPosition()) {
                cards.add(HomeItem.ofDataList(pageBean.kingKongList));
            }
        }
        if (pageBean != null && pageBean.hotGameList != null && pageBean.hotGameList.size() > 0) {
            // Only the first hot-game entry is read; its game list feeds the played strip below.
            BannerWrapperBean.BannerContentBean content = pageBean.hotGameList.get(0).getContent();
            if (content.getGameList() != null && content.getGameList().size() > 0) {
                for (V1Banner.BannerContent.GameItem item : content.getGameList()) {
                    bannerGamers.add(item);
                }
            }
        }
        if (newPlay != null) {
            GamerListRows<NewUserGameBean.PlayedGameEntry> playedList = newPlay.getPlayedGameList();
            // Played mini games are wrapped as entries and merged into the same list as regular
            // played games.
            if (newPlay.cps_mini_game_played_list != null && newPlay.cps_mini_game_played_list.rows != null && newPlay.cps_mini_game_played_list.rows.size() > 0) {
                for (HomeCardResponse.PlayedMiniGame row : newPlay.cps_mini_game_played_list.rows) {
                    NewUserGameBean.PlayedGameEntry entry = new NewUserGameBean.PlayedGameEntry();
                    entry.dtActionTime = row.action_time;
                    entry.miniGameBean = row.cps_mini_game;
                    playedList.rows.add(entry);
                }
                // Sorts newest first by action time, so mini games interleave with regular games;
                // for example, times 30, 10, 20 become 30, 20, 10.
                Collections.sort(playedList.rows, new Comparator<NewUserGameBean.PlayedGameEntry>() {
                    @Override
                    public int compare(NewUserGameBean.PlayedGameEntry e1, NewUserGameBean.PlayedGameEntry e2) {
                        return e1.dtActionTime < e2.dtActionTime ? 1 : (e1.dtActionTime > e2.dtActionTime ? -1 : 0);
                    }
                });
                // The total grows by the mini-game total, not by the number of rows added.
                playedList.total += newPlay.cps_mini_game_played_list.total;
            }

            if (playedList.rows.size() > 0) {
                // Tags the first three played rows before any banner games are inserted ahead of
                // them.
                for (int i = 0; i < 3 && i < playedList.rows.size(); i++) {
                    playedList.rows.get(i).showTag = true;
                }
                playedList.rows.get(0).isFirst = true;
            }

            // Banner games fill the strip up to five entries when two or fewer games were played;
            // otherwise at most three are added. With 6 banner games: 1 played row gives min(6, 4)
            // = 4, 4 played rows give min(6, 3) = 3, and no played rows give min(6, 5) = 5.
            int addedCount = Math.min(bannerGamers.size(), playedList.rows.size() <= 2 ? 5 - playedList.rows.size() : 3);
            // Counting down while inserting at index 0 leaves banner games 0 to addedCount-1 at
            // the front in their original order. isFirst goes to banner index min(size-1, 2) and
            // isLast to index 0. With 4 added from 6, index 2 is marked first, index 0 last, and
            // index 3 gets neither.
            for (int i = addedCount - 1; i >= 0; i--) {
                V1Banner.BannerContent.GameItem bg = bannerGamers.get(i);
                NewUserGameBean.PlayedGameEntry entry2 = new NewUserGameBean.PlayedGameEntry();
                entry2.bannerGamer = bg;
                playedList.rows.add(0, entry2);
                if (i == Math.min(bannerGamers.size() - 1, 2)) {
                    entry2.isFirst = true;
                } else if (i == 0) {
                    entry2.isLast = true;
                }
            }
            // Numbering starts at 1 and skips entries with neither a mini game nor a getGame()
            // result.
            int startPos = 1;
            for (NewUserGameBean.PlayedGameEntry row : playedList.rows) {
                if (row.miniGameBean != null || row.getGame() != null) {
                    row.playStartPos = startPos++;
                }
            }
            List<NewUserGameBean.PlayedGameEntry> data1 = playedList.rows;
            int total = playedList.total;
            if (data1 != null && data1.size() > 0) {
                // The flag is false only when five banner games were added, which needs an empty
                // played list and at least five banner games.
                cards.add(HomeItem.ofRecommend(data1, total, addedCount < 5));
            }
            hasGameRows = newPlay.isNewRegisterUser();
            NewUserGameBean.VideoTotal goodVideo = newPlay.newGoodVideo;
            if (goodVideo != null) {
                goodVideoTotal = goodVideo.total;
            }
        } else if (bannerGamers.size() > 0) {
            GamerListRows<NewUserGameBean.PlayedGameEntry> playedList = new GamerListRows<>();
            playedList.rows = new ArrayList<>();
            for (V1Banner.BannerContent.GameItem gamer : bannerGamers) {
                NewUserGameBean.PlayedGameEntry entry = new NewUserGameBean.PlayedGameEntry();
                entry.bannerGamer = gamer;
                playedList.rows.add(entry);
            }
            cards.add(HomeItem.ofRecommend(playedList.rows, playedList.rows.size(), false));
        }

        if (carBean.homeColl != null) {
            for (CardInfo card : carBean.homeColl.collList) {
                if (!card.isSupportedCard()) {
                    continue;
                }
                GameQaConfig qaCollect = null;
                // This first switch emits the collection's header; for live types it emits the
                // whole item. The second switch below emits the body.
                switch (card.iCardType) {
                    case 12:
                    case 13:
                    case 11: {
                        String url = GamerProvider.provideComm().getUrlProvider(AppUrls.class).openMiniGameCenter();
                        // Mini-game collection types get a header whose "all" link opens the
                        // mini-game center.
                        HomeItem card1 = HomeItem.ofLabeled(card.szCollectionName, card.szCollectionSubtitle, "全部", url, card.iCardType);
                        cards.add(card1);
                        card1.collectionInfo = card;
                        card1.pageState = position;
                        break;
                    }
                    case 17:
                    case 21:
                    {
                        CardInfo.CardObject object = card.object;
                        if (object != null) {
                            List<HuyaLiveInfoBaseBean.HuyaLiveLineBean> liveInfoList = object.live_info_list;
                            if (liveInfoList != null && liveInfoList.size() > 0) {
                                // Only the first live line is shown. The anchor detail comes from
                                // szExtInfo and is matched where anchor_id equals that line's
                                // getGameName().
                                HuyaLiveInfoBaseBean.HuyaLiveLineBean statusInfo = card.object.live_info_list.get(0);
                                HomeItem item = HomeItem.ofTypeOnly(31);
                                cards.add(item);
                                item.detailCollection = card;
                                item.liveLine = statusInfo;
                                AnchorResponse liveResponse = GsonUtils.fromJson(card.szExtInfo, AnchorResponse.class);
                                if (liveResponse != null && liveResponse.anchorList != null) {
                                    for (int i = 0; i < liveResponse.anchorList.size(); i++) {
                                        LiveInfo anchor = liveResponse.anchorList.get(i);
                                        if (anchor.anchor_id != null && anchor.anchor_id.equals(statusInfo.getGameName())) {
                                            item.extra = anchor;
                                            break;
                                        }
                                    }
                                }
                                item.pageState = position;
                            }
                        }
                        break;
                    }
                    case 18:
                    case 19: {
                        CardInfo.CardObject object = card.object;
                        if (object != null) {
                            List<HuyaLiveResponse.HuyaLiveRoom2> roomList = object.live_list;
                            // Needs at least three rooms. The header goes first, then a list item
                            // of type 30 for card type 18 or 32 for card type 19.
                            if (roomList != null && roomList.size() >= 3) {
                                HomeItem group = HomeItem.ofLabeled(card.szCollectionName, card.szCollectionSubtitle, null, null, card.iCardType);
                                cards.add(group);
                                List<HuyaLiveResponse.HuyaLiveRoom2> data1 = card.object.live_list;
                                HomeItem hl = HomeItem.ofTypeOnly(card.iCardType == 18 ? 30 : 32);
                                cards.add(hl);
                                hl.chipList = data1;
                                hl.detailCollection = card;
                                hl.extra = GsonUtils.fromJson(card.szExtInfo, LiveInfo.class);
                                hl.pageState = position;
                            }
                        }
                        break;
                    }
                    // Type 23 has no header; its video item comes from the second switch.
                    case 23:
                        break;
                    case 8:
                        // qaCollect is kept for the second switch. If parsing yields null, type 8
                        // adds neither header nor body.
                        qaCollect = JsonUtil.fromJson2(card.szExtInfo, GameQaConfig.class);
                        if (qaCollect != null) {
                            HomeItem card2 = HomeItem.ofLabeled(card.szCollectionName, card.szCollectionSubtitle
                                    , (qaCollect.iShowQA == 1 ? qaCollect.szQATxt : "")
                                    , (qaCollect.iShowQA == 1 ? qaCollect.szQALink : ""), 8);
                            cards.add(card2);
                        }
                        break;
                    default:
                        // Type 3 gets an empty subtitle and links to the appointment page; other
                        // types get no link.
                        cards.add(HomeItem.ofLabeled(card.szCollectionName, (card.iCardType == 3 ? "" : card.szCollectionSubtitle)
                                , "", (card.iCardType == 3 ? AppNavigation.getUrlApi().getAppointmentUrl() : ""), card.iCardType));
                        break;

                }
                switch (card.iCardType) {
                    case 9: {
                        int color = ThemeUtils.getColorCompat(context, R.color.gu_color_214);
                        // The first article uses style 1 and the rest use style 2, followed by an
                        // empty spacer item.
                        for (int i = 0; i < card.object.articleList.size(); i++) {
                            if (i == 0) {
                                cards.add(HomeItem.ofContent(card.szCollectionName, card.object.articleList.get(i), 1, color));
                            } else {
                                cards.add(HomeItem.ofContent(card.szCollectionName, card.object.articleList.get(i), 2, color));
                            }
                        }
                        cards.add(HomeItem.ofEmpty());
                        break;
                    }
                    case 1: {
                        if (card.object.gameList.size() == 1) {
                            cards.add(HomeItem.ofGame(card.szCollectionName, card.object.gameList.get(0)));
                        } else {
                            cards.add(HomeItem.ofLiveList(card.szCollectionName, card.object.gameList));
                        }
                        break;
                    }
                    case 0: {
                        cards.add(HomeItem.ofGameSet(card.szCollectionName, card.object.gameList));
                        break;
                    }
                    case 3: {
                        for (GameInfo gameInfo : card.object.gameList) {
                            GameStore2 gameStore = gameInfo.gameStore;
                            if (gameStore != null) {
                                // Each game with store data gets its release date formatted for
                                // display before the set is built.
                                gameInfo.setOnlineTime(formatReleaseTime(gameStore.dtReleaseTime, gameStore.iReleaseTimeDisp));
                            }
                        }
                        cards.add(HomeItem.ofGameSet(card.szCollectionName, card.object.gameList));
                        break;
                    }
                    case 8: {
                        if (qaCollect != null && (!qaCollect.list1.isEmpty() || !qaCollect.list2.isEmpty())) {
                            // colorIndex advances once per shown QA collection, across pages, so
                            // successive collections take successive palette colors until reset().
                            int index = colorIndex++;
                            HomeItem card3 = HomeItem.ofCollection(card.szCollectionName, card
                                    , ThemeUtils.getColorCompat(context, CardColorUtil.getColorRes(index)));
                            cards.add(card3);
                            card3.getSubCategories();
                        }
                        break;
                    }
                    case 10: {
                        // Tab layout per card type: 10 and 12 use 20, 11 uses 22, and 13 uses 21.
                        // All of them bind ext info the same way.
                        HomeItem picCards = HomeItem.ofTabs(20, card.object.mini_game_list, false);
                        bindCardExtInfo(card, picCards);
                        cards.add(picCards);
                        break;
                    }
                    case 11: {
                        HomeItem picCards = HomeItem.ofTabs(22, card.object.mini_game_list, false);
                        bindCardExtInfo(card, picCards);
                        cards.add(picCards);
                        break;
                    }
                    case 12: {
                        HomeItem picCards = HomeItem.ofTabs(20, card.object.mini_game_list, false);
                        bindCardExtInfo(card, picCards);
                        cards.add(picCards);
                        break;
                    }
                    case 13: {
                        HomeItem picCards = HomeItem.ofTabs(21, card.object.mini_game_list, false);
                        bindCardExtInfo(card, picCards);
                        cards.add(picCards);
                        break;
                    }
                    case 16: {
                        cards.add(HomeItem.ofRecordList(card.szCollectionName, card.object.gameList));
                        break;
                    }
                    case 14: {
                        List<ActivityResponse.VersionInfo> infos = card.object.nc_version_list;
                        if (infos != null && infos.size() != 0) {
                            HomeItem tab = HomeItem.ofTagged(card.szCollectionName, 27, card.object.nc_version_list);
                            cards.add(tab);
                            break;
                        } else {
                            // With no version list, the header added by the first switch's default
                            // branch is removed, so this collection shows nothing.
                            if (cards.size() > 0) {
                                cards.remove(cards.size() - 1);
                            }
                            break;
                        }
                    }
                    case 15: {
                        List<ActivityResponse.VersionInfo> infos = card.object.nc_version_list;
                        if (infos != null && infos.size() != 0) {
                            HomeItem tab = HomeItem.ofTagged(card.szCollectionName, 28, card.object.nc_version_list);
                            cards.add(tab);
                            break;
                        } else {
                            if (cards.size() > 0) {
                                cards.remove(cards.size() - 1);
                            }
                            break;
                        }
                    }
                    case 23: {
                        List<ArticleItem> articleList = card.object.articleList;
                        if (articleList != null && articleList.size() > 0) {
                            HomeItem item = HomeItem.ofVideo(card.object.articleList.get(0));
                            cards.add(item);
                        }
                        break;
                    }
                    case 25:
                    case 26: {
                        List<ArticleItem> articleList = card.object.articleList;
                        if (articleList != null && articleList.size() > 0) {
                            HomeItem item = HomeItem.ofItems(card.object.articleList, card.iCardType == 25 ? 44 : 45);
                            cards.add(item);
                        }
                        break;
                    }
                    default:
                        break;
                }
                // Only the last item in the list is tagged with the page position and collection
                // ID. That is the body, or the header if no body was made, or an earlier
                // collection's item if this one added nothing.
                if (cards.size() > 0) {
                    cards.get(cards.size() - 1).pageState = position;
                    cards.get(cards.size() - 1).timestamp = card.iCollectionID;
                }
                // Advances once per supported collection, whether or not it produced items.
                position++;
            }
        }
        isShortList = cards.size() < 4;
        // & evaluates both sides, but with plain booleans the result matches &&.
        if (!showFooter & isShortList) {
            cards.add(HomeItem.ofEmpty());
        }
        // Advancing here is what moves fetchHomeData to the next page.
        pageIndex++;
        return cards;
    }

    /**
     * Parses time as "yyyy-MM-dd HH:mm:ss" and shows month only for means 1, month and day for 2,
     * and month, day and hour for 3. Empty text, any other means value, or unparsable text returns
     * the fallback text instead.
     */
    public final String formatReleaseTime(String time, int means) {
        if (TextUtils.isEmpty(time)) {
            return "敬请期待";
        }
        SimpleDateFormat formatter, formatter2;
        formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = formatter.parse(time);
            switch (means) {
                // 1 表示使用月份，2表示使用日期，3表示使用小时
                case 1:
                    formatter2 = new SimpleDateFormat("MM月");
                    break;
                case 2:
                    formatter2 = new SimpleDateFormat("MM月dd日");
                    break;
                case 3:
                    formatter2 = new SimpleDateFormat("MM月dd日HH时");
                    break;
                default:
                    return "敬请期待";
            }
            return formatter2.format(date);
        } catch (ParseException e) {
            return "敬请期待";
        }
    }

    public final void bindCardExtInfo(CardInfo card, HomeItem picCards) {

        // Only text containing a brace is parsed as JSON into the cps info.
        if (card.szExtInfo != null && card.szExtInfo.contains("{")) {
            GameCardInfo.CpsInfo cpsInfo = GsonUtils.getGson().fromJson(card.szExtInfo, GameCardInfo.CpsInfo.class);
            if (cpsInfo != null) {
                picCards.tabState = cpsInfo;
            }
        }
        // When cps info was found, its cpsValue is copied onto every mini game in the card so each
        // item carries it.
        if (picCards.tabState != null) {
            if (card.object != null && card.object.mini_game_list.size() > 0) {
                for (GameCardInfo miniGame : card.object.mini_game_list) {
                    miniGame.gameCps = picCards.tabState.cpsValue;
                }
            }
        }
        picCards.collectionInfo = card;
    }

    /**
     * Collects IDs for the subscription lookup: getTimestamp() of downloadable games in type 1
     * cards, and gameIDList for types 3 and 8. markSubscribedGames compares against
     * getTimestamp(), so the two must stay consistent. Duplicates are kept.
     */
    public final List<Long> collectGameIds(HomeDataBean data) {
        List<Long> gameIds = new ArrayList<>();
        if (data != null && data.homeColl != null && data.homeColl.collList != null) {
            for (CardInfo card : data.homeColl.collList) {
                switch (card.iCardType) {
                    case 1:
                        for (GameInfo gameInfo : card.object.gameList) {
                            if (gameInfo.isDownloadAllowed()) {
                                gameIds.add(gameInfo.getTimestamp());
                            }
                        }
                        break;
                    case 3:
                    case 8: {
                        if (card.gameIDList != null && card.gameIDList.size() > 0) {
                            gameIds.addAll(card.gameIDList);
                        }
                        break;
                    }
                }
            }
        }
        return gameIds;
    }

    /**
     * For each type 1 game with vids, picks one vid to play, using a cursor stored per game ID so
     * successive fetches rotate through the list. The returned set removes repeated vids.
     */
    public final Set<String> selectPlayVids(HomeDataBean data) {
        Set<String> list = new HashSet<>();
        if (data != null && data.homeColl != null && data.homeColl.collList != null) {
            for (CardInfo card : data.homeColl.collList) {
                if (card.iCardType == 1) {
                    for (GameInfo info : card.object.gameList) {
                        if (info.app_game != null && info.app_game.douyu_vid_list != null
                                && info.app_game.douyu_vid_list.size() > 0) {
                            int pos = GamerProvider.provideStorage().getIntStorage(null, "douyu_video_play_pos_" + info.iGameID, -1);
                            // With 3 vids, a stored -1 becomes 0, 0 becomes 1, 1 becomes 2, and 2
                            // wraps to 0; an out-of-range value such as 5 also resets to 0.
                            if (pos < 0 || pos >= info.app_game.douyu_vid_list.size() || (pos + 1) == info.app_game.douyu_vid_list.size()) {
                                pos = 0; // 一遍循环到最后一个了，紧接着播放第一个
                            } else {
                                ++pos; // 应用上一个播放游标
                            }

                            info.app_game.playVid = info.app_game.douyu_vid_list.get(pos);

                            list.add(info.app_game.playVid);

                            // The cursor is written on every call, so each fetch advances the
                            // rotation even if nothing is played.
                            GamerProvider.provideStorage().putStorage(null, "douyu_video_play_pos_" + info.iGameID, pos); // 记住此次播放游标
                        }
                    }
                }
            }
        }
        return list;
    }

    /**
     * Sets subscribed to 1 on games in types 1, 3 and 8 whose getTimestamp() is in the returned
     * list. Games not in the list are left unchanged, never cleared.
     */
    public final void markSubscribedGames(SubscribedGames gameIds, HomeDataBean data) {
        List<Long> subscribedGameIDList = gameIds != null ? gameIds.subscribedGameIDList : null;
        if (subscribedGameIDList != null && data != null && data.homeColl != null && data.homeColl.collList != null) {
            for (CardInfo card : data.homeColl.collList) {
                switch (card.iCardType) {
                    case 1:
                    case 3:
                    case 8: {
                        for (GameInfo gameInfo : card.object.gameList) {
                            if (subscribedGameIDList.contains(gameInfo.getTimestamp())) {
                                gameInfo.setSubscribed(1);
                            }
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * Resolves the vid chosen by selectPlayVids into a play URL for each type 1 game. It does
     * nothing when the stream list is empty or the page data is incomplete.
     */
    public final void attachDouyuUrls(VodResponse douyuVideos, HomeDataBean data) {
        if (douyuVideos != null && douyuVideos.douyu_vod_stream != null && douyuVideos.douyu_vod_stream.size() > 0
                && data != null && data.homeColl != null && data.homeColl.collList != null) {
            Map<String, String> map = new HashMap<>();
            for (VodResponse.VodStreamItem streamItem : douyuVideos.douyu_vod_stream) {
                if (streamItem.thumb_video != null) {
                    // Only streams with thumb_video are mapped; if a vid repeats, the later entry
                    // wins.
                    map.put(streamItem.vid, streamItem.getThumbUrl());
                }
            }

            for (CardInfo card : data.homeColl.collList) {
                if (card.iCardType == 1) {
                    for (GameInfo info : card.object.gameList) {
                        if (info.app_game != null && info.app_game.playVid != null) {
                            // A vid missing from the map sets the URL to null, replacing any
                            // earlier value.
                            info.app_game.douyuRealPlayUrl = map.get(info.app_game.playVid);
                        }
                    }
                }
            }
        }
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public boolean isShortList() {
        return isShortList;
    }

    /**
     * Restores paging and footer state for a fresh load; the timing fields and counts set
     * elsewhere are kept.
     */
    public void reset() {
        dirty = false;
        showFooter = true;
        hasMore = true;
        colorIndex = 0;
        pageIndex = 0;
        pendingCount = 0;
        isShortList = false;
    }

    public void setRequestTime(NewUserGameBean bean, long time) {
        requestTime = time;
        if (bean != null) {
            String date = bean.getRegisterTime();
            if (!TextUtils.isEmpty(date)) {
                // Timestamp.valueOf expects "yyyy-[m]m-[d]d hh:mm:ss[.f...]" and throws
                // IllegalArgumentException for any other text.
                updateTime = Timestamp.valueOf(date).getTime();
            }
        }
    }
}
