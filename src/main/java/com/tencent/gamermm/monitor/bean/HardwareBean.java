/*
 * Carries five hardware fields, two strings and three ints, across an Android Parcel:
 * writeToParcel writes them and the Parcel constructor reads them back, so both must keep the same
 * field order.
 */
package com.tencent.gamermm.monitor.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 硬件信息
 */
public class HardwareBean implements Parcelable {
    public String iQQ = "";//用户名或者QQ
    public int iPlatform = 0;   //平台类型
    public int iMem = 0;        //手机内存值
    public String szModel = "";  //机型型号
    public int iLeftdetectTimes = 0;//剩余检测次数

    public HardwareBean() {

    }

    /**
     * Reads in exactly the order writeToParcel writes (string, int, int, string, int); adding or
     * moving a field in only one of the two methods shifts every later value.
     */
    public HardwareBean(Parcel in) {
        iQQ = in.readString();
        iPlatform = in.readInt();
        iMem = in.readInt();
        szModel = in.readString();
        iLeftdetectTimes = in.readInt();
    }

    public static final Creator<HardwareBean> CREATOR = new Creator<HardwareBean>() {
        @Override
        public HardwareBean createFromParcel(Parcel in) {
            return new HardwareBean(in);
        }

        @Override
        public HardwareBean[] newArray(int size) {
            return new HardwareBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(iQQ);
        dest.writeInt(iPlatform);
        dest.writeInt(iMem);
        dest.writeString(szModel);
        dest.writeInt(iLeftdetectTimes);
    }

    @Override
    public int describeContents() {
        // Zero, since no field holds a file descriptor.
        return 0;
    }

}
