/*
 * Holds a user's profile fields and turns the register time string into epoch seconds on demand.
 */
package app.feed.model;

import java.sql.Timestamp;

/**
 * 后台用户中心基本用户信息
 *
 */
public class UserBaseInfo2 {

    public String nickname = "";
    public String headerUrl = "";
    public String qqNickName = "";
    public String wxNickName = "";
    public int sex;
    public String phoneNumber;
    public String bindOpenID = "";
    public int money;

    public String shouru = ""; //收入
    public String registerTime = ""; //注册时间
    public String ip_location = "";
    private transient Long registerTimeStamp;

    public long getRegisterTimeStamp() {
        if (registerTimeStamp == null) {
            // Timestamp.valueOf needs the yyyy-mm-dd hh:mm:ss form and reads it in the default
            // time zone; milliseconds are divided down to seconds. Any failure, including a null
            // or empty string, caches 0, so the parse is not retried.
            try {
                registerTimeStamp = Timestamp.valueOf(registerTime).getTime() / 1000L;
            } catch (Exception e) {
                registerTimeStamp = 0L;
            }
        }
        return registerTimeStamp;
    }
}
