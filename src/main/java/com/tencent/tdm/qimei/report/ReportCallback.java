package com.tencent.tdm.qimei.report;

/**
 * 上报回调
 *
 */
public interface ReportCallback {
}
