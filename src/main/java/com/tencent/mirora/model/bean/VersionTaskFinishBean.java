/*
 * Holds a finished task's id, type, name and front-task flag.
 */
package com.tencent.mirora.model.bean;

public class VersionTaskFinishBean {

    public long iTaskID = 0;
    public int iTaskType;
    public String szTaskName;
    // 是否前置任务  返回1前置任务  0普通任务
    public int finish;

}
