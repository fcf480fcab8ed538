package com.tencent.gamematrix.gubase.livelink.bean.LiveLinkCgi;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

/**
 * 回包结构: the user id and error code of the whole reply, and the reply items by the keys of the
 * request.
 */
public class SRspJce extends JceStruct {

    public long uid = 0;
    // 错误码，0-正常
    public int ecode = 0;
    public Map<String, SRspJceItem> data = null;

    public SRspJce() {
    }

    public SRspJce(long uid, int ecode, Map<String, SRspJceItem> data) {
        this.uid = uid;
        this.ecode = ecode;
        this.data = data;
    }

    @Override
    public void writeTo(JceOutputStream jos) {
        jos.write(this.uid, 0);
        jos.write(this.ecode, 1);
        if (null != this.data) {
            jos.write(this.data, 2);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void readFrom(JceInputStream jis) {
        this.uid = jis.read(this.uid, 0, false);
        this.ecode = jis.read(this.ecode, 1, false);
        this.data = (Map<String, SRspJceItem>) jis.read(cache_data, 2, false);
        // The handlers look their item up without a null check.
        if (this.data == null) {
            this.data = new HashMap<>();
        }
    }

    static Map<String, SRspJceItem> cache_data;

    static {
        cache_data = new HashMap<>();
        cache_data.put("", new SRspJceItem());
    }

    @Override
    public String toString() {
        return "SRspJce{uid=" + uid + ", ecode=" + ecode + ", data=" + data + '}';
    }
}
