/*
 * Models a response with a serial string, an error code, a message and a nested result object.
 * That result stores its config as a JSON string. getNetConfig parses the string with Gson into a
 * Config of integer flags, and Config.toString prints each flag on its own line.
 */
package com.tencent.gamematrix.gmcg.sdk.bigscreen.login;

import com.google.gson.Gson;

public class GetSdkConfigResp {
    public String sn;
    public int errCode;
    public String msg;
    public result result;

    public static class result {
        private String config;

        /**
         * Each call builds a new Gson and parses the string again. Gson returns null for a null
         * config string rather than throwing.
         */
        public Config getNetConfig() {
            return new Gson().fromJson(config, Config.class);
        }
    }

    public static class Config {
        public int is_use_media_decoder;
        public int is_for_bidden_egl_render;
        public int is_transparent_mouse_right_to_back;
        public int is_transparent_esc_into_origin_esc;
        public int is_open_webrtc_log;
        public int is_open_media_decoder_log;
        public int is_upload_log;

        @Override
        public String toString() {
            return "Config{\n" +
                    "is_use_media_decoder=" + is_use_media_decoder + "\n" +
                    ", is_for_bidden_egl_render=" + is_for_bidden_egl_render + "\n" +
                    ", is_transparent_mouse_right_to_back=" + is_transparent_mouse_right_to_back + "\n" +
                    ", is_transparent_esc_into_origin_esc=" + is_transparent_esc_into_origin_esc + "\n" +
                    ", is_open_webrtc_log=" + is_open_webrtc_log + "\n" +
                    ", is_open_media_decoder_log=" + is_open_media_decoder_log + "\n" +
                    ", is_upload_log=" + is_upload_log + "\n" +
                    '}';
        }
    }

}
