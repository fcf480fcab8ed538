/*
 * Feeds the reporting SDK's IDTParamProvider with the values it attaches to reports. The start
 * type comes from a static field that other code sets. The public parameter maps each get one
 * fixed marker entry, and each known event id adds one marker entry to its map. Every identity and
 * channel getter returns a constant string.
 */
package com.tencent.mirora.DaTongReport;

import com.tencent.qqlive.module.videoreport.dtreport.api.IDTParamProvider;

import java.util.Map;

public class DaTongDTParamsProvider implements IDTParamProvider {
    /**
     * Other code writes this before the SDK calls getStartType; until then it reads 0, the default
     * for a static int.
     */
    public static int sStartType;

    @Override
    public int getStartType() {
        return sStartType;
    }

    @Override
    public void setRealtimePublicDynamicParams(Map<String, Object> params) {
        // Writes into the caller's map in place, so an existing "realtime" entry is overwritten
        // rather than kept.
        params.put("realtime", "public");
    }

    @Override
    public void setNonRealtimePublicDynamicParams(Map<String, Object> params) {
        // Same pattern as the realtime method, with its own key, so the two groups of public
        // parameters can be told apart.
        params.put("nonRealtime", "public");
    }


    @Override
    public void setEventDynamicParams(String eventId, Map<String, Object> params) {
        // A switch on a String throws NullPointerException for a null eventId. An id with no case
        // leaves params untouched; for example "clck" adds click=click while "foo" adds nothing.
        switch (eventId) {
            case "act":
                params.put("activate", "activate");
                break;
            case "appin":
                params.put("appin", "appin");
                break;
            case "appout":
                params.put("appout", "appout");
                break;
            case "pgin":
                params.put("pagein", "pagein");
                break;
            case "pgout":
                params.put("pageout", "pageout");
                break;
            case "vst":
                params.put("visitor", "visitor");
                break;
            case "origin_vst":
                params.put("origin_visitor", "origin_visitor");
                break;
            case "imp":
                params.put("imp", "imp");
                break;
            case "clck":
                params.put("click", "click");
                break;
            case "imp_end":
                params.put("imp_end", "imp_end");
                break;
            // Unlisted event ids are passed through without extra parameters.
            default:
                break;
        }
    }

    @Override
    public String getAccountID() {
        // This getter and every getter below return fixed literals, so each report carries the
        // same identity values whichever device or user sends it.
        return "account-id";
    }

    @Override
    public String getActiveInfo() {
        return "activeInfo-1";
    }

    @Override
    public String getAdCode() {
        return "Adcode-Beijing";
    }

    @Override
    public String getCallFrom() {
        return "callFromIcon";
    }

    @Override
    public String getCallScheme() {
        return "CallScheme";
    }

    @Override
    public String getFactoryChannelId() {
        return "FChml1";
    }

    @Override
    public String getGuid() {
        return "guid-1";
    }

    @Override
    public String getMainLogin() {
        return "main-login";
    }

    @Override
    public String getModifyChannelId() {
        return "MChnl1";
    }

    @Override
    public String getOaid() {
        return "oaid-1";
    }

    @Override
    public String getOmgbzid() {
        return "omgBizId";
    }

    @Override
    public String getQQ() {
        return "qq-1";
    }

    @Override
    public String getQQOpenID() {
        return "qqopenId-1";
    }

    @Override
    public String getSIMType() {
        return "China Mobile";
    }

    @Override
    public String getTid() {
        return "Tid-1";
    }

    @Override
    public String getWbOpenID() {
        return "wbopenid-1";
    }

    @Override
    public String getWxOpenID() {
        return "wxopenid-1";
    }

    @Override
    public String getWxUnionID() {
        return "wxunionid-1";
    }


}
