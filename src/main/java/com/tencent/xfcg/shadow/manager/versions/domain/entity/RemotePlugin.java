/*
 * Mutable holder for a remote plugin's version, download URL, MD5 and update flag.
 */
package com.tencent.xfcg.shadow.manager.versions.domain.entity;

public class RemotePlugin {
    public String version;
    public String downloadUrl;
    public String md5;
    public boolean update;
}
