/*
 * Maps numeric result codes to fixed descriptions, both codes read from the AI service replies and
 * codes the client reports itself. fromCode turns a raw number into a constant and returns
 * RET_CODE_UNKNOWN for anything unlisted.
 */
package com.tencent.ams.tangram.ai.service;

/**
 * 错误码枚举
 */
public enum RetCode {
    DISABLE(-1, "功能禁用"),
    TIMEOUT(-2, "服务超时"),
    RET_CODE_UNKNOWN(-999, "未知错误"),
    RET_CODE_SUCCESS(0, "成功"),
    RET_CODE_INTERNAL_REQ_MISS_OR_ERROR_PARAMS(1, "内部请求缺少或错误参数"),
    RET_CODE_HTTP_REQ_BODY_EMPTY(3, "HTTP请求体为空或token检验失败"),
    RET_CODE_HTTP_REQ_BODY_PARSE_FAILED(4, "HTTP请求体解析失败"),
    RET_CODE_HTTP_REQ_BODY_JSON_MISS_REQUEST_INFO_PARAMS(5, "HTTP请求体JSON缺少请求信息参数"),
    RET_CODE_HTTP_REQ_BODY_JSON_MISS_FLOW_INFO_PARAMS(6, "HTTP请求体JSON缺少流量信息参数"),
    RET_CODE_HTTP_REQ_BODY_JSON_MISS_DEVICE_INFO_PARAMS(7, "HTTP请求体JSON缺少设备信息参数"),
    RET_CODE_HTTP_REQ_BODY_JSON_MISS_APP_INFO_PARAMS(8, "HTTP请求体JSON缺少应用信息参数"),
    RET_CODE_HTTP_REQ_BODY_JSON_FORMAT_ERROR(9, "HTTP请求体JSON格式错误"),

    // 以下为本地异常报错信息
    EXCEPTION_MAKE_REQ(10, "请求异常"),
    EXCEPTION_RESPONSE_EMPTY(11, "返回无内容"),
    NETWORK_EXCEPTION(12, "网络解析异常");


    private final int code;
    /**
     * 对于错误码的文字描述
     */
    private final String description;

    RetCode(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public static RetCode[] getAll() {
        // Returns a copy, so a caller that changes the array cannot affect later lookups.
        return values().clone();
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        // Produces text such as RetInfo{code=4, description='...'}.
        return "RetInfo{" +
                "code=" + code +
                ", description='" + description + '\'' +
                '}';
    }

    /**
     * This is a linear scan over all constants; the codes are distinct, so at most one matches.
     * Any unlisted value, such as 100, returns RET_CODE_UNKNOWN, which callers cannot tell apart
     * from a literal -999.
     */
    public static RetCode fromCode(int code) {
        for (RetCode ret : RetCode.getAll()) {
            if (ret.code == code) {
                return ret;
            }
        }
        return RetCode.RET_CODE_UNKNOWN;
    }
}
