// Stand-in for the Beacon analytics SDK's com.tencent.beacon.event.open.BeaconConfig: the settings
// Beacon is started with.
package com.tencent.beacon.event.open;

/**
 * The builder takes only model and needInitQimei; Beacon's builder has many more settings.
 */
public class BeaconConfig {

    private final String model;
    private final boolean needInitQimei;

    private BeaconConfig(Builder builder) {
        this.model = builder.model;
        this.needInitQimei = builder.needInitQimei;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getModel() {
        return model;
    }

    public boolean isNeedInitQimei() {
        return needInitQimei;
    }

    public static class Builder {
        private String model;
        private boolean needInitQimei = true;

        public Builder setModel(String model) {
            this.model = model;
            return this;
        }

        public Builder setNeedInitQimei(boolean needInitQimei) {
            this.needInitQimei = needInitQimei;
            return this;
        }

        public BeaconConfig build() {
            return new BeaconConfig(this);
        }
    }
}
