/*
 * Request to bind accounts for a list of platform codes, carrying llid, the int list, a nickname
 * and a head image URL under JCE tags 0 to 3.
 */
package com.tencent.gamematrix.gubase.livelink.bean.QLiveLinkUserBase;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public class SBindPlatformAccountReq extends JceStruct {
    public long llid = 0;
    /**
     * Null by default, so tag 1 is omitted until a list is assigned; an empty array would still be
     * written.
     */
    public int[] plat_type_list = null;
    public String nick = "";
    public String head_url = "";

    public SBindPlatformAccountReq() {
    }

    public SBindPlatformAccountReq(long llid, int[] plat_type_list, String nick, String head_url) {
        this.llid = llid;
        this.plat_type_list = plat_type_list;
        this.nick = nick;
        this.head_url = head_url;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(llid, 0);
        if (null != plat_type_list) {
            jceOutputStream.write(plat_type_list, 1);
        }
        if (null != nick) {
            jceOutputStream.write(nick, 2);
        }
        if (null != head_url) {
            jceOutputStream.write(head_url, 3);
        }
    }

    static int[] cache_plat_type_list;

    static {
        // One-element int array that serves as the type template for decoding tag 1 into an int
        // array.
        cache_plat_type_list = new int[]{0};
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // llid passes its current value as the default, so it survives a missing tag 0.
        llid = jceInputStream.read(llid, 0, false);
        plat_type_list = jceInputStream.read(cache_plat_type_list, 1, false);
        nick = jceInputStream.readString(2, false);
        head_url = jceInputStream.readString(3, false);
    }
}
