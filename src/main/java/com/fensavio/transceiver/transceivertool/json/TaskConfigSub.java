/*
 * Parses one task entry from JSON into public fields and keeps the source object so it can be
 * serialised again with generateJsonString.
 */
package com.fensavio.transceiver.transceivertool.json;

import com.fensavio.transceiver.transceivertool.util.LogUtil;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskConfigSub {
    public long taskID;
    public String name;
    public String taskType;
    public HashMap<String,String> msg;
    public long releaseTime;
    public JSONObject rawObj;

    public TaskConfigSub() {
        this.taskType = "";
        msg = new HashMap<String, String>();
    }

    /**
     * taskID, name and msg are required; if one is missing, the method returns false with the
     * earlier fields already set. Only non-null msg values are stored, as strings, and a key
     * matching taskType in any letter case also sets taskType. The msg map is not cleared, so a
     * second call adds to it.
     */
    public boolean parseJson(JSONObject object) {
        try {
            this.taskID = object.getLong("taskID");
            this.name = object.getString("name");
            // A missing releaseTime is set to the current time and written back into the caller's
            // object, so generateJsonString includes it too.
            if(!object.has("releaseTime")) {
                this.releaseTime = System.currentTimeMillis();
                object.put("releaseTime", this.releaseTime);
            }else{
                this.releaseTime = object.getLong("releaseTime");
            }

            JSONObject msgObject = object.getJSONObject("msg");
            Iterator iterator = msgObject.keys();
            while(iterator.hasNext()) {
                String key = (String)iterator.next();

                if(!msgObject.isNull(key)) {
                    this.msg.put(key, msgObject.getString(key));

                    if(key.compareToIgnoreCase("taskType") == 0) {
                        this.taskType = msgObject.getString(key);
                    }
                }
            }

            // rawObj is set only on success, so generateJsonString returns null until a parse
            // succeeds.
            this.rawObj = object;
        } catch (JSONException e) {
            LogUtil.e("ENQSDK",e.toString());
            return false;
        }

        return true;
    }

    public String generateJsonString() {
        return rawObj != null ? rawObj.toString() : null;
    }
}
