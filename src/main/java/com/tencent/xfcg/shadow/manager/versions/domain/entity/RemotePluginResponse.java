/*
 * Shape of a remote version answer: one nested latest_plugin_version record whose snake_case
 * fields carry the version, download URL, size and MD5.
 */
package com.tencent.xfcg.shadow.manager.versions.domain.entity;

import android.text.TextUtils;

public class RemotePluginResponse {

    public static class PluginVersion {

        public String plugin_version;
        public String download_url;
        public long size;
        public String md5;

        /**
         * True only when version, URL and MD5 are non-null and non-empty and size is positive, so
         * a record with size 0 fails.
         */
        public boolean isValid() {
            return !TextUtils.isEmpty(plugin_version)
                    && !TextUtils.isEmpty(download_url)
                    && size > 0 && !TextUtils.isEmpty(md5);
        }
    }

    public PluginVersion latest_plugin_version;
}
