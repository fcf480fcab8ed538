package com.tencent.xfcg.biz.util.model;

/**
 * 展示预览页账户信息
 */
public class PrepareZennoRioUserBean {

    /**
     * Unit is not shown; PrepareZennoRioGraphBean reads its remaining time from a separate
     * ZennoRioRemainTime instead.
     */
    public long zennoRioRemainTime;

    public static PrepareZennoRioUserBean empty() {
        PrepareZennoRioUserBean user = new PrepareZennoRioUserBean();
        return user;
    }
}
