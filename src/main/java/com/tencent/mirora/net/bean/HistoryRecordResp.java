/*
 * Adds a list of UfoTvGameInfo rows to the shared header fields.
 */
package com.tencent.mirora.net.bean;

import com.tencent.mirora.info.UfoTvGameInfo;

import java.util.List;

public class HistoryRecordResp extends BaseResult {
    public List<UfoTvGameInfo> rows;
}
