package com.tencent.xfcg.biz.util.model;

/**
 * 微信人脸识别点开结果
 */
public class WxFaceIdentifyBean {
    /**
     * A plain holder whose fields stay null or 0 when the response omits them.
     */
    public int ret;
    public String msg;
    public String jumpUrl;
    public String openlink;
    /**
     * 本次人脸识别流程id，需要透传给后台。
     */
    public String traceId;
    /**
     * 上下文参数， 会原样透传过来，CGI 侧 透传给 微信人脸识别发起。
     */
    public String context;
}
