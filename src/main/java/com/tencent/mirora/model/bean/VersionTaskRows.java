/*
 * Pairs a list of VersionTaskBean rows with one timestamp.
 */
package com.tencent.mirora.model.bean;

import java.util.List;

public class VersionTaskRows {
    public List<VersionTaskBean> rows;
    public long timeStamp;

}
