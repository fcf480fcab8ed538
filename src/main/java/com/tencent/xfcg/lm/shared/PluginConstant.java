/*
 * Constants shared between the host and the plugin: integer request types that name the operation
 * being asked for, such as waking the plugin, starting an Activity or Service, binding the plugin
 * service or querying bot and device state. String keys pass the plugin id, route, part key, zip
 * path and class names in extras. The last two constants name a shared-preferences file and the
 * key under which the host version is stored.
 */
package com.tencent.xfcg.lm.shared;

/**
 * xfcg-plugin包内可见常量定义在这
 */
public final class PluginConstant {
    //请求类型
    //唤醒插件
    public static final int FROM_ID_LAUNCH_PLUGIN = 2000;
    //空操作
    public static final int FROM_ID_NOOP = 1000;
    //启动Activity
    public static final int FROM_ID_START_ACTIVITY = 1001;
    //启动Service
    public static final int FROM_ID_START_SERVICE = 1002;
    //绑定插件中的XfCgPluginService
    public static final int FROM_ID_BIND_XFCG_PLUGIN_SERVICE = 20000;
    //通知主工程插件下载结果
    public static final int FROM_ID_NOTIFY_DOWNLOAD = 20001;
    //通知主工程用户数据变更了
    public static final int FROM_ID_NOTIFY_USER_CHANGE = 200101;
    //主工程查询bot在线状态
    public static final int FROM_ID_QUERY_BOT_STATE = 200201;
    //主工程查询设备状态
    public static final int FROM_ID_QUERY_DEVICE_STATE = 200202;
    //主工程删除bot设备
    public static final int FROM_ID_DELETE_DEVICE = 200203;

    //uuid
    public static final String KEY_PLUGIN_UUID = "KEY_PLUGIN_UUID";
    //路由url
    public static final String KEY_ROUTE_URL = "KEY_ROUTE_URL";
    //透传到插件中的extras
    public static final String KEY_EXTRAS = "KEY_EXTRAS";
    //插件partKey
    public static final String KEY_PLUGIN_PART_KEY = "KEY_PLUGIN_PART_KEY";
    //插件zip在宿主中的路径(绝对路径)
    public static final String KEY_PLUGIN_ZIP_PATH = "pluginZipPath";
    //Activity类名
    public static final String KEY_ACTIVITY_CLASSNAME = "KEY_ACTIVITY_CLASSNAME";
    //Service类名
    public static final String KEY_SERVICE_CLASSNAME = "KEY_SERVICE_CLASSNAME";
    //extra, Bundle传递
    public static final String EXTRA_ISMAINPLUGIN_RUNNING = "EXTRA_ISMAINPLUGIN_RUNNING";
    //sp,存储宿主的版本信息
    public static final String PERF_XFCG = "PERF_XFCG";
    /**
     * Built by concatenation, so the key reads PERF_XFCG_PLUGIN_HOST_VERSION.
     */
    public static final String PERF_XFCG_KEY_PLUGIN_HOST_VERSION = PERF_XFCG + "_PLUGIN_HOST_VERSION";
}
