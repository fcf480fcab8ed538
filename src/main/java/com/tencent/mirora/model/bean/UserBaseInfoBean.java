/*
 * Holds a user's basic account details: identity verification level, bound account number, SMS
 * subscription state and the hardware profile recorded for that account, with each code documented
 * beside its field.
 */
package com.tencent.mirora.model.bean;

/**
 * 用户的基础信息
 */
public class UserBaseInfoBean {
    public int identityAuth;    // 用户身份认证情况:0：未认证，1：快速认证，2：电子版身份证正面认证，3：电子版身份证反面认证，4：纸质版身份证正面认证，5：纸质版身份证反面认证，6：双证件认证
    public String iBindQQ;    // 选择qq时，显示的qq号码，可能是用户之前选择的qq，也可以是新绑定的qq
    public int iQuitSubSMS;     // 退出紫龙的短信订阅：0——未退出 1——已退出
    public HardwareBean hardware;    // 用户当前绑定QQ、历史第一次登录的QQ的配置信息

    public static class HardwareBean{
        public String iQQ;  // 红豆wiki上说的是int，但实际上返回的是string
        public int iPlatform; // Android无此字段，模拟器会返回【1：Windows 2：Mac】，Android上返回0即可
        public String szModel;  // 机型，例如"Xiaomi 4LTE-TD"
        public int iMem;    // 内存，单位是MB
    }

}
