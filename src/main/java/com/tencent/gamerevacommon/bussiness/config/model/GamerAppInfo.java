/*
 * Holds a latest-version record (version string, upgrade type, status, download URL, description)
 * plus a boolean flag.
 */
package com.tencent.gamerevacommon.bussiness.config.model;

public class GamerAppInfo {
    public LatestVersionInfo latestVersion;
    public boolean isInBussList;

    public static class LatestVersionInfo {
        public String version;
        public int upgrade_type;
        public int ver_status;
        public String download_url;
        public String upgrade_desc;
    }
}
