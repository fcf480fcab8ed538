/*
 * Holds one configuration document per group and file name, picks item values by matching them
 * against the current user's attributes, and keeps the raw JSON in a local cache. getInstance
 * hands out one shared object per "group_fileName" key. The setters fill in env and the rules for
 * userId, channel, version and hashId. loadCache and fetchConfig both pass JSON to parseJson,
 * which rebuilds the items, scopes and mappings maps. The typed getters go through getValue, which
 * uses checkMapping and the registered rules to choose among an item's values. Call setEnv before
 * loadCache or fetchConfig, because env is part of both the cache key and the query.
 */
package app.config;

import com.tencent.gamematrix.gubase.configuration.bean.ConfigBaseBean;
import com.tencent.gamematrix.gubase.configuration.bean.ConfigItemBean;
import com.tencent.gamematrix.gubase.configuration.bean.ConfigItemValueBean;
import com.tencent.gamematrix.gubase.configuration.bean.ConfigMappingBean;
import com.tencent.gamematrix.gubase.configuration.bean.ConfigScopeBean;
import com.tencent.gamematrix.gubase.configuration.net.GUConfigServiceManager;
import com.tencent.gamematrix.gubase.configuration.util.GUConfigDataType;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamematrix.gubase.util.util.utilcode.util.GsonUtils;

import app.config.match.ConfigRule;
import app.config.match.ListRule;
import app.config.match.ModRule;
import app.config.match.VersionRule;
import app.config.match.WildcardListRule;
import app.storage.CacheManager;
import app.storage.CacheStore;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GUConfiguration {

    /***回调,
     * @param  success 是否拉取成功
     */
    public interface LoadCallback {
        public void onLoaded(boolean success);
    }

    /**
     * Shared registry filled only by getInstance, keyed by group + "_" + fileName.
     */
    public static volatile Map<String, GUConfiguration> instances = new ConcurrentHashMap<>();

    /**
     * A new instance gets only group and fileName, so env stays null until setEnv is called. Every
     * other setting keeps its field default.
     */
    public static GUConfiguration getInstance(String group, String fileName) {
        String key = group + "_" + fileName;
        GUConfiguration instance = instances.get(key);
        if (instance == null) {
            synchronized (GUConfiguration.class) {
                // The map is read again under the lock, so threads that miss at the same time
                // share one instance.
                instance = instances.get(key);
                if (instance == null) {
                    instance = new GUConfiguration();
                    instance.group = group;
                    instance.fileName = fileName;
                    instances.put(key, instance);
                }
            }
        }

        return instance;
    }

    public String group;
    public String fileName;
    public String env;
    /**
     * Keyed by item.key and rebuilt on each successful parse. When keys repeat, the later item
     * wins because put overwrites.
     */
    public final Map<String, ConfigItemBean> items = new HashMap<>();
    /**
     * Keyed by scope name. checkMapping looks up a mapping's scope names here, and it skips any
     * name that is not found.
     */
    public final Map<String, ConfigScopeBean> scopes = new HashMap<>();
    /**
     * Keyed by mapping name and looked up by each value's mapping field in getValue.
     */
    public final Map<String, ConfigMappingBean> mappings = new HashMap<>();

    /**
     * Passed to getConfigService each time fetchConfig runs, so a change affects only later
     * fetches.
     */
    public long timeout = 5L;

    /**
     * Rules keyed by scope type. The four setters fill it. When checkMapping finds a scope whose
     * type has no rule here, it ignores that scope.
     */
    public Map<String, ConfigRule> strategies = new HashMap<>();

    /**
     * When false, loadCache reads nothing and network results are not written to the cache, but
     * parsing still fills the maps.
     */
    public boolean cacheEnabled = true;

    /**
     * Stays EMPTY until a parse succeeds. After that it names where the last successful parse came
     * from: CACHE or NETWORK.
     */
    public GUConfigDataType dataType = GUConfigDataType.EMPTY;

    /**
     * This is only a placeholder until loadCache replaces it with buildCacheKey(). A network parse
     * also replaces it with buildCacheKey() before writing.
     */
    public String cacheKey = "guconfig_cache_";


    public GUConfigServiceManager serviceManager = new GUConfigServiceManager();

    public GUConfigDataType getDataType() {
        return dataType;
    }

    /**
     * A non-null item.value wins outright, whatever the rules say. Otherwise values are tried in
     * order, and the first one whose mapping is unknown, has a null or empty scope list, or passes
     * checkMapping is returned. Example: values [A with a mapping whose only version scope fails,
     * B with no known mapping] returns B. The default comes back when the key is absent or no
     * value qualifies.
     */
    public Object getValue(String key, Object defaultValue) {
        ConfigItemBean item = items.get(key);
        if (item != null) {
            if (item.value != null) {
                return item.value;
            } else if (item.values != null) {
                for (ConfigItemValueBean valueBean : item.values) {
                    ConfigMappingBean mapping = mappings.get(valueBean.mapping);
                    if (mapping == null || mapping.scope == null || mapping.scope.size() <= 0 ||
                            checkMapping(mapping)) {
                        return valueBean.value;
                    }
                }
            }
        }
        return defaultValue;
    }

    public GUConfiguration setEnv(String env) {
        this.env = env;
        return this;
    }

    /**
     * Example: env "prod", group "g", fileName "f" gives "guconfig_prod_g_f". If setEnv was never
     * called, the string holds "null" in place of env.
     */
    public final String buildCacheKey() {
        return "guconfig_" + env + "_" + group + "_" + fileName;
    }

    /**
     * "and" in any letter case needs every checked scope to match. "or", null or empty needs at
     * least one to match. Scopes that are unknown or have no rule are skipped. So when nothing
     * gets checked, "and" returns true and "or" returns false. Example: or over [version scope
     * that fails, channel scope that matches] returns true at the second scope.
     */
    private boolean checkMapping(ConfigMappingBean mapping) {
        boolean isAnd = "and".equalsIgnoreCase(mapping.strategy);
        // 既不是and也不是or（或空）的策略视为不匹配
        if (!isAnd && !StringUtil.isEmpty(mapping.strategy) && !"or".equalsIgnoreCase(mapping.strategy)) {
            return false;
        }
        for (String scopeName : mapping.scope) {
            ConfigScopeBean scope = scopes.get(scopeName);
            if (scope != null) {
                ConfigRule strategy = strategies.get(scope.type);
                if (strategy != null) {
                    if (isAnd) {
                        if (!strategy.matches(scope)) {
                            return false;
                        }

                    } else {
                        // 在or的情况下，有一项检测成功即返回成功
                        if (strategy.matches(scope)) {
                            return true;
                        }
                    }
                }
            }

        }

        // and：没有一项检测失败；or：没有一项检测成功
        return isAnd;
    }

    public GUConfiguration setUserId(String userid) {
        ConfigRule strategy;
        // The rule object is made once and then reused, so later calls only change its value. If
        // strategies already holds some other rule under this key, that rule gets the value
        // whatever its class.
        if (!strategies.containsKey("userId")) {
            strategy = new WildcardListRule();
            strategies.put("userId", strategy);
        } else {
            strategy = strategies.get("userId");
        }

        strategy.setValue(userid);
        return this;
    }

    /**
     * Same create-or-reuse pattern as setUserId, with a ListRule stored under "channel".
     */
    public GUConfiguration setChannel(String channel) {
        ConfigRule strategy;
        if (!strategies.containsKey("channel")) {
            strategy = new ListRule();
            strategies.put("channel", strategy);
        } else {
            strategy = strategies.get("channel");
        }

        strategy.setValue(channel);
        return this;
    }

    /**
     * Same create-or-reuse pattern, with a VersionRule stored under "version".
     */
    public GUConfiguration setVersion(String version) {
        ConfigRule strategy;
        if (!strategies.containsKey("version")) {
            strategy = new VersionRule();
            strategies.put("version", strategy);
        } else {
            strategy = strategies.get("version");
        }

        strategy.setValue(version);
        return this;
    }

    /**
     * Same create-or-reuse pattern, with a ModRule stored under "hashId".
     */
    public GUConfiguration setHashId(String hashId) {
        ConfigRule strategy;
        if (!strategies.containsKey("hashId")) {
            strategy = new ModRule();
            strategies.put("hashId", strategy);
        } else {
            strategy = strategies.get("hashId");
        }

        strategy.setValue(hashId);
        return this;
    }

    public GUConfiguration setTimeout(long timeout) {
        this.timeout = timeout;
        return this;
    }

    /**
     * Every instance shares this one named store, and their entries are told apart only by
     * cacheKey.
     */
    public final CacheStore getCache() {
        return CacheManager.getInstance().getCache("guconfigration_cache");
    }

    /**
     * Rebuilds cacheKey from the current env, group and fileName before reading. A missing or
     * empty entry leaves the maps as they are. Parsing with fromCache true does not write the JSON
     * back.
     */
    public GUConfiguration loadCache() {
        if (cacheEnabled) {
            cacheKey = buildCacheKey();
            String json = getCache().getString(cacheKey, null);
            if (json != null && json.length() > 0) {
                parseJson(json, true);
            }
        }

        return this;
    }

    /***
     * 请求从远端请求配置参数
     * @param callback 回调，用于处理加载结果
     **/
    public void fetchConfig(final LoadCallback callback) {
        // Runs asynchronously. The callback gets true only for a successful HTTP response with a
        // non-empty body that applyJson handles without throwing. Every other outcome gets false.
        GULog.i("GUConfiguration", "start load config: group=" + group + " fileName=" + fileName);
        serviceManager.getConfigService(timeout)
                .queryConfig(group, env, fileName)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        boolean success = false;
                        // A non-successful status skips reading the body and reports false.
                        if (response.isSuccessful()) {
                            try {
                                // A null body makes string() throw a NullPointerException. The
                                // catch below turns that into a false result.
                                String json = response.body().string();
                                if (json != null && json.length() > 0) {
                                    // fromCache is false, so when caching is enabled the raw text
                                    // is stored under the env-based key before the maps are
                                    // replaced.
                                    applyJson(GUConfiguration.this, json, false);
                                    success = true;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // A null callback is allowed; the result is then only logged.
                        if (callback != null) {
                            callback.onLoaded(success);
                        }

                        GULog.i("GUConfiguration", "load config result:" + success);
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // Transport failures end up here, and the callback still gets exactly one
                        // call, with false.
                        GULog.i("GUConfiguration", "load config result: faile +" + t.getMessage());
                        if (callback != null) {
                            callback.onLoaded(false);
                        }
                    }
                });
    }

    public static boolean applyJson(GUConfiguration guConfiguration, String configJson, boolean cache) {
        return guConfiguration.parseJson(configJson, cache);
    }

    /**
     * Returns false for null input or when the JSON maps to no object, and then leaves the maps
     * untouched. On success, all three maps are cleared before refilling. A document with no
     * scopes list therefore leaves scopes empty instead of keeping the old entries.
     */
    public final boolean parseJson(String configJson, boolean fromCache) {
        if (configJson == null) {
            return false;
        }

        ConfigBaseBean config = GsonUtils.fromJson(configJson, ConfigBaseBean.class);
        if (config != null) {
            // Only network data is written, so loading from the cache never rewrites it.
            if (!fromCache && cacheEnabled) {
                cacheKey = buildCacheKey();
                getCache().putString(cacheKey, configJson);
            }

            if (fromCache) {
                dataType = GUConfigDataType.CACHE;
            } else {
                dataType = GUConfigDataType.NETWORK;
            }

            items.clear();
            scopes.clear();
            mappings.clear();
            if (config.items != null) {
                for (ConfigItemBean item : config.items) {
                    items.put(item.key, item);
                }
            }

            if (config.scopes != null) {
                for (ConfigScopeBean scope : config.scopes) {
                    scopes.put(scope.name, scope);
                }
            }

            if (config.mappings != null) {
                for (ConfigMappingBean mapping : config.mappings) {
                    mappings.put(mapping.name, mapping);
                }
            }

            return true;
        }

        return false;
    }

    /**
     * Only a Boolean value is used. A string such as "true" gives the default.
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        Object buf = getValue(key, defaultValue);
        return buf instanceof Boolean ? (boolean) buf : defaultValue;
    }

    /**
     * A Double is truncated toward zero, so 3.9 gives 3. A value of any other type gives the
     * default.
     */
    public int getInt(String key, int defaultValue) {
        Object buf = getValue(key, defaultValue);
        return buf instanceof Integer ? (int) buf :
                (buf instanceof Double ? ((Double) buf).intValue() : defaultValue);
    }

    /**
     * Any non-null value is turned into its string form, so a Double 5.0 becomes "5.0". The
     * default only appears when the key has no chosen value.
     */
    public String getString(String key, String defaultValue) {
        Object buf = getValue(key, defaultValue);
        return buf != null ? buf + "" : defaultValue;
    }

    public <T> T getObject(String key, Class<T> clazz) {
        return getObjectOrDefault(key, clazz, null);
    }

    /**
     * The raw value, often a map or list, is written back to JSON and then read as clazz. The
     * default is used only when there is no value or the JSON text is empty. If fromJson yields
     * null, that null is returned.
     */
    public <T> T getObjectOrDefault(String key, Class<T> clazz, T defaultValue) {
        Object rawValue = getValue(key, null);
        if (rawValue != null) {
            String jsonStr = GsonUtils.toJson(rawValue);
            if (!StringUtil.isEmpty(jsonStr)) {
                return GsonUtils.fromJson(jsonStr, clazz);
            }
        }
        return defaultValue;
    }

    /**
     * Same JSON round trip as getObjectOrDefault, but with a Type so generic targets such as a
     * list of beans work. Returns null when there is no value.
     */
    public <T> T getObjectByType(String key, Type type) {
        Object rawValue = getValue(key, null);
        if (rawValue != null) {
            String jsonStr = GsonUtils.toJson(rawValue);
            if (!StringUtil.isEmpty(jsonStr)) {
                return GsonUtils.fromJson(jsonStr, type);
            }
        }
        return null;
    }
}
