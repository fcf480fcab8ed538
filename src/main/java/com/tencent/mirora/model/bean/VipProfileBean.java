/*
 * Parcelable VIP badge profile. It classifies itself by iProductID against PLAYER_VIP and
 * OFFICIAL_VIP, and reads extra fields from the szOtherInfo JSON string. getMoreDetail parses that
 * string once and caches both the parsed object and the result. getPlayerVipIconLevel parses it
 * again on every call.
 */
package com.tencent.mirora.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.gamermm.interfaze.comm.graphql.GqlSchemeIgnore;

import org.json.JSONException;
import org.json.JSONObject;

public class VipProfileBean implements Parcelable {

    public static final int PLAYER_VIP = 240;
    public static final int OFFICIAL_VIP = 241;

    public int iProductID;  //角标信息
    public String iQQ;
    public int iProfileType; //0无角标 1官方 2头markV 3其他
    public String szProfileDesc;
    public String szProfileTags;

    public int iAdvancedType; //角标内容

    @GqlSchemeIgnore
    private JSONObject otherInfo;  // 更加详细的信息
    @GqlSchemeIgnore
    private String moreDetail;

    // 扩展信息JSON，含szMoreDetail、iAdvancedType等字段
    public String szOtherInfo;

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other shifts every later value.
     */
    protected VipProfileBean(Parcel in) {
        this.iProductID = in.readInt();
        this.iQQ = in.readString();
        this.iProfileType = in.readInt();
        this.szProfileDesc = in.readString();
        this.szProfileTags = in.readString();
        this.szOtherInfo = in.readString();
        this.iLastUpdate = in.readInt();
        this.moreDetail = in.readString();
    }


    public int iLastUpdate;//最后的更新时间戳


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(this.iProductID);
        dest.writeString(this.iQQ);
        dest.writeInt(this.iProfileType);
        dest.writeString(this.szProfileDesc);
        dest.writeString(this.szProfileTags);
        dest.writeString(this.szOtherInfo);
        dest.writeInt(this.iLastUpdate);
        dest.writeString(this.moreDetail);

    }

    public String getMoreDetail() {

        // Any non-null cached value returns at once, including the one stored after a parse
        // failure, so a failure is not retried.
        if (moreDetail != null) {
            return moreDetail;
        }

        try {
            if (otherInfo == null) {
                otherInfo = new JSONObject(szOtherInfo == null ? "" : szOtherInfo);
            }

            // A missing key or invalid JSON throws and falls into the catch, which clears the
            // parsed object.
            moreDetail = otherInfo.getString("szMoreDetail");
        } catch (JSONException e) {
            otherInfo = null;
            moreDetail = "";
        }

        return moreDetail;
    }

    public boolean isValid() {
        return iProductID == PLAYER_VIP || iProductID == OFFICIAL_VIP;
    }

    public boolean isOfficialVip() {
        return iProductID == OFFICIAL_VIP;
    }

    public boolean isPlayerVip() {
        return iProductID == PLAYER_VIP;
    }

    /**
     * Returns iAdvancedType read from the szOtherInfo JSON, not the field of the same name. It
     * returns 0 when szOtherInfo is null, the key is absent or the JSON is invalid.
     */
    public int getPlayerVipIconLevel() {
        int iconIndex = 0;
        try {
            if (szOtherInfo != null) {
                JSONObject obj = new JSONObject(szOtherInfo);
                int iAdvancedType = obj.getInt("iAdvancedType");
                iconIndex = iAdvancedType;
            }
        } catch (JSONException ignored) {
        }
        return iconIndex;
    }

    /**
     * Rebuilds instances through the protected Parcel constructor so the platform can unparcel
     * this type.
     */
    public static final Parcelable.Creator<VipProfileBean> CREATOR = new Parcelable.Creator<VipProfileBean>() {
        @Override
        public VipProfileBean createFromParcel(Parcel source) {
            return new VipProfileBean(source);
        }

        @Override
        public VipProfileBean[] newArray(int size) {
            return new VipProfileBean[size];
        }
    };
}
