/*
 * Holds one cloud-game offline record as public fields filled in by the caller, and reads its
 * exitCode. Three predicates sort the codes, and getExitReason turns four of them into display
 * text.
 */
package com.tencent.mirora.zennorio.elsavia;

/**
 * 一条云游戏离线（挂机）记录：会话、游戏、上下线时间（秒）和下线原因码
 */
public class ZennoRioOfflineRecord {
    public String session;
    public long iGameID;
    public String szGameIcon;
    public int iCloudType; //3 为支持放置的游戏
    public long start; //上线时间
    public long end; //下线时间
    public long total; //本次使用时长
    public int exitCode; //下线原因码

    /**
     * 是否因为时长用完而下线
     */
    public boolean isTimeUseUp() {
        return exitCode == 1006;
    }

    /**
     * 是否是异常下线
     */
    public boolean isExitAbnormal() {
        return exitCode == 1000 || exitCode == 1001;
    }

    /**
     * 是否因为超过保留时长而下线
     */
    public boolean isExpireAfterUse() {
        return exitCode == 1003;
    }

    /**
     * 下线原因的说明文字，没有说明的原因码为空字符串
     */
    public String getExitReason() {
        // Code 1006, which isTimeUseUp reports, has no case here. So it falls through to the empty
        // string, as does any code not listed.
        switch (exitCode) {
            case 1000:
                return "异常退出";
            case 1004:
                return "云设备未连接";
            case 1003:
                return "超过保留时长";
            case 1001:
                return "云设备异常离线";
        }
        return "";
    }
}
