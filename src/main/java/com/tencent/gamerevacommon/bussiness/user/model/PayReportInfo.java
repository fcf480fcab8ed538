/*
 * Bundles an int source and a game id string in public mutable fields. The constructor takes
 * source first, then payGameID.
 */
package com.tencent.gamerevacommon.bussiness.user.model;

public class PayReportInfo {

    public int payPageSource;

    public String payGameID;

    public PayReportInfo(int source, String payGameID) {
        this.payGameID = payGameID;
        this.payPageSource = source;
    }

}
