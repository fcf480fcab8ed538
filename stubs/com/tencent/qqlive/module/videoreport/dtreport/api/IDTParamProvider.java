// Stand-in for the DT report SDK's (com.tencent.qqlive.module.videoreport) parameter provider: what
// the app hands the SDK for its public and per-event report parameters. The report service is not
// rebuilt, so nothing ever asks for them.
package com.tencent.qqlive.module.videoreport.dtreport.api;

import java.util.Map;

public interface IDTParamProvider {
    int getStartType();

    void setRealtimePublicDynamicParams(Map<String, Object> params);

    void setNonRealtimePublicDynamicParams(Map<String, Object> params);

    void setEventDynamicParams(String eventId, Map<String, Object> params);

    String getAccountID();

    String getActiveInfo();

    String getAdCode();

    String getCallFrom();

    String getCallScheme();

    String getFactoryChannelId();

    String getGuid();

    String getMainLogin();

    String getModifyChannelId();

    String getOaid();

    String getOmgbzid();

    String getQQ();

    String getQQOpenID();

    String getSIMType();

    String getTid();

    String getWbOpenID();

    String getWxOpenID();

    String getWxUnionID();
}
