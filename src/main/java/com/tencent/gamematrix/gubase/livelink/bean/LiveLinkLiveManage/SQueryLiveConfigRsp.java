/*
 * The live-config reply as a JCE struct with nine tags, 0 to 8: an SPlatformLiveConfig array at
 * tag 0, ints at tags 1, 2, 3 and 7, strings at tags 4, 5 and 8, and an int array at tag 6.
 * writeTo skips the arrays and strings when null and always writes the ints; readFrom reads each
 * tag as optional in the same order. Two static one-element arrays, shared by all instances, let
 * the reader know the element types of tags 0 and 6.
 */
package com.tencent.gamematrix.gubase.livelink.bean.LiveLinkLiveManage;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * 查询联合直播配置返回包
 */
public class SQueryLiveConfigRsp extends JceStruct {

    // 第三方平台配置信息
    public SPlatformLiveConfig[] plat_list = null;
    // 画质等级存储类型
    public int level_type = 0;
    // 是否带游戏声音
    public int game_sound = 0;
    // 是否带主播声音
    public int microphone_sound = 0;
    // 授权码
    public String license_key = "";
    // 授权url
    public String license_url = "";
    // 流畅度等级列表
    public int[] level_list = null;
    // 禁播标志
    public int deny_live_type = 0;
    // 禁播提示信息
    public String deny_live_msg = "";

    public SQueryLiveConfigRsp() {
    }

    public SQueryLiveConfigRsp(SPlatformLiveConfig[] plat_list, int level_type, int game_sound, int microphone_sound, String license_key, String license_url, int[] level_list, int deny_live_type, String deny_live_msg) {
        this.plat_list = plat_list;
        this.level_type = level_type;
        this.game_sound = game_sound;
        this.microphone_sound = microphone_sound;
        this.license_key = license_key;
        this.license_url = license_url;
        this.level_list = level_list;
        this.deny_live_type = deny_live_type;
        this.deny_live_msg = deny_live_msg;
    }

    @Override
    public void writeTo(JceOutputStream jos) {
        // Only a null plat_list is omitted; an empty array passes this check and is still written.
        if (null != this.plat_list) {
            jos.write(this.plat_list, 0);
        }

        jos.write(this.level_type, 1);

        jos.write(this.game_sound, 2);

        jos.write(this.microphone_sound, 3);

        if (null != this.license_key) {
            jos.write(this.license_key, 4);
        }

        if (null != this.license_url) {
            jos.write(this.license_url, 5);
        }

        if (null != this.level_list) {
            jos.write(this.level_list, 6);
        }

        // deny_live_type sits between the nullable list at tag 6 and the nullable message at tag
        // 8, so it is written even when both neighbours are skipped.
        jos.write(this.deny_live_type, 7);

        if (null != this.deny_live_msg) {
            jos.write(this.deny_live_msg, 8);
        }

    }

    @Override
    public void readFrom(JceInputStream jis) {
        // cache_plat_list is passed so the reader knows tag 0 holds SPlatformLiveConfig elements;
        // its default element supplies the struct type to decode into.
        this.plat_list = jis.read(cache_plat_list, 0, false);
        this.level_type = jis.read(this.level_type, 1, false);

        this.game_sound = jis.read(this.game_sound, 2, false);

        this.microphone_sound = jis.read(this.microphone_sound, 3, false);

        this.license_key = jis.readString(4, false);

        this.license_url = jis.readString(5, false);

        // Like tag 0, tag 6 is optional, and cache_level_list only marks it as an int array.
        this.level_list = jis.read(cache_level_list, 6, false);

        this.deny_live_type = jis.read(this.deny_live_type, 7, false);

        this.deny_live_msg = jis.readString(8, false);

    }

    /**
     * This array is built once when the class loads and is shared by every instance, so any change
     * to it would affect all later reads of tag 0.
     */
    static SPlatformLiveConfig[] cache_plat_list;

    static {
        cache_plat_list = new SPlatformLiveConfig[1];
        SPlatformLiveConfig _item;
        _item = new SPlatformLiveConfig();
        cache_plat_list[0] = _item;
    }


    /**
     * This is a one-element int template for tag 6, built once in the static block below.
     */
    static int[] cache_level_list;

    static {
        cache_level_list = new int[1];
        cache_level_list[0] = 0;
    }

}
