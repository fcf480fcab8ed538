// Stand-in for the ad SDK's video options of a native ad. The ad network is not part of this build
// and serves no ad, so the options only keep the auto-play policy that the app reads back.
package com.qq.e.tg.cfg;

public class VideoOption {

    private final int autoPlayPolicy;

    private VideoOption(Builder builder) {
        this.autoPlayPolicy = builder.autoPlayPolicy;
    }

    public int getAutoPlayPolicy() {
        return autoPlayPolicy;
    }

    public static class Builder {

        private int autoPlayPolicy = 1;

        public Builder setAutoPlayPolicy(int policy) {
            this.autoPlayPolicy = policy;
            return this;
        }

        public Builder setAutoPlayMuted(boolean muted) {
            return this;
        }

        public Builder setDetailPageMuted(boolean muted) {
            return this;
        }

        public Builder setNeedCoverImage(boolean need) {
            return this;
        }

        public Builder setNeedProgressBar(boolean need) {
            return this;
        }

        public Builder setEnableDetailPage(boolean enable) {
            return this;
        }

        public Builder setEnableUserControl(boolean enable) {
            return this;
        }

        public Builder setEndCardOpening(boolean opening) {
            return this;
        }

        public Builder setEndCardBtnColor(String color) {
            return this;
        }

        public Builder setEndCardBtnRadius(int radius) {
            return this;
        }

        public Builder setVideoVoiceRestoreTime(int time) {
            return this;
        }

        public Builder setVideoVoiceRestoreTtl(int ttl) {
            return this;
        }

        public VideoOption build() {
            return new VideoOption(this);
        }
    }
}
