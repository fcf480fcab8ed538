/*
 * Holds one device-info row: a display title, a key used when the row is reported, and the value
 * text. None of the fields can change after construction.
 */
package com.tencent.gamematrix.tvcheckmodule.bean;

import androidx.annotation.NonNull;

/**
 * 手机信息实体
 */
public class AndroidInfo {

    private static final String TAG = "AndroidInfo";

    private String title;
    private String trackName;
    private String description;

    public AndroidInfo(String title, String trackName, String description) {
        this.title = title;
        this.trackName = trackName;
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getTrackName() {
        return trackName;
    }

    @NonNull
    @Override
    public String toString() {
        // Leaves out the report key and ends with a newline, e.g. title "A" and value "B" give "[A
        // = B]\n".
        return "[" +
                title + " = " +
                description +
                "]" + "\n";
    }
}
