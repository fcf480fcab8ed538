/*
 * Public-field holder for an id plus link, project and channel strings.
 */
package com.tencent.mirora.model.bean;

public class DeeplinkDetailBean {
    public int id;
    public String link;
    public String project;
    public String channel;
}
