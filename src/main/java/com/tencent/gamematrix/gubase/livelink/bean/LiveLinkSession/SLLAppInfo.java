/*
 * Describes the app build and device for the JCE wire format. writeTo emits each field under a
 * fixed numeric tag and readFrom reads the same tags back, so both methods must keep identical tag
 * numbers. Tags 5 to 7 are unused and qimei sits at tag 8. Null object fields are skipped on
 * write, while primitives are always written.
 */
package com.tencent.gamematrix.gubase.livelink.bean.LiveLinkSession;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public class SLLAppInfo extends JceStruct {
    public long version_code = 0;
    public String version_name = "";
    public int platform = 0;
    public Map<String, String> ext_info = null;
    public String imei = "";
    public String qimei = "";

    public SLLAppInfo() {
    }

    public SLLAppInfo(long version_code, String version_name, int platform, Map<String, String> ext_info, String imei, String qimei) {
        this.version_code = version_code;
        this.version_name = version_name;
        this.platform = platform;
        this.ext_info = ext_info;
        this.imei = imei;
        this.qimei = qimei;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(version_code, 0);
        if (null != version_name) {
            jceOutputStream.write(version_name, 1);
        }
        jceOutputStream.write(platform, 2);
        // ext_info defaults to null, so it is sent only once a map has been assigned.
        if (null != ext_info) {
            jceOutputStream.write(ext_info, 3);
        }
        if (null != imei) {
            jceOutputStream.write(imei, 4);
        }
        if (null != qimei) {
            jceOutputStream.write(qimei, 8);
        }
    }

    /**
     * Type template for decoding tag 3: its single empty-string entry tells the stream to decode
     * String keys and String values.
     */
    static Map<String, String> cache_ext_info;

    static {
        cache_ext_info = new HashMap<>();
        cache_ext_info.put("", "");
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // Primitive reads pass the current field as the default, which is kept when the tag is
        // absent.
        version_code = jceInputStream.read(version_code, 0, false);
        version_name = jceInputStream.readString(1, false);
        platform = jceInputStream.read(platform, 2, false);
        ext_info = (Map<String, String>) jceInputStream.read(cache_ext_info, 3, false);
        imei = jceInputStream.readString(4, false);
        qimei = jceInputStream.readString(8, false);
    }

    @Override
    public String toString() {
        return "SLLAppInfo{" +
                "version_code=" + version_code +
                ", version_name='" + version_name + '\'' +
                ", platform=" + platform +
                ", ext_info=" + ext_info +
                ", imei='" + imei + '\'' +
                ", qimei='" + qimei + '\'' +
                '}';
    }
}
