package com.tencent.gamermm.zennorio;

/**
 * No IntDef or retention is declared, so this annotation checks nothing; it only groups the codes,
 * which run consecutively from 8193.
 */
public @interface CGUfoErrorCode {
    // 试玩
    int ErrorServiceTryDailyTimeNoLeft = 8193; //today can not play any more （今天不可以玩了）
    int ErrorServiceTryTotalTimeNoLeft = 8194; //forever can not play any more （永远不可以玩了）
    int ErrorServiceElsaViaRestTimeNoLeft = 8195;//畅玩期剩余但是剩余时长为0
    int ErrorServiceNoQualification = 8196;  //暂无游玩资格
    int ErrorHttpRequestFail = 8197; //http请求失败
    int ErrorInvalidZennoRioCfg = 8198;//云游游戏配置有误
}
