/*
 * Keeps event properties in a concurrent map and hands them to a ReportChannel under the event's
 * name. AbstractReporter's gated methods lead into storeProperty and mergeProperty. report() leads
 * into send(), which passes the map and the event's real-time flag to the channel and then logs
 * the event.
 */
package com.tencent.mna.base.report;

import com.tencent.mna.base.utils.Log2;
import com.tencent.mna.config.NetState;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 将事件属性保存在Map中并通过上报通道发送的上报器
 */
public class MapReporter extends AbstractReporter {

    public ReportChannel channel;
    public ReportType event;
    /**
     * ConcurrentHashMap rejects null keys and values, so storing or merging either one as null
     * throws NullPointerException.
     */
    public Map<String, String> properties = new ConcurrentHashMap<String, String>();

    /**
     * 构造上报器
     * @param event 上报事件
     * @param channel 上报通道
     */
    public MapReporter(ReportType event, ReportChannel channel) {
        this.event = event;
        this.channel = channel;
    }


    @Override
    public void send() {
        channel.report(event.getName(), properties, event.isRealTime());
        printEvent();
    }

    @Override
    public ReportEvent storeProperty(String k, String v) {
        properties.put(k, v);
        return this;
    }

    @Override
    public String getEventName() {
        return event.getName();
    }

    /**
     * 获得属性
     * @return map
     */
    public Map<String, String> getProperties() {
        // This is a read-only view over the live map, so properties added later still show through
        // it.
        return Collections.unmodifiableMap(properties);
    }

    /**
     * 打印事件
     */
    @Override
    public void printEvent() {
        // At log level 0 or below, no string is built at all.
        if (Log2.getLevel() > 0) {
            StringBuilder stringBuilder =  new StringBuilder();
            stringBuilder.append("[").append(NetState.networkName).append("], ");
            stringBuilder.append(this.channel.getClass().getSimpleName()).append(":::");
            stringBuilder.append("print report event:" ).append(event.getName()).append(",");
            for (Map.Entry<String, String> entry : properties.entrySet()) {
                stringBuilder.append(entry.getKey()).append(":[").append(entry.getValue()).append("];");
            }
            Log2.info(stringBuilder.toString());
        }
    }

    /**
     * 合并字段
     * @param k 字段名
     * @param v 字段值
     * @param sep 分割符
     * @return ReportEvent
     */
    @Override
    public ReportEvent mergeProperty(String k, String v, String sep) {
        // An existing value gets the new one appended: with "a" holding "1", merging "2" with sep
        // "," stores "1,2". Both branches write back through addProperty, so nothing changes while
        // reporting is disabled.
        if(properties.containsKey(k)) {
            addProperty(k, properties.get(k) + sep + v);
        }else {
            addProperty(k,v);
        }
        return this;
    }
}
