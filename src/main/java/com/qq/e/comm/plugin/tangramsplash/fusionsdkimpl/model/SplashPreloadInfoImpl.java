/*
 * Parcelable snapshot of splash preload data: a date string, two order lists and two single
 * orders, read through the fusion SplashPreloadInfo getters. Callers fill the public fields, and
 * writeToParcel and the Parcel constructor move them through a Parcel in one fixed order: date,
 * brand list, effect list, first-play order, preview order. Both directions catch any Throwable
 * and log it, so a failure part way leaves the remaining fields unset instead of throwing.
 */
package com.qq.e.comm.plugin.tangramsplash.fusionsdkimpl.model;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import com.qq.e.comm.plugin.base.ad.model.AdInfo2;
import com.qq.e.comm.plugin.base.ad.model.AdItemModel;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.comm.util.StringUtil;
import com.tencent.ams.fusion.service.splash.model.SplashOrder;
import com.tencent.ams.fusion.service.splash.model.SplashPreloadInfo;

import java.util.List;

public class SplashPreloadInfoImpl implements Parcelable, SplashPreloadInfo {
    /**
     * Parcel factory used by Android; create returns null for a null Parcel instead of throwing,
     * and createArray returns an array of nulls of the given size.
     */
    public static final Creator<SplashPreloadInfoImpl> CREATOR = new Creator<SplashPreloadInfoImpl>() {
        @Override
        public SplashPreloadInfoImpl createFromParcel(Parcel in) {
            return create(in);
        }

        @Override
        public SplashPreloadInfoImpl[] newArray(int size) {
            return createArray(size);
        }

        public SplashPreloadInfoImpl create(Parcel in) {
            if (in == null) {
                return null;
            }
            return new SplashPreloadInfoImpl(in);
        }

        public SplashPreloadInfoImpl[] createArray(int size) {
            return new SplashPreloadInfoImpl[size];
        }
    };

    public String date;

    public AdInfo2 firstPlayOrder;

    public AdInfo2 previewOrder;

    public List brandOrderList;

    public List effectOrderList;

    public SplashPreloadInfoImpl() {}

    public SplashPreloadInfoImpl(Parcel in) {
        try {
            date = in.readString();
            // Reads must follow the exact order of writeToParcel; changing the order on either
            // side shifts every later field.
            brandOrderList = in.createTypedArrayList(AdInfo2.CREATOR);
            // Effect orders are rebuilt with the AdItemModel creator, while brand orders use the
            // AdInfo2 creator.
            effectOrderList = in.createTypedArrayList(AdItemModel.CREATOR);
            // readTypedObject exists only from API 23, so on older devices both single orders stay
            // null; writeToParcel skips them under the same check, which keeps both sides aligned.
            if (Build.VERSION.SDK_INT >= 23) {
                firstPlayOrder = in.readTypedObject(AdInfo2.CREATOR);
                previewOrder = in.readTypedObject(AdInfo2.CREATOR);
            }
        } catch (Throwable t) {
            GDTLogger.e("SplashPreloadInfoImpl Parcel in fail :", t);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        try {
            dest.writeString(date);
            dest.writeTypedList(brandOrderList);
            dest.writeTypedList(effectOrderList);
            if (Build.VERSION.SDK_INT >= 23) {
                dest.writeTypedObject(firstPlayOrder, flags);
                dest.writeTypedObject(previewOrder, flags);
            }
        } catch (Throwable t) {
            GDTLogger.e("SplashPreloadInfoImpl writeToParcel fail :", t);
        }
    }

    @Override
    public String getDate() {
        return date;
    }

    @Override
    public SplashOrder getFirstPlayOrder() {
        return firstPlayOrder;
    }

    @Override
    public SplashOrder getPreviewOrder() {
        return previewOrder;
    }

    @Override
    public List<SplashOrder> getBrandOrderList() {
        return brandOrderList;
    }

    @Override
    public List<SplashOrder> getEffectOrderList() {
        return effectOrderList;
    }

    /**
     * Logs only null flags and list sizes, counting a null list as size 0, rather than the order
     * contents.
     */
    @Override
    public String toString() {
        return "SplashPreloadInfoImpl{" +
                "mDate=" + StringUtil.safeString(date) +
                ", mFirstPlayOrder is null " + (firstPlayOrder == null) +
                ", mPreviewOrder is null " + (previewOrder == null) +
                ", mBrandOrderList size :" + (brandOrderList != null ? brandOrderList.size() : 0) +
                ", mEffectOrderList size :" + (effectOrderList != null ? effectOrderList.size() : 0) +
                '}';
    }
}
