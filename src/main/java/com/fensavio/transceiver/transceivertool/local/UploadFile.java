/*
 * Validates an upload request, then uploads the named file on a pooled thread by asking the server
 * for an upload token, zipping the file and PUTting the archive to the host the server returned.
 * exceuteLocalTask runs checkParam and queues an AsyncTask; AsyncTask.run walks through the steps
 * and stops at the first failure. parseResp, through TaskConfig.parseJson, fills the cosUrl and
 * cosAccessCode fields that the later putFile call reads, so it has to succeed first. Each outcome
 * is sent to the callback and to ReportBase from one finally block.
 */
package com.fensavio.transceiver.transceivertool.local;

import com.fensavio.transceiver.TransceiverManager;
import com.fensavio.transceiver.VmpCallback;
import com.fensavio.transceiver.transceivertool.constant.ErrorCode;
import com.fensavio.transceiver.transceivertool.json.CustomPipeReq;
import com.fensavio.transceiver.transceivertool.json.LocalTaskParam;
import com.fensavio.transceiver.transceivertool.report.ReportBase;
import com.fensavio.transceiver.transceivertool.util.CosSigUtil;
import com.fensavio.transceiver.transceivertool.util.FileUtil;
import com.fensavio.transceiver.transceivertool.util.HttpUtil;
import com.fensavio.transceiver.transceivertool.util.LogUtil;
import com.fensavio.transceiver.transceivertool.util.ThreadPoolManager;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadFile implements ILocalTask {
    @Override
    public int exceuteLocalTask(LocalTaskParam task, String taskUuid, VmpCallback callback) {
        int result = checkParam(task.param);
        if (result != ErrorCode.SUCCESS.getKey()) {
            return result;
        }
        // The token endpoint uses https, the manager's baseUrl as host and the path
        // enq/getfiletoken.
        String finalUrl = String.format("https://%s/%s", TransceiverManager.getInstance().baseUrl, "enq/getfiletoken");
        AsyncTask asyncTask = new AsyncTask(finalUrl, task, taskUuid, callback);
        ThreadPoolManager.getInstance().executeTaskByCachedExecutor(asyncTask);
        return ErrorCode.SUCCESS.getKey();
    }

    @Override
    public int checkParam(HashMap<String, String> param) {
        // This is tested first because the package-name check below dereferences the app context,
        // which stays null until the manager is initialised.
        if (TransceiverManager.getInstance().getAppContext() == null) {
            LogUtil.e("ENQSDK", "please init first");
            return ErrorCode.ERROR_DATA_INIT_INVALID.getKey();
        }
        // A filename that is null or only one character long is rejected before any file access.
        if (param.get("filename") == null || param.get("filename").length() < 2) {
            LogUtil.e("ENQSDK", "no filename");
            return ErrorCode.ERROR_PARAM_TASK_INVALID.getKey();
        }
        String canonicalPath;
        try {
            // getCanonicalPath resolves relative parts such as "..", so the check below sees the
            // resolved location rather than the raw string.
            canonicalPath = new File(param.get("filename")).getCanonicalPath();
        } catch (IOException e) {
            LogUtil.e("ENQSDK", "can not upload other app data");
            return ErrorCode.ERROR_PRIVATE_FILE.getKey();
        }
        // A path passes if the package name appears anywhere in it as a substring; for example, a
        // path under the app's own data directory containing the package name passes.
        if (!canonicalPath.contains(TransceiverManager.getInstance().getAppContext().getPackageName())) {
            LogUtil.e("ENQSDK", "can not upload other app data");
            return ErrorCode.ERROR_PRIVATE_FILE.getKey();
        }
        return ErrorCode.SUCCESS.getKey();
    }


    /**
     * One instance per queued task. resCode starts as SUCCESS and is overwritten by the first
     * failing step. cosAccessCode and cosUrl stay null until parseResp succeeds.
     */
    private static class AsyncTask implements Runnable {
        private int resCode = ErrorCode.SUCCESS.getKey();
        private String cosAccessCode;
        private String cosUrl;
        private String uuid;
        private String urlPath;
        private LocalTaskParam rawData;
        private VmpCallback customPipeCallback;

        AsyncTask(String urlPath, LocalTaskParam task, String uuid, VmpCallback cb) {
            this.urlPath = urlPath;
            rawData = task;
            this.uuid = uuid;
            this.customPipeCallback = cb;
        }

        @Override
        public void run() {
            // customResult wraps customPipeApi under the key "localTaskApi", and customPipeApi
            // holds data under "data"; all three are filled only in the finally block.
            JSONObject customResult = new JSONObject();
            JSONObject customPipeApi = new JSONObject();
            JSONObject data = new JSONObject();
            long startTime = System.currentTimeMillis();
            // Stays empty on success, so the callback sees msg "" together with the SUCCESS code.
            String errMsg = "";
            String filename = rawData.param.get("filename");
            try {
                // Every early return below still runs the finally block, so the callback and the
                // report are sent on each exit path.
                if (!FileUtil.checkFileExsits(filename)) {
                    LogUtil.e("ENQSDK", "src file is not existed");
                    resCode = ErrorCode.ERROR_SYSTEM_NO_FILE.getKey();
                    errMsg = "src file is not existed";
                    return;
                }
                // -1.触发请求
                HashMap<String, String> params = new HashMap<>(rawData.param);
                // The size and MD5 go into a copy of the task's params, so rawData.param, which
                // the finally block serialises, keeps only the caller's keys.
                params.put("filesize", String.valueOf(FileUtil.getFileSize(filename)));
                params.put("md5", CosSigUtil.getFileMD5(filename));

                // 0.刷新network
                TransceiverManager.getInstance().refreshNetworkInfo();

                // 1.获取上传地址
                CustomPipeReq req = new CustomPipeReq(params);
                String fileTokenReqStr = req.generatePostParam();
                if (null == fileTokenReqStr) {
                    LogUtil.e("ENQSDK", "generate requestData failed");
                    resCode = ErrorCode.ERROR_PARAM_REQ_INVALID.getKey();
                    errMsg = "generate requestData failed";
                    return;
                }

                LogUtil.i("ENQSDK", String.format("request remote server Data:%s", fileTokenReqStr));
                HttpUtil httpUtil = new HttpUtil();
                // The token request allows 3000 ms to connect but only 1000 ms to read.
                httpUtil.setmConnectTimeout(3000);
                httpUtil.setmReadTimeout(1000);
                String respJson = httpUtil.post(urlPath, fileTokenReqStr);
                if (null == respJson) {
                    LogUtil.e("ENQSDK", "remote server response:null");
                    resCode = ErrorCode.ERROR_HTTP_RESP_NULL.getKey();
                    errMsg = "no response from remote svr";
                    return;
                }

                // the response carries the upload auth codes, so its content is not logged
                LogUtil.i("ENQSDK", "remote server response received");
                // parseResp is the only code that sets cosUrl and cosAccessCode; the putFile call
                // below reads them.
                if (!parseResp(respJson)) {
                    LogUtil.e("ENQSDK", "remote server invalid response");
                    resCode = ErrorCode.ERROR_HTTP_RESP_INVALID.getKey();
                    errMsg = "invalid response";
                    return;
                }

                // 2.zip文件
                String zipfilePath = String.format("%s/%s", FileUtil.getExFileDir(TransceiverManager.getInstance().getAppContext()), "ENQSDK/upload");
                if (!FileUtil.createDirs(zipfilePath)) {
                    LogUtil.e("ENQSDK", "create dir failed");
                    resCode = ErrorCode.ERROR_SYSTEM_NO_FILE.getKey();
                    errMsg = "create dir failed";
                    return;
                }
                // The archive name is built from the task uuid, so uuid "abc" gives
                // uploadFile_abc.zip. A file already at that path aborts the task instead of being
                // overwritten.
                zipfilePath = String.format("%s/uploadFile_%s.zip", zipfilePath, uuid);
                if (FileUtil.checkFileExsits(zipfilePath)) {
                    LogUtil.e("ENQSDK", "zipfile has been existed");
                    resCode = ErrorCode.ERROR_SYSTEM_IO.getKey();
                    errMsg = "create dir failed";
                    return;
                }
                if (!FileUtil.compress(filename, zipfilePath)) {
                    LogUtil.e("ENQSDK", "zipfile has been existed");
                    resCode = ErrorCode.ERROR_SYSTEM_IO.getKey();
                    errMsg = "create dir failed";
                    return;
                }

                // 3.上传到cos
                httpUtil = new HttpUtil();
                httpUtil.setmReadTimeout(3000);
                httpUtil.setmConnectTimeout(3000);
                // putFile's result is read as a status: 0 means no response, 200 means success,
                // and any other value is treated as an auth failure.
                int cosResult = httpUtil.putFile(this.cosUrl, this.cosAccessCode, zipfilePath);
                // The archive is deleted before the status is examined, so the staging file is
                // removed whatever status putFile returns.
                FileUtil.deleteFile(zipfilePath);
                if (0 == cosResult) {
                    LogUtil.d("ENQSDK", "cosServer resp is null");
                    this.resCode = ErrorCode.ERROR_HTTP_RESP_NULL.getKey();
                    errMsg = "cosServer resp is null";
                } else if (200 == cosResult) {
                    LogUtil.d("ENQSDK", "uplod file to cos, ok");
                } else {// auth failed
                    LogUtil.e("ENQSDK", "cosServer response: auth fail");
                    this.resCode = ErrorCode.ERROR_AUTH_COS.getKey();
                    errMsg = "cosServer response: auth fail";
                }

            } catch (Exception e) {
                // Any exception thrown by the steps above ends the task with the unknown-failure
                // code and the exception text as its message.
                resCode = ErrorCode.ERROR_TASK_FAIL_UNKNOWN.getKey();
                errMsg = e.toString();
                LogUtil.e("ENQSDK", String.format("Exception:%s", e.toString()));
            } finally {
                // notify and report the result on every exit
                try {
                    // The code goes into data as a string but into customPipeApi as an int.
                    data.put("result", String.valueOf(resCode));
                    customPipeApi.put("code", resCode);
                    customPipeApi.put("msg", errMsg);
                    customPipeApi.put("param", LocalTaskParam.generateJsonStr(rawData));
                    customPipeApi.put("data", data);
                    customPipeApi.put("cmd", rawData.cmd);
                    customResult.put("localTaskApi", customPipeApi);
                    // The callback is optional; without one, only the report below is sent.
                    if (this.customPipeCallback != null) {
                        this.customPipeCallback.notifySystemInfo(customResult.toString());
                    }
                    // The time is measured from the start of run, so it includes hashing, the
                    // token request, zipping and the upload, but not the time the task waited in
                    // the pool.
                    long executeTime = System.currentTimeMillis() - startTime;
                    HashMap<String, String> report = new HashMap<>();
                    report.put("type", rawData.type);
                    report.put("cmd", rawData.cmd);
                    report.put("name", rawData.name);
                    report.put("param", LocalTaskParam.generateJsonStr(rawData));
                    report.put("taskUuid", uuid);
                    report.put("invokeCode", "");
                    report.put("executeCode", String.valueOf(resCode));
                    report.put("executeTime", String.valueOf(executeTime));
                    report.put("executeResult", data.toString());
                    // The report is sent for success and failure alike; an exception while
                    // building the JSON or the report is only logged.
                    ReportBase.getInstance().report2Tdm("localTaskApi", report);
                } catch (Exception e) {
                    LogUtil.e("ENQSDK", String.format("Exception:%s", e.toString()));
                    e.printStackTrace();
                }
            }

        }

        private boolean parseResp(String resp) {
            if (null == resp) {
                return false;
            }

            try {
                TaskConfig config = new TaskConfig();
                JSONObject json = new JSONObject(resp);
                if (false == config.parseJson(json)) {
                    return false;
                }

                if (0 != config.code) {
                    return false;
                }

                cosAccessCode = config.data.get("authCodes");
                cosUrl = config.data.get("cosHost");
                if (null == cosAccessCode || cosAccessCode.length() < 2 ||
                        null == cosUrl || cosUrl.length() < 2) {
                    return false;
                }
                cosUrl = String.format("https://%s", cosUrl);
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }

            return true;
        }
    }

    /**
     * Holds a parsed token response. code starts at -1, so a config that was never parsed fails
     * parseResp's code check.
     */
    static class TaskConfig {
        int code = -1;
        String message = "";
        HashMap<String, String> data = new HashMap<>();

        /**
         * Returns false if code, errmsg or the data object is missing. Entries in data whose value
         * is null are skipped, so data.get returns null for them, and parseResp then rejects the
         * response.
         */
        boolean parseJson(JSONObject json) {
            try {
                code = json.getInt("code");
                message = json.getString("errmsg");
                JSONObject jsonData = json.getJSONObject("data");
                Iterator it = jsonData.keys();
                String key;
                while (it.hasNext()) {
                    key = (String) it.next();
                    if (!jsonData.isNull(key)) {
                        data.put(key, jsonData.getString(key));
                    }
                }
            } catch (JSONException e) {
                LogUtil.e("ENQSDK", e.toString());
                return false;
            }
            return true;
        }
    }
}
