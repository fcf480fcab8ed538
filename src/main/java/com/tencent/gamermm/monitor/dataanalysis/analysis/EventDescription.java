/*
 * Holds an event's source id, table name and property map, each set once in the constructor; the
 * map is kept by reference, so code that calls getData and puts into it changes the event in
 * place.
 */
package com.tencent.gamermm.monitor.dataanalysis.analysis;

import java.util.Map;

public class EventDescription {
    private int mSrcId;
    private String mTableName;
    private Map<String, String> mData;

    public EventDescription(int srcId, String tableName, Map<String, String> eventProps) {
        mSrcId = srcId;
        mTableName = tableName;
        mData = eventProps;
    }

    public Map<String, String> getData() {
        return mData;
    }

    public int getSrcId() {
        return mSrcId;
    }

    public String getTableName() {
        return mTableName;
    }
}
