/*
 * Holds the JSON key under which signed reports carry the qimei value.
 */
package com.tencent.tdm.qimei.report;

import com.tencent.tdm.qimei.util.ConfigKeyNames;

/**
 * 上报键值
 *
 */
public @interface ReportKeys {

    String SIGN_KEY = ConfigKeyNames.get(11);
}
