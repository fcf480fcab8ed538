/*
 * Holds an age-protection config made of a child flag, an age and two description texts, and
 * prints all four fields in toString.
 */
package app.feed.model;

/**
 * 防沉迷后台配置
 *
 */
public class NonageProtectConfig {

    public int isChild;
    public int age;
    public String desc;
    public String desc2;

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
