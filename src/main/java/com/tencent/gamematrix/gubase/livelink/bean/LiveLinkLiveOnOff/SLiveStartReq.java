/*
 * Encodes a start request of eleven strings at JCE tags 0 to 10, and decodes them back by the same
 * tags. The first five fields match SLiveStartOldReq tag for tag; roleId, roleName, area, platId,
 * partition and game_code follow at tags 5 to 10. Every field is optional on both sides: writeTo
 * skips nulls and readFrom requires no tag.
 */
package com.tencent.gamematrix.gubase.livelink.bean.LiveLinkLiveOnOff;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**                     开始直播请求
 */
public class SLiveStartReq extends JceStruct {

    public String pid = "";
    public String sid = "";
    public String push_url = "";
    public String appid = "";
    public String title = "";
    public String roleId = "";
    public String roleName = "";
    public String area = "";
    public String platId = "";
    public String partition = "";
    public String game_code = "";

    public SLiveStartReq() {
    }

    /**
     * Sets only the first five fields; the six later ones stay empty strings and are still written
     * as empty tags 5 to 10.
     */
    public SLiveStartReq(String pid, String sid, String push_url, String appid, String title) {
        this.pid = pid;
        this.sid = sid;
        this.push_url = push_url;
        this.appid = appid;
        this.title = title;
    }

    /**
     * Parameters follow tag order, so argument k lands at tag k minus one; for example, game_code,
     * the eleventh argument, goes to tag 10.
     */
    public SLiveStartReq(String pid, String sid, String push_url, String appid, String title, String roleId, String roleName, String area, String platId, String partition, String game_code) {
        this.pid = pid;
        this.sid = sid;
        this.push_url = push_url;
        this.appid = appid;
        this.title = title;
        this.roleId = roleId;
        this.roleName = roleName;
        this.area = area;
        this.platId = platId;
        this.partition = partition;
        this.game_code = game_code;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {

        // Nulls are skipped one field at a time, so a null roleName drops tag 6 while tags 5 and 7
        // are still written.
        if (null != pid) {
            jceOutputStream.write(pid, 0);
        }
        if (null != sid) {
            jceOutputStream.write(sid, 1);
        }
        if (null != push_url) {
            jceOutputStream.write(push_url, 2);
        }
        if (null != appid) {
            jceOutputStream.write(appid, 3);
        }
        if (null != title) {
            jceOutputStream.write(title, 4);
        }
        if (null != roleId) {
            jceOutputStream.write(roleId, 5);
        }
        if (null != roleName) {
            jceOutputStream.write(roleName, 6);
        }
        if (null != area) {
            jceOutputStream.write(area, 7);
        }
        if (null != platId) {
            jceOutputStream.write(platId, 8);
        }
        if (null != partition) {
            jceOutputStream.write(partition, 9);
        }
        if (null != game_code) {
            jceOutputStream.write(game_code, 10);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {

        // These reads mirror writeTo tag for tag; changing a number here without changing the
        // matching write breaks decoding of that field.
        pid = jceInputStream.readString(0, false);
        sid = jceInputStream.readString(1, false);
        push_url = jceInputStream.readString(2, false);
        appid = jceInputStream.readString(3, false);
        title = jceInputStream.readString(4, false);
        roleId = jceInputStream.readString(5, false);
        roleName = jceInputStream.readString(6, false);
        area = jceInputStream.readString(7, false);
        platId = jceInputStream.readString(8, false);
        partition = jceInputStream.readString(9, false);
        game_code = jceInputStream.readString(10,false);
    }
}
