/*
 * Runs one signal task: it hands the task's message, as a JSON object, to the signal callback
 * registered on TransceiverManager and records the outcome in its report parameters. The
 * constructor fills every report key up front and executeTask overwrites them, so a report carries
 * the same keys whether or not the task ran. The status and errorCode fields hold the task's
 * result.
 */
package com.fensavio.transceiver.transceivertool.task2;

import com.fensavio.transceiver.ResultCodeResolver;
import com.fensavio.transceiver.TransceiverManager;
import com.fensavio.transceiver.transceivertool.code.ErrorCode;
import com.fensavio.transceiver.transceivertool.code.TaskStatus;
import com.fensavio.transceiver.transceivertool.net.IdGenerator;
import com.fensavio.transceiver.transceivertool.net.LogUtil2;
import com.fensavio.transceiver.transceivertool.task3.BaseTask;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Locale;

/**
 * 信号流水：把云端下发的 signal 指令参数（json）交给业务注册的信号回调（resultCallback）
 */
public class SignalPipeTask extends BaseTask {

    public SignalPipeTask(String task_type, long task_id, String task_url, HashMap<String, String> task_msg, String task_scene) {
        this.type = task_type;
        this.scene = task_scene;
        this.taskId = task_id;
        this.url = task_url;
        // The message is copied into a new map, so later changes to the caller's map do not reach
        // the task, and a null message becomes an empty one.
        this.msg = new HashMap<>();
        if (task_msg != null) {
            this.msg.putAll(task_msg);
        }

        this.reportParams = new HashMap<>();
        reportParams.put("taskScene", scene);
        reportParams.put("taskid", String.valueOf(taskId));
        reportParams.put("event_id", IdGenerator.generateId());
        reportParams.put("event_type", type);
        reportParams.put("network_type", "");
        reportParams.put("signal_result", "");
        reportParams.put("event_code", "");
        reportParams.put("event_total_time", "");
    }

    @Override
    public boolean checkParamValid() {
        return msg != null;
    }

    @Override
    public void executeTask() {
        long startTimeStamp = System.currentTimeMillis();
        LogUtil2.logInfo(TAG, String.format(Locale.getDefault(), "TaskId=%d Begin: msg=%s", taskId, msg.toString()));
        reportParams.put("network_type", TransceiverManager.getInstance().networkType);
        ResultCodeResolver callback = TransceiverManager.getInstance().resultCallback;
        // A signal pipe turned off in the control config and a missing callback fail the same way,
        // with 4001 and FAILED, without calling anything.
        if (!TransceiverManager.getInstance().getControlConfig().isSignalpipeEnabled() || callback == null) {
            LogUtil2.logError(TAG, String.format(Locale.getDefault(), "TaskId=%d Failed: no signal callback", taskId));
            errorCode = ErrorCode.ERROR_REPORTER_UNAVAIL.getCode();
            status = TaskStatus.FAILED.getValue();
        } else {
            try {
                // Each entry of the message becomes a JSON string field; whatever int the callback
                // returns is reported as signal_result, and the task counts as done.
                int result = callback.resolve(new JSONObject(msg).toString());
                reportParams.put("signal_result", String.valueOf(result));
                errorCode = ErrorCode.SUCCESS.getCode();
                status = TaskStatus.DONE.getValue();
            } catch (Exception e) {
                LogUtil2.logError(TAG, "SignalPipeTask Fail:" + e);
                errorCode = ErrorCode.ERROR_REPORTER_EXE_FAIL.getCode();
                status = TaskStatus.FAILED.getValue();
            }
        }
        // These two lines run after both branches, so event_code and the run time in ms are set on
        // success and on failure alike.
        reportParams.put("event_code", String.valueOf(errorCode));
        reportParams.put("event_total_time", String.valueOf(System.currentTimeMillis() - startTimeStamp));
    }
}
