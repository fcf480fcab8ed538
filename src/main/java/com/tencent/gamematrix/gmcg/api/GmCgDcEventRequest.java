package com.tencent.gamematrix.gmcg.api;

/**
 * A request sent to the cloud device over the data channel: its command, sequence number and data.
 */
public interface GmCgDcEventRequest {
    String provideDcEventCmd();

    /** The sequence number an answer is matched by; 0 for a request that wants none. */
    default int provideDcEventSeq() {
        return 0;
    }

    String generateDcEventDataToSend();
}
