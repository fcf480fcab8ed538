/*
 * Serializable, so one object carries all the input box settings through Intent or Bundle extras.
 */
package com.tencent.mirora.model.bean;

import java.io.Serializable;

/**
 * 弹幕/评论输入框的参数：标题、已输入内容、提示语、最大长度，以及标题是否可编辑
 */
public class DanmuInputTextBean implements Serializable {
    public String title;
    public String content;
    public String tip;
    public int maxlen;
    public boolean editTitle;
}
