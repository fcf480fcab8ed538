/*
 * Mutable holder describing one game download task; only requestKey is set by the constructor, and
 * every other field keeps its default of null, 0 or false until assigned.
 */
package com.tencent.xfcg.loader;

/**
 * 提供给上游下载配置
 *
 */
public class XfCgDownloadConfig {

    /* 请求key */
    public String requestKey;
    /* 游戏id */
    public long gameId;
    /* 下载游戏地址*/
    public String downloadUrl;
    /* 游戏安装包的路径*/
    public String saveName;
    /* 游戏包名*/
    public String packageName;
    /* 安装版本号*/
    public String apkVersion;
    /* md5*/
    public String fileMd5;
    /* 游戏文件总大小*/
    public long totalSize;
    /* 游戏名称*/
    public String taskName;
    /* 游戏图片*/
    public String taskIcon;
    /* 是否正在游玩该游戏*/
    public boolean isPlaying;

    /**
     * The key is stored as given, null included.
     */
    public XfCgDownloadConfig(String requestKey) {
        this.requestKey = requestKey;
    }

    @Override
    public String toString() {
        // Lists every field and quotes the strings; unset strings print as 'null' inside the
        // quotes.
        return "XfCgDownloadConfig{" +
                "requestKey='" + requestKey + '\'' +
                ", gameId=" + gameId +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", saveName='" + saveName + '\'' +
                ", packageName='" + packageName + '\'' +
                ", apkVersion='" + apkVersion + '\'' +
                ", fileMd5='" + fileMd5 + '\'' +
                ", totalSize=" + totalSize +
                ", taskName='" + taskName + '\'' +
                ", taskIcon='" + taskIcon + '\'' +
                ", isPlaying=" + isPlaying +
                '}';
    }
}
