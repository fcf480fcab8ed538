/*
 * Holds one rich-text chat message (type, content, color, extra info and gift id) and makes it
 * Parcelable. Fields are flattened in a fixed order and read back in that same order.
 */
package com.norveza.danmuku;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 会话的富文本消息
 */

public class RichMessage implements Parcelable {
    /*富文本消息的类型*/
    private String type;

    private String content;


    /*富文本消息的颜色*/
    private String color;

    /*其他信息*/
    private String extend;
    /**
     * Defaults to 0 when never set.
     */
    private int gift_id;

    public String getColor() {
        return color;
    }

    public String getContent() {
        return content;
    }

    public String getExtend() {
        return extend;
    }

    public int getGift_id() {
        return gift_id;
    }

    public String getType() {
        return type;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public void setGift_id(int gift_id) {
        this.gift_id = gift_id;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order must match the read order in RichMessage(Parcel); swapping two
        // writeString calls would swap those fields on read.
        parcel.writeString(type);
        parcel.writeString(content);
        parcel.writeString(color);
        parcel.writeString(extend);
        parcel.writeInt(gift_id);
    }

    public RichMessage() {}

    public RichMessage(Parcel parcel) {
        type = parcel.readString();
        content = parcel.readString();
        color = parcel.readString();
        extend = parcel.readString();
        gift_id = parcel.readInt();
    }

    /**
     * Android needs this static CREATOR to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<RichMessage> CREATOR = new Parcelable.Creator<RichMessage>() {
        @Override
        public RichMessage createFromParcel(Parcel parcel) {
            return new RichMessage(parcel);
        }

        @Override
        public RichMessage[] newArray(int size) {
            return new RichMessage[size];
        }
    };
}
