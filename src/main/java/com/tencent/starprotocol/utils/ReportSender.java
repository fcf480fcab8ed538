/*
 * Parses a JSON reply and reads a result code, request id and message under keys from StringTable
 * entries 29 to 31. It reports the outcome through ReportLogHelper with type 3, and on success
 * passes the request id, message and key on to ByteData.
 */
package com.tencent.starprotocol.utils;

import com.tencent.starprotocol.ByteData;
import com.tencent.starprotocol.report.ReportLogHelper;

import org.json.JSONObject;

public class ReportSender {
  public void reportResult(String key, String payload) {
    try {
      JSONObject json = new JSONObject(payload);
      int ret = json.optInt(StringTable.decode(29));
      long requestId = json.optLong(StringTable.decode(30));
      String msg = json.optString(StringTable.decode(31));
      // A missing result field reads as 0 through optInt, so it counts as success; malformed JSON
      // is caught and nothing is reported at all.
      if (ret == 0) {
        ReportLogHelper.report(3, 0);
        ByteData.getInstance().getCode(0L, 0L, 0L, requestId, msg, null, null, null, key);
      }else {
        ReportLogHelper.report(3, 1);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
