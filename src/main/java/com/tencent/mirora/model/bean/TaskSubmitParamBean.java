/*
 * Carries the parameters of a task feedback submission, either a new one built from task data or
 * an edit of an existing feedback, between screens as a Parcelable or as JSON. The bit mask
 * mFeedbackSupport records which media the form accepts besides text, and supportImage and
 * supportVideo read it back. mType separates add from modify and is read through forModify.
 * Because the no-arg constructor is private, instances come from the two create methods, fromJson
 * or CREATOR.
 */
package com.tencent.mirora.model.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.regex.PatternSyntaxException;

public class TaskSubmitParamBean implements Parcelable {
    private static final int TYPE_MODIFY = 1;
    private static final int TYPE_ADD = 0;

    /**
     * Bit flags that are OR-ed into mFeedbackSupport. Text is the starting value, so 7 means text,
     * image and video.
     */
    private static final int FEEDBACK_SUPPORT_TEXT = 1;
    private static final int FEEDBACK_SUPPORT_IMAGE = 1<<1;
    private static final int FEEDBACK_SUPPORT_VIDEO = 1<<2;

    public String mTaskName;
    public int mVersionId;
    public int mProductId;
    public int mTaskId;
    public String mTemplate;
    private int mFeedbackSupport = FEEDBACK_SUPPORT_TEXT;
    public int pTaskUseType; // iUseType   0 体验问卷， 1，//公测(4)/技术测试(3)/删档测试(2)/开发测试(1)/常规版本更新(0)，
    /**
     * Raw "|"-separated media list that fromJson reads. It is not written to the Parcel, so only
     * the computed mask survives a Parcel round trip.
     */
    public String szFeedBack;

    public long mBugId;
    public String mTitle;
    public String mDesc;

    private int mType;

    // feedback image , separated by ','
    public String mImageUrls;
    // feedback video , separated by ','
    public String mLocalVideos;

    private TaskSubmitParamBean() {}


    /**
     * Reads in exactly the order writeToParcel writes, and szFeedBack is not part of that format.
     */
    protected TaskSubmitParamBean(Parcel in) {
        this.mTaskName = in.readString();
        this.mVersionId = in.readInt();
        this.mProductId = in.readInt();
        this.mTaskId = in.readInt();
        this.mTemplate = in.readString();
        this.mBugId = in.readLong();
        this.mTitle = in.readString();
        this.mDesc = in.readString();
        this.mImageUrls = in.readString();
        this.mLocalVideos = in.readString();
        this.mType = in.readInt();
        this.mFeedbackSupport = in.readInt();
        this.pTaskUseType = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order must match the Parcel constructor field for field; changing one side alone shifts
     * every later read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mTaskName);
        dest.writeInt(this.mVersionId);
        dest.writeInt(this.mProductId);
        dest.writeInt(this.mTaskId);
        dest.writeString(this.mTemplate);
        dest.writeLong(this.mBugId);
        dest.writeString(this.mTitle);
        dest.writeString(this.mDesc);
        dest.writeString(this.mImageUrls);
        dest.writeString(this.mLocalVideos);
        dest.writeInt(this.mType);
        dest.writeInt(this.mFeedbackSupport);
        dest.writeInt(this.pTaskUseType);
    }

    public static final Creator<TaskSubmitParamBean> CREATOR = new Creator<TaskSubmitParamBean>() {
        @Override
        public TaskSubmitParamBean createFromParcel(Parcel in) {
            return new TaskSubmitParamBean(in);
        }

        @Override
        public TaskSubmitParamBean[] newArray(int size) {
            return new TaskSubmitParamBean[size];
        }
    };

    /**
     * Add-mode factory. feedBack is split on "|": each "1" turns on image, each "2" turns on
     * video, and other tokens are ignored. For example, "1|2" gives 1|2|4 = 7, "2" gives 5, and
     * null or "" leaves text only (1). The pipe is escaped because a bare "|" in a regex is an
     * alternation that matches empty strings.
     */
    public static TaskSubmitParamBean create(String taskName, int versionId, int productId, int taskId, int iUseType, String template, String feedBack) {
        TaskSubmitParamBean bean = new TaskSubmitParamBean();
        bean.mTaskName = taskName;
        bean.mVersionId = versionId;
        bean.mProductId = productId;
        bean.mTaskId = taskId;
        bean.pTaskUseType = iUseType;
        bean.mTemplate = template;
        bean.mFeedbackSupport = FEEDBACK_SUPPORT_TEXT;
        if (!TextUtils.isEmpty(feedBack)) {
            try {
                String[] fbs = feedBack.split("\\|");
                for (String s : fbs) {
                    if ("1".equals(s)) {
                        bean.mFeedbackSupport |= FEEDBACK_SUPPORT_IMAGE;
                    }
                    if ("2".equals(s)) {
                        bean.mFeedbackSupport |= FEEDBACK_SUPPORT_VIDEO;
                    }

                }
            } catch (PatternSyntaxException e) {
            }
        }
        bean.mType = TYPE_ADD;
        return bean;
    }

    /**
     * Gson fills fields by name, private ones included. An empty szFeedBack turns on all three
     * media (7). Otherwise "1" and "2" tokens are OR-ed into the mask Gson left, which is the
     * initial 1 unless the JSON carries mFeedbackSupport, so "1" gives 3. json must parse to an
     * object, because bean is dereferenced right away.
     */
    public static TaskSubmitParamBean fromJson(String json) {
        TaskSubmitParamBean bean = new Gson().fromJson(json, TaskSubmitParamBean.class);
        if (TextUtils.isEmpty(bean.szFeedBack)) {
            bean.mFeedbackSupport = FEEDBACK_SUPPORT_TEXT | FEEDBACK_SUPPORT_IMAGE | FEEDBACK_SUPPORT_VIDEO;
        } else {
            try {
                String[] fbs = bean.szFeedBack.split("\\|");
                for (String s : fbs) {
                    if ("1".equals(s)) {
                        bean.mFeedbackSupport |= FEEDBACK_SUPPORT_IMAGE;
                    }
                    if ("2".equals(s)) {
                        bean.mFeedbackSupport |= FEEDBACK_SUPPORT_VIDEO;
                    }
                }
            } catch (PatternSyntaxException e) {
            }
        }
        return bean;
    }

    /**
     * Gson writes every non-static, non-transient field, private ones included, so fromJson reads
     * mType and the mask back.
     */
    public String toJson() {
        return  new Gson().toJson(this);
    }

    /**
     * Modify-mode factory for an existing feedback. All media are allowed (7), and mVersionId
     * stays 0, so isVersionTask returns false for such beans.
     */
    public static TaskSubmitParamBean create(String taskName, long feedbackId, int useType, String title, String desc, String images, String video) {
        TaskSubmitParamBean bean = new TaskSubmitParamBean();
        bean.mTaskName = taskName;
        bean.mBugId = feedbackId;
        bean.pTaskUseType = useType;
        bean.mTitle = title;
        bean.mDesc = desc;
        bean.mImageUrls = images;
        bean.mLocalVideos = video;
        bean.mFeedbackSupport = FEEDBACK_SUPPORT_TEXT | FEEDBACK_SUPPORT_IMAGE | FEEDBACK_SUPPORT_VIDEO;
        bean.mType = TYPE_MODIFY;
        return bean;
    }

    public boolean forModify() {
        return TYPE_MODIFY == mType;
    }

    public boolean isVersionTask() {
        return mVersionId > 0;
    }

    /**
     * Tests one bit, so mask 5 gives false here and true from supportVideo.
     */
    public boolean supportImage() {
        return (mFeedbackSupport & FEEDBACK_SUPPORT_IMAGE) != 0;
    }

    public boolean supportVideo() {
        return (mFeedbackSupport & FEEDBACK_SUPPORT_VIDEO) != 0;
    }

}
