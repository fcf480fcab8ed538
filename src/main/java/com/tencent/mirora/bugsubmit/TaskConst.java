/*
 * Integer codes shared by the bug beans. Source types choose which bean parses a report, and bug
 * types tag entries of the old app list.
 */
package com.tencent.mirora.bugsubmit;

public class TaskConst {
    // 反馈来源
    public static final int SOURCE_TYPE_WEB = 0;
    public static final int SOURCE_TYPE_H5 = 1;
    public static final int SOURCE_TYPE_APP = 2;

    // 问题类型
    public static final int BUG_TYPE_TEXT = 0;
    public static final int BUG_TYPE_IMAGE = 1;
    public static final int BUG_TYPE_AUDIO = 2;
    public static final int BUG_TYPE_VIDEO = 3;
    public static final int BUG_TYPE_ENV = 4;
    public static final int BUG_TYPE_LOG = 5;
}
