package com.tencent.mirora;


import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamermm.auth.account.AccountBean;
import com.tencent.gamermm.auth.account.AccountDataStore;
import com.tencent.gamermm.interfaze.GamerProvider;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.stream.IntStream;

import org.robolectric.Robolectric;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.robolectric.Shadows.shadowOf;

/**
 * The phone app's servers in the tests and tries: one MockWebServer for the API server (setting
 * mirora.server.url), the web task server (mirora.web.server) and the remote-config server (setting
 * mirora.config.url, paths /rainbow/...).
 * Each path answers the JSON a test gives it; API paths answer {"errCode":0} otherwise, and the
 * config answers an empty item list.
 */
public final class PhoneTestServer {
    private static final MockWebServer SERVER = new MockWebServer();
    private static final Map<String, String> ANSWERS = new ConcurrentHashMap<>();
    private static volatile String config = "{\"items\":[]}";
    /** The paths the app asked for since the last start(), in order. */
    static final List<String> PATHS = new CopyOnWriteArrayList<>();
    /** The body of the last request to each path since the last start(). */
    static final Map<String, String> BODIES = new ConcurrentHashMap<>();
    /** The last request to each path since the last start() (its query and headers). */
    static final Map<String, RecordedRequest> REQUESTS = new ConcurrentHashMap<>();
    /** Images served at their paths (PNG). */
    private static final Map<String, byte[]> IMAGES = new ConcurrentHashMap<>();

    static {
        // As on a device: Retrofit then answers its callbacks on the main thread, as the app expects.
        System.setProperty("java.vm.name", "Dalvik");
        SERVER.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                PATHS.add(path);
                String sent = request.getBody().readUtf8();
                BODIES.put(path, sent);
                REQUESTS.put(path, request);
                if (IMAGES.containsKey(path)) {
                    return new MockResponse().setHeader("Content-Type", "image/png").setBody(new okio.Buffer().write(IMAGES.get(path)));
                }
                String body = path.startsWith("/rainbow/") ? config : answerFor(path, request.getRequestUrl().encodedQuery(), sent);
                return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
            }
        });
        try {
            SERVER.start();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        String base = SERVER.url("/").toString().replaceAll("/+$", "");
        System.setProperty("mirora.server.url", base);
        System.setProperty("mirora.config.url", base);
        System.setProperty("mirora.web.server", base + "/");
    }

    private PhoneTestServer() {
    }

    /** Starts the server (once) and points the app at it; call before the application starts. */
    public static void start() {
        ANSWERS.clear();
        PATHS.clear();
        BODIES.clear();
        REQUESTS.clear();
        config = "{\"items\":[]}";
        // No banners and no landing link of the channel, unless a test gives them.
        answer("/v1/banner/list", "[]");
        answer("/v1/deeplink/detail", "{}");
    }

    /**
     * The answer for a path; one given for "path?name=value" wins when the request's query holds name=value or its
     * JSON body holds "name":value.
     */
    private static String answerFor(String path, String query, String body) {
        for (Map.Entry<String, String> answer : ANSWERS.entrySet()) {
            String[] key = answer.getKey().split("\\?", 2);
            if (key.length == 2 && key[0].equals(path) && (("&" + query + "&").contains("&" + key[1] + "&")
                    || body.matches("(?s).*\"" + key[1].replaceFirst("=", "\":") + "[,}].*"))) {
                return answer.getValue();
            }
        }
        return ANSWERS.getOrDefault(path, "{\"errCode\":0}");
    }

    /** Answers a path (or "path?name=value", for requests that send name=value) with a result. */
    public static void answer(String path, String result) {
        ANSWERS.put(path, "{\"errCode\":0,\"result\":" + result + "}");
    }

    /** A file (an APK, say) at this path; returns its URL. */
    public static String file(String path, String content) {
        ANSWERS.put(path, content);
        return SERVER.url(path).toString();
    }

    /** A PNG of one colour (0xRRGGBB), width x height pixels, at this path; returns its URL. */
    public static String image(String path, int rgb, int width, int height) {
        IMAGES.put(path, TvTestServer.png(rgb, width, height));
        return SERVER.url(path).toString();
    }

    /** The MD5 of a file's content, as the app's download profiles give it. */
    public static String md5(String content) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5")
                    .digest(content.getBytes(StandardCharsets.UTF_8))));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The remote config: the privacy text of the given version (the config key privacyLegalConfig). */
    public static void privacyConfig(long version, String title, String content) {
        config = "{\"items\":[{\"key\":\"privacyLegalConfig\",\"value\":{\"iPrivacyLegalVersion\":" + version
                + ",\"szPrivacyLegalTitleFull\":\"" + title + "\",\"szPrivacyLegalContentFull\":\"" + content
                + "\",\"szPrivacyLegalTitleUpdate\":\"" + title + "\",\"szPrivacyLegalContentUpdate\":\"" + content + "\"}}]}";
    }

    /** Adds an item to the remote config (after privacyConfig, which sets the whole config). */
    public static void configItem(String key, String value) {
        String item = "{\"key\":\"" + key + "\",\"value\":" + value + "}";
        config = config.endsWith("[]}") ? "{\"items\":[" + item + "]}"
                : config.substring(0, config.length() - 2) + "," + item + "]}";
    }

    /** The user agreed to this version of the privacy text on an earlier start, and the landing-link lookup was done. */
    public static void agreedBefore(long version) {
        privacyConfig(version, "隐私保护提示", "请阅读并同意");
        GamerProvider.provideStorage().putStorage(null, "PlatformPolicyKey", Boolean.TRUE);
        GamerProvider.provideStorage().putStorage(null, "PlatformPolicyConfigKey", "{\"iPrivacyLegalVersion\":" + version + "}");
        GamerProvider.provideStorage().putStorage(null, "key.buy.new.user.url", Boolean.TRUE);
    }

    /**
     * The app's start from the launcher (agreed before), with the given host on the remote config's
     * web white lists; waits until the start went on to its next page.
     */
    public static void startWithWebWhiteHost(String host) throws InterruptedException {
        agreedBefore(3);
        configItem("webview_url_whitehost", "{\"whiteHostPage\":[\"" + host + "\"],\"whiteHostBridge\":[\"" + host + "\"]}");
        UfoLaunchActivity launch = Robolectric.buildActivity(UfoLaunchActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        await(() -> shadowOf(launch).peekNextStartedActivity() != null);
    }

    /** Signs user 10001 in (in memory, as a login does). */
    public static void signIn() {
        AccountBean account = new AccountBean();
        account.mUserAccount = "10001";
        account.mRaphaelKey = "key";
        AccountDataStore.getInstance().loginAccount(account, false);
    }

    /** Waits (real time: requests run on Rx's io threads) until the condition holds, running the main looper. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; server saw " + PATHS);
            }
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The texts on screen in a view tree, in order (TvTestServer.onScreen). */
    public static List<String> texts(View view) {
        return TvTestServer.texts(view);
    }

    /** Whether a picture (an image view with this id that holds an image) is on screen in the view tree. */
    public static boolean pictureShown(View view, int id) {
        if (view.getId() == id && view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            return TvTestServer.onScreen(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (pictureShown(((ViewGroup) view).getChildAt(i), id)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Scrolls the list on a little and tells whether the text is on screen. */
    public static boolean scrolledTo(RecyclerView list, String text) {
        list.scrollBy(0, 100);
        return texts(list).contains(text);
    }

    /**
     * Whether the word of a tag chip (or a button's own word) on screen can be read: drawn (under native
     * graphics), some of the word's pixels stand out (by a fifth of the scale) from the colour most of its box
     * has, the chip's; the middle half of the box's height is read, clear of a rounded box's corners.
     */
    public static boolean readable(View word) {
        View chip = (View) word.getParent();
        android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(chip.getWidth(), chip.getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888);
        chip.draw(new android.graphics.Canvas(drawn));
        Map<Integer, Integer> counts = new java.util.HashMap<>();
        for (int x = word.getLeft(); x < word.getRight(); x++) {
            for (int y = word.getTop() + word.getHeight() / 4; y < word.getBottom() - word.getHeight() / 4; y++) {
                counts.merge(drawn.getPixel(x, y), 1, Integer::sum);
            }
        }
        int ground = java.util.Collections.max(counts.entrySet(), Map.Entry.comparingByValue()).getKey();
        return TvTestServer.onScreen(word) && counts.keySet().stream().anyMatch(colour -> IntStream.of(0, 8, 16, 24)
                .anyMatch(shift -> Math.abs((colour >>> shift & 0xFF) - (ground >>> shift & 0xFF)) > 51));
    }

    /** Waits until the server saw a path ending so. */
    public static void awaitRequest(String pathEnd) throws InterruptedException {
        await(() -> PATHS.stream().anyMatch(path -> path.endsWith(pathEnd)));
    }
}
