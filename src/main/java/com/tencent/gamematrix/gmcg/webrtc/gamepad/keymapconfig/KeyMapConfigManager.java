/*
 * Downloads a key-map JSON document over HTTP on a worker thread, parses it into KeyMapSceneConfig
 * objects and publishes them as the current scene list of one shared instance. pullAndLoadConfig
 * drives the flow: fetch returns the body as text, readScenes and readKey turn it into scenes,
 * then the list is swapped in and the listener is posted to the main thread with the login flag
 * and the player count. A failed fetch or parse only logs, so readers keep seeing the previous
 * list.
 */
package com.tencent.gamematrix.gmcg.webrtc.gamepad.keymapconfig;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.gamematrix.gmcg.base.log.CGLog;
import com.tencent.gamematrix.gmcg.webrtc.gamepad.api.JoyPadItem;
import com.tencent.gamematrix.gmcg.webrtc.gamepad.api.KeyItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Fetches a game's TV key map from the cloud-game service and keeps its scenes. The config is
 * JSON: {"needLogin": bool, "maxPlayNum": int, "scenes": [{"name", "mapType", "sceneLeft",
 * "keys": [{"name", "keyCodes": [int], "x", "y"}], "joyPads": [{"type", "x", "y", "radius",
 * "showRadius"}] (radius in pixels), "touchButtons": [as keys], "chooseWindows": [{"x", "y", "width", "height",
 * "hide"}]}]}, places being fractions of the game's screen.
 */
public class KeyMapConfigManager {
    private static final String TAG = "KeyMapConfigManager";
    /**
     * Applies to connecting and to each blocking read, not to the whole download.
     */
    private static final int TIMEOUT_MS = 10_000;
    private static final KeyMapConfigManager INSTANCE = new KeyMapConfigManager();

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile because the worker thread replaces the whole list while other threads read it. It
     * starts as an empty list and is never set to null, since readScenes always returns a list.
     */
    private volatile List<KeyMapSceneConfig> mSceneConfigs = Collections.emptyList();

    public static KeyMapConfigManager getInstance() {
        return INSTANCE;
    }

    /** The scenes of the last config loaded. */
    public List<KeyMapSceneConfig> getSceneConfigs() {
        return mSceneConfigs;
    }

    /**
     * Fetches the config at url on a worker thread; once it is read, the listener is told on the
     * main thread. A failed fetch is logged and keeps the scenes loaded before.
     */
    public void pullAndLoadConfig(Context context, String url, TVKeyMapMsg.IKeyMapConfigRespListener listener) {
        // Each call starts its own thread, so overlapping calls race and the one that finishes
        // last decides the scenes. The list is assigned before the post, so the listener already
        // sees the new scenes. needLogin defaults to false and maxPlayNum to 1 when absent. Only
        // IOException and JSONException are caught, and on either one the listener is not called.
        new Thread(() -> {
            try {
                JSONObject config = new JSONObject(fetch(url));
                mSceneConfigs = readScenes(config.optJSONArray("scenes"));
                boolean needLogin = config.optBoolean("needLogin");
                int maxPlayNum = config.optInt("maxPlayNum", 1);
                if (listener != null) {
                    mMainHandler.post(() -> listener.onRespConfigLoadSuccess(this, needLogin, maxPlayNum));
                }
            } catch (IOException | JSONException e) {
                CGLog.e(TAG, "pullAndLoadConfig failed: " + e);
            }
        }, TAG).start();
    }

    private static String fetch(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        try {
            // Any status other than 200 throws, so the body of an error response is never parsed.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                // read returns -1 at the end of the stream. The bytes are decoded as UTF-8 only
                // after all of them are read, so a character split across two 4096-byte chunks
                // stays whole.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            }
        } finally {
            // Runs after success and after any exception, so the connection is released either
            // way.
            connection.disconnect();
        }
    }

    /**
     * A missing scenes array yields an empty list. An entry that is not an object makes
     * getJSONObject throw, which fails the whole load. mapType defaults to 1 and sceneLeft to
     * false, and items keep their order within each group.
     */
    static List<KeyMapSceneConfig> readScenes(JSONArray scenes) throws JSONException {
        List<KeyMapSceneConfig> result = new ArrayList<>();
        for (int i = 0; scenes != null && i < scenes.length(); i++) {
            JSONObject scene = scenes.getJSONObject(i);
            KeyMapSceneConfig config = new KeyMapSceneConfig(scene.optString("name"),
                    scene.optInt("mapType", 1), scene.optBoolean("sceneLeft"));
            JSONArray keys = scene.optJSONArray("keys");
            for (int k = 0; keys != null && k < keys.length(); k++) {
                config.addKeyItem(readKey(keys.getJSONObject(k)));
            }
            JSONArray buttons = scene.optJSONArray("touchButtons");
            for (int k = 0; buttons != null && k < buttons.length(); k++) {
                config.addTouchButtonItem(readKey(buttons.getJSONObject(k)));
            }
            JSONArray joyPads = scene.optJSONArray("joyPads");
            for (int k = 0; joyPads != null && k < joyPads.length(); k++) {
                JSONObject joyPad = joyPads.getJSONObject(k);
                // A missing x or y reads as NaN through optDouble, and a missing radius as 0.
                config.addJoyPadItem(new JoyPadItem(joyPad.optInt("type"), (float) joyPad.optDouble("x"),
                        (float) joyPad.optDouble("y"), joyPad.optInt("radius"),
                        joyPad.optBoolean("showRadius")));
            }
            JSONArray windows = scene.optJSONArray("chooseWindows");
            for (int k = 0; windows != null && k < windows.length(); k++) {
                JSONObject window = windows.getJSONObject(k);
                config.addChooseWindowItem(new KeyChooseWindowItem((float) window.optDouble("x"),
                        (float) window.optDouble("y"), (float) window.optDouble("width"),
                        (float) window.optDouble("height"), window.optBoolean("hide")));
            }
            result.add(config);
        }
        return result;
    }

    private static KeyItem readKey(JSONObject key) {
        JSONArray codes = key.optJSONArray("keyCodes");
        // Missing keyCodes give an empty array and a missing x or y gives -1, so such keys fail
        // KeyItem.isValid. A code that is not a number becomes 0: ["A", 23] gives {0, 23}.
        int[] keyCodes = new int[codes == null ? 0 : codes.length()];
        for (int c = 0; c < keyCodes.length; c++) {
            keyCodes[c] = codes.optInt(c);
        }
        return new KeyItem(key.optString("name"), keyCodes, (float) key.optDouble("x", -1),
                (float) key.optDouble("y", -1));
    }
}
