/*
 * Holds the player-role data used with the H5 gift function: platform, area, partition, role,
 * login and app fields for one game. Most IDs are strings, while the platform ID, the
 * register-channel flag and the login type are ints. The class only carries the fields and prints
 * them; it has no logic.
 */
package com.tencent.gamereva.home.ufohome;

public class UfoAttentionH5GiftRoleInfoBean {

    /**
     * iGameID : 1000000000
     * iPlatID : 1
     * szPlatName : 平台A
     * iAreaID : 1
     * szAreaName : 大区A
     * szPartitionID : 1
     * szPartitionName : 分区A
     * szPassword : xxxx
     * szGOpenID : xxxx
     * szRoleID : 1234567
     * iNeedRegisterChannel : 0
     * szAppID : wx1234567
     * iLoginType : 1
     * szRoleName : 张三
     * szSystem: ios
     */

    public String iGameID;
    public int iPlatID;
    public String szPlatName;
    public String iAreaID;
    public String szAreaName;
    public String szPartitionID;
    public String szPartitionName;
    public String szPassword;
    public String szGOpenID;
    public String szRoleID;
    public int iNeedRegisterChannel;
    public String szAppID;
    public int iLoginType;
    public String szRoleName;
    public String szSystem;


    @Override
    public String toString() {
        // The printed label is "RoleData", not the class name. iGameID and iAreaID are printed
        // without quotes even though they are strings.
        return "RoleData{" +
                "iGameID=" + iGameID +
                ", iPlatID=" + iPlatID +
                ", szPlatName='" + szPlatName + '\'' +
                ", iAreaID=" + iAreaID +
                ", szAreaName='" + szAreaName + '\'' +
                ", szPartitionID='" + szPartitionID + '\'' +
                ", szPartitionName='" + szPartitionName + '\'' +
                ", szPassword='" + szPassword + '\'' +
                ", szGOpenID='" + szGOpenID + '\'' +
                ", szRoleID='" + szRoleID + '\'' +
                ", iNeedRegisterChannel=" + iNeedRegisterChannel +
                ", szAppID='" + szAppID + '\'' +
                ", iLoginType=" + iLoginType +
                ", szRoleName='" + szRoleName + '\'' +
                ", szSystem='" + szSystem + '\'' +
                '}';
    }
}
