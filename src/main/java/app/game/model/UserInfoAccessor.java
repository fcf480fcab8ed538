/*
 * Null-guarded readers over a UserInfo2 and its baseInfo, plus a gift tip flag. Each getter
 * returns a fallback when user or baseInfo is missing: empty text for names and phone, 0 for sex
 * and uid, the text 未知 for IP location, and false for the two checks.
 */
package app.game.model;

import com.tencent.gamematrix.gubase.util.util.StringUtil;

import app.feed.model.UserInfo2;

/**
 * 封装对 UserInfo2 基础信息的读取
 */
public class UserInfoAccessor {
    public boolean isShowGiftTip;
    public UserInfo2 user;

    public String getHeaderUrl() {
        if (user != null && user.baseInfo != null) {
            return user.baseInfo.headerUrl;
        }
        return "";
    }

    public String getNickname() {
        if (user != null && user.baseInfo != null) {
            return user.baseInfo.nickname;
        }
        return "";
    }

    public String getQqNickName() {
        if (user != null && user.baseInfo != null) {
            return user.baseInfo.qqNickName;
        }
        return "";
    }

    public String getWxNickName() {
        if (user != null && user.baseInfo != null) {
            return user.baseInfo.wxNickName;
        }
        return "";
    }

    public int getSex() {
        if (user != null && user.baseInfo != null) {
            return user.baseInfo.sex;
        }
        return 0;
    }

    public String getPhoneNumber() {
        if (user != null && user.baseInfo != null) {
            // String concatenation turns the stored phone value into text, whatever its type.
            return "" + user.baseInfo.phoneNumber;
        }
        return "";
    }

    public String getIpLocation() {
        if (user != null && user.baseInfo != null) {
            // Unlike the other text getters, the fallback here is 未知 rather than empty text.
            return user.baseInfo.ip_location;
        }
        return "未知";
    }

    public boolean hasBindOpenId() {
        if (user != null && user.baseInfo != null) {
            // The bind state is judged by validIdOrToken on bindOpenID, not by the field merely
            // being present.
            return StringUtil.validIdOrToken(user.baseInfo.bindOpenID);
        }
        return false;
    }

    public long getUid() {
        // Needs only user and not baseInfo, since uid sits on UserInfo2 itself.
        if (user != null) {
            return user.uid;
        }
        return 0;
    }

    public boolean hasIncome() {
        if (user != null && user.baseInfo != null) {
            return StringUtil.validIdOrToken(user.baseInfo.shouru);
        }
        return false;
    }

}
