/*
 * Holds one message (type, hint, title, content and optional link) and can be passed through an
 * Android Parcel. getDisplayText picks the text to show from the type and link. writeToParcel and
 * the Parcel constructor must handle the fields in the same order, and CREATOR uses that
 * constructor to rebuild items.
 */
package app.message.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * 消息 Item
 */
public class MessageItem implements Parcelable {

    /**
     * Builds a plain message of type 0; the other fields keep their defaults, so hint and title
     * stay empty and link stays null.
     */
    public static MessageItem ofText(String content) {
        MessageItem messageItem = new MessageItem();
        messageItem.type = 0;
        messageItem.content = content;
        return messageItem;
    }

    /**
     * 消息类型
     */
    public int type = 0;

    /**
     * 消息提示
     */
    public String hint = "";

    /**
     * 消息标题
     */
    public String title = "";

    /**
     * 消息内容
     */
    public String content = "";

    /**
     * H5地址
     */
    public String link;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    /**
     * 是否是链接类型
     *
     * @return true.是
     */
    public boolean isLinkType() {
        return 1 == type;
    }

    /**
     * 是否有链接地址
     *
     * @return true.是
     */
    public boolean hasLink() {
        return !TextUtils.isEmpty(link);
    }

    public String getDisplayText() {
        if (isLinkType()) {
            // For type 1 the link wins when it is non-empty; for example, type 1 with link ""
            // returns the title.
            return hasLink() ? link : getTitle();
        }
        // Every type other than 1, including 0 from ofText, shows the content.
        return getContent();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is type, title, content, hint, link; the Parcel constructor reads in the
        // same order, and changing one side alone would put strings into the wrong fields.
        dest.writeInt(this.type);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.hint);
        dest.writeString(this.link);
    }

    public MessageItem() {
    }

    public MessageItem(Parcel in) {
        this.type = in.readInt();
        // A null string written by writeToParcel comes back as null, so title, content and hint
        // can be null here despite their "" defaults.
        this.title = in.readString();
        this.content = in.readString();
        this.hint = in.readString();
        this.link = in.readString();
    }

    public static final Parcelable.Creator<MessageItem> CREATOR = new Parcelable.Creator<MessageItem>() {
        @Override
        public MessageItem createFromParcel(Parcel source) {
            return new MessageItem(source);
        }

        @Override
        public MessageItem[] newArray(int size) {
            return new MessageItem[size];
        }
    };
}
