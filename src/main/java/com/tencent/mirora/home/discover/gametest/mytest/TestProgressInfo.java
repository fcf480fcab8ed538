/*
 * Agreement flag and per-task statuses that the recruit row reads.
 */
package com.tencent.mirora.home.discover.gametest.mytest;

import java.util.List;

public class TestProgressInfo {
    public boolean bPassCerti;
    public List<TaskStatus> taskStatArr;
}
