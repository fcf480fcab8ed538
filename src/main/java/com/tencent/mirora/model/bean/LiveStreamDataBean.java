/*
 * Wraps the list of live-stream entries held under anchorList.
 */
package com.tencent.mirora.model.bean;

import java.util.List;

public class LiveStreamDataBean {
    public List<LiveStreamBean> anchorList;
}
