package com.fensavio.transceiver.transceivertool.task3;

import com.fensavio.transceiver.transceivertool.code.ErrorCode;
import com.fensavio.transceiver.transceivertool.code.TaskStatus;
import com.fensavio.transceiver.transceivertool.net.LogUtil2;
import com.fensavio.transceiver.transceivertool.report.ReportManager;

import java.util.HashMap;
import java.util.Locale;

public abstract class BaseTask {

    abstract public boolean checkParamValid();
    abstract public void executeTask();

    public final String TAG = "ENQSDK";
    public int status = TaskStatus.TODO.getValue();
    public long taskId = 0;
    public String type = "";
    public String url = "";
    public HashMap<String, String> msg = null;

    public HashMap<String, String> reportParams = null;

    //已经执行的次数
    public int runCount = 0;
    //错误码
    public int errorCode = ErrorCode.SUCCESS.getCode();

    /**
     * 场景标识
     */
    public String scene = "";

    /**
     * 检查参数
     */
    public boolean validate() {
        if (!checkParamValid()) {
            LogUtil2.logError(TAG, String.format(Locale.getDefault(),
                    "TaskId=%d Failed: checkParamValid false", taskId));
            status = TaskStatus.FAILED.getValue();
            errorCode = ErrorCode.ERROR_PARAM_TASK_INVALID.getCode();
            return false;
        }
        return true;
    }

    /**
     * task上报
     */
    public void report() {
        LogUtil2.logInfo(TAG, "report status=" + status);
        if (status != TaskStatus.UPLOAD.getValue() && status != TaskStatus.REDO.getValue()
                && status != TaskStatus.DOING.getValue() && status != TaskStatus.TODO.getValue()) {
            ReportManager.getInstance().reportEvent(url, reportParams);
            status = TaskStatus.UPLOAD.getValue();
        }
    }

    /**
     * 开始执行
     */
    public boolean begin() {
        /*todo置为doing，doing置为redo，其他状态不可执行*/
        if (this.status == TaskStatus.TODO.getValue()) {
            this.status = TaskStatus.DOING.getValue();
        } else if (this.status == TaskStatus.DOING.getValue()) {
            // A REDO status falls to the else branch, so a task can move from DOING to REDO here
            // only once.
            this.status = TaskStatus.REDO.getValue();
        } else {
            LogUtil2.logError(TAG, String.format(Locale.getDefault(),
                    "TaskId=%d current status %d can not execute here,so this task is discarded!", taskId, status));
            this.status = TaskStatus.FAILED.getValue();
            this.errorCode = ErrorCode.ERROR_STATUS_UNSUPPORT.getCode();
            return false;
        }
        return true;
    }

    /**
     * 检查是否执行超限，超过则返回false
     */
    public boolean checkRunLimit() {
        this.runCount++;
        // The count rises before the test, so calls one through three pass and the fourth returns
        // false with status DISCARD.
        if (this.runCount > 3) {
            LogUtil2.logError(TAG, String.format(Locale.getDefault(), "TaskId=%d Discard: it has run 3 times", taskId));
            this.status = TaskStatus.DISCARD.getValue();
            this.errorCode = ErrorCode.ERROR_TASK_OVER_MAXIMUM.getCode();
            return false;
        }
        return true;
    }

}
