package com.tencent.mirora.home.topic.bean;

/**
 * Plain pair of a tab title and its index, with no logic.
 */
public class UfoTopicTabBean {

    public String title;
    public int index;

}
