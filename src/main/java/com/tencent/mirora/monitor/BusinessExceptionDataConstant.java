/*
 * Defines the keys used to label failures in business flows, from home banner conversion and
 * config fetching to play-time query, add and rollback. All are compile-time string constants, and
 * the class has no state or methods.
 */
package com.tencent.mirora.monitor;

/**
 * Every key starts with exception. and joins lowercase words with dots, which keeps failure keys
 * apart from the event keys in BusinessDataConstant.
 */
public class BusinessExceptionDataConstant {


    // mid转首页banner失败
    public static final String EXCEPTION_HOME_BANNER_INVALID = "exception.home.banner.invalid";

    // 调用热更新接口拉取配置信息失败
    public static final String EXCEPTION_CLOUD_GAME_CONFIG_INVALID = "exception.cloud.game.config.invalid";

    // 调用MID接口请求排队，来返回拉取游戏信息不能用（不可能出现，请check排队业务）
    public static final String EXCEPTION_VIP_QUEUE_GAME_INFO_INVALID = "exception.vip.queue.game.info.invalid";

    // 云游戏开黑链接服务失败
    public static final String EXCEPTION_KAIHEI_CONNECT_FAILED = "exception.kaihei.connect.failed";

    // 开黑业务校验失败
    public static final String EXCEPTION_KAIBO_SERVICE_FAILED = "exception.kaibo.service.failed";

    //游戏开始失败
    public static final String EXCEPTION_MID_GAME_BEGIN_FAILED = "exception.mid.game.begin.failed";
    // mid游戏畅玩时长查询失败
    public static final String EXCEPTION_MID_GAME_TIMES_QUERY_FAILED = "exception.mid.game.times.query.failed";
    // mid游戏畅玩时长增加失败
    public static final String EXCEPTION_MID_GAME_TIMES_PASS_ADD_FAILED = "exception.mid.game.times.pass.add.failed";
    // mid游戏畅玩时长回滚失败
    public static final String EXCEPTION_MID_GAME_TIMES_ROLLBACK_FAILED = "exception.mid.game.times.rollback.failed";
}
