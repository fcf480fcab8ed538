/*
 * Describes one feedback task and which media kinds its feedback may carry, stored in
 * mFeedbackSupport as a bit mask of text, image and video flags. Instances come from three
 * sources: create (explicit values plus a '|'-separated support string), parse (Gson JSON, reading
 * szFeedBack), or a Parcel. toJson writes all fields back through Gson, and supportsImage and
 * supportsVideo read the mask. The Parcel constructor must read fields in exactly the order
 * writeToParcel writes them.
 */
package app.game.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.regex.PatternSyntaxException;

public class FeedbackTask implements Parcelable {

    public String mTaskName;
    public int mVersionId;
    public int mProductId;
    public int mTaskId;
    public String mDesc;
    public String mImageUrls;

    private static final int TYPE_ADD = 0;
    private static final int TYPE_MODIFY = 1;
    /**
     * Bit flags combined with |; for example, text|image|video gives 0x7.
     */
    private static final int FEEDBACK_SUPPORT_TEXT = 0x1;
    private static final int FEEDBACK_SUPPORT_IMAGE = 0x2;
    private static final int FEEDBACK_SUPPORT_VIDEO = 0x4;

    public String mLocalVideos;
    private int mType; // 0=新增,1=修改
    private int mFeedbackSupport = FEEDBACK_SUPPORT_TEXT; // 默认支持文本
    public int pTaskUseType;
    public long mBugId;
    public String mTemplate;
    public String mTitle;

    public FeedbackTask() {
    }

    /**
     * Starts from text-only support, then adds the image flag for each piece equal to '1' and the
     * video flag for each '2'; other pieces are ignored. For example, '1|2' gives 0x1|0x2|0x4 =
     * 0x7, '2' gives 0x5, and null keeps 0x1. The task is always marked as new (TYPE_ADD).
     */
    public static FeedbackTask create(String name, int versionId, int productId, int id, int pTaskUseType, String template, String feedback) {
        FeedbackTask feedbackTask = new FeedbackTask();
        feedbackTask.mTaskName = name;
        feedbackTask.mVersionId = versionId;
        feedbackTask.mProductId = productId;
        feedbackTask.mTaskId = id;
        feedbackTask.pTaskUseType = pTaskUseType;
        feedbackTask.mTemplate = template;

        feedbackTask.mFeedbackSupport = FEEDBACK_SUPPORT_TEXT;
        if(feedback != null) {
            try {
                String[] strs = feedback.split("\\|");
                for(String str : strs) {
                    if("1".equals(str)) {
                        feedbackTask.mFeedbackSupport |= FEEDBACK_SUPPORT_IMAGE;
                    }
                    if("2".equals(str)) {
                        feedbackTask.mFeedbackSupport |= FEEDBACK_SUPPORT_VIDEO;
                    }
                }

            } catch( PatternSyntaxException ex) {
                // 不处理
            }
        }

        feedbackTask.mType = TYPE_ADD; // 新增
        return feedbackTask;
    }

    public static FeedbackTask parse(String taskObj) {
        FeedbackTask feedbackTask = new Gson().fromJson(taskObj, FeedbackTask.class);
        // An empty or absent szFeedBack allows every kind, setting the mask to 0x7 whatever the
        // JSON held in mFeedbackSupport.
        if(TextUtils.isEmpty(feedbackTask.szFeedBack)) {
            feedbackTask.mFeedbackSupport = FEEDBACK_SUPPORT_TEXT | FEEDBACK_SUPPORT_IMAGE | FEEDBACK_SUPPORT_VIDEO;
        } else {
            // Otherwise, flags are ORed onto whatever mFeedbackSupport Gson left: the JSON value
            // if present, else the text-only default from the field initializer, which runs
            // because Gson uses the public no-arg constructor.
            try {
                String[] strs = feedbackTask.szFeedBack.split("\\|");
                for(String str : strs) {
                    if("1".equals(str)) {
                        feedbackTask.mFeedbackSupport |= FEEDBACK_SUPPORT_IMAGE;
                    }
                    if("2".equals(str)) {
                        feedbackTask.mFeedbackSupport |= FEEDBACK_SUPPORT_VIDEO;
                    }
                }

            } catch( PatternSyntaxException ex) {
                // 不处理
            }
        }
        return feedbackTask;
    }

    public boolean isModify() {
        return TYPE_MODIFY == mType;
    }

    /**
     * A version id of 0 or below counts as no version.
     */
    public boolean hasVersion() {
        return mVersionId > 0;
    }

    public boolean supportsImage() {
        return (mFeedbackSupport & FEEDBACK_SUPPORT_IMAGE) != 0;
    }

    public boolean supportsVideo() {
        return (mFeedbackSupport & FEEDBACK_SUPPORT_VIDEO) != 0;
    }

    public String szFeedBack;

    /**
     * Gson writes the private fields too, including mType and mFeedbackSupport, so parse can read
     * this output back; parse then recomputes the mask from szFeedBack as described there.
     */
    public String toJson() {
        return new Gson().toJson(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTaskName);
        dest.writeInt(mVersionId);
        dest.writeInt(mProductId);
        dest.writeInt(mTaskId);
        dest.writeString(mTemplate);

        dest.writeLong(mBugId);
        dest.writeString(mTitle);
        dest.writeString(mDesc);
        dest.writeString(mImageUrls);
        dest.writeString(mLocalVideos);
        dest.writeInt(mType);
        dest.writeInt(mFeedbackSupport);

        dest.writeInt(pTaskUseType);
    }

    public static final Creator<FeedbackTask> CREATOR = new Creator<FeedbackTask>() {
        @Override
        public FeedbackTask createFromParcel(Parcel source) {
            return new FeedbackTask(source);
        }

        @Override
        public FeedbackTask[] newArray(int size) {
            return new FeedbackTask[size];
        }
    };

    /**
     * Reads fields in the same order writeToParcel writes them; reordering either side alone
     * shifts every following value.
     */
    public FeedbackTask(Parcel source) {
        mTaskName = source.readString();
        mVersionId = source.readInt();
        mProductId = source.readInt();
        mTaskId = source.readInt();
        mTemplate = source.readString();
        mBugId = source.readLong();
        mTitle = source.readString();
        mDesc = source.readString();
        mImageUrls = source.readString();
        mLocalVideos = source.readString();
        mType = source.readInt();
        mFeedbackSupport = source.readInt();
        pTaskUseType = source.readInt();
    }
}
