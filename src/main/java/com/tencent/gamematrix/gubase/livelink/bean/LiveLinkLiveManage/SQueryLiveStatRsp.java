/*
 * The live-stat reply as a JCE struct: an SLiveStat array at tag 0, a long at tag 1 and an int at
 * tag 2. The array is written only when non-null and the two numbers always; all three are read as
 * optional. toString expands the array through SLiveStat.toString.
 */
package com.tencent.gamematrix.gubase.livelink.bean.LiveLinkLiveManage;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.Arrays;

/**
 * 查询当前直播状态参数返回包
 */
public class SQueryLiveStatRsp extends JceStruct {

    // 当前各平台直播状态
    public SLiveStat[] live_stat = null;
    // 直播观看数
    public long live_count = 0L;
    // 下次调用间隔时间
    public int interval = 0;

    public SQueryLiveStatRsp() {
    }

    public SQueryLiveStatRsp(SLiveStat[] live_stat, long live_count, int interval) {
        this.live_stat = live_stat;
        this.live_count = live_count;
        this.interval = interval;
    }

    @Override
    public void writeTo(JceOutputStream jos) {
        if (null != this.live_stat) {
            jos.write(this.live_stat, 0);
        }

        jos.write(this.live_count, 1);

        jos.write(this.interval, 2);

    }

    @Override
    public void readFrom(JceInputStream jis) {
        // cache_live_stat supplies the SLiveStat element type for tag 0; the numeric reads after
        // it keep their current values when their tags are absent.
        this.live_stat = jis.read(cache_live_stat, 0, false);
        this.live_count = jis.read(this.live_count, 1, false);

        this.interval = jis.read(this.interval, 2, false);

    }

    /**
     * This is a static one-element template holding a default SLiveStat, created once and shared
     * by all instances.
     */
    static SLiveStat[] cache_live_stat;

    static {
        cache_live_stat = new SLiveStat[1];
        SLiveStat _item;
        _item = new SLiveStat();
        cache_live_stat[0] = _item;
    }

    @Override
    public String toString() {
        return "SQueryLiveStatRsp{" +
                "live_stat=" + Arrays.toString(live_stat) +
                ", live_count=" + live_count +
                ", interval=" + interval +
                '}';
    }
}
