/*
 * Describes one share: its kind, title, text, link, icon, media paths and URLs, snapshot size and
 * upload progress. Equality and hashing use only snapPath and videoPath.
 */
package app.game.model;

import androidx.annotation.Nullable;

public class ShareBean {
    public static final String SHARE_TYPE_TEST = "test";
    public static final String SHARE_TYPE_USER = "user";
    public static final String SHARE_TYPE_ACTIVITY = "activity";

    public static final String CHECK_SUCCESS = "checkState_Check0";

    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_IMAGE = 2;
    public static final int TYPE_SHARE_ACTIVITY = 3;
    public int typeId;
    public String shareType;
    public String videoPath;
    public String videoUrl;
    public String snapUrl;
    public String snapPath;
    public int snapWidth;
    public int snapHeight;
    public String shareTitle;
    public String shareContent;
    public String shareLink;
    public String shareIcon;
    public int videoSize; //视频大小

    // 上传进度
    public int sendProgress;

    @Override
    public boolean equals(@Nullable Object obj) {
        if (  !(obj instanceof ShareBean)) {
            return false;
        }

        // With neither path set on this bean, equality falls back to identity and the other bean's
        // paths are not examined.
        if (snapPath == null && videoPath == null) {
            return super.equals(obj);
        }

        // A null path concatenates as the text null, so snapPath a.png with no video gives
        // a.pngnull and matches another bean with the same snapPath and a null videoPath.
        ShareBean b = (ShareBean) obj;

        // Concatenation can match different splits, e.g. "a"+"bc" equals "ab"+"c"; hashCode uses
        // the same concatenation.
        return (snapPath + videoPath).equals(b.snapPath + b.videoPath);
    }

    @Override
    public int hashCode() {
        // Changing either path changes the hash, so set both paths before the bean goes into a
        // hash-based collection.
        return (snapPath + videoPath).hashCode();
    }

}
