package com.tencent.gamematrix.gmcg.api;

/**
 * Reads the data-channel events of one command (provideDcEventCmd).
 */
public interface GmCgDcEventParser {
    void parseDcEventDataFromReceive(String dataFromReceive);

    String provideDcEventCmd();
}
