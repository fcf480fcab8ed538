/*
 * Content of a message sent from this side: one of the TYPE constants, a share type string
 * matching the SHARE_TYPE constants, share fields, image and video paths, URLs and sizes, and a
 * send progress value.
 */
package com.tencent.xfcg.biz.danmu.bean;

public class DanmuSendSelfBean {
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_IMAGE = 2;
    public static final int TYPE_SHARE_ACTIVITY = 3;

    public static final String SHARE_TYPE_TEST = "test";
    public static final String SHARE_TYPE_ACTIVITY = "activity";
    public static final String SHARE_TYPE_USER = "user";
    public String shareType; //分享类型，test（内测群）、activity（活动）、user（个人主页）
    public int typeId;   //ID
    public String shareContent; //内容
    public String shareTitle;
    public String shareLink;
    public String shareIcon;


    public String snapPath;//图片
    public int snapWidth;//图片
    public int snapHeight;//图片
    public String snapUrl;//图片
    public String videoPath;
    public int videoSize;
    public String videoUrl;
    public int sendProgress;

    /**
     * When this bean has a snapPath or videoPath, equality compares the concatenated path strings
     * of both beans. For example, snap "a" with a null video gives "anull", while a null snap with
     * video "a" gives "nulla", so those two differ. Without either path, equality falls back to
     * identity.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof DanmuSendSelfBean)){
            return false;
        }
        DanmuSendSelfBean that = (DanmuSendSelfBean) obj;
        if (this.snapPath != null || this.videoPath != null) {
            return (this.snapPath  + this.videoPath ).equals(that.snapPath + that.videoPath  );
        }else{
            return super.equals(obj);
        }
    }
}
