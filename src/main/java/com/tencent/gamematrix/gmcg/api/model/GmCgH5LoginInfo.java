/*
 * Login data for an H5 source: channel, business type, source and target app ids, token, open id,
 * device id and tag.
 */
package com.tencent.gamematrix.gmcg.api.model;

public class GmCgH5LoginInfo {
    public int channel;
    /**
     * 通道号，
     * 参见 CGH5LoginBizType
     */
    public int bizType = CGH5LoginBizType.YYB.type;

    /**
     * H5源登录的游戏的appid
     */
    public String srcAppId;

    public String targetAppId;

    /**
     * H5源登录的token
     */
    public String srcToken;

    /**
     * H5源用户id, open id
     */
    public String srcOpenId;

    /**
     * 设备唯一标识
     */
    public String deviceid;

    /**
     * H5源登录的具体类型
     */
    public String tag;

    /**
     * Business types with numeric codes 0, 2 and 3; getBizType returns the same value as the
     * public type field.
     */
    public enum CGH5LoginBizType {
        IWAN(0),
        QQ_BROWSER(2),
        YYB(3),
        ;


        public int type;

        CGH5LoginBizType(int type) {
            this.type = type;
        }

        public int getBizType() {
            return type;
        }
    }

}
