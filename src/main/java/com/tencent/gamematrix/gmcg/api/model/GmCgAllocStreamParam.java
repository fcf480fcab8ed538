/*
 * Plain holder for an allocated stream's instance, manager, app id, stream URLs and room.
 */
package com.tencent.gamematrix.gmcg.api.model;

public class GmCgAllocStreamParam {
    public String instance_id;
    public String cgmanager;
    public String appid;
    public String stream_url_webrtc;
    public String stream_url_http;
    public String room;
}
