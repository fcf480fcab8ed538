/*
 * Process-wide singleton that loads cached player config on first use and keeps it refreshed from
 * an online URL. fetchConfig initializes once on the shared executor, loads local config, starts
 * the interval timer and makes an unconditional first request; later calls request again only
 * after the configured minimum interval. HTTP responses are parsed and saved at SDK level on the
 * executor, while setConfig parses app-supplied JSON on the caller's thread and saves it at APP
 * level. The callback from the latest online request is kept in a field and read by the shared
 * HTTP callback.
 */
package com.tencent.qqlive.tvkplayer.tools.config;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.qqlive.tvkplayer.api.ITVKHttpProcessor;
import com.tencent.qqlive.tvkplayer.tools.utils.HttpClient;
import com.tencent.qqlive.tvkplayer.tools.utils.IntervalTimer;
import com.tencent.qqlive.tvkplayer.tools.utils.LogUtil2;
import com.tencent.qqlive.tvkplayer.tools.utils.TaskExecutor;

import java.io.IOException;
import java.util.HashMap;

/**
 * Provides player config requesting services.
 */
public class ConfigRequester {

    /**
     * Private so INSTANCE is the only object.
     */
    private ConfigRequester() {
    }

    private static final ConfigRequester INSTANCE = new ConfigRequester();

    /**
     * Measures time since the first online request or the last reset; fetchConfig compares it with
     * the minimum interval.
     */
    private final IntervalTimer intervalTimer = new IntervalTimer();

    private final ITVKHttpProcessor.ITVKHttpCallback httpCallback = new ITVKHttpProcessor.ITVKHttpCallback() {

        @Override
        public void onSuccess(final ITVKHttpProcessor.HttpResponse httpResponse) {
            // Parsing and saving are moved onto the shared executor instead of running on the
            // thread that delivered the response.
            TaskExecutor.getInstance().getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    // Parses JSON data.
                    HashMap<String, HashMap<String, String>> configs =
                            ConfigParser.parse(new String(httpResponse.mData));

                    // Applies and saves configs from JSON data.
                    saveConfig(configs, BaseConfig.SDK_CONFIG, callback);
                }
            });
        }

        @Override
        public void onFailure(IOException e) {
            // A failed fetch is only logged; the stored callback is not invoked.
            LogUtil2.error("TVKPlayer[TVKConfigRequester]",
                    "[fetchOnlineConfig] Fails to fetch online config: " + e.toString());
        }
    };

    /**
     * No-op default so saveConfig has a non-null callback even before any request stores one.
     */
    private ConfigCallback callback = new ConfigCallback() {
        @Override
        public void onComplete() {
        }
    };

    /**
     * Becomes true only after cached config has been loaded by initConfig.
     */
    private boolean initialized = false;

    /**
     * Gets instance.
     *
     * @return The instance
     */
    public static ConfigRequester getInstance() {
        return INSTANCE;
    }

    private void initConfig() {
        LogUtil2.info("TVKPlayer[TVKConfigRequester]", "[initConfig] Initializing config.");

        loadCachedConfig();

        initialized = true;
    }

    private void loadCachedConfig() {
        LogUtil2.info("TVKPlayer[TVKConfigRequester]", "[loadCachedConfig] Loading and applying cached config from local storage.");

        // Applies and loads cached configs from local storage.
        TVKMediaPlayerConfig.load();
        ConfigStore.load();
    }

    private void requestOnlineConfig(@NonNull ConfigCallback callback) {
        LogUtil2.info("TVKPlayer[TVKConfigRequester]", "[requestOnlineConfig] Requesting online config.");

        String onlineConfigUrl = ConfigUrlProvider.getUrl();
        // With no URL the method returns before storing the callback, so that callback is never
        // invoked.
        if (TextUtils.isEmpty(onlineConfigUrl)) {
            return;
        }

        this.callback = callback;

        LogUtil2.info("TVKPlayer[TVKConfigRequester]", "[requestOnlineConfig] Fetching online config from " + onlineConfigUrl);
        HttpClient.getInstance().getAsync(onlineConfigUrl, null, 10000, httpCallback);
    }

    /**
     * Requests online config. If it was not initialized, initializes it first.
     */
    public void fetchConfig(@NonNull final ConfigCallback callback) {
        // The first call only queues initialization and returns at once; the caller's callback
        // fires later, after the online response is saved.
        if (!initialized) {
            TaskExecutor.getInstance().getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    synchronized (this) {
                        // 异步执行期间，可能该功能已经被初始化过了。
                        if (initialized) {
                            return;
                        }

                        // 初始化该功能。
                        initConfig();

                        // 初始化计时器。
                        intervalTimer.start();

                        // 第一次请求，无条件联机。
                        requestOnlineConfig(callback);
                    }
                }
            });
            return;
        }

        // The setting is in seconds; multiplying by 1000L gives milliseconds as a long, for
        // example 600 seconds gives 600000.
        long minInterval =
                TVKMediaPlayerConfig.PlayerConfig.request_online_config_min_interval_sec
                        .getValue().intValue() * 1000L;

        // 计时未到，无需再次请求。
        if (intervalTimer.elapsedTime() < minInterval) {
            return;
        }

        // 重置计时。
        intervalTimer.reset();

        TaskExecutor.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // 再次请求联机配置。
                requestOnlineConfig(callback);
            }
        });
    }

    /**
     * Sets config based on serialized JSON object string.
     *
     * @param json     The serialized JSON object string
     * @param callback The callback
     */
    public void setConfig(String json, @NonNull final ConfigCallback callback) {
        // Runs synchronously: parsing, saving and the callback all happen before this method
        // returns.
        LogUtil2.info("TVKPlayer[TVKConfigRequester]", "[setConfig] Setting config: " + json);

        // 解析配置。
        HashMap<String, HashMap<String, String>> configs = ConfigParser.parse(json);

        // 保存到本地
        saveConfig(configs, BaseConfig.APP_CONFIG, callback);
    }

    private void saveConfig(@NonNull HashMap<String, HashMap<String, String>> configs, int level,
                            @NonNull ConfigCallback callback) {
        LogUtil2.info("TVKPlayer[TVKConfigRequester]", "[saveConfig] Saving and applying config.");

        // Saves player_config or player_host_config to local storage.
        TVKMediaPlayerConfig.save(configs.get("player_config"), level);
        ConfigStore.save(configs.get("player_host_config"));

        // Invoked after both saves, whether or not any section was found.
        callback.onComplete();
    }

}
