/*
 * Pairs a task ID with a count; plain data with no logic.
 */
package com.tencent.mirora.model.bean;

public class VerMyTaskBean {

    public int iTaskID;
    public int cnt;
}
