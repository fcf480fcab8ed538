/*
 * Holds one game entry (status, server type and game ID as a string) that
 * PrepareCloudVideoConfigBean.getServerType matches by ID.
 */
package com.tencent.xfcg.biz.util.model;

public class Type1401 {

    public int iStatus;
    public String srvType;
    public String iGameID;

    @Override
    public String toString() {
        return "Type1041{" +
                "iStatus=" + iStatus +
                ", srvType='" + srvType + '\'' +
                ", iGameID='" + iGameID + '\'' +
                '}';
    }
}
