package com.tencent.mirora.model.bean;

import java.util.List;

/**
 * The streams of a live room (one per quality), as the live list sends them.
 */
public class PlayInfo {
    private List<StreamInfo> streamInfo;

    public List<StreamInfo> getStreamInfo() {
        return streamInfo;
    }
}
