/*
 * A request struct for setting the live configuration: an int array at tag 0 followed by three
 * ints at tags 1 to 3. Unlike the query replies, its platform list is a plain int array rather
 * than an array of structs. writeTo and readFrom use the same tags, and toString prints the array
 * through Arrays.toString.
 */
package com.tencent.gamematrix.gubase.livelink.bean.LiveLinkLiveManage;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.Arrays;

/**
 * 设置联合直播接口
 */
public class SSetLiveConfigReq extends JceStruct {

    // 平台列表
    public int[] plat_list = null;
    // 画质等级存储类型
    public int level_type = 0;
    // 是否带游戏声音
    public int game_sound = 0;
    // 是否带主播声音
    public int microphone_sound = 0;

    public SSetLiveConfigReq() {
    }

    public SSetLiveConfigReq(int[] plat_list, int level_type, int game_sound, int microphone_sound) {
        this.plat_list = plat_list;
        this.level_type = level_type;
        this.game_sound = game_sound;
        this.microphone_sound = microphone_sound;
    }

    @Override
    public void writeTo(JceOutputStream jos) {
        // A null array is left out entirely, while the three ints after it are always written.
        if (null != this.plat_list) {
            jos.write(this.plat_list, 0);
        }

        jos.write(this.level_type, 1);

        jos.write(this.game_sound, 2);

        jos.write(this.microphone_sound, 3);

    }

    @Override
    public void readFrom(JceInputStream jis) {
        // cache_plat_list only supplies the int-array type for tag 0; each following int keeps its
        // current value when its tag is missing, for example 0 on a new object.
        this.plat_list = jis.read(cache_plat_list, 0, false);
        this.level_type = jis.read(this.level_type, 1, false);

        this.game_sound = jis.read(this.game_sound, 2, false);

        this.microphone_sound = jis.read(this.microphone_sound, 3, false);

    }

    /**
     * This one-element template is built once in the static block and shared by all instances.
     */
    static int[] cache_plat_list;

    static {
        cache_plat_list = new int[1];
        cache_plat_list[0] = 0;
    }

    @Override
    public String toString() {
        return "SSetLiveConfigReq{" +
                "plat_list=" + Arrays.toString(plat_list) +
                ", level_type=" + level_type +
                ", game_sound=" + game_sound +
                ", microphone_sound=" + microphone_sound +
                '}';
    }
}
