/*
 * Carries the outcome of one QQ or WeChat authorization back to the caller, either as this
 * Parcelable object or flattened into a Bundle by toBundle. Callers read the public fields
 * directly, and pChannelType decides which group of fields isAuthResultValid checks: 2 for QQ, 1
 * for WeChat. Parceling writes and reads the fields in one fixed order, and toString masks tokens
 * and codes for logging.
 */
package com.tencent.gamematrix.gubase.login;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.tencent.gamematrix.gubase.auth.utils.StringUtil;
import com.tencent.gamematrix.gubase.login.type.GUAutoLoginIdType;

import java.util.Locale;

public class GUBizAuthResult implements Parcelable {
    /**
     * 登录渠道类型
     */
    public static final String BIZ_AUTH_CHANNEL_TYPE = "BIZ_AUTH_CHANNEL_TYPE";
    /**
     * 用户登录ID类型
     */
    public static final String BIZ_AUTH_ID_TYPE = "BIZ_AUTH_ID_TYPE";
    /**
     * 是否平台授权登录
     */
    public static final String BIZ_AUTH_IS_PLATFORM = "BIZ_AUTH_IS_PLATFORM";

    /**
     * QQ keys; toBundle writes each one only when the matching field is non-null.
     */
    public static final String BIZ_AUTH_QQ_OPEN_ID = "BIZ_AUTH_QQ_OPEN_ID";
    public static final String BIZ_AUTH_QQ_TOKEN = "BIZ_AUTH_QQ_TOKEN";
    public static final String BIZ_AUTH_QQ_PF = "BIZ_AUTH_QQ_PF";
    public static final String BIZ_AUTH_QQ_PF_KEY = "BIZ_AUTH_QQ_PF_KEY";
    public static final String BIZ_AUTH_QQ_PAY_TOKEN = "BIZ_AUTH_QQ_PAY_TOKEN";
    public static final String BIZ_AUTH_QQ_DELEGATE_CODE = "BIZ_AUTH_QQ_DELEGATE_CODE";

    /**
     * pWeChatFinalCode is stored under BIZ_AUTH_WX_DELEGATE_CODE, so the field name and the key
     * name differ.
     */
    public static final String BIZ_AUTH_WX_OPEN_ID = "BIZ_AUTH_WX_OPEN_ID";
    /**
     * 微信授权码
     */
    public static final String BIZ_AUTH_WX_DELEGATE_CODE = "BIZ_AUTH_WX_DELEGATE_CODE";

    /**
     * Profile keys, written only for non-null values, like the QQ and WeChat keys.
     */
    public static final String BIZ_AUTH_USER_NICKNAME = "BIZ_AUTH_USER_NICKNAME";
    public static final String BIZ_AUTH_USER_HEAD_URL = "BIZ_AUTH_USER_HEAD_URL";
    public static final String BIZ_AUTH_USER_GENDER = "BIZ_AUTH_USER_GENDER";

    /**
     * Value 2 means QQ and 1 means WeChat, matching the activity's login channel type; any other
     * value fails isAuthResultValid.
     */
    public int pChannelType;
    /**
     * 用户登录ID类型
     */
    @GUAutoLoginIdType
    public int pIdType;
    public boolean pIsPlatAuth;

    public String pUserNickName;
    public String pUserHeadUrl;
    public String pUserGender;

    public String pQQUserOpenId;
    public String pQQUserToken;
    public String pQQUserPf;
    public String pQQUserPfKey;
    /**
     * 支付Token
     */
    public String pQQUserPayToken;
    public String pQQDelegateCode;

    public String pWeChatOpenId;
    /**
     * The only WeChat field checked by isAuthResultValid; bundled under the WeChat delegate-code
     * key.
     */
    public String pWeChatFinalCode;

    /**
     * Empty constructor for code that fills in the public fields; the Parcel constructor below is
     * used for unmarshalling.
     */
    public GUBizAuthResult() {
    }

    // channel 2: QQ, channel 1: WeChat
    public boolean isAuthResultValid() {
        // A QQ result needs both open id and token, or a delegate code alone; a WeChat result
        // needs only the final code, each non-empty as judged by StringUtil.notEmpty. Example:
        // channel 2 with only pQQDelegateCode set is valid, while channel 1 with pWeChatOpenId but
        // no pWeChatFinalCode is not.
        return (2 == pChannelType
                && StringUtil.notEmpty(pQQUserOpenId)
                && StringUtil.notEmpty(pQQUserToken))
                || (2 == pChannelType
                && StringUtil.notEmpty(pQQDelegateCode))
                || (1 == pChannelType
                && StringUtil.notEmpty(pWeChatFinalCode));
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        // Channel, id type and platform flag are always written, so the reader gets 0 or false for
        // them rather than a missing key.
        bundle.putInt(BIZ_AUTH_CHANNEL_TYPE, pChannelType);
        bundle.putInt(BIZ_AUTH_ID_TYPE, pIdType);
        bundle.putBoolean(BIZ_AUTH_IS_PLATFORM, pIsPlatAuth);
        // Null fields are left out, so Bundle.getString on the reading side returns null for them,
        // just as the object form would.
        if (pUserNickName != null) {
            bundle.putString(BIZ_AUTH_USER_NICKNAME, pUserNickName);
        }
        if (pUserHeadUrl != null) {
            bundle.putString(BIZ_AUTH_USER_HEAD_URL, pUserHeadUrl);
        }
        if (pUserGender != null) {
            bundle.putString(BIZ_AUTH_USER_GENDER, pUserGender);
        }
        if (pQQUserOpenId != null) {
            bundle.putString(BIZ_AUTH_QQ_OPEN_ID, pQQUserOpenId);
        }
        if (pQQUserToken != null) {
            bundle.putString(BIZ_AUTH_QQ_TOKEN, pQQUserToken);
        }
        if (pQQUserPf != null) {
            bundle.putString(BIZ_AUTH_QQ_PF, pQQUserPf);
        }
        if (pQQUserPfKey != null) {
            bundle.putString(BIZ_AUTH_QQ_PF_KEY, pQQUserPfKey);
        }
        if (pQQUserPayToken != null) {
            bundle.putString(BIZ_AUTH_QQ_PAY_TOKEN, pQQUserPayToken);
        }
        if (pQQDelegateCode != null) {
            bundle.putString(BIZ_AUTH_QQ_DELEGATE_CODE, pQQDelegateCode);
        }
        if (pWeChatOpenId != null) {
            bundle.putString(BIZ_AUTH_WX_OPEN_ID, pWeChatOpenId);
        }
        if (pWeChatFinalCode != null) {
            bundle.putString(BIZ_AUTH_WX_DELEGATE_CODE, pWeChatFinalCode);
        }
        return bundle;
    }

    @NonNull
    @Override
    public String toString() {
        // Leaves out the pf, pf key, pay token, id type and platform flag; the open ids and
        // profile fields are printed in full.
        return String.format(Locale.getDefault(),
                "[pChannelType: %d, pUserNickName: %s, pUserHeadUrl: %s, pUserGender: %s, pQQUserOpenId: %s, pQQUserToken: %s, pQQDelegateCode: %s], pWeChatOpenId: %s, pWeChatFinalCode: %s",
                pChannelType,
                pUserNickName,
                pUserHeadUrl,
                pUserGender,
                pQQUserOpenId,
                maskSecret(pQQUserToken),
                maskSecret(pQQDelegateCode),
                pWeChatOpenId,
                maskSecret(pWeChatFinalCode));
    }

    // keeps tokens and auth codes out of logs
    private static String maskSecret(String value) {
        // A null value stays null and prints as null, so logs still show whether a secret was
        // present without revealing it.
        return value == null ? null : "***";
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the Parcel constructor exactly; adding a field means
        // changing both in step, or every later field is read into the wrong slot.
        dest.writeInt(this.pChannelType);
        dest.writeInt(this.pIdType);
        // The boolean is written as one byte, 1 or 0, and read back as true for any non-zero byte.
        dest.writeByte(this.pIsPlatAuth ? (byte) 1 : (byte) 0);
        dest.writeString(this.pUserNickName);
        dest.writeString(this.pUserHeadUrl);
        dest.writeString(this.pUserGender);
        dest.writeString(this.pQQUserOpenId);
        dest.writeString(this.pQQUserToken);
        dest.writeString(this.pQQUserPf);
        dest.writeString(this.pQQUserPfKey);
        dest.writeString(this.pQQUserPayToken);
        dest.writeString(this.pQQDelegateCode);
        dest.writeString(this.pWeChatOpenId);
        dest.writeString(this.pWeChatFinalCode);
    }

    public GUBizAuthResult(Parcel in) {
        this.pChannelType = in.readInt();
        this.pIdType = in.readInt();
        this.pIsPlatAuth = in.readByte() != 0;
        this.pUserNickName = in.readString();
        this.pUserHeadUrl = in.readString();
        this.pUserGender = in.readString();
        this.pQQUserOpenId = in.readString();
        this.pQQUserToken = in.readString();
        this.pQQUserPf = in.readString();
        this.pQQUserPfKey = in.readString();
        this.pQQUserPayToken = in.readString();
        this.pQQDelegateCode = in.readString();
        this.pWeChatOpenId = in.readString();
        this.pWeChatFinalCode = in.readString();
    }

    /**
     * Required by the Parcelable contract so that Intent extras can rebuild the object from a
     * Parcel.
     */
    public static final Parcelable.Creator<GUBizAuthResult> CREATOR = new Parcelable.Creator<GUBizAuthResult>() {
        @Override
        public GUBizAuthResult createFromParcel(Parcel source) {
            return new GUBizAuthResult(source);
        }

        @Override
        public GUBizAuthResult[] newArray(int size) {
            return new GUBizAuthResult[size];
        }
    };
}
