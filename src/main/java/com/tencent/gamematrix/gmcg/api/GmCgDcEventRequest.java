package com.tencent.gamematrix.gmcg.api;

/**
 * A request sent to the cloud device over the data channel: its command, sequence number and data.
 */
public interface GmCgDcEventRequest {
    String provideDcEventCmd();

    int provideDcEventSeq();

    String generateDcEventDataToSend();
}
