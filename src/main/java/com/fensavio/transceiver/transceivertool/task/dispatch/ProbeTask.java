/*
 * Fetches the probe tasks this client should run and queues them with the TransceiverManager
 * singleton, after a one-time local DNS probe. executeTask first calls probeLocalDns, which may
 * queue an AutoDnsTask. It then either dispatches tasks loaded from TaskCache or posts a request
 * to rttHost and parses the reply through fetchCloudConfig. Both paths go through dispatchTasks,
 * which maps task names to task classes. The singleton fields dnsProbeDomain, localDns, clientIp
 * and lastQueryTime are shared state read and written here. Status, errorCode and reportParams
 * (timings, task count, result code) are filled in for the later report.
 */
package com.fensavio.transceiver.transceivertool.task.dispatch;

import com.fensavio.transceiver.TransceiverManager;
import com.fensavio.transceiver.transceivertool.code.ErrorCode;
import com.fensavio.transceiver.transceivertool.code.TaskStatus;
import com.fensavio.transceiver.transceivertool.model.RequestParams;
import com.fensavio.transceiver.transceivertool.model.Task;
import com.fensavio.transceiver.transceivertool.model.TaskResponse;
import com.fensavio.transceiver.transceivertool.net.HttpClient;
import com.fensavio.transceiver.transceivertool.net.IdGenerator;
import com.fensavio.transceiver.transceivertool.net.LogUtil2;
import com.fensavio.transceiver.transceivertool.net.TaskCache;
import com.fensavio.transceiver.transceivertool.task3.BaseTask;
import com.fensavio.transceiver.transceivertool.logcat.LogcatUploadTask;
import com.fensavio.transceiver.transceivertool.task.NetQualityTask;
import com.fensavio.transceiver.transceivertool.task.PingTask;
import com.fensavio.transceiver.transceivertool.task.RangeDownloadTask;
import com.fensavio.transceiver.transceivertool.task.TraceRouteTask;
import com.fensavio.transceiver.transceivertool.task2.SignalPipeTask;
import com.fensavio.transceiver.transceivertool.upload.ZipUploadTask;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class ProbeTask extends BaseTask {

    public ProbeTask(String taskType, long id,
                     String requestUrl, HashMap<String, String> requestMsg, String scene) {
        this.type = taskType;
        this.scene = scene;
        this.taskId = id;
        this.url = requestUrl;
        this.msg = new HashMap<>();
        this.msg.putAll(requestMsg);
        this.reportParams = new HashMap<>();
        // Stays empty unless fetchCloudConfig gets a reply and parses it as a TaskResponse.
        this.reportParams.put("response_code", "");/*httpreqcode*/
        this.reportParams.put("taskScene", scene);
    }

    @Override
    public boolean checkParamValid() {
        // Nothing is checked, so validate() never fails for this task.
        return true;
    }

    /**
     * Posts requestInfo as JSON and returns the number of tasks in the reply, or -1 with errorCode
     * set. ERROR_HTTP_RESP_NULL means there was no reply. ERROR_DATA_INIT_PARSE covers a parse
     * failure and also any exception thrown while dispatching or caching. executeTask reads that
     * errorCode to choose between REDO and FAILED.
     */
    private int fetchCloudConfig(String sampleUrl, String requestInfo) {
        TaskResponse taskResponse = new TaskResponse();
        HttpClient httpClient = new HttpClient();
        httpClient.setConnectTimeout(3000);
        httpClient.setReadTimeout(3000);

        String postRet = httpClient.postJson(sampleUrl, requestInfo);
        LogUtil2.logInfo(TAG, String.format("cloudconfig response:%s", postRet));
        if (postRet != null) {
            try {
                taskResponse.parseJson(new JSONObject(postRet));
                // Recorded before dispatching, so it stays set even when a later step throws and
                // -1 is returned.
                reportParams.put("response_code", String.valueOf(taskResponse.code));
                TransceiverManager.getInstance().clientIp = taskResponse.ip;
                // Dispatch runs before caching, so an exception while dispatching leaves the reply
                // uncached.
                dispatchTasks(taskResponse.tasks);
                /*缓存任务*/
                for (Task task : taskResponse.tasks) {
                    // Every task in the reply is cached under its decimal taskId, including those
                    // past the first ten that dispatchTasks ignores.
                    TaskCache.getInstance().saveTask(String.valueOf(task.taskId), task);
                }
            } catch (Exception ex) {
                LogUtil2.logError(TAG, "Parse Remote response Fail!");
                ex.printStackTrace();
                errorCode  = ErrorCode.ERROR_DATA_INIT_PARSE.getCode();
                return -1;
            }
            // This is the full count, not the dispatched count. For example, a reply with 14 tasks
            // queues 10 and returns 14, which is reported as task_num.
            return taskResponse.tasks.size();
        } else {
            errorCode = ErrorCode.ERROR_HTTP_RESP_NULL.getCode();
            return -1;
        }
    }

    private void dispatchTasks(List<Task> tasks) {
        // Caps dispatch at 10. A list of 14 becomes subList(0, 10), and a list of 3 is dispatched
        // whole.
        int maxTaskNum = Math.min(tasks.size(), 10);
        // 最多10条指令
        List<Task> limitTasks = tasks.subList(0, maxTaskNum);
        for (Task task : limitTasks) {
            // Names match case-insensitively, so "PING" or "Ping" also queue a PingTask. Each
            // branch passes a fixed type string as the task's url.
            if (task.name.compareToIgnoreCase("ping") == 0) {
                TransceiverManager.getInstance().addTask(-1, new PingTask(
                        task.name, task.taskId, "ping",
                        task.params, this.scene));
            } else if (task.name.compareToIgnoreCase("boce") == 0) {
                TransceiverManager.getInstance().addTask(-1, new NetQualityTask(
                        task.name, task.taskId, "boce",
                        task.params, this.scene));
            } else if (task.name.compareToIgnoreCase("httpboce") == 0) {
                TransceiverManager.getInstance().addTask(-1, new RangeDownloadTask(
                        task.name, task.taskId, "httpboce",
                        task.params, this.scene));
            } else if (task.name.compareToIgnoreCase("tracert") == 0) {
                TransceiverManager.getInstance().addTask(-1, new TraceRouteTask(
                        task.name, task.taskId, "tracert",
                        task.params, this.scene));
            } else if (task.name.compareToIgnoreCase("syslog") == 0) {
                TransceiverManager.getInstance().addTask(-1, new LogcatUploadTask(
                        task.name, task.taskId, "syslog",
                        task.params, this.scene));
            } else if (task.name.compareToIgnoreCase("log") == 0) {
                TransceiverManager.getInstance().addTask(-1, new ZipUploadTask(
                        task.name, task.taskId, "log",
                        task.params, this.scene));

            } else if (task.name.compareToIgnoreCase("signal") == 0) {
                TransceiverManager.getInstance().addTask(-1, new SignalPipeTask(
                        task.name, task.taskId, "signal",
                        task.params, this.scene));
            } else {
                // An unknown name is only logged; it does not change this task's status or
                // errorCode.
                LogUtil2.logInfo(TAG, String.format("unsupport task type %s", task.name));
            }
        }
    }

    /**
     * Returns the milliseconds spent in getByName, or 0 when skipped. It does its work only while
     * dnsProbeDomain is null. It builds a random name under a fixed suffix, resolves it through
     * the system resolver, and on success queues an AutoDnsTask. That task's checkParamValid needs
     * the dnsProbeDomain set here.
     */
    private long probeLocalDns() {
        /*没有dnsProbeDomain时，用随机前缀+固定后缀生成域名作为dnsProbeDomain，并用本地DNS解析探测耗时*/
        if (TransceiverManager.getInstance().dnsProbeDomain == null) {
            String randomstr = IdGenerator.generate();
            String randomUrl = String.format("%s.%s", randomstr, "dns-probe.example");
            // The dnsProbeDomain is set even when the lookup below is skipped or fails, so this probe
            // never repeats.
            TransceiverManager.getInstance().dnsProbeDomain = randomUrl;
            /*已有localDns时不再探测*/
            if ((TransceiverManager.getInstance().localDns != null && TransceiverManager.getInstance().localDns.length() > 1)) {
                // A localDns already longer than one character skips the lookup. The fresh
                // dnsProbeDomain still stays set.
                return 0;
            }
            LogUtil2.logInfo(TAG, String.format("randomUrl = %s", randomUrl));
            long bDnsTime = System.currentTimeMillis();
            try {
                // This blocks until resolution ends, so costDns measures the whole lookup.
                InetAddress addr = InetAddress.getByName(randomUrl);
                LogUtil2.logInfo(TAG, "" + addr.toString());

                // Queued only when the lookup returns without throwing; the fixed id 1 is used for
                // every such task.
                AutoDnsTask dnsTask = new AutoDnsTask("dns", 1, "dns", new HashMap<>(), this.scene);
                TransceiverManager.getInstance().addTask(-1, dnsTask);
            } catch (Exception ex) {
                // Any exception ends up here, not only a timeout, and then no AutoDnsTask is
                // queued.
                LogUtil2.logInfo(TAG, "InetAddress.getByName timeout");
            }
            long eDnsTime = System.currentTimeMillis();
            // For example, a lookup from t=1000 to t=1120 gives costDns 120, reported as
            // ldns_time.
            long costDns = eDnsTime - bDnsTime;
            LogUtil2.logInfo(TAG, String.format(Locale.getDefault(),"getByName cost time is %d", costDns));
            return costDns;
        }
        return 0;
    }

    @Override
    public void executeTask() {
        long bTimeStamp = System.currentTimeMillis();
        LogUtil2.logInfo(TAG, String.format(Locale.getDefault(),
                "TaskId=%d Begin: msg=%s,startTimeStamp=%d", taskId, this.msg.toString(), bTimeStamp));
        //先进行dns探测
        long costDns = probeLocalDns();
        LogUtil2.logVerbose(TAG, String.valueOf(costDns));

        int taskNum = 0;
        // 从缓存获取tasks
        ArrayList<Task> tasks = TaskCache.getInstance().loadTasks();
        // 优先本地缓存的任务
        if ((tasks != null) && (tasks.size() > 0)
                && (TransceiverManager.getInstance().lastQueryTime == 0)) {
            taskNum = tasks.size();
            dispatchTasks(tasks);
            status = TaskStatus.DONE.getValue();
            errorCode = ErrorCode.SUCCESS.getCode();
        } else {
            RequestParams request = new RequestParams(this.scene);

            String sampleUrl =
                    String.format("https://%s/%s", TransceiverManager.getInstance().rttHost, "enq/probe_server");
            String requestInfo = request.toJson();

            // With no request body, nothing is sent; the task is FAILED and taskNum stays 0.
            if (requestInfo == null) {
                LogUtil2.logError(TAG, String.format(Locale.getDefault(),
                        "Taskid=%d Failed,generate request info failed ", taskId));
                this.status = TaskStatus.FAILED.getValue();
                errorCode = ErrorCode.ERROR_PARAM_REQ_INVALID.getCode();
            } else {
                LogUtil2.logInfo(TAG, String.format(Locale.getDefault(),
                        "Taskid=%d  request_info:%s ", taskId, requestInfo));
                taskNum = fetchCloudConfig(sampleUrl, requestInfo);
                if(taskNum == -1) {
                    // A missing reply marks the task REDO so it can be run again. A parse or
                    // dispatch failure marks it FAILED.
                    if (errorCode == ErrorCode.ERROR_HTTP_RESP_NULL.getCode()) {
                        this.status = TaskStatus.REDO.getValue();
                        LogUtil2.logError(TAG, String.format(Locale.getDefault(),
                                "Taskid=%d Failed,response info is null ", taskId));
                    } else {
                        this.status = TaskStatus.FAILED.getValue();
                        LogUtil2.logError(TAG, String.format(Locale.getDefault(),
                                "Taskid=%d Failed,parse response info failed ", taskId));
                    }
                } else {
                    // Counts as success even when the reply holds zero tasks.
                    status = TaskStatus.DONE.getValue();
                    errorCode = ErrorCode.SUCCESS.getCode();
                }
            }
        }
        long eTimeStamp = System.currentTimeMillis();
        long costTimes = eTimeStamp - bTimeStamp;
        LogUtil2.logInfo(TAG, String.format(Locale.getDefault(),"process done,cost %dms,errorCode=%d", costTimes, this.errorCode));
        this.reportParams.put("task_num", String.valueOf(taskNum));
        this.reportParams.put("ldns_time", String.valueOf(costDns));
        // This is the total minus the DNS time, so it also includes cache loading and dispatch.
        // For example, a total of 900 and a DNS time of 120 give 780.
        this.reportParams.put("http_time", String.valueOf(costTimes - costDns));
        this.reportParams.put("event_code", String.valueOf(this.errorCode));
        this.reportParams.put("event_total_time", String.valueOf(costTimes));
        // Set on every outcome, including failures, so later runs fetch from the server while this
        // stays nonzero.
        TransceiverManager.getInstance().lastQueryTime = System.currentTimeMillis();
    }
}
