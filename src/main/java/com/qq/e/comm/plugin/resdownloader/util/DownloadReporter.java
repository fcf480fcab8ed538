/*
 * Turns download events into metric reports through MetricReporter. Start and finish each send one
 * fixed ID, and error codes are switched onto their own IDs. Only error code 108 sends extra
 * parameters, which are built from the DownloadError's internal code and its cause.
 */
package com.qq.e.comm.plugin.resdownloader.util;

import com.qq.e.comm.plugin.metricreporter.core.MetricReporter;
import com.qq.e.comm.plugin.metricreporter.core.MetricParam;
import com.qq.e.comm.plugin.resdownloader.DownloadError;

import java.util.ArrayList;
import java.util.List;

public class DownloadReporter {

  public static void reportErrorCode(int errorCode, DownloadError error) {
    // Codes 101 to 109 map one-to-one onto IDs 51003 to 51011, so each ID is the code plus 50902
    // (for example 105 gives 51007). Any other code falls to default and reports nothing.
    switch (errorCode) {
      case 101:
        MetricReporter.report(51003L);
        break;
      case 102:
        MetricReporter.report(51004L);
        break;
      case 103:
        MetricReporter.report(51005L);
        break;
      case 104:
        MetricReporter.report(51006L);
        break;
      case 105:
        MetricReporter.report(51007L);
        break;
      case 106:
        MetricReporter.report(51008L);
        break;
      case 107:
        MetricReporter.report(51009L);
        break;
      case 108:
        MetricReporter.report(51010L, buildErrorParams(error));
        break;
      case 109:
        MetricReporter.report(51011L);
        break;
      default:
    }
  }

  public static void reportFinish() {
    MetricReporter.report(51002L);
  }

  /**
   * Returns an empty list for a null error. Otherwise it adds errCode, and adds exception and
   * errMsg only when a cause exists. The cause's message is passed as it is, even when it is null.
   */
  private static List<MetricParam> buildErrorParams(DownloadError error) {
    List<MetricParam> params = new ArrayList<>();
    if (error != null) {
      params.add(MetricParam.of("errCode",
          String.valueOf(error.getInternalErrorCode())));
      Throwable cause = error.getCause();
      if (cause != null) {
        params.add(MetricParam.of("exception", cause.getClass().getSimpleName()));
        params.add(MetricParam.of("errMsg", cause.getMessage()));
      }
    }
    return params;
  }

  public static void reportStart() {
    MetricReporter.report(51001L);
  }
}
