/*
 * Base for the network command tasks: public fields hold the task id, name, type, input data,
 * result map, run count, status and error code, and subclasses supply parameter checking and
 * execution. Each guard method (checkExecuteNum, checkState, checkPramaResult) returns false after
 * setting status and errorCode to a failure value. reportResult sends the result map only once a
 * task has left the in-progress statuses, then marks it UPLOAD so that a second call sends
 * nothing.
 */
package com.fensavio.transceiver.transceivertool.command;

import com.fensavio.transceiver.transceivertool.constant.ErrorCode;
import com.fensavio.transceiver.transceivertool.constant.TaskStatus;
import com.fensavio.transceiver.transceivertool.report.ReportBase;
import com.fensavio.transceiver.transceivertool.util.LogUtil;

import java.util.HashMap;
import java.util.Locale;

public abstract class TNetCommandTask {
    public final String tag="ENQSDK";
    public int status= TaskStatus.TODO.getKey();
    public long taskID=0;
    public String name = "";
    public String type = "";
    public HashMap<String,String> data = null;
    public HashMap<String,String> result = null;
    public int executeCount = 0;
    public int errorCode = ErrorCode.SUCCESS.getKey();
    public String taskScene = "";


    /**
     * 检查参数 是否正确
     * @return
     */
    public abstract boolean checkParamValid();


    /**
     * 消耗任务次数
     * @return
     */
    public boolean checkExecuteNum() {
        // The count is raised before the check, so calls one to three return true and the fourth
        // marks the task DISCARD; the count keeps growing on any later call.
        executeCount++;
        if(executeCount > 3) {
            LogUtil.e(tag,String.format(Locale.getDefault(),"TaskId=%d Discard: it has run 3 times",taskID));
            status = TaskStatus.DISCARD.getKey();
            errorCode = ErrorCode.ERROR_TASK_OVER_MAXIMUM.getKey();
            return false;
        }
        return true;
    }

    public boolean checkState() {
        if(this.status == TaskStatus.TODO.getKey()) {
            this.status = TaskStatus.DOING.getKey();
        } else if(this.status == TaskStatus.DOING.getKey()) {
            this.status = TaskStatus.REDO.getKey();
        } else {
            LogUtil.e(tag,String.format(Locale.getDefault(),"TaskId=%d current status %d can not execute here,so this task is discarded!",taskID,this.status));
            status = TaskStatus.FAILED.getKey();
            errorCode = ErrorCode.ERROR_STATUS_UNSUPPORT.getKey();
            return false;
        }
        return true;
    }

    /**
     * 执行任务
     */
    public abstract void executeTask();

    /**
     * 任务结果回报给TDM
     */
    public void reportResult() {
        LogUtil.i(tag,"report status=" + status);
        if(status == TaskStatus.UPLOAD.getKey() || status == TaskStatus.REDO.getKey() || status == TaskStatus.DOING.getKey()  || status == TaskStatus.TODO.getKey()) {

        } else {
            //数据上报
            ReportBase.getInstance().report2Tdm(type,result);
            status = TaskStatus.UPLOAD.getKey();
        }
    }

    /**
     * 参数检查，不对则回报参数错误
     * @return
     */
    public boolean checkPramaResult() {
        // Wraps the subclass check so that a false result also sets FAILED and the
        // invalid-parameter error code.
        if(!checkParamValid()) {
            LogUtil.e(tag,String.format(Locale.getDefault(),"TaskId=%d Failed: checkParamValid false",taskID));
            status = TaskStatus.FAILED.getKey();
            errorCode = ErrorCode.ERROR_PARAM_TASK_INVALID.getKey();
            return false;
        }
        return true;
    }
}
