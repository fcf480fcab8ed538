/*
 * Carries one reservable game entry: its status, ID, supported version range, name and invite
 * link. toString prints all six fields.
 */
package com.tencent.mirora.model.bean;

// 预约游戏
public  class Type1007 {

    public int iStatus; //游戏状态  1未上架(可预约)  2测试中  3限量测试中(可预约)  4公测中  5公测中测试接入  6测试结束
    public String szID;
    public String szMinVersion; //最小版本号
    public String szMaxVersion; //最大版本号
    public String szName;
    public String szInvitationLink; //邀请好友

    @Override
    public String toString() {
        return "Type1007{" +
                "iStatus=" + iStatus +
                ", szID='" + szID + '\'' +
                ", szMinVersion='" + szMinVersion + '\'' +
                ", szMaxVersion='" + szMaxVersion + '\'' +
                ", szName='" + szName + '\'' +
                ", szInvitationLink='" + szInvitationLink + '\'' +
                '}';
    }
}
