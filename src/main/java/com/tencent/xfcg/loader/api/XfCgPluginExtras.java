package com.tencent.xfcg.loader.api;

/**
 * 与插件通信 extras key 定义
 */
public class XfCgPluginExtras {
    // 业务方基本信息

    /**
     * {@link Integer} 当前使用的登录账号类型，值域定义 {@link XfCgUserType}
     */
    public static final String EXTRA_USER_TYPE = "EXTRA_USER_TYPE";

    /**
     * {@link String} 用户唯一标识，即游戏账号ID
     */
    public static final String EXTRA_USER_ID = "EXTRA_USER_ID";

    /**
     * {@link String} 用户登录唯一标识
     */
    public static final String EXTRA_USER_KEY = "EXTRA_USER_KEY";

    /**
     * {@link String} 用户登录态
     */
    public static final String EXTRA_USER_COOKIE = "EXTRA_USER_COOKIE";

    /**
     * {@link String} QQ 侧分配的 APP ID
     */
    public static final String EXTRA_QQ_APP_ID = "EXTRA_QQ_APP_ID";

    /**
     * {@link String} 微信侧分配的 APP ID
     */
    public static final String EXTRA_WX_APP_ID = "EXTRA_WX_APP_ID";

    /**
     * {@link String} 微信授权页回调拉起页的包路径
     */
    public static final String EXTRA_WX_CALLBACK_CLASS = "EXTRA_WX_CALLBACK_CLASS";

    /**
     * {@link Integer} 获取配置服务环境 {@link XfCgServerType}
     */
    public static final String EXTRA_SERVER_TYPE = "EXTRA_SERVER_TYPE";

    /**
     * {@link String} GMCG 业务平台 ID
     */
    public static final String EXTRA_GMCG_BIZ_ID = "EXTRA_GMCG_BIZ_ID";

    /**
     * {@link String} GMCG 业务流水 ID
     */
    public static final String EXTRA_GMCG_BIZ_NO = "EXTRA_GMCG_BIZ_NO";

    /**
     * {@link String} 游戏 ID
     */
    public static final String EXTRA_GAME_ID = "EXTRA_GAME_ID";

    /**
     * {@link String} 游戏 名称
     */
    public static final String EXTRA_GAME_NAME = "EXTRA_GAME_NAME";

    /**
     * {@link String} 游戏 图标
     */
    public static final String EXTRA_GAME_ICON = "EXTRA_GAME_ICON";

    /**
     * 应用启动页的显示方向 {@link XfCgScreenOrientation}
     */
    public static final String EXTRA_CONTEXT_ORIENTATION = "EXTRA_CONTEXT_ORIENTATION";

    /**
     * {@link String} 应用启动页所在 APP 的 User-Agent 值
     */
    public static final String EXTRA_USER_AGENT = "EXTRA_USER_AGENT";

    /**
     * {@link String} Host 默认渠道号标识
     */
    public static final String EXTRA_MAIN_CHANNEL = "EXTRA_MAIN_CHANNEL";

    /**
     * {@link String} 子渠道号标识
     */
    public static final String EXTRA_COMPLETE_CHANNEL = "EXTRA_COMPLETE_CHANNEL";

    /**
     * {@link String} 宿主 App 版本号
     */
    public static final String EXTRA_APP_VERSION = "EXTRA_APP_VERSION";

    /**
     * {@link String} 宿主 App 设备信息
     */
    public static final String EXTRA_APP_DEVICE_INFO = "EXTRA_APP_DEVICE_INFO";

    /**
     * {@link String} 宿主 App 信息
     */
    public static final String EXTRA_APP_HOST_INFO = "EXTRA_APP_HOST_INFO";


    // 发行支付平台信息
    /**
     * {@link String} 米大师平台标识
     */
    public static final String EXTRA_MIDAS_PLATFORM_ID = "EXTRA_MIDAS_PLATFORM_ID";
    /**
     * {@link String} 米大师 OfferID 标识
     */
    public static final String EXTRA_MIDAS_OFFER_ID = "EXTRA_MIDAS_OFFER_ID";


    // 云手机设备相关
    /**
     * {@link String} 云手机设备 ID
     */
    public static final String EXTRA_DEVICE_ID = "EXTRA_DEVICE_ID";

    /**
     * 云手机状态
     */
    public static final String EXTRA_DEVICE_STATE = "EXTRA_DEVICE_STATE";

    /**
     * {@link String} 云手机控制 key
     */
    public static final String EXTRA_DEVICE_CONTROL_KEY = "EXTRA_DEVICE_CONTROL_KEY";

    /**
     * {@link String} 网页直玩 URL
     */
    public static final String EXTRA_LEGACY_CG_URL = "EXTRA_LEGACY_CG_URL";

    /**
     * {@link Long} 当前排队时间
     */
    public static final String EXTRA_DEVICE_QUEUE_TIME = "EXTRA_DEVICE_QUEUE_TIME";

    /**
     * {@link Long} 当前排队号码
     */
    public static final String EXTRA_DEVICE_QUEUE_NUM = "EXTRA_DEVICE_QUEUE_NUM";

    /**
     * {@link Long} 当前排队位置
     */
    public static final String EXTRA_DEVICE_QUEUE_POS = "EXTRA_DEVICE_QUEUE_POS";

    /**
     * {@link Long} 当前离开剩余时长
     */
    public static final String EXTRA_DEVICE_BOT_LEFT_TIME = "EXTRA_DEVICE_BOT_LEFT_TIME";

    /**
     * {@link Long} 当前离开总时长
     */
    public static final String EXTRA_DEVICE_BOT_TOTAL_TIME = "EXTRA_DEVICE_BOT_TOTAL_TIME";

    /**
     * {@link Long} 当前离开时长门槛值
     */
    public static final String EXTRA_DEVICE_BOT_TIME_THRESHOLD = "EXTRA_DEVICE_BOT_TIME_THRESHOLD";

    /**
     * {@link String} 当前离开状态
     */
    public static final String EXTRA_DEVICE_BOT_STATE = "EXTRA_DEVICE_BOT_STATE";

    /**
     * {@link String} 当前离开设备ID
     */
    public static final String EXTRA_DEVICE_BOT_DEVICES = "EXTRA_DEVICE_BOT_DEVICES";

    /**
     * {@link Long} 设备允许最大存活时长
     */
    public static final String EXTRA_DEVICE_ALIVE_MILLISECOND = "EXTRA_DEVICE_ALIVE_TIME";

    /**
     * 分配后是否为首次设备信息更新
     */
    public static final String EXTRA_DEVICE_ALLOCATED_FIRST_UPDATE = "EXTRA_DEVICE_ALLOCATED_FIRST_UPDATE";

    /**
     * {@link Integer} 分配后错误码
     */
    public static final String EXTRA_DEVICE_ALLOCATED_ERROR_CODE = "EXTRA_DEVICE_ALLOCATED_ERROR_CODE";

    /**
     * {@link String} 分配后错误消息
     */
    public static final String EXTRA_DEVICE_ALLOCATED_ERROR_MESSAGE = "EXTRA_DEVICE_ALLOCATED_ERROR_MESSAGE";


    // 性能监控
    /**
     * {@link Long} 畅玩过程中的卡顿时长
     */
    public static final String EXTRA_PERF_STUTTER_LATENCY = "EXTRA_PERF_STUTTER_LATENCY";


    // APK 下载相关
    /**
     * {@link String} APK 下载 URL 地址
     */
    public static final String EXTRA_DOWNLOAD_URL = "EXTRA_DOWNLOAD_URL";

    /**
     * {@link String} APK 下载存储名字
     */
    public static final String EXTRA_DOWNLOAD_SAVE_NAME = "EXTRA_DOWNLOAD_SAVE_NAME";

    /**
     * {@link String} APK 下载 packageName
     */
    public static final String EXTRA_DOWNLOAD_PACKAGE_NAME = "EXTRA_DOWNLOAD_PACKAGE_NAME";

    /**
     * {@link String} APK 下载 version
     */
    public static final String EXTRA_DOWNLOAD_APK_VERSION = "EXTRA_DOWNLOAD_APK_VERSION";

    /**
     * {@link String} APK 下载 MD5
     */
    public static final String EXTRA_DOWNLOAD_FILE_MD5 = "EXTRA_DOWNLOAD_FILE_MD5";

    /**
     * {@link Long} APK 下载总字节数
     */
    public static final String EXTRA_DOWNLOAD_TOTAL_SIZE = "EXTRA_DOWNLOAD_TOTAL_SIZE";

    /**
     * {@link Long} APK 下载 gameId
     */
    public static final String EXTRA_DOWNLOAD_GAME_ID = "EXTRA_DOWNLOAD_GAME_ID";

    /**
     * {@link String} 下载模块传递下来的唯一 ID，从而与下载进度监听中的 ID 一一对应，
     * 即创建 {@link com.tencent.xfcg.loader.XfCgDownloadConfig} 时传入的值
     */
    public static final String EXTRA_DOWNLOAD_REQUEST_KEY = "EXTRA_DOWNLOAD_REQUEST_KEY";

    /**
     * {@link Boolean} 下载模块当前 APP 是否在运行
     */
    public static final String EXTRA_DOWNLOAD_IS_PLAYING = "EXTRA_DOWNLOAD_IS_PLAYING";

    /**
     * {@link Long} 下载模块传递下来的下载任务 ID
     */
    public static final String EXTRA_DOWNLOAD_TASK_ID = "EXTRA_DOWNLOAD_TASK_ID";

    /**
     * {@link String} 下载模块传递下来的下载任务名称
     */
    public static final String EXTRA_DOWNLOAD_TASK_NAME = "EXTRA_DOWNLOAD_TASK_NAME";

    /**
     * {@link String} 下载模块传递下来的下载任务图标
     */
    public static final String EXTRA_DOWNLOAD_TASK_ICON = "EXTRA_DOWNLOAD_TASK_ICON";

    /**
     * {@link String} 下载模块下载 APK 之后存放本地的完整路径
     */
    public static final String EXTRA_DOWNLOAD_SAVE_PATH = "EXTRA_DOWNLOAD_SAVE_PATH";

    /**
     * {@link Integer} 下载模块当前任务的当前状态
     */
    public static final String EXTRA_DOWNLOAD_CURR_STATE = "EXTRA_DOWNLOAD_CURR_STATE";

    /**
     * 下载模块当前任务的上一个状态
     */
    public static final String EXTRA_DOWNLOAD_PREV_STATE = "EXTRA_DOWNLOAD_PREV_STATE";

    /**
     * {@link Integer} 下载模块当前任务的下载百分比
     */
    public static final String EXTRA_DOWNLOAD_PERCENTAGE = "EXTRA_DOWNLOAD_PERCENTAGE";

    /**
     * {@link Long} 下载模块当前任务的已下载总字节数（单位字节）
     */
    public static final String EXTRA_DOWNLOAD_RECEIVED_SIZE = "EXTRA_DOWNLOAD_RECEIVED_SIZE";


    // 畅玩玩法配置信息
    /**
     * {@link String} 本次畅玩的 BizPayload 参数
     */
    public static final String EXTRA_GAME_PLAY_PAYLOAD = "EXTRA_GAME_BIZ_PLAY_PAYLOAD";
    /**
     * {@link String} BizPayload，cgUrl 链接
     */
    public static final String EXTRA_GAME_PLAY_PAYLOAD_URL = "EXTRA_GAME_PLAY_PAYLOAD_URL";
    /**
     * {@link String} BizPayload，skinId 字段
     */
    public static final String EXTRA_GAME_PLAY_PAYLOAD_SKIN_ID = "EXTRA_GAME_PLAY_PAYLOAD_SKIN_ID";
    /**
     * {@link String} BizPayload，heroId 字段
     */
    public static final String EXTRA_GAME_PLAY_PAYLOAD_HERO_ID = "EXTRA_GAME_PLAY_PAYLOAD_HERO_ID";
    /**
     * {@link String} BizPayload，前台展示用的参数
     */
    public static final String EXTRA_GAME_PLAY_PAYLOAD_DISPLAY = "EXTRA_GAME_PLAY_PAYLOAD_DISPLAY";
    /**
     * {@link String} BizPayload，透传发送的参数
     */
    public static final String EXTRA_GAME_PLAY_PAYLOAD_SEND_DATA = "EXTRA_GAME_PLAY_PAYLOAD_SEND_DATA";
    /**
     * {@link String} 玩法类型，即 BizPlay
     */
    public static final String EXTRA_GAME_PLAY_TYPE = "EXTRA_GAME_PLAY_TYPE";


    // 其他畅玩参数
    /**
     * {@link String} 本次畅玩的 pageSource 参数
     */
    public static final String EXTRA_GAME_PAGE_SOURCE = "EXTRA_GAME_PAGE_SOURCE";

    /**
     * 本次畅玩的屏幕方向
     */
    public static final String EXTRA_GAME_ORIENTATION = "EXTRA_GAME_ORIENTATION";

    /**
     * {@link String} 插件自身版本号
     */
    public static final String EXTRA_PLUGIN_VERSION = "EXTRA_PLUGIN_VERSION";


    // 前台服务相关
    /**
     * {@link String} 显示的前台通知标题【前台服务】
     */
    public static final String EXTRA_FOREGROUND_NOTIFY_TITLE = "EXTRA_FOREGROUND_NOTIFY_TITLE";

    /**
     * {@link String} 显示的前台通知内容【前台服务】
     */
    public static final String EXTRA_FOREGROUND_NOTIFY_TEXT = "EXTRA_FOREGROUND_NOTIFY_CONTENT";
}
