/*
 * Passes library report events to StatTracer with their event id and JSON params, giving null as
 * the middle argument.
 */
package com.qq.e.comm.plugin.velen.adapter;

import com.qq.e.comm.plugin.stat.StatTracer;
import com.qq.e.comm.plugin.velen.report.ReportListener;

import org.json.JSONObject;

public class ReportAdapter implements ReportListener{
    @Override
    public void trackEvent(int eventId, JSONObject params) {
        StatTracer.trackEvent(eventId,null,params);
    }
}
