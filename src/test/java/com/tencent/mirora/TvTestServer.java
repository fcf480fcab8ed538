package com.tencent.mirora;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import org.robolectric.util.ReflectionHelpers;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The TV API server of the tests and tries: a MockWebServer that answers each path with the JSON
 * a test gives it ({"errCode":0} for the others). The app reaches it through the system
 * property mirora.tv.server, set before the application starts.
 */
public final class TvTestServer {
    private static final MockWebServer SERVER = new MockWebServer();
    private static final Map<String, String> ANSWERS = new ConcurrentHashMap<>();
    private static final List<String> REQUESTS = new ArrayList<>();
    private static final Map<String, byte[]> IMAGES = new ConcurrentHashMap<>();

    static {
        SERVER.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                if (IMAGES.containsKey(path)) {
                    return new MockResponse().setHeader("Content-Type", "image/png").setBody(new okio.Buffer().write(IMAGES.get(path)));
                }
                synchronized (REQUESTS) {
                    REQUESTS.add(request.getRequestUrl().toString());
                }
                // a banner-list answer may be given for one location (see answerBannerList)
                String body = PlayAnswers.answer(request, ANSWERS.getOrDefault(path + "?szLocation=" + request.getRequestUrl().queryParameter("szLocation"),
                        ANSWERS.getOrDefault(path, "{\"errCode\":0}")));
                return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
            }
        });
        try {
            SERVER.start();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        String base = SERVER.url("/").toString();
        System.setProperty("mirora.tv.server", base.substring(0, base.length() - 1));
        // the network speed test's server (SpeedModule): this machine, where the speed server's stand-in
        // echoes the probes after a 20 ms link delay and serves the bandwidth download (mirora.speed.download);
        // the transceiver's cloud control (mirora.tgpa.server) is this server, and turns loss detection on
        System.setProperty("mirora.speed.server", "127.0.0.1");
        System.setProperty("mirora.tgpa.server", System.getProperty("mirora.tv.server"));
        ANSWERS.put("/cloudctrl/cloud_ctrl", "{\"ret\":0,\"data\":{\"switch\":{\"transceiver\":true,\"transceiverLossDetect\":true},\"config\":{}}}");
        try {
            com.fensavio.transceiver.server.SpeedServer.start("127.0.0.1", 20);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private TvTestServer() {
    }

    /** Starts the server (once) and points the app at it. */
    /**
     * Robolectric makes a new application for each test in one process, and UfoTvApplication sets
     * Glide's view-tag id, which Glide takes only before the process's first image request.
     */
    public static void resetGlideTag() throws Exception {
        java.lang.reflect.Field used = com.bumptech.glide.request.target.ViewTarget.class.getDeclaredField("isTagUsedAtLeastOnce");
        used.setAccessible(true);
        used.setBoolean(null, false);
    }

    public static void start() {
    }

    public static void answer(String path, String json) {
        ANSWERS.put(path, json);
    }

    /** Serves a plain one-colour PNG of this size at the path; returns its URL. */
    public static String image(String path, int rgb, int width, int height) {
        IMAGES.put(path, png(rgb, width, height));
        return SERVER.url(path).toString();
    }

    /** A plain one-colour PNG (0xRRGGBB) of this size. */
    static byte[] png(int rgb, int width, int height) {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return png.toByteArray();
    }

    /** The root of a shown window (a dialog, a popup, a toast window) that holds this text on screen, or null. */
    static View window(String text) {
        Object global = ReflectionHelpers.callStaticMethod(ReflectionHelpers.loadClass(
                TvTestServer.class.getClassLoader(), "android.view.WindowManagerGlobal"), "getInstance");
        for (String name : (String[]) ReflectionHelpers.callInstanceMethod(global, "getViewRootNames")) {
            View root = ReflectionHelpers.callInstanceMethod(global, "getRootView",
                    ReflectionHelpers.ClassParameter.from(String.class, name));
            if (root != null && withText(root, text) != null) {
                return root;
            }
        }
        return null;
    }

    /** The channel answer of /v1/tv/channel/getbychanneltag: status 1 is in service. */
    public static void answerChannel(int status, String channelName) {
        answer("/v1/tv/channel/getbychanneltag", "{\"errCode\":0,\"result\":{\"iChannel\":7,\"szChannelName\":\""
                + channelName + "\",\"iStatus\":" + status + ",\"szChannelTag\":\"TVdefault\"}}");
    }

    /** The URLs the app asked for so far. */
    public static List<String> requests() {
        synchronized (REQUESTS) {
            return new ArrayList<>(REQUESTS);
        }
    }

    /** Runs the main looper until the condition holds (the app's HTTP answers come from other threads). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits until the app's requests are answered and their answers handled (stored, cached on the worker
     * pool), so that none lands in the next test, whose answers may differ: the singletons they write to
     * (ConfigModule's channel) outlive one test.
     */
    public static void settle() {
        okhttp3.OkHttpClient client = ReflectionHelpers.getField(
                com.tencent.gamerevacommon.framework.request.okhttp.OKHttpModule.getInstance(), "mClient");
        java.util.concurrent.ThreadPoolExecutor pool = ReflectionHelpers.getField(
                com.tencent.gamerevacommon.framework.utils.ThreadUtils.getInstance(), "mExecutor");
        await(() -> client.dispatcher().runningCallsCount() == 0 && pool.getActiveCount() == 0);
    }

    /** The texts on screen in a view tree, in order (see onScreen). */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    public static List<String> texts(Dialog dialog) {
        return texts(dialog.getWindow().getDecorView());
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && onScreen(view)) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Whether the view is on screen: shown, of non-zero size and (at least partly) inside its window. */
    public static boolean onScreen(View view) {
        return view.isShown() && view.getWidth() > 0 && view.getHeight() > 0 && view.getGlobalVisibleRect(new Rect());
    }

    /** The box is worked with a remote: the screens made from now on are out of touch mode, as on a TV. */
    public static void remote() {
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
    }

    /** Presses a key of the remote: its down and up go to the screen's window as the system sends them (see remote()). */
    public static void press(Activity activity, int keyCode) {
        View decor = activity.getWindow().getDecorView();
        decor.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, keyCode));
        decor.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, keyCode));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view on screen with this text, or null. */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && onScreen(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // ---- TV play jobs (issue 8): answers by query parameter, request bodies ----

    /** Answers chosen by one query parameter as well as the path, and the bodies the app sent. */
    private static final class PlayAnswers {
        private static final Map<String, String> BY_PARAM = new ConcurrentHashMap<>();
        private static final Map<String, String> BODIES = new ConcurrentHashMap<>();
        private static final Map<String, okhttp3.Headers> HEADERS = new ConcurrentHashMap<>();

        static String answer(RecordedRequest request, String byPath) {
            String path = request.getRequestUrl().encodedPath();
            BODIES.put(path, request.getBody().clone().readUtf8());
            HEADERS.put(path, request.getHeaders());
            for (String name : request.getRequestUrl().queryParameterNames()) {
                String found = BY_PARAM.get(path + "?" + name + "=" + request.getRequestUrl().queryParameter(name));
                if (found != null) {
                    return found;
                }
            }
            return byPath;
        }
    }

    /** Answers the path only when the query parameter name has this value. */
    public static void answer(String path, String name, String value, String json) {
        PlayAnswers.BY_PARAM.put(path + "?" + name + "=" + value, json);
    }

    /** The body of the latest request to this path ("" for none). */
    public static String lastBody(String path) {
        return PlayAnswers.BODIES.getOrDefault(path, "");
    }

    /** This header of the latest request to this path (null for none). */
    public static String lastHeader(String path, String name) {
        okhttp3.Headers headers = PlayAnswers.HEADERS.get(path);
        return headers == null ? null : headers.get(name);
    }

    // ---- TV browse (issue 7): the catalogue the games, all-games and "my" tabs ask for ----
    // Set as the answers when the class loads, so every run of the TV app shows games; a test that
    // answers a path otherwise calls catalogue() again afterwards.

    /** The games of the catalogue: id, name, the pad they need. */
    public static final String[][] GAMES = {
            {"1001", "星际远征", "手柄"}, {"1002", "极速狂飙", "遥控器"}, {"1003", "王国守卫", "手柄"},
            {"1004", "深海探险", "遥控器"}, {"1005", "方块大师", "遥控器"}, {"1006", "功夫之王", "手柄"}};

    static {
        catalogue();
    }

    /** The cover colours of the games, one per game of GAMES (catalogue(true)). */
    private static final int[] COVERS = {0x3B5BA5, 0xC0392B, 0x1E8C7E, 0x8E44AD, 0xE0A030, 0x2C7A3F};
    private static boolean covers;

    /** Answers the catalogue's paths: banners, recommendations, all games, played games, detail. */
    public static void catalogue() {
        catalogue(false);
    }

    /** As catalogue(), the games with their cover images (szGameCover) served here when withCovers. */
    public static void catalogue(boolean withCovers) {
        covers = withCovers;
        com.google.gson.JsonArray banners = new com.google.gson.JsonArray();
        banners.add(banner(11, "热门游戏", 1, 0, 4));
        banners.add(banner(12, "动作冒险", 2, 1, 6));
        banners.add(banner(13, "为你推荐", 5, 2, 5));
        answer("/graph/tv/GetGameListBanner", ok(object("bannerList", banners)));

        com.google.gson.JsonArray rows = new com.google.gson.JsonArray();
        for (String[] game : GAMES) {
            com.google.gson.JsonObject row = new com.google.gson.JsonObject();
            row.addProperty("iGameID", Integer.parseInt(game[0]));
            row.addProperty("szGameName", game[1]);
            row.addProperty("szTVGamePeripheral", game[2]);
            row.addProperty("szGameMatrixID", "gm" + game[0]);
            row.addProperty("iEnableStatus", 1);
            cover(row, game);
            rows.add(row);
        }
        com.google.gson.JsonObject list = object("rows", rows);
        list.addProperty("total", GAMES.length);
        answer("/user/zennorio/tvgamelist", ok(list));

        com.google.gson.JsonArray played = new com.google.gson.JsonArray();
        for (int i = 2; i < 4; i++) {
            com.google.gson.JsonObject store = new com.google.gson.JsonObject();
            store.addProperty("iGameID", Long.parseLong(GAMES[i][0]));
            store.addProperty("szGameName", GAMES[i][1]);
            cover(store, GAMES[i]);
            com.google.gson.JsonObject cloud = new com.google.gson.JsonObject();
            cloud.addProperty("iEnableStatus", 1);
            cloud.addProperty("szGameMatrixID", "gm" + GAMES[i][0]);
            com.google.gson.JsonObject game = object("gameStore", store);
            game.add("zennoRioInfo", cloud);
            played.add(object("game", game));
        }
        answer("/graph/tv/GetPlayedGame", ok(object("playedGameList", object("rows", played))));
        answerDetail(GAMES[0], 0);
        com.google.gson.JsonObject rest = new com.google.gson.JsonObject();
        rest.addProperty("seconds", 3600);
        answer("/v1/cloudgame/GetPlayTimeRest", ok(rest));
    }

    /** The answer of /v1/banner/list for one szLocation (the QQ group is "tv-qq-group"). */
    public static void answerBannerList(String location, String json) {
        answer("/v1/banner/list?szLocation=" + location, json);
    }

    /** The detail of one game (/graph/tv/GetGameDetail); supAnonymous 1 lets a guest play it. */
    public static void answerDetail(String[] game, int supAnonymous) {
        com.google.gson.JsonObject store = new com.google.gson.JsonObject();
        store.addProperty("iGameID", Long.parseLong(game[0]));
        store.addProperty("szGameName", game[1]);
        store.addProperty("szGameDesc", game[1] + "：一款云游戏");
        com.google.gson.JsonObject cloud = new com.google.gson.JsonObject();
        cloud.addProperty("szGameMatrixID", "gm" + game[0]);
        cloud.addProperty("szTVGamePeripheral", game[2]);
        cloud.addProperty("iSupAnonymous", supAnonymous);
        cloud.addProperty("iEnableStatus", 1);
        com.google.gson.JsonObject detail = object("gameStore", store);
        detail.add("zennoRioInfo", cloud);
        answer("/graph/tv/GetGameDetail", ok(object("game", detail)));
    }

    /** A banner of the home: its content (a JSON string) names the games from..to-1. */
    private static com.google.gson.JsonObject banner(int id, String title, int rankType, int from, int to) {
        com.google.gson.JsonArray contentGames = new com.google.gson.JsonArray();
        com.google.gson.JsonArray games = new com.google.gson.JsonArray();
        for (int i = from; i < to; i++) {
            com.google.gson.JsonObject game = new com.google.gson.JsonObject();
            game.addProperty("iGameID", GAMES[i][0]);
            game.addProperty("szGameName", GAMES[i][1]);
            cover(game, GAMES[i]);
            contentGames.add(game);
            com.google.gson.JsonObject cloud = new com.google.gson.JsonObject();
            cloud.addProperty("szTVGamePeripheral", GAMES[i][2]);
            cloud.addProperty("szExtInfo", "{\"szTVBackgroudPics\":\"\",\"iTVGuideType\":0}");
            com.google.gson.JsonObject listed = game.deepCopy();
            listed.add("zennoRioInfo", cloud);
            games.add(listed);
        }
        com.google.gson.JsonObject content = object("gameList", contentGames);
        content.addProperty("txt", title);
        content.addProperty("iRankType", rankType);
        com.google.gson.JsonObject banner = new com.google.gson.JsonObject();
        banner.addProperty("iBannerID", id);
        banner.addProperty("szContent", content.toString());
        banner.add("gameList", games);
        return banner;
    }

    /** Adds the game's served cover (szGameCover) when the catalogue has covers. */
    private static void cover(com.google.gson.JsonObject game, String[] entry) {
        if (covers) {
            int i = java.util.Arrays.asList(GAMES).indexOf(entry);
            game.addProperty("szGameCover", image("/img/cover" + entry[0] + ".png", COVERS[i], 320, 240));
        }
    }

    private static com.google.gson.JsonObject object(String name, com.google.gson.JsonElement value) {
        com.google.gson.JsonObject object = new com.google.gson.JsonObject();
        object.add(name, value);
        return object;
    }

    /** {"errCode":0,"result":result}. */
    public static String ok(com.google.gson.JsonElement result) {
        com.google.gson.JsonObject answer = new com.google.gson.JsonObject();
        answer.addProperty("errCode", 0);
        answer.add("result", result);
        return answer.toString();
    }
    // ---- end of TV browse ----

    // ---- TV on an OTT channel (issue 24): the channel comes with the launcher's intent ----

    /**
     * Starts the launcher as an OTT box's app store does, with the channel in the launch extra
     * GMCG_CHANNEL_ID, the privacy protocol agreed on an earlier start. The app reads the channel once
     * a process (InitUtil), and Robolectric runs a class's tests in one process: each start here is a
     * new process. The speed test that the first start on an OTT channel opens gets a score table
     * (banner location tv-13). endOttChannel() ends it.
     */
    public static UfoTVHomePage launchOnOttChannel() throws Exception {
        return launchOnOttChannel(true);
    }

    /**
     * As launchOnOttChannel(), on a box whose hardware was checked on an earlier start or not: on a
     * new box the start asks the cloud-game service about it (T05) before the speed test.
     */
    public static UfoTVHomePage launchOnOttChannel(boolean hardwareChecked) throws Exception {
        newProcess(hardwareChecked);
        com.tencent.gamerevacommon.framework.utils.SharedPrefUtil.put("gmmc.key.greed.user.protocol", true);
        answerChannel(1, "TV默认渠道");
        answerBannerList("tv-13", "{\"errCode\":0,\"result\":[{\"szContent\":\"{\\\"scoreCfg\\\":["
                + "{\\\"lowScore\\\":0,\\\"highScore\\\":60,\\\"tips\\\":\\\"网络较差\\\",\\\"iAgreeEnter\\\":true},"
                + "{\\\"lowScore\\\":60,\\\"highScore\\\":100,\\\"tips\\\":\\\"网络良好\\\",\\\"iAgreeEnter\\\":true}]}\"}]}");
        return org.robolectric.Robolectric.buildActivity(UfoTVHomePage.class,
                new android.content.Intent(android.content.Intent.ACTION_MAIN).putExtra("GMCG_CHANNEL_ID", "TVottdangbei")).setup().get();
    }

    /**
     * The next start is a new process: the app reads its channel and sets up the cloud-game service
     * (GmCgSdk.init) once a process (InitUtil). hardwareChecked: the box's hardware was checked
     * (GmMcDecodeCapsDetectorActivity) on an earlier start.
     */
    public static void newProcess(boolean hardwareChecked) throws Exception {
        java.lang.reflect.Field init = InitUtil.class.getDeclaredField("sIsInit");
        init.setAccessible(true);
        ((java.util.concurrent.atomic.AtomicBoolean) init.get(null)).set(false);
        com.tencent.gamerevacommon.framework.cache.CacheModule.getInstance().save("gmmc.key.test.hardware", hardwareChecked);
    }

    /** The cached channel and the agreement would start the next test on the OTT channel. */
    public static void endOttChannel() {
        com.tencent.gamerevacommon.framework.cache.CacheModule.getInstance().save("GMCG_CHANNEL_ID", "");
        com.tencent.gamerevacommon.framework.utils.SharedPrefUtil.put("gmmc.key.greed.user.protocol", false);
        answerBannerList("tv-13", "{\"errCode\":0}");
    }
    // ---- end of OTT channel ----

    // ---- remote keys through the window's input pipeline (issue 38) ----

    /**
     * Presses a key of the remote as the system delivers it to the screen in front: the screen's window has
     * the input focus, and the key's down and up go through the window's input stages (ViewRootImpl), so a
     * key that neither a view nor the activity uses moves the focus, as on a box (after remote(): out of
     * touch mode).
     */
    public static void key(Activity activity, int keyCode) {
        key(activity.getWindow(), keyCode);
    }

    /** The same for a dialog in front (the play screen's menu). */
    public static void key(android.app.Dialog dialog, int keyCode) {
        key(dialog.getWindow(), keyCode);
    }

    private static void key(android.view.Window screen, int keyCode) {
        android.view.ViewRootImpl window = screen.getDecorView().getViewRootImpl();
        if (!screen.getDecorView().hasWindowFocus()) {
            org.robolectric.shadows.ShadowViewRootImpl shadow = org.robolectric.shadow.api.Shadow.extract(window);
            shadow.callWindowFocusChanged(true);
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (int action : new int[]{android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.ACTION_UP}) {
            long now = android.os.SystemClock.uptimeMillis();
            ReflectionHelpers.callInstanceMethod(window, "dispatchInputEvent", ReflectionHelpers.ClassParameter.from(
                    android.view.InputEvent.class, new android.view.KeyEvent(now, now, action, keyCode, 0)));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
    // ---- end of remote keys ----
}
