package com.tencent.mirora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import com.tencent.gamematrix.gubase.router.Router;
import com.tencent.mirora.home.UfoHomeActivity;
import com.tencent.mirora.home.main.UfoMainFragment;
import com.tencent.mirora.huya.room.HuyaLiveHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowView;

/**
 * P05: the recommended feed, the home's first tab (UfoHomeFragment), builds its cards from what
 * the feed server sends (GameApiService.getHomeCollList, /graph/app/home/CollListV13) and its head
 * banners with their pictures (getHome5, /graph/app/home/V5), one page at a time.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneHomeFeedJobsTest {

    @Before
    public void setUp() {
        PhoneTestServer.start();
        // frames are drawn as on a device, so that the banner's pager scrolls when it turns
        ShadowView.setUseRealDrawTraversals(true);
    }

    @After
    public void tearDown() {
        ShadowView.setUseRealDrawTraversals(false);
    }

    @Test
    public void theFirstTabShowsTheFeedCardsTheServerSent() throws InterruptedException {
        String image = PhoneTestServer.image("/img/banner.png", 0x3B5BA5, 720, 360);
        PhoneTestServer.answer("/graph/app/home/V5", "{\"bannerList\":["
                + banner(1, image, "{\"iGameID\":8,\"gameStore\":{\"szGameName\":\"银河守卫\",\"szGameBrief\":\"守住星门\"}}") + ","
                + banner(2, image, "{\"iGameID\":9,\"gameStore\":{\"szGameName\":\"深海迷城\",\"szGameBrief\":\"潜入海底\"}}") + "]}");
        PhoneTestServer.answer("/graph/app/home/CollListV13", "{\"page_coll_list\":{\"total\":4,\"collList\":["
                + "{\"id\":5,\"card_type\":0,\"title\":\"本周热玩\",\"sub_title\":\"大家都在玩\","
                + "\"object\":{\"gameList\":[{\"iGameID\":7,\"gameStore\":{\"szGameName\":\"星海远航\"}}]}},"
                + "{\"id\":8,\"card_type\":9,\"title\":\"攻略精选\",\"object\":{\"articleList\":["
                + "{\"baseArticle\":{\"articleID\":31,\"articleTitle\":\"新手开荒攻略\",\"vid\":\"\"}},"
                + "{\"baseArticle\":{\"articleID\":32,\"articleTitle\":\"高手进阶视频\"}}]}},"
                + liveCard(image) + ","
                + "{\"id\":6,\"card_type\":1,\"title\":\"新游专题\",\"object\":{\"gameList\":["
                + "{\"iGameID\":10,\"gameStore\":{\"szGameName\":\"云端骑士\",\"szGameBrief\":\"骑士的云上冒险\"}},"
                + "{\"iGameID\":11,\"gameStore\":{\"szGameName\":\"机甲纪元\",\"szGameBrief\":\"机甲对战\"}}]}}]}}");
        // the first tab (UfoMainFragment) shows the feed as its first page
        UfoMainFragment main = openHome();
        UfoHomeActivity home = (UfoHomeActivity) main.getActivity();
        RecyclerView list = main.homeFragment.getRecyclerView();
        // the card's header, then its game page (inflated off the main thread)
        PhoneTestServer.await(() -> PhoneTestServer.texts(list).contains("星海远航"));
        assertTrue(PhoneTestServer.texts(list).toString(), PhoneTestServer.texts(list).contains("本周热玩"));
        assertTrue(PhoneTestServer.texts(list).toString(), PhoneTestServer.texts(list).contains("大家都在玩"));
        // the feed starts below the top tabs' strip, not under its pictures
        View strip = ((ConstraintLayout) main.getView().findViewById(R.id.home_base_layout)).getViewById(R.id.game_top_tab);
        int[] feed = new int[2], tabs = new int[2];
        list.getLocationInWindow(feed);
        strip.getLocationInWindow(tabs);
        assertTrue(feed[1] >= tabs[1] + strip.getHeight());
        // further down, the article card shows its articles, a picture one and a video one
        PhoneTestServer.await(() -> PhoneTestServer.scrolledTo(list, "新手开荒攻略"));
        PhoneTestServer.await(() -> PhoneTestServer.scrolledTo(list, "高手进阶视频"));
        // then the live card: its first room under the title the anchor's entry gives, a tap opens the room
        PhoneTestServer.await(() -> PhoneTestServer.scrolledTo(list, "周末王者之夜"));
        assertNotNull(TvTestServer.withText(list, "周末王者之夜"));
        assertNotNull(TvTestServer.withText(list, "小明"));
        list.findViewById(R.id.live_card).performClick();
        Intent room = shadowOf(home).getNextStartedActivity();
        assertEquals(HuyaLiveHomeActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("42", room.getStringExtra("profile_uid"));
        list.scrollToPosition(0);
        // the head banner pages show their games and front pictures, one at a time: the second once
        // the banner turns; further down, the topic card pages its two games
        PhoneTestServer.await(() -> PhoneTestServer.texts(list).contains("银河守卫"));
        PhoneTestServer.await(() -> PhoneTestServer.pictureShown(list, R.id.sdv_item_fresco_content));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        PhoneTestServer.await(() -> PhoneTestServer.texts(list).contains("深海迷城"));
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        PhoneTestServer.await(() -> PhoneTestServer.texts(list).contains("云端骑士"));
        assertTrue(PhoneTestServer.texts(list).toString(), PhoneTestServer.texts(list).contains("骑士的云上冒险"));
    }

    /**
     * On Wi-Fi the feed plays the preview of the card most on screen once the list stops: a card 1 of one game
     * (view type 7) in its cover's video container, then, scrolled on, a card 1 of two games (type 29) in its
     * current page's.
     */
    @Test
    public void onWifiTheGameCardsPlayTheirVideosOverTheirCovers() throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        String video = PhoneTestServer.file("/video/preview.mp4", "");
        PhoneTestServer.answer("/graph/app/home/CollListV13", "{\"page_coll_list\":{\"total\":2,\"collList\":["
                + "{\"id\":5,\"card_type\":1,\"title\":\"今日推荐\",\"object\":{\"gameList\":["
                + "{\"iGameID\":7,\"gameStore\":{\"szGameName\":\"星海远航\",\"szGameVideo\":\"v7\"}}]}},"
                + "{\"id\":6,\"card_type\":1,\"title\":\"新游专题\",\"object\":{\"gameList\":["
                + "{\"iGameID\":10,\"gameStore\":{\"szGameName\":\"云端骑士\"},\"app_game\":{\"douyuRealPlayUrl\":\"" + video + "\"}},"
                + "{\"iGameID\":11,\"gameStore\":{\"szGameName\":\"机甲纪元\",\"szGameVideo\":\"v11\"}}]}}]}}");
        UfoMainFragment main = openHome();
        RecyclerView list = main.homeFragment.getRecyclerView();
        View player = main.homeFragment.videoPlayer.getView();
        // the user flicks the list on a little at a time; each stop scans the cards on screen
        for (int viewType : new int[]{7, 29}) {
            PhoneTestServer.await(() -> {
                if (playsIn(list, viewType, player)) {
                    return true;
                }
                list.smoothScrollBy(0, 60);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
                return playsIn(list, viewType, player);
            });
        }
    }

    /** The game cards of one game (view type 7) and of two (29) show a game's heat of ten thousand and more in 万. */
    @Test
    public void theGameCardsShowLargeHeatInTenThousands() throws InterruptedException {
        PhoneTestServer.answer("/graph/app/home/CollListV13", "{\"page_coll_list\":{\"total\":2,\"collList\":["
                + "{\"id\":5,\"card_type\":1,\"title\":\"今日推荐\",\"object\":{\"gameList\":["
                + "{\"iGameID\":7,\"iLiveGameHotCnt\":12345,\"gameStore\":{\"szGameName\":\"星海远航\"}}]}},"
                + "{\"id\":6,\"card_type\":1,\"title\":\"新游专题\",\"object\":{\"gameList\":["
                + "{\"iGameID\":10,\"iLiveGameHotCnt\":23456,\"gameStore\":{\"szGameName\":\"云端骑士\"}},"
                + "{\"iGameID\":11,\"iLiveGameHotCnt\":800,\"gameStore\":{\"szGameName\":\"机甲纪元\"}}]}}]}}");
        RecyclerView list = openHome().homeFragment.getRecyclerView();
        PhoneTestServer.await(() -> PhoneTestServer.texts(list).contains("星海远航"));
        assertTrue(PhoneTestServer.texts(list).toString(), PhoneTestServer.texts(list).contains("1.2万"));
        PhoneTestServer.await(() -> PhoneTestServer.scrolledTo(list, "云端骑士"));
        assertTrue(PhoneTestServer.texts(list).toString(), PhoneTestServer.texts(list).contains("2.3万"));
    }

    /** Opens the home by its route and returns its first tab once the feed was asked for. */
    private static UfoMainFragment openHome() throws InterruptedException {
        Intent intent = Router.build("mirora://native.page.UfoHome").getIntent(RuntimeEnvironment.getApplication());
        UfoHomeActivity home = Robolectric.buildActivity(UfoHomeActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        PhoneTestServer.awaitRequest("/graph/app/home/CollListV13");
        return (UfoMainFragment) home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof UfoMainFragment).findFirst().get();
    }

    /** Whether the player's view is shown in the video container of a card of this view type on screen. */
    private static boolean playsIn(RecyclerView list, int viewType, View player) {
        View container = (View) player.getParent();
        if (container == null || container.getId() != R.id.video_ufo_container || ((ViewGroup) container).getChildCount() == 0
                || !TvTestServer.onScreen(container) || !TvTestServer.onScreen(player)) {
            return false;
        }
        View card = container;
        while (card.getParent() instanceof View && card.getParent() != list) {
            card = (View) card.getParent();
        }
        return card.getParent() == list && list.getChildViewHolder(card).getItemViewType() == viewType;
    }

    /** A live card (17) of two live lines; the anchor entry (content) for the first line's game names its room. */
    private static String liveCard(String image) {
        String anchors = "{\"anchorList\":[{\"anchor_id\":\"王者荣耀\",\"live_id\":\"9001\",\"live_title\":\"周末王者之夜\"}]}";
        return "{\"id\":12,\"card_type\":17,\"title\":\"正在直播\",\"content\":\"" + anchors.replace("\"", "\\\"") + "\","
                + "\"object\":{\"live_info_list\":["
                + "{\"game_name\":\"王者荣耀\",\"room_name\":\"巅峰对决\",\"profile_uid\":\"42\",\"profile_nick\":\"小明\","
                + "\"profile_avatar\":\"" + image + "\",\"screenshot\":\"" + image + "\",\"total_count\":12000},"
                + "{\"game_name\":\"和平精英\",\"room_name\":\"海岛吃鸡\",\"profile_uid\":\"43\",\"profile_nick\":\"小红\","
                + "\"screenshot\":\"" + image + "\",\"total_count\":800}]}}";
    }

    private static String banner(int id, String image, String game) {
        String content = "{\"szImgUrl\":\"" + image + "\",\"szFrontUrl\":\"" + image + "\",\"szUrl\":\"mirora://native.page.UfoGameNewRank\"}";
        return "{\"iBannerID\":" + id + ",\"szContent\":\"" + content.replace("\"", "\\\"") + "\",\"game\":" + game + "}";
    }
}
