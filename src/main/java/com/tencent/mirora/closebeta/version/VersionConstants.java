/*
 * Holds string scene identifiers for the version claim codes and integer request codes for the
 * bind-phone, name-auth, special-auth, face-identify and experience-task flows.
 */
package com.tencent.mirora.closebeta.version;

public class VersionConstants {

    /**
     * 再邀版本领取码
     */
    public static final String SCENE_ZHAOMU = "zhaomu";

    /**
     * 白明单测试版本领取码
     */
    public static final String SCENE_BAIMINGDANCESHI = "baimingdanceshi";

    /**
     * 公开测试版本领取码
     */
    public static final String SCENE_GONGKAICESHI = "gongkaiceshi";

    /**
     * This one is 4096 + 263 = 4359, while the rest start from 8192 (4096 + 4096) plus offsets 1
     * to 6, so all eight request codes are distinct.
     */
    public static final int REQ_BIND_PHONE_RECRUIT = 4096 + 263;

    //绑定手机业务
    public static final int REQ_BIND_PHONE_AUTH = 4096 + 4096;
    //实名认证业务
    public static final int REQ_NAME_AUTH_PICCROP = 4096 + 4096 + 2;
    /**
     * The pick and crop codes come in pairs: name auth uses 8193 to pick and 8194 to crop, and
     * special auth uses 8195 and 8196.
     */
    public static final int REQ_NAME_AUTH_PICPICK = 4096 + 4096 + 1;
    public static final int REQ_SPEC_AUTH_PICPICK = 4096 + 4096 + 3;
    public static final int REQ_SPEC_AUTH_PICCROP = 4096 + 4096 + 4;
    //人脸识别业务
    public static final int REQ_FACE_IDENTIFY = 4096 + 4096 + 5;
    public static final int REQ_EXP_TASK = 4096 + 4096 + 6;
}
