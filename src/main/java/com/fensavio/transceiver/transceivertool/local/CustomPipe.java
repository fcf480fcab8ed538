/*
 * Runs the custom pipe local task. exceuteLocalTask validates the parameters, hands an AsyncTask
 * to the cached thread pool and returns at once, so its return code covers only validation. The
 * worker posts a CustomPipeReq body to the enq/custompipe path on the manager's base URL. Whatever
 * happens, it then sends the outcome to the callback and reports it through ReportBase.
 */
package com.fensavio.transceiver.transceivertool.local;

import com.fensavio.transceiver.TransceiverManager;
import com.fensavio.transceiver.VmpCallback;
import com.fensavio.transceiver.transceivertool.constant.ErrorCode;
import com.fensavio.transceiver.transceivertool.json.CustomPipeReq;
import com.fensavio.transceiver.transceivertool.json.LocalTaskParam;
import com.fensavio.transceiver.transceivertool.report.ReportBase;
import com.fensavio.transceiver.transceivertool.util.HttpUtil;
import com.fensavio.transceiver.transceivertool.util.LogUtil;
import com.fensavio.transceiver.transceivertool.util.ThreadPoolManager;

import java.util.HashMap;

import org.json.JSONObject;

public class CustomPipe implements ILocalTask {

    @Override
    public int exceuteLocalTask(final LocalTaskParam task, final String uuid, final VmpCallback callback) {
        int errorCode = checkParam(task.param);
        if(errorCode !=  ErrorCode.SUCCESS.getKey()) {
            return errorCode;
        }
        // The request always uses HTTPS, with baseUrl as everything before the fixed path.
        String url = String.format("https://%s/%s", TransceiverManager.getInstance().baseUrl,"enq/custompipe");

        AsyncTask asyncTask = new AsyncTask(url,task,uuid,callback);
        ThreadPoolManager.getInstance().executeTaskByCachedExecutor(asyncTask);

        return ErrorCode.SUCCESS.getKey();
    }

    @Override
    public int checkParam(HashMap<String, String> params) {
        // CustomPipeReq later needs the app context for the package name, so an uninitialised
        // manager is rejected here.
        if(TransceiverManager.getInstance().getAppContext() == null) {
            LogUtil.e("ENQSDK","please init first");
            return ErrorCode.ERROR_DATA_INIT_INVALID.getKey();
        }

        //校验必要字段:cmdId
        if(params.get("cmdId") == null
                || !params.containsKey("cmdId")
                || params.get("cmdId").length() < 2) {
            // This is reached when cmdId is absent, null or shorter than two characters, such as
            // "a". The null test comes first, so length() is never called on null.
            LogUtil.e("ENQSDK","no cmdId");
            return ErrorCode.ERROR_PARAM_TASK_INVALID.getKey();
        }

        return ErrorCode.SUCCESS.getKey();
    }

    /**
     * Worker that makes one HTTP call and reports its outcome; each instance serves a single task.
     */
    private static class AsyncTask implements Runnable {
        private String urlPath;
        private LocalTaskParam rawData;
        private VmpCallback customPipeCallback;
        private String uuid;

        AsyncTask(final String urlPath, LocalTaskParam rawData, String uuid, VmpCallback callback) {
            this.urlPath = urlPath;
            this.rawData = rawData;
            this.uuid = uuid;
            this.customPipeCallback = callback;
        }

        @Override
        public void run() {
            // msg and errorCode start as success values and are overwritten on each failure path,
            // because the finally block reads them to build both reports.
            String msg = "",result;
            String requestData;
            int errorCode = ErrorCode.SUCCESS.getKey();
            JSONObject notifyData = new JSONObject();
            JSONObject dataItem = new JSONObject();
            JSONObject commonDataObj = new JSONObject();
            // This is the start time for executeTime, which covers the network refresh, request
            // building, the HTTP call and the callback.
            long startTime = System.currentTimeMillis();

            try {
                // The refresh comes first because generatePostParam reads the manager's network
                // type fields.
                TransceiverManager.getInstance().refreshNetworkInfo();

                CustomPipeReq customPipeReq = new CustomPipeReq(this.rawData.param);
                //生成post请求的参数
                requestData = customPipeReq.generatePostParam();
                if(requestData == null) {
                    LogUtil.e("ENQSDK", "generate requestData failed");
                    errorCode = ErrorCode.ERROR_PARAM_REQ_INVALID.getKey();
                    msg = "generate requestData failed";
                    // Returning here still runs the finally block, so the callback and the report
                    // go out with this error code.
                    return;
                }

                //进行post请求
                HttpUtil httpUtil = new HttpUtil();
                httpUtil.setmConnectTimeout(3000);
                httpUtil.setmReadTimeout(1000);
                result = httpUtil.post(this.urlPath, requestData);

                // A null result counts as a failed call, but the data object still gets an empty
                // result so its shape stays the same.
                if(result != null) {
                    commonDataObj.put("result", result);
                    LogUtil.i("ENQSDK",String.format("response:%s",result));
                }else{
                    commonDataObj.put("result", "");
                    LogUtil.i("ENQSDK","response:null");
                    errorCode = ErrorCode.ERROR_HTTP_RESP_NULL.getKey();
                    msg = "no response from remote svr";
                }
            } catch (Exception e) {
                errorCode = ErrorCode.ERROR_TASK_FAIL_UNKNOWN.getKey();
                msg = e.toString();
                LogUtil.e("ENQSDK",String.format("Exception:%s",e.toString()));
            } finally {
                // Reporting has its own try, so a failure here is only logged and the thread ends
                // quietly.
                try {
                    dataItem.put("code",errorCode);
                    dataItem.put("msg",msg);
                    dataItem.put("param", LocalTaskParam.generateJsonStr(this.rawData));
                    dataItem.put("data",commonDataObj);
                    dataItem.put("cmd", this.rawData.cmd);

                    // The callback receives {"localTaskApi": {code, msg, param, data, cmd}}. The
                    // callback is optional and is skipped when null.
                    notifyData.put("localTaskApi", dataItem);
                    if(this.customPipeCallback != null) {
                        this.customPipeCallback.notifySystemInfo(notifyData.toString());
                    }

                    //tdm自身上报一份
                    long costTime = System.currentTimeMillis() - startTime;
                    // The second copy goes to report2Tdm as flat strings, with the error code as
                    // executeCode and the data object as executeResult.
                    HashMap<String,String> hashMap = new HashMap<>();
                    hashMap.put("type",this.rawData.type);
                    hashMap.put("cmd",this.rawData.cmd);
                    hashMap.put("name",this.rawData.name);
                    hashMap.put("param",LocalTaskParam.generateJsonStr(this.rawData));
                    hashMap.put("taskUuid",this.uuid);
                    hashMap.put("invokeCode","");
                    hashMap.put("executeCode",String.valueOf(errorCode));
                    hashMap.put("executeTime",String.valueOf(costTime));
                    hashMap.put("executeResult",commonDataObj.toString());

                    ReportBase.getInstance().report2Tdm("localTaskApi", hashMap);
                } catch (Exception e) {
                    LogUtil.e("ENQSDK", String.format("Exception:%s", e.toString()));
                    e.printStackTrace();
                }
            }
        }
    }
}
