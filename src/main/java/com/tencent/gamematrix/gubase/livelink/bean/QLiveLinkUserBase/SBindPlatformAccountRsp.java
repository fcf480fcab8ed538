/*
 * Bind results keyed by integer platform code, each value an SPlatformBindInfo, together with the
 * llid under JCE tag 0.
 */
package com.tencent.gamematrix.gubase.livelink.bean.QLiveLinkUserBase;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public class SBindPlatformAccountRsp extends JceStruct {
    public long llid = 0;
    public Map<Integer, SPlatformBindInfo> bind_info = null;

    public SBindPlatformAccountRsp() {
    }

    public SBindPlatformAccountRsp(long llid, Map<Integer, SPlatformBindInfo> bind_info) {
        this.llid = llid;
        this.bind_info = bind_info;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(llid, 0);
        if (null != bind_info) {
            jceOutputStream.write(bind_info, 1);
        }
    }

    /**
     * Template for tag 1: the single entry mapping 0 to an empty SPlatformBindInfo tells the
     * decoder to read Integer keys and SPlatformBindInfo values.
     */
    static Map<Integer, SPlatformBindInfo> cache_bind_info;

    static {
        cache_bind_info = new HashMap<>();
        cache_bind_info.put(0, new SPlatformBindInfo());
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        llid = jceInputStream.read(llid, 0, false);
        // The cast is unchecked because the stream returns a plain Object for map reads.
        bind_info = (Map<Integer, SPlatformBindInfo>) jceInputStream.read(cache_bind_info, 1, false);
    }

    @Override
    public String toString() {
        // bind_info prints through SPlatformBindInfo.toString, so each entry shows every field of
        // its bind record.
        return "SBindPlatformAccountRsp{" +
                "llid=" + llid +
                ", bind_info=" + bind_info +
                '}';
    }
}
