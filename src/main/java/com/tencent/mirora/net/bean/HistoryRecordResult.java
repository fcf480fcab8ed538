/*
 * Has six private fields and no constructor or accessors, so nothing in this class reads or sets
 * them.
 */
package com.tencent.mirora.net.bean;

public class HistoryRecordResult {

    private String dtActionTime;
    private long iGameID;
    private String szDownloadUrl;
    private String szGameIcon;
    private String szGameName;
    private String szGameTags;
}
