/*
 * Carries only the total unread message count, as a single field.
 */
package com.tencent.mirora.model.bean;

public class UnReadMsgQlBean {

    /**
     * iSysUnreadCnt : 93
     * iInteractionUnreadCnt : 0
     * iNotifyUnreadCnt : 1
     * iUnreadTotalCnt : 94
     */

    public int iUnreadTotalCnt;
}
