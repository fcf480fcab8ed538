/*
 * Groups one version task with its comment, valid-feedback and own-feedback counts.
 */
package com.tencent.mirora.model.bean;

public class TaskDetailBean {
    public VersionTaskBean task;
    public long commentCount;
    public long validFeedbackCount;
    public int myFeedbackCount;
}
