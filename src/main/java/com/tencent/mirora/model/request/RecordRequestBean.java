/*
 * A Serializable set of string fields for a game role and its area, partition and platform, with
 * no behaviour.
 */
package com.tencent.mirora.model.request;

import java.io.Serializable;

public class RecordRequestBean implements Serializable {
    public String szRoleID;
    public String szGOpenID;
    public String szRoleName;
    public String szAreaName;
    public String szPartitionID;
    public String szPartitionName;
    public String szPlatName;
    public String bizname;


    public String iAreaID;
    public String iPlatID;
}
