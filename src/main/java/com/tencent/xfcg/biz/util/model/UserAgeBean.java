/*
 * Holds age-check data for a user: a child flag, age, two description strings and a cache duration
 * in hours.
 */
package com.tencent.xfcg.biz.util.model;

import android.text.TextUtils;

public class UserAgeBean {

    public int isChild;
    public int age;
    public String desc;
    public String desc2;
    // 缓存时长
    public int pCacheHour;

    /**
     * Only isChild == 1 counts as underage; 0 and any other value return false.
     */
    public boolean isNonage() {
        return isChild == 1;
    }

    /**
     * 有服务器下发的desc2时使用desc2，否则使用"该游戏为【成长守护模式限制类】。。。"
     */
    public String getPlayDesc() {
        // A null desc2 and an empty desc2 both fall back to the built-in message.
        if (TextUtils.isEmpty(desc2)) {
            return "该游戏为【成长守护模式限制类】，因此暂时无法体验该游戏";
        }
        return desc2;
    }

    @Override
    public String toString() {
        return "UserAgeBean{" +
                "isChild=" + isChild +
                ", age=" + age +
                ", desc='" + desc + '\'' +
                ", desc2='" + desc2 + '\'' +
                ", pCacheHour=" + pCacheHour +
                '}';
    }
}
