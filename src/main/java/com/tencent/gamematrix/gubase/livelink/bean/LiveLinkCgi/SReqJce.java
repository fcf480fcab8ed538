/*
 * JCE request envelope: a map of request items by key plus the sender's app info, written under
 * tags 0 and 1 and read back from the same tags. writeTo skips a null field, and readFrom reads
 * both tags as not required, so an envelope without either field still round-trips.
 */
package com.tencent.gamematrix.gubase.livelink.bean.LiveLinkCgi;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.gamematrix.gubase.livelink.bean.LiveLinkSession.SLLAppInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求包结构: the items of one request, by key, with the app info of the sender.
 */
public class SReqJce extends JceStruct {

    public Map<String, SReqJceItem> data = null;
    public SLLAppInfo app_info = null;

    public SReqJce() {
    }

    public SReqJce(Map<String, SReqJceItem> data, SLLAppInfo app_info) {
        this.data = data;
        this.app_info = app_info;
    }

    @Override
    public void writeTo(JceOutputStream jos) {
        if (null != this.data) {
            jos.write(this.data, 0);
        }

        if (null != this.app_info) {
            jos.write(this.app_info, 1);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void readFrom(JceInputStream jis) {
        // cache_data serves as the sample that tells the JCE reader the map's key and value types,
        // which is why the static block gives it one placeholder entry.
        this.data = (Map<String, SReqJceItem>) jis.read(cache_data, 0, false);
        this.app_info = (SLLAppInfo) jis.read(cache_app_info, 1, false);
    }

    static Map<String, SReqJceItem> cache_data;
    /**
     * Sample instance that tells the reader which struct type to decode for tag 1.
     */
    static SLLAppInfo cache_app_info = new SLLAppInfo();

    static {
        cache_data = new HashMap<>();
        cache_data.put("", new SReqJceItem());
    }

    @Override
    public String toString() {
        return "SReqJce{data=" + data + ", app_info=" + app_info + '}';
    }
}
