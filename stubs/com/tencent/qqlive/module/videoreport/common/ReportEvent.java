// Stand-in for the DT report SDK's (com.tencent.qqlive.module.videoreport) report event: its key,
// parameters and how soon it must be sent.
package com.tencent.qqlive.module.videoreport.common;

import java.util.HashMap;
import java.util.Map;

public class ReportEvent {
    private final String key;
    private final Map<String, String> params;
    private final EventAgingType type;

    public ReportEvent(String key, Map<String, String> params, EventAgingType type) {
        this.key = key;
        this.params = params == null ? new HashMap<>() : params;
        this.type = type;
    }

    public String getKey() {
        return key;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public EventAgingType getType() {
        return type;
    }
}
