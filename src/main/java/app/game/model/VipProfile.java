/*
 * VIP profile record that can be passed between Android components as a Parcelable. The Parcel
 * constructor and writeToParcel must read and write the same fields in the same order.
 * iAdvancedType and the otherInfo cache are not parcelled, so after unparcelling they are 0 and
 * null. The kind of VIP is decided by iProductID alone.
 */
package app.game.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.gamermm.interfaze.comm.graphql.GqlSchemeIgnore;

import org.json.JSONException;
import org.json.JSONObject;

public class VipProfile implements Parcelable {

    public static final int PLAYER_VIP = 240; //玩家等级Vip
    public static final int OFFICIAL_VIP = 241;  //官号Vip
    public static final Creator<VipProfile> CREATOR = new Creator<VipProfile>() {
        @Override
        public VipProfile createFromParcel(Parcel in) {
            return new VipProfile(in);
        }

        @Override
        public VipProfile[] newArray(int size) {
            return new VipProfile[size];
        }
    };
    public int iProductID;
    public String iQQ;
    public int iProfileType;
    public String szProfileDesc;
    public String szProfileTags;
    public String szOtherInfo;
    public int iLastUpdate;
    public int iAdvancedType;
    @GqlSchemeIgnore
    private String moreDetail;


    @GqlSchemeIgnore
    private JSONObject otherInfo;

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding a field means changing
     * both places in step; otherwise later values are read into the wrong fields.
     */
    public VipProfile(Parcel in) {
        iProductID = in.readInt();
        iQQ = in.readString();
        iProfileType = in.readInt();
        szProfileDesc = in.readString();
        szProfileTags = in.readString();
        szOtherInfo = in.readString();
        iLastUpdate = in.readInt();
        moreDetail = in.readString();
    }

    /**
     * Parses iAdvancedType from the szOtherInfo JSON on every call and ignores the iAdvancedType
     * field. Null text, bad JSON or a missing key all give 0.
     */
    public int getAdvancedType() {
        try {
            if (szOtherInfo != null) {
                JSONObject o = new JSONObject(szOtherInfo);
                return o.getInt("iAdvancedType");
            }
        } catch (JSONException e) {

        }
        return 0;
    }

    public boolean isOfficialVip() {
        return iProductID == OFFICIAL_VIP;
    }

    public boolean isPlayerVip() {
        return iProductID == PLAYER_VIP;
    }

    /**
     * True for product ID 240 or 241. Any other ID, including 0, is not a VIP.
     */
    public boolean isVip() {
        return iProductID == OFFICIAL_VIP
                || iProductID == PLAYER_VIP;
    }

    /**
     * Returns 0 because no file descriptors are written to the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(iProductID);
        dest.writeString(iQQ);
        dest.writeInt(iProfileType);
        dest.writeString(szProfileDesc);
        dest.writeString(szProfileTags);
        dest.writeString(szOtherInfo);
        dest.writeInt(iLastUpdate);
        dest.writeString(moreDetail);
    }
}
