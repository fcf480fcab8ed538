/*
 * Result of a face identification call: return code, message, jump link, trace id, openlink and
 * pass-through context.
 */
package com.tencent.mirora.model.bean;

public class WxFaceIdentifyBean {

    public int ret;//0:成功，-3:用户取消,其他:错误码
    public String msg;
    public String jumpUrl;//跳转地址
    public String traceId;//微信侧标记id
    public String openlink;//统一下单返回的openlink
    public String context;//透传信息


}
