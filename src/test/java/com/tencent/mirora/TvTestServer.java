package com.tencent.mirora;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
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

    static {
        SERVER.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                synchronized (REQUESTS) {
                    REQUESTS.add(request.getRequestUrl().toString());
                }
                String body = PlayAnswers.answer(request, ANSWERS.getOrDefault(path, "{\"errCode\":0}"));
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
        long end = System.currentTimeMillis() + 10_000;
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

    /** The texts shown in a view tree, in order. */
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
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** The visible view with this text. */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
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

        static String answer(RecordedRequest request, String byPath) {
            String path = request.getRequestUrl().encodedPath();
            BODIES.put(path, request.getBody().clone().readUtf8());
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
}
