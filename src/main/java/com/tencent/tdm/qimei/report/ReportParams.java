/*
 * Holds one report's data: the caller's fields, whether send adds the signed common fields, and an
 * optional result callback.
 */
package com.tencent.tdm.qimei.report;

import java.util.HashMap;
import java.util.Map;

/**
 * 上报参数
 *
 */
public class ReportParams {

    public final Map<String, Object> params = new HashMap<>();
    public boolean enabled = true;
    public ReportCallback callback;

}
