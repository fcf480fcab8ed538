/*
 * Keeps one set of remote configuration items per group and file name, and answers typed lookups
 * by matching each item's conditional values against rules the caller registers. Callers get a
 * shared instance through get and chain setEvn, the rule setters, setConnectTimeOut and
 * cacheLastSetting. They then call init to load cached JSON and/or initDefaultFile, and loadConfig
 * to fetch fresh JSON asynchronously. Each load that goes ahead hands its text to initData, which
 * parses it, replaces the item, scope and mapping maps, records the source in dataType and caches
 * network text. Every typed getter reads through getItem.
 */
package com.tencent.gamematrix.gubase.configuration;

import com.tencent.gamematrix.gubase.configuration.bean.ConfigBaseBean;
import com.tencent.gamematrix.gubase.configuration.bean.ConfigItemBean;
import com.tencent.gamematrix.gubase.configuration.bean.ConfigItemValueBean;
import com.tencent.gamematrix.gubase.configuration.bean.ConfigMappingBean;
import com.tencent.gamematrix.gubase.configuration.bean.ConfigScopeBean;
import com.tencent.gamematrix.gubase.configuration.net.GUConfigServiceManager;
import com.tencent.gamematrix.gubase.configuration.rule.ConfigBaseRule;
import com.tencent.gamematrix.gubase.configuration.rule.ConfigChannelRule;
import com.tencent.gamematrix.gubase.configuration.rule.ConfigHashIdRule;
import com.tencent.gamematrix.gubase.configuration.rule.ConfigPackageRule;
import com.tencent.gamematrix.gubase.configuration.rule.ConfigUserIdRule;
import com.tencent.gamematrix.gubase.configuration.rule.ConfigVersionRule;
import com.tencent.gamematrix.gubase.configuration.util.GUConfigDataType;
import com.tencent.gamematrix.gubase.log.api.GULog;
import com.tencent.gamematrix.gubase.storage.GUStorageManager;
import com.tencent.gamematrix.gubase.storage.GUStorageUtils;
import com.tencent.gamematrix.gubase.util.util.StringUtil;
import com.tencent.gamematrix.gubase.util.util.utilcode.util.GsonUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GUConfigurationCenter {

    public static final String TAG = "GUConfiguration";

    /**
     * Receives true only when the HTTP response is successful, its body text is non-empty, and
     * reading and parsing it threw nothing; a transport failure or any other outcome gives false.
     */
    public interface ConfigurationCallBack {
        void onRequestBack(boolean ret);
    }

    /**
     * Registry of shared instances keyed by group + "_" + filename; entries are never removed, so
     * settings made through one caller are seen by every later caller with the same pair.
     */
    private static volatile Map<String, GUConfigurationCenter> configs = new ConcurrentHashMap<>();

    //内部数据
    private final Map<String, ConfigItemBean> dataMap = new HashMap<>();
    //配置范围信息 : #ConfigScope
    private final Map<String, ConfigScopeBean> scopeMap = new HashMap<>();
    //配置信息与范围的映射关系 #ConfigMapping
    private final Map<String, ConfigMappingBean> mappingMap = new HashMap<>();
    /**
     * Read only when loadConfig runs and passed unchanged to getConfigService, so it must be set
     * before that call.
     */
    private long connectTimeOut = 5;


    private String fileName;
    //配置中心信息
    private String group;
    /**
     * Part of both the network query and the cache key, so it should be set before init,
     * initDefaultFile or loadConfig; if it is left null, the key contains the text "null".
     */
    private String evn;
    /**
     * Rules keyed by the names "version", "channel", "userId", "hashId" and "packageName"; getItem
     * looks them up by a scope's type, and a scope whose type has no registered rule is not
     * checked.
     */
    private Map<String, ConfigBaseRule> rules = new HashMap<>();

    /**
     * Controls both reading the cache in init and writing network text to it in initData;
     * initDefaultFile ignores it.
     */
    private boolean cacheLastSetting = true;
    /**
     * Stays EMPTY until initData succeeds; it becomes CACHE after init or initDefaultFile, and
     * NETWORK after loadConfig.
     */
    private GUConfigDataType dataType = GUConfigDataType.EMPTY;

    private String guConfigCacheKey = "guconfig_cache_";
    private GUConfigServiceManager serviceManager=new GUConfigServiceManager();

    private GUConfigurationCenter() {
    }

    /**
     * Returns the shared instance for this group and file, creating it on first use. The map is
     * read again inside the lock, so threads that miss at the same time share one instance.
     */
    public static GUConfigurationCenter get(String group, String filename) {
        String key = group + "_" + filename;
        GUConfigurationCenter config = configs.get(key);
        if (null == config) {
            synchronized (GUConfigurationCenter.class) {
                config = configs.get(key);
                if (config == null) {
                    config = new GUConfigurationCenter();
                    // group and fileName are set before the instance is published in the map, and
                    // only here, so they never change afterwards.
                    config.group = group;
                    config.fileName = filename;
                    configs.put(key, config);
                }
            }
        }
        return config;
    }

    public GUConfigurationCenter setEvn(String evn) {
        this.evn = evn;
        return this;
    }

    /**
     * 是否缓存上次拉取到的配置
     */
    public GUConfigurationCenter cacheLastSetting(boolean cacheLastSetting) {
        this.cacheLastSetting = cacheLastSetting;
        return this;
    }

    /**
     * 最低版本规则
     */
    public GUConfigurationCenter setVersion(String value) {
        // The rule object is created on the first call, and only its value is updated after that;
        // the other rule setters follow the same pattern under their own key.
        ConfigBaseRule configVersionRule;
        if (!rules.containsKey("version")) {
            configVersionRule = new ConfigVersionRule();
            rules.put("version", configVersionRule);
        } else {
            configVersionRule = rules.get("version");
        }
        configVersionRule.setValue(value);
        return this;
    }

    /**
     * 渠道规则
     */
    public GUConfigurationCenter setChannel(String value) {
        ConfigBaseRule configChannelRule;
        if (!rules.containsKey("channel")) {
            configChannelRule = new ConfigChannelRule();
            rules.put("channel", configChannelRule);
        } else {
            configChannelRule = rules.get("channel");
        }
        configChannelRule.setValue(value);
        return this;
    }

    /**
     * 用户id 规则
     */
    public GUConfigurationCenter setUserId(String value) {
        ConfigBaseRule configUserIdRule;
        if (!rules.containsKey("userId")) {
            configUserIdRule = new ConfigUserIdRule();
            rules.put("userId", configUserIdRule);
        } else {
            configUserIdRule = rules.get("userId");
        }
        configUserIdRule.setValue(value);
        return this;
    }

    /**
     * 用户hashid 规则
     */
    public GUConfigurationCenter setHashId(String value) {
        ConfigBaseRule configUserIdRule;
        if (!rules.containsKey("hashId")) {
            configUserIdRule = new ConfigHashIdRule();
            rules.put("hashId", configUserIdRule);
        } else {
            configUserIdRule = rules.get("hashId");
        }
        configUserIdRule.setValue(value);
        return this;
    }

    /**
     * 包名规则
     */
    public GUConfigurationCenter setPackage(String value) {
        ConfigBaseRule configPackageRule;
        if (!rules.containsKey("packageName")) {
            configPackageRule = new ConfigPackageRule();
            rules.put("packageName", configPackageRule);
        } else {
            configPackageRule = rules.get("packageName");
        }
        configPackageRule.setValue(value);

        return this;
    }

    /**
     * 配置拉取超时控制
     */
    public GUConfigurationCenter setConnectTimeOut(long connectTimeOut) {
        this.connectTimeOut = connectTimeOut;
        return this;
    }

    /**
     * 从缓存初始化json数据
     */
    public GUConfigurationCenter init() {
        // With caching off, nothing is read; a missing or empty cached string leaves the maps and
        // dataType as they were.
        if (cacheLastSetting) {
            guConfigCacheKey = buildCacheKey();
            GUStorageUtils storageUtils = getStroageManager();
            String value =storageUtils.getString(guConfigCacheKey, null);
            if (null != value && value.length() > 0) {
                // Passing isDefault as true keeps initData from writing the same text back, and
                // marks the data as CACHE.
                initData(value,true);
            }
        }
        return this;
    }

    /**
     * For evn "test", group "g" and fileName "f.json", this yields "guconfig_test_g_f.json".
     */
    private String buildCacheKey() {
        StringBuilder key = new StringBuilder();
        key.append("guconfig_");
        key.append(evn);
        key.append("_");
        key.append(group);
        key.append("_");
        key.append(fileName);
        return key.toString();
    }

    private GUStorageUtils getStroageManager() {
        return GUStorageManager.getInstance().getStorageUtils("guconfigration_cache");
    }

    /**
     * 开始拉取配置信息，进行初始化
     */
    public void loadConfig(final ConfigurationCallBack configurationCallBack) {
        GULog.i(TAG, "start load config: group=" + group + " fileName=" + fileName);
        // The request is enqueued and this method returns at once; the maps change only when
        // onResponse runs.
        serviceManager.getConfigService(connectTimeOut)
                .queryConfig(this.group, this.evn, this.fileName).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                boolean ret = false;
                if (response.isSuccessful()) {
                    try {
                        String jtext = response.body().string();
                        if (null != jtext && jtext.length() > 0) {
                            // Passing isDefault as false makes initData store the text in the
                            // cache when caching is on, and marks the data as NETWORK.
                            initData(jtext,false);
                            ret = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (null != configurationCallBack)
                    configurationCallBack.onRequestBack(ret);
                GULog.i(TAG, "load config result:" + ret);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On failure the maps are left as they were, so any cache or default data loaded
                // earlier stays in use.
                GULog.i(TAG, "load config result: faile +" + t.getMessage());
                if (null != configurationCallBack)
                    configurationCallBack.onRequestBack(false);
            }
        });

    }


    /**
     * 初始化默认文件，仅在没有缓存时加载
     *
     * @param jtext
     */
    public GUConfigurationCenter initDefaultFile(String jtext) {
        if (jtext == null || jtext.length() == 0)
            return this;
        guConfigCacheKey = buildCacheKey();
        GUStorageUtils storageUtils = getStroageManager();
        // Any entry already stored under the current evn, group and fileName key suppresses the
        // default, whether or not cacheLastSetting is on.
        boolean needLoad = !storageUtils.containsStorage(guConfigCacheKey);
        if (!needLoad)
            return this;
        initData(jtext, true);
        return this;
    }

    private boolean initData(String jtext,boolean isDefault){

        if(null ==jtext) return false;
        // A null parse result returns false and leaves the existing data untouched.
        ConfigBaseBean configBean = GsonUtils.fromJson(jtext, ConfigBaseBean.class);

        if(configBean==null) return false;
        //设置缓存
        if(!isDefault&&cacheLastSetting) {
            guConfigCacheKey = buildCacheKey();
            GUStorageUtils storageUtils = getStroageManager();
            storageUtils.put(guConfigCacheKey, jtext);
        }

        if(isDefault){
            dataType=GUConfigDataType.CACHE;
        }else{
            dataType=GUConfigDataType.NETWORK;
        }

        // The maps are replaced wholesale: keys absent from the new JSON disappear, and among
        // duplicate keys the last one in each list wins.
        dataMap.clear();
        scopeMap.clear();
        mappingMap.clear();
        //初始化数据
        if (null != configBean.items)
            for (ConfigItemBean item : configBean.items)
                dataMap.put(item.key, item);
        if (null != configBean.scopes)
            for (ConfigScopeBean scope : configBean.scopes)
                scopeMap.put(scope.name, scope);
        if (null != configBean.mappings)
            for (ConfigMappingBean mapping : configBean.mappings)
                mappingMap.put(mapping.name, mapping);
        return true;
    }

    /**
     * 获取一个 int 的配置的值
     */
    public int getIntValue(String key, int defValue) {
        // Accepts an Integer as it is and truncates a Double, so 3.9 gives 3; any other type, or a
        // missing item, gives defValue.
        Object ob = getItem(key, defValue);

        if (ob instanceof Integer) {
            return (Integer) ob;
        } else if (ob instanceof Double) {
            return ((Double) ob).intValue();
        }
        return defValue;
    }

    /**
     * 获取一个 double 的配置的值
     */
    public double getDoubleValue(String key, double defValue) {
        // Only a Double is accepted; an Integer value falls through to defValue.
        Object ob = getItem(key, defValue);
        if (ob instanceof Double) {
            return (Double) ob;
        }

        return defValue;
    }


    /**
     * 获取一个 string 的配置的值
     */
    public String getStringValue(String key, String defValue) {
        // Any non-null value is turned into text with toString, so a Boolean true returns "true";
        // with no item and a null defValue, the result is null.
        Object ob = getItem(key, defValue);
        if (null != ob) {
            return ob.toString();
        }
        return defValue;
    }

    /**
     * 获取一个 boolean 的配置的值
     */
    public boolean getBooleanValue(String key, boolean defValue) {
        Object ob = getItem(key, defValue);

        if (ob instanceof Boolean) {
            return (Boolean) ob;
        }

        return defValue;
    }

    /**
     * 获取一个 long 的配置的值
     */
    public long getLongValue(String key, Long defValue) {
        // defValue must not be null when the item is missing or is neither a Long nor a Double,
        // since unboxing it at return would throw NullPointerException.
        Object ob = getItem(key, defValue);
        if (ob instanceof Long) {
            return (Long) ob;
        } else if (ob instanceof Double) {
            return ((Double) ob).longValue();
        }
        return defValue;
    }

    /**
     * 获取一个指定类型的，由json 格式存储的 value 值
     */
    public <T> T getValue(String key, Class<T> clazz) {
        return getValue(key, clazz, null);
    }

    /**
     * 获取一个指定类型的，由json 格式存储的 value 值
     *
     * @param type 具体类型
     */
    public <T> T getValue(String key, Type type) {
        // Same JSON round trip as the Class overload, but with a Type, so generic targets such as
        // a list of beans can be built.
        Object ob = getItem(key, null);

        if (null != ob) {
            String jsonstring = GsonUtils.toJson(ob);
            if (StringUtil.isEmpty(jsonstring))
                return null;
            return GsonUtils.fromJson(jsonstring, type);
        }
        return null;
    }

    /**
     * 获取一个指定类型的，由json 格式存储的 value 值
     */
    public <T> T getValue(String key, Class<T> clazz, T defValue) {
        // The raw value is written back to JSON and parsed again into the requested class, turning
        // the generically parsed structure into a typed object.
        Object ob = getItem(key, null);

        if (null != ob) {
            String jsonstring = GsonUtils.toJson(ob);

            if (StringUtil.isEmpty(jsonstring))
                return defValue;

            return GsonUtils.fromJson(jsonstring, clazz);
        }

        return defValue;
    }

    /**
     * 获取数据类型
     */
    public GUConfigDataType getDataType() {
        return dataType;
    }

    /**
     * 获取一个值
     */
    public Object getItem(String key, Object def) {
        // Resolution order: a missing item gives def, and a plain value wins outright; otherwise
        // the conditional values are tried in list order, and the first that passes is returned.
        ConfigItemBean itemBean = dataMap.get(key);

        if (null == itemBean)
            return def;

        if (null != itemBean.value)
            return itemBean.value;

        if (null != itemBean.values) {
                for (ConfigItemValueBean itemValue : itemBean.values) {
                    ConfigMappingBean mappingBean = mappingMap.get(itemValue.mapping);
                    // A value whose mapping is unknown or has no scopes is returned at once, and
                    // the values after it are never tried.
                    if (null != mappingBean && null != mappingBean.scope && mappingBean.scope.size() > 0) {
                        //判断策略
                        boolean pass = false;
                        // With "and", every scope that has a known definition and a registered
                        // rule must pass; scopes lacking either are skipped, so if none can be
                        // checked, the value passes.
                        if ("and".equalsIgnoreCase(mappingBean.strategy)) {
                            pass = true;
                            for (String scope : mappingBean.scope) {
                                ConfigScopeBean scopeBean = scopeMap.get(scope);
                                if (null != scopeBean) {
                                    ConfigBaseRule rule = rules.get(scopeBean.type);
                                    if (null != scopeBean && null != rule) {
                                        boolean rulePass = rule.pass(scopeBean);
                                        if (!rulePass) {
                                            pass = false;
                                            break;
                                        }
                                    }
                                }
                            }
                        } else if (StringUtil.isEmpty(mappingBean.strategy) || "or".equalsIgnoreCase(mappingBean.strategy)) {
                            // With "or" or an empty strategy, the first passing scope accepts the
                            // value, and if no scope can be checked, it fails; any other strategy
                            // leaves pass false and skips the value.
                            for (String scope : mappingBean.scope) {
                                ConfigScopeBean scopeBean = scopeMap.get(scope);
                                if (null != scopeBean) {
                                    ConfigBaseRule rule = rules.get(scopeBean.type);
                                    if (null != scopeBean && null != rule) {
                                        boolean rulePass = rule.pass(scopeBean);
                                        if (rulePass) {
                                            pass = true;
                                            break;
                                        }
                                    }
                                }

                            }
                        }
                        // Example: for values [A via mapping m1, with "and" over a version scope
                        // and a channel scope; B with no mapping], if the channel rule fails, A is
                        // skipped and B is returned.
                        if (pass) {
                            return itemValue.value;
                        }
                    } else {
                        return itemValue.value;
                    }
                }
        }
        return def;
    }
}
