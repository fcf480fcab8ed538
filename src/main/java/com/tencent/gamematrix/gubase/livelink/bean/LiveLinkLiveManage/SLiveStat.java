/*
 * A per-platform statistics struct made only of numbers: an int at tag 0 and three longs at tags 1
 * to 3. All four are written unconditionally and read back as optional tags. It is the element
 * type of the live_stat array in the live-stat reply.
 */
package com.tencent.gamematrix.gubase.livelink.bean.LiveLinkLiveManage;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * 各平台直播统计
 */
public class SLiveStat extends JceStruct {

    // 第三方平台
    public int plat_type = 0;
    // 弹幕数
    public long pop_count = 0L;
    // 礼物数
    public long gift_count = 0L;
    // 新加关注数
    public long follow_count = 0L;

    public SLiveStat() {
    }

    public SLiveStat(int plat_type, long pop_count, long gift_count, long follow_count) {
        this.plat_type = plat_type;
        this.pop_count = pop_count;
        this.gift_count = gift_count;
        this.follow_count = follow_count;
    }

    @Override
    public void writeTo(JceOutputStream jos) {
        jos.write(this.plat_type, 0);

        jos.write(this.pop_count, 1);

        jos.write(this.gift_count, 2);

        jos.write(this.follow_count, 3);

    }

    @Override
    public void readFrom(JceInputStream jis) {
        // Tags must match writeTo; for example, if the peer omits tag 2, gift_count keeps whatever
        // it held before the call, which is 0 on a new object.
        this.plat_type = jis.read(this.plat_type, 0, false);

        this.pop_count = jis.read(this.pop_count, 1, false);

        this.gift_count = jis.read(this.gift_count, 2, false);

        this.follow_count = jis.read(this.follow_count, 3, false);

    }

    @Override
    public String toString() {
        return "SLiveStat{" +
                "plat_type=" + plat_type +
                ", pop_count=" + pop_count +
                ", gift_count=" + gift_count +
                ", follow_count=" + follow_count +
                '}';
    }
}
