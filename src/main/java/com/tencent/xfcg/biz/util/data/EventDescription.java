/*
 * Bundles one analytics event: source id, target table name and a field map. The map is kept as
 * given and getData returns that same map, so MonitorReport writes its fields straight into the
 * caller's map.
 */
package com.tencent.xfcg.biz.util.data;

import java.util.Map;

/**
 * 事件描述
 *
 */
public class EventDescription {

    /**
     * 数据源id
     */
    private int mSrcId;

    /**
     * tdw监控的表id
     */
    private String mTableName;

    /**
     * 数据内容
     */
    private Map<String, String> mData;

    /**
     * 构造函数
     */
    public EventDescription(int srcId, String tableName, Map<String, String> data) {
        mSrcId = srcId;
        mTableName = tableName;
        mData = data;
    }

    public int getSrcId() {
        return mSrcId;
    }

    public String getTableName() {
        return mTableName;
    }

    public Map<String, String> getData() {
        return mData;
    }
}
