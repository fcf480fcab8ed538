/*
 * The live-info reply as a JCE struct: a title string at tag 0, an SPlatformLiveInfo array at tag
 * 1, three ints at tags 2 to 4 and an int array at tag 5. Only the title and the two arrays can be
 * left out on write, and every tag is optional on read. Static one-element arrays act as
 * element-type templates for the two array reads. toString expands both arrays element by element
 * and uses SPlatformLiveInfo.toString for each platform entry.
 */
package com.tencent.gamematrix.gubase.livelink.bean.LiveLinkLiveManage;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.Arrays;

/**
 * 查询第三方直播信息返回包
 */
public class SQueryLiveInfoRsp extends JceStruct {

    // 直播标题
    public String title = "";
    // 第三方平台直播信息
    public SPlatformLiveInfo[] plat_list = null;
    // 画质等级存储类型
    public int level_type = 0;
    // 是否带游戏声音
    public int game_sound = 0;
    // 是否带主播声音
    public int microphone_sound = 0;
    // 流畅度等级列表
    public int[] level_list = null;

    public SQueryLiveInfoRsp() {
    }

    public SQueryLiveInfoRsp(String title, SPlatformLiveInfo[] plat_list, int level_type, int game_sound, int microphone_sound, int[] level_list) {
        this.title = title;
        this.plat_list = plat_list;
        this.level_type = level_type;
        this.game_sound = game_sound;
        this.microphone_sound = microphone_sound;
        this.level_list = level_list;
    }

    @Override
    public void writeTo(JceOutputStream jos) {
        if (null != this.title) {
            jos.write(this.title, 0);
        }

        // A null plat_list is not written, while an empty array is, so the two cases reach the
        // peer differently.
        if (null != this.plat_list) {
            jos.write(this.plat_list, 1);
        }

        jos.write(this.level_type, 2);

        jos.write(this.game_sound, 3);

        jos.write(this.microphone_sound, 4);

        if (null != this.level_list) {
            jos.write(this.level_list, 5);
        }

    }

    @Override
    public void readFrom(JceInputStream jis) {
        this.title = jis.readString(0, false);

        // The default SPlatformLiveInfo in cache_plat_list only tells the reader which struct type
        // to decode for each element of tag 1.
        this.plat_list = jis.read(cache_plat_list, 1, false);
        this.level_type = jis.read(this.level_type, 2, false);

        this.game_sound = jis.read(this.game_sound, 3, false);

        this.microphone_sound = jis.read(this.microphone_sound, 4, false);

        this.level_list = jis.read(cache_level_list, 5, false);

    }

    /**
     * This template is built once when the class loads and shared by all instances.
     */
    static SPlatformLiveInfo[] cache_plat_list;

    static {
        cache_plat_list = new SPlatformLiveInfo[1];
        SPlatformLiveInfo _item;
        _item = new SPlatformLiveInfo();
        cache_plat_list[0] = _item;
    }


    static int[] cache_level_list;

    static {
        cache_level_list = new int[1];
        cache_level_list[0] = 0;
    }

    /**
     * Arrays.toString renders a null array as "null", so an object decoded without tag 1 or tag 5
     * still prints.
     */
    @Override
    public String toString() {
        return "SQueryLiveInfoRsp{" +
                "title='" + title + '\'' +
                ", plat_list=" + Arrays.toString(plat_list) +
                ", level_type=" + level_type +
                ", game_sound=" + game_sound +
                ", microphone_sound=" + microphone_sound +
                ", level_list=" + Arrays.toString(level_list) +
                '}';
    }
}
