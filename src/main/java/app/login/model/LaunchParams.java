/*
 * Carries the parameters of a launch, a login or a share across Android components as a
 * Parcelable. Values are set on the nested Builder, copied field by field into the object by
 * build, and read back through getters, several of which fall back to openId or nickname when a
 * preferred field is empty. The share setters reuse the login fields, so one object shape serves
 * both uses. writeToParcel and the Parcel constructor must keep the same field order, because
 * Parcel values are read back by position.
 */
package app.login.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.mirora.R;

public class LaunchParams implements Parcelable {

    // 0: Normal, 1: AccessToken mode
    public int loginType;

    /**
     * Guards openId against setOpenId. It is set only through the Builder and is not written to
     * the Parcel, so a copy read from a Parcel always has it false.
     */
    public boolean locked = false;

    public int flags;

    public String nickname;

    public String accessToken;

    public String payToken;

    public String channelKey;

    public String openId;

    /**
     * alternative channel key, prefer to use this
     */
    public String altChannelKey;

    /**
     * alternative open id, prefer to use this
     */
    public String altOpenId;

    /**
     * secondary open id, prefer to use this
     */
    public String secondaryOpenId;

    /**
     * alternative nickname, prefer to use this
     */
    public String altNickname;

    /**
     * display name, prefer to use this
     */
    public String displayName;

    /**
     * alternative pay token, prefer to use this
     */
    public String altPayToken;

    public int subChannel;

    public int iconRes;

    public int level;

    public String tokenSecret;

    public String altDisplayName;

    public String signature;

    public String signKey;

    public String platformAppId;

    public String platformKey;

    public String extraInfo;

    /**
     * Copies every Builder field and maps Builder.mode to loginType, so later changes to the
     * Builder do not reach the built object.
     */
    public LaunchParams(Builder builder) {
        loginType = builder.mode;
        openId = builder.openId;
        locked = builder.locked;
        nickname = builder.nickname;
        accessToken = builder.accessToken;
        payToken = builder.payToken;
        channelKey = builder.channelKey;
        iconRes = builder.iconRes;
        tokenSecret = builder.tokenSecret;
        altChannelKey = builder.altChannelKey;
        altOpenId = builder.altOpenId;
        secondaryOpenId = builder.secondaryOpenId;
        altNickname = builder.altNickname;
        displayName = builder.displayName;
        altPayToken = builder.altPayToken;
        platformAppId = builder.platformAppId;
        platformKey = builder.platformKey;
        signature = builder.signature;
        signKey = builder.signKey;
        level = builder.level;
        subChannel = builder.subChannel;
        extraInfo = builder.extraInfo;
        flags = builder.flags;
    }

    /**
     * All fields are public and are set by the with* and share setters, each of which returns this
     * for chaining; build can be called more than once and gives a new object each time.
     */
    public static class Builder {
        public String nickname;
        public int mode;
        public String openId;
        public String accessToken;
        public String payToken;
        public String channelKey;
        public int iconRes;
        public String tokenSecret;
        public String altChannelKey;
        public String secondaryOpenId;
        public String altOpenId;
        public String altNickname;
        public String displayName;
        public String altPayToken;
        public String platformAppId;
        public String platformKey;
        public int subChannel;
        public int level;
        public String extraInfo;
        public int flags;
        public boolean locked;
        public String signature;
        public String signKey;

        public Builder() {
            this(0);
        }

        /**
         * Every Builder starts with the launcher icon as iconRes and the given mode; the no-arg
         * form uses mode 0.
         */
        public Builder(int mode) {
            iconRes = R.mipmap.icon_ufo_launcher;
            this.mode = mode;
        }

        public Builder withAccessTokenMode(String accessToken) {
            // Mode 1 is the value isVip treats as true, so calling this setter is enough to make
            // the built object report VIP.
            mode = 1;
            this.accessToken = accessToken;
            return this;
        }

        public Builder withNickname(String nickname) {
            this.nickname = nickname;
            return this;
        }

        public Builder withAccessToken(String accessToken) {
            this.accessToken = accessToken;
            return this;
        }

        public Builder withLevel(int level) {
            this.level = level;
            return this;
        }

        public Builder withSignature(String signature, String signKey) {
            this.signature = signature;
            this.signKey = signKey;
            return this;
        }

        public Builder withChannelKey(String channelKey) {
            this.channelKey = channelKey;
            return this;
        }

        public Builder withId(String openId) {
            // Leaves locked false, so setOpenId may still replace this id.
            return withOpenId(openId, false);
        }

        public Builder withOpenId(String openId, boolean locked) {
            this.openId = openId;
            this.locked = locked;
            return this;
        }

        public Builder withPayToken(String payToken) {
            this.payToken = payToken;
            return this;
        }

        public Builder withPlatform(String platformAppId, String platformKey) {
            this.platformAppId = platformAppId;
            this.platformKey = platformKey;
            return this;
        }

        // Share setters: a share travels in the fields above (the share commands of the web
        // bridge fill the same ones through the with* names).

        public Builder setTitle(String title) {
            // Goes through withId, so setting a title also resets locked to false.
            return withId(title);
        }

        public Builder setContent(String content) {
            return withNickname(content);
        }

        public Builder setTargetUrl(String targetUrl) {
            // The target URL lands in channelKey and is read back by getChannelKey.
            return withChannelKey(targetUrl);
        }

        public Builder setImageUrl(String imageUrl) {
            return withAccessToken(imageUrl);
        }

        /**
         * A share of one big image only.
         */
        public Builder setBigImageUrl(String bigImageUrl) {
            // Stores the image in accessToken and switches the mode to 1, so isVip returns true
            // for a big-image share.
            return withAccessTokenMode(bigImageUrl);
        }

        public Builder setVideoUrl(String videoUrl) {
            return withPayToken(videoUrl);
        }

        public Builder setWxMiniProgram(String miniProgramId, String path) {
            // The mini program id and path land in platformAppId and platformKey; the QQ form
            // below uses signature and signKey instead.
            return withPlatform(miniProgramId, path);
        }

        public Builder setQqMiniProgram(String miniProgramId, String path) {
            return withSignature(miniProgramId, path);
        }

        public LaunchParams build() {
            return new LaunchParams(this);
        }
    }

    public boolean isVip() {
        // Only loginType 1 returns true; 0 and every other value fall through to false.
        switch (loginType) {
            case 0:
                break;
            case 1:
                return true;
            default:
                break;
        }

        return false;
    }

    public String getNickname() {
        return nickname;
    }

    public String getChannelKey() {
        return channelKey;
    }

    public void setChannelKey(String channelKey) {
        this.channelKey = channelKey;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getDisplayName() {
        // TextUtils.isEmpty is true for null and for a zero-length string, so either falls back to
        // nickname; e.g. displayName "" and nickname "nick" gives "nick".
        return TextUtils.isEmpty(displayName) ? nickname : displayName;
    }

    public int getLevel() {
        return level;
    }

    public String getResolvedAltNickname() {
        return TextUtils.isEmpty(altNickname) ? nickname : altNickname;
    }

    public String getResolvedOpenId() {
        return TextUtils.isEmpty(altOpenId) ? openId : altOpenId;
    }

    public String getResolvedSecondaryOpenId() {
        return TextUtils.isEmpty(secondaryOpenId) ? openId : secondaryOpenId;
    }

    /**
     * Returns tokenSecret when it is non-empty, otherwise openId.
     */
    public String getResolvedAltOpenId() {
        return TextUtils.isEmpty(tokenSecret) ? openId : tokenSecret;
    }

    public String getRawOpenId() {
        return openId;
    }

    /**
     * Returns altChannelKey when it is non-empty, otherwise openId.
     */
    public String getResolvedAltOpenKey() {
        return TextUtils.isEmpty(altChannelKey) ? openId : altChannelKey;
    }

    public String getResolvedNickname() {
        // Returns altPayToken when it is non-empty, otherwise nickname.
        return TextUtils.isEmpty(altPayToken) ? nickname : altPayToken;
    }

    public String getResolvedAltDisplayName() {
        return TextUtils.isEmpty(altDisplayName) ? nickname : altDisplayName;
    }

    public String getSignature() {
        return signature;
    }

    public String getSignKey() {
        return signKey;
    }

    public String getPlatformAppId() {
        return platformAppId;
    }

    public String getPlatformKey() {
        return platformKey;
    }

    public void setOpenId(String openId) {
        // An id locked by withOpenId(id, true) ignores every later call here.
        if (locked) {
            return;
        }
        this.openId = openId;
    }

    /**
     * Lets Android rebuild instances through the Parcel constructor and size arrays for typed
     * array reads.
     */
    public static final Creator<LaunchParams> CREATOR = new Creator<LaunchParams>() {
        @Override
        public LaunchParams createFromParcel(Parcel in) {
            return new LaunchParams(in);
        }

        @Override
        public LaunchParams[] newArray(int size) {
            return new LaunchParams[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the read order of the Parcel constructor; a field added to one must go at
        // the same position in the other, or every later value shifts. The flags parameter is the
        // Parcelable write flag and is unrelated to this.flags, which is written last.
        dest.writeInt(loginType);
        dest.writeString(openId);
        dest.writeString(nickname);
        dest.writeString(accessToken);
        dest.writeString(this.payToken);
        dest.writeString(channelKey);
        dest.writeInt(iconRes);
        dest.writeString(tokenSecret);
        dest.writeString(altNickname);
        dest.writeString(altChannelKey);
        dest.writeString(altDisplayName);
        dest.writeString(altOpenId);
        dest.writeString(displayName);
        dest.writeString(secondaryOpenId);
        dest.writeString(altPayToken);
        dest.writeString(platformAppId);
        dest.writeString(platformKey);
        dest.writeString(signature);
        dest.writeString(signKey);
        dest.writeInt(level);
        dest.writeInt(subChannel);
        dest.writeString(extraInfo);
        dest.writeInt(this.flags);
    }

    public LaunchParams(Parcel in) {
        // Reads back in write order; locked is not in the stream, so it keeps its initializer
        // value of false.
        loginType = in.readInt();
        openId = in.readString();
        nickname = in.readString();
        accessToken = in.readString();
        payToken = in.readString();
        channelKey = in.readString();
        iconRes = in.readInt();
        tokenSecret = in.readString();
        altNickname = in.readString();
        altChannelKey = in.readString();
        altDisplayName = in.readString();
        altOpenId = in.readString();
        displayName = in.readString();
        secondaryOpenId = in.readString();
        altPayToken = in.readString();
        platformAppId = in.readString();
        platformKey = in.readString();
        signature = in.readString();
        signKey = in.readString();
        level = in.readInt();
        subChannel = in.readInt();
        extraInfo = in.readString();
        flags = in.readInt();
    }

}
