/*
 * Wraps the list bound from the JSON key rows. getRows returns that list as stored, which is null
 * when the key was absent.
 */
package com.tencent.gamerevacommon.bussiness.user.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GameRecordInfoList {
    @SerializedName("rows")
    private List<GameRecordInfo> rows;

    public List<GameRecordInfo> getRows() {
        return rows;
    }

    @Override
    public String toString() {
        return "GameRecordInfoList{" +
                "rows=" + rows +
                '}';
    }
}
