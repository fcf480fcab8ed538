package com.tencent.mirora.model.bean;

/**
 * Per-user submission totals. iGotMoney is in fen.
 */
public class TestSummary {

    public int iExcellentCnt;//精彩提交数
    public int iNormalCnt;//普通提交数
    public int iSubmitCnt;//成功提交数
    public int iGotCreativity;//获得的创意币
    public int iGotMoney;//获得的返现（分）

    public int iGotExp;//获得的惊奇币
    public int iGotInsight;//获得的灵感币
    public int iTextIndex;//问卷指数
}
