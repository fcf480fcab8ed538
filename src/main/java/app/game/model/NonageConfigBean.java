/*
 * Holds an account's child flag, age, two texts and pCacheHour, with helpers for the display text
 * and the child check.
 */
package app.game.model;

import android.text.TextUtils;

public class NonageConfigBean {

    public int isChild;
    public int age;
    public String desc;
    public String desc2;
    public int pCacheHour;

    @Override
    public String toString() {
        // Prints all five fields under the label NonageProtectConfigBean.
        return "NonageProtectConfigBean{" +
                "isChild=" + isChild +
                ", age=" + age +
                ", desc='" + desc + '\'' +
                ", desc2='" + desc2 + '\'' +
                ", pCacheHour=" + pCacheHour +
                '}';
    }

    // desc2 为空时使用默认文案
    public String getDisplayDesc() {
        return TextUtils.isEmpty(desc2) ? "该游戏为【成长守护模式限制类】，因此暂时无法体验该游戏" : desc2;
    }

    /**
     * 是否是未成年账号
     *
     * @return true=未成年用户
     */
    public boolean isChildAccount() {
        // Only the value 1 counts as a child; 0 or any other value gives false.
        return isChild == 1;
    }

}
