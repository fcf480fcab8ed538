// Stand-in for the Beacon analytics SDK's com.tencent.beacon.event.open.BeaconEvent: one analytics
// event (app key, code, parameters, type).
package com.tencent.beacon.event.open;

import java.util.HashMap;
import java.util.Map;

/**
 * The builder takes only app key, code, params and type; Beacon's builder also has withIsSucceed.
 */
public class BeaconEvent {

    private final String appKey;
    private final String code;
    private final Map<String, String> params;
    private final EventType type;

    private BeaconEvent(Builder builder) {
        this.appKey = builder.appKey;
        this.code = builder.code;
        this.params = builder.params;
        this.type = builder.type;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getAppKey() {
        return appKey;
    }

    public String getCode() {
        return code;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public EventType getType() {
        return type;
    }

    public static class Builder {
        private String appKey;
        private String code;
        private final Map<String, String> params = new HashMap<>();
        private EventType type = EventType.NORMAL;

        public Builder withAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder withCode(String code) {
            this.code = code;
            return this;
        }

        public Builder withParams(Map<String, String> params) {
            if (params != null) {
                this.params.putAll(params);
            }
            return this;
        }

        public Builder withType(EventType type) {
            this.type = type;
            return this;
        }

        public BeaconEvent build() {
            return new BeaconEvent(this);
        }
    }
}
