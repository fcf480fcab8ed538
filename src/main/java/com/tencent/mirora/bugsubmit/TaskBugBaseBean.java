/*
 * Common read-only view of a bug report that each source-specific bean implements.
 */
package com.tencent.mirora.bugsubmit;

import java.util.List;

public abstract class TaskBugBaseBean {
    public abstract int getSourceType();

    public abstract CharSequence getSummary();

    public abstract String getDesc();

    public abstract List<String> getImages();

    public abstract List<String> getVideos();
}
