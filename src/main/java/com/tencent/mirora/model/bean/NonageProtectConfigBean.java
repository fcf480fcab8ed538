/*
 * Holds the minor-protection settings for the user, with a flag check and a fallback text for the
 * short notice.
 */
package com.tencent.mirora.model.bean;

import android.text.TextUtils;

public class NonageProtectConfigBean {
    public int isChild;  // 是否是未成年用户， 1:是
    public int age;      // 当前用户的年龄
    public String desc;   // 用户游戏禁忌弹框信息
    public String desc2;  //  用户游戏禁忌简要信息

    public boolean isNonage() {
        // Only the value 1 marks a minor; 0 or any other value gives false.
        return isChild == 1;
    }

    public String getPlayDesc() {
        // desc2 为空时使用默认文案
        return TextUtils.isEmpty(desc2) ? "该游戏为【成长守护模式限制类】，因此暂时无法体验该游戏" : desc2;
    }

    @Override
    public String toString() {
        return "NonageProtectConfigBean{" +
                "isChild=" + isChild +
                ", age=" + age +
                ", desc='" + desc + '\'' +
                ", desc2='" + desc2 + '\'' +
                '}';
    }
}
