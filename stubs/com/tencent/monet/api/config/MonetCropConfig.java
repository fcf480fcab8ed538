// Stand-in for the Monet video post-processing SDK's com.tencent.monet.api.config.MonetCropConfig: where texture cropping is turned off.
package com.tencent.monet.api.config;

public class MonetCropConfig {

    private final String modelBlackList;
    private final String manufacturerBlackList;
    private final boolean configEnable;

    private MonetCropConfig(Builder builder) {
        this.modelBlackList = builder.modelBlackList;
        this.manufacturerBlackList = builder.manufacturerBlackList;
        this.configEnable = builder.configEnable;
    }

    public static class Builder {
        private String modelBlackList;
        private String manufacturerBlackList;
        private boolean configEnable;

        public Builder setModelBlackList(String list) {
            this.modelBlackList = list;
            return this;
        }

        public Builder setManufacturerBlackList(String list) {
            this.manufacturerBlackList = list;
            return this;
        }

        public Builder setConfigEnable(boolean enable) {
            this.configEnable = enable;
            return this;
        }

        public MonetCropConfig build() {
            return new MonetCropConfig(this);
        }
    }
}
