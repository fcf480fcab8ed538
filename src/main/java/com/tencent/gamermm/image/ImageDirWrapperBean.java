/*
 * A Parcelable folder of media items with a name, a path and its item list, so a whole folder can
 * travel through an Intent or Bundle. Reading and writing use the same field order.
 */
package com.tencent.gamermm.image;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ImageDirWrapperBean implements Parcelable {

    public String name;
    public String path;


    public List<ImageItemWrapperBean> imageList;

    public ImageDirWrapperBean(){

    }

    /**
     * Fields must be read in the same order writeToParcel writes them: name, path, then the typed
     * list.
     */
    protected ImageDirWrapperBean(Parcel in) {
        name = in.readString();
        path = in.readString();
        // If a null list was written, createTypedArrayList gives null back, so imageList can be
        // null after unparceling.
        imageList = in.createTypedArrayList(ImageItemWrapperBean.CREATOR);
    }

    public static final Creator<ImageDirWrapperBean> CREATOR = new Creator<ImageDirWrapperBean>() {
        @Override
        public ImageDirWrapperBean createFromParcel(Parcel in) {
            return new ImageDirWrapperBean(in);
        }

        @Override
        public ImageDirWrapperBean[] newArray(int size) {
            return new ImageDirWrapperBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(path);
        dest.writeTypedList(imageList);
    }
}
