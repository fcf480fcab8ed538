/*
 * Holds text input settings: maxlen, content and tip, as a maximum length and two strings.
 */
package com.tencent.mirora.model.bean;

import java.io.Serializable;

public class WebInputTextBean implements Serializable {
    public int maxlen;
    public String content;
    public String tip;
}
