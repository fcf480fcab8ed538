/*
 * Wraps one stored bug submission and picks how to parse its description. create derives
 * sourceType from a marker value kept in the image-url field and then builds detail from that
 * type; getText and getImageUrls just pass through to detail. Local video paths are kept apart as
 * one string joined by '|'.
 */
package bug.report.content;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class BugSubmission extends BugContent {
    public int sourceType;
    private String szLocalVideo;
    private String szBugDesc;
    private String szImgUrl;
    public BugContent detail;

    public BugSubmission(String szDesc, String szImageUrl, String szLocalVideo) {
        this.szBugDesc = szDesc;
        this.szImgUrl = szImageUrl;
        this.szLocalVideo = szLocalVideo;
    }

    /**
     * Order matters: buildContent switches on sourceType, so it is set first; with the constructor
     * alone, sourceType stays 0 and detail stays null.
     */
    public static BugSubmission create(String szDesc, String szImageUrl, String szLocalVideo) {
        BugSubmission submission = new BugSubmission(szDesc, szImageUrl, szLocalVideo);
        submission.sourceType = submission.getSourceType();
        submission.detail = submission.buildContent();
        return submission;
    }

    @Override
    public String getText() {
        return detail == null ? "" : detail.getText();
    }

    @Override
    public List<String> getImageUrls() {
        // Without detail an empty list is returned; otherwise detail's own result, which is null
        // for text and task content.
        return detail == null ? Collections.<String>emptyList() : detail.getImageUrls();
    }

    /**
     * Type 1 parses the description as a task JSON list, type 2 as H5 content with szImgUrl
     * choosing list or object format, and any other type keeps it as plain text.
     */
    public final BugContent buildContent() {
        switch (sourceType) {
            case 1:
                return TaskBugContent.fromJson(szBugDesc);
            case 2:
                return H5BugContent.parseContent(szBugDesc, szImgUrl);
            default:
                return TextBugContent.create(szBugDesc);
        }
    }

    public BugContent getDetail() {
        return detail;
    }

    public int getSourceType() {
        //1 代表h5 上报, 9 代表h5原生上报
        //10代表任务上报
        //否则为文本上报
        int sourceType;
        // Example: szImgUrl "9" gives type 2, and H5BugContent then reads the description as a
        // JSON object; "1" gives type 2 read as an item list; "10" gives type 1.
        if ("1".equalsIgnoreCase(szImgUrl) || "9".equalsIgnoreCase(szImgUrl)) {
            sourceType = 2;//h5
        } else if ("10".equalsIgnoreCase(szImgUrl)) {
            sourceType = 1;//任务式上报
        } else {
            sourceType = 0;
        }
        return sourceType;
    }

    public List<String> getLocalVideos() {
        if (!TextUtils.isEmpty(szLocalVideo)) {
            // E.g. "a.mp4|b.mp4" gives two paths in a fixed-size list; an empty or null field
            // gives an empty list.
            return Arrays.asList(szLocalVideo.split("\\|"));
        }
        return Collections.emptyList();
    }
}
