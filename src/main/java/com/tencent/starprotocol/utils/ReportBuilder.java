/*
 * Assembles one report record as a JSON object from a ReportInfo, the build's SDK level, a device
 * identifier, the current time and details of the running app. Every key comes from
 * StringTable.decode with an index from 0 to 18, so the set of keys depends on that table. On any
 * failure the method returns null instead of a partially filled object.
 */
package com.tencent.starprotocol.utils;

import android.content.Context;
import android.os.Build;

import com.tencent.starprotocol.report.DeviceInfo;

import org.json.JSONObject;

/**
 * 上报消息构建
 */
public class ReportBuilder {

  /**
   * 上下文实例
   */
  public final Context context;

  /**
   * 上报消息构建初始化
   *
   * @param context 上下文实例
   */
  public ReportBuilder(Context context) {
    this.context = context;
  }

  /**
   * 构建上报消息
   *
   * @param reportType 上报类型
   * @param reportCode 结果码
   * @param message    上报消息
   * @param reportInfo 上报信息
   * @return 上报消息
   */
  public JSONObject buildReport(int reportType, int reportCode, String message, ReportInfo reportInfo) {
    JSONObject report = new JSONObject();
    try {

      report.put(StringTable.decode(0), reportType);
      report.put(StringTable.decode(1), reportCode);
      report.put(StringTable.decode(2), reportInfo.appId);
      report.put(StringTable.decode(3), reportInfo.appVersion);
      report.put(StringTable.decode(4), reportInfo.sdkVersion);
      report.put(StringTable.decode(5), reportInfo.channel);
      report.put(StringTable.decode(6), message);
      report.put(StringTable.decode(7), reportInfo.userId);
      report.put(StringTable.decode(8), reportInfo.sessionId);
      report.put(StringTable.decode(9), Build.VERSION.SDK_INT);
      // The device identifier is looked up with the context held by reportInfo, while the process,
      // package and version details below use this builder's own context.
      report.put(StringTable.decode(10), DeviceInfo.getDeviceId(reportInfo.context));
      report.put(StringTable.decode(11), reportInfo.extra);
      // Wall-clock milliseconds taken at build time, so two reports built from the same input
      // still differ in this field.
      report.put(StringTable.decode(12), System.currentTimeMillis());
      report.put(StringTable.decode(13), 1);
      report.put(StringTable.decode(14), "");
      report.put(StringTable.decode(15), DeviceInfo.getProcessName(context));
      report.put(StringTable.decode(16), DeviceInfo.getPackageName(context));
      report.put(StringTable.decode(17), DeviceInfo.getAppVersionName(context));
      report.put(StringTable.decode(18), DeviceInfo.getAppVersionCode(context));
    } catch (Throwable t) {
      t.printStackTrace();
      return null;
    }
    return report;
  }

}
