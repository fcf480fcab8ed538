/*
 * Tracks QoS records keyed by user token, checks whether they are still active and cancels them
 * through an HTTP POST to the rttHost taken from TransceiverManager. Each record is a JSONObject
 * that must hold a "correlationId" and an "endTimeStamp" in seconds, plus a signature field.
 * saveRecords writes the records to a file under the app storage path. restoreRecords reads that
 * file, cancels the entries that have not yet expired, and then blanks the file. cancelAll cancels
 * every in-memory record, clears the map and saves the now-empty set, and it resets currentId and
 * currentName on the way.
 */
package com.fensavio.transceiver.transceivertool.qos;

import com.fensavio.transceiver.TransceiverManager;
import com.fensavio.transceiver.transceivertool.code.SdkPaths;
import com.fensavio.transceiver.transceivertool.net.FileUtils2;
import com.fensavio.transceiver.transceivertool.net.HttpClient;
import com.fensavio.transceiver.transceivertool.net.LogUtil2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QosManager {
    /**
     * Only restoreRecords and cancelAll write currentId and currentName, and both reset them to
     * empty; the getters return them unchanged.
     */
    private String currentId = "";
    private String currentName = "";
    /**
     * The key is the user token. Readers multiply "endTimeStamp" by 1000 before comparing it with
     * milliseconds, so the value is stored in seconds.
     */
    private final HashMap<String, JSONObject> qosRecords = new HashMap<String, JSONObject>();

    /**
     * Wraps one id in a single-element list so that a single cancellation reuses the batch
     * request. The callers shown pass a record's correlationId as the first argument.
     */
    private String cancelQos(String userToken, String userSignature) {
        ArrayList<String> instanceIds = new ArrayList<>();
        instanceIds.add(userToken);
        return this.cancelQosById(instanceIds, userSignature);
    }

    /**
     * Returns the server's "code" as a string. It returns "-2" when the response is null, and also
     * when posting, parsing or reading "code" throws, since every failure falls into the catch
     * below.
     */
    private String cancelQosById(ArrayList<String> instanceIds, String userSignature) {
        String url = String.format("https://%s/%s", TransceiverManager.getInstance().rttHost, "" + "");
        HttpClient httpClient = new HttpClient();
        httpClient.setConnectTimeout(10000);
        httpClient.setReadTimeout(10000);
        JSONObject postData = new JSONObject();
        try {
            JSONArray instanceIdArray = new JSONArray();
            // Ids are appended in list order, so the "instanceId" array mirrors the order of the
            // input list.
            Iterator<String> i = instanceIds.iterator();
            while (i.hasNext()) {
                String token = i.next();
                instanceIdArray.put(token);
            }
            postData.put("instanceId", instanceIdArray);
            postData.put("", userSignature);
            String onlineResponse = httpClient.postJson(url, postData.toString());
            // A null response is mapped to the same "-2" as an exception, so callers cannot tell
            // the two apart.
            if (onlineResponse == null) {
                return -2 + "";
            }
            JSONObject onlineResponseObject = new JSONObject(onlineResponse);
            // getInt throws when "code" is missing or not numeric, and that path also ends in
            // "-2".
            int errorCode = onlineResponseObject.getInt("code");
            return errorCode + "";
        } catch (Exception e) {
            LogUtil2.error("", String.format("[QosService.cancelQosByCorrelationId]" + "correlationId=[%s]\u62c6\u9664\u5f02\u5e38, message=[%s]", instanceIds.toString(), e.toString()));
            return -2 + "";
        }
    }

    /**
     * The holder idiom creates the singleton when InstanceHolder is first initialised, so the
     * first call here builds it.
     */
    public static QosManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Overwrites the file with every entry of qosRecords, one array item per token, under "record"
     * inside a wrapping object. If any record lacks a field, getString throws before writeFile is
     * reached, so the file keeps its previous content and the error is only logged.
     */
    private void saveRecords() {
        String filePath = String.format("", FileUtils2.getStoragePath(TransceiverManager.getInstance().getAppContext()), SdkPaths.rootDir);
        FileUtils2.createFile(filePath);
        if (!FileUtils2.fileExists(filePath)) {
            FileUtils2.createFile(filePath);
        }
        try {
            LogUtil2.info("", "try to init qos record by file");
            JSONObject fileObject = new JSONObject();
            JSONObject userTokenObject = new JSONObject();
            JSONArray recordArray = new JSONArray();
            for (String userToken : qosRecords.keySet()) {
                JSONObject userTokenItem = new JSONObject();
                userTokenItem.put("", userToken);
                userTokenItem.put("correlationId", qosRecords.get(userToken).getString("correlationId"));
                userTokenItem.put("", qosRecords.get(userToken).getString(""));
                userTokenItem.put("endTimeStamp", qosRecords.get(userToken).getString("endTimeStamp"));
                recordArray.put(userTokenItem);
            }
            userTokenObject.put("record", recordArray);
            fileObject.put("", userTokenObject);
            FileUtils2.writeFile(filePath, fileObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil2.error("", e.toString());
        }
    }

    public String getCurrentId() {
        return currentId;
    }

    /**
     * Example: endTimeStamp 100 becomes 100000 ms, so the token counts as active only while
     * currentTimeMillis is below 100000. An unknown token, or a record whose endTimeStamp cannot
     * be read, yields false.
     */
    public boolean isQosActive(String userToken) {
        if (qosRecords.containsKey(userToken)) {
            try {
                long endTimeStamp = qosRecords.get(userToken).getLong("endTimeStamp");
                long timeStamp = System.currentTimeMillis();
                return timeStamp < endTimeStamp * 1000;
            } catch (Exception e) {
                LogUtil2.error("", e.toString());
            }
        }
        return false;
    }

    public String getCurrentName() {
        return currentName;
    }

    /**
     * Records in the file are only cancelled here; none are loaded into qosRecords. Whatever
     * happens while parsing, the finally block empties the file and resets currentId and
     * currentName, so each saved entry is acted on at most once.
     */
    public void restoreRecords() {
        String filePath = String.format("", FileUtils2.getStoragePath(TransceiverManager.getInstance().getAppContext()), SdkPaths.rootDir);
        if (FileUtils2.fileExists(filePath)) {
            LogUtil2.info("", "try to init qos record by file");
            try {
                String fileString = FileUtils2.readFile(filePath);
                JSONObject fileObject = (new JSONObject(fileString)).getJSONObject("");
                JSONArray recordArray = fileObject.getJSONArray("record");
                // Seconds, to match endTimeStamp. For example, endTimeStamp 200 with a current
                // time of 150 is cancelled, while 150 against 200 is skipped as already expired.
                long timeStamp = System.currentTimeMillis() / 1000L;
                // Cancel stored QoS sessions that have not expired yet
                for (int i = 0; i < recordArray.length(); i++) {
                    // This read sits outside the inner try. An entry without endTimeStamp
                    // therefore throws to the outer catch and ends the loop for all later entries,
                    // although the finally block still runs.
                    long endTimeStamp = recordArray.getJSONObject(i).getLong("endTimeStamp");
                    try {
                        String correlationId = recordArray.getJSONObject(i).getString("correlationId");
                        String userSignature = recordArray.getJSONObject(i).getString("");
                        // An entry is cancelled only if it is unexpired and both its correlationId
                        // and its signature are non-empty.
                        if (endTimeStamp > timeStamp && !correlationId.equals("") && !userSignature.equals("")) {
                            String recordKey = "" + recordArray.getJSONObject(i).getString("");
                            String deleteResult = this.cancelQos(correlationId, userSignature);
                            LogUtil2.info("", String.format("[qos delete]%s %s %s", recordKey, correlationId, deleteResult));
                        }
                    } catch (Exception e) {
                        // A failure on one entry is logged and the loop moves on to the next one.
                        LogUtil2.error("", "" + recordArray.getJSONObject(i).getString("") + ",error:" + e.toString());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil2.error("", e.toString());
            } finally {
                try {
                    FileUtils2.writeFile(filePath, "");
                    this.currentId = "";
                    this.currentName = "";
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil2.error("", e.toString());
                }
            }
        }
    }

    /**
     * Returns true at the first record whose end time is still in the future. An unreadable
     * endTimeStamp stops the scan, so any records after it are not checked and the result is
     * false.
     */
    public boolean hasActiveQos() {
        for (String userToken : qosRecords.keySet()) {
            try {
                long endTimeStamp = qosRecords.get(userToken).getLong("endTimeStamp");
                long timeStamp = System.currentTimeMillis();
                if (timeStamp < endTimeStamp * 1000) {
                    return true;
                }
            } catch (Exception e) {
                LogUtil2.error("", e.toString());
                break;
            }
        }
        return false;
    }

    /**
     * With an empty map it still calls saveRecords, which writes an empty "record" array.
     */
    public void cancelAll() {
        currentName = "";
        currentId = "";
        if (qosRecords.size() <= 0) {
            this.saveRecords();
            return;
        }
        JSONObject qosResults = new JSONObject();
        Iterator<Map.Entry<String, JSONObject>> iterator = qosRecords.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry next = iterator.next();
            JSONObject value = (JSONObject) next.getValue();
            try {
                // The result is stored per token: the server code, or "-2" from cancelQosById.
                String cancelQosResult = cancelQos(value.getString("correlationId"), value.getString(""));
                qosResults.put((String) next.getKey(), cancelQosResult);
            } catch (JSONException e) {
                e.printStackTrace();
                try {
                    // "-3" marks a record that lacked correlationId or the signature field, so no
                    // request was sent for it.
                    qosResults.put((String) next.getKey(), "-3");
                } catch (JSONException e2) {
                    e2.printStackTrace();
                    LogUtil2.error("", e.toString());
                }
            }
        }
        LogUtil2.info("", "cancelQoSResult:" + qosResults.toString());
        // The map is cleared before saving so that the file holds no records afterwards. Every
        // record is dropped whatever its cancel result was.
        qosRecords.clear();
        this.saveRecords();
    }

    public static class InstanceHolder {
        private static final QosManager instance = new QosManager();

        public static QosManager getInstance() {
            return instance;
        }
    }
}
