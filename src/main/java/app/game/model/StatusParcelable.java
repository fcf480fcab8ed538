/*
 * Carries a status and an id across Android parcels as two ints.
 */
package app.game.model;

import android.os.Parcel;
import android.os.Parcelable;

public class StatusParcelable implements Parcelable {

    public int iStatus;
    public int iID;

    /**
     * Reads in the same order writeToParcel writes, iStatus then iID; changing one order without
     * the other swaps the values.
     */
    public StatusParcelable(Parcel in) {
        iStatus = in.readInt();
        iID = in.readInt();
    }

    @Override
    public int describeContents() {
        // Returns 0 because only ints are written, no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(iStatus);
        dest.writeInt(iID);
    }

    /**
     * Android finds this field by name to rebuild instances from a parcel.
     */
    public static final Creator<StatusParcelable> CREATOR = new Creator<StatusParcelable>() {
        @Override
        public StatusParcelable createFromParcel(Parcel in) {
            return new StatusParcelable(in);
        }

        @Override
        public StatusParcelable[] newArray(int size) {
            return new StatusParcelable[size];
        }
    };

}
