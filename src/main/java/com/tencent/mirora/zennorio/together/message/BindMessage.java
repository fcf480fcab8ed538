/*
 * Bind request sent to link the account to the connection. The Header fields carry routing, and
 * the nested BindBody carries device, token and profile data filled by MessageBuilder.makeBind.
 */
package com.tencent.mirora.zennorio.together.message;

/**
 * 关联关系客户端上报消息
 */
public class BindMessage extends Header {

    public BindBody data = new BindBody();

    public BindBody getData() {
        return data;
    }

    public void setData(BindBody data) {
        this.data = data;
    }

    public static class BindBody {
        // iOS android
        public String deviceType;
        public String token;
        //设备ID ，用于bind
        public String devId;
        //用户头像链接地址
        public String headUrl;
        //用户名称
        public String userName;
        //版本号
        public String versionNo;
        /**
         * makeBind fills none of these location fields, nor versionNo, so they stay null unless a
         * caller sets them.
         */
        public String province;
        public String city;
        public String latitude;
        public String longitude;


    }
}
