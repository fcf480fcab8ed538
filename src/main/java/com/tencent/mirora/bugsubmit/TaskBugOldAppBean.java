/*
 * One entry of the old app bug list: a TaskConst bug type code plus its content.
 */
package com.tencent.mirora.bugsubmit;

public class TaskBugOldAppBean {
    public int type;
    public String content;

    public TaskBugOldAppBean(int type, String content) {
        this.type = type;
        this.content = content;
    }
}
